package org.dalrevan.leafpic.timeline;

import android.content.Context;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import gallery.quickpic.lite.art.gallery.R;

import org.dalrevan.leafpic.data.Album;
import org.dalrevan.leafpic.data.Media;
import org.dalrevan.leafpic.fragments.RvMediaFragment;
import org.dalrevan.leafpic.interfaces.MediaClickListener;

/**
 * The album's media grouped by day, newest first, each day under a header with its date. Taps go
 * to the host activity as MediaClickListener. No selection mode here: back leaves the timeline.
 */
public class TimelineFragment extends RvMediaFragment {

    public static TimelineFragment newInstance(Album album) {
        return withAlbum(new TimelineFragment(), album);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setMediaClickListener((MediaClickListener) context);
    }

    @Override
    protected List<?> load() {
        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);
        List<Object> list = new ArrayList<>();
        String day = null;
        super.load();
        for (Media medium : media) {
            String date = format.format(new Date(medium.getDate()));
            if (!date.equals(day))
                list.add(day = date);
            list.add(medium);
        }
        return list;
    }

    @Override
    protected boolean selectable() {
        return false;
    }

    @Override
    protected String title() {
        return getString(R.string.timeline_toolbar_title);
    }
}
