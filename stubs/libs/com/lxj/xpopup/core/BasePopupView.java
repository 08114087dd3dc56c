// Stand-in for XPopup 2.x BasePopupView (not served here): a FrameLayout that, on show(), inflates
// getImplLayoutId() into itself (once, then onCreate()), puts itself in a Dialog (bottom or centre)
// or a PopupWindow under its anchor (attached popups), then calls onShow(); dismiss() closes it
// and calls onDismiss(). The builder's callback hears both.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lxj.xpopup.impl.PartShadowPopupView;

public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();

    private boolean created;
    private boolean showing;
    private Dialog dialog;
    private PopupWindow popupWindow;

    public BasePopupView(Context context) {
        super(context);
        setClickable(true);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public boolean isShow() {
        return showing;
    }

    /**
     * The popup opens at once, with no animation, and onShow and the callback run before show()
     * returns; the real XPopup animates the popup in and reports the show only once that animation
     * ends.
     */
    public BasePopupView show() {
        if (showing) return this;
        if (!created) {
            int layoutId = getImplLayoutId();
            if (layoutId != 0) LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            created = true;
            onCreate();
        }
        detachFromParent();
        boolean attached = this instanceof AttachPopupView || this instanceof PartShadowPopupView;
        // An attached popup whose anchor is missing or not yet in a window falls back to a centred
        // dialog here, while the real AttachPopupView throws when no anchor has been set.
        if (attached && popupInfo.atView != null && popupInfo.atView.getWindowToken() != null) {
            showInPopupWindow(this instanceof PartShadowPopupView);
        } else {
            showInDialog(this instanceof BottomPopupView ? Gravity.BOTTOM : Gravity.CENTER);
        }
        showing = true;
        if (popupInfo.autoOpenSoftInput) openSoftInput();
        onShow();
        if (popupInfo.callback != null) popupInfo.callback.onShow(this);
        return this;
    }

    /**
     * Closing is immediate here, so onDismiss and the callback run inside dismiss(); the real
     * library first plays a dismiss animation and calls them afterwards.
     */
    public void dismiss() {
        if (!showing) return;
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            d.dismiss();
        }
        if (popupWindow != null) {
            PopupWindow w = popupWindow;
            popupWindow = null;
            w.dismiss();
        }
        dismissed();
    }

    private void dismissed() {
        if (!showing) return;
        showing = false;
        dialog = null;
        popupWindow = null;
        detachFromParent();
        onDismiss();
        if (popupInfo.callback != null) popupInfo.callback.onDismiss(this);
    }

    private void detachFromParent() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    private FrameLayout shadowRoot(boolean shadow) {
        FrameLayout root = new FrameLayout(getContext());
        if (shadow) root.setBackgroundColor(SHADOW_COLOR);
        root.setOnClickListener(v -> dismiss());
        return root;
    }

    /** Bottom popups span the width at the bottom; others sit in the middle. */
    private void showInDialog(int gravity) {
        Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = shadowRoot(popupInfo.hasShadowBg);
        LayoutParams lp = new LayoutParams(
                gravity == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        root.addView(this, lp);
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setSoftInputMode(popupInfo.moveUpToKeyboard
                    ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        d.setOnDismissListener(di -> {
            if (dialog == d) dismissed();
        });
        dialog = d;
        d.show();
    }

    /**
     * Attached popups open under their anchor. A part-shadow popup spans the width and shades
     * the rest of the screen below the anchor; with click-through, touches above it reach the page.
     */
    private void showInPopupWindow(boolean partShadow) {
        View anchor = popupInfo.atView;
        PopupWindow w;
        if (partShadow) {
            FrameLayout root = shadowRoot(popupInfo.hasShadowBg);
            root.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Rect frame = new Rect();
            anchor.getWindowVisibleDisplayFrame(frame);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int height = frame.bottom - (location[1] + anchor.getHeight());
            if (height <= 0) height = ViewGroup.LayoutParams.WRAP_CONTENT;
            w = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, height);
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            w = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Drawable background = getBackground();
            w.setBackgroundDrawable(background != null ? background : new ColorDrawable(Color.TRANSPARENT));
        }
        boolean clickThrough = partShadow && popupInfo.isClickThrough;
        w.setFocusable(!clickThrough);
        w.setOutsideTouchable(!clickThrough);
        w.setOnDismissListener(() -> {
            if (popupWindow == w) dismissed();
        });
        popupWindow = w;
        w.showAsDropDown(anchor);
    }

    private void openSoftInput() {
        EditText editText = findEditText(this);
        if (editText == null) return;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
