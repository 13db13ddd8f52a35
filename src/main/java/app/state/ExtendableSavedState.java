/*
 * View saved state that carries a map from string keys to Bundles on top of the superclass state.
 * writeToParcel writes the super state, the entry count, then every key as a string array and
 * every Bundle as a typed array in the same index order. The Parcel constructor reads them back in
 * that order and pairs key i with bundle i. CREATOR passes the loader through so the super state
 * is restored with it.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import androidx.customview.view.AbsSavedState;

public final class ExtendableSavedState extends AbsSavedState {
    public final SimpleArrayMap<String, Bundle> values;

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public final ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader loader) {
            return new ExtendableSavedState(parcel, loader);
        }

        @Override
        public final ExtendableSavedState createFromParcel(Parcel parcel) {
            // Without a loader, null is passed on to the superclass read.
            return new ExtendableSavedState(parcel, null);
        }

        @Override
        public final ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };

    public ExtendableSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // The count written before the arrays sizes both; readStringArray and readTypedArray fill
        // the given arrays and need their lengths to match what was written.
        int size = parcel.readInt();
        String[] states = new String[size];
        parcel.readStringArray(states);
        Bundle[] extraStates = new Bundle[size];
        parcel.readTypedArray(extraStates, Bundle.CREATOR);
        this.values = new SimpleArrayMap<String, Bundle>(size);
        for (int i = 0; i < size; i++)
            this.values.put(states[i], extraStates[i]);
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        result.append("ExtendableSavedState{");
        result.append(Integer.toHexString(System.identityHashCode(this)));
        result.append(" states=");
        result.append(this.values);
        result.append("}");
        return result.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Must stay first, since the constructor's super call reads the super state before the
        // count.
        out.writeParcelable(getSuperState(), flags);
        int size = this.values.size();
        out.writeInt(size);
        String[] states = new String[size];
        Bundle[] extraStates = new Bundle[size];
        // keyAt and valueAt with the same index keep each key beside its bundle, and the map's
        // index order is the order written to the parcel.
        for (int i = 0; i < size; i++) {
            states[i] = this.values.keyAt(i);
            extraStates[i] = this.values.valueAt(i);
        }

        out.writeStringArray(states);
        out.writeTypedArray(extraStates, 0);
    }
}
