/*
 * Checks that a VastTimeOffset written to a Parcel and read back through its CREATOR keeps its
 * offset type and float value, including when the type is null.
 */
package com.quarilin.ads.video.parser.offset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VastTimeOffsetTest {

    /**
     * Writes the offset into a fresh Parcel and reads it back through the public CREATOR, as the
     * framework would.
     */
    private static VastTimeOffset roundTrip(VastTimeOffset offset) {
        Parcel parcel = Parcel.obtain();
        offset.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, createFromParcel would begin reading
        // after the data just written.
        parcel.setDataPosition(0);
        return (VastTimeOffset) VastTimeOffset.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void parcelRoundTripKeepsTypeAndValue() {
        VastTimeOffset read = roundTrip(new VastTimeOffset(VastTimeOffset.OffsetType.POSITION, 2.5f));
        assertEquals(VastTimeOffset.OffsetType.POSITION, read.getType());
        assertEquals(2.5f, read.getValue(), 0f);
    }

    @Test
    public void parcelRoundTripWithoutType() {
        // A null type must survive the round trip as null, so the parcel format has to encode a
        // missing type.
        VastTimeOffset read = roundTrip(new VastTimeOffset(null, 0.25f));
        assertNull(read.getType());
        assertEquals(0.25f, read.getValue(), 0f);
    }
}
