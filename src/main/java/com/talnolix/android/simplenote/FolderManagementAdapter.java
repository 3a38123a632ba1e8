/*
 * Backs the folder management list: a RecyclerView of categories followed by one footer row, where
 * each row can be renamed or deleted and the order changed by drag and drop. Items are appended
 * through addItem, and the adapter methods map positions 0 to size-1 to categories and position
 * size to the footer. Tapping a row opens a rename dialog that checks TB_CATEGORY_BSC for
 * duplicate names before writing. The delete area opens a confirmation that marks the category and
 * its notes deleted, then has the activity in FolderManagementActivity.mContext rebuild its
 * screen, and the context captured in onCreateViewHolder is shared by the toast, keyboard and
 * dialog code.
 */
package com.talnolix.android.simplenote;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class FolderManagementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    /* 카테고리 데이터를 담음 */
    private ArrayList<TdsCategory> arrayList = new ArrayList<TdsCategory>();

    private final int TYPE_HEADER = 0;          //  Header 값 지정
    private final int TYPE_ITEM = 1;            //  기본 값 지정
    private final int TYPE_FOOTER = 2;          // Footer 값 지정

    /**
     * Only the exact value "Dark" selects the dark colors from Common; any other value selects the
     * light ones.
     */
    String color0;
    /**
     * Set in onCreateViewHolder and used by every dialog, toast and keyboard helper, so those only
     * work once a view has been created.
     */
    Context context;

    /**
     * Starts with an empty list, so until addItem is called getItemCount reports only the footer.
     */
    public FolderManagementAdapter(String color0) {
        this.color0 = color0;
    }

    //required for drag and drop
    @Override
    public void onItemDismiss(int position) {

    }

    // Create new views. This is invoked by the layout manager.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The footer gets its own layout with a theme background; every other view type becomes an
        // editable category row.
        if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_ffffff, parent, false);
            LinearLayout linearLayout_bg = view.findViewById(R.id.xml_footer_layout);
            if(color0.equals("Dark")) {
                linearLayout_bg.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            }else {
                linearLayout_bg.setBackgroundColor(Color.parseColor(Common.memoBColor));
            }
            return new FooterViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_management_listview, parent, false);
        return new ViewHolder(view);
    }


    // Replace the contents of a view. This is invoked by the layout manager.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data to bind; category rows always have a position below
        // arrayList.size().
        if (holder instanceof  FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder)holder;
        } else{
            ViewHolder itemHolder = (ViewHolder) holder;

            // Get the data model based on position
            TdsCategory tdsCategory = arrayList.get(position);

            // These bind-time colors replace the grey filter that the ViewHolder constructor puts
            // on the delete icon, since binding always follows creation.
            if(color0.equals("Dark")){
                itemHolder.xml_category_name_layout.setBackgroundResource(R.drawable.selector_dark_category2);
                itemHolder.xml_category_name.setTextColor(Color.parseColor(Common.memoDarkTColor));
                itemHolder.xml_category_note_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
                itemHolder.xml_delete_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
            }else{
                itemHolder.xml_category_name_layout.setBackgroundResource(R.drawable.selector_common);
                itemHolder.xml_category_name.setTextColor(Color.parseColor(Common.memoTColor));
                itemHolder.xml_category_note_cnt.setTextColor(Color.parseColor(Common.memoTColor));
                itemHolder.xml_delete_icon.setColorFilter(Color.parseColor(Common.memoTColor));
            }

            // Set item views based on your views and data model
            itemHolder.xml_category_name.setText(tdsCategory.get_category_name());
            // Converted to text first, because an int passed to setText is treated as a resource
            // id.
            itemHolder.xml_category_note_cnt.setText(Integer.toString(tdsCategory.get_note_cnt()));
        }
    }


    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The extra slot is the footer; for example, five categories give 6, with the footer at
        // position 5.
        return arrayList.size()+1;
    }

    // model에서 아이템을 추가하는 메서드
    public void addItem(int v_reg_sqno, String v_category_name, int v_sort_sq, String v_lock_yn, int v_note_cnt) {

        // 카테고리 정보 설정
        TdsCategory item = new TdsCategory();
        // Besides name and count, the item keeps sort order and lock flag, though binding only
        // shows name and count; like any append here, the adapter is not notified.
        item.set_reg_sqno(v_reg_sqno);
        item.set_category_name(v_category_name);
        item.set_sort_sq(v_sort_sq);
        item.set_lock_yn(v_lock_yn);
        item.set_note_cnt(v_note_cnt);

        // 아이템을 ArrayList에 추가
        arrayList.add(item);
    }

    // 지정한 위치(i)에 있는 데이터 리턴
    public TdsCategory getItem(int i) {
        // Only valid for category positions; the footer index arrayList.size() is out of range.
        return arrayList.get(i) ;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A drop on the footer slot is clamped to the last category, so 4 categories turn a target
        // of 4 into 3.
        if (toPosition == arrayList.size()){
            toPosition = toPosition - 1;
        }
        // Repeated neighbour swaps move the item step by step; moving from 3 to 0 swaps (3,2),
        // (2,1) and (1,0), so the item lands at 0 and the others shift up one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(arrayList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(arrayList, i, i - 1);
            }
        }
        // Reports the clamped target so the view and the list agree.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot right after the last category is the footer.
        if (position == arrayList.size()){
            return TYPE_FOOTER;
        }else {
            return TYPE_ITEM;
        }
    }


    /**
     * Wires both row actions once, at creation; each handler looks up the current adapter position
     * when it fires.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout xml_category_name_layout;
        TextView xml_category_name;
        TextView xml_category_note_cnt;
        LinearLayout xml_delete_layout;
        ImageView xml_delete_icon;

        public ViewHolder(View itemView) {
            super(itemView);

            // Define click listener for the ViewHolder's View

            xml_category_name_layout = itemView.findViewById(R.id.xml_category_name_layout);
            xml_category_name = itemView.findViewById(R.id.xml_category_name);
            xml_category_note_cnt = itemView.findViewById(R.id.xml_category_note_cnt);
            xml_delete_layout = itemView.findViewById(R.id.xml_delete_layout);
            xml_delete_icon = itemView.findViewById(R.id.xml_delete_icon);
            // Only a starting tint, because onBindViewHolder sets the theme color on this icon
            // afterwards.
            xml_delete_icon.setColorFilter(Color.parseColor("#585858"));

            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Clicks during layout changes, when the position is NO_POSITION, are ignored.
                    int pos = getAdapterPosition();
                    if(pos != RecyclerView.NO_POSITION){

                        // tdsCategory and pos are captured here and reused by the save handler
                        // when the button is pressed.
                        final TdsCategory tdsCategory = arrayList.get(pos);
                        AlertDialog.Builder inputBuilder = new AlertDialog.Builder(context);

                        // custom dialog layout
                        LinearLayout layout = new LinearLayout(context);
                        final EditText xml_category_name_edit = new EditText(context);
                        xml_category_name_edit.setMaxLines(2);
                        xml_category_name_edit.setFocusableInTouchMode(true);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // These margins are in pixels, not dp.
                        params.setMargins(40,40,40,10);
                        layout.addView(xml_category_name_edit,params);
                        // Without cancel on back or outside touch, only Save or Cancel closes the
                        // dialog.
                        inputBuilder.setCancelable(false);
                        inputBuilder.setView(layout);

                        // The field is focused and the keyboard toggled before the dialog shows,
                        // and the field is prefilled from the row's current label with the cursor
                        // after its last character.
                        xml_category_name_edit.requestFocus();
                        toggleKeyboardDialog(xml_category_name_edit);
                        xml_category_name_edit.setText(xml_category_name.getText().toString());
                        xml_category_name_edit.setSelection(xml_category_name_edit.length());

                        inputBuilder.setPositiveButton(context.getString(R.string.button_save), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //editText값 가져오기
                                String category_name = xml_category_name_edit.getText().toString();
                                // An empty name stops here, before the database is opened.
                                if(category_name.isEmpty()){
                                    return;
                                }
                                DBHelper dbHelper = new DBHelper(context);
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                // Counts non-deleted categories with exactly this name, with the
                                // name bound as a parameter. The edited category is counted too,
                                // so saving its unchanged name also reports a duplicate.
                                Cursor cursor = db.rawQuery("SELECT COUNT(*)  FROM TB_CATEGORY_BSC A WHERE A.CATEGORY_NAME = ?   AND A.DEL_YN = 'N'", new String[]{category_name});
                                cursor.moveToFirst();

                                // COUNT(*) always returns one row, so reading column 0 after
                                // moveToFirst is defined.
                                int chk_cnt = cursor.getInt(0);
                                cursor.close();
                                // On a duplicate the database is closed before returning, just as
                                // it is after the update below.
                                if(chk_cnt != 0) {
                                    showToast(context.getString(R.string.category_same_category_exist));
                                    db.close();
                                    return;
                                }

                                // Only the name is bound; the integer sequence number is
                                // concatenated into the WHERE clause.
                                db.execSQL("UPDATE TB_CATEGORY_BSC   SET CATEGORY_NAME = ? WHERE REG_SQNO = " + tdsCategory.get_reg_sqno(), new String[]{category_name});
                                db.close();

                                // The in-memory item and the visible label are changed directly,
                                // so the row shows the new name without an adapter notification or
                                // a reload.
                                arrayList.get(pos).set_category_name(category_name);
                                xml_category_name.setText(category_name);
                                dialog.dismiss();
                            }
                        });
                        inputBuilder.setNegativeButton(context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        inputBuilder.setTitle(context.getString(R.string.menu_eidt_folder));
                        inputBuilder.show();
                    }
                }
            });

            // Returns early on NO_POSITION, and otherwise asks for confirmation before changing
            // anything.
            xml_delete_layout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION){
                        return;
                    }
                    final TdsCategory tdsCategory = arrayList.get(pos);
                    AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(context);

                    deleteBuilder.setPositiveButton(context.getString(R.string.button_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion is a soft delete: the category row and every note whose
                            // CATEGORY_REG_SQNO matches get DEL_YN = 'Y', and the notes also get
                            // DEL_DTM from Common.getCurrentDateTime(). Nothing is removed from
                            // arrayList here; after the database is closed, the activity held in
                            // FolderManagementActivity.mContext is asked to run initView, setTheme
                            // and setListviewData, in that order.
                            DBHelper dbHelper = new DBHelper(context);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();

                            db.execSQL("UPDATE TB_CATEGORY_BSC   SET DEL_YN = 'Y' WHERE REG_SQNO = " + tdsCategory.get_reg_sqno());
                            db.execSQL("UPDATE TB_NOTE_DTL   SET DEL_YN = 'Y'     , DEL_DTM = ? WHERE CATEGORY_REG_SQNO = " + tdsCategory.get_reg_sqno(),new String[]{Common.getCurrentDateTime()});
                            db.close();

                            ((FolderManagementActivity)FolderManagementActivity.mContext).initView();
                            ((FolderManagementActivity)FolderManagementActivity.mContext).setTheme();
                            ((FolderManagementActivity)FolderManagementActivity.mContext).setListviewData();

                            dialog.dismiss();
                        }
                    });
                    deleteBuilder.setNegativeButton(context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    deleteBuilder.setTitle(context.getString(R.string.category_delete_confirm));
                    deleteBuilder.setMessage(context.getString(R.string.category_delete_confirm_details));
                    deleteBuilder.show();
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

    private void showToast(String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Hides the soft keyboard for the window that holds the given view, found through its window
     * token.
     */
    public void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    public void showKeyboard(View view){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }
    /**
     * The view argument is not used: toggleSoftInput with SHOW_FORCED flips the keyboard for
     * whatever has focus, here the rename field focused just before the call, and a toggle closes
     * the keyboard if it is already open.
     */
    public void toggleKeyboardDialog(View view){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
