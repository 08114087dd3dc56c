// Stand-in for com.hjq.bar.ITitleBarStyle (not served here): the app-wide look that
// TitleBar.initStyle installs for every TitleBar made afterwards. Sizes are in pixels.
package com.hjq.bar;

import android.graphics.drawable.Drawable;

public interface ITitleBarStyle {
    /** Background of the whole bar. */
    Drawable getBackground();

    /** Icon shown on the left view when the layout gives no left icon or left title. */
    Drawable getBackIcon();

    int getTitleColor();

    float getTitleSize();

    /** Text colour of the left and right views. */
    int getChildColor();

    /** Text size of the left and right views. */
    float getChildSize();

    int getTitleBarHeight();

    /** Drawn along the bottom edge; null for no line. */
    Drawable getLineDrawable();
}
