/*
 * Shows a settings screen backed by the key/value table TB_SET_BSC. It reads four preferences
 * (start screen, week start day, placement of completed checklist items, font size), shows a label
 * for each, and lets the user change each one through a single-choice dialog. onCreate binds the
 * views, sets up the toolbar, reads the install date and review flag, counts the days since
 * install and captures the locale. It then calls setTheme and loads each setting into a field and
 * its label before attaching click listeners. Each dialog_* method preselects its entry from that
 * field; a tap writes the new code straight back with an UPDATE, refreshes the field and label,
 * and closes the dialog.
 */
package com.talnolix.android.simplenote;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class MenuSettingsActivity extends AppCompatActivity {

    SharedPreferences sharedPref;
    RelativeLayout xml_relative_layout;
    LinearLayout xml_first_linearlayout;
    LinearLayout xml_startScreen_layout;
    TextView xml_startScreen_textValue;
    LinearLayout xml_week_start_day_layout;
    TextView xml_week_start_day;
    LinearLayout xml_completedItem_layout;
    TextView xml_completedItem_textValue;
    LinearLayout xml_fontSize_layout;
    TextView xml_fontSize_textValue;
    private AdView adView;
    String installDate;
    /**
     * Theme values from COLOR0 to COLOR2: a COLOR0 of 'Dark' selects fixed dark colors, otherwise
     * COLOR1 is the toolbar color and COLOR2 the status bar color; setTheme may replace the last
     * two.
     */
    String color0;
    String color1;
    String color2;

    /**
     * Whole days from installDate to today as computed by Common.getDayCount; stays at the field
     * default of 0 when that call throws.
     */
    long installElpsDayCnt;
    String noticeDate;

    /**
     * Codes as stored in TB_SET_BSC and kept in step with the table by the dialogs; start screen,
     * week start and font size must hold numeric strings because the dialogs parse them as the
     * preselected index.
     */
    String settingStartScreen;
    String settingWeekStartDay;
    String settingCompletedItem;
    String settingFontSize;

    Menu toolbarRightMenu;
    Toolbar toolbar;

    String inappPurchaseYN = "N";   //인앱결재 여부
    String appReviewYN;

    int reg_sqno;

    /**
     * Locale parts captured in onCreate; strLanguage and strCountry drive the fallback week start
     * day.
     */
    String strDisplayCountry;
    String strCountry;
    String strLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_settins_activity);

        xml_relative_layout = findViewById(R.id.xml_relative_layout);
        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_startScreen_layout = findViewById(R.id.xml_startScreen_layout);
        xml_startScreen_textValue = findViewById(R.id.xml_startScreen_textValue);
        xml_week_start_day_layout = findViewById(R.id.xml_week_start_day_layout);
        xml_week_start_day = findViewById(R.id.xml_week_start_day);
        xml_completedItem_layout = findViewById(R.id.xml_completedItem_layout);
        xml_completedItem_textValue = findViewById(R.id.xml_completedItem_textValue);
        xml_fontSize_layout = findViewById(R.id.xml_fontSize_layout);
        xml_fontSize_textValue = findViewById(R.id.xml_fontSize_textValue);

        toolbar = findViewById(R.id.app_toolbar);
        toolbar.setTitle(getString(R.string.menu_settings));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        // 초기화 셋팅
        DBHelper dbHelper = new DBHelper(this);
        // This handle serves every settings read in onCreate and is closed only after the last
        // cursor has been read.
        SQLiteDatabase db = dbHelper.getWritableDatabase();


        // 설치일과 리뷰 여부 가져오기
        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'", null);
        cursor.moveToFirst();
        installDate = cursor.getString(0);
        Cursor reviewCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'", null);
        reviewCursor.moveToFirst();
        appReviewYN = reviewCursor.getString(0);

        String currentDate = Common.getCurrentDate();
        try {
            // Any exception from the day count is caught and ignored, so a date that cannot be
            // parsed leaves installElpsDayCnt at 0.
            installElpsDayCnt = Common.getDayCount(installDate, currentDate);
        } catch (Exception e) {

        }

        // The locale is read before the week start block below, whose fallback branch needs
        // strLanguage and strCountry.
        Locale mLocale = getResources().getConfiguration().locale;
        strDisplayCountry = mLocale.getDisplayCountry();
        strCountry = mLocale.getCountry();
        strLanguage = mLocale.getLanguage();

        // setTheme opens its own database handle and needs the toolbar assigned above; it also
        // fills color0 to color2, which onCreateOptionsMenu reads later.
        setTheme();
        cursor.close();

        // 설정값 가져오기
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_START_SCREEN'", null);
        cursor.moveToFirst();
        settingStartScreen = cursor.getString(0);
        // '0' shows the category label, and any other value, such as '1', shows the calendar
        // label, matching dialog item indexes 0 and 1.
        if (settingStartScreen.equals("0")) {
            xml_startScreen_textValue.setText(getString(R.string.setting_startScreen_category));
        } else {
            xml_startScreen_textValue.setText(getString(R.string.setting_startScreen_calendar));
        }


        cursor.close();
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_WEEK_START_DAY'", null);
        cursor.moveToFirst();
        settingWeekStartDay = cursor.getString(0);
        // Codes 0, 1 and 2 map to Sunday, Monday and Saturday, the same order as the dialog items.
        if (settingWeekStartDay.equals("0")) {
            xml_week_start_day.setText(getString(R.string.setting_week_start_sunday));
        } else if (settingWeekStartDay.equals("1")) {
            xml_week_start_day.setText(getString(R.string.setting_week_start_monday));
        } else if (settingWeekStartDay.equals("2")) {
            xml_week_start_day.setText(getString(R.string.setting_week_start_saturday));
        } else {
            // Any other stored value falls back to a locale default: Monday for the listed
            // language/country pairs and countries, Sunday otherwise. The code is set only in the
            // field, not written to the table, so the dialog can still parse it as an index.
            // Example: de_AT matches both 'de' and 'AT' and yields '1'; en_US matches nothing and
            // yields '0'.
            if ((strLanguage.equals("en") && strCountry.equals("GB")) ||
                    (strLanguage.equals("de")) ||
                    (strLanguage.equals("es") && strCountry.equals("ES")) || // spain
                    (strLanguage.equals("fr") && strCountry.equals("FR")) || // france
                    (strLanguage.equals("it")) ||
                    (strLanguage.equals("pt") && strCountry.equals("PT")) ||
                    (strLanguage.equals("ru")) ||
                    (strLanguage.equals("zh") && strCountry.equals("CN")) ||
                    (strCountry.equals("AT")) || //오스트리아
                    (strCountry.equals("BE")) || // 벨기에
                    (strCountry.equals("BG")) || // 불가리아
                    (strCountry.equals("CH")) || // 스위스
                    (strCountry.equals("CZ")) || // 체코
                    (strCountry.equals("DK")) || // 덴마크
                    (strCountry.equals("FI")) || // 핀란드
                    (strCountry.equals("GR")) || // 그리스
                    (strCountry.equals("IE")) || // 아일랜드
                    (strCountry.equals("IS")) || // 아이슬란드
                    (strCountry.equals("LU")) || // 룩셈부르크
                    (strCountry.equals("NL")) ||  // 네덜란드
                    (strCountry.equals("NO")) || // 노르웨이
                    (strCountry.equals("PL")) || //폴란드
                    (strCountry.equals("RO")) ||  // 루마니아
                    (strCountry.equals("RS")) || // 세르비아
                    (strCountry.equals("SE")) || // 스웨덴
                    (strCountry.equals("SI")) || // 슬로베니아
                    (strCountry.equals("SK")) ||  // 슬로바키아
                    (strCountry.equals("TR")) || //터키
                    (strCountry.equals("HU"))  // 헝가리
            ) {
                xml_week_start_day.setText(getString(R.string.setting_week_start_monday));
                settingWeekStartDay = "1";
            } else {
                xml_week_start_day.setText(getString(R.string.setting_week_start_sunday));
                settingWeekStartDay = "0";
            }
        }

        cursor.close();
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'", null);
        cursor.moveToFirst();
        settingCompletedItem = cursor.getString(0);
        // 'N' and 'B' map to the first two labels; anything else, including the 'H' the dialog
        // writes, shows the third.
        if (settingCompletedItem.equals("N")) {
            xml_completedItem_textValue.setText(getString(R.string.setting_checklist_move_completed1));
        } else if (settingCompletedItem.equals("B")) {
            xml_completedItem_textValue.setText(getString(R.string.setting_checklist_move_completed2));
        } else {
            xml_completedItem_textValue.setText(getString(R.string.setting_checklist_move_completed3));
        }

        cursor.close();
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
        cursor.moveToFirst();
        settingFontSize = cursor.getString(0);
        // '0' is small, '1' middle and anything else large; the numeric code doubles as the dialog
        // index.
        if (settingFontSize.equals("0")) {
            xml_fontSize_textValue.setText(getString(R.string.setting_fontSize_smallValue));
        } else if (settingFontSize.equals("1")) {
            xml_fontSize_textValue.setText(getString(R.string.setting_fontSize_middleValue));
        } else {
            xml_fontSize_textValue.setText(getString(R.string.setting_fontSize_largeValue));
        }

        // reviewCursor stays open until here although its value was read near the top; every
        // cursor and the handle are closed before the listeners are attached.
        reviewCursor.close();
        cursor.close();
        db.close();

        // 시작 화면
        xml_startScreen_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row opens its dialog on tap; the dialogs read the fields loaded above, so
                // they show the current code, including picks made earlier on this screen.
                dialog_startScreen();
            }
        });

        // 주의 시작 요일
        xml_week_start_day_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_weekStartDay();
            }
        });

        // 완료아이템 이동
        xml_completedItem_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_completedItems();
            }
        });

        // 글자 크기
        xml_fontSize_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_fontSize();
            }
        });
    } //main onCreate();


    @Override
    protected void onResume() {
        super.onResume();

    }



    /**
     * Reads COLOR0 to COLOR2 into the fields, then colors the toolbar, its title and the status
     * bar from them; the toolbar field must already be assigned.
     */
    public void setTheme() {
        // 색상 테마 설정값 가져오기
        // Handle DB 선언
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();


        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'", null);
        cursor.moveToFirst();
        color0 = cursor.getString(0);

        cursor.close();
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);

        cursor.close();
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        cursor.moveToFirst();
        color2 = cursor.getString(0);
        cursor.close();

        // The handle is closed before any color is applied, since only the fields are needed from
        // here on.
        db.close();

        // 'Dark' gives fixed dark toolbar and status bar colors with a white title.
        // Color.parseColor throws IllegalArgumentException for any stored string that is not a
        // color such as #RRGGBB.
        if (color0.equals("Dark")) {
            toolbar.setBackgroundColor(Color.parseColor("#202123"));
            // Window.setStatusBarColor exists from Lollipop on, so older devices keep their
            // default status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#1D2024"));
            }
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        } else {
            // A white COLOR1 is swapped for Common.toolBarColor and Common.statusBarBColor with a
            // dark grey title, and the fields keep the swapped values for later reads; any other
            // pair is used as stored with a white title.
            if (color1.equals("#FFFFFF")) {
                color1 = Common.toolBarColor;
                color2 = Common.statusBarBColor;

                toolbar.setBackgroundColor(Color.parseColor(color1));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(Color.parseColor(color2));
                }
                toolbar.setTitleTextColor(Color.parseColor("#424242"));
            } else{
                toolbar.setBackgroundColor(Color.parseColor(color1));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(Color.parseColor(color2));
                }
                toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            }
        }
    }


    private void showToast(String message) {
        Toast.makeText(MenuSettingsActivity.this,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast and cancels it after 500 ms, before Toast.LENGTH_SHORT would end it. new
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
     * such as the main thread.
     */
    private void showToast2(String message){
        final Toast toast =
                Toast.makeText(this, message, Toast.LENGTH_SHORT);

        toast.show();

        // Handler().postDelayed method -> To close toast automatically
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // Defers to the default Back handling, which finishes this activity.
        super.onBackPressed();
    }


    /**
     * Builds a default ad request and sizes adView to the adaptive anchored banner from getAdSize
     * before loading; adView must be assigned before this runs.
     */
    private void loadBanner() {
        AdRequest adRequest  = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to dp, since the adaptive banner API takes dp: 1080
     * px at density 2.625 is 411.43, which the int cast truncates to 411.
     */
    private AdSize getAdSize(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth  = (int) (widthPixels/ density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // ---- 툴바 안의 백버튼 색상 변경 start ----------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // When the theme is not dark and color1 is #FFFFFF, the white back arrow is tinted dark
        // grey. color1 is the value setTheme left in the field. Returning true lets the menu be
        // shown.
        if(!color0.equals("Dark")) {
            if (color1.equals("#FFFFFF")) {
                Drawable backArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24px);
                backArrow.setColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(backArrow);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and is handled as Back; returning
        // false for other items lets default handling continue.
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return false;
    }
    // ---- 툴바 안의 백버튼 색상 변경 end ----------------------

// -----------------------------------------------------------------------------------

    /* 0. 시작 화면 설정 s */
    public void dialog_startScreen() {
        // Item order must match the codes: index 0 is category, index 1 is calendar.
        // settingStartScreen is parsed as the preselected index, and Integer.parseInt throws
        // NumberFormatException on a non-numeric value.
        final String[] items = new String[]{getString(R.string.setting_startScreen_category),
                getString(R.string.setting_startScreen_calendar)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 제목셋팅
        builder.setTitle(getString(R.string.setting_startScreen_label));

        // 버튼생성
        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            // Cancel only closes the dialog, so the field, the table and the label stay unchanged.
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // AlertDialog 셋팅
        builder.setSingleChoiceItems(items, Integer.parseInt(settingStartScreen), new DialogInterface.OnClickListener() {
            // A tap saves at once, with no confirm step: the index becomes the code, the row is
            // updated, the label shows the chosen item and the dialog closes. Example: tapping the
            // calendar item gives button 1, stores '1' and shows the calendar label.
            public void onClick(DialogInterface dialog, int button) {
                settingStartScreen = Integer.toString(button);

                DBHelper dbHelper = new DBHelper(MenuSettingsActivity.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.execSQL("UPDATE TB_SET_BSC " +
                        "   SET KEY_VAL = '" + button + "'" +
                        " WHERE KEY_NM = 'SETTING_START_SCREEN'");
                db.close();

                xml_startScreen_textValue.setText(items[button]);

                dialog.dismiss();
            }
        });

        builder.show();
    }

    /* 주의 시작 요일 */
    public void dialog_weekStartDay() {

        // Items follow codes 0 Sunday, 1 Monday, 2 Saturday, as in onCreate. The preselected index
        // comes from settingWeekStartDay, which onCreate has already set to '0' or '1' when the
        // stored value was none of 0 to 2.
        final String[] items = new String[]{getString(R.string.setting_week_start_sunday),
                getString(R.string.setting_week_start_monday),
                getString(R.string.setting_week_start_saturday)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 제목셋팅
        builder.setTitle(getString(R.string.setting_week_start_day));

        // 버튼생성
        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // AlertDialog 셋팅
        builder.setSingleChoiceItems(items, Integer.parseInt(settingWeekStartDay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int button) {
                // The tapped index is written as the new code, even when it equals the locale
                // default, so from then on onCreate no longer takes the locale fallback. Example:
                // Saturday is button 2 and stores '2'.
                settingWeekStartDay = Integer.toString(button);

                DBHelper dbHelper = new DBHelper(MenuSettingsActivity.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.execSQL("UPDATE TB_SET_BSC " +
                        "   SET KEY_VAL = '" + button + "'" +
                        " WHERE KEY_NM = 'SETTING_WEEK_START_DAY'");
                db.close();

                xml_week_start_day.setText(items[button]);

                dialog.dismiss();
            }
        });

        builder.show();
    }

    /* 2. 완료 아이템 이동 s */
    public void dialog_completedItems() {
        // Items follow the letter codes N, B and H in that order; the letters are mapped to
        // indexes below rather than parsed.
        final String[] items = new String[]{getString(R.string.setting_checklist_move_completed1),
                getString(R.string.setting_checklist_move_completed2),
                getString(R.string.setting_checklist_move_completed3)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 제목셋팅
        builder.setTitle(getString(R.string.setting_checklist_move_label));

        // 버튼생성
        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // AlertDialog 셋팅
        int checkedItem;
        // The letter code is mapped to the preselected index: 'N' to 0, 'B' to 1 and any other
        // value to 2.
        if (!settingCompletedItem.equals("N")) {
            if (settingCompletedItem.equals("B")) {
                checkedItem = 1;
            } else {
                checkedItem = 2;
            }
        } else {
            checkedItem = 0;
        }

        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int button) {
                // The tapped index is mapped back to a letter, with index 2 stored as 'H'; the
                // label is taken from items by index, not from the letter.
                if (button == 0) {
                    settingCompletedItem = "N";
                } else if (button == 1) {
                    settingCompletedItem = "B";
                } else {
                    settingCompletedItem = "H";
                }

                DBHelper dbHelper = new DBHelper(MenuSettingsActivity.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.execSQL("UPDATE TB_SET_BSC " +
                        "   SET KEY_VAL = '" + settingCompletedItem + "'" +
                        " WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'");
                db.close();

                xml_completedItem_textValue.setText(items[button]);

                dialog.dismiss();
            }
        });

        builder.show();
    }
    /* 2. 완료 아이템 이동 e */

    /* 3. 글자 크기 s */
    public void dialog_fontSize() {
        // Items follow codes 0 small, 1 middle, 2 large, and settingFontSize is parsed as the
        // preselected index.
        final String[] items = new String[]{getString(R.string.setting_fontSize_smallValue),
                getString(R.string.setting_fontSize_middleValue),
                getString(R.string.setting_fontSize_largeValue)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 제목셋팅
        builder.setTitle(getString(R.string.setting_fontSize_label));

        // 버튼생성
        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // AlertDialog 셋팅
        builder.setSingleChoiceItems(items, Integer.parseInt(settingFontSize), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int button) {
                // Stores the tapped index as the font size code and updates the label; for
                // example, tapping the large item writes '2'.
                settingFontSize = Integer.toString(button);

                DBHelper dbHelper = new DBHelper(MenuSettingsActivity.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.execSQL("UPDATE TB_SET_BSC " +
                        "   SET KEY_VAL = '" + button + "'" +
                        " WHERE KEY_NM = 'SETTING_FONT_SIZE'");
                db.close();

                xml_fontSize_textValue.setText(items[button]);

                dialog.dismiss();
            }
        });

        builder.show();
    }
/* 3. 글자 크기 e */

}
