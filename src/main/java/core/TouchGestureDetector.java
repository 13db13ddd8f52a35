package core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

/**
 * A gesture detector that remembers the view whose touches it is fed.
 */
public final class TouchGestureDetector extends GestureDetector {
    public View view;

    public TouchGestureDetector(Context context, OnGestureListener listener) {
        super(context, listener);
    }
}
