package app.dialog.lifecycle;

import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle owner that exposes its visibility tracker.
 */
public interface VisibilityTrackerOwner extends LifecycleOwner {
    /**
     * Returns the tracker tied to this lifecycle owner.
     */
    DialogVisibilityTracker getVisibilityTracker();
}
