/*
 * Shows a screen for renaming and reordering note categories stored in an SQLite database, and for
 * adding new ones. Each time the activity resumes, initView rebuilds the layout and setTheme reads
 * the theme colours. setListviewData then fills three fixed rows (category records 1, 2 and 3) and
 * a draggable RecyclerView holding every other live category. The rename and add dialogs look in
 * TB_CATEGORY_BSC for a live row with the same name before they write anything, and the nested
 * ItemMoveCallback saves the dragged order to SORT_SQ when a drag ends. setTheme fills color0,
 * color1 and color2, which setListviewData and onCreateOptionsMenu then read, so it has to run
 * before either of them.
 */
package com.talnolix.android.simplenote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class FolderManagementActivity extends AppCompatActivity {

    //context 선언.
    public static Context mContext;

    /**
     * A new instance is built on every call to setListviewData. The drag callback's clearView
     * reads its items, in position order, to save the order.
     */
    FolderManagementAdapter adapter;

    Toolbar toolbar;
    Menu toolbarRightMenu;

    SharedPreferences sharedPref;
    String installDate;
    String appReviewYN;

    /**
     * Either "Y" or "N", copied in onCreate from the SN_prefs shared preferences. It stays "N"
     * when the key is absent.
     */
    String inappPurchaseYN = "N";

    /**
     * Theme values read in setTheme from the TB_SET_BSC keys COLOR0, COLOR1 and COLOR2. A color0
     * equal to "Dark" selects the dark palette everywhere in this screen.
     */
    String color0, color1, color2;

    int listviewPosition = 0;

    String listviewFooterYN = "N";

    /**
     * Days from the stored install date to today, computed in onCreate by Common.getDayCount. It
     * keeps its default of 0 if that call throws.
     */
    long installElpsDayCnt;

    private AdView adView;

    LinearLayout xml_first_linearlayout;
    LinearLayout xml_all_category_layout;
    TextView xml_all_category_name;
    TextView xml_all_note_cnt;
    LinearLayout xml_bookmark_category_layout;
    TextView xml_bookmark_category_name;
    TextView xml_bookmark_note_cnt;
    LinearLayout xml_basic_category_layout;
    TextView xml_basic_category_name;
    TextView xml_basic_note_cnt;
    ImageView xml_line_1;
    ImageView xml_line_2;
    ImageView xml_line_3;
    ImageView xml_edit_icon1;
    ImageView xml_edit_icon2;
    ImageView xml_edit_icon3;
    RelativeLayout xml_relative_layout;
    RecyclerView xml_recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog builders, views and database helpers inside the click listeners below use
        // this static reference as their context.
        mContext = this;

        DBHelper dbHelper = new DBHelper(this);
        // Both settings come from the key/value table TB_SET_BSC. Each query reads getString(0)
        // right after moveToFirst, so a row for each key has to exist.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        //공통상수 db에서 가져오기
        Cursor cursor_common = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'", null);
        cursor_common.moveToFirst();
        installDate = cursor_common.getString(0);
        cursor_common.close();

        cursor_common = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'", null);
        cursor_common.moveToFirst();
        appReviewYN = cursor_common.getString(0);
        cursor_common.close();

        db.close();

        //현재날짜 - 설치일 날짜 계산하기
        String currDate = Common.getCurrentDate();
        try {
            // Compares installDate with the string from Common.getCurrentDate. Any exception
            // leaves installElpsDayCnt unchanged.
            installElpsDayCnt = Common.getDayCount(installDate, currDate);
        } catch (Exception e) {
        }

        //쉐어드 프렉스 가져오기
        sharedPref = getSharedPreferences("SN_prefs", Context.MODE_PRIVATE);
        inappPurchaseYN = sharedPref.getString("inappPurchaseYN", "N");   //인앱결제여부

    }

    /**
     * Calls setContentView, binds every view field, makes the toolbar the action bar with a back
     * arrow, and attaches a rename dialog to each of the three fixed rows. Each call replaces all
     * earlier views, so setTheme and setListviewData have to run after it to colour and fill the
     * new ones.
     */
    public void initView() {
        //view setting
        setContentView(R.layout.folder_management_activity);

        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_all_category_layout = findViewById(R.id.xml_all_category_layout);
        xml_all_category_name = findViewById(R.id.xml_all_category_name);
        xml_all_note_cnt = findViewById(R.id.xml_all_note_cnt);
        xml_bookmark_category_layout = findViewById(R.id.xml_bookmark_category_layout);
        xml_bookmark_category_name = findViewById(R.id.xml_bookmark_category_name);
        xml_bookmark_note_cnt = findViewById(R.id.xml_bookmark_note_cnt);
        xml_basic_category_layout = findViewById(R.id.xml_basic_category_layout);
        xml_basic_category_name = findViewById(R.id.xml_basic_category_name);
        xml_basic_note_cnt = findViewById(R.id.xml_basic_note_cnt);
        xml_line_1 = findViewById(R.id.xml_line_1);
        xml_line_2 = findViewById(R.id.xml_line_2);
        xml_line_3 = findViewById(R.id.xml_line_3);
        xml_edit_icon1 = findViewById(R.id.xml_edit_icon1);
        xml_edit_icon2 = findViewById(R.id.xml_edit_icon2);
        xml_edit_icon3 = findViewById(R.id.xml_edit_icon3);

        xml_relative_layout = findViewById(R.id.xml_relative_layout);

        xml_recyclerview = findViewById(R.id.xml_recyclerview);

        //툴바 셋팅
        toolbar = findViewById(R.id.app_toolbar);
        toolbar.setTitle(getString(R.string.menu_eidt_folder));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        if (inappPurchaseYN.equals("Y")) {
        }


        // Renames category record 1. The field starts with the row's current label and the cursor
        // at the end. An empty Save writes nothing. A name already held by a row with DEL_YN 'N'
        // only shows a toast. Otherwise the row and this label are updated in place, without
        // reloading the list.
        xml_all_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                //입력 폼을 AlterDialog 로 만들기
                //LinearLayout( 메인 레이아웃) 생성
                LinearLayout xml_main_layout = new LinearLayout(mContext);

                //입력창 생성
                EditText xml_category_name_edit = new EditText(mContext);
                xml_category_name_edit.setMaxLines(3);
                xml_category_name_edit.setFocusableInTouchMode(true);

                //각종 변수 설정
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(40, 40, 40, 10);
                xml_main_layout.addView(xml_category_name_edit, params);

                //다이얼로그에 메인 레이아웃 설정
                builder.setView(xml_main_layout);

                //키보드 띄우기
                xml_category_name_edit.requestFocus();
                toggleKeyboardDialog(xml_category_name_edit);

                xml_category_name_edit.setText(xml_all_category_name.getText().toString());
                xml_category_name_edit.setSelection(xml_category_name_edit.length());

                builder.setPositiveButton(mContext.getString(R.string.button_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String categoryName = xml_category_name_edit.getText().toString();

                        // Buttons set through the builder close the dialog after this handler
                        // returns, so the empty and duplicate cases also close it without saving.
                        if (categoryName.isEmpty()) {
                        } else {
                            DBHelper dbHelper = new DBHelper(mContext);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();

                            // The name is passed as a bound argument. The match is exact and
                            // case-sensitive under SQLite's default BINARY collation, so "Work"
                            // and "work" count as different names.
                            Cursor cursor_category = db.rawQuery("SELECT COUNT(*)  FROM TB_CATEGORY_BSC A WHERE A.CATEGORY_NAME = ?" +
                                    "   AND A.DEL_YN = 'N'", new String[]{categoryName});
                            cursor_category.moveToFirst();

                            // The count includes record 1 itself. Saving the current name
                            // unchanged therefore gives a count of 1 and shows the duplicate toast
                            // instead of writing.
                            if (cursor_category.getInt(0) != 0) {
                                showToast(mContext.getString(R.string.category_same_category_exist));
                                cursor_category.close();
                                db.close();
                            } else {
                                db.execSQL("UPDATE TB_CATEGORY_BSC   SET CATEGORY_NAME = ?" +
                                        " WHERE REG_SQNO = 1", new String[]{categoryName});
                                cursor_category.close();
                                db.close();

                                xml_all_category_name.setText(categoryName);

                                dialog.dismiss();
                            }
                        }
                    }
                });
                builder.setNegativeButton(mContext.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                builder.setTitle(mContext.getString(R.string.menu_eidt_folder));
                builder.show();

            }
        });

        // Same flow as the row above, applied to category record 2 and its label.
        xml_bookmark_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                //입력 폼을 AlterDialog 로 만들기
                //LinearLayout( 메인 레이아웃) 생성
                LinearLayout xml_main_layout = new LinearLayout(mContext);

                //입력창 생성
                EditText xml_category_name_edit = new EditText(mContext);
                xml_category_name_edit.setMaxLines(3);
                xml_category_name_edit.setFocusableInTouchMode(true);

                //각종 변수 설정
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(40, 40, 40, 10);
                xml_main_layout.addView(xml_category_name_edit, params);

                //다이얼로그에 메인 레이아웃 설정
                builder.setView(xml_main_layout);

                //키보드 띄우기
                xml_category_name_edit.requestFocus();
                toggleKeyboardDialog(xml_category_name_edit);

                xml_category_name_edit.setText(xml_bookmark_category_name.getText().toString());
                xml_category_name_edit.setSelection(xml_category_name_edit.length());

                builder.setPositiveButton(mContext.getString(R.string.button_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String categoryName = xml_category_name_edit.getText().toString();

                        if (categoryName.isEmpty()) {
                        } else {
                            DBHelper dbHelper = new DBHelper(mContext);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();

                            Cursor cursor_category = db.rawQuery("SELECT COUNT(*)  FROM TB_CATEGORY_BSC A WHERE A.CATEGORY_NAME = ?" +
                                    "   AND A.DEL_YN = 'N'", new String[]{categoryName});
                            cursor_category.moveToFirst();

                            if (cursor_category.getInt(0) != 0) {
                                showToast(mContext.getString(R.string.category_same_category_exist));
                                cursor_category.close();
                                db.close();
                            } else {
                                db.execSQL("UPDATE TB_CATEGORY_BSC   SET CATEGORY_NAME = ?" +
                                        " WHERE REG_SQNO = 2", new String[]{categoryName});
                                cursor_category.close();
                                db.close();

                                xml_bookmark_category_name.setText(categoryName);

                                dialog.dismiss();
                            }
                        }
                    }
                });
                builder.setNegativeButton(mContext.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                builder.setTitle(mContext.getString(R.string.menu_eidt_folder));
                builder.show();

            }
        });

        // Same flow again, applied to category record 3 and its label.
        xml_basic_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                //입력 폼을 AlterDialog 로 만들기
                //LinearLayout( 메인 레이아웃) 생성
                LinearLayout xml_main_layout = new LinearLayout(mContext);

                //입력창 생성
                EditText xml_category_name_edit = new EditText(mContext);
                xml_category_name_edit.setMaxLines(3);
                xml_category_name_edit.setFocusableInTouchMode(true);

                //각종 변수 설정
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(40, 40, 40, 10);
                xml_main_layout.addView(xml_category_name_edit, params);

                //다이얼로그에 메인 레이아웃 설정
                builder.setView(xml_main_layout);

                //키보드 띄우기
                xml_category_name_edit.requestFocus();
                toggleKeyboardDialog(xml_category_name_edit);

                xml_category_name_edit.setText(xml_basic_category_name.getText().toString());
                xml_category_name_edit.setSelection(xml_category_name_edit.length());

                builder.setPositiveButton(mContext.getString(R.string.button_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String categoryName = xml_category_name_edit.getText().toString();

                        if (categoryName.isEmpty()) {
                        } else {
                            DBHelper dbHelper = new DBHelper(mContext);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();

                            Cursor cursor_category = db.rawQuery("SELECT COUNT(*)  FROM TB_CATEGORY_BSC A WHERE A.CATEGORY_NAME = ?" +
                                    "   AND A.DEL_YN = 'N'", new String[]{categoryName});
                            cursor_category.moveToFirst();

                            if (cursor_category.getInt(0) != 0) {
                                showToast(mContext.getString(R.string.category_same_category_exist));
                                cursor_category.close();
                                db.close();
                            } else {
                                db.execSQL("UPDATE TB_CATEGORY_BSC   SET CATEGORY_NAME = ?" +
                                        " WHERE REG_SQNO = 3", new String[]{categoryName});
                                cursor_category.close();
                                db.close();

                                xml_basic_category_name.setText(categoryName);

                                dialog.dismiss();
                            }
                        }
                    }
                });
                builder.setNegativeButton(mContext.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                builder.setTitle(mContext.getString(R.string.menu_eidt_folder));
                builder.show();

            }
        });

    }


    @Override
    protected void onResume() {
        // Runs on first start and on every return to this screen. initView goes first so the views
        // exist. setTheme comes next so the toolbar colours and color0 are set. setListviewData
        // comes last because it passes color0 to the adapter.
        super.onResume();

        //기본 initView 셋팅
        initView();


        //테마 색상 셋팅
        setTheme();

        //리스트뷰 데이터 셋팅
        setListviewData();

    }

    /**
     * Reads the three theme keys, then colours the toolbar, the status bar and the fixed rows.
     * There are three toolbar cases: color0 "Dark" uses fixed dark shades. Otherwise, a color1 of
     * "#FFFFFF" swaps color1 and color2 for Common.toolBarColor and Common.statusBarBColor and
     * uses a #424242 title. Any other color1 is used as stored, with a white title.
     */
    public void setTheme() {

        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        //공통상수 db에서 가져오기
        Cursor cursor_common = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'", null);
        cursor_common.moveToFirst();
        color0 = cursor_common.getString(0);
        cursor_common.close();

        cursor_common = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        cursor_common.moveToFirst();
        color1 = cursor_common.getString(0);
        cursor_common.close();

        cursor_common = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        cursor_common.moveToFirst();
        color2 = cursor_common.getString(0);
        cursor_common.close();

        db.close();

        //테마 선택
        if (color0.equals("Dark")) {
            toolbar.setBackgroundColor(Color.parseColor("#202123"));

            // setStatusBarColor exists only from API 21, so on older devices the status bar keeps
            // its default colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 21버전 이상일 때
                getWindow().setStatusBarColor(Color.parseColor("#1D2024"));
            }

            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

        } else {
            if (color1.equals("#FFFFFF")) {

                // This overwrites the fields. Any later read of color1, such as the check in
                // onCreateOptionsMenu, sees Common.toolBarColor rather than the stored "#FFFFFF".
                color1 = Common.toolBarColor;
                color2 = Common.statusBarBColor;

                //툴바 색상 변경
                toolbar.setBackgroundColor(Color.parseColor(color1));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 21버전 이상일 때
                    getWindow().setStatusBarColor(Color.parseColor(color2));
                }

                toolbar.setTitleTextColor(Color.parseColor("#424242"));

            } else {

                //툴바 색상 변경
                toolbar.setBackgroundColor(Color.parseColor(color1));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 21버전 이상일 때
                    getWindow().setStatusBarColor(Color.parseColor(color2));
                }

                toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

            }
        }

        // Colours the rows below the toolbar. Only color0 decides between the dark and light
        // palettes here; a white toolbar has no separate case.
        if (color0.equals("Dark")) {
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_all_category_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_bookmark_category_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_basic_category_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_all_category_name.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_basic_category_name.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_bookmark_category_name.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_all_note_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_bookmark_note_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_basic_note_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_edit_icon1.setColorFilter(Color.parseColor(Common.memoDarkTColor));
            xml_edit_icon2.setColorFilter(Color.parseColor(Common.memoDarkTColor));
            xml_edit_icon3.setColorFilter(Color.parseColor(Common.memoDarkTColor));
            xml_line_1.setBackgroundColor(Color.parseColor("#383838"));
            xml_line_2.setBackgroundColor(Color.parseColor("#383838"));
            xml_line_3.setBackgroundColor(Color.parseColor("#383838"));
        } else {
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_all_category_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_bookmark_category_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_basic_category_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_all_category_name.setTextColor(Color.parseColor(Common.memoTColor));
            xml_bookmark_category_name.setTextColor(Color.parseColor(Common.memoTColor));
            xml_basic_category_name.setTextColor(Color.parseColor(Common.memoTColor));
            xml_all_note_cnt.setTextColor(Color.parseColor(Common.memoTColor));
            xml_bookmark_note_cnt.setTextColor(Color.parseColor(Common.memoTColor));
            xml_basic_note_cnt.setTextColor(Color.parseColor(Common.memoTColor));
            xml_edit_icon1.setColorFilter(Color.parseColor(Common.memoTColor));
            xml_edit_icon2.setColorFilter(Color.parseColor(Common.memoTColor));
            xml_edit_icon3.setColorFilter(Color.parseColor(Common.memoTColor));
            xml_line_1.setBackgroundColor(Color.parseColor("#F2F2F2"));
            xml_line_2.setBackgroundColor(Color.parseColor("#F2F2F2"));
            xml_line_3.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }

    }//setTheme end

    /**
     * Opens one database handle for every query below and closes it at the end. It fills each
     * fixed row with its name and note count. It then builds a fresh adapter from all other live
     * categories and attaches a new drag helper to the current RecyclerView.
     */
    public void setListviewData() {

        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int regSqno;
        String categoryName;
        int sortSq;
        String lockYn;
        int noteCnt;

        Cursor cursor_category = db.rawQuery("SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO = 1", null);
        cursor_category.moveToFirst();
        xml_all_category_name.setText(cursor_category.getString(0));
        cursor_category.close();

        // Counts live notes with VIEWPAGER_DS '0' whose category row is also live. Notes whose
        // category has DEL_YN 'Y' are left out.
        cursor_category = db.rawQuery("SELECT COUNT(*) " +
                "  FROM TB_NOTE_DTL A INNER JOIN TB_CATEGORY_BSC B " +
                "   ON A.CATEGORY_REG_SQNO = B.REG_SQNO   AND B.DEL_YN = 'N'" +
                " WHERE A.VIEWPAGER_DS = '0' AND A.DEL_YN = 'N'", null);
        cursor_category.moveToFirst();
        xml_all_note_cnt.setText(Integer.toString(cursor_category.getInt(0)));
        cursor_category.close();

        cursor_category = db.rawQuery("SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO = 2", null);
        cursor_category.moveToFirst();
        xml_bookmark_category_name.setText(cursor_category.getString(0));
        cursor_category.close();

        // This count looks only at each note's own flags. It does not join to the category, so a
        // bookmarked note counts whatever the state of its category.
        cursor_category = db.rawQuery("SELECT COUNT(*) FROM TB_NOTE_DTL WHERE BOOKMARK_YN = 'Y' AND VIEWPAGER_DS = '0' AND DEL_YN = 'N'", null);
        cursor_category.moveToFirst();
        xml_bookmark_note_cnt.setText(Integer.toString(cursor_category.getInt(0)));
        cursor_category.close();

        cursor_category = db.rawQuery("SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO = 3", null);
        cursor_category.moveToFirst();
        xml_basic_category_name.setText(cursor_category.getString(0));
        cursor_category.close();

        // Counts only notes filed directly under record 3.
        cursor_category = db.rawQuery("SELECT COUNT(*) FROM TB_NOTE_DTL WHERE CATEGORY_REG_SQNO = 3 AND VIEWPAGER_DS = '0' AND DEL_YN = 'N'", null);
        cursor_category.moveToFirst();
        xml_basic_note_cnt.setText(Integer.toString(cursor_category.getInt(0)));
        cursor_category.close();

        adapter = new FolderManagementAdapter(color0);

        // The note filters sit in the ON clause, not in WHERE, so a category with no matching
        // notes still returns one row. COUNT(B.REG_SQNO) gives 0 for that row because its joined
        // columns are NULL. Rows come in SORT_SQ order, with ties broken by REG_SQNO, and that is
        // the order clearView later saves.
        Cursor cursor = db.rawQuery("SELECT A.REG_SQNO, A.CATEGORY_NAME, A.SORT_SQ, A.LOCK_YN, COUNT(B.REG_SQNO) AS NOTE_CNT" +
                "  FROM TB_CATEGORY_BSC A  LEFT OUTER JOIN TB_NOTE_DTL B" +
                "    ON A.REG_SQNO = B.CATEGORY_REG_SQNO" +
                "   AND B.VIEWPAGER_DS = '0'" +
                "   AND B.DEL_YN = 'N' WHERE A.DEL_YN = 'N'" +
                "   AND A.REG_SQNO NOT IN (1,2,3) GROUP BY A.REG_SQNO, A.CATEGORY_NAME, A.SORT_SQ, A.LOCK_YN ORDER BY A.SORT_SQ, A.REG_SQNO", null);

        while (cursor.moveToNext()) {
            regSqno = cursor.getInt(0);
            categoryName = cursor.getString(1);
            sortSq = cursor.getInt(2);
            lockYn = cursor.getString(3);
            noteCnt = cursor.getInt(4);
            // Items are added in cursor order, so adapter position i holds the i-th row of the
            // query.
            adapter.addItem(regSqno, categoryName, sortSq, lockYn, noteCnt);
        }
        cursor.close();

        xml_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        xml_recyclerview.setAdapter(adapter);

        // The callback forwards moves to this adapter instance. Its clearView reads the adapter
        // field, which points at the same instance until the next reload.
        ItemMoveCallback itemMoveCallback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemMoveCallback);
        touchHelper.attachToRecyclerView(xml_recyclerview);

        db.close();

    }

    /**
     * Sets the toolbar colour, and the status bar colour on API 21 and above, from two colour
     * strings. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void toolbarColorChange(String statusBarBColor, String toolBarColor) {
        //툴바 색상 변경
        toolbar.setBackgroundColor(Color.parseColor(toolBarColor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 21버전 이상일 때
            getWindow().setStatusBarColor(Color.parseColor(statusBarBColor));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        toolbarRightMenu = menu;

        getMenuInflater().inflate(R.menu.category_mannagment_menu, toolbarRightMenu);

        if (color0.equals("Dark")) {

        } else {
            if (color1.equals("#FFFFFF")) {
                Drawable toolBarIcon = getResources().getDrawable(R.drawable.ic_arrow_back_white_24px);
                toolBarIcon.setColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(toolBarIcon);

                for (int i = 0; i < menu.size(); i++) {

                    Drawable drawable = menu.getItem(i).getIcon();

                    if (drawable != null) {
                        drawable.mutate();
                        drawable.setColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.SRC_ATOP);
                    }

                }
            }
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, add_category opens the add dialog, and any other id returns false so the
        // framework can handle it.
        switch (item.getItemId()) {
            // 메뉴 아이템을 구분하기 위한 고유한 ID

            case android.R.id.home: {

                // 액션바의 뒤로가기 버튼을 누른경우
                onBackPressed();

                return true;

            }

            case R.id.add_category: {

                // Uses the same empty and duplicate checks as the rename dialogs. A successful Add
                // inserts a live, unlocked row, rebuilds the whole screen and scrolls to the new
                // entry.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                //입력 폼을 AlterDialog 로 만들기
                //LinearLayout( 메인 레이아웃) 생성
                LinearLayout xml_main_layout = new LinearLayout(this);

                //입력창 생성
                EditText xml_category_name_edit = new EditText(this);
                xml_category_name_edit.setMaxLines(3);
                xml_category_name_edit.setFocusableInTouchMode(true);

                //각종 변수 설정
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(40, 40, 40, 10);
                xml_main_layout.addView(xml_category_name_edit, params);

                //다이얼로그에 메인 레이아웃 설정
                builder.setView(xml_main_layout);

                //키보드 띄우기
                xml_category_name_edit.requestFocus();
                toggleKeyboardDialog(xml_category_name_edit);

                builder.setPositiveButton(getString(R.string.button_add), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String categoryName = xml_category_name_edit.getText().toString();

                        if (categoryName.isEmpty()) {
                        } else {
                            DBHelper dbHelper = new DBHelper(FolderManagementActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();

                            Cursor cursor_category = db.rawQuery("SELECT COUNT(*)  FROM TB_CATEGORY_BSC A WHERE A.CATEGORY_NAME = ?" +
                                    "   AND A.DEL_YN = 'N'", new String[]{categoryName});
                            cursor_category.moveToFirst();

                            if (cursor_category.getInt(0) != 0) {
                                showToast(getString(R.string.category_same_category_exist));
                                cursor_category.close();
                                db.close();
                            } else {
                                // MAX(SORT_SQ) and COUNT(*) are read before the insert and cover
                                // every row, including records 1 to 3 and rows with DEL_YN 'Y'.
                                // The new row gets max plus 1, so a maximum of 53 gives 54 and the
                                // new category sorts after all existing ones.
                                Cursor cursor_max = db.rawQuery("SELECT MAX(SORT_SQ), COUNT(*) FROM TB_CATEGORY_BSC", null);

                                cursor_max.moveToFirst();
                                int sortSQ = cursor_max.getInt(0) + 1;
                                int categoryCnt = cursor_max.getInt(1);
                                cursor_max.close();
                                cursor_category.close();

                                db.execSQL("INSERT INTO TB_CATEGORY_BSC (CATEGORY_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES (?,?,'N','N')", new String[]{categoryName, Integer.toString(sortSQ)});
                                db.close();

                                // initView replaces the views, so setTheme and setListviewData
                                // must follow in this order, as in onResume.
                                initView();
                                setTheme();
                                setListviewData();

                                // The target comes from the total before the insert. For example,
                                // with 7 rows beforehand, position 5 is requested.
                                xml_recyclerview.scrollToPosition(categoryCnt - 2);

                                dialog.dismiss();
                            }
                        }
                    }
                });

                builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                builder.setTitle(getString(R.string.category_add_category));
                builder.show();

                return true;
            }
            default: {
                // 위에서 처리하지 못한 나머지 경우
                return false;
            }
        }
    }//onOptionsItemSelected

    /**
     * Short toast used by every duplicate-name check in this screen.
     */
    private void showToast(String toast_msg) {
        //토스트 메시지
        Toast.makeText(this, toast_msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast and cancels it 500 ms later. The Handler runs on the calling thread's
     * looper, so the toast disappears sooner than LENGTH_SHORT would allow.
     */
    private void showToast2(final String toast_msg) {
        //토스트 메시지 커스텀...
        final Toast toast = Toast.makeText(this, toast_msg, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);//종료하고 싶은 타이밍에서 아래 내용을 실행한다.
    }

    public void hideKeyboard(View view) {    //키보드 감추기

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the given view, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(View view) {    //키보드 보이기

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Focuses the view, then toggles the soft keyboard. If the keyboard is already showing, this
     * call hides it instead of opening it.
     */
    public void toggleKeyboardDialog(View view) {    //키보드 토글
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    //광고 불러오기
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    // Determine the screen width (less decorations) to use for the ad width.
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp is the pixel width divided by density, truncated. For example, 1080 px at
        // density 2.75 gives 392.7, which is passed as 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /*
        리사이클러뷰 순서조정 관련 코드 입니다.
    */

    public class ItemMoveCallback extends ItemTouchHelper.Callback {

        /**
         * As an inner class, the callback can reach the activity's context and its adapter field.
         * mAdapter receives the onMove and onSwiped events.
         */
        private final ItemTouchHelperAdapter mAdapter;

        public ItemMoveCallback(ItemTouchHelperAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // Items move only up or down by drag, the footer not at all. Swipe flags are 0, so
            // onSwiped is never called.
            int dragFlags = viewHolder instanceof FolderManagementAdapter.FooterViewHolder ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = 0;

            return makeMovementFlags(dragFlags, swipeFlags);

        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press starts the drag; no separate drag handle is needed.
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

            // Called repeatedly while a held item passes others. The adapter reorders its items in
            // memory, and nothing is written to the database until clearView. Returning true tells
            // ItemTouchHelper that the move was accepted.
            mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());

            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            mAdapter.onItemDismiss(viewHolder.getAdapterPosition());

        }

        /**
         * Called by ItemTouchHelper once interaction with an item ends. It rewrites the whole
         * ordering through one database handle, even when nothing moved.
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            DBHelper dbHelper = new DBHelper(FolderManagementActivity.this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Covers every adapter position except the last. The SQL text is i followed by the
            // digit 3, so positions 0, 1 and 2 store 3, 13 and 23 (10·i + 3). These values rise
            // with position, so the next load returns rows in the dragged order.
            for (int i = 0; i < adapter.getItemCount() - 1; i++) {
                String sql = "UPDATE TB_CATEGORY_BSC" +
                        "    SET SORT_SQ = " + i + "3 WHERE REG_SQNO = " + adapter.getItem(i).get_reg_sqno();
                db.execSQL(sql);
            }

            db.close();
        }


    }

}
