/*
 * Shows a category picker dialog: it colors its views from two theme arguments, reads the three
 * fixed categories (rows 1, 2 and 3 of TB_CATEGORY_BSC) with their note counts, and fills a
 * FolderAdapter with every other non-deleted category. Tapping a fixed row reports an id and name
 * through CategoryDialogListener and closes the dialog. FolderAdapter gets the same listener and
 * this dialog. The add button inserts a category row and appends it to the adapter, and the edit
 * button opens FolderManagementActivity. Long-press dragging reorders rows, and ItemMoveCallback
 * writes the new order to SORT_SQ when a drag ends.
 */
package com.talnolix.android.simplenote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Although this class is a View.OnClickListener, onCreate wires every button through its own
 * anonymous listener instead of through this class.
 */
public class FolderDialog extends Dialog implements View.OnClickListener {

    Button xml_button_close;
    LinearLayout xml_add_layout, xml_edit_layout, xml_first_linearlayout, xml_button_close_layout;
    RelativeLayout xml_category_title_layout, xml_listview_layout;
    LinearLayout xml_all_category_layout, xml_bookmark_category_layout, xml_basic_category_layout;
    TextView xml_all_category, xml_bookmark_category, xml_basic_category, xml_all_category_cnt, xml_bookmark_category_cnt, xml_basic_category_cnt;
    ImageView xml_category_line1, xml_category_line2, xml_category_line3, xml_category_line4;
    /**
     * Receives picks from the three fixed rows and is passed on to FolderAdapter; calling
     * categoryDialogEvent on a null listener would throw on the first tap.
     */
    private CategoryDialogListener onCategoryDialogListener;
    Context context;
    Activity activity;
    /**
     * Only the exact value "1" shows the all and bookmark rows and the basic count; any other
     * value hides them. A null value throws in onCreate, where equals is called on it.
     */
    String callDs;
    String listviewFooterYN = "N";
    FolderAdapter adapter;
    RecyclerView xml_recyclerview;
    /**
     * Theme name: exactly "Dark" selects the dark palette, and any other value selects the light
     * one.
     */
    String color0;
    /**
     * Accent color for Color.parseColor. The value "#FFFFFF" falls back to Common's title bar and
     * button colors, and any unparseable string throws IllegalArgumentException in the light
     * theme.
     */
    String color1;

    public FolderDialog(@NonNull Context context, Activity activity, String color0, String color1, String callDs, CategoryDialogListener onCategoryDialogListener) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.color0 = color0;
        this.color1 = color1;
        this.callDs = callDs;
        this.onCategoryDialogListener = onCategoryDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.folder_dialog);

        xml_recyclerview = findViewById(R.id.xml_recyclerview);
        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_category_title_layout = findViewById(R.id.xml_category_title_layout);
        xml_all_category_layout = findViewById(R.id.xml_all_category_layout);
        xml_all_category = findViewById(R.id.xml_all_category);
        xml_all_category_cnt = findViewById(R.id.xml_all_category_cnt);
        xml_bookmark_category_layout = findViewById(R.id.xml_bookmark_category_layout);
        xml_bookmark_category = findViewById(R.id.xml_bookmark_category);
        xml_bookmark_category_cnt = findViewById(R.id.xml_bookmark_category_cnt);
        xml_basic_category_layout = findViewById(R.id.xml_basic_category_layout);
        xml_basic_category = findViewById(R.id.xml_basic_category);
        xml_basic_category_cnt = findViewById(R.id.xml_basic_category_cnt);
        xml_listview_layout = findViewById(R.id.xml_listview_layout);
        xml_button_close = findViewById(R.id.xml_button_close);
        xml_button_close_layout = findViewById(R.id.xml_button_close_layout);
        xml_add_layout = findViewById(R.id.xml_add_layout);
        xml_edit_layout = findViewById(R.id.xml_edit_layout);
        xml_category_line1 = findViewById(R.id.xml_category_line1);
        xml_category_line2 = findViewById(R.id.xml_category_line2);
        xml_category_line3 = findViewById(R.id.xml_category_line3);
        xml_category_line4 = findViewById(R.id.xml_category_line4);

        // The dark branch hardcodes greys and Common.memoDarkTColor; color1 is ignored here, so
        // the accent only matters in the light theme.
        if(color0.equals("Dark")){
            xml_first_linearlayout.setBackgroundColor(Color.parseColor("#2E2E2E"));
            xml_listview_layout.setBackgroundColor(Color.parseColor("#2E2E2E"));
            xml_category_title_layout.setBackgroundColor(Color.parseColor("#262626"));
            xml_button_close.setBackgroundColor(Color.parseColor("#4A4A4A"));
            xml_all_category_layout.setBackgroundColor(Color.parseColor("#2E2E2E"));
            xml_all_category.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_all_category_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_bookmark_category_layout.setBackgroundColor(Color.parseColor("#2E2E2E"));
            xml_bookmark_category.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_bookmark_category_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_basic_category_layout.setBackgroundColor(Color.parseColor("#2E2E2E"));
            xml_basic_category.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_basic_category_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_button_close_layout.setBackgroundColor(Color.parseColor("#2E2E2E"));
            xml_category_line1.setBackgroundColor(Color.parseColor("#585858"));
            xml_category_line2.setBackgroundColor(Color.parseColor("#383838"));
            xml_category_line3.setBackgroundColor(Color.parseColor("#383838"));
            xml_category_line4.setBackgroundColor(Color.parseColor("#383838"));
        }else{
            xml_first_linearlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            xml_listview_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // A plain white accent would hide the title bar and close button against the white
            // body, so the defaults from Common are used in that case only.
            if( color1.equals("#FFFFFF") ) {
                xml_category_title_layout.setBackgroundColor(Color.parseColor(Common.titleBarColor));
                xml_button_close.setBackgroundColor(Color.parseColor(Common.buttonColor));
            }else{
                xml_category_title_layout.setBackgroundColor(Color.parseColor(color1));
                xml_button_close.setBackgroundColor(Color.parseColor(color1));
            }
            xml_all_category_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            xml_all_category.setTextColor(Color.parseColor(Common.memoTColor));
            xml_all_category_cnt.setTextColor(Color.parseColor(Common.memoTColor));
            xml_bookmark_category_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            xml_bookmark_category.setTextColor(Color.parseColor(Common.memoTColor));
            xml_bookmark_category_cnt.setTextColor(Color.parseColor(Common.memoTColor));
            xml_basic_category_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            xml_basic_category.setTextColor(Color.parseColor(Common.memoTColor));
            xml_basic_category_cnt.setTextColor(Color.parseColor(Common.memoTColor));
            xml_button_close_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            xml_category_line1.setBackgroundColor(Color.parseColor("#FFFFFF"));
            xml_category_line2.setBackgroundColor(Color.parseColor("#F2F2F2"));
            xml_category_line3.setBackgroundColor(Color.parseColor("#F2F2F2"));
            xml_category_line4.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }

        // Hiding the layouts also hides their click targets, so with callDs other than "1" only
        // the basic row and the custom list can be picked.
        if(callDs.equals("1")){
            xml_all_category_layout.setVisibility(View.VISIBLE);
            xml_bookmark_category_layout.setVisibility(View.VISIBLE);
            xml_basic_category_cnt.setVisibility(View.VISIBLE);
        }else{
            xml_all_category_layout.setVisibility(View.GONE);
            xml_bookmark_category_layout.setVisibility(View.GONE);
            xml_basic_category_cnt.setVisibility(View.GONE);
        }

        // The adapter must exist before the cursor loop below calls addItem on it, and before the
        // add dialog can append to it.
        adapter = new FolderAdapter(color0, callDs, onCategoryDialogListener, this);
        DBHelper dbHelper = new DBHelper(getContext());
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();

        // Each fixed-row read calls moveToFirst and getString without checking the result, so rows
        // 1, 2 and 3 must exist. An empty cursor makes getString throw.
        Cursor tempCursor = sqlite.rawQuery("SELECT CATEGORY_NAME " +
                " FROM TB_CATEGORY_BSC WHERE REG_SQNO = 1" +
                "", null);
        tempCursor.moveToFirst();
        xml_all_category.setText(tempCursor.getString(0));
        tempCursor.close();

        // Counts non-deleted page-0 notes whose category is a non-deleted row other than 1. Notes
        // whose category is deleted or missing from TB_CATEGORY_BSC drop out of the join. For
        // example, five live notes, one of them in a deleted category, show 4.
        tempCursor = sqlite.rawQuery("SELECT COUNT(*) " +
                " FROM TB_NOTE_DTL A INNER JOIN TB_CATEGORY_BSC B " +
                "   ON A.CATEGORY_REG_SQNO = B.REG_SQNO " +
                "  AND B.DEL_YN = 'N' " +
                "  AND B.REG_SQNO <> 1 " +
                "WHERE A.VIEWPAGER_DS = '0' " +
                "  AND A.DEL_YN = 'N'" +
                "", null
        );
        tempCursor.moveToFirst();
        xml_all_category_cnt.setText(Integer.toString(tempCursor.getInt(0)));
        tempCursor.close();

        tempCursor = sqlite.rawQuery("SELECT CATEGORY_NAME " +
                " FROM TB_CATEGORY_BSC WHERE REG_SQNO = 2" +
                "", null);
        tempCursor.moveToFirst();
        xml_bookmark_category.setText(tempCursor.getString(0));
        tempCursor.close();

        // There is no join here, so a bookmarked note counts even when its category is deleted.
        // Only VIEWPAGER_DS, BOOKMARK_YN and DEL_YN filter it.
        tempCursor = sqlite.rawQuery("SELECT COUNT(*) " +
                " FROM TB_NOTE_DTL A WHERE A.VIEWPAGER_DS = '0' " +
                "  AND A.BOOKMARK_YN = 'Y' " +
                "  AND A.DEL_YN = 'N'" +
                "", null
        );
        tempCursor.moveToFirst();
        xml_bookmark_category_cnt.setText(Integer.toString(tempCursor.getInt(0)));
        tempCursor.close();


        tempCursor = sqlite.rawQuery("SELECT CATEGORY_NAME " +
                " FROM TB_CATEGORY_BSC WHERE REG_SQNO = 3" +
                "", null);
        tempCursor.moveToFirst();
        xml_basic_category.setText(tempCursor.getString(0));
        tempCursor.close();

        // Counts page-0 live notes in category 3 only, and only while row 3 itself has DEL_YN =
        // 'N'.
        tempCursor = sqlite.rawQuery("SELECT COUNT(*) " +
                " FROM TB_NOTE_DTL A INNER JOIN TB_CATEGORY_BSC B " +
                "   ON A.CATEGORY_REG_SQNO = B.REG_SQNO " +
                "  AND B.DEL_YN = 'N' " +
                "  AND B.REG_SQNO = 3 " +
                "WHERE A.VIEWPAGER_DS = '0' " +
                "  AND A.DEL_YN = 'N'" +
                "", null
        );
        tempCursor.moveToFirst();
        xml_basic_category_cnt.setText(Integer.toString(tempCursor.getInt(0)));
        tempCursor.close();

        // The LEFT OUTER JOIN keeps categories with no notes, and COUNT(B.REG_SQNO) gives them 0.
        // The note filters sit in the ON clause so that they do not drop those rows. The fixed
        // rows 1 to 3 are excluded because they have their own layouts above.
        Cursor cursor = sqlite.rawQuery("SELECT A.REG_SQNO, A.CATEGORY_NAME, COUNT(B.REG_SQNO) AS NOTE_CNT " +
                " FROM TB_CATEGORY_BSC A " +
                " LEFT OUTER JOIN TB_NOTE_DTL B " +
                "   ON A.REG_SQNO = B.CATEGORY_REG_SQNO " +
                "  AND B.VIEWPAGER_DS = '0' " +
                "  AND B.DEL_YN = 'N' " +
                "WHERE A.DEL_YN = 'N' " +
                "  AND A.REG_SQNO NOT IN (1,2,3) " +
                "GROUP BY A.REG_SQNO, A.CATEGORY_NAME " +
                "ORDER BY A.SORT_SQ, A.REG_SQNO" +
                "", null
        );
        // Rows arrive by SORT_SQ, then REG_SQNO, which breaks ties; the adapter keeps that order,
        // and clearView later writes it back.
        while (cursor.moveToNext()) {
            adapter.addItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2));

        }
        cursor.close();
        // The adapter holds the copied values, not the cursor, so the connection can close before
        // the list is attached.
        sqlite.close();
        xml_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        xml_recyclerview.setAdapter(adapter);

        // Attaching the helper is what makes long-press dragging work. ItemMoveCallback reads the
        // outer adapter field, so that field must be set before any drag.
        ItemTouchHelper.Callback callback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(xml_recyclerview);

        xml_all_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBHelper dbHelper = new DBHelper(FolderDialog.this.getContext());
                SQLiteDatabase sqlite = dbHelper.getWritableDatabase();

                Cursor tempCursor = sqlite.rawQuery("SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO = 1", null);
                tempCursor.moveToFirst();

                // Row 1 reports id 0, while rows 2 and 3 report their own numbers. The name is
                // read again on each tap, so the name passed is the one stored at tap time, not at
                // dialog creation.
                onCategoryDialogListener.categoryDialogEvent(0, tempCursor.getString(0));
                tempCursor.close();
                sqlite.close();
                // Dismissing comes after the callback and after closing the connection, so the
                // listener runs while this dialog is still showing.
                dismiss();
            }
        });

        xml_bookmark_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBHelper dbHelper = new DBHelper(FolderDialog.this.getContext());
                SQLiteDatabase sqlite = dbHelper.getWritableDatabase();

                Cursor tempCursor = sqlite.rawQuery("SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO = 2", null);
                tempCursor.moveToFirst();

                onCategoryDialogListener.categoryDialogEvent(2, tempCursor.getString(0));
                tempCursor.close();
                sqlite.close();
                dismiss();
            }
        });

        xml_basic_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBHelper dbHelper = new DBHelper(FolderDialog.this.getContext());
                SQLiteDatabase sqlite = dbHelper.getWritableDatabase();

                Cursor tempCursor = sqlite.rawQuery("SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO = 3", null);
                tempCursor.moveToFirst();

                onCategoryDialogListener.categoryDialogEvent(3, tempCursor.getString(0));
                tempCursor.close();
                sqlite.close();
                dismiss();
            }
        });

        xml_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The input dialog is built in code: a LinearLayout wraps one EditText with 40 px
                // margins on three sides and 10 px at the bottom, limited to three lines.
                AlertDialog.Builder builder = new AlertDialog.Builder(FolderDialog.this.getContext());
                LinearLayout linearLayout = new LinearLayout(getContext());
                final EditText xml_category_name_edit = new EditText(getContext());
                xml_category_name_edit.setMaxLines(3);
                xml_category_name_edit.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(40, 40, 40, 10);
                linearLayout.addView(xml_category_name_edit, layoutParams);

                builder.setView(linearLayout);

                // Focus and the forced keyboard toggle run before show(), so the keyboard opens as
                // the dialog appears.
                xml_category_name_edit.requestFocus();
                toggleKeyboardDialog(xml_category_name_edit);

                builder.setPositiveButton(getContext().getString(R.string.button_add), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String name = xml_category_name_edit.getText().toString();
                        // An empty name inserts nothing; the AlertDialog button still closes the
                        // dialog. A name of only spaces is not empty and passes this check.
                        if(name.isEmpty()) return;
                        DBHelper dbHelper = new DBHelper(FolderDialog.this.getContext());
                        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
                        // The duplicate check is an exact, bound-parameter comparison against live
                        // categories only, so a deleted category's name can be reused.
                        Cursor tempCursor = sqlite.rawQuery(
                                "SELECT COUNT(*) " +
                                        " FROM TB_CATEGORY_BSC A " +
                                        "WHERE A.CATEGORY_NAME = ? " +
                                        "  AND A.DEL_YN = 'N'" +
                                        "", new String[]{name});
                        tempCursor.moveToFirst();
                        if( tempCursor.getInt(0) !=0){
                            showToast(getContext().getString(R.string.category_same_category_exist));
                            tempCursor.close();
                            sqlite.close();
                            return;
                        }
                        tempCursor.close();
                        // Both maxima include deleted rows. For example, a largest SORT_SQ of 5
                        // and a largest REG_SQNO of 7 give the new row SORT_SQ 6, and the adapter
                        // entry gets id 8.
                        tempCursor = sqlite.rawQuery("SELECT MAX(SORT_SQ), MAX(REG_SQNO) FROM TB_CATEGORY_BSC", null);
                        tempCursor.moveToFirst();
                        int sort = tempCursor.getInt(0) + 1;
                        int rno = tempCursor.getInt(1) + 1;
                        tempCursor.close();
                        // REG_SQNO is left out of the insert, so the database assigns it. The
                        // adapter receives the computed rno from the query above, not a value read
                        // back from this insert.
                        sqlite.execSQL("INSERT INTO TB_CATEGORY_BSC (CATEGORY_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES (?,?,'N','N')", new String[]{name, Integer.toString(sort)});
                        sqlite.close();
                        // The new item starts with a note count of 0. Setting the layout manager
                        // and adapter again makes the list redraw with the appended row.
                        adapter.addItem(rno, name, 0);
                        xml_recyclerview.setLayoutManager(new LinearLayoutManager(context));
                        xml_recyclerview.setAdapter(adapter);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getContext().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setTitle(getContext().getString(R.string.category_add_category));
                builder.show();
            }
        });

        xml_edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog closes before the management screen starts, so it is not left open
                // behind that activity.
                dismiss();
                Intent intent = new Intent(activity, FolderManagementActivity.class);
                FolderDialog.this.activity.startActivity(intent);
            }
        });

        xml_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Dismisses only when the clicked view is the recycler view itself; any other view id does
     * nothing beyond the log line.
     */
    @Override
    public void onClick(View view) {
        Log.i("aaa", "333");
        if (view.getId() == R.id.xml_recyclerview) {
            dismiss();
        }
    }

    /**
     * Connects ItemTouchHelper gestures to the adapter through ItemTouchHelperAdapter. When a drag
     * ends, it saves the row order to the database.
     */
    public class ItemMoveCallback extends ItemTouchHelper.Callback {

        private final ItemTouchHelperAdapter itemTouchHelperAdapter;

        public ItemMoveCallback(ItemTouchHelperAdapter itemTouchHelperAdapter) {
            this.itemTouchHelperAdapter = itemTouchHelperAdapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Vertical drag only, and none for the footer. With swipe flags 0, onSwiped is never
            // triggered.
            final int dragFlags = viewHolder instanceof FolderAdapter.FooterViewHolder ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Each step of a drag moves one position in the adapter. Returning true tells
            // ItemTouchHelper the move was accepted, so the drag continues from the target
            // position.
            itemTouchHelperAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            // Kept to satisfy the abstract Callback. Because swiping is disabled in
            // getMovementFlags and isItemViewSwipeEnabled, it does not run.
            itemTouchHelperAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }

        /**
         * Runs once a dragged row is dropped. It opens a connection and, for every adapter
         * position from 0 to getItemCount() - 2, updates the category whose REG_SQNO matches the
         * item at that position. The last adapter position is never written.
         */
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            DBHelper dbHelper = new DBHelper(FolderDialog.this.context);
            SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
            for(int i = 0; i < adapter.getItemCount() -1; i++) {
                sqlite.execSQL("UPDATE TB_CATEGORY_BSC " +
                        "   SET SORT_SQ = " + i + "3 " +
                        "WHERE REG_SQNO = " + adapter.getItem(i).get_reg_sqno()
                );
            }
            sqlite.close();
        }

        /**
         * Returning true lets a long press on any row start a drag, with no separate handle view;
         * getMovementFlags still blocks the footer.
         */
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        /**
         * Together with swipe flags of 0, this keeps rows from being swiped away.
         */
        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
    }

    /**
     * Callers get the id chosen in the tap handlers (0, 2 or 3 for the fixed rows) and the
     * category name read from TB_CATEGORY_BSC at tap time.
     */
    public interface CategoryDialogListener {
        void categoryDialogEvent(int rno, String name);
    }


    /**
     * Uses the context passed to the constructor rather than getContext(); both are used elsewhere
     * in this class.
     */
    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests focus first, because showSoftInput acts on the view that has focus; the flags value
     * 0 asks for the keyboard without forcing it.
     */
    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * The view is used only to take focus. toggleSoftInput with SHOW_FORCED flips the keyboard
     * state, so if the keyboard is already up this call hides it instead of showing it.
     */
    public void toggleKeyboardDialog(View view){
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


}
