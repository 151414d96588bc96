/*
 * Callback receiving the album, its media list and the tapped index.
 */
package org.dalrevan.leafpic.interfaces;

import org.dalrevan.leafpic.data.Album;
import org.dalrevan.leafpic.data.Media;

import java.util.ArrayList;

public interface MediaClickListener {
    void onMediaClick(Album album, ArrayList<Media> media, int position);
}
