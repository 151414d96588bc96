package org.dalrevan.leafpic.fragments;

import android.support.v4.app.Fragment;

import org.dalrevan.leafpic.data.Album;
import org.dalrevan.leafpic.interfaces.MediaClickListener;

public class RvMediaFragment extends Fragment {

    private MediaClickListener listener;

    public static RvMediaFragment newInstance(Album album) {
        return new RvMediaFragment();
    }

    public void setMediaClickListener(MediaClickListener listener) {
        this.listener = listener;
    }

    public boolean onBackPressed() {
        return false;
    }
}
