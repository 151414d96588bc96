package org.dalrevan.leafpic.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A picture or video file, Parcelable for the intents MainActivity sends. (Serializable too would
 * make MainActivity's putExtra of one medium ambiguous.)
 */
public class Media implements Parcelable {

    private final String path;
    private final long date;

    public Media(String path, long date) {
        this.path = path;
        this.date = date;
    }

    public Media(File file) {
        this(file.getPath(), file.lastModified());
    }

    public File getFile() {
        return new File(path);
    }

    public String getName() {
        return getFile().getName();
    }

    /** Last modified, in milliseconds. */
    public long getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(date);
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in.readString(), in.readLong());
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
