/*
 * Saves a tab strip's selected position with the view's base state: writeToParcel writes the base
 * state and then the position, and CREATOR rebuilds the object through the parcel constructor.
 */
package tabbar;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * A SlidingTabStrip's saved state: its selected position.
 */
public final class SavedState extends View.BaseSavedState {
    public int position;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    private SavedState(Parcel in) {
        super(in);
        // This read must come after super(in), so it takes the int written after the base state.
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(position);
    }

    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
