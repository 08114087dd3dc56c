// Stand-in for BadgeView's QBadgeView (not served here): a red badge drawn over the bound target
// view (in its overlay) at the badge gravity: a dot for empty text, the text in a pill otherwise,
// nothing for null text.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View {

    private View target;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private boolean exactMode;
    private String badgeText;
    private final BadgeDrawable drawable = new BadgeDrawable();
    private final View.OnLayoutChangeListener layoutListener =
            (v, l, t, r, b, ol, ot, or, ob) -> drawable.setBounds(0, 0, r - l, b - t);

    public QBadgeView(Context context) {
        super(context);
    }

    /**
     * The badge is drawn into the target's overlay here, whereas BadgeView's QBadgeView puts the
     * target in a container with the badge view beside it.
     */
    public QBadgeView bindTarget(View targetView) {
        if (target != null) {
            target.getOverlay().remove(drawable);
            target.removeOnLayoutChangeListener(layoutListener);
        }
        target = targetView;
        // A null target only unbinds the old one in this stub, whereas BadgeView's QBadgeView
        // throws IllegalStateException for a null target.
        if (target != null) {
            drawable.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.getOverlay().add(drawable);
            target.addOnLayoutChangeListener(layoutListener);
            target.invalidate();
        }
        return this;
    }

    public int getBadgeGravity() {
        return badgeGravity;
    }

    public void setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        refresh();
    }

    /** Kept for numbers; text badges show as given. */
    public boolean isExactMode() {
        return exactMode;
    }

    public void setExactMode(boolean isExact) {
        exactMode = isExact;
        refresh();
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String text) {
        badgeText = text;
        refresh();
    }

    /** Hides the badge; animation is not drawn here. */
    public void hide(boolean animate) {
        setBadgeText(null);
    }

    private void refresh() {
        drawable.invalidateSelf();
        if (target != null) target.invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class BadgeDrawable extends Drawable {
        private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BadgeDrawable() {
            background.setColor(0xFFE84E40);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            if (badgeText == null) return;
            Rect bounds = getBounds();
            int height;
            int width;
            textPaint.setTextSize(dp(10));
            if (badgeText.isEmpty()) {
                height = width = (int) dp(8);
            } else {
                height = (int) dp(16);
                width = Math.max(height, (int) (textPaint.measureText(badgeText) + dp(8)));
            }
            Rect out = new Rect();
            Gravity.apply(badgeGravity, width, height, bounds, (int) dp(2), (int) dp(2), out,
                    getLayoutDirection());
            RectF rect = new RectF(out);
            canvas.drawRoundRect(rect, height / 2f, height / 2f, background);
            if (!badgeText.isEmpty()) {
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                canvas.drawText(badgeText, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            background.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            background.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
