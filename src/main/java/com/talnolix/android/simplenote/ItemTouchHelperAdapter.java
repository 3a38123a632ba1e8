package com.talnolix.android.simplenote;

/**
 * Contract for adapters whose rows can be reordered by dragging or dismissed by swiping.
 */
public interface ItemTouchHelperAdapter {
    abstract void onItemMove(int fromPosition, int toPosition);
    abstract void onItemDismiss(int position);
}
