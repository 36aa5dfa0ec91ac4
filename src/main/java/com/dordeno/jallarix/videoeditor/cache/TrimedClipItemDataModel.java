/*
 * Carries one trimmed clip across a Parcel. Field order and encoding in writeToParcel must match
 * the Parcel constructor exactly, so a field added to one must be added to the other at the same
 * point.
 */
package com.dordeno.jallarix.videoeditor.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordeno.jallarix.common.model.Range;

/**
 * A clip picked for the storyboard: its source file, the range used of it, and how it was trimmed
 * or exported. The Parcel constructor reads the fields in the order writeToParcel writes them.
 */
public class TrimedClipItemDataModel implements Parcelable {
    /**
     * A raw Creator; the class creating the objects lives in its own file.
     */
    public static final Parcelable.Creator CREATOR = new TrimedClipItemDataModelCreator();

    public String mRawFilePath;
    public String mExportPath;
    public Range mRangeInRawVideo;
    public int mRotate = 0;
    public long mThumbKey = 0;
    public boolean isExported = false;
    public boolean bCrop = false;
    public boolean bCropFeatureEnable = false;

    public TrimedClipItemDataModel() {
    }

    public TrimedClipItemDataModel(Parcel in) {
        mRawFilePath = in.readString();
        mExportPath = in.readString();
        // A flag int says whether a range follows: 0 means mRangeInRawVideo stays null and no
        // range ints were written; otherwise position, then time length, are read.
        if (in.readInt() != 0) {
            int position = in.readInt();
            mRangeInRawVideo = new Range(position, in.readInt());
        }
        mRotate = in.readInt();
        mThumbKey = in.readLong();
        // Booleans travel as ints, with 1 for true and any non-zero read back as true.
        isExported = in.readInt() != 0;
        bCrop = in.readInt() != 0;
        bCropFeatureEnable = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRawFilePath);
        dest.writeString(mExportPath);
        // For a null range only the 0 flag is written. A range at position 1000 with length 3000
        // writes 1, 1000, 3000.
        dest.writeInt(mRangeInRawVideo != null ? 1 : 0);
        if (mRangeInRawVideo != null) {
            dest.writeInt(mRangeInRawVideo.getmPosition());
            dest.writeInt(mRangeInRawVideo.getmTimeLength());
        }
        dest.writeInt(mRotate);
        dest.writeLong(mThumbKey);
        dest.writeInt(isExported ? 1 : 0);
        dest.writeInt(bCrop ? 1 : 0);
        dest.writeInt(bCropFeatureEnable ? 1 : 0);
    }
}
