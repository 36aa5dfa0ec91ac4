package com.dordeno.camdy.component.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter over a list of T whose rows all come from one layout. A row's holder is made once
 * by onCreateViewHolder and kept in the row's tag; onBindViewHolder fills it for each item.
 */
public abstract class BaseAdapter<T, VH> extends android.widget.BaseAdapter {

    private final Context context;
    private final int layoutId;
    private List<T> data;

    public BaseAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Keeps the list itself, not a copy; call notifyDataSetChanged to show changes.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = onCreateViewHolder(convertView, getItemViewType(position));
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        onBindViewHolder(holder, getItem(position));
        return convertView;
    }

    public abstract VH onCreateViewHolder(View view, int viewType);

    public abstract void onBindViewHolder(VH holder, T data);
}
