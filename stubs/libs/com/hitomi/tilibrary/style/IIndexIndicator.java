// Stand-in for Transferee's IIndexIndicator (not served here): a page-number view the viewer adds
// to its layout, shows with the pager, hides and removes.
package com.hitomi.tilibrary.style;

import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public interface IIndexIndicator {
    void attach(FrameLayout parent);

    void onShow(ViewPager viewPager);

    void onHide();

    void onRemove();
}
