// Stand-in for XPopup 2.x PopupPosition (not served here): where an attached popup opens relative
// to its anchor view.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Bottom
}
