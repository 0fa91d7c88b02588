/*
 * Makes a stateless object passable through an Android Parcel: writing adds nothing, and reading
 * back builds a new empty instance.
 */
package com.mivorio.dev672710.app698372;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {

        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so outside code gets instances only through CREATOR.
     */
    private AudioItem(){}


}
