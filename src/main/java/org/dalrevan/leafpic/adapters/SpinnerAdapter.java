/*
 * Adapts a list of Spinner entries to rows that each show a name, and as a Filterable narrows them
 * by a query. setItems makes the given list both the full set and the shown set. The filter always
 * searches the full set and replaces only the shown set, so getCount, getItem and getSpinnerItem
 * follow the latest filter result.
 */
package org.dalrevan.leafpic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import gallery.quickpic.lite.art.gallery.R;

import org.dalrevan.leafpic.util.Spinner;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The choices of a picker dialog. While searchable, the filter keeps the choices whose name
 * contains the query, ignoring case.
 */
public class SpinnerAdapter extends BaseAdapter implements Filterable {

    private final LayoutInflater inflater;
    private boolean searchable;
    /**
     * allItems is the source the filter searches; items is what the rows show.
     */
    private ArrayList<Spinner> allItems = new ArrayList<>();
    private ArrayList<Spinner> items = new ArrayList<>();

    public SpinnerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    public void setItems(ArrayList<Spinner> items) {
        // Both fields point at the caller's own list until a filter result replaces items with a
        // new list.
        allItems = items;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Positions count in the filtered list: after filtering "ca" over Cat, Dog and Car, position 1
     * is Car.
     */
    public Spinner getSpinnerItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_spinner, parent, false);
        ((TextView) convertView.findViewById(R.id.tvSpinnerName)).setText(items.get(position).name);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<Spinner> found = new ArrayList<>();
                // A null query becomes empty, which every name contains, so all items pass.
                // Locale.ROOT makes lower-casing give the same result in every locale.
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                for (Spinner item : allItems)
                    if (!searchable || item.name.toLowerCase(Locale.ROOT).contains(query))
                        found.add(item);
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                items = (ArrayList<Spinner>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
