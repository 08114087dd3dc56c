// Stand-in for XPopup 2.x SimpleCallback (not served here): told when a popup has been shown and
// when it has been dismissed; override what you need.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {
    public void onShow(BasePopupView popupView) {
    }

    public void onDismiss(BasePopupView popupView) {
    }
}
