/*
 * Shows the notes of one month as a day grid above a note list, and rebuilds both from the SQLite
 * note tables whenever the month, the selected day or the notes change. onCreateView binds the
 * views and wires the gestures and buttons; onResume loads the theme colours, then calls
 * setCalendar and setListviewData. Every listener shares the month in whereBasYm, the day in
 * whereBasDt, the selection state in choiceMode and choiceCnt, and the Calendar in calendar. Month
 * swipes also write the month into MainActivity. setTheme has to run before the two builders,
 * because both read color0.
 */
package com.talnolix.android.simplenote;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Month view: a calendar grid over a list of notes with VIEWPAGER_DS '1'. whereBasDt "00010101"
 * means no day is selected and the list covers the whole month. choiceMode "S" is single selection
 * and "M" is multi-select.
 */
public class MainCalendarlistFragment extends Fragment implements AdapterView.OnItemClickListener {

    /* field 정의*/
    /* instance field*/
    public static MainCalendarlistFragment mContext;
    /**
     * Root of the inflated layout. setListviewData looks up the list view through it on each call.
     */
    View xml_rootview;
    GridView xml_gridview;
    ListView xml_listview;
    LinearLayout xml_first_linearlayout;
    FrameLayout xml_frame_layout;
    LinearLayout xml_select_basym_layout;
    RelativeLayout xml_basym_layout;
    /**
     * Month label, written only through setBasYm or by the swipe handler.
     */
    TextView xml_basym;
    LinearLayout xml_basym_leftbtn_layout;
    ImageView xml_basym_leftbtn;
    LinearLayout xml_basym_rightbtn_layout;
    ImageView xml_basym_rightbtn;
    RelativeLayout xml_insert_btn_layout;
    ImageView xml_insert_btn;
    ImageView xml_calendar_line1;
    ImageView xml_calendar_line3;
    ImageView xml_calendar_line4;
    LinearLayout xml_dow_layout;
    TextView xml_dow_sun;
    TextView xml_dow_mon;
    TextView xml_dow_tue;
    TextView xml_dow_wed;
    TextView xml_dow_thu;
    TextView xml_dow_fri;
    TextView xml_dow_sat;
    //멀티선택
    LinearLayout xml_multichoice_layout;
    LinearLayout xml_multichoice_delete_layout;
    LinearLayout xml_multichoice_share_layout;
    LinearLayout xml_multichoice_move_layout;
    LinearLayout xml_multichoice_copy_layout;
    ImageView xml_multichoice_delete_icon;
    ImageView xml_multichoice_share_icon;
    ImageView xml_multichoice_move_icon;
    ImageView xml_multichoice_copy_icon;
    /**
     * Shows the multi-select counter as choiceCnt over the list total taken from
     * xml_category_memo_cnt, for example "2/5".
     */
    TextView xml_multichoice_cnt;
    LinearLayout xml_check_all_layout;
    /**
     * This image and xml_checkbox_checked are shown one at a time to display the state of
     * xml_check_all, which the check-all handler flips.
     */
    ImageView xml_checkbox;
    ImageView xml_checkbox_checked;
    /**
     * Holds the check-all state. Each click flips it, and every day or month change resets it to
     * unchecked.
     */
    CheckBox xml_check_all;
    // 노트 통계 정보
    TextView xml_basym_memo_cnt;
    TextView xml_basym_memo_cnt_percent;
    LinearLayout xml_basym_memo_cnt_layout;
    //expand
    LinearLayout xml_expand_less_layout;
    CheckBox xml_check_expand;
    /**
     * Number of rows in the current list, written by setListviewData. The copy, move and delete
     * handlers parse it back as an int.
     */
    TextView xml_category_memo_cnt;
    ImageView xml_expand_less;
    // 결과없는 경우
    TextView xml_no_data;
    CheckBox xml_check_calendar_expand_status;
    LinearLayout xml_calendar_expand_layout;
    ImageView xml_calendar_expand;
    ImageView xml_calendar_line5;

    /* 상태변수 */
    // 그리드뷰 요일 지정
    int SUNDAY = Calendar.SUNDAY;
    int MONDAY = Calendar.MONDAY;
    int TUESDAY = Calendar.TUESDAY;
    int WEDNESDAY = Calendar.WEDNESDAY;
    int THURSDAY = Calendar.THURSDAY;
    int FRIDAY = Calendar.FRIDAY;
    int SATURDAY = Calendar.SATURDAY;

    /**
     * Month being shown. Every path that rebuilds it sets it to the first day of whereBasYm,
     * because setCalendar reads that day's weekday. The copy, move, delete and check-all handlers
     * pass this field on as it stands.
     */
    Calendar calendar;
    //조건
    String whereColorNo;
    /**
     * Month prefix of OCU_DT. Queries match it with LIKE prefix%, and appending "01" gives the
     * first day that calendar is set to.
     */
    String whereBasYm;
    /**
     * Set from a tapped grid cell. Leading and trailing cells carry "00010101", so tapping one
     * shows the whole month again. This value is not saved with the instance state and is reset on
     * each view creation.
     */
    String whereBasDt;
    CommonYmDialog commonYmDialog;
    MainCalendarlistGridviewAdapter mainCalendarlistGridviewAdapter;
    /**
     * Grid cells, cleared and refilled by setCalendar. After each rebuild the list holds 35 or 42
     * entries.
     */
    ArrayList<TdsDay> arrayDay;
    //Locale 정보
    String strDisplayCountry;
    /**
     * strCountry and strLanguage decide the week start when the setting asks for the locale
     * default.
     */
    String strCountry;
    String strLanguage;
    //main add dialog
    MainAddDialog mainAddDialog;
    /**
     * Replaced on each setListviewData call. Multi-select state lives in the multi_choice_yn flags
     * of its items, and positions in the list handlers index its array list directly.
     */
    MainCalendarlistListviewAdapter adapter;
    /**
     * Becomes "Y" once a footer is attached, so later reloads do not add another one. The flag
     * belongs to this instance and is never set back to "N".
     */
    String listviewFooterYN = "N";
    //위치이동 제스처 감지
    float startX;                                              // down 시 X좌표
    float startY;                                              // down 시 Y좌표

    /**
     * All four coordinates are stored as the view position minus the raw screen position. Their
     * differences are therefore the negated raw finger movement, which the touch listener relies
     * on for direction.
     */
    float endX;                                                // up 시 X좌표
    float endY;                                                // up 시 Y좌표
    Long startTM;                                               // down 시 시간 (HHmmssSSS)
    Long endTM;                                                // up 시 시간 (HHmmssSSS)
    SharedPreferences sharedPref;
    // 리스트 위치
    int listviewPosition = 0;
    /**
     * Theme values that setTheme loads from TB_SET_BSC. "Dark" in color0 selects the dark palette
     * everywhere, color1 tints the add button, and all three are passed to the list adapter.
     */
    String color0;
    String color1;
    String color2;
    String isCheckedCalendarDate = "Y";
    /**
     * A long press on a note enters "M". The mode returns to "S" when choiceCnt drops to zero,
     * when a copy, move or delete finishes, or on resume.
     */
    String choiceMode = "S";   //S:select m:multi
    /**
     * Number of notes currently flagged in multi mode. Share uses it to recognise the last
     * selected title.
     */
    int choiceCnt = 0;
    // 비밀번호 사용
    String integratedPassword;            // 보안 비밀번호
    /**
     * Read from SN_prefs in onResume, with "N" when nothing is stored, as is integratedPassword.
     */
    String diaryLock;

    /**
     * Leaves both filters unset; onCreateView fills them from the saved state when there is one.
     */
    public MainCalendarlistFragment() {
    }

    /**
     * Takes the colour filter and the month prefix. onCreateView overwrites them only when saved
     * state exists.
     */
    public MainCalendarlistFragment(String colorNo, String BasYm) {
        whereColorNo = colorNo;
        whereBasYm = BasYm;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Binds every view field, records the locale, restores the filters, resets the day to the
     * whole month and installs all listeners. No data is loaded here. onResume does that, because
     * setCalendar and setListviewData need color0 from setTheme.
     */
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Each view creation points the static field at this instance, replacing any earlier one.
        mContext = this;
        View view = inflater.inflate(R.layout.main_calendarlist_fragment, container, false);
        //위치 정보 부여
        xml_rootview = view;
        xml_gridview = view.findViewById(R.id.xml_gridview);
        xml_listview = view.findViewById(R.id.xml_listview);
        xml_first_linearlayout = view.findViewById(R.id.xml_first_linearlayout);
        xml_frame_layout = view.findViewById(R.id.xml_frame_layout);
        xml_select_basym_layout = view.findViewById(R.id.xml_select_basym_layout);
        xml_basym_layout = view.findViewById(R.id.xml_basym_layout);
        xml_basym = view.findViewById(R.id.xml_basym);
        xml_basym_leftbtn_layout = view.findViewById(R.id.xml_basym_leftbtn_layout);
        xml_basym_leftbtn = view.findViewById(R.id.xml_basym_leftbtn);
        xml_basym_rightbtn_layout = view.findViewById(R.id.xml_basym_rightbtn_layout);
        xml_basym_rightbtn = view.findViewById(R.id.xml_basym_rightbtn);
        xml_insert_btn_layout = view.findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn = view.findViewById(R.id.xml_insert_btn);
        xml_calendar_line1 = view.findViewById(R.id.xml_calendar_line1);
        xml_calendar_line3 = view.findViewById(R.id.xml_calendar_line3);
        xml_calendar_line4 = view.findViewById(R.id.xml_calendar_line4);
        xml_dow_layout = view.findViewById(R.id.xml_dow_layout);
        xml_dow_sun = view.findViewById(R.id.xml_dow_sun);
        xml_dow_mon = view.findViewById(R.id.xml_dow_mon);
        xml_dow_tue = view.findViewById(R.id.xml_dow_tue);
        xml_dow_wed = view.findViewById(R.id.xml_dow_wed);
        xml_dow_thu = view.findViewById(R.id.xml_dow_thu);
        xml_dow_fri = view.findViewById(R.id.xml_dow_fri);
        xml_dow_sat = view.findViewById(R.id.xml_dow_sat);
        //멀티선택
        xml_multichoice_layout = view.findViewById(R.id.xml_multichoice_layout);
        xml_multichoice_delete_layout = view.findViewById(R.id.xml_multichoice_delete_layout);
        xml_multichoice_share_layout = view.findViewById(R.id.xml_multichoice_share_layout);
        xml_multichoice_move_layout = view.findViewById(R.id.xml_multichoice_move_layout);
        xml_multichoice_copy_layout = view.findViewById(R.id.xml_multichoice_copy_layout);
        xml_multichoice_delete_icon = view.findViewById(R.id.xml_multichoice_delete_icon);
        xml_multichoice_share_icon = view.findViewById(R.id.xml_multichoice_share_icon);
        xml_multichoice_move_icon = view.findViewById(R.id.xml_multichoice_move_icon);
        xml_multichoice_copy_icon = view.findViewById(R.id.xml_multichoice_copy_icon);
        xml_multichoice_cnt = view.findViewById(R.id.xml_multichoice_cnt);
        xml_check_all_layout = view.findViewById(R.id.xml_check_all_layout);
        xml_checkbox = view.findViewById(R.id.xml_checkbox);
        xml_checkbox_checked = view.findViewById(R.id.xml_checkbox_checked);
        xml_check_all = view.findViewById(R.id.xml_check_all);
        // 노트 통계 정보
        xml_basym_memo_cnt = view.findViewById(R.id.xml_basym_memo_cnt);
        xml_basym_memo_cnt_percent = view.findViewById(R.id.xml_basym_memo_cnt_percent);
        xml_basym_memo_cnt_layout = view.findViewById(R.id.xml_basym_memo_cnt_layout);
        //expand
        xml_expand_less_layout = view.findViewById(R.id.xml_expand_less_layout);
        xml_check_expand = view.findViewById(R.id.xml_check_expand);
        xml_category_memo_cnt = view.findViewById(R.id.xml_category_memo_cnt);
        xml_expand_less = view.findViewById(R.id.xml_expand_less);
        // 결과없는 경우
        xml_no_data = view.findViewById(R.id.xml_no_data);
        xml_check_calendar_expand_status = view.findViewById(R.id.xml_check_calendar_expand_status);
        xml_calendar_expand_layout = view.findViewById(R.id.xml_calendar_expand_layout);
        xml_calendar_expand = view.findViewById(R.id.xml_calendar_expand);
        xml_calendar_line5 = view.findViewById(R.id.xml_calendar_line5);

        /* Locale 관련 값 설정*/
        Resources systemRes = getResources();
        Configuration sysConfig = systemRes.getConfiguration();
        Locale locale = sysConfig.locale;
        strDisplayCountry = locale.getDisplayCountry();
        // Only the country and language codes are used later, by the locale-based week start in
        // setCalendar.
        strCountry = locale.getCountry();
        strLanguage = locale.getLanguage();

        /* 변수값 설정*/
        arrayDay = new ArrayList<TdsDay>();
        // A fragment that the system re-creates comes back through the empty constructor.
        if (savedInstanceState != null) {
            whereColorNo = savedInstanceState.getString("whereColorNo");
            whereBasYm = savedInstanceState.getString("whereBasYm");
        }
        // Each new view starts on the whole month; the day choice is not restored.
        whereBasDt = "00010101";
        // Only the month label is updated here. The grid and list are built in onResume.
        setBasYm(whereBasYm);

        /* listener 설정, gesture 설정*/
        // expand
        xml_expand_less_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //달력 확장하기 축소하기
                if (choiceMode.equals("S")) {
                    // Collapses the calendar: hides the weekday bar and the grid and swaps the
                    // collapse control for the expand control. The click is ignored while notes
                    // are being multi-selected.
                    xml_dow_layout.setVisibility(View.GONE);
                    xml_calendar_line3.setVisibility(View.GONE);
                    xml_calendar_line5.setVisibility(View.VISIBLE);
                    xml_gridview.setVisibility(View.GONE);
                    xml_calendar_expand_layout.setVisibility(View.VISIBLE);
                    xml_expand_less_layout.setVisibility(View.GONE);
                }
            }
        });

        // Reverses the collapse. Only one of the two controls is visible at a time, so clicks
        // alternate between the collapsed and expanded states.
        xml_calendar_expand_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //달력 확장하기 축소하기
                if (choiceMode.equals("S")) {
                    xml_dow_layout.setVisibility(View.VISIBLE);
                    xml_calendar_line3.setVisibility(View.VISIBLE);
                    xml_calendar_line5.setVisibility(View.GONE);
                    xml_gridview.setVisibility(View.VISIBLE);
                    xml_calendar_expand_layout.setVisibility(View.GONE);
                    xml_expand_less_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        // 아이템 클릭
        xml_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                                    //single mode에서만 작동한다 (그리드뷰 클릭할 당시에는 아직 모드변경없음)
                                                    if (choiceMode.equals("S")) {
                                                        // Cells come from arrayDay. A leading or trailing
                                                        // cell holds "00010101", so picking it clears the
                                                        // day filter instead of selecting a date.
                                                        TdsDay tdsDay = (TdsDay) parent.getItemAtPosition(position);
                                                        if (tdsDay == null) {
                                                            return;
                                                        } else {
                                                            whereBasDt = tdsDay.get_ocu_dt();
                                                            // Rebuilds calendar on the first day of the month,
                                                            // because setCalendar reads the weekday of
                                                            // calendar's current date for the leading cells. The
                                                            // grid is redrawn first so it picks up the new
                                                            // whereBasDt, then the list is filtered to that day.
                                                            calendar = Calendar.getInstance();
                                                            calendar.setTime(Common.getDateFromString(whereBasYm + "01"));
                                                            setCalendar(calendar);
                                                            setListviewData();
                                                            // 현재 리스트 부분 설정
                                                            xml_listview.setSelection(listviewPosition);
                                                            // The check-all control shows as unchecked after any
                                                            // day change, whatever the completion state of the
                                                            // new day's notes.
                                                            xml_check_all.setChecked(false);
                                                            xml_checkbox.setVisibility(View.VISIBLE);
                                                            xml_checkbox_checked.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            }
        );
        // 아이템 길게 터치
        xml_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                                    // A long press on a cell selects the day exactly as
                                                    // a tap does, then opens the add dialog for that
                                                    // day.
                                                    @Override
                                                    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                                                        //single mode에서만 작동한다 (그리드뷰 클릭할 당시에는 아직 모드변경없음)
                                                        if (choiceMode.equals("S")) {
                                                            TdsDay tdsDay = (TdsDay) parent.getItemAtPosition(position);
                                                            if (tdsDay == null) {
                                                                return true;
                                                            } else {
                                                                whereBasDt = tdsDay.get_ocu_dt();
                                                                calendar = Calendar.getInstance();
                                                                calendar.setTime(Common.getDateFromString(whereBasYm + "01"));
                                                                setCalendar(calendar);
                                                                setListviewData();
                                                                // 현재 리스트 부분 설정
                                                                xml_listview.setSelection(listviewPosition);
                                                                xml_check_all.setChecked(false);
                                                                xml_checkbox.setVisibility(View.VISIBLE);
                                                                xml_checkbox_checked.setVisibility(View.GONE);
                                                                // A padding cell leaves whereBasDt at "00010101",
                                                                // and the new note is then dated today instead.
                                                                final String calendarDate;
                                                                if (whereBasDt.equals("00010101")) {
                                                                    calendarDate = Common.getCurrentDate();
                                                                } else {
                                                                    calendarDate = whereBasDt;
                                                                }
                                                                // add dialog
                                                                mainAddDialog = new MainAddDialog(getContext(), "1", color0, color1, new MainAddDialog.MainAddDialogListener() {
                                                                    @Override
                                                                    public void mainAddDialogEvent(int choiceNo) {
                                                                        // Choice 1 opens the memo editor and choice 2 the
                                                                        // checklist editor. Both get itemview_ds 2, reg_sqno
                                                                        // 0, viewpager_ds "1" and the chosen date; the add
                                                                        // button below sends the same extras.
                                                                        if (choiceNo == 1) {
                                                                            Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                                                                            intent.putExtra("itemview_ds",2);
                                                                            intent.putExtra("reg_sqno",0);
                                                                            intent.putExtra("viewpager_ds","1");
                                                                            intent.putExtra("note_type","1");
                                                                            intent.putExtra("ocu_dt",calendarDate);
                                                                            intent.putExtra("search_word", "");
                                                                            intent.putExtra("memoCategoryNo", 2);
                                                                            startActivity(intent);
                                                                        } else if (choiceNo == 2) {
                                                                            Intent intent = new Intent(getActivity(), NoteChecklistActivity.class);
                                                                            intent.putExtra("itemview_ds",2);
                                                                            intent.putExtra("reg_sqno",0);
                                                                            intent.putExtra("viewpager_ds","1");
                                                                            intent.putExtra("ocu_dt",calendarDate);
                                                                            intent.putExtra("search_word", "");
                                                                            intent.putExtra("checklist_reg_sqno",0);
                                                                            intent.putExtra("memoFolderNo", 2);
                                                                            startActivity(intent);
                                                                        }
                                                                    }
                                                                });
                                                                mainAddDialog.show();
                                                            }
                                                        }
                                                        return false;
                                                    }
                                                }
        );
        // 상하로 밀었다가 터치해제했을 때 월 이동
        xml_gridview.setOnTouchListener(new View.OnTouchListener() {
            // Detects a quick vertical swipe over the grid to change month: ACTION_DOWN stores
            // position and clock, and ACTION_UP compares them. It returns false in every case, so
            // the grid still receives the events for taps and long presses.
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {

                //single mode에서만 작동한다 (그리드뷰 클릭할 당시에는 아직 모드변경없음)
                if (choiceMode.equals("S")) {
                    SimpleDateFormat sdfNow = new SimpleDateFormat("HHmmssSSS");         // 시시분초(밀리초)
                    long time = System.currentTimeMillis();
                    String timeSt;
                    // down 이벤트시 현재좌표와 현재시간을 저장
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // v.getX() and v.getY() cancel out in the differences when the grid has
                        // not moved, so each stored value is effectively minus the raw screen
                        // coordinate.
                        startX = v.getX() - motionEvent.getRawX();
                        startY = v.getY() - motionEvent.getRawY();

                        time = System.currentTimeMillis();
                        timeSt = sdfNow.format(new Date(time));
                        // The clock is kept as HHmmssSSS digits read as one number, so
                        // 10:30:15.250 becomes 103015250.
                        startTM = Long.parseLong(timeSt);
                        // up 이벤트 시 이동좌표
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        endX = v.getX() - motionEvent.getRawX();
                        endY = v.getY() - motionEvent.getRawY();

                        time = System.currentTimeMillis();
                        timeSt = sdfNow.format(new Date(time));
                        endTM = Long.parseLong(timeSt);

                        // Math.abs(x) : x의 절대값(Absolute)을 반환
                        float diffX = Math.abs(startX - endX) + 20;            // 상하 이동으로 판단하는 x좌표 이동 범위
                        // diffY equals raw Y at up minus raw Y at down, so a positive value means
                        // the finger moved down. Example: down at raw (100, 300) and up at raw
                        // (110, 420) give diffX = 10 + 20 = 30 and diffY = 120. Since 120 exceeds
                        // both 70 and 30, the first branch runs if the clock difference is under
                        // 1000.
                        float diffY = startY - endY;
                        // Example: 103015250 at down and 103015900 at up give 650, under the 1000
                        // limit.
                        Long diffTime = endTM - startTM;

                        // diffY 절대값이 70 초과일 때 월 이동을 한다
                        if ((diffY > 0) && (Math.abs(diffY) > 70) && (Math.abs(diffY) > diffX) && (diffTime < 1000)) {
                            // day기초값 초기화
                            whereBasDt = "00010101";
                            //이전 달로...
                            ((MainActivity)MainActivity.mContext).whereBasYm = Common.getBfAfMonth(((MainActivity)MainActivity.mContext).whereBasYm, "1");
                            ((MainActivity)MainActivity.mContext).xml_basym.setText(Common.getTzdateYm(((MainActivity)MainActivity.mContext).whereBasYm));
                            // MainActivity holds the month as well. Its value is stepped with
                            // getBfAfMonth ("1" in this downward branch, "2" in the upward one),
                            // its label is updated, and this fragment copies the result so both
                            // stay equal.
                            whereBasYm = ((MainActivity)MainActivity.mContext).whereBasYm;
                            setBasYm(whereBasYm);
                            // Same rebuild order as a day tap: calendar is set to day 1, the grid
                            // is redrawn, then the list is reloaded with the day filter cleared.
                            calendar = Calendar.getInstance();
                            calendar.setTime(Common.getDateFromString(whereBasYm + "01"));
                            setCalendar(calendar);
                            setListviewData();
                            // 현재 리스트 부분 설정
                            xml_listview.setSelection(listviewPosition);
                        } else if ((diffY < 0) && (Math.abs(diffY) > 70) && (Math.abs(diffY) > diffX) && (diffTime < 1000)) {
                            whereBasDt = "00010101";
                            //다음달로...
                            ((MainActivity)MainActivity.mContext).whereBasYm = Common.getBfAfMonth(((MainActivity)MainActivity.mContext).whereBasYm, "2");
                            ((MainActivity)MainActivity.mContext).xml_basym.setText(Common.getTzdateYm(((MainActivity)MainActivity.mContext).whereBasYm));
                            // Upward swipe: down at raw Y 420 and up at 300 give diffY = -120, so
                            // this branch runs under the same 70, diffX and time limits.
                            whereBasYm = ((MainActivity)MainActivity.mContext).whereBasYm;
                            setBasYm(whereBasYm);
                            calendar = Calendar.getInstance();
                            calendar.setTime(Common.getDateFromString(whereBasYm + "01"));
                            setCalendar(calendar);
                            setListviewData();
                            // 현재 리스트 부분 설정
                            xml_listview.setSelection(listviewPosition);
                        }
                        // Every finger lift in single mode resets the check-all control, whether
                        // or not the month changed.
                        xml_check_all.setChecked(false);
                        xml_checkbox.setVisibility(View.VISIBLE);
                        xml_checkbox_checked.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // 리스트뷰
        xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Remembers the scroll position before leaving for an editor, so onResume can
                // return to it. The first row is stored as 0 and any other row as its index plus
                // one.
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if (!(listviewPosition == 0)) {
                    listviewPosition = listviewPosition + 1;
                }

                // The footer row added by setListviewData has no data item, so a tap on it returns
                // here.
                TdsNote tdsNote = (TdsNote) parent.getItemAtPosition(position);
                if (tdsNote == null) {
                    return;
                } else {
                    // In single mode, note type "2" opens the checklist editor and every other
                    // type opens the memo editor, which also receives note_type. Both get
                    // itemview_ds 1 and the note's reg_sqno, viewpager_ds and ocu_dt.
                    if (choiceMode.equals("S")) {
                        // 아이템 클릭시 해당 메모 재확인하기
                        if (tdsNote.get_note_type().equals("2")) {
                            // 체크리스트 구분
                            Intent intent = new Intent(getContext(), NoteChecklistActivity.class);
                            intent.putExtra("itemview_ds", 1);
                            intent.putExtra("reg_sqno", tdsNote.get_reg_sqno());
                            intent.putExtra("viewpager_ds", tdsNote.get_viewpager_ds());
                            intent.putExtra("ocu_dt", tdsNote.get_ocu_dt());
                            intent.putExtra("search_word", "");
                            intent.putExtra("checklist_reg_sqno",0);
                            startActivity(intent);
                        } else {
                            // 메모 or 할일 구분
                            Intent intent = new Intent(getContext(), NoteMemoActivity.class);
                            intent.putExtra("itemview_ds", 1);
                            intent.putExtra("reg_sqno", tdsNote.get_reg_sqno());
                            intent.putExtra("viewpager_ds", tdsNote.get_viewpager_ds());
                            intent.putExtra("note_type", tdsNote.get_note_type());
                            intent.putExtra("ocu_dt", tdsNote.get_ocu_dt());
                            intent.putExtra("search_word", "");
                            startActivity(intent);
                        }
                    } else {
                        // 멀티선택 작업
                        if (adapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                            // In multi mode a tap toggles the note's multi_choice_yn flag and
                            // moves choiceCnt by one, then refreshes the counter text and the
                            // rows.
                            choiceCnt++;
                            xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
                            adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                            adapter.notifyDataSetChanged();
                        } else {
                            choiceCnt--;
                            xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
                            adapter.getArrayList().get(position).set_multi_choice_yn("N");
                            adapter.notifyDataSetChanged();
                        }
                        // Unselecting the last note leaves multi mode and restores the month bar,
                        // the toolbar and the add button.
                        if (choiceCnt == 0) {
                            choiceMode = "S";
                            xml_select_basym_layout.setVisibility(View.VISIBLE);
                            xml_multichoice_layout.setVisibility(View.GONE);
                            ((MainActivity)MainActivity.mContext).enableToolbarClick();
                            xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // 아이템 롱클릭
        xml_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Saves the scroll position the same way as a tap.
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if (!(listviewPosition == 0)) {
                    listviewPosition = listviewPosition + 1;
                }
                TdsNote tdsNote = (TdsNote) parent.getItemAtPosition(position);
                if (tdsNote == null) {
                    return true;
                } else {
                    // 멀티선택 작업
                    if (choiceMode.equals("S")) {
                        // The first long press switches to multi mode, starts the count at zero,
                        // hides the month bar and add button, blocks the toolbar and colours the
                        // action bar for the theme. Later long presses skip this block and only
                        // toggle.
                        choiceMode = "M";
                        choiceCnt = 0;
                        xml_select_basym_layout.setVisibility(View.GONE);
                        xml_multichoice_layout.setVisibility(View.VISIBLE);
                        ((MainActivity)MainActivity.mContext).disableToolbarClick();
                        xml_insert_btn_layout.setVisibility(View.GONE);
                        xml_calendar_line4.setVisibility(View.VISIBLE);
                        if (color0.equals("Dark")) {
                            xml_multichoice_layout.setBackgroundColor(Color.parseColor("#1C1C1C"));
                            xml_multichoice_cnt.setTextColor(Color.parseColor("#F2F2F2"));
                            xml_multichoice_copy_icon.setColorFilter(Color.parseColor("#F2F2F2"));
                            xml_multichoice_move_icon.setColorFilter(Color.parseColor("#F2F2F2"));
                            xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#F2F2F2"));
                            xml_multichoice_share_icon.setColorFilter(Color.parseColor("#F2F2F2"));
                        } else {
                            xml_multichoice_layout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                            xml_multichoice_cnt.setTextColor(Color.parseColor("#2A2A2A"));
                            xml_multichoice_copy_icon.setColorFilter(Color.parseColor("#424242"));
                            xml_multichoice_move_icon.setColorFilter(Color.parseColor("#424242"));
                            xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#424242"));
                            xml_multichoice_share_icon.setColorFilter(Color.parseColor("#424242"));
                        }
                    }
                    // Sets the ListView checked state together with the flag. The copy, move,
                    // share and delete actions find their notes through getCheckedItemPositions,
                    // so they act on the positions marked here.
                    if (adapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                        choiceCnt++;
                        xml_listview.setItemChecked(position, true);
                        xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
                        adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                        adapter.notifyDataSetChanged();

                    } else {
                        choiceCnt--;
                        xml_listview.setItemChecked(position, false);
                        xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
                        adapter.getArrayList().get(position).set_multi_choice_yn("N");
                        adapter.notifyDataSetChanged();
                    }

                    // If this long press cleared the last selection, single mode returns with the
                    // same view changes as a tap.
                    if (choiceCnt == 0) {
                        choiceMode = "S";
                        xml_select_basym_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        xml_calendar_line3.setVisibility(View.GONE);
                    }
                }
                // Reporting the long press as consumed keeps the list from also handling it as a
                // tap.
                return true;
            }
        });

        //copy 선택
        xml_multichoice_copy_layout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date. The listener's own parameters shadow these
                // locals and carry the date the user picks.
                final Calendar c = Calendar.getInstance();
                c.setTime(Common.getDateFromString(Common.getCurrentDate()));
                int pickerYear = c.get(Calendar.YEAR);
                final int pickerMonth = c.get(Calendar.MONTH);
                final int pickerDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int pickerYear, int pickerMonth, int pickerDay) {
                        // Builds yyyyMMdd from a zero-based month: month index 2 and day 5 give
                        // "03" and "05" after the year.
                        String basDt = Integer.toString(pickerYear) + String.format("%02d", (pickerMonth + 1)) + String.format("%02d", pickerDay);
                        DBHelper helper;
                        SQLiteDatabase db;
                        helper = new DBHelper(getContext());
                        db = helper.getWritableDatabase();
                        SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions();
                        int count = adapter.getCount();
                        // Walks positions from last to first and acts only on checked ones.
                        // Indexes refer to adapter.getArrayList(), which this loop does not
                        // change.
                        for (int i = count - 1; i >= 0; i--) {
                            if (checkedItems.get(i)) {
                                // Copies the note row with every listed column, except that OCU_DT
                                // becomes the picked date. REG_SQNO is not listed, so the database
                                // assigns it.
                                db.execSQL("INSERT INTO TB_NOTE_DTL " +
                                        "(VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO," +
                                        "                         CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN) " +
                                        "SELECT VIEWPAGER_DS, NOTE_TYPE, '" + basDt + "', OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO," +
                                        "      CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN " +
                                        " FROM TB_NOTE_DTL WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno());
                                // Takes the largest REG_SQNO as the id of the row just inserted.
                                // It then copies the source note's checklist lines under that id,
                                // keeping their sort order, text, check state and alarms.
                                Cursor cursor = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
                                cursor.moveToFirst();
                                int reg_sqno = cursor.getInt(0);
                                cursor.close();
                                db.execSQL("INSERT INTO TB_CHECK_LST " +
                                        "(NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM) " +
                                        "SELECT " + reg_sqno + ", SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM " +
                                        " FROM TB_CHECK_LST WHERE NOTE_REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno());
                            }
                        }
                        // The database is closed before the refresh calls, which open their own
                        // connections. setCalendar then redraws the day counts with the copies
                        // included.
                        db.close();
                        setCalendar(calendar);
                        xml_listview.clearChoices();
                        adapter.notifyDataSetChanged();
                        int count_integer = Integer.parseInt(xml_category_memo_cnt.getText().toString()) - choiceCnt;
                        xml_category_memo_cnt.setText(Integer.toString(count_integer));
                        // return single mode
                        choiceMode = "S";
                        // Returns to single mode with the same view changes as unselecting the
                        // last note.
                        choiceCnt = 0;
                        xml_select_basym_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        // Computes the scroll position the same way as listviewPosition, then
                        // reapplies it after setListviewData rebuilds the list.
                        int selection = xml_listview.getFirstVisiblePosition();
                        if (!(selection == 0)) {
                            selection = selection + 1;
                        }
                        // 데이터 query
                        setListviewData();
                        xml_listview.setSelection(selection);
                    }
                }, pickerYear, pickerMonth, pickerDay);
                datePickerDialog.show();
            }
        });

        //move 선택
        xml_multichoice_move_layout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker and yyyyMMdd date as copy.
                final Calendar c = Calendar.getInstance();
                c.setTime(Common.getDateFromString(Common.getCurrentDate()));
                int pickerYear = c.get(Calendar.YEAR);
                final int pickerMonth = c.get(Calendar.MONTH);
                final int pickerDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int pickerYear, int pickerMonth, int pickerDay) {
                        String basDt = Integer.toString(pickerYear) + String.format("%02d", (pickerMonth + 1)) + String.format("%02d", pickerDay);
                        DBHelper helper;
                        SQLiteDatabase db;
                        helper = new DBHelper(getContext());
                        db = helper.getWritableDatabase();
                        SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions();
                        int count = adapter.getCount();
                        for (int i = count - 1; i >= 0; i--) {
                            if (checkedItems.get(i)) {
                                // Changes only the OCU_DT of each checked note; its checklist
                                // lines stay attached through NOTE_REG_SQNO. A note moved into
                                // another month drops out of this month's list on the reload
                                // below.
                                db.execSQL("UPDATE TB_NOTE_DTL  " +
                                        " SET OCU_DT = " + basDt +
                                        " WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno());
                            }
                        }
                        db.close();
                        setCalendar(calendar);
                        xml_listview.clearChoices();
                        adapter.notifyDataSetChanged();
                        int count_integer = Integer.parseInt(xml_category_memo_cnt.getText().toString()) - choiceCnt;
                        xml_category_memo_cnt.setText(Integer.toString(count_integer));
                        // return single mode
                        choiceMode = "S";
                        choiceCnt = 0;
                        xml_select_basym_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);

                        int selection = xml_listview.getFirstVisiblePosition();
                        if (!(selection == 0)) {
                            selection = selection + 1;
                        }
                        // 데이터 query
                        setListviewData();
                        xml_listview.setSelection(selection);
                    }
                }, pickerYear, pickerMonth, pickerDay);
                datePickerDialog.show();
            }
        });

        //share 선택
        xml_multichoice_share_layout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing builds text only. The database, the selection and multi mode are left as
                // they are.
                int i;
                String shareContent = "";
                SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions();
                int count = adapter.getCount();
                // 마지막 항목 뒤에는 줄바꿈 없음
                int choiceCntInner = 1;
                // choiceCntInner counts the checked items met so far, and the item whose number
                // equals choiceCnt gets no trailing newline. Example: three checked notes titled
                // A, B and C give the lines "- A", "- B" and "- C" joined by newlines, with none
                // after C.
                for (i = 0; i <= count - 1; i++) {
                    if (checkedItems.get(i)) {
                        if (choiceCntInner == choiceCnt) {
                            shareContent = shareContent + "- " + adapter.getArrayList().get(i).get_note_title();
                        } else {
                            shareContent = shareContent + "- " + adapter.getArrayList().get(i).get_note_title() + "\n";
                        }
                        choiceCntInner++;
                    }
                }

                // Sends the text as plain-text ACTION_SEND through a chooser. If no activity can
                // take it, the exception is caught and a short "Error" toast appears.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                try {
                    startActivity(Intent.createChooser(intent, null));
                } catch (ActivityNotFoundException e) {
                    showToast("Error");
                }
            }

        });

        // delete 선택
        xml_multichoice_delete_layout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first; only the positive button touches the database.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setPositiveButton(getString(R.string.button_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DBHelper helper;
                        SQLiteDatabase db;
                        helper = new DBHelper(getContext());
                        db = helper.getWritableDatabase();
                        SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions();
                        int count = adapter.getCount();
                        // The loop reuses the click parameter i as its counter. Going from the
                        // last position down matters here: removing item i from the adapter list
                        // shifts only later items, and those have already been visited.
                        for (i = count - 1; i >= 0; i--) {
                            if (checkedItems.get(i)) {
                                // Soft delete: sets DEL_YN to 'Y' and binds the current date-time
                                // as DEL_DTM. Every query in this class that lists or counts notes
                                // requires DEL_YN = 'N', so the note disappears from the grid
                                // counts and the list.
                                db.execSQL("UPDATE TB_NOTE_DTL  " +
                                        " SET DEL_YN = 'Y'     , DEL_DTM = ?" +
                                        " WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno(), new String[]{Common.getCurrentDateTime()});
                                adapter.getArrayList().remove(i);

                            }
                        }
                        db.close();
                        setCalendar(calendar);
                        xml_listview.clearChoices();
                        adapter.notifyDataSetChanged();
                        int count_integer = Integer.parseInt(xml_category_memo_cnt.getText().toString()) - choiceCnt;
                        xml_category_memo_cnt.setText(Integer.toString(count_integer));
                        // return single mode
                        choiceMode = "S";
                        choiceCnt = 0;
                        xml_select_basym_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        int selection = xml_listview.getFirstVisiblePosition();
                        if (!(selection == 0)) {
                            selection = selection + 1;
                        }
                        // 데이터 query
                        setListviewData();
                        xml_listview.setSelection(selection);
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setTitle(getString(R.string.button_delete));
                builder.setMessage(getString(R.string.confirm_delete));
                builder.show();
            }
        });

        // add
        xml_insert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the scroll position before the dialog leads to an editor, so onResume can
                // restore it.
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if (!(listviewPosition == 0)) {
                    listviewPosition = listviewPosition + 1;
                }
                final String calendarDate;
                // With no day selected the new note is dated today, which can fall outside the
                // month being shown.
                if (whereBasDt.equals("00010101")) {
                    calendarDate = Common.getCurrentDate();
                } else {
                    calendarDate = whereBasDt;
                }
                // Same dialog and intent extras as a long press on a grid cell.
                mainAddDialog = new MainAddDialog(getContext(), "1", color0, color1, new MainAddDialog.MainAddDialogListener() {
                    @Override
                    public void mainAddDialogEvent(int choiceNo) {
                        if (choiceNo == 1) {
                            Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                            intent.putExtra("itemview_ds",2);
                            intent.putExtra("reg_sqno",0);
                            intent.putExtra("viewpager_ds","1");
                            intent.putExtra("note_type","1");
                            intent.putExtra("ocu_dt",calendarDate);
                            intent.putExtra("search_word", "");
                            intent.putExtra("memoCategoryNo", 2);
                            startActivity(intent);
                        } else if (choiceNo == 2) {
                            Intent intent = new Intent(getActivity(), NoteChecklistActivity.class);
                            intent.putExtra("itemview_ds",2);
                            intent.putExtra("reg_sqno",0);
                            intent.putExtra("viewpager_ds","1");
                            intent.putExtra("ocu_dt",calendarDate);
                            intent.putExtra("search_word", "");
                            intent.putExtra("checklist_reg_sqno",0);
                            intent.putExtra("memoFolderNo", 2);
                            startActivity(intent);
                        }
                    }
                });
                mainAddDialog.show();
            }
        });

        //모두체크
        xml_check_all_layout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the check-all control and sets CHLST_COMPLETE_YN for every note in the
                // current scope to match. Going from unchecked to checked writes 'Y', the other
                // way writes 'N', and both stamp CHECK_DTM with the current date-time.
                DBHelper helper;
                SQLiteDatabase db;
                helper = new DBHelper(getContext());
                db = helper.getWritableDatabase();
                if (xml_check_all.isChecked()) {
                    xml_check_all.setChecked(false);
                    xml_checkbox.setVisibility(View.VISIBLE);
                    xml_checkbox_checked.setVisibility(View.GONE);
                    // Scope as setListviewData lists: calendar notes of whereBasYm, and of the
                    // selected day unless whereBasDt is "00010101".
                    db.execSQL("UPDATE TB_NOTE_DTL  " +
                            " SET CHLST_COMPLETE_YN = 'N'     , CHECK_DTM = '" + Common.getCurrentDateTime() +
                            "' WHERE (OCU_DT = '" + whereBasDt + "' or '00010101' = '" + whereBasDt + "')" +
                            "   AND VIEWPAGER_DS = '1' AND OCU_DT LIKE ?" +
                            "   AND DEL_YN = 'N'", new Object[]{whereBasYm + "%"}
                    );
                } else {
                    xml_check_all.setChecked(true);
                    xml_checkbox.setVisibility(View.GONE);
                    xml_checkbox_checked.setVisibility(View.VISIBLE);
                    db.execSQL("UPDATE TB_NOTE_DTL  " +
                            " SET CHLST_COMPLETE_YN = 'Y'     , CHECK_DTM = '" + Common.getCurrentDateTime() +
                            "' WHERE (OCU_DT = '" + whereBasDt + "' or '00010101' = '" + whereBasDt + "')" +
                            "   AND VIEWPAGER_DS = '1' AND OCU_DT LIKE ?" +
                            "   AND DEL_YN = 'N'", new Object[]{whereBasYm + "%"}
                    );
                }
                // Rebuilds the grid and list, so the checked counts and any hide-completed filter
                // take effect at the current scroll position.
                db.close();
                int selection = xml_listview.getFirstVisiblePosition();
                if (!(selection == 0)) {
                    selection = selection + 1;
                }
                setCalendar(calendar);
                setListviewData();
                // 현재 리스트 부분 설정
                xml_listview.setSelection(selection);
            }
        });
        return view;
    }

    /**
     * Runs each time the fragment returns, including after an editor closes, so notes changed
     * elsewhere are reloaded from the database.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Must come first: setCalendar and setListviewData both branch on color0, which setTheme
        // loads.
        setTheme();
        // password
        sharedPref = getActivity().getSharedPreferences("SN_prefs", Context.MODE_PRIVATE);
        // integratedPassword is "N" when nothing has been stored.
        integratedPassword = sharedPref.getString("integratedPassword", "N");
        // calendar
        calendar = Calendar.getInstance();
        // Puts calendar on the first day of whereBasYm before setCalendar reads its weekday.
        calendar.setTime(Common.getDateFromString(whereBasYm + "01"));
        setCalendar(calendar);
        // multi
        choiceMode = "S";
        // Any selection made before leaving is dropped: single mode, a count of zero, the month
        // bar and add button shown, and the toolbar enabled.
        choiceCnt = 0;
        xml_select_basym_layout.setVisibility(View.VISIBLE);
        xml_multichoice_layout.setVisibility(View.GONE);
        ((MainActivity)MainActivity.mContext).enableToolbarClick();
        xml_insert_btn_layout.setVisibility(View.VISIBLE);
        // diary lock
        sharedPref = getActivity().getSharedPreferences("SN_prefs", Context.MODE_PRIVATE);
        diaryLock = sharedPref.getString("diaryLock", "N");
        //listview position
        setListviewData();
        // Scrolls back to the row saved by the last list tap, long press, grid tap or add button.
        xml_listview.setSelection(listviewPosition);
    }

    /**
     * Saves only the two filters, which onCreateView reads back under the same keys. The selected
     * day and the scroll position are not kept.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("whereColorNo", whereColorNo);
        outState.putString("whereBasYm", whereBasYm);
    }

    /**
     * Common.getTzdateYm formats the prefix for display. Only the label changes; callers rebuild
     * the grid and list themselves.
     */
    public void setBasYm(String BasYm) {
        xml_basym.setText(Common.getTzdateYm(BasYm));
    }

    /**
     * Reads COLOR0, COLOR1 and COLOR2 from TB_SET_BSC and paints the fixed parts of the screen.
     * "Dark" in color0 picks the dark palette and any other value the light one. Each key needs a
     * row, because column 0 is read right after moveToFirst.
     */
    public void setTheme() {
        DBHelper helper;
        SQLiteDatabase db;
        Cursor cursor;
        String cursor_str;
        // db
        helper = new DBHelper(super.getContext());
        db = helper.getWritableDatabase();

        cursor_str = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'";
        cursor = db.rawQuery(cursor_str, null);
        cursor.moveToFirst();
        color0 = cursor.getString(0);
        cursor.close();
        cursor_str = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        cursor = db.rawQuery(cursor_str, null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);
        cursor.close();
        cursor_str = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'";
        cursor = db.rawQuery(cursor_str, null);
        cursor.moveToFirst();
        color2 = cursor.getString(0);
        cursor.close();

        // db close
        db.close();

        if (color0.equals("Dark")) {
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_frame_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_select_basym_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_calendar_line1.setBackgroundColor(Color.parseColor(Common.memoDarkLColor));
            xml_calendar_line3.setBackgroundColor(Color.parseColor(Common.memoDarkLColor));
            xml_calendar_line4.setBackgroundColor(Color.parseColor(Common.memoDarkLColor));
            xml_calendar_line5.setBackgroundColor(Color.parseColor(Common.memoDarkLColor));

            xml_basym.setBackgroundResource(R.drawable.calendar_basym_line_base_dark);
            xml_basym.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_basym_leftbtn.setColorFilter(Color.parseColor(Common.memoDarkTColor));
            xml_basym_rightbtn.setColorFilter(Color.parseColor(Common.memoDarkTColor));
            xml_no_data.setTextColor(Color.parseColor("#D8D8D8"));

            xml_checkbox.setColorFilter(Color.parseColor("#F2F2F2"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
            xml_expand_less.setColorFilter(Color.parseColor("#F2F2F2"));

            // In the dark palette the add button takes color1 as it is.
            xml_insert_btn.setColorFilter(Color.parseColor(color1));

            xml_dow_layout.setBackgroundColor(Color.parseColor("#202123"));
            // Only Monday to Friday headers are coloured here. setCalendar recolours all seven
            // headers according to the week start.
            xml_dow_mon.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_dow_tue.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_dow_wed.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_dow_thu.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_dow_fri.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_calendar_expand_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_calendar_expand.setColorFilter(Color.parseColor(Common.memoDarkTColor));
        } else {
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_frame_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_select_basym_layout.setBackgroundColor(Color.parseColor(Common.memoWColor));
            xml_calendar_line1.setBackgroundColor(Color.parseColor(Common.memoLColor));
            xml_calendar_line3.setBackgroundColor(Color.parseColor(Common.memoLColor));
            xml_calendar_line4.setBackgroundColor(Color.parseColor(Common.memoLColor));
            xml_calendar_line5.setBackgroundColor(Color.parseColor(Common.memoLColor));

            xml_basym.setBackgroundResource(R.drawable.calendar_basym_line_base);
            xml_basym.setTextColor(Color.parseColor(Common.memoTColor));
            xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoTColor));
            xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoTColor));
            xml_basym_leftbtn.setColorFilter(Color.parseColor(Common.memoTColor));
            xml_basym_rightbtn.setColorFilter(Color.parseColor(Common.memoTColor));
            xml_no_data.setTextColor(Color.parseColor("#6E6E6E"));

            xml_checkbox.setColorFilter(Color.parseColor("#585858"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
            xml_expand_less.setColorFilter(Color.parseColor("#424242"));

            // In the light palette a white color1 is replaced by Common.buttonColor for the add
            // button.
            if (color1.equals("#FFFFFF")) {
                xml_insert_btn.setColorFilter(Color.parseColor(Common.buttonColor));
            } else {
                xml_insert_btn.setColorFilter(Color.parseColor(color1));
            }


            xml_dow_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            xml_dow_mon.setTextColor(Color.parseColor(Common.memoTColor));
            xml_dow_tue.setTextColor(Color.parseColor(Common.memoTColor));
            xml_dow_wed.setTextColor(Color.parseColor(Common.memoTColor));
            xml_dow_thu.setTextColor(Color.parseColor(Common.memoTColor));
            xml_dow_fri.setTextColor(Color.parseColor(Common.memoTColor));
            xml_calendar_expand_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            xml_calendar_expand.setColorFilter(Color.parseColor(Common.memoTColor));
        }
    }


    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast and cancels it after 500 ms through a Handler on the calling thread's
     * looper, so it disappears sooner than LENGTH_SHORT.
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
     * Focuses the view, then asks the input method to show the soft keyboard for it with no flags.
     */
    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Focuses the view, then toggles the soft keyboard with SHOW_FORCED. This flips the keyboard's
     * current state rather than targeting the view.
     */
    public void toggleKeyboardDialog(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Reloads the note list for whereBasYm and whereBasDt. It reads the sort, detail,
     * hide-completed and font-size settings, creates an adapter, and fills it row by row with an
     * alarm state worked out per note. It then updates the count, the empty-state text and the
     * footer. color0 to color2, whereBasDt and calendar must be set before the call, because the
     * adapter receives them.
     */
    public void setListviewData() {
        DBHelper helper;
        SQLiteDatabase db;
        Cursor cursor;
        String cursor_str;
        // db
        helper = new DBHelper(super.getContext());
        db = helper.getWritableDatabase();

        // Each setting key needs a row in TB_SET_BSC, since column 0 is read right after
        // moveToFirst. settingDefaultSort drives the ORDER BY below and is also passed to the
        // adapter.
        cursor_str = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_SORT'";
        cursor = db.rawQuery(cursor_str, null);
        cursor.moveToFirst();
        String settingDefaultSort = cursor.getString(0);
        cursor.close();

        cursor_str = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_VIEW_DETAILS'";
        cursor = db.rawQuery(cursor_str, null);
        cursor.moveToFirst();
        String settingViewDetails = cursor.getString(0);
        cursor.close();

        // 설정 > 메모 정렬 : checked item 이동
        cursor_str = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'";
        cursor = db.rawQuery(cursor_str, null);
        cursor.moveToFirst();
        cursor.getString(0);
        cursor.close();
        // 설정 > 메모 정렬 : 완료항목 숨기기
        cursor_str = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_HIDE_CHECKED_ITEM'";
        cursor = db.rawQuery(cursor_str, null);
        cursor.moveToFirst();
        String settingHideCheckedItem = cursor.getString(0);
        cursor.close();
        String whereSettingHideCheckedItem = "";
        // Completed notes are filtered out in SQL only when the setting is "Y"; any other value
        // shows them.
        if (settingHideCheckedItem.equals("Y")) {
            whereSettingHideCheckedItem = "   AND A.CHLST_COMPLETE_YN = 'N'";
        }
        // 글자 크기
        cursor_str = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'";
        cursor = db.rawQuery(cursor_str, null);
        cursor.moveToFirst();
        String settingFontSize = cursor.getString(0);
        cursor.close();

        // The list is looked up again through xml_rootview. This local shadows the field, and both
        // refer to the same view.
        ListView xml_listview = xml_rootview.findViewById(R.id.xml_listview);
        // An adapter is created on each call and set on the list after the loop. Handlers that use
        // adapter afterwards see this one.
        adapter = new MainCalendarlistListviewAdapter(color0, color1, color2, whereBasDt, settingDefaultSort, xml_listview, settingViewDetails, settingFontSize,calendar);

        // Sort setting values: 0 sorts by latest update first. 1 sorts by alarm time descending,
        // with past or empty alarms ranked as '00010101010101'. 2 sorts by title, or by content
        // when the title is empty. 3 sorts by OCU_DT, then by that same text. Any other value
        // keeps the order of 0, and ties in 1 to 3 fall back to UPD_DTM descending.
        String whereSettingDefaultSort = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";
        if (settingDefaultSort.equals("0")) {// 수정일시 역순
            whereSettingDefaultSort = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";
        } else if (settingDefaultSort.equals("1")) {// 다가올 알람시간 역순
            whereSettingDefaultSort = " ORDER BY CASE WHEN A.ALARM_DTM > '" + Common.getCurrentDateTime() + "' THEN A.ALARM_DTM ELSE '00010101010101' END DESC, A.UPD_DTM DESC";
        } else if (settingDefaultSort.equals("2")) {// 텍스트 순
            whereSettingDefaultSort = " ORDER BY CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
        } else if (settingDefaultSort.equals("3")) {// 기준일자 순
            whereSettingDefaultSort = " ORDER BY A.OCU_DT, CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
        }
        // Title falls back to content when the title is an empty string, and CATEGORY_NAME is a
        // fixed empty string. Rows must be undeleted, have VIEWPAGER_DS '1' and start with the
        // month prefix, and must match the day exactly when one is selected. whereColorNo is not
        // applied here.
        cursor_str = "SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.CATEGORY_REG_SQNO, '' AS CATEGORY_NAME, A.BF_CATEGORY_REG_SQNO " +
                "    , CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END AS NOTE_TITLE " +
                "    , A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN " +
                "    , A.LOCK_YN " +
                "    , A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM, A.BOOKMARK_YN " +
                " FROM TB_NOTE_DTL A" +
                " WHERE A.DEL_YN = 'N'" +
                "   AND A.VIEWPAGER_DS = '1'" +
                whereSettingHideCheckedItem +
                "   AND A.OCU_DT LIKE '" + whereBasYm + "%'" +
                "   AND (A.OCU_DT = '" + whereBasDt + "' or '00010101' = '" + whereBasDt + "')" +
                whereSettingDefaultSort
                ;
        cursor = db.rawQuery(cursor_str, null);
        // Ends as the number of rows added, which becomes the list count and the denominator of
        // the multi-select counter.
        int category_memo_cnt = 0;
        int reg_sqno;
        String viewpager_ds;
        String noteType;
        String ocu_dt;
        String ocu_tm;
        int category_reg_sqno;
        String category_name;
        int bf_category_reg_sqno;
        String note_title;
        String note_content;
        String color_no;
        String chlst_complete_yn;
        String pin_yn;
        String lock_yn;
        String use_alarm_yn;
        String del_yn;
        String reg_dtm;
        String upd_dtm;
        String use_dtm;
        String del_dtm;
        String alarm_dtm;
        String bookmark_yn;

        String alarm_yn;
        String currentDateTime;
        // Column indexes follow the SELECT list above, so adding or reordering a column means
        // updating both.
        while (cursor.moveToNext()) {
            reg_sqno = cursor.getInt(0);
            viewpager_ds = cursor.getString(1);
            noteType = cursor.getString(2);
            ocu_dt = cursor.getString(3);
            ocu_tm = cursor.getString(4);
            category_reg_sqno = cursor.getInt(5);
            category_name = cursor.getString(6);
            bf_category_reg_sqno = cursor.getInt(7);
            note_title = cursor.getString(8);
            note_content = cursor.getString(9);
            color_no = cursor.getString(10);
            chlst_complete_yn = cursor.getString(11);
            pin_yn = cursor.getString(12);
            lock_yn = cursor.getString(13);
            use_alarm_yn = cursor.getString(14);
            del_yn = cursor.getString(15);
            reg_dtm = cursor.getString(16);
            upd_dtm = cursor.getString(17);
            use_dtm = cursor.getString(18);
            del_dtm = cursor.getString(19);
            alarm_dtm = cursor.getString(20);
            bookmark_yn = cursor.getString(21);
            alarm_yn = "N";
            currentDateTime = Common.getCurrentDateTime();
            // alarm_yn is "Y" only when the note's alarm is on and ALARM_DTM, read as a number, is
            // later than now. The comparison is evaluated only when ALARM_YN is "Y", so alarm_dtm
            // must be numeric only in that case.
            if ((use_alarm_yn.equals("Y") && Long.parseLong(currentDateTime) < Long.parseLong(alarm_dtm))) {// 알람기능 사용 여부 AND 경보 설정시간이 현재시간보다 미래
                alarm_yn = "Y";
            } else {
                alarm_yn = "N";
            }
            category_memo_cnt = category_memo_cnt + 1;
            // For a checklist, the earliest future alarm among its lines replaces the note's own
            // alarm when that alarm is inactive or later. Only alarm_yn and alarm_dtm can differ
            // after this block.
            if (noteType.equals("2")) {
                Cursor cursorInner;
                String cursor_strInner;
                String checkingAlarmYn = alarm_yn;
                String checkingAlarmDtm = alarm_dtm;
                // 체크리스트 항목 중 가장 가까운 미래 알람
                cursor_strInner = "SELECT COUNT(*), MIN(A.ALARM_DTM)" +
                        " FROM TB_CHECK_LST A" +
                        " WHERE A.NOTE_REG_SQNO = " + reg_sqno +
                        "   AND A.ALARM_DTM > '" + currentDateTime + "'";
                // Counts the lines whose ALARM_DTM is later than now, compared as text in SQL, and
                // takes the smallest of them. With no such line MIN is NULL, and the count check
                // keeps it from being read.
                cursorInner = db.rawQuery(cursor_strInner, null);
                cursorInner.moveToFirst();
                int chlst_cnt = cursorInner.getInt(0);
                if (chlst_cnt != 0) {
                    String min_alarm_dtm = cursorInner.getString(1);
                    // Example: if the note's alarm is on at T2 and a line alarm falls at T1,
                    // earlier than T2, the row shows T1. A line alarm later than T2 leaves T2 in
                    // place.
                    if (checkingAlarmYn.equals("N")) {
                        checkingAlarmYn = "Y";
                        checkingAlarmDtm = min_alarm_dtm;
                    } else if (Long.parseLong(min_alarm_dtm) < Long.parseLong(alarm_dtm)) {
                        checkingAlarmYn = "Y";
                        checkingAlarmDtm = min_alarm_dtm;
                    }
                }
                cursorInner.close();
                alarm_yn = checkingAlarmYn;
                alarm_dtm = checkingAlarmDtm;
            }
            adapter.addItem(reg_sqno, viewpager_ds, noteType, ocu_dt, ocu_tm, category_reg_sqno, category_name, bf_category_reg_sqno, note_title, note_content, color_no
                    , chlst_complete_yn, pin_yn, lock_yn, alarm_yn, del_yn, reg_dtm, upd_dtm, use_dtm, del_dtm, alarm_dtm, bookmark_yn
            );
        }
        // The adapter is attached only after all rows are added.
        xml_listview.setAdapter(adapter);
        xml_category_memo_cnt.setText(Integer.toString(category_memo_cnt));
        // 데이터 없음 표시
        if (cursor.getCount() == 0) {
            // With no rows the list is made INVISIBLE, not GONE, so it keeps its space while the
            // no-data text shows.
            xml_listview.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);
        } else {
            xml_listview.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }
        // footer 설정
        View footerView = getLayoutInflater().inflate(R.layout.footer_ffffff65, null, false);
        LinearLayout xml_footer_layout = footerView.findViewById(R.id.xml_footer_layout);

        // The footer is attached once, on the first load that has rows; after that
        // listviewFooterYN stays "Y" for this instance.
        if (listviewFooterYN.equals("N") && cursor.getCount() != 0) {
            xml_listview.addFooterView(footerView);
            listviewFooterYN = "Y";
        }
        if (color0.equals("Dark")) {
            xml_footer_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
        } else {
            xml_footer_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        }

        cursor.close();
        // db close
        db.close();
    }


    /**
     * Rebuilds the month grid for whereBasYm from the given Calendar, which must be on the first
     * day of that month. It counts the month's notes, loads per-day totals, picks the week start
     * and labels the weekday header. It then lays out leading, month and trailing cells in
     * arrayDay and sets a new grid adapter. The Calendar is stepped back a month and forward
     * again, ending where it started.
     */
    public void setCalendar(Calendar calendar) {
        DBHelper helper;
        SQLiteDatabase db;
        Cursor cursor;
        String cursor_str;
        // db
        helper = new DBHelper(getContext());
        db = helper.getWritableDatabase();

        // Month total for the label. It counts only colour whereColorNo unless that is '0'; the
        // per-day query below does not filter by colour.
        cursor_str = "SELECT COUNT(*) " +
                " FROM TB_NOTE_DTL A" +
                " WHERE A.DEL_YN = 'N'" +
                "   AND A.VIEWPAGER_DS = '1'" +
                "   AND A.OCU_DT LIKE '" + whereBasYm + "%'" +
                "   AND (A.COLOR_NO = '" + whereColorNo + "' or '0' = '" + whereColorNo + "')"
                ;
        cursor = db.rawQuery(cursor_str, null);
        cursor.moveToFirst();
        xml_basym_memo_cnt.setText(Integer.toString(cursor.getInt(0)));
        cursor.close();

        // Returns one row per OCU_DT in the month, with the note count, the completed count and
        // the count of NOTE_TYPE '3'. ORDER BY OCU_DT matters, because the merge loop below walks
        // these rows in step with days 1 upward.
        cursor_str = "SELECT A.OCU_DT " +
                "    , SUM(1) AS MEMO_CNT " +
                "    , SUM(CASE WHEN A.CHLST_COMPLETE_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT" +
                "    , SUM(CASE WHEN A.NOTE_TYPE = '3' THEN 1 ELSE 0 END) AS DIARY_CNT " +
                " FROM TB_NOTE_DTL A" +
                " WHERE A.OCU_DT LIKE ?" +
                "   AND A.VIEWPAGER_DS = '1'" +
                "   AND A.DEL_YN = 'N'" +
                " GROUP BY A.OCU_DT" +
                " ORDER BY A.OCU_DT"
                ;
        cursor = db.rawQuery(cursor_str, new String[]{whereBasYm + "%"});
        ArrayList<TdsDay> listMemo = new ArrayList<TdsDay>();
        while (cursor.moveToNext()) {
            // These objects only carry a date and counts for the merge below and are not placed in
            // the grid themselves.
            TdsDay item = new TdsDay();
            item.set_day("");
            item.set_in_month(true);
            item.set_ocu_dt(cursor.getString(0));
            item.set_memo_cnt(cursor.getInt(1));
            item.set_checklist_cnt(cursor.getInt(2));
            item.set_diary_cnt(cursor.getInt(3));
            listMemo.add(item);
        }
        cursor.close();
        // 기준캘린더 초기화
        arrayDay.clear();
        // Weekday of calendar's current date, from 1 for Sunday to 7 for Saturday. It matches the
        // first of the month only when calendar is on day 1.
        int nDOW = calendar.get(Calendar.DAY_OF_WEEK);
        int maxDaysInCalendarMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 캘린더 시작일 설정
        cursor_str = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_WEEK_START_DAY'";
        cursor = db.rawQuery(cursor_str, null);
        cursor.moveToFirst();
        String setting_week_start_day = cursor.getString(0);
        cursor.close();
        // Setting 0 is Sunday, 1 Monday and 2 Saturday. Any other value sets the marker 9, which
        // is resolved below from the locale.
        int settingWeekStartDay = SUNDAY;
        if (setting_week_start_day.equals("0")) {
            settingWeekStartDay = SUNDAY;
        } else if (setting_week_start_day.equals("1")) {
            settingWeekStartDay = MONDAY;
        } else if (setting_week_start_day.equals("2")) {
            settingWeekStartDay = SATURDAY;
        } else {
            settingWeekStartDay = 9;
        }

        if (settingWeekStartDay == 9) {
            // Locale default: the listed language and country pairs and countries start the week
            // on Monday, and every other locale on Sunday.
            if ((strLanguage.equals("en") && strCountry.equals("GB")) ||
                    strLanguage.equals("de") ||
                    (strLanguage.equals("es") && strCountry.equals("ES")) ||
                    (strLanguage.equals("fr") && strCountry.equals("FR")) ||
                    strLanguage.equals("it") ||
                    (strLanguage.equals("pt") && strCountry.equals("PT")) ||
                    strLanguage.equals("ru") ||
                    (strLanguage.equals("zh") && strCountry.equals("CN")) ||
                    strCountry.equals("AT") ||
                    strCountry.equals("BE") ||
                    strCountry.equals("BG") ||
                    strCountry.equals("CH") ||
                    strCountry.equals("CZ") ||
                    strCountry.equals("DK") ||
                    strCountry.equals("FI") ||
                    strCountry.equals("GR") ||
                    strCountry.equals("IE") ||
                    strCountry.equals("IS") ||
                    strCountry.equals("LU") ||
                    strCountry.equals("NL") ||
                    strCountry.equals("NO") ||
                    strCountry.equals("PL") ||
                    strCountry.equals("RO") ||
                    strCountry.equals("RS") ||
                    strCountry.equals("SE") ||
                    strCountry.equals("SI") ||
                    strCountry.equals("SK") ||
                    strCountry.equals("TR") ||
                    strCountry.equals("HU")
            ) {
                settingWeekStartDay = MONDAY;
            } else {
                settingWeekStartDay = SUNDAY;
            }
        }

        // The header columns keep their field names but their text rotates with the week start. In
        // all three layouts the column showing value_day_week1 is red and the one showing
        // value_day_week7 blue, and the rest use the theme text colour.
        if (settingWeekStartDay == SUNDAY) {
            xml_dow_sun.setText(getString(R.string.value_day_week1));
            xml_dow_mon.setText(getString(R.string.value_day_week2));
            xml_dow_tue.setText(getString(R.string.value_day_week3));
            xml_dow_wed.setText(getString(R.string.value_day_week4));
            xml_dow_thu.setText(getString(R.string.value_day_week5));
            xml_dow_fri.setText(getString(R.string.value_day_week6));
            xml_dow_sat.setText(getString(R.string.value_day_week7));
            if (color0.equals("Dark")) {
                xml_dow_sun.setTextColor(Color.parseColor("#EA4335"));
                xml_dow_mon.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_tue.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_wed.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_thu.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_fri.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_sat.setTextColor(Color.parseColor("#4285F4"));
            } else {
                xml_dow_sun.setTextColor(Color.parseColor("#EA4335"));
                xml_dow_mon.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_tue.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_wed.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_thu.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_fri.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_sat.setTextColor(Color.parseColor("#4285F4"));
            }
        } else if (settingWeekStartDay == MONDAY) {
            xml_dow_sun.setText(getString(R.string.value_day_week2));
            xml_dow_mon.setText(getString(R.string.value_day_week3));
            xml_dow_tue.setText(getString(R.string.value_day_week4));
            xml_dow_wed.setText(getString(R.string.value_day_week5));
            xml_dow_thu.setText(getString(R.string.value_day_week6));
            xml_dow_fri.setText(getString(R.string.value_day_week7));
            xml_dow_sat.setText(getString(R.string.value_day_week1));
            if (color0.equals("Dark")) {
                xml_dow_sun.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_mon.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_tue.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_wed.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_thu.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_fri.setTextColor(Color.parseColor("#4285F4"));
                xml_dow_sat.setTextColor(Color.parseColor("#EA4335"));
            } else {
                xml_dow_sun.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_mon.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_tue.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_wed.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_thu.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_fri.setTextColor(Color.parseColor("#4285F4"));
                xml_dow_sat.setTextColor(Color.parseColor("#EA4335"));
            }

        } else if (settingWeekStartDay == SATURDAY) {
            xml_dow_sun.setText(getString(R.string.value_day_week7));
            xml_dow_mon.setText(getString(R.string.value_day_week1));
            xml_dow_tue.setText(getString(R.string.value_day_week2));
            xml_dow_wed.setText(getString(R.string.value_day_week3));
            xml_dow_thu.setText(getString(R.string.value_day_week4));
            xml_dow_fri.setText(getString(R.string.value_day_week5));
            xml_dow_sat.setText(getString(R.string.value_day_week6));
            if (color0.equals("Dark")) {
                xml_dow_sun.setTextColor(Color.parseColor("#4285F4"));
                xml_dow_mon.setTextColor(Color.parseColor("#EA4335"));
                xml_dow_tue.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_wed.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_thu.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_fri.setTextColor(Color.parseColor(Common.memoDarkTColor));
                xml_dow_sat.setTextColor(Color.parseColor(Common.memoDarkTColor));
            } else {
                xml_dow_sun.setTextColor(Color.parseColor("#4285F4"));
                xml_dow_mon.setTextColor(Color.parseColor("#EA4335"));
                xml_dow_tue.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_wed.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_thu.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_fri.setTextColor(Color.parseColor("#2A2A2A"));
                xml_dow_sat.setTextColor(Color.parseColor("#2A2A2A"));
            }

        }
        // 캘린더 빈 공간 계산
        int nPadDays = (nDOW + 7 - settingWeekStartDay) % 7;
        // nPadDays is the number of previous-month cells before day 1, (nDOW + 7 - start) % 7.
        // Example: day 1 on a Wednesday (4) with a Monday (2) start gives 9 % 7 = 2 cells; with a
        // Saturday (7) start it gives 4. nPadDays2 is one more than the trailing cells needed to
        // reach 42.
        int nPadDays2 = 42 - nPadDays - maxDaysInCalendarMonth + 1;//밑에서 표시되지 않는 일자를 제거한다

        // 캘린더 공백 날짜 계산
        calendar.add(Calendar.MONTH, -1);
        // Previous month's length, read after stepping calendar back one month. The step forward
        // right after returns the caller's Calendar to the same date.
        int nPrevMaxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Label of the first leading cell; the later leading cells count up from it by one, so
        // the last one is the previous month's last day. If the previous month has 30 days and
        // there are three leading cells, this gives 30 - 3 + 1 = 28: the cells read 28, 29, 30.
        int nDaysBeforeMonth = nPrevMaxDays - nPadDays + 1; // 1일 앞 패딩 계산
        calendar.add(Calendar.MONTH, 1);

        // Counts only leading and month cells; this count decides between 35 and 42 cells.
        int arrayDaySize = 0;
        // 전달 표시
        for (int i = 0; i < nPadDays; i++) {
            // Leading cells show previous-month day numbers but carry OCU_DT "00010101",
            // year_month "000101" and zero counts. They match no notes, and tapping one clears the
            // day filter.
            TdsDay item = new TdsDay();
            item.set_day(Integer.toString(nDaysBeforeMonth + i));
            item.set_in_month(false);
            item.set_ocu_dt("00010101");
            item.set_memo_cnt(0);
            item.set_checklist_cnt(0);
            item.set_diary_cnt(0);
            item.set_year_month("000101");
            arrayDaySize = arrayDaySize + 1;
            arrayDay.add(item);
        }
        //달력 데이터 시작//
        int day;
        // Merges listMemo into the days with a single cursor. Day N takes the counts of the
        // current listMemo row when its OCU_DT equals whereBasYm plus N as two digits, and the
        // cursor then advances. Example: rows for days 03 and 17 fill days 3 and 17, and every
        // other day gets zero counts. After the last row the cursor stays on it; its date has
        // already passed, so no later day matches.
        int listMemoSize = listMemo.size();
        int listMemoPosition = 0;
        boolean validListMemo = false;
        TdsDay itemMemo = new TdsDay();
        if (listMemoSize != 0) {
            validListMemo = true;
            itemMemo = listMemo.get(listMemoPosition);
        }
        for (day = 1; day <= maxDaysInCalendarMonth; day++) {
            TdsDay item = new TdsDay();
            item.set_day(Integer.toString(day));
            item.set_in_month(true);
            if (validListMemo) {
                if (itemMemo.get_ocu_dt().equals(whereBasYm + String.format("%02d", day))) {
                    item.set_ocu_dt(itemMemo.get_ocu_dt());
                    item.set_memo_cnt(itemMemo.get_memo_cnt());
                    item.set_checklist_cnt(itemMemo.get_checklist_cnt());
                    item.set_diary_cnt(itemMemo.get_diary_cnt());
                    listMemoPosition++;
                    if (listMemoPosition < listMemoSize) {
                        itemMemo = listMemo.get(listMemoPosition);
                    }
                } else {
                    // Days without notes still get their full date, so tapping one selects that
                    // day and lists no notes.
                    item.set_ocu_dt(whereBasYm + String.format("%02d", day));
                    item.set_memo_cnt(0);
                    item.set_checklist_cnt(0);
                    item.set_diary_cnt(0);
                }
            } else {
                item.set_ocu_dt(whereBasYm + String.format("%02d", day));
                item.set_memo_cnt(0);
                item.set_checklist_cnt(0);
                item.set_diary_cnt(0);
            }
            item.set_year_month(whereBasYm);
            arrayDaySize = arrayDaySize + 1;
            arrayDay.add(item);
        }
        // Cells so far number at most 6 + 31 = 37 and at least 28, so the grid becomes 35 cells
        // for five rows or 42 for six.
        int totalBoxCnt;
        if (arrayDaySize > 35) {
            totalBoxCnt = 42;
        } else {
            totalBoxCnt = 35;
        }

        // Five rows need one week fewer of trailing cells. Example: 2 leading + 31 days = 33 gives
        // nPadDays2 = 42 - 2 - 31 + 1 = 10, minus 7 is 3, and the loop adds 2 cells for 35. With 6
        // + 31 = 37, nPadDays2 stays 6 and the loop adds 5 cells for 42.
        if (totalBoxCnt == 35) {
            nPadDays2 = nPadDays2 - 7;
        }



        // Starts at 1, so it adds nPadDays2 - 1 cells labelled 1, 2 and so on, with the same empty
        // date as the leading cells. It adds none when the month fills its last row exactly, as
        // with 4 + 31 = 35.
        for (int i = 1; i < nPadDays2; i++) {
            TdsDay item = new TdsDay();
            item.set_day(Integer.toString(i));
            item.set_in_month(false);
            item.set_ocu_dt("00010101");
            item.set_memo_cnt(0);
            item.set_checklist_cnt(0);
            item.set_diary_cnt(0);
            item.set_year_month("000101");
            arrayDay.add(item);

        }
        // A new grid adapter is created on each call and given the cells, the colours, the
        // selected day and the resolved week start.
        mainCalendarlistGridviewAdapter = new MainCalendarlistGridviewAdapter(getContext(), R.layout.main_calendarlist_gridview, arrayDay, color0, color1, whereBasDt, settingWeekStartDay);
        xml_gridview.setAdapter(mainCalendarlistGridviewAdapter);

        // db close
        db.close();
    }
}
