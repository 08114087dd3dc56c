// Stand-in for XPopup 2.x BottomPopupView (not served here): a popup shown across the bottom of
// the screen over a shade; see BasePopupView.
package com.lxj.xpopup.core;

import android.content.Context;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }
}
