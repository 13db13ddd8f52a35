/*
 * Forwards each Choreographer frame to its listener while the callback is posted; it takes the
 * calling thread's Choreographer, so that thread needs a Looper.
 */
package animation;

import android.view.Choreographer;

public final class FrameClock {
    public FrameListener listener;

    public Choreographer choreographer;

    public Choreographer.FrameCallback frameCallback = frameTimeNanos -> listener.doFrame(frameTimeNanos);

    public boolean isRegistered = false;

    public FrameClock() {
        choreographer = Choreographer.getInstance();
    }

    public interface FrameListener {
        /** Called once a frame while the callback is posted. */
        void doFrame(long frameTimeNanos);
    }
}
