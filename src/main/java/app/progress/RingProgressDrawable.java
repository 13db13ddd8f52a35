/*
 * Draws an indeterminate circular progress ring with an optional arrowhead, animated by one
 * repeating ValueAnimator built in the constructor. The animator's update listener calls
 * updateRingColor and applyAnimationFrame with progress from 0 to 1. Its repeat listener saves the
 * reached trims and rotation as the next cycle's starting point and cycles the colors. start
 * either runs a 666 ms pass that collapses an arc already showing, or resets the ring and runs
 * 1332 ms cycles; stop cancels and zeroes everything. draw turns the Ring state into an inner
 * circle, a full track arc, the progress arc and the arrow.
 */
package app.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import java.util.Objects;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.solmevia.skydesign.utils.DisplayUtil;

public final class RingProgressDrawable extends Drawable implements Animatable {

    /**
     * Keeps the animator's progress proportional to time; the easing comes from START_INTERPOLATOR
     * inside applyAnimationFrame.
     */
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    /**
     * A palette with one entry, so blending goes from that color to itself until colors is
     * replaced.
     */
    public static final int[] DEFAULT_COLORS = {-16777216};
    public static final FastOutSlowInInterpolator START_INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Counts completed cycles and is added to progress so the canvas angle keeps growing across
     * repeats.
     */
    public float rotationOffset;

    /**
     * Whole-canvas rotation in degrees, applied in draw; separate from Ring.rotation, which is
     * measured in turns.
     */
    public float rotation;

    /**
     * Set by start when an arc is showing. While it is set, each frame collapses that arc instead
     * of running the normal cycle.
     */
    public boolean restart;

    public final Ring ring;
    public Resources resources;
    public ValueAnimator animator;

    /**
     * Drawing state shared by draw, the animation code and the listeners. Trims and rotation are
     * fractions of a full turn, so 0.25 means 90 degrees. The Previous fields hold the values at
     * the start of the current cycle.
     */
    public static final class Ring {
        public int backgroundColor;
        public final Paint circlePaint;
        public final Paint ringPaint;
        public final Paint arrowPaint;

        public final RectF bounds;

        public boolean showArrow;

        public Path arrowPath;

        public float startTrim;

        public float endTrim;

        public float rotation;

        public float strokeWidth;

        public int[] colors;

        public int colorIndex;

        public int currentColor;

        public float radius;

        /**
         * Snapshot taken by start and by the repeat listener; applyAnimationFrame interpolates
         * from these values.
         */
        public float startTrimPrevious;

        public float endTrimPrevious;

        public float rotationPrevious;

        public int alpha;

        public int arrowWidth;

        public int arrowHeight;

        /**
         * Multiplies only the arrow's size and the room reserved for it.
         */
        public float scale;

        public Ring() {
            this.bounds = new RectF();
            this.ringPaint = new Paint();
            this.arrowPaint = new Paint();
            this.circlePaint = new Paint();
            this.startTrim = 0.0F;
            this.endTrim = 0.0F;
            this.rotation = 0.0F;
            this.strokeWidth = 5.0F;
            this.scale = 1.0F;
            this.alpha = 255;
            this.ringPaint.setStrokeCap(Paint.Cap.SQUARE);
            this.ringPaint.setAntiAlias(true);
            this.ringPaint.setStyle(Paint.Style.STROKE);
            this.arrowPaint.setStyle(Paint.Style.FILL);
            this.arrowPaint.setAntiAlias(true);
            // Color 0 is fully transparent, so the inner filled circle does not show until this
            // color is changed.
            this.circlePaint.setColor(0);

        }

        /**
         * Keeps currentColor in step with the index; an index outside colors throws
         * ArrayIndexOutOfBoundsException.
         */
        public final void setColorIndex(int i) {
            this.colorIndex = i;
            this.currentColor = this.colors[i];
        }
    }

    public RingProgressDrawable(Context context) {
        Objects.requireNonNull(context);
        this.resources = context.getResources();
        this.ring = new Ring();
        this.ring.colors = DEFAULT_COLORS;
        this.ring.setColorIndex(0);
        // Radius stays 0 here, so draw sizes the ring from its bounds until setSizes is called.
        this.ring.strokeWidth = 2.5F;
        this.ring.ringPaint.setStrokeWidth(2.5F);
        invalidateSelf();
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0.0F, 1.0F);
        valueAnimatorOfFloat.addUpdateListener(new RingAnimatorUpdateListener(this, this.ring));
        // -1 is INFINITE and repeat mode 1 is RESTART, so every cycle runs from 0 to 1 again; the
        // animator is built here but not started.
        valueAnimatorOfFloat.setRepeatCount(-1);
        valueAnimatorOfFloat.setRepeatMode(1);
        valueAnimatorOfFloat.setInterpolator(LINEAR_INTERPOLATOR);
        valueAnimatorOfFloat.addListener(new RingAnimatorListener(this, this.ring));
        this.animator = valueAnimatorOfFloat;

    }

    /**
     * A frame with progress exactly 1 is applied only when resetAnimation is true; in restart mode
     * it returns early without touching the canvas rotation.
     */
    public final void applyAnimationFrame(float progress, Ring ring, boolean resetAnimation) {
        float endTrim;
        float startTrim;
        if (this.restart) {
            updateRingColor(progress, ring);
            // Example: rotationPrevious 0.5 gives floor(0.625) + 1 = 1, so the ring turns from 0.5
            // to 1 during the restart pass.
            float floor = (float) (Math.floor(ring.rotationPrevious / 0.8f) + 1.0d);
            float startTrimPrevious = ring.startTrimPrevious;
            float endTrimPrevious = ring.endTrimPrevious;
            // Example: previous trims 0.2 and 0.9 at progress 0.5 give startTrim 0.2 + 0.69 * 0.5
            // = 0.545. It ends at 0.89, leaving a 0.01 sliver.
            ring.startTrim = (startTrimPrevious + (((endTrimPrevious - 0.01f) - startTrimPrevious) * progress));
            ring.endTrim = endTrimPrevious;
            float rotationPrevious = ring.rotationPrevious;
            ring.rotation = (floor - rotationPrevious) * progress + rotationPrevious;
            return;
        }
        if (progress != 1.0f || resetAnimation) {
            float rotationPrevious = ring.rotationPrevious;
            // In the first half the start edge holds while the end edge eases ahead; in the second
            // half the end edge holds and the start edge catches up. Example: startTrimPrevious 0
            // at progress 1 gives endTrim 0.79 and startTrim 0.78, so the next cycle starts from a
            // 0.01 arc that far round.
            if (progress < 0.5f) {
                float startTrimPrevious = ring.startTrimPrevious;
                endTrim = startTrimPrevious + ((0.79f * START_INTERPOLATOR.getInterpolation(progress / 0.5f)) + 0.01f);
                startTrim = startTrimPrevious;
            } else {
                endTrim = ring.startTrimPrevious + 0.79f;
                startTrim = endTrim - (((1.0f - START_INTERPOLATOR.getInterpolation((progress - 0.5f) / 0.5f)) * 0.79f) + 0.01f);
            }
            // Rotation adds about 0.21 of a turn over a cycle.
            float rotation = rotationPrevious + (progress * 0.20999998f);
            // 216 degrees per cycle: with rotationOffset 2 and progress 0.5, the canvas turns 540
            // degrees.
            float canvasRotation = (progress + this.rotationOffset) * 216.0f;
            ring.startTrim = startTrim;
            ring.endTrim = endTrim;
            ring.rotation = rotation;
            this.rotation = canvasRotation;
        }
    }

    /**
     * Takes sizes in dp and multiplies them by the display density; at density 3, a radius of 8.75
     * becomes 26.25px. Arrow sizes are truncated to int, and the color index is reset to 0.
     */
    public final void setSizes(float centerRadius, float strokeWidth, float arrowWidth, float arrowHeight) {
        Ring ringVar = this.ring;
        float density = this.resources.getDisplayMetrics().density;
        ringVar.strokeWidth = density * strokeWidth;
        ringVar.ringPaint.setStrokeWidth(density * strokeWidth);
        ringVar.radius = centerRadius * density;
        ringVar.setColorIndex(0);
        ringVar.arrowWidth = (int) (arrowWidth * density);
        ringVar.arrowHeight = (int) (arrowHeight * density);

    }

    /**
     * Before three quarters of a cycle, the current palette entry is used as it is. Over the last
     * quarter the fraction runs from 0 to 1: progress 0.875 gives 0.5, so a channel going from 0
     * to 200 lands on 100.
     */
    public final void updateRingColor(float progress, Ring ring) {
        if (progress > 0.75f) {
            // blend each ARGB channel towards the next color over the last quarter
            float fraction = (progress - 0.75f) / 0.25f;
            int[] colors = ring.colors;
            int colorIndex = ring.colorIndex;
            int startColor = colors[colorIndex];
            int endColor = colors[(colorIndex + 1) % colors.length];
            int startAlpha = startColor >> 24 & 0xff;
            int startRed = startColor >> 16 & 0xff;
            int startGreen = startColor >> 8 & 0xff;
            int startBlue = startColor & 0xff;
            // The int casts truncate each channel step towards zero, and each channel stays
            // between its two end values before the shifts rejoin them.
            ring.currentColor = ((startAlpha + (int) (((endColor >> 24 & 0xff) - startAlpha) * fraction)) << 24)
                    | ((startRed + (int) (((endColor >> 16 & 0xff) - startRed) * fraction)) << 16)
                    | ((startGreen + (int) (((endColor >> 8 & 0xff) - startGreen) * fraction)) << 8)
                    | (startBlue + (int) (fraction * ((endColor & 0xff) - startBlue)));
        } else {
            ring.currentColor = ring.colors[ring.colorIndex];
        }

    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        // Spins the whole drawing about the bounds centre; the final restore undoes this.
        canvas.rotate(this.rotation, bounds.exactCenterX(), bounds.exactCenterY());
        Ring ringVar = this.ring;
        RectF rectF = ringVar.bounds;
        float radius = ringVar.radius;
        // The centre radius plus half the stroke: radius 20 with stroke 5 gives 22.5.
        float halfSize = (ringVar.strokeWidth / 2.0f) + radius;
        // With no radius set, the ring fills the shorter side of the bounds, less the larger of
        // half the scaled arrow width or half the stroke. Example: 100x80 bounds, stroke 5, arrow
        // 10 at scale 1 gives 40 - 5 = 35.
        if (radius <= 0.0f) {
            halfSize = (Math.min(bounds.width(), bounds.height()) / 2.0f) - Math.max((ringVar.arrowWidth * ringVar.scale) / 2.0f, ringVar.strokeWidth / 2.0f);
        }
        rectF.set(bounds.centerX() - halfSize, bounds.centerY() - halfSize, bounds.centerX() + halfSize, bounds.centerY() + halfSize);
        // Turns times 360 give degrees: startTrim 0.1, endTrim 0.6 and rotation 0.25 give a start
        // of 126 and a sweep of 180.
        float startAngle = (ringVar.startTrim + ringVar.rotation) * 360.0f;
        float sweepAngle = (ringVar.endTrim + ringVar.rotation) * 360.0f - startAngle;
        ringVar.ringPaint.setColor(ringVar.currentColor);
        ringVar.ringPaint.setAlpha(ringVar.alpha);
        float inset = ringVar.strokeWidth / 2.0f;
        // Shrinks the rectangle by half the stroke for the filled circle, then grows it back so
        // both arcs use the full rectangle.
        rectF.inset(inset, inset);
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2.0f, ringVar.circlePaint);
        rectF.inset(-inset, -inset);
        // A new 2dp paint on each draw, used for the full 360-degree track in backgroundColor,
        // drawn under the progress arc.
        Paint paint = new Paint();
        paint.setColor(ring.backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.INSTANCE.dpToPx(2f));
        canvas.drawArc(rectF, 0.0f, 360.0f, false, paint);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, ringVar.ringPaint);
        if (ringVar.showArrow) {
            Path path = ringVar.arrowPath;
            if (path == null) {
                ringVar.arrowPath = new Path();
                ringVar.arrowPath.setFillType(Path.FillType.EVEN_ODD);
            } else {
                path.reset();
            }
            // The triangle is built at the origin, then moved to the ring's right-hand edge less
            // half its width and below the centre line by half the stroke. Rotating by the arc's
            // end angle carries it to where the arc ends.
            float min = (Math.min(rectF.width(), rectF.height()) / 2.0f);
            float arrowOffset = ((ringVar.arrowWidth * ringVar.scale) / 2.0f);
            ringVar.arrowPath.moveTo(0.0f, 0.0f);
            ringVar.arrowPath.lineTo(ringVar.arrowWidth * ringVar.scale, 0.0f);
            ringVar.arrowPath.lineTo((ringVar.arrowWidth * ringVar.scale) / 2.0f, ringVar.arrowHeight * ringVar.scale);
            ringVar.arrowPath.offset((rectF.centerX() + min) - arrowOffset, rectF.centerY() + (ringVar.strokeWidth / 2.0f));
            ringVar.arrowPath.close();
            ringVar.arrowPaint.setColor(ringVar.currentColor);
            ringVar.arrowPaint.setAlpha(ringVar.alpha);
            canvas.save();
            canvas.rotate(startAngle + sweepAngle, rectF.centerX(), rectF.centerY());
            canvas.drawPath(ringVar.arrowPath, ringVar.arrowPaint);
            canvas.restore();

        }
        canvas.restore();
    }

    /** The ring's own size: its radius and stroke on each side of the centre. */
    @Override
    public final int getIntrinsicWidth() {
        // Example: radius 20 and stroke 2.5 give ceil(45) = 45.
        return (int) Math.ceil(2 * (this.ring.radius + this.ring.strokeWidth));
    }

    @Override
    public final int getIntrinsicHeight() {
        // Square: the height always equals the width.
        return getIntrinsicWidth();
    }

    @Override
    public final int getAlpha() {
        return this.ring.alpha;
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Applied to the ring and arrow paints at each draw, not to the track or the inner circle.
        this.ring.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // Only the progress arc's paint takes the filter; the arrow, track and inner circle are
        // drawn without it.
        this.ring.ringPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }


    @Override
    public final boolean isRunning() {
        return this.animator.isRunning();
    }

    @Override
    public final void start() {
        // Cancels first so two runs never overlap, then saves the current state. If an arc is
        // showing, a 666 ms restart pass collapses it, and the repeat listener switches to 1332 ms
        // cycles. Otherwise the ring is reset and normal cycles start straight away.
        this.animator.cancel();
        Ring ringVar = this.ring;
        float startTrim = ringVar.startTrim;
        ringVar.startTrimPrevious = startTrim;
        float endTrim = ringVar.endTrim;
        ringVar.endTrimPrevious = endTrim;
        ringVar.rotationPrevious = ringVar.rotation;
        if (endTrim != startTrim) {
            this.restart = true;
            this.animator.setDuration(666L);
            this.animator.start();
            return;
        }
        ringVar.setColorIndex(0);
        ringVar.startTrimPrevious = 0.0f;
        ringVar.endTrimPrevious = 0.0f;
        ringVar.rotationPrevious = 0.0f;
        ringVar.startTrim = 0.0f;
        ringVar.endTrim = 0.0f;
        ringVar.rotation = 0.0f;
        this.animator.setDuration(1332L);
        this.animator.start();

    }

    @Override
    public final void stop() {
        // Zeroing both trims means the next start takes the reset path rather than a restart pass.
        this.animator.cancel();
        this.rotation = 0.0f;
        Ring ringVar = this.ring;
        if (ringVar.showArrow) {
            ringVar.showArrow = false;
        }
        ringVar.setColorIndex(0);
        ringVar.startTrimPrevious = 0.0f;
        ringVar.endTrimPrevious = 0.0f;
        ringVar.rotationPrevious = 0.0f;
        ringVar.startTrim = 0.0f;
        ringVar.endTrim = 0.0f;
        ringVar.rotation = 0.0f;
        invalidateSelf();

    }
}
