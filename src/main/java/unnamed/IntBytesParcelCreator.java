/*
 * Rebuilds a ts0 from a SafeParcel-encoded Parcel. Field 1 is read as an int and field 2 as a byte
 * array, and any other field is skipped, so unknown fields do not break reading.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntBytesParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the end position of this object's data. The loop reads
        // field headers until the parcel position reaches that end.
        int iValidateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        byte[] bArrCreateByteArray = null;
        // These defaults are kept when a field is absent: 0 for the int and null for the bytes.
        int iReadInt = 0;
        while (parcel.dataPosition() < iValidateObjectHeader) {
            int iReadHeader = SafeParcelReader.readHeader(parcel);
            int iFieldId = SafeParcelReader.getFieldId(iReadHeader);
            if (iFieldId == 1) {
                iReadInt = SafeParcelReader.readInt(parcel, iReadHeader);
            } else if (iFieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, iReadHeader);
            } else {
                bArrCreateByteArray = SafeParcelReader.createByteArray(parcel, iReadHeader);
            }
        }
        // Checks that reading stopped exactly at the recorded end, and throws otherwise.
        SafeParcelReader.ensureAtEnd(parcel, iValidateObjectHeader);
        return new ads_mobile_sdk.ts0(iReadInt, bArrCreateByteArray);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ads_mobile_sdk.ts0[i];
    }
}
