/*
 * Runs the main note screen: a two-page ViewPager where page 0 lists notes of one folder and page
 * 1 lists notes of one month, plus a navigation drawer and a toolbar options menu. Settings live
 * as key/value rows in TB_SET_BSC, read through DBHelper with a connection opened and closed
 * around each step, while the lock flag lives in the SN_prefs SharedPreferences. onCreate reads
 * the settings, starts the password screen with request code 100 when a lock is set, builds both
 * pages, and routes a text share or a notification's note key to an editor; onActivityResult
 * repeats that routing once the password check passes. Fields such as currentViewpager, whereBasYm
 * and the colour strings are shared by the listeners, the lifecycle callbacks and the two page
 * fragments. Back either leaves multi-select, closes the drawer, or goes to appFinish, which shows
 * a review prompt tiered by days since install or finishes.
 */
package com.talnolix.android.simplenote;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

/**
 * Most fields below are written in one callback and read in another, so a maintainer must check
 * every listener in onCreate before changing what a field holds.
 */
public class MainActivity extends AppCompatActivity {

    //환경설정
    SharedPreferences sharedPref;

    //기본변수
    String currentViewpager = "0";
    /**
     * Toolbar, drawer and its NavigationView are looked up once in onCreate; the drawer is opened
     * from the toolbar's home button in onOptionsItemSelected.
     */
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    FragmentManager fragmentManager;
    /**
     * Both page fragments are created once in onCreate and kept here; PagerAdapter hands back
     * these same instances, and the drawer, menus, header rows and page listener call into them
     * directly.
     */
    MainViewpager0Fragment mainViewpager0Fragment;
    MainViewpager1Fragment mainViewpager1Fragment;

    //폴더관리
    FolderDialog folderDialog;
    /**
     * Header row shown on page 0: the folder name label, its clickable container and the drop-down
     * arrow tinted by setTheme.
     */
    TextView xml_category_name;
    LinearLayout xml_category_name_layout;
    ImageView xml_drop_down_icon;
    /**
     * Folder last picked in FolderDialog; the number is also written to SETTING_DEFAULT_CATEGORY,
     * so the next onCreate shows that folder in the header.
     */
    int choiceCategoryNo;
    String choiceCategoryName;

    //basym(기준년월)
    CommonYmDialog commonYmDialog;
    /**
     * Header row shown on page 1: the month label, its clickable container and the left and right
     * arrows; the label always shows whereBasYm passed through Common.getTzdateYm.
     */
    TextView xml_basym;
    LinearLayout xml_basym_layout;
    ImageView xml_basym_leftbtn;
    LinearLayout xml_basym_leftbtn_layout;
    ImageView xml_basym_rightbtn;
    LinearLayout xml_basym_rightbtn_layout;

    //상단메뉴
    ViewPager viewPager;
    /**
     * Adapter over the two fixed page fragments; see PagerAdapter below.
     */
    PagerAdapter pagerAdapter;
    /**
     * Options menu captured in onCreateOptionsMenu; it stays null until the system builds the
     * menu, and the theme callback, disableToolbarClick and enableToolbarClick all read it.
     */
    Menu toolbarRightMenu;

    /**
     * Static field set at the very start of onCreate; being static, it holds whichever
     * MainActivity instance was created last.
     */
    public static Context mContext;
    /**
     * Root layout of the screen, looked up in onCreate.
     */
    RelativeLayout xml_relative_layout;

    //좌측메뉴
    Menu menu;
    /**
     * Lock entry of the drawer menu; its icon and title are set in onCreate and set again in each
     * onResume from the passwordSetYN flag.
     */
    MenuItem menuItemLock;

    /**
     * Mode passed to the editor as itemview_ds: 2 on the share path, 3 once onCreate finds a
     * non-share intent with extras; onActivityResult checks for 3 to replay the notification open
     * after the password check.
     */
    int itemview_ds = 2; //초기 2(새글)
    /**
     * Note key read from the notification extras; 0, the getIntExtra default, means no key and
     * makes onCreate skip the lookup.
     */
    int reg_sqno = 0;
    /**
     * Checklist row key from the same extras, handed on to NoteChecklistActivity so that screen
     * receives it with the note.
     */
    int checklist_reg_sqno = 0;

    //비밀번호
    String passwordDs;

    //테마
    ThemeDialog themeDialog;
    /**
     * color0 holds the theme name, compared with "Dark"; color1 and color2 hold the toolbar and
     * status bar colours. setTheme loads all three from COLOR0..COLOR2, and a stored color1 of
     * #FFFFFF is treated as no colour chosen.
     */
    String color0;
    String color1;
    String color2;

    //검색
    String whereBasYm;

    //설정정보
    String settingStartScreen;
    /**
     * Font size and default colour settings, read from TB_SET_BSC in onCreate.
     */
    String settingFontSize;
    String settingDefaultColor;

    //인터넷공유
    String shareYn = "N";
    /**
     * Subject and text of an incoming text/plain share, kept so onActivityResult can still pass
     * them to NoteMemoActivity after the password screen returns.
     */
    String extra_subject;
    String extra_text;

    //광고
    private AdView adView;

    //정렬
    SortDialog sortDialog;

    //앱리뷰
    Dialog appReviewDialog;
    /**
     * APP_REVIEW_YN as read in onCreate; appFinish reads the key again itself, so it sees values
     * written by the review listeners since launch.
     */
    String appReviewYN;
    /**
     * Chooses which store page reviewStoreListener opens; any value other than "playStore" takes
     * the other link.
     */
    String storeDs = "playStore"; //playStore/oneStore 둘중하나
    /**
     * installDate is the stored INSTALL_DATE; installElpsDayCnt is the day count from it to today,
     * computed once in onCreate and used to pick the review tier in appFinish.
     */
    String installDate;
    long installElpsDayCnt;

    /**
     * Builds the screen in a fixed order: views, toolbar, optional password screen, drawer,
     * settings, pages, intent routing, folder and month labels, then listeners. The pager must
     * exist before the routing because the routing calls viewPager.setCurrentItem.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        mContext = this;

        // These lookups must come before setTheme, which onResume calls, and before the listeners
        // below, since all of them use these fields.
        xml_relative_layout = findViewById(R.id.xml_relative_layout);
        xml_category_name_layout = findViewById(R.id.xml_category_name_layout);
        xml_category_name = findViewById(R.id.xml_category_name);
        xml_basym_layout = findViewById(R.id.xml_basym_layout);
        xml_basym = findViewById(R.id.xml_basym);
        xml_basym_leftbtn_layout = findViewById(R.id.xml_basym_leftbtn_layout);
        xml_basym_leftbtn = findViewById(R.id.xml_basym_leftbtn);
        xml_basym_rightbtn_layout = findViewById(R.id.xml_basym_rightbtn_layout);
        xml_basym_rightbtn = findViewById(R.id.xml_basym_rightbtn);
        xml_drop_down_icon = findViewById(R.id.xml_drop_down_icon);

        //환경설정정보
        sharedPref = getSharedPreferences("SN_prefs", MODE_PRIVATE);

        //툴바
        toolbar = findViewById(R.id.app_toolbar); //툴바타이틀.
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        // The home-as-up button is reused as the drawer button: onOptionsItemSelected answers
        // android.R.id.home by opening the drawer.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24px);

        // The lock flag is kept in SharedPreferences, not in TB_SET_BSC; "Y" means a password is
        // set, and "N" is the default when the key is absent.
        String passwordSetYN = sharedPref.getString("passwordSetYN", "N");

        //비밀번호 있으면 먼저 입력받아야 한다.
        if (passwordSetYN.equals("Y")) {
            // Request code 100 ties the result to onActivityResult, which finishes the activity
            // when the check fails. onCreate keeps running meanwhile, but the share and
            // notification routing below only opens an editor when no lock is set; with a lock,
            // onActivityResult does it.
            Intent intent = new Intent(MainActivity.this, MenuPasswordActivity.class);
            intent.putExtra("passwordDs", "확인");
            startActivityForResult(intent, 100);
        }

        //좌측메뉴 관련
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        menu = navigationView.getMenu();
        menuItemLock = menu.findItem(R.id.lock);

        // Icon and title of the lock item follow the flag here; onResume sets them again every
        // time the activity returns to the front.
        if (passwordSetYN.equals("Y")) {
            menuItemLock.setIcon(R.drawable.ic_lock_open_24px);
            menuItemLock.setTitle(getString(R.string.menu_lock));
        }else {
            menuItemLock.setIcon(R.drawable.ic_lock_24px);
            menuItemLock.setTitle(getString(R.string.menu_unlock));
        }

        // Every drawer item starts its screen or dialog, then the drawer waits briefly and closes;
        // returning false leaves the tapped item unchecked in the drawer.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();

                if (id == R.id.search) {
                    Intent subintent = new Intent(MainActivity.this, SearchActivity.class);
                    startActivity(subintent);
                }else if (id == R.id.category) {
                    Intent subintent = new Intent(MainActivity.this, FolderManagementActivity.class);
                    startActivity(subintent);
                }else if (id == R.id.theme) {
                    // ThemeDialog receives the current theme and colour; its callback saves the
                    // choice, reloads it through setTheme, retints the icons and rebuilds both
                    // pages.
                    themeDialog = new ThemeDialog(MainActivity.this, color0, color1, new ThemeDialog.ColorDialogListener(){
                        @Override
                        public void colorDialogEvent(String choice_theme, String choice_color1, String choice_color2) {

                            SQLiteDatabase db = new DBHelper(getApplicationContext()).getWritableDatabase();

                            // The theme name is always saved, but COLOR1 and COLOR2 are written
                            // only when the dialog returns something other than the "#######"
                            // marker, so that marker keeps the stored colours.
                            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'COLOR0'", new String[] {choice_theme});

                            if (!choice_color1.equals("#######")){
                                db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'COLOR1'", new String[] {choice_color1});
                                db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'COLOR2'", new String[] {choice_color2});
                            }

                            db.close();

                            // setTheme reloads COLOR0..COLOR2 from the rows just written, so the
                            // fields and the toolbar match the new choice before the icons are
                            // tinted.
                            setTheme();

                            //아이콘색
                            if (choice_theme.equals("Dark") || !choice_color1.equals("#FFFFFF")) {
                                Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_white_24px);
                                drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);

                                getSupportActionBar().setHomeAsUpIndicator(drawable);

                                // toolbarRightMenu must already be built here; the loop tints
                                // every item that has an icon and skips those without one.
                                for (int i = 0; i < toolbarRightMenu.size(); i++) {
                                    Drawable setDrawable = toolbarRightMenu.getItem(i).getIcon();

                                    if (setDrawable != null) {
                                        //새 객체 생성을 위해 mutate() 메소드 사용
                                        //mutate() 메소드 사용하지 않으면 모든 아이템 색 변경됨
                                        setDrawable.mutate();
                                        setDrawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
                                    }
                                }
                            }else{
                                Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_white_24px);
                                drawable.setColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.SRC_ATOP);

                                getSupportActionBar().setHomeAsUpIndicator(drawable);

                                // Same loop as above with the dark grey tint.
                                for (int i = 0; i < toolbarRightMenu.size(); i++) {
                                    Drawable setDrawable = toolbarRightMenu.getItem(i).getIcon();

                                    if (setDrawable != null) {
                                        //새 객체 생성을 위해 mutate() 메소드 사용
                                        //mutate() 메소드 사용하지 않으면 모든 아이템 색 변경됨
                                        setDrawable.mutate();
                                        setDrawable.setColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.SRC_ATOP);
                                    }
                                }
                            }

                            //새로고침
                            mainViewpager0Fragment.changeViewpager0Fragment();
                            mainViewpager1Fragment.changeViewpager1Fragment();
                        }
                    });
                    themeDialog.show();
                }else if (id == R.id.settings) {
                    Intent subintent = new Intent(MainActivity.this, MenuSettingsActivity.class);
                    startActivity(subintent);
                }else if (id == R.id.lock) {
                    Intent subintent = new Intent(MainActivity.this, MenuPasswordActivity.class);
                    // passwordDs, set in onResume from the lock flag, tells MenuPasswordActivity
                    // which mode to open in; this launch is not awaited, so onActivityResult does
                    // not see its result.
                    subintent.putExtra("passwordDs", passwordDs);
                    startActivity(subintent);
                }else if (id == R.id.recyclebin) {
                    Intent subintent = new Intent(MainActivity.this, RecyclebinActivity.class);
                    startActivity(subintent);
                }else if (id == R.id.backup_restore) {
                    Intent subintent = new Intent(MainActivity.this, MenuBackupRestoreActivity.class);
                    startActivity(subintent);
                }else if (id == R.id.other_apps) {
                    // Opens the developer's store page in whatever app handles the link.
                    Intent subintent = new Intent(Intent.ACTION_VIEW);
                    subintent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=example-developer"));
                    startActivity(subintent);
                }

                // The 70 ms sleep runs on the UI thread, so closing the drawer and drawing the
                // next frame are delayed by that much.
                SystemClock.sleep(70); //70 밀리초간 대기

                drawerLayout.closeDrawers(); //메뉴닫기

                return false;
            }
        });

        // One connection serves all the setting reads and the notification lookup below; it is
        // closed only after the header labels are set.
        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();

        //기본정보 가져오기
        Cursor cursor8 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'", null);
        // Each single-row setting read here requires its key row to exist in TB_SET_BSC, because
        // the cursor is read right after moveToFirst without checking the row count.
        cursor8.moveToFirst();
        installDate = cursor8.getString(0);
        cursor8.close();

        Cursor cursor7 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'", null);
        cursor7.moveToFirst();
        appReviewYN = cursor7.getString(0);
        cursor7.close();

        Cursor cursor2 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_START_SCREEN'", null);
        cursor2.moveToFirst();
        settingStartScreen = cursor2.getString(0);
        cursor2.close();

        Cursor cursor3 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
        cursor3.moveToFirst();
        settingFontSize = cursor3.getString(0);
        cursor3.close();

        Cursor cursor4 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_COLOR'", null);
        cursor4.moveToFirst();
        settingDefaultColor = cursor4.getString(0);
        cursor4.close();

        //리뷰순서 날짜 계산
        String cToday = Common.getCurrentDate();
        long ct_Day;

        // A date that Common.getDayCount cannot handle counts as day 0, which is below every
        // review tier in appFinish; a fresh install dated today also gives 0.
        try {
            ct_Day = Common.getDayCount(installDate, cToday);
        } catch (Exception e) {
            ct_Day = 0;
        }

        // Computed once per onCreate, so a session left open past midnight keeps the count it had
        // at launch.
        installElpsDayCnt = ct_Day;

        //기본정보 - 전면광고 안내일자
        Cursor cursor9 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'", null);
        cursor9.moveToFirst();
        String notice_date = cursor9.getString(0);
        cursor9.close();

        fragmentManager = getSupportFragmentManager();

        // Fragments are created before the adapter so getItem can return them the first time the
        // pager asks.
        mainViewpager0Fragment = new MainViewpager0Fragment();
        mainViewpager1Fragment = new MainViewpager1Fragment();

        //ViewPager 및 PagerAdapter 초기화
        pagerAdapter = new MainActivity.PagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.xml_view_pager);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        //현재 뷰페이저 정보 세팅
        currentViewpager = settingStartScreen; //0/1

        // SETTING_START_SCREEN picks the first page: "0" selects page 0 and shows the folder row;
        // any other value selects page 1 and shows the month row instead.
        if (currentViewpager.equals("0")) {
            viewPager.setCurrentItem(0);

            //레이아웃
            xml_category_name_layout.setVisibility(View.VISIBLE);
            xml_basym_layout.setVisibility(View.GONE);
        }else {
            viewPager.setCurrentItem(1);

            //레이아웃
            xml_category_name_layout.setVisibility(View.GONE);
            xml_basym_layout.setVisibility(View.VISIBLE);
        }

        //푸시알림으로 메모오픈 했을 때 전달인자 처리
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        String action = intent.getAction();
        String type = intent.getType();

        // No extras means a plain launch. A text/plain ACTION_SEND is a share from another app,
        // and only that path sets shareYn.
        if (bundle != null) {

            // An ACTION_SEND with a non-null type enters the share branch; any other intent
            // carrying extras is treated as a notification open, even when it holds no reg_sqno.
            if (Intent.ACTION_SEND.equals(action) && type != null) {

                // Only text/plain is handled; a share of any other MIME type does nothing here.
                if ("text/plain".equals(type)) {
                    shareYn = "Y";

                    extra_subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                    extra_text = intent.getStringExtra(Intent.EXTRA_TEXT);

                    // Without a lock the new memo opens at once; with a lock shareYn stays "Y" and
                    // onActivityResult opens the memo after the password check.
                    if (passwordSetYN.equals("N")){
                        // The editor gets a new note of type "1" on page 0 dated today, prefilled
                        // with the shared subject and text.
                        Intent subintent = new Intent(MainActivity.this, NoteMemoActivity.class);
                        subintent.putExtra("itemview_ds", 2); //1:인덱스 2:새글
                        subintent.putExtra("reg_sqno", 0); //itemview_ds=1에만 필요
                        subintent.putExtra("viewpager_ds", "0");
                        subintent.putExtra("note_type", "1");
                        subintent.putExtra("ocu_dt", Common.getCurrentDate());
                        subintent.putExtra("search_word", "");

                        subintent.putExtra(Intent.EXTRA_SUBJECT, extra_subject);
                        subintent.putExtra(Intent.EXTRA_TEXT, extra_text);
                        startActivity(subintent);
                    }
                }
            } else {
                // From here on itemview_ds is 3, which onActivityResult uses to replay this open
                // after a password check; reg_sqno falls back to 0 when the extra is absent.
                itemview_ds = 3; //푸시알림 오픈
                reg_sqno = intent.getIntExtra("reg_sqno", 0);
                checklist_reg_sqno = intent.getIntExtra("checklist_reg_sqno", 0);

                // The lookup runs here only without a lock; with a lock the same lookup is made in
                // onActivityResult.
                if (reg_sqno != 0 && passwordSetYN.equals("N")){
                    String viewpager_ds = "";
                    String note_type = "";

                    // The join with TB_CATEGORY_BSC requires both the note and its folder to have
                    // DEL_YN 'N', so a live note inside a deleted folder is reported as missing.
                    Cursor cursor6 = db.rawQuery( "SELECT A.VIEWPAGER_DS" +
                            "     , A.NOTE_TYPE" +
                            "  FROM TB_NOTE_DTL A" +
                            "     , TB_CATEGORY_BSC B" +
                            " WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO" +
                            "   AND A.DEL_YN = 'N'" +
                            "   AND B.DEL_YN = 'N'" +
                            "   AND A.REG_SQNO = " + reg_sqno, null);

                    if (cursor6.getCount() == 0) {
                        showToast(getString(R.string.note_not_exist));
                        cursor6.close();
                    } else {
                        cursor6.moveToFirst();
                        viewpager_ds = cursor6.getString(0);
                        note_type = cursor6.getString(1);

                        cursor6.close();

                        // VIEWPAGER_DS of the note picks the page and the header row, and
                        // currentViewpager is set to match so later menu actions act on that page.
                        if (viewpager_ds.equals("0")) {
                            currentViewpager = "0";
                            viewPager.setCurrentItem(0);

                            //레이아웃
                            xml_category_name_layout.setVisibility(View.VISIBLE);
                            xml_basym_layout.setVisibility(View.GONE);
                        }else {
                            currentViewpager = "1";
                            viewPager.setCurrentItem(1);

                            //레이아웃
                            xml_category_name_layout.setVisibility(View.GONE);
                            xml_basym_layout.setVisibility(View.VISIBLE);
                        }

                        // NOTE_TYPE "2" opens the checklist editor and passes checklist_reg_sqno;
                        // any other type opens the memo editor.
                        if (note_type.equals("2")) { //Checklist
                            Intent subintent = new Intent(MainActivity.this, NoteChecklistActivity.class);
                            subintent.putExtra("itemview_ds", itemview_ds);
                            subintent.putExtra("reg_sqno", reg_sqno);
                            subintent.putExtra("viewpager_ds", viewpager_ds);
                            subintent.putExtra("note_type", note_type);
                            subintent.putExtra("ocu_dt", "");
                            subintent.putExtra("search_word", "");
                            subintent.putExtra("checklist_reg_sqno", checklist_reg_sqno);
                            startActivity(subintent);
                        }else {
                            Intent subintent = new Intent(MainActivity.this, NoteMemoActivity.class);
                            subintent.putExtra("itemview_ds", itemview_ds);
                            subintent.putExtra("reg_sqno", reg_sqno);
                            subintent.putExtra("viewpager_ds", viewpager_ds);
                            subintent.putExtra("note_type", note_type);
                            subintent.putExtra("ocu_dt", "");
                            subintent.putExtra("search_word", "");
                            startActivity(subintent);
                        }
                    }
                }
            }
        }

        //환경설정의 기본폴더명 표시
        Cursor cursor = db.rawQuery("SELECT CASE WHEN KEY_VAL = 0 THEN 1 ELSE KEY_VAL END FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_CATEGORY'", null);
        // The SQL CASE turns a stored 0 into folder 1 for the header: KEY_VAL 0 gives 1, KEY_VAL 5
        // gives 5.
        cursor.moveToFirst();

        // Integer.parseInt requires the stored value to be numeric, and the folder row for that
        // number must exist, as its cursor is read right after moveToFirst.
        Cursor cursor10 = db.rawQuery("SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO = " + Integer.parseInt(cursor.getString(0)) , null);
        cursor.close();
        cursor10.moveToFirst();

        xml_category_name.setText(cursor10.getString(0));

        // The month filter starts at the current month on every creation; unlike the folder, it is
        // not stored.
        whereBasYm = Common.getCurrentMonth(); //기본값
        xml_basym.setText(Common.getTzdateYm(whereBasYm));

        cursor10.close();

        db.close();

        // Runs when a page becomes selected: syncs currentViewpager to the position, swaps the
        // header rows, reloads that page's list and resets setChangeYn to "N".
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentViewpager = Integer.toString(position); // position 값과 currentPage 값을 일치 시킨다.

                // A local SharedPreferences shadows the field; both point to the same SN_prefs
                // file.
                SharedPreferences sharedPref = getSharedPreferences("SN_prefs", MODE_PRIVATE);

                SharedPreferences.Editor prefsEditor = sharedPref.edit();

                if (currentViewpager.equals("0")) {
                    //레이아웃
                    xml_category_name_layout.setVisibility(View.VISIBLE);
                    xml_basym_layout.setVisibility(View.GONE);
                    mainViewpager0Fragment.setListviewData();
                }else if (currentViewpager.equals("1")) {
                    //레이아웃
                    xml_category_name_layout.setVisibility(View.GONE);
                    xml_basym_layout.setVisibility(View.VISIBLE);
                    mainViewpager1Fragment.setListviewData();
                }

                // setChangeYn goes back to "N" after a page reload here, while the view-type and
                // sort actions set it to "Y"; commit writes synchronously.
                prefsEditor.putString("setChangeYn", "N");
                prefsEditor.commit();

                // Any exception while hiding page 0's swipe layout is ignored, so a page switch
                // never fails on it.
                try {
                    mainViewpager0Fragment.mainListFragment.xml_swiping_layout.setVisibility(View.GONE);
                } catch (Exception ex){
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The folder header opens FolderDialog only while page 0's list is in single mode "S";
        // during multi-select a tap does nothing.
        xml_category_name_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(mainViewpager0Fragment.mainListFragment.choiceMode.equals("S")) {
                    folderDialog = new FolderDialog(MainActivity.this, MainActivity.this, color0, color1, "1",new FolderDialog.CategoryDialogListener(){
                        @Override
                        public void categoryDialogEvent(int choice_no, String choice_txt) {
                            choiceCategoryNo = choice_no;
                            choiceCategoryName = choice_txt;

                            SQLiteDatabase db = new DBHelper(MainActivity.this).getWritableDatabase();

                            //선택한 폴더를 기본폴더로 저장
                            db.execSQL("UPDATE TB_SET_BSC" +
                                    "   SET KEY_VAL = '" + choiceCategoryNo + "'" +
                                    " WHERE KEY_NM = 'SETTING_DEFAULT_CATEGORY'");
                            db.close();

                            // Header text and page 0's list take the dialog's result directly
                            // rather than re-reading the row just written.
                            xml_category_name.setText(choiceCategoryName);
                            mainViewpager0Fragment.setListviewData2(choiceCategoryNo, choiceCategoryName);
                        }
                    });
                    // The dialog opens with the soft keyboard hidden, and its window resizes if
                    // the keyboard appears.
                    folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    folderDialog.show();
                }
            }
        });

        // Month arrows step whereBasYm through Common.getBfAfMonth, "1" back and "2" forward, then
        // relabel and reload page 1; taps are ignored while page 1 is in multi-select.
        xml_basym_leftbtn_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(mainViewpager1Fragment.mainCalendarlistFragment.choiceMode.equals("S")) {

                    whereBasYm = Common.getBfAfMonth(whereBasYm, "1"); //입력일자, 1이면 -, 2면 +
                    xml_basym.setText(Common.getTzdateYm(whereBasYm));
                    mainViewpager1Fragment.setListviewData(whereBasYm);
                }
            }
        });

        // Same as the left arrow with direction "2".
        xml_basym_rightbtn_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(mainViewpager1Fragment.mainCalendarlistFragment.choiceMode.equals("S")) {

                    whereBasYm = Common.getBfAfMonth(whereBasYm, "2"); //입력일자, 1이면 -, 2면 +
                    xml_basym.setText(Common.getTzdateYm(whereBasYm));
                    mainViewpager1Fragment.setListviewData(whereBasYm);
                }
            }
        });

        // Tap and long press both open CommonYmDialog seeded with the first four characters of
        // whereBasYm; the chosen value replaces whereBasYm, the label and page 1's list.
        xml_basym_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(mainViewpager1Fragment.mainCalendarlistFragment.choiceMode.equals("S")) {
                    commonYmDialog = new CommonYmDialog(MainActivity.this, whereBasYm.substring(0,4), new CommonYmDialog.BasymDialogListener(){
                        @Override
                        public void basymDialogEvent(String choice_txt) {
                            whereBasYm = choice_txt;
                            xml_basym.setText(Common.getTzdateYm(whereBasYm));
                            mainViewpager1Fragment.setListviewData(whereBasYm);
                        }
                    });
                    commonYmDialog.show();
                }
            }
        });

        // 꾹 누를경우
        xml_basym_layout.setOnLongClickListener(new View.OnLongClickListener() {
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            @Override
            public boolean onLongClick(View v) {
                if(mainViewpager1Fragment.mainCalendarlistFragment.choiceMode.equals("S")) {
                    commonYmDialog = new CommonYmDialog(MainActivity.this, whereBasYm.substring(0,4), new CommonYmDialog.BasymDialogListener(){
                        @Override
                        public void basymDialogEvent(String choice_txt) {
                            whereBasYm = choice_txt;
                            xml_basym.setText(Common.getTzdateYm(whereBasYm));
                            mainViewpager1Fragment.setListviewData(whereBasYm);
                        }
                    });
                    commonYmDialog.show();
                }

                return true;
            }
        });
    }

    //화면전환/회전등 설정 변경시 처리
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the default handling runs; Android routes configuration changes here only for those
        // the manifest declares as handled by the activity.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume(){
        // Runs on every return to the screen, so theme and lock changes made in other screens show
        // up here.
        super.onResume();

        //Set Theme
        setTheme();

        //Check Password Lock
        SharedPreferences sharedPref = getSharedPreferences("SN_prefs", MODE_PRIVATE);
        // The lock flag is read again on each resume, so setting or removing a password in
        // MenuPasswordActivity takes effect on return.
        String passwordSetYN = sharedPref.getString("passwordSetYN", "N");

        menu = navigationView.getMenu();
        menuItemLock = menu.findItem(R.id.lock);

        // passwordDs holds the mode string the lock item will hand to MenuPasswordActivity next.
        if (passwordSetYN.equals("Y")) {
            passwordDs = "해제";
            menuItemLock.setIcon(R.drawable.ic_lock_open_24px);
            menuItemLock.setTitle(getString(R.string.menu_unlock));
        }else {
            passwordDs = "설정";
            menuItemLock.setIcon(R.drawable.ic_lock_24px);
            menuItemLock.setTitle(getString(R.string.menu_lock));
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {

        // Only request 100, the startup password check, is handled; any other result goes straight
        // to the superclass.
        if(requestCode == 100) {

            if(resultCode == Activity.RESULT_OK){

                // The returned intent must carry passwordCertifiedYN; "N" finishes the activity.
                String passwordCertifiedYN = returnedIntent.getStringExtra("passwordCertifiedYN");

                if (passwordCertifiedYN.equals("N")) {
                    finish(); //앱종료
                }else {
                    // A pending share is served first and shareYn cleared so it opens only once;
                    // otherwise a notification open marked by itemview_ds 3 is replayed.
                    if (shareYn.equals("Y")) {
                        shareYn = "N";

                        Intent subintent = new Intent(MainActivity.this, NoteMemoActivity.class);
                        subintent.putExtra("itemview_ds", 2); //1:인덱스 2:새글
                        subintent.putExtra("reg_sqno", 0); //itemview_ds=1에만 필요
                        subintent.putExtra("viewpager_ds", "0");
                        subintent.putExtra("note_type", "1");
                        subintent.putExtra("ocu_dt", Common.getCurrentDate());
                        subintent.putExtra("search_word", "");

                        subintent.putExtra(Intent.EXTRA_SUBJECT, extra_subject);
                        subintent.putExtra(Intent.EXTRA_TEXT, extra_text);
                        startActivity(subintent);
                    }else {
                        if (itemview_ds == 3){
                            SQLiteDatabase db = new DBHelper(this).getWritableDatabase();

                            String viewpager_ds = "";
                            String note_type = "";

                            // Same note and folder lookup as in onCreate.
                            Cursor cursor = db.rawQuery( "SELECT A.VIEWPAGER_DS" +
                                    "     , A.NOTE_TYPE" +
                                    "  FROM TB_NOTE_DTL A" +
                                    "     , TB_CATEGORY_BSC B" +
                                    " WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO" +
                                    "   AND A.DEL_YN = 'N'" +
                                    "   AND B.DEL_YN = 'N'" +
                                    "   AND A.REG_SQNO = " + reg_sqno, null);

                            // A missing note shows the toast and returns early, so
                            // super.onActivityResult is not reached on this path.
                            if (cursor.getCount() == 0) {
                                showToast(getString(R.string.note_not_exist));
                                cursor.close();
                                db.close();
                                return;
                            }

                            cursor.moveToFirst();
                            viewpager_ds = cursor.getString(0);
                            note_type = cursor.getString(1);

                            cursor.close();
                            db.close();

                            // Only the page is selected here; currentViewpager and the header rows
                            // follow through onPageSelected when the page actually changes.
                            if (viewpager_ds.equals("0")) {
                                viewPager.setCurrentItem(0);
                            }else {
                                viewPager.setCurrentItem(1);
                            }

                            // One Intent serves both editors: NOTE_TYPE "2" picks the checklist
                            // editor, and checklist_reg_sqno is attached in both cases.
                            Intent subintent = new Intent(MainActivity.this, note_type.equals("2") ? NoteChecklistActivity.class : NoteMemoActivity.class);
                            subintent.putExtra("itemview_ds", itemview_ds);
                            subintent.putExtra("reg_sqno", reg_sqno);
                            subintent.putExtra("viewpager_ds", viewpager_ds);
                            subintent.putExtra("note_type", note_type);
                            subintent.putExtra("ocu_dt", "");
                            subintent.putExtra("search_word", "");
                            subintent.putExtra("checklist_reg_sqno", checklist_reg_sqno);
                            startActivity(subintent);
                        }
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, returnedIntent);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //테마 전환 및 기초 색상 지정
    public void setTheme() {

        // Public so the theme dialog can call it; onResume calls it too. It reloads the three
        // colour keys and paints the toolbar, status bar and both header rows.
        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();

        Cursor cursor0 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'", null);
        cursor0.moveToFirst();
        color0 = cursor0.getString(0);
        cursor0.close();

        Cursor cursor1 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        cursor1.moveToFirst();
        color1 = cursor1.getString(0);
        cursor1.close();

        Cursor cursor2 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        cursor2.moveToFirst();
        color2 = cursor2.getString(0);
        cursor2.close();

        db.close();

        // Three cases: Dark uses fixed dark toolbar and status bar colours with white header text;
        // a light theme with stored #FFFFFF uses Common's default colours with grey #424242 text;
        // any other colour uses color1 and color2 with white text.
        if (color0.equals("Dark")) {
            toolbar.setBackgroundColor(Color.parseColor("#202123"));

            // Window.setStatusBarColor exists from API 21, hence the version check before each
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#1D2024"));
            }

            xml_category_name.setTextColor(Color.parseColor("#FFFFFF"));
            xml_drop_down_icon.setColorFilter(Color.parseColor("#FFFFFF"));

            xml_basym_leftbtn.setColorFilter(Color.parseColor("#FFFFFF"));
            xml_basym.setTextColor(Color.parseColor("#FFFFFF"));
            xml_basym_rightbtn.setColorFilter(Color.parseColor("#FFFFFF"));
        }else {

            if (color1.equals("#FFFFFF")) { //초기화상태
                // color1 and color2 are replaced by Common's defaults here, so later reads of
                // these fields, such as the #FFFFFF test in onCreateOptionsMenu, see the default
                // values.
                color1 = Common.toolBarColor;
                color2 = Common.statusBarBColor;

                toolbar.setBackgroundColor(Color.parseColor(color1));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(Color.parseColor(color2));
                }

                xml_category_name.setTextColor(Color.parseColor("#424242"));
                xml_drop_down_icon.setColorFilter(Color.parseColor("#424242"));

                xml_basym_leftbtn.setColorFilter(Color.parseColor("#424242"));
                xml_basym.setTextColor(Color.parseColor("#424242"));
                xml_basym_rightbtn.setColorFilter(Color.parseColor("#424242"));
            }else {
                toolbar.setBackgroundColor(Color.parseColor(color1));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(Color.parseColor(color2));
                }

                xml_category_name.setTextColor(Color.parseColor("#FFFFFF"));
                xml_drop_down_icon.setColorFilter(Color.parseColor("#FFFFFF"));

                xml_basym_leftbtn.setColorFilter(Color.parseColor("#FFFFFF"));
                xml_basym.setTextColor(Color.parseColor("#FFFFFF"));
                xml_basym_rightbtn.setColorFilter(Color.parseColor("#FFFFFF"));
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void showToast(String message) {
        // Plain short toast on the calling context.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showToast2(final String message) {
        // Shows a short toast and cancels it after 500 ms; new Handler() binds to the calling
        // thread's looper, so it must be called from a thread that has one.
        final Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);

        toast.show();

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);

    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //음소거 설정 해제 사운드 처리 관련

    private void _unmuteSound() {
        // Unmutes the music stream through the application-wide AudioManager; _muteSound below
        // mutes the same stream.
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    private void _muteSound() {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //옵션메뉴
    @Override
    public boolean onCreateOptionsMenu(Menu menu){ //상단 메뉴 셋팅
        super.onCreateOptionsMenu(menu);

        // The menu is kept in toolbarRightMenu so the theme callback can tint it and the select
        // action can hide item 0.
        toolbarRightMenu = menu;

        getMenuInflater().inflate(R.menu.main_right_menu, toolbarRightMenu);

        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_VIEW_DETAILS'", null);
        cursor.moveToFirst();

        // Item 0 must hold a submenu whose first entry is the view-type toggle; its title follows
        // the stored flag with the same mapping onOptionsItemSelected uses after toggling.
        if (cursor.getString(0).equals("Y")) {
            menu.getItem(0).getSubMenu().getItem(0).setTitle(getString(R.string.menu_view_type2));
        }else {
            menu.getItem(0).getSubMenu().getItem(0).setTitle(getString(R.string.menu_view_type));
        }

        cursor.close();
        db.close();

        // color0 and color1 must be set before this runs, as setTheme does; grey icons only for a
        // non-Dark theme whose color1 field still reads #FFFFFF.
        if (!color0.equals("Dark") && color1.equals("#FFFFFF")) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_white_24px);
            drawable.setColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.SRC_ATOP);

            getSupportActionBar().setHomeAsUpIndicator(drawable);

            for (int i = 0; i < menu.size(); i++) {
                Drawable setDrawable = menu.getItem(i).getIcon();

                if (setDrawable != null) {
                    //새 객체 생성을 위해 mutate() 메소드 사용
                    //mutate() 메소드 사용하지 않으면 모든 아이템 색 변경됨
                    setDrawable.mutate();
                    setDrawable.setColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // A connection is opened for every item; each case closes it before returning, and the
        // sort case closes it before showing its dialog.
        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
        Cursor cursor;

        SharedPreferences sharedPref = getSharedPreferences("SN_prefs", MODE_PRIVATE);

        SharedPreferences.Editor prefsEditor = sharedPref.edit();

        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                db.close();
                return super.onOptionsItemSelected(item);

            case R.id.action_view_type:
                cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_VIEW_DETAILS'", null);
                cursor.moveToFirst();

                // Toggle: a stored "Y" becomes "N" and any other value becomes "Y"; the new value
                // is saved, the current page reloaded, the title updated and setChangeYn set to
                // "Y".
                String choiceDetailYN = "Y";

                if (cursor.getString(0).equals("Y")) {
                    choiceDetailYN = "N";
                }
                cursor.close();

                db.execSQL("UPDATE TB_SET_BSC" +
                        "   SET KEY_VAL = '" + choiceDetailYN + "'" +
                        " WHERE KEY_NM = 'SETTING_VIEW_DETAILS'");
                db.close();

                if (currentViewpager.equals("0")) {
                    mainViewpager0Fragment.setListviewData();
                }else if (currentViewpager.equals("1")) {
                    mainViewpager1Fragment.setListviewData();
                }

                if (choiceDetailYN.equals("Y")) {
                    item.setTitle(getString(R.string.menu_view_type2));
                }else {
                    item.setTitle(getString(R.string.menu_view_type));
                }

                prefsEditor.putString("setChangeYn", "Y");
                prefsEditor.commit();

                return true;
            case R.id.action_select:
                // Hides item 0 and the home button first, then asks the current page to enter
                // multi-select; setMultiChoice returns the page's resulting mode.
                disableToolbarClick(); //상단메뉴 비활성화 + 액션모드로 전환

                String multiChoiceMode = "S";

                if (currentViewpager.equals("0")) {
                    multiChoiceMode = mainViewpager0Fragment.setMultiChoice();
                }else if (currentViewpager.equals("1")) {
                    multiChoiceMode = mainViewpager1Fragment.setMultiChoice();
                }

                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START); //메뉴닫기
                }else {
                    if (multiChoiceMode.equals("M")) { //리턴값이 M이면 이미 액션모드이므로 처리할 필요 없다.
                    }
                }
                db.close();
                return true;

            case R.id.action_sort:
                // The stored sort number is passed to SortDialog as the current choice; the
                // callback saves the picked number, reloads the current page and sets setChangeYn
                // to "Y" through the editor created at the top of this call.
                cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_SORT'", null);
                cursor.moveToFirst();
                String choiceSort = cursor.getString(0);
                cursor.close();
                db.close();

                sortDialog = new SortDialog(MainActivity.this, color0, choiceSort, currentViewpager, new SortDialog.SortDialogListener() {
                    @Override
                    public void sortDialogEvent(int choice_no) {
                        SQLiteDatabase db = new DBHelper(MainActivity.this).getWritableDatabase();

                        db.execSQL("UPDATE TB_SET_BSC" +
                                "   SET KEY_VAL = '" + choice_no + "'" +
                                " WHERE KEY_NM = 'SETTING_DEFAULT_SORT'");

                        db.close();

                        if (currentViewpager.equals("0")) {
                            mainViewpager0Fragment.setListviewData();
                        }else if (currentViewpager.equals("1")) {
                            mainViewpager1Fragment.setListviewData();
                        }

                        prefsEditor.putString("setChangeYn", "Y");
                        prefsEditor.commit();
                    }
                });

                sortDialog.show();
                return true;
            case R.id.action_share:
                // Share builds a plain-text list of the titles on the current page, using the same
                // sort and checked-item settings as the lists, and hands it to a chooser.
                cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_SORT'", null);
                cursor.moveToFirst();
                String sortNo = cursor.getString(0); //정렬순서
                cursor.close();

                cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'", null);
                cursor.moveToFirst();
                String moveCheckedYN = cursor.getString(0);
                cursor.close();

                cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_HIDE_CHECKED_ITEM'", null);
                cursor.moveToFirst();
                String hideCheckedYN = cursor.getString(0);
                cursor.close();

                String excluQuery = ""; //사용 시 예외처리되어야 하는 값
                String sortQuery = "";

                // SETTING_HIDE_CHECKED_ITEM "Y" drops rows whose checklist is complete.
                if (hideCheckedYN.equals("Y")) {
                    excluQuery = "   AND CHLST_COMPLETE_YN = 'N'";
                }

                // With SETTING_MOVE_CHECKED_ITEM "N" only sortNo orders rows; otherwise
                // CHLST_COMPLETE_YN sorts first, so 'N' rows come before 'Y' rows, and complete
                // rows follow newest CHECK_DTM first.
                if (moveCheckedYN.equals("N")) { //제외 시
                    sortQuery = " ORDER BY UPD_DTM DESC, REG_SQNO DESC";

                    // sortNo "0", and any value other than 1 to 3, keeps the default order: latest
                    // UPD_DTM first, then highest REG_SQNO.
                    if (sortNo.equals("0")) { //기본
                    }else if (sortNo.equals("1")) { //알람순
                        // Alarm order: rows whose ALARM_DTM string is later than now sort first,
                        // latest alarm first; all other rows get the same constant and so order by
                        // UPD_DTM among themselves.
                        sortQuery = " ORDER BY CASE WHEN ALARM_DTM > '" + Common.getCurrentDateTime() + "' THEN ALARM_DTM ELSE '00010101010101' END DESC, UPD_DTM DESC";
                    }else if (sortNo.equals("2")) { //가나다순
                        // Title order uses NOTE_CONTENT when NOTE_TITLE is empty, the same
                        // expression the query selects.
                        sortQuery = " ORDER BY CASE WHEN NOTE_TITLE = '' THEN NOTE_CONTENT ELSE NOTE_TITLE END, UPD_DTM DESC";
                    }else if (sortNo.equals("3")) { //분류순
                        // Folder order sorts by folder name first, then by that title expression.
                        sortQuery = " ORDER BY B.CATEGORY_NAME, CASE WHEN NOTE_TITLE = '' THEN NOTE_CONTENT ELSE NOTE_TITLE END, UPD_DTM DESC";
                    }
                }else{

                    // Rows not complete all get '1' in the CHECK_DTM term, so that term only
                    // orders complete rows among themselves.
                    sortQuery = " ORDER BY CHLST_COMPLETE_YN, CASE WHEN CHLST_COMPLETE_YN = 'Y' THEN CHECK_DTM ELSE '1' END DESC, UPD_DTM DESC, REG_SQNO DESC";

                    if (sortNo.equals("0")) { //기본
                    }else if (sortNo.equals("1")) { //알람순
                        sortQuery = " ORDER BY CHLST_COMPLETE_YN, CASE WHEN CHLST_COMPLETE_YN = 'Y' THEN CHECK_DTM ELSE '1' END DESC, CASE WHEN ALARM_DTM > '" + Common.getCurrentDateTime() + "' THEN ALARM_DTM ELSE '00010101010101' END DESC, UPD_DTM DESC";
                    }else if (sortNo.equals("2")) { //가나다순
                        sortQuery = " ORDER BY CHLST_COMPLETE_YN, CASE WHEN CHLST_COMPLETE_YN = 'Y' THEN CHECK_DTM ELSE '1' END DESC, CASE WHEN NOTE_TITLE = '' THEN NOTE_CONTENT ELSE NOTE_TITLE END, UPD_DTM DESC";
                    }else if (sortNo.equals("3")) { //분류순
                        sortQuery = " ORDER BY CHLST_COMPLETE_YN, CASE WHEN CHLST_COMPLETE_YN = 'Y' THEN CHECK_DTM ELSE '1' END DESC, B.CATEGORY_NAME, CASE WHEN NOTE_TITLE = '' THEN NOTE_CONTENT ELSE NOTE_TITLE END, UPD_DTM DESC";
                    }
                }

                String query = "";
                String[] queryArgs = null;
                Cursor cursor2;

                if (currentViewpager.equals("0")) { //리스트
                    int sCategoryCode = mainViewpager0Fragment.mainListFragment.whereCategoryNo; //0 일수 있다. 0이면 전체
                    // When sCategoryCode is 0, the term "0 = 0" is true for every row, so all
                    // folders are listed. With 5 the clause reads "CATEGORY_REG_SQNO = 5 OR 0 =
                    // 5", and only that folder matches. With 2 the bookmarked notes match too, as
                    // the list shows them.
                    query = "SELECT CASE WHEN NOTE_TITLE = '' THEN NOTE_CONTENT ELSE NOTE_TITLE END AS NOTE_TITLE" +
                            "  FROM TB_NOTE_DTL" +
                            "  JOIN (SELECT REG_SQNO AS CATEGORY_SQNO, CATEGORY_NAME FROM TB_CATEGORY_BSC) B ON CATEGORY_REG_SQNO = B.CATEGORY_SQNO" +
                            "  WHERE (CATEGORY_REG_SQNO = " + sCategoryCode + " OR 0 = " + sCategoryCode + " OR (2 = CAST(? AS INTEGER) AND BOOKMARK_YN = 'Y'))" +
                            "   AND VIEWPAGER_DS = '0'" +
                            "   AND DEL_YN = 'N'" + excluQuery + sortQuery;
                    // The folder number is also bound to the ? placeholder, which CAST turns back
                    // to an integer for the bookmark test.
                    queryArgs = new String[]{Integer.toString(sCategoryCode)};
                }else {
                    // Page 1 shares the month and day selected inside its fragment: OCU_DT must
                    // start with that whereBasYm and equal whereBasDt, unless whereBasDt equals
                    // the literal compared in the query.
                    String mainListShareBasYm = mainViewpager1Fragment.mainCalendarlistFragment.whereBasYm; //기본년월
                    String mainListShareBasDt = mainViewpager1Fragment.mainCalendarlistFragment.whereBasDt; //기본일자

                    query =  "SELECT CASE WHEN NOTE_TITLE = '' THEN NOTE_CONTENT ELSE NOTE_TITLE END AS NOTE_TITLE" +
                            "  FROM TB_NOTE_DTL" +
                            "  JOIN (SELECT REG_SQNO AS CATEGORY_SQNO, CATEGORY_NAME FROM TB_CATEGORY_BSC) B ON CATEGORY_REG_SQNO = B.CATEGORY_SQNO" +
                            "  WHERE OCU_DT LIKE '" + mainListShareBasYm + "%'" +
                            "   AND (OCU_DT = '" + mainListShareBasDt + "' or '00010101' = '" + mainListShareBasDt + "')" +
                            "   AND VIEWPAGER_DS = '1'" +
                            "   AND DEL_YN = 'N'" + excluQuery + sortQuery;
                }

                // queryArgs stays null for page 1, whose query has no placeholder.
                cursor2 = db.rawQuery(query, queryArgs);

                String postTxt = "";
                String lineTxt = "";
                int rowNo = 1;

                // Rows become "- title" lines joined by newlines with none after the last, so rows
                // a, b and c give "- a\n- b\n- c"; no rows give an empty text.
                while (cursor2.moveToNext()) {
                    if (rowNo == cursor2.getCount()){
                        lineTxt= "- " + cursor2.getString(0); //마지막
                    }else {
                        lineTxt= "- " + cursor2.getString(0) + "\n";
                    }

                    postTxt += lineTxt;

                    rowNo++;
                }
                cursor2.close();
                db.close();

                // The chooser offers every app that accepts text/plain; an
                // ActivityNotFoundException only shows a toast.
                Intent sIntent = new Intent(Intent.ACTION_SEND);
                sIntent.setType("text/plain");
                sIntent.addCategory(Intent.CATEGORY_DEFAULT);
                sIntent.putExtra(Intent.EXTRA_TEXT, postTxt);

                Intent shareIntent = Intent.createChooser(sIntent, null);

                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    showToast("Error");
                }

                return true;
            // Returning false lets other handlers process items this switch does not know.
            default:
                db.close();
                return false;
        }
    }

    /**
     * The three replace methods make the same call, so which layout page 0 shows depends only on
     * what changeViewpager0Fragment does.
     */
    public void replaceFragmentList() {
        mainViewpager0Fragment.changeViewpager0Fragment();


    }

    public void replaceFragmentGrid() {
        mainViewpager0Fragment.changeViewpager0Fragment();


    }

    public void replaceFragmentExpList() {
        mainViewpager0Fragment.changeViewpager0Fragment();


    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private class PagerAdapter extends FragmentPagerAdapter {
        /**
         * FragmentPagerAdapter keeps each fragment in the FragmentManager once added, and getItem
         * is consulted only when a page is first created.
         */
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 0 and 1 return the fields created in onCreate; other positions return
            // null, and getCount's 2 keeps the pager from asking for them.
            switch (position) {
                case 0:
                    return mainViewpager0Fragment;
                case 1:
                    return mainViewpager1Fragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed on notifyDataSetChanged, so the pager
            // re-attaches them; the same fragment instances come back from the FragmentManager.
            return PagerAdapter.POSITION_NONE;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onBackPressed() {

        // Back first restores the home button and item 0, then asks the current page to leave
        // multi-select; the returned mode decides what happens next.
        enableToolbarClick();

        String multiChoiceMode = "S";

        if (currentViewpager.equals("0")) {
            //액션모드에서 빠져나오기
            multiChoiceMode = mainViewpager0Fragment.setMultiChoiceClear();
        }else if (currentViewpager.equals("1")) {
            multiChoiceMode = mainViewpager1Fragment.setMultiChoiceClear();
        }

        // Order: an open drawer is closed; otherwise, if the page was in multi-select ("M"), back
        // stops there; otherwise appFinish decides between a review prompt and finishing.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START); //메뉴닫기
        }else {
            if (multiChoiceMode.equals("M")) { //리턴값이 M이면 액션모드를 빠져나온 것이므로 종료하지 않는다.
            }else {
                appFinish();
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //활성화/비활성화 처리
    public void enableToolbarClick() {
        // Any exception from the menu item, such as a null toolbarRightMenu before
        // onCreateOptionsMenu has run, is ignored, so the home button is still restored.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            toolbarRightMenu.getItem(0).setVisible(true);
        } catch (Exception ex){
        }
    }

    public void disableToolbarClick() {
        // Unlike enableToolbarClick this does not catch, so toolbarRightMenu must already exist
        // when it is called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbarRightMenu.getItem(0).setVisible(false);
    }

    //배너광고 로딩
    private void loadBanner() {
        // Requires adView to be set; the adaptive size from getAdSize is applied before loadAd.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    // Determine the screen width to use for the ad width.
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp is pixels divided by density: 1080 px at density 3.0 gives 360, which sizes
        // the anchored adaptive banner for the current orientation.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void appFinish() {

        // Reads the review state fresh from TB_SET_BSC, then either shows one review dialog or
        // finishes; when a dialog is shown, finishing is left to its button listeners.
        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();

        //앱리뷰 요청
        //기본정보 - 앱리뷰
        Cursor cursor7 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'", null);
        cursor7.moveToFirst();

        String app_review_yn = cursor7.getString(0);
        cursor7.close();

        //안내 날짜
        Cursor cursor8 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_NOTICE_DATE'", null);
        cursor8.moveToFirst();

        String app_review_notice_date = cursor8.getString(0);
        cursor8.close();

        //기본정보 - 전면광고 안내일자
        Cursor cursor9 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'", null);
        cursor9.moveToFirst();

        String full_ad_notice_date = cursor9.getString(0);
        cursor9.close();

        //오늘 일자
        String cToday = Common.getCurrentDate();

        //설치경과일수 구간별로 하루 한번 리뷰 안내, 50일 이상이면 그냥 종료
        if (installElpsDayCnt >= 10 && installElpsDayCnt < 20 && app_review_yn.equals("N") && !app_review_notice_date.equals(cToday)) {

            //오늘 일자로 업데이트 처리
            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'APP_REVIEW_NOTICE_DATE'", new String[] {cToday});

            // Day 10 to 19 tier: shown only while APP_REVIEW_YN is "N" and not already shown
            // today; the notice date was just saved, so another back press today finishes instead.
            // Decline here stores "X".
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.common_app_review_title));
            builder.setMessage(getString(R.string.common_app_review));
            // The dialog cannot be cancelled, so the activity finishes only through one of its two
            // buttons.
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.button_ok), reviewStoreListener);
            builder.setNegativeButton(getString(R.string.button_cancel), reviewDeclineListener);
            appReviewDialog = builder.create();
            appReviewDialog.show();

        }else if (installElpsDayCnt >= 20 && installElpsDayCnt < 30 && (app_review_yn.equals("N") || app_review_yn.equals("X")) && !app_review_notice_date.equals(cToday)) {

            //오늘 일자로 업데이트 처리
            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'APP_REVIEW_NOTICE_DATE'", new String[] {cToday});

            // Day 20 to 29 accepts "N" or "X" and a decline stores "V"; each tier accepts the
            // codes of earlier tiers, so day 25 with "X" and a notice date of yesterday shows the
            // dialog again.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.common_app_review_title));
            builder.setMessage(getString(R.string.common_app_review));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.button_ok), reviewStoreListener);
            builder.setNegativeButton(getString(R.string.button_cancel), reviewLaterListenerV);
            appReviewDialog = builder.create();
            appReviewDialog.show();

        }else if (installElpsDayCnt >= 30 && installElpsDayCnt < 40 && (app_review_yn.equals("N") || app_review_yn.equals("X") || app_review_yn.equals("V")) && !app_review_notice_date.equals(cToday)) {

            //오늘 일자로 업데이트 처리
            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'APP_REVIEW_NOTICE_DATE'", new String[] {cToday});

            // Day 30 to 39 accepts "N", "X" or "V"; a decline stores "W".
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.common_app_review_title));
            builder.setMessage(getString(R.string.common_app_review));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.button_ok), reviewStoreListener);
            builder.setNegativeButton(getString(R.string.button_cancel), reviewLaterListenerW);
            appReviewDialog = builder.create();
            appReviewDialog.show();

        }else if (installElpsDayCnt >= 40 && installElpsDayCnt < 50 && (app_review_yn.equals("N") || app_review_yn.equals("X") || app_review_yn.equals("V")|| app_review_yn.equals("W"))  && !app_review_notice_date.equals(cToday)) {

            //오늘 일자로 업데이트 처리
            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'APP_REVIEW_NOTICE_DATE'", new String[] {cToday});

            // Day 40 to 49 accepts "N", "X", "V" or "W"; a decline stores "Z", which no tier
            // accepts. Before day 10, from day 50, or after a "Y", back always finishes.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.common_app_review_title));
            builder.setMessage(getString(R.string.common_app_review));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.button_ok), reviewStoreListener);
            builder.setNegativeButton(getString(R.string.button_cancel), reviewLaterListenerZ);
            appReviewDialog = builder.create();
            appReviewDialog.show();

        }else {
            finish();
        }
        // The connection is closed whether or not a dialog was shown; the listeners open their
        // own.
        db.close();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //리뷰요청
    DialogInterface.OnClickListener reviewStoreListener = new DialogInterface.OnClickListener() {
        // Stores "Y" first, so no tier matches again, then opens the store page picked by storeDs
        // and finishes.
        public void onClick(final DialogInterface dialog, final int id) {

            SQLiteDatabase db = new DBHelper(getApplicationContext()).getWritableDatabase();
            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = 'Y' WHERE KEY_NM = 'APP_REVIEW_YN'");
            db.close();

            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (storeDs.equals("playStore")) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.talnolix.android.simplenote"));
            }else {
                intent.setData(Uri.parse("https://onesto.re/YOUR_ONESTORE_APP_ID"));
            }

            startActivity(intent);
            finish();

        }
    };

    /**
     * Decline at the first tier: "X" lets the day 20 to 29 tier ask again.
     */
    DialogInterface.OnClickListener reviewDeclineListener = new DialogInterface.OnClickListener() {
        public void onClick(final DialogInterface dialog, final int id) {

            SQLiteDatabase db = new DBHelper(getApplicationContext()).getWritableDatabase();
            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = 'X' WHERE KEY_NM = 'APP_REVIEW_YN'");
            db.close();

            finish();

        }
    };

    /**
     * Decline at the second tier: "V" lets the day 30 to 39 tier ask again.
     */
    DialogInterface.OnClickListener reviewLaterListenerV = new DialogInterface.OnClickListener() {
        public void onClick(final DialogInterface dialog, final int id) {

            SQLiteDatabase db = new DBHelper(getApplicationContext()).getWritableDatabase();
            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = 'V' WHERE KEY_NM = 'APP_REVIEW_YN'");
            db.close();

            finish();

        }
    };

    /**
     * Decline at the third tier: "W" lets the day 40 to 49 tier ask again.
     */
    DialogInterface.OnClickListener reviewLaterListenerW = new DialogInterface.OnClickListener() {
        public void onClick(final DialogInterface dialog, final int id) {

            SQLiteDatabase db = new DBHelper(getApplicationContext()).getWritableDatabase();
            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = 'W' WHERE KEY_NM = 'APP_REVIEW_YN'");
            db.close();

            finish();

        }
    };

    /**
     * Decline at the last tier: "Z" matches no tier, so no review prompt appears again.
     */
    DialogInterface.OnClickListener reviewLaterListenerZ = new DialogInterface.OnClickListener() {
        public void onClick(final DialogInterface dialog, final int id) {

            SQLiteDatabase db = new DBHelper(getApplicationContext()).getWritableDatabase();
            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = 'Z' WHERE KEY_NM = 'APP_REVIEW_YN'");
            db.close();

            finish();

        }
    };

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //앱 재시작
    public static void restartApplication(final Activity activity, int delay) {
        // Looks up the package's launch intent; the relaunch is done by AlarmManager after delay
        // milliseconds, not by this process.
        Intent restartIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());

        // These flags start the launch activity in a new task and clear the old one, so the
        // relaunch does not land on earlier activities.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_ONE_SHOT lets the pending intent be sent only once.
        PendingIntent intent = PendingIntent.getActivity(activity, 0, restartIntent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        // RTC uses wall-clock time and does not wake the device; a delay of 500 fires half a
        // second after now.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, intent);

        // System.exit ends the process at once, so no code after this call in the caller runs.
        System.exit(0);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

}
