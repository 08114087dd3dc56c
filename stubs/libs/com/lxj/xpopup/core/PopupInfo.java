// Stand-in for XPopup 2.x PopupInfo (not served here): the options an XPopup.Builder hands to the
// popup it builds.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public View atView;
    public boolean hasShadowBg = true;
    public PopupPosition popupPosition = PopupPosition.Bottom;
    public boolean isClickThrough;
    public boolean autoOpenSoftInput;
    public boolean moveUpToKeyboard = true;
    public SimpleCallback callback;
}
