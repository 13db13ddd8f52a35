package com.solmevia.skydesign.indexbar;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

import index.SectionPositions;

/**
 * Index bar view whose appearance lives in public fields. The appearance setters store the value
 * and then call refresh.
 */
public class IndexBar extends View {

    /**
     * Writing these fields directly skips refresh, so the background and focus settings are not
     * reapplied.
     */
    public float barWidth;
    public Drawable barBg;
    public Drawable barFocusTextBg;
    public float barFocusTextBgWidth;
    public float barFocusTextBgHeight;

    public float textSize;
    public int textColor;
    public int focusTextColor;
    public float textSpace;

    public int selectedLetterPosition;

    public Drawable focusTextBg;
    public float focusTextBgWidth;
    public float focusTextBgHeight;

    public int indexBarMarginTop;
    public View.OnTouchListener indexBarTouchListener;

    protected IndexBar() {
        super(null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        throw null;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getSize(heightMeasureSpec);

        throw null;
    }

    public void setBarBg(Drawable barBg) {
        this.barBg = barBg;
        refresh();
        throw null;
    }

    public Drawable getBarBg() {
        return this.barBg;
    }

    public void setBarFocusTextBg(Drawable barFocusTextBg) {
        this.barFocusTextBg = barFocusTextBg;
        refresh();
        throw null;
    }

    public Drawable getBarFocusTextBg() {
        return this.barFocusTextBg;
    }

    public void setBarFocusTextBgWidth(float barFocusTextBgWidth) {
        this.barFocusTextBgWidth = barFocusTextBgWidth;
        refresh();
        throw null;
    }

    public float getBarFocusTextBgWidth() {
        return this.barFocusTextBgWidth;
    }

    public void setBarFocusTextBgHeight(float barFocusTextBgHeight) {
        this.barFocusTextBgHeight = barFocusTextBgHeight;
        refresh();
        throw null;
    }

    public float getBarFocusTextBgHeight() {
        return this.barFocusTextBgHeight;
    }

    public void setBarTextSize(float textSize) {
        this.textSize = textSize;
        refresh();
        throw null;
    }

    public float getBarTextSize() {
        return this.textSize;
    }

    public void setBarTextColor(int barTextColor) {
        this.textColor = barTextColor;
        refresh();
        throw null;
    }

    public int getBarTextColor() {
        return this.textColor;
    }

    public void setBarFocusTextColor(int barFocusTextColor) {
        this.focusTextColor = barFocusTextColor;
        refresh();
        throw null;
    }

    public int getBarFocusTextColor() {
        return this.focusTextColor;
    }

    public void setBarTextSpace(float barTextSpace) {
        this.textSpace = barTextSpace;
        refresh();
        throw null;
    }

    public float getBarTextSpace() {
        return this.textSpace;
    }

    public float getBarWidth() {
        return this.barWidth;
    }

    /**
     * Only stores the width: it triggers no refresh, relayout or redraw, so the caller must
     * request one.
     */
    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    /**
     * Any int is accepted without a range check. Only a redraw is requested, not a new measure
     * pass.
     */
    public void setSelectedLetterPosition(int n) {
        this.selectedLetterPosition = n;
        invalidate();
    }

    public int getSelectedLetterPosition() {
        return this.selectedLetterPosition;
    }

    /**
     * Replaces any earlier listener; null is stored as given.
     */
    public void setOnIndexBarTouchListener(View.OnTouchListener indexBarTouchListener) {
        this.indexBarTouchListener = indexBarTouchListener;
    }

    // Applies the bar background and copies the bar's focus background settings to the focus text background.
    public final void refresh() {
        // A null barBg removes the view's background.
        setBackground(this.barBg);
        this.focusTextBg = this.barFocusTextBg;
        this.focusTextBgWidth = this.barFocusTextBgWidth;
        this.focusTextBgHeight = this.barFocusTextBgHeight;
        throw null;
    }

    public Drawable getFocusTextBg() {
        return this.focusTextBg;
    }

    public void setFocusTextBg(Drawable bg) {
        this.focusTextBg = bg;
        refresh();
        throw null;
    }

    public float getFocusTextBgWidth() {
        return this.focusTextBgWidth;
    }

    public void setFocusTextBgWidth(float w) {
        this.focusTextBgWidth = w;
        refresh();
        throw null;
    }

    public float getFocusTextBgHeight() {
        return this.focusTextBgHeight;
    }

    public void setFocusTextBgHeight(float h) {
        this.focusTextBgHeight = h;
        refresh();
        throw null;
    }

    public int getIndexBarMarginTop() {
        return this.indexBarMarginTop;
    }

    /**
     * Only stores the margin and requests no layout, so the new value shows after the next layout
     * pass.
     */
    public void setIndexBarMarginTop(int n) {
        this.indexBarMarginTop = n;
    }

    public SectionPositions getSectionPositionByLetterPosition() {
        throw null;
    }

    public interface OnSelectListener {
    }

    public void addOnSelectListener(OnSelectListener onSelectListener) {
        // A null listener is ignored.
        if (onSelectListener != null) {
            throw null;
        }
    }

    public List<String> getIndexList() {
        return null;
    }
}
