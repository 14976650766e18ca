/*
 * Holds an immutable time offset made of an optional OffsetType and a float value, and moves it
 * through an Android Parcel. writeToParcel writes the type's ordinal, or -1 when the type is null,
 * and then the value. CREATOR reads the same two fields in the same order and maps -1 back to
 * null.
 */
package com.quarilin.ads.video.parser.offset;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.q0.d.t;

public class VastTimeOffset implements Parcelable {
    public static final Creator<VastTimeOffset> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel source) {
            t.h(source, "source");
            t.h(source, "parcel");

            // -1 marks a missing type, otherwise the ordinal of the type
            int ordinal = source.readInt();
            return new VastTimeOffset(
                ordinal == -1 ? null : VastTimeOffset.OffsetType.values()[ordinal],
                source.readFloat()
            );
        }

        @Override
        public final Object[] newArray(int size) {
            return new VastTimeOffset[size];
        }
    };

    private final VastTimeOffset.OffsetType type;
    private final float value;

    public VastTimeOffset(VastTimeOffset.OffsetType type, float value) {
        super();
        this.type = type;
        this.value = value;
    }

    public final VastTimeOffset.OffsetType getType() {
        return this.type;
    }

    public final float getValue() {
        return this.value;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        t.h(dest, "dest");
        VastTimeOffset.OffsetType type = this.type;
        dest.writeInt(type != null ? type.ordinal() : -1);

        dest.writeFloat(this.value);
    }

    /**
     * Types are parcelled by ordinal, so adding a constant at the end keeps existing parcels
     * readable, while inserting or reordering constants shifts the types they decode to.
     */
    public enum OffsetType {
        MILLISECONDS,
        PERCENTS,
        POSITION
    }
}
