/*
 * Draws a column of 27 index labels, A to Z and then #, at the view's end edge, and maps a touch's
 * Y to a label. The chosen label is selected and reported to the registered listeners as a
 * SectionPositions. While a finger is down, a larger copy of the label is drawn in a bubble to the
 * left of the column. onDraw, onMeasure and onTouchEvent share one row geometry, marginTop plus
 * row index times textSize + textSpace. Most style setters store a bar* value and call refresh,
 * which copies the focus-bubble settings into the focusTextBg fields that drawing and measuring
 * read.
 */
package com.solmevia.skydesign.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solmevia.skycalculator.R;

import java.util.ArrayList;
import java.util.List;

import index.SectionPositions;

public class IndexBar extends View {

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

    /**
     * Holds the labels in display order. getIndexList returns this list itself, so a caller's
     * changes alter what is drawn and hit-tested.
     */
    private final List<String> indexList = new ArrayList<>();
    private final List<OnSelectListener> selectListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** true while a finger is on the bar, which shows the focus bubble. */
    private boolean touching;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp values become pixels through density, while text uses scaledDensity so it follows the
        // user's font scale; at density 3 the column is 72 px wide and the bubble 144 px square.
        float density = context.getResources().getDisplayMetrics().density;
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            indexList.add(String.valueOf(letter));
        }
        indexList.add("#");
        barWidth = 24 * density;
        textSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;
        textSpace = 4 * density;
        textColor = context.getColor(R.color.sky_text_color_dn_secondary);
        focusTextColor = context.getColor(R.color.sky_common_color_dn_finish);
        barFocusTextBg = context.getDrawable(R.drawable.sky_index_bar_focus_bg);
        barFocusTextBgWidth = 48 * density;
        barFocusTextBgHeight = 48 * density;
        // -1 means no selection, so no label is highlighted and no bubble is drawn.
        selectedLetterPosition = -1;
        paint.setTextAlign(Paint.Align.CENTER);
        // Without this first refresh, focusTextBg would be null and focusTextBgWidth 0, so the
        // bubble and its reserved width would be missing.
        refresh();
    }

    /**
     * The row height is shared by drawing, measuring and hit-testing; with textSize 36 and
     * textSpace 12, rows are 48 px and label i is centred at marginTop + (i + 0.5) * 48.
     */
    private float letterHeight() {
        return textSize + textSpace;
    }

    /** The letters stand in a column at the end; the focus bubble shows beside it while touched. */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels are centred horizontally within the last barWidth pixels of the view.
        float centerX = getWidth() - barWidth / 2;
        paint.setTextSize(textSize);
        for (int i = 0; i < indexList.size(); i++) {
            float centerY = indexBarMarginTop + (i + 0.5f) * letterHeight();
            paint.setColor(i == selectedLetterPosition ? focusTextColor : textColor);
            // drawText positions by baseline, so subtracting half of ascent+descent centres the
            // glyphs on centerY.
            canvas.drawText(indexList.get(i), centerX, centerY - (paint.ascent() + paint.descent()) / 2, paint);
        }
        // The range check keeps the -1 "no selection" value, or any out-of-range value given to
        // the setter, from indexing the list.
        if (touching && selectedLetterPosition >= 0 && selectedLetterPosition < indexList.size()) {
            float centerY = indexBarMarginTop + (selectedLetterPosition + 0.5f) * letterHeight();
            // The bubble sits immediately left of the column; onMeasure reserves barWidth +
            // focusTextBgWidth so that it fits inside the view.
            float bubbleX = getWidth() - barWidth - focusTextBgWidth / 2;
            if (focusTextBg != null) {
                focusTextBg.setBounds((int) (bubbleX - focusTextBgWidth / 2), (int) (centerY - focusTextBgHeight / 2),
                        (int) (bubbleX + focusTextBgWidth / 2), (int) (centerY + focusTextBgHeight / 2));
                focusTextBg.draw(canvas);
            }
            paint.setColor(focusTextColor);
            // The doubled size stays on the shared paint, so every draw resets the text size
            // before it draws the column.
            paint.setTextSize(textSize * 2);
            canvas.drawText(indexList.get(selectedLetterPosition), bubbleX, centerY - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getSize(heightMeasureSpec);
        // The desired size is the column plus the bubble wide and margin plus 27 rows high; at
        // density 3 that is ceil(72 + 144) = 216 by 27 * 48 = 1296, and resolveSize then applies
        // the parent's constraints.
        int width = resolveSize((int) Math.ceil(barWidth + focusTextBgWidth), widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(indexBarMarginTop + indexList.size() * letterHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** A touch on the letters selects the letter under it and reports its section to the listeners. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The external listener sees every event first, and its return value is ignored.
        if (indexBarTouchListener != null) {
            indexBarTouchListener.onTouch(this, event);
        }
        int action = event.getActionMasked();
        // Returning false on a DOWN left of the column declines the whole gesture, so touches on
        // the bubble area go to views behind.
        if (action == MotionEvent.ACTION_DOWN && event.getX() < getWidth() - barWidth) {
            return false;
        }
        // Lifting or cancelling hides the bubble but keeps the selected label highlighted.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            invalidate();
            return true;
        }
        touching = true;
        // With marginTop 0 and 48 px rows, Y 100 gives 2, which is "C"; the clamp maps touches
        // above the first row to 0 and touches below the last row to 26.
        int position = (int) ((event.getY() - indexBarMarginTop) / letterHeight());
        position = Math.max(0, Math.min(position, indexList.size() - 1));
        // Listeners fire only when the row changes, so dragging inside one row reports it once.
        if (position != selectedLetterPosition) {
            setSelectedLetterPosition(position);
            // This is built after the position is set, so it carries the new position and label.
            SectionPositions section = getSectionPositionByLetterPosition();
            for (OnSelectListener listener : selectListeners) {
                listener.onSelect(section);
            }
        }
        invalidate();
        return true;
    }

    public void setBarBg(Drawable barBg) {
        this.barBg = barBg;
        refresh();
    }

    public Drawable getBarBg() {
        return this.barBg;
    }

    public void setBarFocusTextBg(Drawable barFocusTextBg) {
        this.barFocusTextBg = barFocusTextBg;
        refresh();
    }

    public Drawable getBarFocusTextBg() {
        return this.barFocusTextBg;
    }

    public void setBarFocusTextBgWidth(float barFocusTextBgWidth) {
        this.barFocusTextBgWidth = barFocusTextBgWidth;
        refresh();
    }

    public float getBarFocusTextBgWidth() {
        return this.barFocusTextBgWidth;
    }

    public void setBarFocusTextBgHeight(float barFocusTextBgHeight) {
        this.barFocusTextBgHeight = barFocusTextBgHeight;
        refresh();
    }

    public float getBarFocusTextBgHeight() {
        return this.barFocusTextBgHeight;
    }

    public void setBarTextSize(float textSize) {
        this.textSize = textSize;
        refresh();
    }

    public float getBarTextSize() {
        return this.textSize;
    }

    public void setBarTextColor(int barTextColor) {
        this.textColor = barTextColor;
        refresh();
    }

    public int getBarTextColor() {
        return this.textColor;
    }

    public void setBarFocusTextColor(int barFocusTextColor) {
        this.focusTextColor = barFocusTextColor;
        refresh();
    }

    public int getBarFocusTextColor() {
        return this.focusTextColor;
    }

    public void setBarTextSpace(float barTextSpace) {
        this.textSpace = barTextSpace;
        refresh();
    }

    public float getBarTextSpace() {
        return this.textSpace;
    }

    public float getBarWidth() {
        return this.barWidth;
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    /**
     * Only onTouchEvent notifies listeners; setting the position here just changes the highlight.
     */
    public void setSelectedLetterPosition(int n) {
        this.selectedLetterPosition = n;
        invalidate();
    }

    public int getSelectedLetterPosition() {
        return this.selectedLetterPosition;
    }

    public void setOnIndexBarTouchListener(View.OnTouchListener indexBarTouchListener) {
        this.indexBarTouchListener = indexBarTouchListener;
    }

    // Applies the bar background and copies the bar's focus background settings to the focus text background.
    public final void refresh() {
        // A null barBg removes any background.
        setBackground(this.barBg);
        this.focusTextBg = this.barFocusTextBg;
        this.focusTextBgWidth = this.barFocusTextBgWidth;
        this.focusTextBgHeight = this.barFocusTextBgHeight;
        // A layout is requested because the bubble width is part of the measured width.
        requestLayout();
        invalidate();
    }

    public Drawable getFocusTextBg() {
        return this.focusTextBg;
    }

    public void setFocusTextBg(Drawable bg) {
        // Stored as the bar's setting too, so refresh keeps it.
        this.focusTextBg = this.barFocusTextBg = bg;
        refresh();
    }

    public float getFocusTextBgWidth() {
        return this.focusTextBgWidth;
    }

    public void setFocusTextBgWidth(float w) {
        this.focusTextBgWidth = this.barFocusTextBgWidth = w;
        refresh();
    }

    public float getFocusTextBgHeight() {
        return this.focusTextBgHeight;
    }

    public void setFocusTextBgHeight(float h) {
        this.focusTextBgHeight = this.barFocusTextBgHeight = h;
        refresh();
    }

    public int getIndexBarMarginTop() {
        return this.indexBarMarginTop;
    }

    public void setIndexBarMarginTop(int n) {
        this.indexBarMarginTop = n;
    }

    public SectionPositions getSectionPositionByLetterPosition() {
        int position = selectedLetterPosition;
        // With no selection, the position is passed through as it stands, for example -1, together
        // with a null label.
        return new SectionPositions(position, position >= 0 && position < indexList.size() ? indexList.get(position) : null);
    }

    public interface OnSelectListener {
        void onSelect(SectionPositions section);
    }

    /**
     * Nulls are ignored; a listener added twice is called twice for each change.
     */
    public void addOnSelectListener(OnSelectListener onSelectListener) {
        if (onSelectListener != null) {
            selectListeners.add(onSelectListener);
        }
    }

    public List<String> getIndexList() {
        return indexList;
    }
}
