/*
 * A lifecycle observer that sets the tracker's visible flag to true on ON_START and to false on
 * ON_STOP.
 */
package app.dialog.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Marks the tracker as visible while its lifecycle owner is started.
 */
public final class DialogVisibilityObserver implements LifecycleEventObserver {
    public final DialogVisibilityTracker tracker;

    public DialogVisibilityObserver(DialogVisibilityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Every other event leaves the flag as it was.
        if (event == Lifecycle.Event.ON_START) tracker.visible = true;
        else if (event == Lifecycle.Event.ON_STOP) tracker.visible = false;
    }
}
