/*
 * Base class for expression tokens that Android can parcel; only label is written and read back,
 * and CREATOR rebuilds a plain Token whatever subclass was written.
 */
package app.calc;

import android.os.Parcel;
import android.os.Parcelable;

public class Token implements Parcelable {
  public String label = "";

  public Token(Parcel parcel) {
    label = parcel.readString();
  }

  public Token() {}

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(label);
  }

  public static final Creator<Token> CREATOR =
      new Creator<Token>() {
        @Override
        public final Token createFromParcel(Parcel parcel) {
          return new Token(parcel);
        }

        @Override
        public final Token[] newArray(int size) {
          return new Token[size];
        }
      };
}
