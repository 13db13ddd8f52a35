package v4;

/**
 * Lets go of an over-scroll, so the content springs back.
 */
public interface OverScrollReleaser {
    void release();
}
