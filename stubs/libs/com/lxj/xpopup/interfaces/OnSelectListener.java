// Stand-in for XPopup 2.x OnSelectListener (not served here): told which row of a list popup was
// tapped.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
