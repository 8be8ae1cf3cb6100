// Stands in for SectionedRecyclerViewAdapter of the library io.github.luizgrp.sectionedrecyclerviewadapter (not served by any registry).
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections sit in a plain list with no string tags, and each gets just two view types, header and
 * item, whereas the library keeps more per section for its footer and states.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    public Section getSectionForPosition(int position) {
        return sections.get(locate(position)[0]);
    }

    public void notifyHeaderChangedInSection(Section section) {
        int position = 0;
        for (int i = 0; sections.get(i) != section; i++) {
            position += sections.get(i).getSectionItemsTotal();
        }
        notifyItemChanged(position);
    }

    public void notifyAllItemsChangedInSection(Section section) {
        int position = section.hasHeader() ? 1 : 0;
        for (int i = 0; sections.get(i) != section; i++) {
            position += sections.get(i).getSectionItemsTotal();
        }
        notifyItemRangeChanged(position, section.getContentItemsTotal());
    }

    // {section index, position inside that section, its header (if any) being 0}
    private int[] locate(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int total = sections.get(i).getSectionItemsTotal();
            if (position < total) {
                return new int[]{i, position};
            }
            position -= total;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    // view type = section index * 2, plus 1 for an item (not the header)
    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        boolean header = sections.get(at[0]).hasHeader() && at[1] == 0;
        return at[0] * 2 + (header ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        if (viewType % 2 == 0) {
            return section.getHeaderViewHolder(section.getHeaderView(parent));
        }
        return section.getItemViewHolder(section.getItemView(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        Section section = sections.get(at[0]);
        if (!section.hasHeader()) {
            section.onBindItemViewHolder(holder, at[1]);
        } else if (at[1] == 0) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, at[1] - 1);
        }
    }
}
