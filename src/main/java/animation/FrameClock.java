package animation;

import android.view.Choreographer;

import frame.IndexedFrameCallback;

/**
 * Holds the Choreographer and frame callback; isRegistered tells whether that callback is posted.
 */
public final class FrameClock {
    public FrameListener listener;

    public Choreographer choreographer;

    public IndexedFrameCallback frameCallback = new IndexedFrameCallback(this, 1);

    public boolean isRegistered = false;

    public FrameClock() {
        choreographer = Choreographer.getInstance();
    }

    public interface FrameListener {
    }
}
