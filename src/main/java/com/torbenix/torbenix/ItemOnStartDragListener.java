package com.torbenix.torbenix;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemOnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
