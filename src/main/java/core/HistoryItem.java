package core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One shown token of an expression or of the history: a key (isSymbol, with its key code), a
 * constant key (code, not a symbol) or a number (code 0, with its text).
 */
public final class HistoryItem implements Parcelable {
    public final boolean isSymbol;
    public final int code;
    public final String text;

    public HistoryItem(boolean isSymbol, int code, String text) {
        this.isSymbol = isSymbol;
        this.code = code;
        this.text = text;
    }

    /** A constant such as π, Ran# or Ans is shown by its symbol like a key. */
    public boolean isFunction() {
        return code != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBoolean(isSymbol);
        parcel.writeInt(code);
        parcel.writeString(text);
    }

    public static final Creator<HistoryItem> CREATOR = new Creator<HistoryItem>() {
        @Override
        public HistoryItem createFromParcel(Parcel parcel) {
            return new HistoryItem(parcel.readBoolean(), parcel.readInt(), parcel.readString());
        }

        @Override
        public HistoryItem[] newArray(int size) {
            return new HistoryItem[size];
        }
    };
}
