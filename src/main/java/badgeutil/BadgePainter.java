package badgeutil;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Paints a badge over the bounds it holds: a red capsule, with the count or text in white. A count
 * of 0 or less with no text is a plain dot; counts over 99 show "99+".
 */
public final class BadgePainter {
    public final Rect bounds = new Rect();
    private final View view;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgePainter(View view) {
        this.view = view;
        background.setColor(0xFFE53935);
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
    }

    public void draw(Canvas canvas, int count, String text) {
        // The view hands in its centre. The badge is as wide as the view and no higher than wide,
        // so the dot's narrow view shows a round dot.
        int half = Math.min(view.getWidth(), view.getHeight()) / 2;
        bounds.set(0, bounds.centerY() - half, view.getWidth(), bounds.centerY() + half);
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(new RectF(bounds), radius, radius, background);
        String shown = !text.isEmpty() ? text : count <= 0 ? "" : count > 99 ? "99+" : String.valueOf(count);
        if (!shown.isEmpty()) {
            label.setTextSize(bounds.height() * 0.6f);
            float baseline = bounds.exactCenterY() - (label.descent() + label.ascent()) / 2;
            canvas.drawText(shown, bounds.exactCenterX(), baseline, label);
        }
    }
}
