/*
 * Writes an int, a string, a versioned parcelable icon and a long through ParcelStream into one
 * Parcel, then reads them back in the same order with the same field ids and checks each value.
 * Robolectric supplies the application context and resources that the resource icon needs.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;

import androidx.core.graphics.drawable.IconCompat;

import com.solmevia.skycalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParcelStreamTest {

    @Test
    public void fieldsComeBackThroughTheStreamAndASubStream() {
        Context context = RuntimeEnvironment.getApplication();
        Parcel parcel = Parcel.obtain();
        ParcelStream out = new ParcelStream(parcel);
        // Each write carries its own field id, 1 to 4, and each read below names the matching id.
        out.writeInt(7, 1);
        out.writeString("seven", 2);
        // IconCompat writes its own fields, a byte array among them, into a sub-stream.
        out.writeVersionedParcelable(IconCompat.createWithResource(context, R.drawable.copy_bg), 3);
        out.writeLong(1L << 40, 4);
        // closeField follows the last write, and only then is the Parcel rewound for reading.
        out.closeField();

        // Rewinds so that a fresh ParcelStream over the same Parcel reads from the start. The long
        // read after the icon shows that the sub-stream left the read position where the next
        // field begins.
        parcel.setDataPosition(0);
        ParcelStream in = new ParcelStream(parcel);
        // Every read passes a default value along with the field id.
        assertEquals(7, in.readInt(0, 1));
        assertEquals("seven", in.readString(null, 2));
        IconCompat icon = in.readVersionedParcelable(null, 3);
        assertEquals(R.drawable.copy_bg, icon.getResId());
        assertEquals(context.getPackageName(), icon.getResPackage());
        assertEquals(1L << 40, in.readLong(0, 4));
        parcel.recycle();
    }
}
