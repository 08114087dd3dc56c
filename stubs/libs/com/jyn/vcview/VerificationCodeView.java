// Stand-in for com.jyn.vcview.VerificationCodeView (not served here): a single digit-only text
// field that takes N characters (plain attribute vcv_et_number, default 4). Every change reports
// the current text through onTextChange; reaching N characters also calls onComplete.
package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Attributes are read only when they have no namespace, so app:vcv_et_number, as the library's
 * layouts write it, leaves the length at 4. The library also draws one box per digit, where this
 * draws a single field.
 */
public class VerificationCodeView extends AppCompatEditText {

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    private final int number;
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int n = 4;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String ns = attrs.getAttributeNamespace(i);
                if ("vcv_et_number".equals(attrs.getAttributeName(i)) && (ns == null || ns.isEmpty())) {
                    n = attrs.getAttributeIntValue(i, n);
                }
            }
        }
        number = n;
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(number)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) return;
                String content = s.toString();
                listener.onTextChange(VerificationCodeView.this, content);
                if (content.length() == number) listener.onComplete(VerificationCodeView.this, content);
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    /** Clears the code. */
    public void setEmpty() {
        setText("");
    }
}
