// Stand-in for NiceSpinner (not served here): a text view, usable from XML, showing the selected
// item of its data; a tap opens a drop-down list of the items, and picking one selects it and
// tells the listener.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends AppCompatTextView {

    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private OnSpinnerItemSelectedListener listener;
    private ListPopupWindow popup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getGravity() == (Gravity.TOP | Gravity.START)) setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setClickable(true);
        setOnClickListener(v -> showDropDown());
    }

    public <T> void attachDataSource(List<T> list) {
        items.clear();
        if (list != null) items.addAll(list);
        setSelectedIndex(0);
    }

    public Object getItemAtPosition(int position) {
        return items.get(position);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Shows the item at this index; the listener is only told about the user's picks. */
    public void setSelectedIndex(int position) {
        if (items.isEmpty()) {
            selectedIndex = 0;
            setText("");
            return;
        }
        // An out-of-range position is silently ignored in this stub, whereas NiceSpinner throws
        // IllegalArgumentException for it.
        if (position < 0 || position >= items.size()) return;
        selectedIndex = position;
        setText(String.valueOf(items.get(position)));
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }

    private void showDropDown() {
        if (items.isEmpty()) return;
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setOnItemClickListener((parent, view, position, id) -> {
                setSelectedIndex(position);
                popup.dismiss();
                if (listener != null) listener.onItemSelected(this, view, position, id);
            });
        }
        List<String> texts = new ArrayList<>();
        // Every item is listed, the selected one included, so drop-down positions match data
        // positions here, whereas NiceSpinner leaves the selected item out of its drop-down.
        for (Object item : items) texts.add(String.valueOf(item));
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        popup.show();
    }
}
