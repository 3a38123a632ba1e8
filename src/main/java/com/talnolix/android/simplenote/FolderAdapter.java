/*
 * Feeds a RecyclerView with a list of categories followed by one extra footer row, so the user can
 * pick a category inside a FolderDialog. Callers fill the list through addItem, and the layout
 * manager then calls getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder.
 * Tapping a row hands that row's sequence number and name to the listener and then dismisses the
 * dialog. onItemMove reorders the in-memory list for drag and drop, and the color0 and callDs
 * strings given at construction choose dark or light colors and whether note counts show.
 */
package com.talnolix.android.simplenote;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter{

    /* 카테고리 데이터를 담음 */
    private ArrayList<TdsCategory> arrayList = new ArrayList<TdsCategory>();

    private final int TYPE_HEADER = 0;          //  Header 값 지정
    private final int TYPE_ITEM = 1;            //  기본 값 지정
    private final int TYPE_FOOTER = 2;          // Footer 값 지정

    /**
     * Compared with "Dark" in onCreateViewHolder and onBindViewHolder; any other value, including
     * a different letter case, gets the light colors, and a null value would throw on equals.
     */
    String color0;
    /**
     * Captured from the parent in onCreateViewHolder, so showToast only has a context after the
     * first view has been created.
     */
    Context context;
    /**
     * Only the exact value "1" shows the note count on each row; anything else hides it.
     */
    String callDs;

    /**
     * Used by the row click handler: the listener receives the chosen category, and then this
     * dialog is dismissed.
     */
    FolderDialog.CategoryDialogListener onCategoryDialogListener;
    FolderDialog folderDialog;

    //required for drag and drop
    @Override
    public void onItemDismiss(int position) {

    }
    /**
     * The list starts empty, and until addItem is called getItemCount still reports 1 for the
     * footer.
     */
    public FolderAdapter(String color0, String callDs, FolderDialog.CategoryDialogListener onCategoryDialogListener, FolderDialog folderDialog) {
        this.color0 = color0;
        this.callDs = callDs;
        this.onCategoryDialogListener = onCategoryDialogListener;
        this.folderDialog = folderDialog;
    }

    // Create new views. This is invoked by the layout manager.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The footer is inflated from its own layout and painted to match the theme; every other
        // view type gets a category row.
        if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_ffffff65, parent, false);
            LinearLayout linearLayout_bg = view.findViewById(R.id.xml_footer_layout);
            if(color0.equals("Dark")) {
                linearLayout_bg.setBackgroundColor(Color.parseColor("#2E2E2E"));
            }else {
                linearLayout_bg.setBackgroundColor(Color.parseColor(Common.memoBColor));
            }
            return new FooterViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_listview, parent, false);
        return new ViewHolder(view);
    }


    // Replace the contents of a view. This is invoked by the layout manager.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer carries no data, so only category rows are bound, and their position is
        // always below arrayList.size() because the footer takes index size.
        if (holder instanceof  FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder)holder;
        } else{
            ViewHolder itemHolder = (ViewHolder) holder;

            // Get the data model based on position
            TdsCategory tdsCategory = arrayList.get(position);

            if(color0.equals("Dark")){
                itemHolder.xml_category_name_layout.setBackgroundResource(R.drawable.selector_dark_category);
                itemHolder.xml_category_name.setTextColor(Color.parseColor("#F2F2F2"));
                itemHolder.xml_note_cnt.setTextColor(Color.parseColor("#F2F2F2"));
            }else{
                itemHolder.xml_category_name_layout.setBackgroundResource(R.drawable.selector_common);
                itemHolder.xml_category_name.setTextColor(Color.parseColor("#424242"));
                itemHolder.xml_note_cnt.setTextColor(Color.parseColor("#424242"));
            }

            if(callDs.equals("1")){
                itemHolder.xml_note_cnt.setVisibility(View.VISIBLE);
            }else{
                itemHolder.xml_note_cnt.setVisibility(View.GONE);
            }

            // Set item views based on your views and data model
            itemHolder.xml_category_name.setText(tdsCategory.get_category_name());
            // The count is turned into text first, because passing an int straight to setText
            // would be read as a string resource id.
            itemHolder.xml_note_cnt.setText(Integer.toString(tdsCategory.get_note_cnt()));
        }
    }


    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One more than the list size leaves room for the footer; for example, three categories
        // give a count of 4, with the footer at position 3.
        return arrayList.size()+1;
    }

    // model에서 아이템을 추가하는 메서드
    public void addItem(int v_reg_sqno, String v_category_name, int v_note_cnt) {

        // 카테고리 정보 설정
        TdsCategory item = new TdsCategory();
        // The item is appended without notifying the adapter, so items added after the list is on
        // screen only appear once the adapter is notified.
        item.set_reg_sqno(v_reg_sqno);
        item.set_category_name(v_category_name);
        item.set_note_cnt(v_note_cnt);

        // 아이템을 ArrayList에 추가
        arrayList.add(item);
    }

    // 지정한 위치(i)에 있는 데이터 리턴
    public TdsCategory getItem(int i) {
        // Indexes the category list directly, so the footer position (arrayList.size()) is out of
        // range here.
        return arrayList.get(i) ;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A drop onto the footer slot is clamped to the last category; with 4 categories, a target
        // of 4 becomes 3.
        if (toPosition == arrayList.size()){
            toPosition = toPosition - 1;
        }
        // Adjacent swaps carry the dragged item one step at a time: a move from 1 to 3 swaps (1,2)
        // and then (2,3), which leaves the item at 3 and shifts the two items in between down by
        // one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(arrayList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(arrayList, i, i - 1);
            }
        }
        // The notification uses the clamped target, so the view matches the list.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == arrayList.size()){
            return TYPE_FOOTER;
        }else {
            return TYPE_ITEM;
        }
    }


    /**
     * Holds one category row's views; the click listener is set once here and reads the position
     * at click time, so it stays correct after moves.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout xml_category_name_layout;
        TextView xml_category_name;
        TextView xml_note_cnt;

        public ViewHolder(View itemView) {
            super(itemView);

            // Define click listener for the ViewHolder's View

            xml_category_name_layout = itemView.findViewById(R.id.xml_category_name_layout);
            xml_category_name = itemView.findViewById(R.id.xml_category_name);
            xml_note_cnt = itemView.findViewById(R.id.xml_note_cnt);

            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION while the row is being removed or the
                    // data is changing, and a click is ignored then.
                    int pos = getAdapterPosition();
                    if(pos != RecyclerView.NO_POSITION){
                        TdsCategory tdsCategory = arrayList.get(pos);
                        onCategoryDialogListener.categoryDialogEvent(tdsCategory.get_reg_sqno(), tdsCategory.get_category_name());
                        // The listener is called before the dismiss, so it gets the choice while
                        // the dialog still exists.
                        folderDialog.dismiss();
                    }
                }
            });
        }
    }

    // 풋터 뷰 홀더 추가
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Relies on context having been set by onCreateViewHolder.
     */
    private void showToast(String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
