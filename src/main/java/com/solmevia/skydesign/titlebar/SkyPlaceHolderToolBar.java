/*
 * A Toolbar whose constructor throws when the context or attribute set is null. Its touch handler
 * never consumes an event, so it takes up space without reacting to touches itself.
 */
package com.solmevia.skydesign.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

import kotlin.jvm.internal.Intrinsics;

public final class SkyPlaceHolderToolBar extends Toolbar {
    public SkyPlaceHolderToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
