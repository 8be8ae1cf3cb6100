// Stands in for Section of the library io.github.luizgrp.sectionedrecyclerviewadapter (not served by any registry).
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only item and header views exist here; the library's Section also has a footer and loading,
 * failed and empty states.
 */
public abstract class Section {
    private final SectionParameters parameters;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    public View getItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(parameters.itemResourceId, parent, false);
    }

    View getHeaderView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(parameters.headerResourceId, parent, false);
    }

    boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }
}
