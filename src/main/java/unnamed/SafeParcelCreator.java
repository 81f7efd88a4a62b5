/*
 * Rebuilds an ei2 from a SafeParcel-encoded Parcel. It validates the object header, reads fields
 * by id until the object's end position and skips ids it does not know. Fields absent from the
 * parcel keep 0 or null.
 */
package unnamed;

import ads_mobile_sdk.ei2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SafeParcelCreator implements android.os.Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int firstInt = 0;
		int secondInt = 0;
		String firstString = null;
		String secondString = null;
		int thirdInt = 0;

		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			int fieldId = SafeParcelReader.getFieldId(header);
			// Ids 1 and 2 are ints, 3 and 4 strings, and 5 an int.
			if(fieldId != 1) {
				if(fieldId != 2) {
					if(fieldId != 3) {
						if(fieldId != 4) {
							if(fieldId != 5) {
								SafeParcelReader.skipUnknownField(parcel, header);
							} else {
								thirdInt = SafeParcelReader.readInt(parcel, header);
							}
						} else {
							secondString = SafeParcelReader.createString(parcel, header);
						}
					} else {
						firstString = SafeParcelReader.createString(parcel, header);
					}
				} else {
					secondInt = SafeParcelReader.readInt(parcel, header);
				}
			} else {
				firstInt = SafeParcelReader.readInt(parcel, header);
			}
		}

		SafeParcelReader.ensureAtEnd(parcel, end);
		// Field 5 is passed third, ahead of both strings.
		ei2 result = new ei2(firstInt, secondInt, thirdInt, firstString, secondString);
		return result;
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new ei2[size];
	}
}
