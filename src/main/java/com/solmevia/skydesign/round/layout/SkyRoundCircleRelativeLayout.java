/*
 * Draws a RelativeLayout through one RoundCircleViewImpl helper. The constructor sets up the
 * helper with the context, this layout and the XML attributes. onSizeChanged forwards each new
 * size to the helper, and draw has it clip the canvas before the layout draws and stroke
 * afterwards. Every public setter hands a corner radius, the round type or a stroke setting
 * directly to the helper, without invalidating here.
 */
package com.solmevia.skydesign.round.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solmevia.skydesign.round.layout.policy.RoundCircleType;

import roundcircle.RoundCircleViewImpl;

public class SkyRoundCircleRelativeLayout extends RelativeLayout {

    /**
     * The shape and stroke state belongs to this helper alone, and the layout stores none itself.
     */
    private final RoundCircleViewImpl roundCircleViewImpl = new RoundCircleViewImpl();

    private final RoundCircleViewImpl getRoundCircleViewImpl() {
        return roundCircleViewImpl;
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        getRoundCircleViewImpl().updateSize(width, height);
    }

    @Override
    public final void draw(Canvas canvas) {
        // clipCanvas and drawStroke bracket super.draw, so the helper's work wraps the layout and
        // all its children. Calling either outside this order changes what it covers.
        getRoundCircleViewImpl().clipCanvas(canvas);
        super.draw(canvas);
        getRoundCircleViewImpl().drawStroke(canvas);
    }

    public void setBottomLeftRadius(float f) {
        getRoundCircleViewImpl().setBottomLeftRadius(f);
    }

    public void setBottomRightRadius(float f) {
        getRoundCircleViewImpl().setBottomRightRadius(f);
    }

    public void setRadius(float f) {
        getRoundCircleViewImpl().setRadius(f);
    }

    public void setRoundType(RoundCircleType roundCircleType) {
        getRoundCircleViewImpl().setRoundType(roundCircleType);
    }

    public void setStrokeColor(int color) {
        getRoundCircleViewImpl().setStrokeColor(color);
    }

    public void setStrokeWidth(int width) {
        getRoundCircleViewImpl().setStrokeWidth(width);
    }

    public void setTopLeftRadius(float f) {
        getRoundCircleViewImpl().setTopLeftRadius(f);
    }

    public void setTopRightRadius(float f) {
        getRoundCircleViewImpl().setTopRightRadius(f);
    }

    public SkyRoundCircleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This comes after super(...) because the helper field is initialized only once the
        // superclass constructor has returned.
        getRoundCircleViewImpl().setup(context, this, attrs);
    }
}
