package com.dordeno.camdy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extension attached to a chat message when something is shared to a friend. It travels between
 * screens as an intent extra ("contact_share_extension"); it carries no fields yet.
 */
public class HXMsgExtension implements Parcelable {

    public HXMsgExtension() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<HXMsgExtension> CREATOR = new Creator<HXMsgExtension>() {
        @Override
        public HXMsgExtension createFromParcel(Parcel source) {
            return new HXMsgExtension();
        }

        @Override
        public HXMsgExtension[] newArray(int size) {
            return new HXMsgExtension[size];
        }
    };
}
