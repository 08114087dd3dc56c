// Stand-in for XPopup 2.x PartShadowPopupView (not served here): a full-width popup under its
// anchor that shades only the screen below the anchor; see BasePopupView.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public abstract class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }
}
