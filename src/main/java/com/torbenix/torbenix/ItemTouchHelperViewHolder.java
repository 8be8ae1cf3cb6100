package com.torbenix.torbenix;

public interface ItemTouchHelperViewHolder {
    //Called when the ItemTouchHelper first registers an item as being moved or swiped. Implementations should update the item view to indicate it's active state
    void onItemSelected();

    // Called when ItemTouchHelper has completed the move or swipe, and the active item state should be cleared.
    void onItemClear();
}
