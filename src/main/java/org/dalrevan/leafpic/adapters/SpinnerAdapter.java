package org.dalrevan.leafpic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import org.dalrevan.leafpic.util.Spinner;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter implements Filterable {

    private ArrayList<Spinner> items = new ArrayList<>();

    public SpinnerAdapter(Context context) {
    }

    public void setSearchable(boolean searchable) {
    }

    public void setItems(ArrayList<Spinner> items) {
        this.items = items;
    }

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
        return null;
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
