package com.dordeno.camdy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is shared to a friend (the title and page link of a video or topic). It travels between
 * screens as an intent extra ("contact_share_extension"); the chat sends it as a text message.
 */
public class HXMsgExtension implements Parcelable {

    public final String title;
    public final String url;

    public HXMsgExtension(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Creator<HXMsgExtension> CREATOR = new Creator<HXMsgExtension>() {
        @Override
        public HXMsgExtension createFromParcel(Parcel source) {
            return new HXMsgExtension(source.readString(), source.readString());
        }

        @Override
        public HXMsgExtension[] newArray(int size) {
            return new HXMsgExtension[size];
        }
    };
}
