package com.solmevia.skydesign.indexbar.scroller;

import android.graphics.Rect;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class RecyclerViewFastScroller extends FrameLayout {
    protected RecyclerViewFastScroller() {
        super(null);
    }

    @Override
    public final boolean hasOverlappingRendering() {
        return false;
    }

    public int getThumbHeight() {
        return 0;
    }

    public int getThumbOffsetY() {
        return 0;
    }

    public void setThumbOffsetY(int offset) {
        if (offset == 0) {
            throw null;
        }
        throw null;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        return super.onApplyWindowInsets(insets);
    }

    static {
        new Rect();
    }
}
