package com.torbenix.torbenix;

public interface ItemTouchHelperAdapter {

    //Called to notify the adapter about item dismissal
    void onItemDismiss(int position);

    //Called to notify the adapter about item movement
    boolean onItemMove(int fromPosition, int toPosition);
}
