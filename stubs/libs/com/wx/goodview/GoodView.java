// Stand-in for GoodView (not served here): a small popup showing a text (e.g. "+1") just above a
// view, which floats up, fades and closes itself.
package com.wx.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GoodView extends PopupWindow {

    private final TextView textView;

    public GoodView(Context context) {
        super(context);
        textView = new TextView(context);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
        setFocusable(false);
    }

    /** Text, its colour, and its size in sp. */
    public void setTextInfo(String text, int textColor, int textSize) {
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void show(View v) {
        if (isShowing()) dismiss();
        textView.setAlpha(1f);
        textView.setTranslationY(0f);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (v.getWidth() - textView.getMeasuredWidth()) / 2;
        int y = -v.getHeight() - textView.getMeasuredHeight();
        showAsDropDown(v, x, y);
        float rise = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, v.getResources().getDisplayMetrics());
        textView.animate().translationY(-rise).alpha(0f).setDuration(800).withEndAction(() -> {
            if (isShowing()) dismiss();
        }).start();
    }
}
