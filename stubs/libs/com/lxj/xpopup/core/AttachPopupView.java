// Stand-in for XPopup 2.x AttachPopupView (not served here): a popup that opens just under its
// anchor (the builder's atView) without a shade; getBackground() is its window background.
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }
}
