/*
 * Contract for drag-and-drop moves and swipe dismissals on list adapters.
 */
package com.talnolix.android.simplenote;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
