package overscroll;

/**
 * Hears how far an over-scroll container has moved its content past an edge, in pixels.
 */
public interface OverScrollListener {
    void onOverScroll(int offset);
}
