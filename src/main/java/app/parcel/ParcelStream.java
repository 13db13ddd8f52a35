/*
 * Implements VersionedParcel reading and writing on an Android Parcel, storing each field as a
 * record: an int with the record's size, the tag int, then the value. Writing opens a field with
 * setOutputField, which first closes the previous one by back-patching its size through
 * closeField. Reading uses readField to hop from record to record by those sizes until the wanted
 * tag. Sub-parcels share the Parcel and the reflection caches but start at the current data
 * position, so nested objects are read and written inline.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public final class ParcelStream extends VersionedParcel {
    public final String indent;

    public final Parcel parcel;

    /**
     * startPosition and endPosition bound the records this stream reads; offset is where the next
     * record header to read begins.
     */
    public final int startPosition;
    public int offset;

    public final int endPosition;
    /**
     * Maps each written tag to the data position of its size slot; lastPosition holds the tag of
     * the field still open, or -1 before any field is opened.
     */
    public final SparseIntArray positions;
    public int lastPosition;
    /**
     * Tag of the record most recently reached by readField, -1 before any.
     */
    public int currentTag;

    public ParcelStream(Parcel parcel) {
        // Covers the parcel from its current position to its data size, with fresh empty caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelStream(Parcel parcel, int startPos, int endPos, String indent, ArrayMap<String, Method> readerCache, ArrayMap<String, Method> writerCache, ArrayMap<String, Class> constructorMap) {
        super(readerCache, writerCache, constructorMap);
        positions = new SparseIntArray();
        lastPosition = -1;
        currentTag = -1;
        this.parcel = parcel;
        this.startPosition = startPos;
        this.offset = startPos;
        this.endPosition = endPos;
        this.indent = indent;
    }

    @Override
    public final VersionedParcel createSubParcel() {
        // The child's end is the parent's offset, the start of the parent's next record, unless
        // the parent has read no record yet. In that case it inherits the parent's end. Example: a
        // record at 0 with size 40 moves offset to 40 and the data position to 8, so the child
        // reads from 8 up to 40.
        return new ParcelStream(parcel, parcel.dataPosition(), (offset == startPosition) ? endPosition : offset, indent + "  ", mReadCache, mWriteCache, mParcelizerCache);
    }

    @Override
    public final boolean readBoolean() {
        // Any nonzero int reads as true; writeBoolean stores 1 or 0.
        return (parcel.readInt() != 0);
    }

    @Override
    public final byte[] readByteArray() {
        int len = parcel.readInt();
        // A length of -1 is what writeByteArray stores for null.
        if (len < 0) return null;
        // The array is sized from this stream's own length prefix; Parcel.writeByteArray also
        // stores a length before the bytes, which Parcel.readByteArray checks against this array.
        byte[] result = new byte[len];
        parcel.readByteArray(result);
        return result;
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    // Walks the length-prefixed fields until the one with the given tag is reached.
    @Override
    public final boolean readField(int targetTag) {
        while (offset < endPosition) {
            // Checked before reading another header, so a field already reached by an earlier call
            // matches again without moving.
            if (currentTag == targetTag) return true;
            // Tags are compared as decimal strings, so the order is lexicographic. For current 5
            // and target 7 the walk continues; for current 5 and target 3 it returns false.
            if (String.valueOf(currentTag).compareTo(String.valueOf(targetTag)) > 0) return false;
            // Jumps to the next header. The size counts from the header's start, so adding it to
            // offset lands on the following record, and the data position is left just past the
            // tag, at the value.
            parcel.setDataPosition(offset);
            int len = parcel.readInt();
            currentTag = parcel.readInt();
            offset += len;
        }
        // Reached once offset hits endPosition: the last record read may still be the target.
        return (currentTag == targetTag);
    }

    @Override
    public final int readInt() {
        return parcel.readInt();
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        // Parcelable classes are resolved with this class's loader; readBundle does the same.
        return parcel.readParcelable(ParcelStream.class.getClassLoader());
    }

    @Override
    public final String readString() {
        return parcel.readString();
    }

    @Override
    public final long readLong() {
        return parcel.readLong();
    }

    @Override
    public final float readFloat() {
        return parcel.readFloat();
    }

    @Override
    public final double readDouble() {
        return parcel.readDouble();
    }

    @Override
    public final IBinder readStrongBinder() {
        return parcel.readStrongBinder();
    }

    @Override
    public final Bundle readBundle() {
        return parcel.readBundle(ParcelStream.class.getClassLoader());
    }

    @Override
    public final void setOutputField(int tag) {
        // Closes the previous field first, so its size is patched before a new header is written
        // after it.
        closeField();
        lastPosition = tag;
        // Remembers where this field's size slot begins so closeField can return to it.
        positions.put(tag, parcel.dataPosition());
        // Placeholder length, overwritten by closeField.
        writeInt(0);
        writeInt(tag);
    }

    @Override
    public final void writeBoolean(boolean val) {
        parcel.writeInt(val ? 1 : 0);
    }

    @Override
    public final void writeByteArray(byte[] val) {
        if (val != null) {
            parcel.writeInt(val.length);
            parcel.writeByteArray(val);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public final void writeCharSequence(CharSequence cs) {
        TextUtils.writeToParcel(cs, parcel, 0);
    }

    @Override
    public final void writeInt(int val) {
        parcel.writeInt(val);
    }

    @Override
    public final void writeParcelable(Parcelable val) {
        parcel.writeParcelable(val, 0);
    }

    @Override
    public final void writeString(String val) {
        parcel.writeString(val);
    }

    @Override
    public final void writeByteArray(byte[] val, int start, int len) {
        if (val != null) {
            // Records len rather than val.length, matching the count of bytes Parcel writes from
            // start.
            parcel.writeInt(len);
            parcel.writeByteArray(val, start, len);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public final void writeLong(long val) {
        parcel.writeLong(val);
    }

    @Override
    public final void writeFloat(float val) {
        parcel.writeFloat(val);
    }

    @Override
    public final void writeDouble(double val) {
        parcel.writeDouble(val);
    }

    @Override
    public final void writeStrongBinder(IBinder val) {
        parcel.writeStrongBinder(val);
    }

    @Override
    public final void writeStrongInterface(IInterface val) {
        parcel.writeStrongInterface(val);
    }

    @Override
    public final void writeBundle(Bundle val) {
        parcel.writeBundle(val);
    }

    // Goes back to the open field's length slot and fills in its size.
    @Override
    public final void closeField() {
        // Does nothing until a field has been opened. lastPosition is not reset, so a repeated
        // call rewrites the same slot with the size up to the current position.
        if (lastPosition >= 0) {
            int position = positions.get(lastPosition);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(position);
            // The size runs from the slot itself, so it includes the 8-byte header. Example: slot
            // at 16 and writing ending at 36 stores 20, and readField's offset += len then moves
            // from 16 to 36.
            parcel.writeInt(dataPosition - position);
            // Restores the write position so later writes append after this field.
            parcel.setDataPosition(dataPosition);
        }
    }
}
