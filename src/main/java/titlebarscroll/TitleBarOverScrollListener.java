package titlebarscroll;

import com.solmevia.skydesign.titlebar.SkyTitleBar;

import overscroll.OverScrollListener;

/**
 * Moves the title bar down with content pulled past its top edge, and back to where it started.
 */
public final class TitleBarOverScrollListener implements OverScrollListener {
    private final SkyTitleBar titleBar;

    public TitleBarOverScrollListener(SkyTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onOverScroll(int offset) {
        titleBar.setY(titleBar.getMInitY() + Math.max(0, offset));
    }
}
