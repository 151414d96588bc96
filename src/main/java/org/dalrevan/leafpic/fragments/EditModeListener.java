/*
 * Callback the host activity implements so GridFragment can report selection mode and its counts.
 */
package org.dalrevan.leafpic.fragments;

import android.view.View;

public interface EditModeListener {
    void onEditModeChanged(boolean editMode, int selectedItemsSize, int totalCount, View.OnClickListener onBackClick, String title);

    void onItemsSelected(int selectedItemsSize, int totalCount);
}
