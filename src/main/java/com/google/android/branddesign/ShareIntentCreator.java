package com.google.android.branddesign;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a ShareIntent from a parcel by looping over field headers until end. Field ids 1 and 2
 * fill the two ints, id 3 the Intent, and any other id is skipped. Absent fields stay 0 and null.
 */
public final class ShareIntentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field1 = 0;
        int field2 = 0;
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                field1 = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    intent = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                }
            } else {
                field2 = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ShareIntent(field1, field2, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ShareIntent[size];
    }
}
