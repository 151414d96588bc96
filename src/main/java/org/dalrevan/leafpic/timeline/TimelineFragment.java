package org.dalrevan.leafpic.timeline;

import android.support.v4.app.Fragment;

import org.dalrevan.leafpic.data.Album;

public class TimelineFragment extends Fragment {

    public static TimelineFragment newInstance(Album album) {
        return new TimelineFragment();
    }
}
