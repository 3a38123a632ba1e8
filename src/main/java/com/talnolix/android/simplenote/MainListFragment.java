/*
 * Shows the live notes (VIEWPAGER_DS '0') of one folder from the app's SQLite tables in a
 * ListView, under a folder bar, with a bottom banner ad and a floating add button. onCreateView
 * reads the saved default folder into whereCategoryNo and wires every listener; onResume calls
 * setTheme to load color0..color2, shows the folder name and calls setListviewData, which rebuilds
 * a new MainListAdapter from queries after each data change. A long press switches choiceMode from
 * "S" to "M", and the copy, move, share and delete bars then act on the ListView's checked
 * positions. The static MainActivity.mContext is cast to reach that activity's pager, toolbar and
 * folder label.
 */
package com.talnolix.android.simplenote;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainListFragment extends Fragment {

    /**
     * Static reference set to this in onCreateView, so it points at the instance whose view was
     * created last.
     */
    public static MainListFragment mContext;
    ListView xml_listview;
    LinearLayout xml_first_linearlayout;
    FrameLayout xml_frame_layout;
    LinearLayout xml_select_category_layout;
    LinearLayout xml_category_name_layout;
    TextView xml_category_name;
    TextView xml_category_memo_cnt;
    ImageView xml_drop_down_icon;
    RelativeLayout xml_insert_btn_layout;
    ImageView xml_insert_btn;
    LinearLayout xml_multichoice_layout;
    LinearLayout xml_multichoice_delete_layout;
    LinearLayout xml_multichoice_share_layout;
    LinearLayout xml_multichoice_move_layout;
    LinearLayout xml_multichoice_copy_layout;
    ImageView xml_multichoice_delete_icon;
    ImageView xml_multichoice_share_icon;
    ImageView xml_multichoice_move_icon;
    ImageView xml_multichoice_copy_icon;
    TextView xml_multichoice_cnt;
    LinearLayout xml_swiping_layout;
    LinearLayout xml_check_all_layout;
    ImageView xml_checkbox;
    ImageView xml_checkbox_checked;
    CheckBox xml_check_all;
    TextView xml_basym_memo_cnt;
    TextView xml_basym_memo_cnt_percent;
    LinearLayout xml_basym_memo_cnt_layout;
    LinearLayout xml_category_edit_layout;
    ImageView xml_line_1;
    ImageView xml_line_2;
    TextView xml_no_data;

    RelativeLayout xml_relative_layout;
    View xml_rootview;
    /**
     * Stays "N" until setListviewData attaches the footer for the first time, then "Y", so
     * repeated reloads never add a second footer to the same ListView.
     */
    String listviewFooterYN = "N";
    /**
     * First visible row saved before a note is opened or the add dialog is shown, plus one when it
     * is not zero (first visible 5 is stored as 6), and passed to setSelection in onResume.
     */
    int listviewPosition = 0;


    /**
     * Built in code in onCreateView and placed at the bottom of xml_relative_layout instead of
     * being declared in the layout.
     */
    private AdView adView;

    /**
     * Reused for each folder picker; mode "1" is passed when choosing the shown folder and "2"
     * when choosing a copy or move target.
     */
    FolderDialog folderDialog;
    MainAddDialog mainAddDialog;

    /**
     * Filled by setTheme from TB_SET_BSC; color0 equal to "Dark" selects the dark palette, and
     * color1 is also parsed as a color for the add button.
     */
    String color0;
    String color1;
    String color2;
    /**
     * Folder filter used by every list, count and check-all query: rows whose CATEGORY_REG_SQNO
     * equals it, every folder when it is 0, and bookmarked notes as well when it is 2.
     */
    int whereCategoryNo;
    String whereColorNo;
    String memoCategoryName;
    /**
     * Folder picked last in the folder dialog; onActivityResult copies it into whereCategoryNo and
     * memoCategoryName only for a result with passwordYN "Y".
     */
    int choiceCategoryNo;
    String choiceCategoryName;

    SharedPreferences sharedPref;
    /**
     * Read in onResume from the "SN_prefs" preferences, with "N" when the key is absent.
     */
    String integratedPassword;

    /**
     * "S" means a tap opens the note; "M" means taps and long presses toggle selection; every path
     * that clears the selection puts it back to "S".
     */
    String choiceMode = "S";
    /**
     * Count of rows marked in multi-select mode, shown as "choiceCnt/total" where total is the
     * text of xml_category_memo_cnt; the share builder uses it to tell the last selected title.
     */
    int choiceCnt = 0;

    /**
     * Replaced with a new instance on every setListviewData call, so position-based lookups always
     * refer to the list loaded last.
     */
    MainListAdapter adapter;

    public MainListFragment(){

    }

    /**
     * whereCategoryNo set here is overwritten in onCreateView by the saved
     * SETTING_DEFAULT_CATEGORY.
     */
    public MainListFragment(String colorNo, int categoryNo){
        whereColorNo = colorNo;
        whereCategoryNo = categoryNo;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Set before any listener runs so the static reference is valid as soon as the view
        // exists.
        mContext = this;

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        xml_rootview = inflater.inflate(R.layout.main_list_fragment, container, false);

        xml_listview = xml_rootview.findViewById(R.id.xml_listview);
        xml_first_linearlayout = xml_rootview.findViewById(R.id.xml_first_linearlayout);
        xml_frame_layout = xml_rootview.findViewById(R.id.xml_frame_layout);
        xml_select_category_layout = xml_rootview.findViewById(R.id.xml_select_category_layout);
        xml_category_name_layout = xml_rootview.findViewById(R.id.xml_category_name_layout);
        xml_category_name = xml_rootview.findViewById(R.id.xml_category_name);
        xml_category_memo_cnt = xml_rootview.findViewById(R.id.xml_category_memo_cnt);
        xml_drop_down_icon = xml_rootview.findViewById(R.id.xml_drop_down_icon);
        xml_insert_btn_layout = xml_rootview.findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn = xml_rootview.findViewById(R.id.xml_insert_btn);
        xml_multichoice_layout = xml_rootview.findViewById(R.id.xml_multichoice_layout);
        xml_multichoice_delete_layout = xml_rootview.findViewById(R.id.xml_multichoice_delete_layout);
        xml_multichoice_share_layout = xml_rootview.findViewById(R.id.xml_multichoice_share_layout);
        xml_multichoice_move_layout = xml_rootview.findViewById(R.id.xml_multichoice_move_layout);
        xml_multichoice_copy_layout  = xml_rootview.findViewById(R.id.xml_multichoice_copy_layout);
        xml_multichoice_delete_icon = xml_rootview.findViewById(R.id.xml_multichoice_delete_icon);
        xml_multichoice_share_icon = xml_rootview.findViewById(R.id.xml_multichoice_share_icon);
        xml_multichoice_move_icon = xml_rootview.findViewById(R.id.xml_multichoice_move_icon);
        xml_multichoice_copy_icon = xml_rootview.findViewById(R.id.xml_multichoice_copy_icon);
        xml_multichoice_cnt = xml_rootview.findViewById(R.id.xml_multichoice_cnt);
        xml_swiping_layout = xml_rootview.findViewById(R.id.xml_swiping_layout);
        xml_check_all_layout = xml_rootview.findViewById(R.id.xml_check_all_layout);
        xml_checkbox = xml_rootview.findViewById(R.id.xml_checkbox);
        xml_checkbox_checked = xml_rootview.findViewById(R.id.xml_checkbox_checked);
        xml_check_all = xml_rootview.findViewById(R.id.xml_check_all);
        xml_basym_memo_cnt = xml_rootview.findViewById(R.id.xml_basym_memo_cnt);
        xml_basym_memo_cnt_percent = xml_rootview.findViewById(R.id.xml_basym_memo_cnt_percent);
        xml_basym_memo_cnt_layout = xml_rootview.findViewById(R.id.xml_basym_memo_cnt_layout);
        xml_category_edit_layout = xml_rootview.findViewById(R.id.xml_category_edit_layout);
        xml_line_1 = xml_rootview.findViewById(R.id.xml_line_1);
        xml_line_2 = xml_rootview.findViewById(R.id.xml_line_2);
        xml_no_data = xml_rootview.findViewById(R.id.xml_no_data);
        xml_relative_layout = xml_rootview.findViewById(R.id.xml_relative_layout);




        // The default folder is read once per view creation; moveToFirst is unchecked, so a
        // missing SETTING_DEFAULT_CATEGORY row makes getString throw, and a non-numeric value
        // makes parseInt throw NumberFormatException.
        DBHelper mHelper = new DBHelper(getContext());
        SQLiteDatabase db = mHelper.getWritableDatabase();

        Cursor c1 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_CATEGORY'", null);
        c1.moveToFirst();
        whereCategoryNo = Integer.parseInt(c1.getString(0));

        c1.close();
        db.close();


        //배너광고
        adView = new AdView(getContext());
        // Width spans the parent and the view is pinned to the bottom and centered; loadBanner
        // then sizes it from the screen width and starts the request.
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));//배너 광고 ID
	    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    adView.setLayoutParams(adParams);
        xml_relative_layout.addView(adView);
        loadBanner();





        //메모탭 처음 생성될때
        SharedPreferences pref = getActivity().getSharedPreferences("SN_prefs", Activity.MODE_PRIVATE);
        // The swipe hint shows only while "swiping_noti" is "N"; commit writes "Y" synchronously,
        // so later view creations hide it as long as that value stays "Y".
        SharedPreferences.Editor editor = pref.edit();
        if(pref.getString("swiping_noti", "N").equals("N")){
            xml_swiping_layout.setVisibility(View.VISIBLE);
            editor.putString("swiping_noti", "Y");
            editor.commit();
        }else{
            xml_swiping_layout.setVisibility(View.GONE);
        }

        // Tapping the hint hides it and moves MainActivity's pager to page 1.
        xml_swiping_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xml_swiping_layout.setVisibility(View.GONE);
                ((MainActivity)MainActivity.mContext).viewPager.setCurrentItem(1);
            }
        });



        //카테고리 클릭
        xml_category_name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In the callback the picked folder becomes the saved default in TB_SET_BSC and
                // the current filter, both this bar and MainActivity's label show its name, the
                // list reloads and the check-all control is drawn unchecked.
                folderDialog = new FolderDialog(getContext(), getActivity() , color0, color1, "1", new FolderDialog.CategoryDialogListener() {
                    @Override
                    public void categoryDialogEvent(int category_reg_sqno, String category_name) {
                        choiceCategoryNo = category_reg_sqno;
                        choiceCategoryName = category_name;

                        DBHelper mHelper = new DBHelper(getContext());
                        SQLiteDatabase db = mHelper.getWritableDatabase();
                        // The folder number is an int, so concatenating it yields a plain numeric
                        // literal in the UPDATE.
                        db.execSQL("UPDATE TB_SET_BSC " +
                                "  SET KEY_VAL = '"+ choiceCategoryNo +"'" +
                                " WHERE KEY_NM = 'SETTING_DEFAULT_CATEGORY'");
                        db.close();

                        whereCategoryNo = choiceCategoryNo;
                        memoCategoryName = choiceCategoryName;
                        xml_category_name.setText(memoCategoryName);
                        ((MainActivity)MainActivity.mContext).xml_category_name.setText(memoCategoryName);

                        setListviewData();
                        //전체 체크박스 해제
                        xml_check_all.setChecked(false);
                        xml_checkbox.setVisibility(View.VISIBLE);
                        xml_checkbox_checked.setVisibility(View.GONE);

                    }
                });

                // The keyboard is kept hidden when the folder dialog opens, and the window resizes
                // if an input inside it later raises the keyboard.
                folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                folderDialog.show();
            }
        });








        //카테고리 추가 버튼
        xml_category_edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The add-folder prompt is built in code: one EditText of up to three lines inside
                // a LinearLayout, with 40-pixel side and top margins.
                final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                LinearLayout linearLayout = new LinearLayout(getContext());
                final EditText xml_category_name_edit = new EditText(getContext());
                xml_category_name_edit.setMaxLines(3);
                xml_category_name_edit.setFocusableInTouchMode(true);

                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp0.setMargins(40,40,40,10);
                linearLayout.addView(xml_category_name_edit, lp0);

                alert.setView(linearLayout);
                xml_category_name_edit.requestFocus();
                // toggleKeyboardDialog forces the soft keyboard up for the new field; called while
                // it is already shown, the toggle hides it instead.
                toggleKeyboardDialog(xml_category_name_edit);

                alert.setPositiveButton(getString(R.string.button_add), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String category_name = xml_category_name_edit.getText().toString();
                        // An empty name inserts nothing and leaves the current folder unchanged.
                        if(category_name.isEmpty()){
                            return;
                        }

                        SQLiteDatabase tds_db = new DBHelper(getContext()).getWritableDatabase();
                        // The name is bound as a parameter and compared exactly against folders
                        // with DEL_YN 'N', so a deleted folder's name can be reused.
                        Cursor c1 = tds_db.rawQuery("" +
                                "SELECT COUNT(*) " +
                                " FROM TB_CATEGORY_BSC A" +
                                " WHERE A.CATEGORY_NAME = ?" +
                                "   AND A.DEL_YN = 'N'", new String[]{category_name} );
                        c1.moveToFirst();
                        int sameCnt = c1.getInt(0);
                        c1.close();

                        if(sameCnt != 0){
                            showToast(getString(R.string.category_same_category_exist));
                            tds_db.close();
                            return;
                        }

                        // New SORT_SQ is the current maximum plus one; the new folder's number is
                        // predicted as MAX(REG_SQNO) plus one before the insert, for example 7
                        // becomes 8, and that prediction becomes the shown folder.
                        Cursor c2 = tds_db.rawQuery("SELECT MAX(SORT_SQ), MAX(REG_SQNO) FROM TB_CATEGORY_BSC", null);
                        c2.moveToFirst();
                        int category_max_no = c2.getInt(0) + 1;
                        int category_max_reg_seqno = c2.getInt(1) + 1;
                        c2.close();

                        // REG_SQNO is not listed, so SQLite assigns it; the folder starts unlocked
                        // and not deleted.
                        tds_db.execSQL("" +
                                "INSERT INTO TB_CATEGORY_BSC" +
                                " (CATEGORY_NAME, SORT_SQ, LOCK_YN, DEL_YN)" +
                                " VALUES (?,?,'N','N')", new String[]{category_name, Integer.toString(category_max_no)});
                        tds_db.close();

                        // Unlike a pick from the folder dialog, this path does not write
                        // SETTING_DEFAULT_CATEGORY or update MainActivity's folder label.
                        whereCategoryNo = category_max_reg_seqno;
                        memoCategoryName = category_name;
                        xml_category_name.setText(memoCategoryName);
                        setListviewData();
                        //전체 체크박스 해제
                        xml_check_all.setChecked(false);
                        xml_checkbox.setVisibility(View.VISIBLE);
                        xml_checkbox_checked.setVisibility(View.GONE);

                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                alert.setMessage(getString(R.string.category_add_category));
                alert.show();
            }
        });


        // Tap handler: in mode "S" it opens the note in the editor for its type; in mode "M" it
        // flips the row's multi_choice_yn flag and the counter, and leaves mode "M" when the count
        // drops to zero.
        xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Same position rule as the field: first visible row, plus one unless it is 0.
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) listviewPosition +=1;

                TdsNote data = (TdsNote) adapterView.getItemAtPosition(position);
                // The footer row added by setListviewData has no data item, so tapping it gives
                // null and is ignored.
                if(data == null) return;

                if(choiceMode.equals("S")){

                    // Note type "2" opens the checklist editor with checklist_reg_sqno 0; every
                    // other type opens the memo editor with its type passed along; itemview_ds 1
                    // marks an existing note, while the add button sends 2 with reg_sqno 0.
                    if(data.get_note_type().equals("2")) {
                        Intent intent = new Intent(getContext(), NoteChecklistActivity.class);

                        intent.putExtra("itemview_ds", 1);
                        intent.putExtra("reg_sqno", data.get_reg_sqno());
                        intent.putExtra("viewpager_ds", data.get_viewpager_ds());
                        intent.putExtra("ocu_dt", data.get_ocu_dt());
                        intent.putExtra("search_word", "");
                        intent.putExtra("checklist_reg_sqno", 0);
                        startActivity(intent);

                    }else{
                        Intent intent = new Intent(getContext(), NoteMemoActivity.class);

                        intent.putExtra("itemview_ds", 1);
                        intent.putExtra("reg_sqno", data.get_reg_sqno());
                        intent.putExtra("viewpager_ds", data.get_viewpager_ds());
                        intent.putExtra("note_type", data.get_note_type());
                        intent.putExtra("ocu_dt", data.get_ocu_dt());
                        intent.putExtra("search_word", "");
                        startActivity(intent);
                    }
                }else{
                    // Only the adapter's flag and the label change here; the copy, move, share and
                    // delete handlers read the ListView's checked positions, which the long-press
                    // handler sets with setItemChecked.
                    if(adapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                        choiceCnt++;
                        xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
                        adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                        adapter.notifyDataSetChanged();
                    }else{
                        choiceCnt--;
                        xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
                        adapter.getArrayList().get(position).set_multi_choice_yn("N");
                        adapter.notifyDataSetChanged();
                    }

                    // At zero the folder bar, the MainActivity toolbar clicks and the add button
                    // return, mirroring the exit in the long-press handler.
                    if(choiceCnt == 0){
                        choiceMode = "S";
                        xml_select_category_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);

                    }

                }

            }
        });

        // Long press: from mode "S" it enters mode "M" with a zeroed counter, hides the folder bar
        // and add button and colors the action bar by theme; then it toggles both the row flag and
        // the ListView checked state, and leaves mode "M" again at zero.
        xml_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) listviewPosition +=1;

                TdsNote data = (TdsNote) adapterView.getItemAtPosition(position);
                // Returning true for the footer row still consumes the press, so no tap is
                // delivered afterwards.
                if(data == null) return true;


                if(choiceMode.equals("S")){
                    choiceMode = "M";

                    choiceCnt = 0;

                    xml_select_category_layout.setVisibility(View.GONE);
                    xml_multichoice_layout.setVisibility(View.VISIBLE);
                    ((MainActivity)MainActivity.mContext).disableToolbarClick();
                    xml_insert_btn_layout.setVisibility(View.GONE);

                    // color0 comes from setTheme, which onResume runs before any row can be
                    // long-pressed.
                    if(color0.equals("Dark")) {
                        xml_multichoice_layout.setBackgroundColor(Color.parseColor("#1C1C1C"));
                        xml_multichoice_cnt.setTextColor(Color.parseColor("#F2F2F2"));
                        xml_multichoice_copy_icon.setColorFilter(Color.parseColor("#F2F2F2"));
                        xml_multichoice_move_icon.setColorFilter(Color.parseColor("#F2F2F2"));
                        xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#F2F2F2"));
                        xml_multichoice_share_icon.setColorFilter(Color.parseColor("#F2F2F2"));
                    }else{
                        xml_multichoice_layout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                        xml_multichoice_cnt.setTextColor(Color.parseColor("#2A2A2A"));
                        xml_multichoice_copy_icon.setColorFilter(Color.parseColor("#424242"));
                        xml_multichoice_move_icon.setColorFilter(Color.parseColor("#424242"));
                        xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#424242"));
                        xml_multichoice_share_icon.setColorFilter(Color.parseColor("#424242"));
                    }
                }

                if(adapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                    choiceCnt++;

                    xml_listview.setItemChecked(position, true);
                    xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
                    adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                    adapter.notifyDataSetChanged();

                }else{
                    choiceCnt--;
                    xml_listview.setItemChecked(position, false);
                    xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
                    adapter.getArrayList().get(position).set_multi_choice_yn("N");
                    adapter.notifyDataSetChanged();

                }

                // Long-pressing the only selected row again brings the count back to 0 and exits
                // multi-select at once.
                if(choiceCnt == 0){
                    choiceMode = "S";

                    xml_select_category_layout.setVisibility(View.VISIBLE);
                    xml_multichoice_layout.setVisibility(View.GONE);
                    ((MainActivity)MainActivity.mContext).enableToolbarClick();
                    xml_insert_btn_layout.setVisibility(View.VISIBLE);
                }
                // Consuming the long press keeps the ListView from also firing the tap handler,
                // which would flip the same row back.
                return true;
            }
        });


        // Copy: the folder dialog in mode "2" gives the target; each checked note is duplicated
        // into it with both folder columns set to the target, and its checklist rows are
        // duplicated under the new note's number.
        xml_multichoice_copy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                folderDialog = new FolderDialog(getContext(), getActivity(), color0, color1, "2", new FolderDialog.CategoryDialogListener() {
                    @Override
                    public void categoryDialogEvent(int category_reg_sqno, String category_name) {
                        DBHelper mHelper = new DBHelper(getContext());
                        SQLiteDatabase db = mHelper.getWritableDatabase();

                        //SparseBooleanArray 객체에 리스트뷰 선택된 행의 위치정보를 담는다.
                        SparseBooleanArray checkBoxCheck = xml_listview.getCheckedItemPositions();


                        //리스트뷰의 모든 행들에 대해서 체크여부 확인 후 선택된 행이면 새로운 카테고리로 복사되도록 업데이트
                        int adapterCnt = adapter.getCount();
                        // Walks from the last row up; the copies get new numbers in that order, so
                        // the bottom selected note is inserted first.
                        for(int i = adapterCnt-1; i >= 0; i--) {
                            //체크박스 여부로 선택확인
                            if(checkBoxCheck.get(i)){

                                //checklist가 있을 때 체크리스트 데이터도 카피
                                db.execSQL("" +
                                        "INSERT INTO TB_NOTE_DTL" +
                                        " (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO," +
                                        " CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN)" +
                                        " SELECT VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, " + category_reg_sqno + ", " + category_reg_sqno + ", NOTE_TITLE, NOTE_CONTENT, COLOR_NO," +
                                        "       CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN " +
                                        " FROM TB_NOTE_DTL WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno());

                                // Read right after the INSERT and before the next one, so
                                // MAX(REG_SQNO) is the number of the copy just made and the
                                // checklist rows attach to it.
                                Cursor c2 = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
                                c2.moveToFirst();

                                // For a memo with no TB_CHECK_LST rows the INSERT ... SELECT
                                // copies nothing.
                                db.execSQL("" +
                                        "INSERT INTO TB_CHECK_LST" +
                                        " (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM)" +
                                        " SELECT " + c2.getInt(0) + ", SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM " +
                                        " FROM TB_CHECK_LST WHERE NOTE_REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno());
                                c2.close();
                            }
                        }

                        db.close();

                        // clearChoices drops the ListView's checked positions so they do not carry
                        // over to the reloaded list.
                        xml_listview.clearChoices();
                        adapter.notifyDataSetChanged();

                        //화면의 카테고리 메모 수 업데이트
                        int tempCnt = Integer.parseInt(xml_category_memo_cnt.getText().toString());
                        tempCnt = tempCnt - choiceCnt;
                        xml_category_memo_cnt.setText(Integer.toString(tempCnt));

                        choiceMode = "S";
                        choiceCnt = 0;

                        xml_select_category_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);

                        //현재 위치
                        int currentPosition = xml_listview.getFirstVisiblePosition();
                        if(currentPosition != 0) currentPosition +=1;

                        setListviewData();
                        xml_listview.setSelection(currentPosition);
                    }
                });

                folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                folderDialog.show();
            }
        });




        // Move: each checked note gets the picked folder in both CATEGORY_REG_SQNO and
        // BF_CATEGORY_REG_SQNO; the rows stay in the database and drop out of this list on reload
        // unless the filter still matches them.
        xml_multichoice_move_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                folderDialog = new FolderDialog(getContext(), getActivity(), color0, color1, "2", new FolderDialog.CategoryDialogListener() {
                    @Override
                    public void categoryDialogEvent(int category_reg_sqno, String category_name) {
                        DBHelper mHelper = new DBHelper(getContext());
                        SQLiteDatabase db = mHelper.getWritableDatabase();

                        //SparseBooleanArray 객체에 리스트뷰 선택된 행의 위치정보를 담는다.
                        SparseBooleanArray checkBoxCheck = xml_listview.getCheckedItemPositions();


                        //리스트뷰의 모든 행들에 대해서 체크여부 확인 후 선택된 행이면 새로운 카테고리로 이동되도록 업데이트
                        int adapterCnt = adapter.getCount();
                        // The loop only issues UPDATEs and removes nothing from the adapter, so
                        // walking downward has no effect on which rows are matched.
                        for(int i = adapterCnt-1; i >= 0; i--) {
                            //체크박스 여부로 선택확인
                            if(checkBoxCheck.get(i)){

                                db.execSQL("" +
                                        "UPDATE TB_NOTE_DTL" +
                                        "   SET CATEGORY_REG_SQNO = " + category_reg_sqno + "" +
                                        "     , BF_CATEGORY_REG_SQNO = " + category_reg_sqno + "" +
                                        " WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno());
                            }
                        }

                        db.close();

                        xml_listview.clearChoices();
                        adapter.notifyDataSetChanged();

                        //화면의 카테고리 메모 수 업데이트
                        int tempCnt = Integer.parseInt(xml_category_memo_cnt.getText().toString());
                        tempCnt = tempCnt - choiceCnt;
                        xml_category_memo_cnt.setText(Integer.toString(tempCnt));

                        choiceMode = "S";
                        choiceCnt = 0;

                        xml_select_category_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);

                        //현재 위치
                        int currentPosition = xml_listview.getFirstVisiblePosition();
                        if(currentPosition != 0) currentPosition +=1;

                        setListviewData();
                        xml_listview.setSelection(currentPosition);
                    }
                });

                folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                folderDialog.show();

            }
        });


        // Share: titles of the checked rows, top to bottom, each prefixed with "- " and joined by
        // newlines; with two selected titles A and B the text is "- A\n- B".
        xml_multichoice_share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String preKeyword = "- ";

                SparseBooleanArray checkBoxCheck = xml_listview.getCheckedItemPositions();

                int adapterCnt = adapter.getCount();
                // selectCnt counts matches from 1, so the row where it equals choiceCnt is treated
                // as the last and gets no trailing newline.
                int selectCnt = 1;
                String share_text = "";
                for(int i = 0; i <= adapterCnt-1; i++) {
                    //체크박스 여부로 선택확인
                    if(checkBoxCheck.get(i)){
                        if(selectCnt == choiceCnt){
                            // The loaded title falls back to the note content when NOTE_TITLE is
                            // empty, so untitled notes share their content.
                            share_text += preKeyword + adapter.getArrayList().get(i).get_note_title();
                        }else{
                            share_text += preKeyword + adapter.getArrayList().get(i).get_note_title() +"\n";
                        }
                        selectCnt++;
                    }

                }

                //선택된 메모 제목을 텍스트로 공유
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                shareIntent.putExtra(Intent.EXTRA_TEXT, share_text);

                try{
                    // A chooser with a null title is started; if no activity can take plain text,
                    // ActivityNotFoundException is caught and an "Error" toast shows.
                    startActivity(Intent.createChooser(shareIntent, null));
                }catch(ActivityNotFoundException e){
                    showToast("Error");
                }

            }
        });








        // Delete: after confirmation each checked note is soft-deleted in the database, with
        // DEL_YN 'Y' and DEL_DTM set to now, and dropped from the adapter's list before the full
        // reload.
        xml_multichoice_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

                alert.setPositiveButton(getString(R.string.button_delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DBHelper mHelper = new DBHelper(getContext());
                        SQLiteDatabase db = mHelper.getWritableDatabase();

                        //SparseBooleanArray 객체에 리스트뷰 선택된 행의 위치정보를 담는다.
                        SparseBooleanArray checkBoxCheck = xml_listview.getCheckedItemPositions();


                        //리스트뷰의 모든 행들에 대해서 체크여부 확인 후 선택된 행이면 삭제 처리
                        int adapterCnt = adapter.getCount();
                        // Walking from the last index down keeps removals from shifting rows still
                        // to be checked: with rows 1 and 3 checked, removing 3 first leaves row 1
                        // at index 1.
                        for(int i = adapterCnt-1; i >= 0; i--) {
                            //체크박스 여부로 선택확인
                            if(checkBoxCheck.get(i)){

                                // The delete time is bound as a parameter, while the note number
                                // is concatenated as an int.
                                db.execSQL("" +
                                        "UPDATE TB_NOTE_DTL" +
                                        "   SET DEL_YN = 'Y'" +
                                        "     , DEL_DTM = ?" +
                                        " WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno(), new String[]{Common.getCurrentDateTime()});

                                //화면에서는 임시로 삭제처리
                                adapter.getArrayList().remove(i);
                            }
                        }
                        db.close();

                        xml_listview.clearChoices();
                        adapter.notifyDataSetChanged();

                        //화면의 카테고리 메모 수 업데이트
                        int tempCnt = Integer.parseInt(xml_category_memo_cnt.getText().toString());
                        tempCnt = tempCnt - choiceCnt;
                        xml_category_memo_cnt.setText(Integer.toString(tempCnt));

                        choiceMode = "S";
                        choiceCnt = 0;

                        xml_select_category_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);

                        //현재 위치
                        int currentPosition = xml_listview.getFirstVisiblePosition();
                        if(currentPosition != 0) currentPosition +=1;

                        // setListviewData reloads from the database, so rows removed from the
                        // adapter above do not come back because they now have DEL_YN 'Y'.
                        setListviewData();

                        xml_listview.setSelection(currentPosition);
                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                alert.setTitle(getString(R.string.button_delete));
                alert.setMessage(getString(R.string.confirm_delete));
                alert.show();
            }
        });


        //플로팅 버튼
        xml_insert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) listviewPosition +=1;

                // Add dialog in mode "1": choice 1 opens a new memo and choice 2 a new checklist,
                // both with reg_sqno 0, itemview_ds 2 and today's date.
                mainAddDialog = new MainAddDialog(getContext(), "1", color0, color1, new MainAddDialog.MainAddDialogListener() {
                    @Override
                    public void mainAddDialogEvent(int choice_no) {

                        if(choice_no == 1){

                            Intent intent = new Intent(getActivity(), NoteMemoActivity.class);

                            intent.putExtra("itemview_ds", 2);
                            intent.putExtra("reg_sqno", 0);
                            intent.putExtra("viewpager_ds", "0");
                            intent.putExtra("note_type", "1");
                            intent.putExtra("ocu_dt", Common.getCurrentDate());
                            intent.putExtra("search_word", "");
                            // Folders 0, 1 and 2 are not given to a new note; it goes to folder 3
                            // instead, so shown folder 2 gives 3 while folder 5 gives 5.
                            if(whereCategoryNo == 0 || whereCategoryNo == 1 || whereCategoryNo == 2){
                                intent.putExtra("memoCategoryNo", 3);
                            }else{
                                intent.putExtra("memoCategoryNo", whereCategoryNo);
                            }
                            startActivity(intent);


                        }else if(choice_no == 2){

                            Intent intent = new Intent(getActivity(), NoteChecklistActivity.class);

                            intent.putExtra("itemview_ds", 2);
                            intent.putExtra("reg_sqno", 0);
                            intent.putExtra("viewpager_ds", "0");
                            intent.putExtra("ocu_dt", Common.getCurrentDate());
                            intent.putExtra("search_word", "");
                            intent.putExtra("checklist_reg_sqno", 0);
                            // Same folder mapping as the memo branch, but the checklist editor
                            // receives it under the key "memoFolderNo" instead of
                            // "memoCategoryNo".
                            if(whereCategoryNo == 0 || whereCategoryNo == 1 || whereCategoryNo == 2){
                                intent.putExtra("memoFolderNo", 3);
                            }else{
                                intent.putExtra("memoFolderNo", whereCategoryNo);
                            }
                            startActivity(intent);

                        }
                    }
                });
                mainAddDialog.show();

            }
        });




        //체크박스 클릭
        xml_check_all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two image views stand in for the hidden CheckBox: exactly one of them is
                // visible, matching xml_check_all's state after the flip.
                DBHelper mHelper = new DBHelper(getContext());
                SQLiteDatabase db = mHelper.getWritableDatabase();

                // The control flips state and writes the opposite CHLST_COMPLETE_YN to the notes
                // that setListviewData lists: VIEWPAGER_DS '0' in whereCategoryNo (every folder
                // when it is 0), and the bookmarked notes when it is 2.
                if(xml_check_all.isChecked()){
                    xml_check_all.setChecked(false);
                    xml_checkbox.setVisibility(View.VISIBLE);
                    xml_checkbox_checked.setVisibility(View.GONE);


                    // The ? in the WHERE clause is bound to whereCategoryNo, and the timestamp is
                    // concatenated as a quoted string.
                    db.execSQL("" +
                            "UPDATE TB_NOTE_DTL" +
                            "   SET CHLST_COMPLETE_YN = 'N'" +
                            "     , CHECK_DTM = '" + Common.getCurrentDateTime() + "'" +
                            " WHERE (CATEGORY_REG_SQNO = "+  whereCategoryNo + " OR 0 = " +  whereCategoryNo + " OR (2 = ? AND BOOKMARK_YN = 'Y'))" +
                            "   AND VIEWPAGER_DS = '0'" +
                            "   AND DEL_YN = 'N'", new Object[]{whereCategoryNo});


                }else {
                    xml_check_all.setChecked(true);
                    xml_checkbox.setVisibility(View.GONE);
                    xml_checkbox_checked.setVisibility(View.VISIBLE);

                    db.execSQL("" +
                            "UPDATE TB_NOTE_DTL" +
                            "   SET CHLST_COMPLETE_YN = 'Y'" +
                            "     , CHECK_DTM = '" + Common.getCurrentDateTime() + "'" +
                            " WHERE (CATEGORY_REG_SQNO = "+  whereCategoryNo + " OR 0 = " +  whereCategoryNo + " OR (2 = ? AND BOOKMARK_YN = 'Y'))" +
                            "   AND VIEWPAGER_DS = '0'" +
                            "   AND DEL_YN = 'N'", new Object[]{whereCategoryNo});

                }

                db.close();

                //현재 위치
                int currentPosition = xml_listview.getFirstVisiblePosition();
                if(currentPosition != 0) currentPosition +=1;

                setListviewData();
                xml_listview.setSelection(currentPosition);

            }
        });


        return xml_rootview;
    }




    @Override
    public void onResume() {
        // setTheme must run before setListviewData, because the adapter and the footer take
        // color0, color1 and color2.
        super.onResume();
        setTheme();

        //pref에 저장된 값 가져오기 ("저장된 키값", 디폴트값)
        sharedPref = getActivity().getSharedPreferences("SN_prefs", Activity.MODE_PRIVATE);
        integratedPassword = sharedPref.getString("integratedPassword", "N");

        // Folder 0 lists every folder and has no name lookup of its own, so the name of folder 1
        // is shown for it; any other number is looked up as is.
        int catg = whereCategoryNo;
        if(catg == 0){
            catg = 1;
        }

        DBHelper mHelper = new DBHelper(getContext()); //helper클래스 객체생성
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor c1 = db.rawQuery("SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO = " + catg , null);
        c1.moveToFirst();
        // moveToFirst is unchecked, so a folder number with no TB_CATEGORY_BSC row makes getString
        // throw.
        memoCategoryName = c1.getString(0);
        c1.close();
        xml_category_name.setText(memoCategoryName);
        db.close();

        // Returning to the screen always leaves multi-select mode and restores the folder bar,
        // toolbar clicks and add button.
        choiceMode = "S";
        choiceCnt = 0;

        xml_select_category_layout.setVisibility(View.VISIBLE);
        xml_multichoice_layout.setVisibility(View.GONE);
        ((MainActivity)MainActivity.mContext).enableToolbarClick();
        xml_insert_btn_layout.setVisibility(View.VISIBLE);

        setListviewData();

        // Restores the row saved before a note or the add dialog was opened; a value past the end
        // of the list is clamped by the ListView.
        xml_listview.setSelection(listviewPosition);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 100 whose passwordYN extra is "Y" switches to
        // the folder picked last; the list is reloaded by onResume, which follows a result.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if(data.getStringExtra("passwordYN").equals("Y")){
                whereCategoryNo = choiceCategoryNo;
                memoCategoryName = choiceCategoryName;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the three theme values from TB_SET_BSC into color0..color2 and paints the bars, texts,
     * lines, check icons and add button from the dark or light palette in Common.
     */
    public void setTheme(){

        DBHelper mHelper = new DBHelper(getContext());
        SQLiteDatabase db = mHelper.getWritableDatabase();

        // Each moveToFirst is unchecked, so a missing COLOR row makes getString throw.
        Cursor c1 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'", null);
        c1.moveToFirst();
        color0 = c1.getString(0);
        c1.close();

        Cursor c2 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        c2.moveToFirst();
        color1 = c2.getString(0);
        c2.close();

        Cursor c3 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        c3.moveToFirst();
        color2 = c3.getString(0);
        c3.close();

        db.close();

        if(color0.equals("Dark")) {
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_frame_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_select_category_layout.setBackgroundColor(Color.parseColor(Common.memoDarkWColor));
            xml_category_name.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_category_memo_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_drop_down_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));

            xml_no_data.setTextColor(Color.parseColor("#D8D8D8"));

            xml_line_1.setBackgroundColor(Color.parseColor(Common.memoDarkLColor));
            xml_line_2.setBackgroundColor(Color.parseColor(Common.memoDarkLColor));
            xml_checkbox.setColorFilter(Color.parseColor("#F2F2F2"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
            // In the dark palette the add button always takes color1.
            xml_insert_btn.setColorFilter(Color.parseColor(color1));
        }else{
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_frame_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_select_category_layout.setBackgroundColor(Color.parseColor(Common.memoWColor));
            xml_category_name.setTextColor(Color.parseColor(Common.memoTColor));
            xml_category_memo_cnt.setTextColor(Color.parseColor(Common.memoTColor));
            xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoTColor));
            xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoTColor));
            xml_drop_down_icon.setColorFilter(Color.parseColor(Common.memoTColor));

            xml_no_data.setTextColor(Color.parseColor("#6E6E6E"));

            xml_line_1.setBackgroundColor(Color.parseColor(Common.memoLColor));
            xml_line_2.setBackgroundColor(Color.parseColor(Common.memoLColor));
            xml_checkbox.setColorFilter(Color.parseColor("#585858"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
            // In the light palette a white color1 would vanish on the button, so
            // Common.buttonColor is used instead; any other color1, for example a red, is used as
            // is.
            if(color1.equals("#FFFFFF")){
                xml_insert_btn.setColorFilter(Color.parseColor(Common.buttonColor));
            }else{
                xml_insert_btn.setColorFilter(Color.parseColor(color1));
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The toast is cancelled after 500 ms by a Handler on the calling thread's looper, so it shows
     * shorter than LENGTH_SHORT.
     */
    private void showToast2(String msg) {
        final Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    /**
     * Focus is requested first so showSoftInput has a focused view to attach the keyboard to.
     */
    public void showKeyboard(View view){
        view.requestFocus();
        // 키보드 보이기 위한 선언
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Unlike showKeyboard this toggles: if the keyboard is already shown, it hides it.
     */
    public void toggleKeyboardDialog(View view){
        view.requestFocus();
        // 키보드 토글(켜져있으면 끄고, 꺼져있으면 켬)
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    //구글 배너광고
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * The ad width in density-independent pixels is the screen width in pixels over the density,
     * truncated: 1080 px at density 2.75 gives 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates, so the ad never gets wider than the screen.
        int adWidth = (int) (widthPixels / density);

        // Return the adaptive ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }





    /**
     * Rebuilds the whole list: reads five settings, builds the sort clause, fills the
     * checked/total counter, loads the matching notes into a new adapter with alarm state worked
     * out per note, toggles the empty view, adds the footer once and closes every cursor at the
     * end.
     */
    public void setListviewData(){

        DBHelper mHelper = new DBHelper(getContext());
        SQLiteDatabase tds_db = mHelper.getWritableDatabase();

        // Each setting is read with an unchecked moveToFirst, so a missing row makes getString
        // throw.
        Cursor c1 = tds_db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_SORT'", null);
        c1.moveToFirst();
        String setDefaultSort = c1.getString(0);

        Cursor c2 = tds_db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_VIEW_DETAILS'", null);
        c2.moveToFirst();
        String setViewDetails = c2.getString(0);


        Cursor c3 = tds_db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'", null);
        c3.moveToFirst();
        String setMoveCheckedItem = c3.getString(0);

        Cursor c4 = tds_db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_HIDE_CHECKED_ITEM'", null);
        c4.moveToFirst();
        String setHideCheckedItem = c4.getString(0);
        String addQuery_chlst = "";

        // The "hide checked" filter is applied only to the row query c7, not to the counter query
        // c6, so the checked/total counter still includes hidden notes.
        if(setHideCheckedItem.equals("Y")){
            addQuery_chlst = "   AND A.CHLST_COMPLETE_YN = 'N'";
        }

        Cursor c5 = tds_db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
        c5.moveToFirst();
        String setDefaultFontSize = c5.getString(0);

        ListView xml_listview_memo = xml_rootview.findViewById(R.id.xml_listview);

        // The list view is looked up again from the root view; it is the same view as
        // xml_listview.
        adapter = new MainListAdapter(color0, color1, color2, whereCategoryNo, setDefaultSort, xml_listview_memo, setViewDetails, setDefaultFontSize);



        // Sort values other than "0" to "3" keep this default: newest update first, ties broken by
        // newest number.
        String orderByCase = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";

        if(setDefaultSort.equals("0")){	//1.모두 업데이트 내림차순
            orderByCase = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";
        }else if(setDefaultSort.equals("1")) {	//2.최신 알림 설정 시간 순
            // Notes with an alarm later than now come first, latest alarm first; all others share
            // a fixed low value and fall back to newest update; the times are compared as strings
            // of equal length, which orders them like numbers.
            orderByCase = " ORDER BY CASE WHEN A.ALARM_DTM > '" + Common.getCurrentDateTime() + "' THEN A.ALARM_DTM ELSE '00010101010101' END DESC, A.UPD_DTM DESC";
        }else if(setDefaultSort.equals("2")) {	//3.제목 오름차순
            // Untitled notes sort by their content, so an untitled note starting with "b" sorts
            // between titles "a" and "c".
            orderByCase = " ORDER BY CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
        }else if(setDefaultSort.equals("3")) {	//4.폴더 오름차순
            orderByCase = " ORDER BY B.CATEGORY_NAME, CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
        }

        // The counter query uses the same folder filter; ORDER BY has no effect on the single
        // aggregate row it returns.
        Cursor c6 = tds_db.rawQuery("" +
                "SELECT SUM(CASE WHEN A.CHLST_COMPLETE_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT" +
                "     , COUNT(*) AS ALL_CNT" +
                "  FROM TB_NOTE_DTL A" +
                "     , TB_CATEGORY_BSC B" +
                " WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO" +
                "   AND A.VIEWPAGER_DS = '0'" +
                "   AND A.DEL_YN = 'N'" +
                "   AND B.DEL_YN = 'N'" +
                "   AND ((A.CATEGORY_REG_SQNO = " + whereCategoryNo + " OR 0 = " + whereCategoryNo + ")" +
                "     OR (2 = "+ whereCategoryNo + " AND A.BOOKMARK_YN = 'Y'))" +
                orderByCase, null);
        c6.moveToFirst();

        int checked_cnt = c6.getInt(0);
        int all_cnt = c6.getInt(1);
        String percentStr = "";

        if(all_cnt == 0){
            percentStr = "0%";
        }else{
            // The multiplication is done in int before dividing by a double, and "%.0f" rounds: 1
            // checked of 3 gives 33.33, shown as "33%".
            double pCnt = 100 * checked_cnt / (double)all_cnt;
            percentStr = String.format("%.0f", pCnt) + "%";
        }

        xml_basym_memo_cnt.setText(checked_cnt + "/" + all_cnt);
        xml_basym_memo_cnt_percent.setText("(" + percentStr + ")");
        xml_basym_memo_cnt_layout.setVisibility(View.VISIBLE);
        // The add-folder control is hidden on every reload, so after any reload only the counter
        // shows in that spot.
        xml_category_edit_layout.setVisibility(View.GONE);

        Cursor c7 = tds_db.rawQuery("" +
                "SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.CATEGORY_REG_SQNO, B.CATEGORY_NAME, A.BF_CATEGORY_REG_SQNO" +
                "     , CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END AS NOTE_TITLE" +
                "     , A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN" +
                "     , A.LOCK_YN" +
                "     , A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM, A.BOOKMARK_YN" +
                "  FROM TB_NOTE_DTL A" +
                "     , TB_CATEGORY_BSC B" +
                " WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO" +
                "   AND A.VIEWPAGER_DS = '0'" + addQuery_chlst +
                "   AND A.DEL_YN = 'N'" +
                "   AND B.DEL_YN = 'N'" +
                "   AND ((A.CATEGORY_REG_SQNO = " + whereCategoryNo + " OR 0 = " + whereCategoryNo + ")" +
                "     OR (2 = "+ whereCategoryNo + " AND A.BOOKMARK_YN = 'Y'))" +
                orderByCase, null);

        // rCNT counts the rows added to the adapter and becomes the folder's note count label.
        int rCNT = 0;
        while (c7.moveToNext()) {
            int reg_sqno = c7.getInt(0);
            String viewpager_ds = c7.getString(1);
            String note_type = c7.getString(2);
            String ocu_dt = c7.getString(3);
            String ocu_tm = c7.getString(4);
            int category_reg_sqno = c7.getInt(5);
            String category_name = c7.getString(6);
            int bf_category_reg_sqno = c7.getInt(7);
            String note_title = c7.getString(8);
            String note_content = c7.getString(9);
            String color_no = c7.getString(10);
            String chlst_complete_yn = c7.getString(11);
            String pin_yn = c7.getString(12);
            String lock_yn = c7.getString(13);
            String alarm_yn = c7.getString(14);
            String del_yn = c7.getString(15);
            String reg_dtm = c7.getString(16);
            String upd_dtm = c7.getString(17);
            String use_dtm = c7.getString(18);
            String del_dtm = c7.getString(19);
            String alarm_dtm = c7.getString(20);
            String bookmark_yn = c7.getString(21);


            String current_dtm = Common.getCurrentDateTime();
            String new_alarm_yn = "N";
            // A note shows as alarmed only if its alarm is on and its time is still later than
            // now, compared as numbers; an alarm at 10:00 checked at 11:00 yields "N".
            if(alarm_yn.equals("Y") && Long.parseLong(current_dtm) < Long.parseLong(alarm_dtm))	new_alarm_yn = "Y";

            rCNT = rCNT + 1;

            // For a checklist, c8 finds how many items still have a future alarm and the earliest
            // of them; that time replaces the note's own when the note has no pending alarm or the
            // item alarm is earlier.
            if(note_type.equals("2")){	//체크리스트 유형
                Cursor c8 = tds_db.rawQuery(
                        "SELECT COUNT(*), MIN(A.ALARM_DTM)" +
                        "  FROM TB_CHECK_LST A" +
                        " WHERE A.NOTE_REG_SQNO = " + reg_sqno +
                        "   AND A.ALARM_DTM > '" + current_dtm + "'", null);
                c8.moveToFirst();

                if(c8.getInt(0) != 0) {
                    // Short-circuit evaluation parses alarm_dtm only when new_alarm_yn is "Y", and
                    // it was already parsed successfully above in that case.
                    if (new_alarm_yn.equals("N") || Long.parseLong(c8.getString(1)) < Long.parseLong(alarm_dtm)) {
                        new_alarm_yn = "Y";
                        alarm_dtm = c8.getString(1);
                    }
                }
                c8.close();

            }
            adapter.addItem(reg_sqno, viewpager_ds, note_type, ocu_dt, ocu_tm, category_reg_sqno, category_name
                    , bf_category_reg_sqno, note_title, note_content, color_no, chlst_complete_yn, pin_yn
                    , lock_yn, new_alarm_yn, del_yn, reg_dtm, upd_dtm, use_dtm, del_dtm, alarm_dtm, bookmark_yn);

        }

        // Setting a new adapter resets the ListView's scroll, which is why callers restore the
        // position with setSelection afterwards.
        xml_listview_memo.setAdapter(adapter);
        xml_category_memo_cnt.setText(Integer.toString(rCNT));

        // With no rows the list is made invisible and the empty text shown; invisible rather than
        // gone keeps its space in the layout.
        if(c7.getCount() == 0)
        {
            xml_listview_memo.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);
        }
        else
        {
            xml_listview_memo.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }



        // The footer is attached only on the first load that returns rows, and listviewFooterYN
        // blocks a second attachment on later loads.
        View footer = this.getLayoutInflater().inflate(R.layout.footer_ffffff70, null, false);
        LinearLayout xml_footer_Linear = footer.findViewById(R.id.xml_footer_layout);
        if(listviewFooterYN.equals("N") && c7.getCount() != 0) {
            xml_listview_memo.addFooterView(footer);

            listviewFooterYN = "Y";
        }

        // The footer background follows the theme chosen by color0.
        if(color0.equals("Dark")) {
            xml_footer_Linear.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
        }else{
            xml_footer_Linear.setBackgroundColor(Color.parseColor(Common.memoBColor));
        }


        // c1 to c5 stay open during the whole load and are closed together with the list cursors
        // before the database is closed.
        c1.close();
        c2.close();
        c3.close();
        c4.close();
        c5.close();
        c6.close();
        c7.close();
        tds_db.close();

    }



}//메인리스트프레그먼트
