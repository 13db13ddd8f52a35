package app.cam.viewing;

import android.content.res.TypedArray;

import androidx.core.content.res.TypedArrayUtils;

/**
 * Reads attribute values with a fallback attribute.
 */
public final class TypedArrayHelper {
    private TypedArrayHelper() {
    }

    /** The text array at index, or at fallbackIndex when index holds none. */
    public static CharSequence[] readEntries(TypedArray a, int index, int fallbackIndex) {
        return TypedArrayUtils.getTextArray(a, index, fallbackIndex);
    }
}
