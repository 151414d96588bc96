package org.dalrevan.leafpic.data;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * A folder of the external storage that holds pictures or videos, found by file extension. A
 * folder with a ".nomedia" file is a hidden album. The album with an empty path stands for every
 * medium of every (not hidden) album. The file reads are slow on a big storage: call getAlbums and
 * getMedia off the main thread.
 */
public class Album implements Parcelable {

    private static final String MEDIA_NAME = ".*\\.(jpe?g|png|gif|webp|bmp|heic|mp4|3gp|mkv|webm)";

    private final String path;
    private ArrayList<Media> media = new ArrayList<>();

    public Album(String path) {
        this.path = path;
    }

    public static Album getAllMediaAlbum() {
        return new Album("");
    }

    public boolean isAllMedia() {
        return path.isEmpty();
    }

    public String getName() {
        return new File(path).getName();
    }

    /** Hidden albums only when hidden is true, the others otherwise; sorted by name. */
    public static ArrayList<Album> getAlbums(boolean hidden) {
        ArrayList<Album> albums = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), hidden, albums);
        Collections.sort(albums, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return albums;
    }

    private static void collect(File dir, boolean hidden, ArrayList<Album> albums) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        Album album = new Album(dir.getPath());
        if (!album.getMedia().isEmpty() && new File(dir, ".nomedia").exists() == hidden)
            albums.add(album);
        for (File file : files)
            if (file.isDirectory())
                collect(file, hidden, albums);
    }

    /** Reads the album's media again, newest first. */
    public ArrayList<Media> getMedia() {
        ArrayList<Media> list = new ArrayList<>();
        if (isAllMedia()) {
            for (Album album : getAlbums(false))
                list.addAll(album.media);
        } else {
            File[] files = new File(path).listFiles();
            for (File file : files == null ? new File[0] : files)
                if (file.isFile() && file.getName().toLowerCase(Locale.ENGLISH).matches(MEDIA_NAME))
                    list.add(new Media(file));
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getDate(), a.getDate()));
        media = list;
        return list;
    }

    /** The media as last read by getMedia. */
    public int getCount() {
        return media.size();
    }

    public Media getCover() {
        return media.isEmpty() ? null : media.get(0);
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
