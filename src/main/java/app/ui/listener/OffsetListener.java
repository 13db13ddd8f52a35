package app.ui.listener;

/**
 * Hears the action state of a list's item touch helper: 0 idle, 1 swipe, 2 drag.
 */
public interface OffsetListener {
    void setOffset(int offset);
}
