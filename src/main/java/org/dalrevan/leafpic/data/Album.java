package org.dalrevan.leafpic.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {

    private final String path;

    public Album(String path) {
        this.path = path;
    }

    public static Album getAllMediaAlbum() {
        return new Album("");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in.readString());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
