/*
 * Generic background-loaded grid. onCreateView builds a RecyclerView whose span lookup makes
 * String items fill a whole row, then calls reload. reload sets the span count from columns(),
 * runs load() on a new thread and posts the result to show() on the main thread. show replaces the
 * items, drops the selection and reports emptiness and selection-off to the host activity. The
 * items list, the selected set and the adapter are shared by the click handlers, toggle and
 * onBackPressed; subclasses only supply loading, views, binding, taps and titles.
 */
package org.dalrevan.leafpic.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A grid of items read from the storage on a background thread; String items are full-width
 * headers. The host activity is the EditModeListener and NothingToShowListener: a long press starts
 * selection mode ("N/M" in the toolbar), a tap then toggles items, and back clears it.
 */
public abstract class GridFragment extends Fragment {

    protected final ArrayList<Object> items = new ArrayList<>();
    /**
     * Items are matched by equals and hashCode, so a non-empty set is what selection mode means
     * throughout this class.
     */
    private final HashSet<Object> selected = new HashSet<>();
    private RecyclerView recyclerView;

    /** Runs on a background thread. */
    protected abstract List<?> load();

    protected abstract int columns();

    protected abstract View newItemView(ViewGroup parent);

    protected abstract void bind(View view, Object item);

    protected abstract void onItemClick(Object item);

    /** The toolbar title outside selection mode. */
    protected abstract String title();

    /**
     * Subclasses return false to make long presses do nothing.
     */
    protected boolean selectable() {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A span count of 1 is only a starting value; reload sets the real column count before any
        // items arrive.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header spans the whole row: with 3 columns it takes 3 cells, while each other
                // item takes 1.
                return items.get(position) instanceof String ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new Adapter());
        reload();
        return recyclerView;
    }

    protected void reload() {
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(columns());
        Handler main = new Handler(Looper.getMainLooper());
        // Each call starts its own thread; if two loads overlap, the show posted last decides what
        // is shown.
        new Thread(() -> {
            List<?> list = load();
            main.post(() -> show(list));
        }).start();
    }

    private void show(List<?> list) {
        // A load that finishes after the view was destroyed is dropped, so it never touches a gone
        // RecyclerView or activity.
        if (getView() == null)
            return;
        items.clear();
        items.addAll(list);
        // The old selection may refer to objects that are no longer in the list, so it is reset
        // with every load.
        selected.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        ((NothingToShowListener) getActivity()).onNothingToShowChanged(items.isEmpty());
        ((EditModeListener) getActivity()).onEditModeChanged(false, 0, items.size(), null, title());
    }

    private void toggle(Object item) {
        // The state before the toggle is needed to tell whether selection mode started, ended or
        // stayed.
        boolean wasEditing = !selected.isEmpty();
        if (!selected.remove(item))
            selected.add(item);
        recyclerView.getAdapter().notifyDataSetChanged();
        EditModeListener listener = (EditModeListener) getActivity();
        // Going from 0 to 1 selected, or from 1 to 0, reports a mode change with a back handler;
        // otherwise only counts. With 10 items, a first long press gives onEditModeChanged(true,
        // 1, 10, back, title), and a second item gives onItemsSelected(2, 10).
        if (wasEditing != !selected.isEmpty())
            listener.onEditModeChanged(!wasEditing, selected.size(), items.size(), v -> onBackPressed(), title());
        else
            listener.onItemsSelected(selected.size(), items.size());
    }

    /** Clears selection mode; false when it was off. */
    public boolean onBackPressed() {
        // Returning false lets the host activity handle back itself when nothing is selected.
        if (selected.isEmpty())
            return false;
        selected.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        ((EditModeListener) getActivity()).onEditModeChanged(false, 0, items.size(), null, title());
        return true;
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks headers and 0 grid items; onCreateViewHolder relies on these exact
            // values.
            return items.get(position) instanceof String ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = viewType == 0 ? newItemView(parent) : new TextView(parent.getContext());
            // Padding is in pixels, so headers look smaller on denser screens.
            if (viewType == 1)
                view.setPadding(24, 24, 24, 8);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            if (item instanceof String) {
                ((TextView) holder.itemView).setText((String) item);
                return;
            }
            bind(holder.itemView, item);
            // Alpha is set on every bind because recycled views still carry the last item's state.
            holder.itemView.setAlpha(selected.contains(item) ? 0.5f : 1f);
            holder.itemView.setOnClickListener(v -> {
                // Outside selection mode a tap opens the item; inside it, the tap toggles the
                // item.
                if (selected.isEmpty())
                    onItemClick(item);
                else
                    toggle(item);
            });
            holder.itemView.setOnLongClickListener(v -> {
                if (selectable())
                    toggle(item);
                // When not selectable, returning false leaves the long press unconsumed.
                return selectable();
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
