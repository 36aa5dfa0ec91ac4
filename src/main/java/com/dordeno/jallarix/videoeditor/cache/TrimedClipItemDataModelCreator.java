package com.dordeno.jallarix.videoeditor.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Parcelable.Creator that delegates to TrimedClipItemDataModel's Parcel constructor. That
 * constructor must read fields in the order they were written.
 */
final class TrimedClipItemDataModelCreator implements Parcelable.Creator {

    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return newModel(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public Object[] newArray(int size) {
        return newModelArray(size);
    }

    public TrimedClipItemDataModel newModel(Parcel in) {
        return new TrimedClipItemDataModel(in);
    }

    /**
     * Every entry starts as null, as the newArray contract requires.
     */
    public TrimedClipItemDataModel[] newModelArray(int size) {
        return new TrimedClipItemDataModel[size];
    }

}
