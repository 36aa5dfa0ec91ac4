/*
 * Parcelable creator that rebuilds DanmuItem objects from a Parcel; the untyped interface methods
 * forward to typed helpers that return a DanmuItem or a DanmuItem array.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.os.Parcel;
import android.os.Parcelable;

final class DanmuItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newItemArray(i);
    }

    public DanmuItem createItem(Parcel parcel) {
        return new DanmuItem(parcel);
    }

    public DanmuItem[] newItemArray(int i) {
        // Elements start out null and are filled in by whoever reads the parcel.
        return new DanmuItem[i];
    }
}
