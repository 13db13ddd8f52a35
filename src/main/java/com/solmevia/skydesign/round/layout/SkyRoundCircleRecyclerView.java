package com.solmevia.skydesign.round.layout;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skydesign.round.layout.policy.RoundCircleType;

import roundcircle.RoundCircleViewImpl;

/**
 * Corner radii, stroke and round type all go to one RoundCircleViewImpl, which also gets this
 * view's size and draw calls.
 */
public class SkyRoundCircleRecyclerView extends RecyclerView {

    private final RoundCircleViewImpl getRoundCircleViewImpl() {
        throw null;
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Only the new width and height reach the helper. The old size is dropped.
        getRoundCircleViewImpl().updateSize(width, height);
    }

    @Override
    public final void draw(Canvas canvas) {
        // beforeDraw and afterDraw bracket super.draw, so the helper's work wraps every item
        // drawn. Calling either outside this order changes what it covers.
        getRoundCircleViewImpl().beforeDraw(canvas);
        super.draw(canvas);
        getRoundCircleViewImpl().afterDraw(canvas);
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

    protected SkyRoundCircleRecyclerView() {
        super(null);
    }
}
