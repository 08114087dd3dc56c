// Stand-in for Transferee's NumberIndicator (not served here): a text view showing
// "current/total" for the ViewPager it is given, kept up to date as pages change.
package com.hitomi.tilibrary.view.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class NumberIndicator extends AppCompatTextView {

    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            update();
        }
    };

    public NumberIndicator(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(listener);
        this.viewPager = viewPager;
        if (viewPager != null) viewPager.addOnPageChangeListener(listener);
        update();
    }

    private void update() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            setText("");
            return;
        }
        setText((viewPager.getCurrentItem() + 1) + "/" + adapter.getCount());
    }
}
