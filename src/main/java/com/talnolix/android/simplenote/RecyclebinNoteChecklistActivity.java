/*
 * Shows one checklist note that sits in the recycle bin, lets the user restore it or delete it for
 * good, and writes title, colour and folder edits back when the screen pauses. onCreate only reads
 * settings and intent extras; onResume then calls initView, which inflates the layout afresh, and
 * for an existing note (itemview_ds 1 or 3) calls setListviewData for the TB_NOTE_DTL row and
 * setCheckListviewData for its TB_CHECK_LST rows. setListviewData stores the loaded values both in
 * the working fields and in the bf* baseline fields, and onPause compares the two to decide
 * whether to update or insert. Drag reordering through ItemMoveCallback, and dialog_sort_update,
 * rewrite SORT_SQ and the note's NOTE_CONTENT summary from the adapter order.
 */
package com.talnolix.android.simplenote;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import java.util.Calendar;

public class RecyclebinNoteChecklistActivity extends AppCompatActivity {
	//region :: 변수 선언
	public static Context mContext;                                                                // 변수 선언-글로벌 변수
	Toolbar toolbar;                                                                                // 변수 선언-화면 상단 툴바
	AdView adView;                                                                                  // 변수 선언-광고
	SharedPreferences sharedPref;                                                                   // 변수 선언-SharedPreferences
	Menu toolbarRightMenu;                                                                          // 변수 선언-상단 우측 메뉴
	SortDialog sortDialog;
	FolderDialog folderDialog;

	// 기본 변수
	String settingFontSize;                                                                         // 변수 선언-글자 크기
	String color0, color1, color2;                                                                  // 변수 선언-사용자 테마 색상
	String installDate;                                                                             // 변수 선언-앱 설치된 날짜(경과 일자 계산을 위해)
	String fullAdNoticeDate;                                                                        // 변수 선언-전면 광고 보여준 날짜(마지막 날짜)
	long installElpsDayCnt;                                                                         // 변수 선언-앱 설치후 경과일수
	String appReviewYN;                                                                             // 변수 선언-리뷰 요청 여부 (Y:리뷰 요청함, N:리뷰 요청 안함)
	String inappPurchaseYN = "N";                                                                   // 변수 선언-인앱 결제 여부 (Y:결제함, N:결제 안함)
	String diaryLock;                                                                               // 변수 선언-비밀일기 비밀번호 사용 여부
	String integratedPassword;                                                                      // 변수 선언-앱 전체 비밀번호 사용 여부
	String readWriteMode = "Read";
	String currentFocus = "";
	/**
	 * Colour code of the note; stays "0" when setListviewData finds no row, and is replaced by
	 * SETTING_DEFAULT_COLOR for a new note through setMemoColor.
	 */
	String memoColor = "0";
	/**
	 * Folder key stored in CATEGORY_REG_SQNO; loaded from the note row or, for a new note, from
	 * the memoFolderNo extra with default 3, and changed by restore when the old folder is gone.
	 */
	int memoFolderNo = 0;
	String choiceDate, choiceTime;                                                                  // 변수 선언-메모 날짜 정보

	// 화면 공통
	ScrollView xml_content_scrollview;
	RecyclebinNoteChecklistAdapter adapter;
	LinearLayout xml_first_linearlayout;
	RelativeLayout xml_relative_layout;

	// 메모 Top
	LinearLayout xml_note_title_layout;                                                             // xml-메모 제목 바
	BackPressEditText xml_note_title;                                                                // xml-메모 제목
	ImageView xml_folder_icon;                                                                      // xml-폴더
	TextView xml_folder_name;                                                                       // xml-폴더 이름
	ImageView xml_calendar_icon;                                                                    // xml-달력
	LinearLayout xml_dtm_layout ;
	LinearLayout xml_reminder_dtm_layout;
	ImageView xml_notifications_icon, xml_clear_icon;
	TextView xml_reminder_dtm;

	// 메모 List
	ImageView xml_checkbox;
	ImageView xml_checkbox_checked;
	TextView xml_basym_memo_cnt;
	TextView xml_basym_memo_cnt_percent;
	LinearLayout xml_basym_memo_cnt_layout;
	ImageView xml_sort_icon;
	RecyclerView xml_recyclerview;
	ImageView xml_insert_btn;
	LinearLayout xml_insert_btn_layout;
	LinearLayout xml_check_all_layout;
	LinearLayout xml_bookmark_layout;                                                               // xml-북마크 layout
	CheckBox xml_checkbox_bookmark;                                                                 // xml-북마크 선택 체크박스
	ImageView xml_bookmark_checked, xml_bookmark_unchecked;                                         // xml-북마크 선택, 미선택 이미지
	LinearLayout xml_sort_layout;
	LinearLayout xml_allatonce_sort_layout;
	LinearLayout xml_clear_layout;

	// 변수선언
	int itemview_ds;                                                                                // 변수 선언-보기 구분
	/**
	 * Key of the TB_NOTE_DTL row; 0 for a new note until setMemoInsert reads back MAX(REG_SQNO).
	 * Also used as the alarm request code.
	 */
	int reg_sqno;                                                                                   // 변수 선언-메모 일련번호
	String viewpager_ds, search_word;                                                               // 변수 선언-메모 탭 구분, 검색 단어
	String ocu_dt;                                                                                  // 변수 선언-발생 일자
	String memoFolderName , memo_note_title , memo_note_content , memo_pin_yn = "N" , memo_lock_yn = "N" , memo_alarm_yn = "N" ;
	String memo_reg_dtm , memo_upd_dtm , memo_use_dtm , memo_alarm_dtm;
	Long startTM, endTM;
	String searchMode = "N";

	float startX = 0;
	float startY = 0;
	float endX = 0;
	float endY = 0;

	// 변경 여부 비교를 위해 저장해 두는 이전 값
	String bfMemoColor, bfMemoTitle, bfMemoContent;
	int bfMemoFolderNo;

	//--체크리스트
	int moveCompletedNo = 0;
	/**
	 * Passed unchanged to the adapter constructor in setCheckListviewData.
	 */
	int checklist_reg_sqno;
	String v_checklist_content;
	/**
	 * Tail of the checklist ORDER BY clause, appended after CHECK_YN when the moved-items setting
	 * is "B".
	 */
	String orderByStr = " A.SORT_SQ, A.UPD_DTM DESC";
	/**
	 * "Y" when every checklist row is checked; set by setCheckListviewData and read back by
	 * initView so a re-inflated layout starts with the matching check-all image.
	 */
	String xmlCheckAllYn = "N";
	//endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each TB_SET_BSC lookup below moves to the first row without checking the result, so
		// every key queried here must exist in the table or getString(0) fails.
		DBHelper mHelper = new DBHelper(this);
		SQLiteDatabase mDB = mHelper.getWritableDatabase();
		Cursor mCursor;
		String sql;


		// 설치된 날짜 가져오기-----------------
		sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'";
		mCursor = mDB.rawQuery(sql, null);
		mCursor.moveToFirst();
		installDate = mCursor.getString(0);
		mCursor.close();
		// 설치된 날짜 가져오기-----------------


		// 전면 광고 보여준 날짜 가져오기-----------------
		sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'";
		mCursor = mDB.rawQuery(sql, null);
		mCursor.moveToFirst();
		fullAdNoticeDate = mCursor.getString(0);
		mCursor.close();
		// 전면 광고 보여준 날짜 가져오기-----------------


		// 리뷰 설정 여부 가져오기-----------------
		sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'";
		mCursor = mDB.rawQuery(sql, null);
		mCursor.moveToFirst();
		appReviewYN = mCursor.getString(0);
		mCursor.close();
		// 리뷰 설정 여부 가져오기-----------------


		// 폰트 설정 가져오기-----------------
		sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'";
		mCursor = mDB.rawQuery(sql, null);
		mCursor.moveToFirst();
		// This cursor stays open here and is closed near the end of onCreate.
		settingFontSize = mCursor.getString(0);
		// 폰트 설정 가져오기-----------------


		// 설치 후 경과 일수 구하기-----
		String v_today_date = Common.getCurrentDate();
		// If Common.getDayCount throws, the exception is dropped and installElpsDayCnt keeps its
		// default 0.
		try {
			installElpsDayCnt = Common.getDayCount(installDate, v_today_date);
		} catch (Exception ex) {}
		// 설치 후 경과 일수 구하기-----


		// Note View 화면에서 전달받은 정보-----------------
		Intent mIntent = getIntent();
		// Missing extras fall back to itemview_ds 2, reg_sqno 0 and checklist_reg_sqno 0; the
		// string extras have no default, and viewpager_ds is read with equals in initView and
		// search_word with isEmpty in onResume, so callers pass both.
		itemview_ds = mIntent.getIntExtra("itemview_ds", 2);
		reg_sqno = mIntent.getIntExtra("reg_sqno", 0);
		checklist_reg_sqno = mIntent.getIntExtra("checklist_reg_sqno", 0);
		viewpager_ds = mIntent.getStringExtra("viewpager_ds");
		ocu_dt = mIntent.getStringExtra("ocu_dt");
		search_word = mIntent.getStringExtra("search_word");
		// Note View 화면에서 전달받은 정보-----------------


		mCursor.close();
		// No layout is set here; initView, run from onResume, inflates it.
		mDB.close();
	}

	/**
	 * Sets the content view and looks up every view again, so it runs on each resume and replaces
	 * all view fields; anything attached to the old views, such as the checklist adapter, has to
	 * be set up again afterwards, which onResume does for existing notes.
	 */
	public void initView() {
		// View 셋팅
		setContentView(R.layout.recyclebin_note_checklist_activity);
		mContext = this;
		
		xml_relative_layout = findViewById(R.id.xml_relative_layout);
		xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);

		// 메모 상단
		xml_note_title_layout = findViewById(R.id.xml_note_title_layout);
		xml_note_title = findViewById(R.id.xml_note_title);
		xml_reminder_dtm_layout = findViewById(R.id.xml_reminder_dtm_layout);
		xml_notifications_icon = findViewById(R.id.xml_notifications_icon);
		xml_reminder_dtm = findViewById(R.id.xml_reminder_dtm);
		xml_folder_icon = findViewById(R.id.xml_folder_icon);
		xml_folder_name = findViewById(R.id.xml_folder_name);
		xml_calendar_icon = findViewById(R.id.xml_calendar_icon);

		// 메모 콘텐츠
		xml_content_scrollview = findViewById(R.id.xml_content_scrollview);

		// 메모 콘텐츠-리스트
		xml_recyclerview = findViewById(R.id.xml_recyclerview);
		xml_insert_btn_layout = findViewById(R.id.xml_insert_btn_layout);
		xml_insert_btn = findViewById(R.id.xml_insert_btn);
		xml_sort_layout = findViewById(R.id.xml_sort_layout);
		xml_sort_icon = findViewById(R.id.xml_sort_icon);
		xml_allatonce_sort_layout = findViewById(R.id.xml_allatonce_sort_layout);
		xml_clear_layout = findViewById(R.id.xml_clear_layout);
		xml_clear_icon = findViewById(R.id.xml_clear_icon);
		xml_check_all_layout = findViewById(R.id.xml_check_all_layout);
		xml_checkbox = findViewById(R.id.xml_checkbox);
		xml_checkbox_checked = findViewById(R.id.xml_checkbox_checked);
		xml_bookmark_layout = findViewById(R.id.xml_bookmark_layout);
		xml_checkbox_bookmark = findViewById(R.id.xml_checkbox_bookmark);
		xml_bookmark_unchecked = findViewById(R.id.xml_bookmark_unchecked);
		xml_bookmark_checked = findViewById(R.id.xml_bookmark_checked);
		xml_basym_memo_cnt = findViewById(R.id.xml_basym_memo_cnt);
		xml_basym_memo_cnt_percent = findViewById(R.id.xml_basym_memo_cnt_percent);
		xml_basym_memo_cnt_layout = findViewById(R.id.xml_basym_memo_cnt_layout);

		// 메모 공통
		xml_dtm_layout = findViewById(R.id.xml_dtm_layout);


		//메모 리마인드 일자 포커스 설정
		xml_reminder_dtm.setFocusableInTouchMode(true);

		// 상단 툴바 설정
		toolbar = findViewById(R.id.app_toolbar);
		toolbar.setTitle("");
		toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
		setSupportActionBar(toolbar);
		
		// 글꼴 크기를 설정성에 맞게 변경
		if (settingFontSize.equals("0")) {
			xml_folder_name.setTextSize (TypedValue.COMPLEX_UNIT_SP, 18);
			xml_reminder_dtm.setTextSize (TypedValue.COMPLEX_UNIT_SP, 15);
			xml_note_title.setTextSize (TypedValue.COMPLEX_UNIT_SP, 18);
		} else if (settingFontSize.equals("1")) {
			xml_folder_name.setTextSize (TypedValue.COMPLEX_UNIT_SP, 19);
			xml_reminder_dtm.setTextSize (TypedValue.COMPLEX_UNIT_SP, 16);
			xml_note_title.setTextSize (TypedValue.COMPLEX_UNIT_SP, 19);
		} else if (settingFontSize.equals("2")) {
			xml_folder_name.setTextSize (TypedValue.COMPLEX_UNIT_SP, 20);
			xml_reminder_dtm.setTextSize (TypedValue.COMPLEX_UNIT_SP, 17);
			xml_note_title.setTextSize (TypedValue.COMPLEX_UNIT_SP, 20);
		}
		
		// 화면 상단 메모 tab 구성
		if (viewpager_ds.equals("1")) {
			xml_bookmark_layout.setVisibility(View.GONE);
		}

		// 화면 구성 (신규 입력인 경우)
		if (itemview_ds != 1 && itemview_ds != 3) {
			// 신규 입력 시 폴더 정보 가져오기
			memoFolderNo = getIntent().getIntExtra("memoFolderNo",3);
			SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
			// The folder row must exist, because the cursor is read without checking that
			// moveToFirst found a row.
			Cursor cursor = db.rawQuery("SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO = " + memoFolderNo, null);
			cursor.moveToFirst();
			memoFolderName = cursor.getString(0);
			cursor.close();
			db.close();

			// 신규 등록 시 초기 셋팅
			if (viewpager_ds.equals("0")) {
				xml_folder_icon.setVisibility(View.GONE);
				xml_calendar_icon.setVisibility(View.GONE);
				xml_folder_name.setText(memoFolderName);
			} else {
				xml_folder_icon.setVisibility(View.GONE);
				xml_calendar_icon.setVisibility(View.GONE);
				xml_folder_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));
			}


			// 메모 Title 삭제
			xml_note_title.setText("");
			
			//메모 색상 정보 가져오기
			setMemoColor("신규메모");

			//메모 리마인드 일자 삭제
			xml_reminder_dtm.setText("");

			if (color0.equals("Dark")) {
				xml_notifications_icon.setColorFilter(Color.parseColor("#E6E6E6"));
				xml_reminder_dtm.setHintTextColor(Color.parseColor("#A4A4A4"));
				xml_reminder_dtm.setTextColor(Color.parseColor("#E6E6E6"));
				xml_clear_icon.setColorFilter(Color.parseColor("#E6E6E6"));		
			} else {
				xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
				xml_reminder_dtm.setHintTextColor(Color.parseColor("#848484"));
				xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
				xml_clear_icon.setColorFilter(Color.parseColor("#6E6E6E"));
			}	

			// The reminder clear control stays hidden on every path of this screen.
			xml_clear_layout.setVisibility(View.GONE);
		}


		// Reapplies the last known check-all state to the freshly inflated images; for existing
		// notes setCheckListviewData recomputes it right after.
		if (xmlCheckAllYn.equals("Y")) {
			xml_checkbox.setVisibility(View.GONE);
			xml_checkbox_checked.setVisibility(View.VISIBLE);
		} else {
			xml_checkbox.setVisibility(View.VISIBLE);
			xml_checkbox_checked.setVisibility(View.GONE);
		}

		// The reminder text was made focusable in touch mode above, so focus lands there rather
		// than on the title field.
		xml_reminder_dtm.requestFocus();
	}

	//region :: 알림추가
	public void noteNotificationRegister(String msg) {
		// Schedules a reminder broadcast to NoteNotificationReceiver carrying the note key,
		// current title and msg; choiceDate and choiceTime must be set before the call.
		Intent mIntent = new Intent(RecyclebinNoteChecklistActivity.this, NoteNotificationReceiver.class);
		// reg_sqno is both the notification id and the PendingIntent request code, so each note
		// owns one pending alarm; FLAG_UPDATE_CURRENT replaces the extras of an existing one
		// instead of adding a second.
		mIntent.putExtra("notificationId", reg_sqno); //전달할 값
		mIntent.putExtra("notificationTitle", xml_note_title.getText().toString()); //전달할 값
		mIntent.putExtra("notificationContext", msg);

		PendingIntent sender;
		// From API level S a PendingIntent must state its mutability, so FLAG_MUTABLE is added
		// there; older levels get FLAG_UPDATE_CURRENT alone.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
			sender = PendingIntent.getBroadcast(RecyclebinNoteChecklistActivity.this, reg_sqno, mIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			sender = PendingIntent.getBroadcast(RecyclebinNoteChecklistActivity.this, reg_sqno, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		// 알람 시간 계산
		Calendar mCalendar = Calendar.getInstance();
		// The alarm moment is choiceDate followed by choiceTime with "00" appended as seconds,
		// parsed by Common.getDateFromString2.
		mCalendar.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));

		mCalendar.set(
				mCalendar.get(Calendar.YEAR),
				mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH),
				mCalendar.get(Calendar.HOUR_OF_DAY),
				mCalendar.get(Calendar.MINUTE),
				mCalendar.get(Calendar.SECOND)
		);


		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// setAlarmClock fires at that exact time; sender is passed both as the operation and as
		// the show intent of the AlarmClockInfo.
		am.setAlarmClock(new AlarmManager.AlarmClockInfo(mCalendar.getTimeInMillis(), sender), sender);
	}
	//endregion

	//region :: onResume
	@Override
	protected void onResume() {
		super.onResume();

		// Password flags are read again on each resume, so values changed on other screens are
		// seen on return.
		sharedPref = getSharedPreferences("OKNote_prefs", Context.MODE_PRIVATE);
		integratedPassword = sharedPref.getString("integratedPassword", "N");
		diaryLock = sharedPref.getString("diaryLock", "N");

		// Both paths inflate the layout; only existing notes then load data, because a new note
		// has no row yet.
		if (itemview_ds != 1 && itemview_ds != 3) {
			initView();
		} else {
			initView();

			// setListviewData must run first: it sets memoColor, color0 and color1, which
			// setCheckListviewData hands to the new adapter.
			setListviewData();
			setCheckListviewData();

			if (!search_word.isEmpty()) {
				// 검색어 표시 색상설정
				int arrayListCnt = adapter.getItemCount()-2;
				for (int i = arrayListCnt; i >= 0; i--) {
					adapter.getArrayList().get(i).set_search_word(search_word);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	//endregion

	//region :: onBackPressed
	@Override
	public void onBackPressed() {
		// Restore and delete call this to close the screen, which in turn runs onPause.
		super.onBackPressed();
	}
	//endregion

	//region :: onPause
	@Override
	protected void onPause() {
		String tmpTitle = xml_note_title.getText().toString();

		// 기존 메모는 변경된 경우 Update, 새로운 메모 작성 시 메모 제목이 존재하면 새로운 메모 데이터 Insert
		if (itemview_ds == 1 || itemview_ds == 3) {
			// Update only when colour, folder or title differ from the baselines set by
			// setListviewData or a previous save; the checklist content is not compared here.
			if (   !bfMemoColor.equals(memoColor)
					|| bfMemoFolderNo != memoFolderNo
					|| (!bfMemoTitle.equals(tmpTitle))
			) {
				setMemoUpdate();
			}
		} else {
			// A new note is stored only once it has a title; setMemoInsert then sets itemview_ds
			// to 1, so later pauses take the update branch.
			if (!tmpTitle.isEmpty()) {
				setMemoInsert();
			}
		}

		super.onPause();
	}
	//endregion

	//region :: onActivityResult
	/*
	 *-------------------------------------------------------------------------------------------
	 * 다른화면 갔다가 되돌아오면 호출되는 함수
	 * 비밀번호 확인 결과가 N이면 화면 종료
	 *-------------------------------------------------------------------------------------------
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 100 with RESULT_OK is handled; the result Intent must carry passwordYN, and
		// "N" closes this screen.
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {

				String passwordYN = data.getStringExtra("passwordYN");
				if (passwordYN.equals("N")) {
					finish();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	//endregion

	//region :: setTheme
	public void setTheme() {
		// Overload with no parameters, separate from the framework's setTheme(int); it reloads
		// COLOR0, COLOR1 and COLOR2 and writes to toolbar and xml_first_linearlayout, so it can
		// only run after initView.
		String sql = "";
		DBHelper helper = new DBHelper(this);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor;

		// 테마 색상 가져오기-----------------
		// 사용자 테마 색상 가져오기
		sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'";
		cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		color0 = cursor.getString(0);
		cursor.close();

		// 사용자 테마 색상 가져오기
		sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
		cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		color1 = cursor.getString(0);
		cursor.close();

		// 사용자 테마 색상 가져오기
		sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'";
		cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		color2 = cursor.getString(0);
		cursor.close();

		db.close();
		// 테마 색상 가져오기-----------------

		// 어두운 테마인 경우
		if (color0.equals("Dark")) {
			// Dark theme uses fixed toolbar and status bar colours; otherwise COLOR1 colours the
			// toolbar and COLOR2 the status bar. The status bar colour is only set from Lollipop
			// on, where setStatusBarColor exists.
			toolbar.setBackgroundColor(Color.parseColor("#22262B"));
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {	
				getWindow().setStatusBarColor(Color.parseColor("#1D2024"));//상태바 색상
			}

			xml_first_linearlayout.setBackgroundColor(Color.parseColor("#22262B"));
			xml_note_title.setTextColor(Color.parseColor(Common.memoDarkTColor));

			// 밝은 테마인 경우
		} else {
			toolbar.setBackgroundColor(Color.parseColor(color1));
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {	
				getWindow().setStatusBarColor(Color.parseColor(color2));//상태바 색상
			}
		}
	}
	//endregion

	//region :: showDateInfo ==> 일시 정보 표시
	public void showDateInfo() {

		// 팝업창에 사용할 화면 셋팅
		LayoutInflater mLayoutInflater = LayoutInflater.from(RecyclebinNoteChecklistActivity.this);
		// Fills a one-off dialog with registration, update, last-use and reminder times; the local
		// views shadow the fields of the same names, so the screen's own views are not touched.
		View mNoteDateinfoView = mLayoutInflater.inflate(R.layout.note_dateinfo_dialog, null);

		LinearLayout xml_first_linearlayout = mNoteDateinfoView.findViewById(R.id.xml_first_linearlayout);
		TextView xml_reg_dtm_title = mNoteDateinfoView.findViewById(R.id.xml_reg_dtm_title);
		TextView xml_upd_dtm_title = mNoteDateinfoView.findViewById(R.id.xml_upd_dtm_title);
		TextView xml_use_dtm_title = mNoteDateinfoView.findViewById(R.id.xml_use_dtm_title);
		TextView xml_reminder_dtm_title = mNoteDateinfoView.findViewById(R.id.xml_reminder_dtm_title);
		TextView xml_reg_dtm = mNoteDateinfoView.findViewById(R.id.xml_reg_dtm);
		TextView xml_upd_dtm = mNoteDateinfoView.findViewById(R.id.xml_upd_dtm);
		TextView xml_use_dtm = mNoteDateinfoView.findViewById(R.id.xml_use_dtm);
		TextView xml_reminder_dtm = mNoteDateinfoView.findViewById(R.id.xml_reminder_dtm);
		Button xml_button_close = mNoteDateinfoView.findViewById(R.id.xml_button_close);

		// 닫기 버튼 색상 설정
		xml_button_close.setBackgroundColor(Color.parseColor("#424242"));

		// 신규 메모인 경우 현재 일시로 설정
		if (itemview_ds == 2) {
			// itemview_ds 2 stands for a note not yet saved, so all three times show the current
			// moment.
			String tmpDtm = Common.getCurrentDateTime();
			memo_reg_dtm = tmpDtm;
			memo_upd_dtm = tmpDtm;
			memo_use_dtm = tmpDtm;
		}

		xml_reg_dtm.setText(Common.getTzdateYmdHm(memo_reg_dtm));
		xml_upd_dtm.setText(Common.getTzdateYmdHm(memo_upd_dtm));
		xml_use_dtm.setText(Common.getTzdateYmdHm(memo_use_dtm));
		// The reminder time shows only when the alarm flag is "Y"; otherwise the field shows "-".
		if (memo_alarm_yn.equals("Y")) {
			xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));
		} else {
			xml_reminder_dtm.setText("-");
		}

		// Cancelable, so the back key closes it the same way as the close button.
		final Dialog objDialog = new Dialog(RecyclebinNoteChecklistActivity.this);
		objDialog.setCancelable(true);
		objDialog.setContentView(mNoteDateinfoView);
		objDialog.show();

		xml_button_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				objDialog.cancel();

			}
		});

	}
	//endregion

	//region :: toolbarColorChange
	/*---------------------------------
	 * 상위 메뉴 바의 색상 설정
	 *---------------------------------*/
	public void toolbarColorChange(String statusbarColor, String toolbarColor) {
		// The status bar colour comes first in the argument list; setMemoColor passes "#1D2024"
		// for it and "#202123" for the toolbar.
		toolbar.setBackgroundColor(Color.parseColor(toolbarColor));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {	
			getWindow().setStatusBarColor(Color.parseColor(statusbarColor));//상태바 색상
		}
	}
	//endregion

	//region :: Toast 메시지
	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Shows a short toast and cancels it after 500 ms, earlier than LENGTH_SHORT would end it.
	 */
	private void showToast2(String message) {
		final Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();

		// new Handler() binds to the calling thread's looper, so this must be called from the main
		// thread or another thread with a looper.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();

			}
		}, 500);
	}
	//endregion

	//region :: 키보드 Show Hide 함수
	/**	키보드 감추기-------------------------------------*/
	public void hideKeyboard(View view) {
		// Uses the view's window token; a detached view has no token and nothing is hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**	키보드 보이기-------------------------------------*/
	public void showKeyboard(View view) {
		// Focus is requested first so the input method has a focused view to serve.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	/**	키보드 Show Hide-------------------------------------*/
	public void toggleKeyboard(View view) {
		// The view argument is not read; the keyboard state is flipped with SHOW_FORCED for the
		// window.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
	}
	/**
	 * Same toggle as toggleKeyboard, but moves focus to the view first.
	 */
	public void toggleKeyboardDialog(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
	}
	//endregion

	//region :: loadBanner
	private void loadBanner() {
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Get the adSize to use.
		AdSize adSize = getAdSize();

		// Set the adSize for the AdView.
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	/**
	 * Returns an anchored adaptive banner size for the current orientation, as wide as the full
	 * display in dp.
	 */
	private AdSize getAdSize() {

		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;

		// Width in dp is pixels divided by density: 1080 px at density 2.625 gives 411.4, cut to
		// 411 by the cast.
		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	//endregion

	//region :: _unmuteSound, _muteSound
	private void _unmuteSound() {
		// Unmutes the music stream through the application context's audio service; _muteSound
		// below sets the same stream muted.
		AudioManager amanager=(AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);     
		amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}

	private void _muteSound() {
		AudioManager amanager=(AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);     
		amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
	}
	//endregion



	// 검색어 일부 문자 배경 색상 변경 -----------------
	public void setHighLightedText(TextView tv, String textToHighlight) {
		// Adds a background span, the same colour as the checked bookmark (#F1B55E), to every
		// occurrence of textToHighlight in the view's text.
		String tvt = tv.getText().toString();
		// This first search only decides whether the loop runs at all; with no match ofe is -1 and
		// the text is left as it was.
		int ofe = tvt.indexOf(textToHighlight, 0);
		Spannable wordToSpan = new SpannableString(tv.getText());

		// Each search restarts one character past the last match start, so overlapping matches are
		// found: "aa" in "aaa" gives spans at 0 and 1.
		for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1) {
			ofe = tvt.indexOf(textToHighlight, ofs);
			if (ofe == -1)
				break;
			else {
				wordToSpan.setSpan(new BackgroundColorSpan(0xFFF1B55E), ofe, ofe + textToHighlight.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// setText runs after each match; spans accumulate on the same Spannable, so the
				// last call carries all of them.
				tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
			}
		}
	}

	//--- 메뉴 설정 ---
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		// Menu items are reached by position, so recyclebin_note_menu must keep restore at index 0
		// and delete at index 1. color0 must already be loaded when this runs; setTheme and
		// setMemoColor are the methods that set it.
		toolbarRightMenu = menu;
		getMenuInflater().inflate(R.menu.recyclebin_note_menu, toolbarRightMenu);

		// 테마 색상에 따라 아이콘 색상 설정
		if (color0.equals("Dark")) {
			toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_restore_white_24px);
			toolbarRightMenu.getItem(1).setIcon(R.drawable.ic_delete_forever_white_24px);
		} else {
			toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_restore_24px);
			toolbarRightMenu.getItem(1).setIcon(R.drawable.ic_delete_forever_24px);
		}

		return true;
	}

	//--- 메뉴 클릭 이벤트 처리 ---
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Restore and delete only open a confirm dialog here; the database work runs in the
		// positive-button callbacks, and the method returns true right away. Other ids return
		// false so the framework keeps handling them.
		SQLiteDatabase db;
		DBHelper helper = new DBHelper(this);

		switch(item.getItemId()) {
			case R.id.action_restore:
				AlertDialog.Builder builder_restore = new AlertDialog.Builder(this);
				builder_restore.setPositiveButton(getString(R.string.button_ok),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						SQLiteDatabase db;
						DBHelper helper = new DBHelper(RecyclebinNoteChecklistActivity.this);
						int tmp_category_reg_sqno;
						db = helper.getWritableDatabase();

						// 폴더가 삭제된 경우 기본 폴더로 복원
						String sql = " SELECT COUNT(*) " +
								" FROM TB_CATEGORY_BSC A " +
								" WHERE A.REG_SQNO = " + memoFolderNo +
								"   AND A.DEL_YN = 'N'";
						// The note's folder counts only if it still exists with DEL_YN 'N';
						// otherwise the note goes back to folder 3. Example: if folder 7 was
						// deleted the count is 0, so CATEGORY_REG_SQNO becomes 3.
						Cursor cursor2 = db.rawQuery(sql, null);
						cursor2.moveToFirst();
						if (cursor2.getInt(0) == 0) {
							tmp_category_reg_sqno = 3;
						} else {
							tmp_category_reg_sqno = memoFolderNo;
						}
						cursor2.close();


						// Clears DEL_YN, which takes the note out of the bin, and stores the
						// folder chosen above.
						db.execSQL("UPDATE TB_NOTE_DTL " +
								"   SET DEL_YN = 'N' " +
								"     , CATEGORY_REG_SQNO = " + tmp_category_reg_sqno +
								" WHERE REG_SQNO = " + reg_sqno);
						db.close();
						// onPause saves edits with the folder restore chose.
						memoFolderNo = tmp_category_reg_sqno;
						bfMemoFolderNo = tmp_category_reg_sqno;

						//화면 닫기 
						onBackPressed();

						dialog.dismiss();
					}
				});

				builder_restore.setNegativeButton(getString(R.string.button_cancel),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

				builder_restore.setTitle(getString(R.string.common_restore));
				builder_restore.setMessage(getString(R.string.note_restore_confirm));
				builder_restore.show();
				break;

			case R.id.action_delete:
				AlertDialog.Builder builder_delete = new AlertDialog.Builder(this);
				builder_delete.setPositiveButton(getString(R.string.button_delete),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						SQLiteDatabase db;
						DBHelper helper = new DBHelper(RecyclebinNoteChecklistActivity.this);
						db = helper.getWritableDatabase();

						// Removes the note row; this callback touches no other table. Closing then
						// runs onPause, whose update, if title, colour or folder had changed,
						// matches no row.
						db.execSQL("DELETE FROM TB_NOTE_DTL WHERE REG_SQNO = " + reg_sqno);

						db.close();

						//화면 닫기 
						onBackPressed();

						dialog.dismiss();
					}
				});

				builder_delete.setNegativeButton(getString(R.string.button_cancel),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

				builder_delete.setTitle(getString(R.string.button_delete));
				builder_delete.setMessage(getString(R.string.confirm_delete));
				builder_delete.show();
				break;

			default:
				db = helper.getWritableDatabase();
				db.close();
				return false;
		}
		db = helper.getWritableDatabase();
		db.close();

		return true;
	}
	// --- 메뉴 설정 끝 ---

	//Recyclerview Adapter Begin
	public void setListviewData() {
		// Loads the note row and fills the header, bookmark, reminder and folder label; it also
		// sets the baselines onPause compares against and stamps USE_DTM. Must run after initView,
		// since it writes to the views.
		DBHelper helper = new DBHelper(this);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor;

		String sql = "SELECT A.REG_SQNO" +
				"     , A.VIEWPAGER_DS" +
				"     , A.NOTE_TYPE" +
				"     , A.OCU_DT" +
				"     , A.OCU_TM" +
				"     , A.CATEGORY_REG_SQNO" +
				"     , B.CATEGORY_NAME" +
				"     , A.BF_CATEGORY_REG_SQNO " +
				"     , A.NOTE_TITLE" +
				"     , A.NOTE_CONTENT" +
				"     , A.COLOR_NO" +
				"     , A.CHLST_COMPLETE_YN" +
				"     , A.PIN_YN " +
				"     , A.LOCK_YN " +
				"     , A.ALARM_YN" +
				"	  , A.DEL_YN" +
				"     , A.REG_DTM" +
				"     , A.UPD_DTM" +
				"     , A.USE_DTM" +
				"     , A.DEL_DTM" +
				"     , A.ALARM_DTM" +
				"     , A.BOOKMARK_YN " +
				"  FROM TB_NOTE_DTL A " +
				"     , TB_CATEGORY_BSC B " +
				" WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO " + 
				"   AND A.REG_SQNO = " + reg_sqno;
		cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();

		// No row also occurs when the note's folder is missing from TB_CATEGORY_BSC, since the
		// query joins on it. The screen then keeps its empty state, with the theme colours loaded
		// and a baseline that onPause finds unchanged.
		if (cursor.getCount() == 0) {
			cursor.close();
			db.close();
			setMemoColor(memoColor);
			bfMemoColor = memoColor;
			bfMemoTitle = "";
			return;
		}

		String categoryName, bookmarkYn;
		// Indexes follow the SELECT list, from REG_SQNO at 0 to BOOKMARK_YN at 21; adding or
		// moving a column shifts every read after it.
		cursor.getInt(0);
		viewpager_ds = cursor.getString(1);
		cursor.getString(2);
		ocu_dt = cursor.getString(3);
		cursor.getString(4);
		int categoryRegSqno = cursor.getInt(5);
		categoryName = cursor.getString(6);
		cursor.getInt(7);
		memo_note_title = cursor.getString(8);
		memo_note_content = cursor.getString(9);
		memoColor = cursor.getString(10);
		cursor.getString(11);
		memo_pin_yn = cursor.getString(12);
		memo_lock_yn = cursor.getString(13);
		memo_alarm_yn = cursor.getString(14);
		cursor.getString(15);
		memo_reg_dtm = cursor.getString(16);
		memo_upd_dtm = cursor.getString(17);
		memo_use_dtm = cursor.getString(18);
		cursor.getString(19);
		memo_alarm_dtm = cursor.getString(20);
		bookmarkYn = cursor.getString(21);

		// 화면 제어 시 사용하기 위해
		bfMemoColor = memoColor;
		// Baselines for onPause; values still equal to these are not written back.
		bfMemoFolderNo = categoryRegSqno;
		bfMemoTitle = memo_note_title;
		bfMemoContent = memo_note_content;

		// 메모 폴더 번호 저장
		memoFolderNo = categoryRegSqno;

		// Repaints with the loaded colour code, which also refreshes color0 and color1 used below.
		setMemoColor(memoColor);

		// 메모 제목 가져오기
		xml_note_title.setText( memo_note_title);

		// Any value other than "N" shows the note as bookmarked.
		if (bookmarkYn.equals("N")) {
			xml_checkbox_bookmark.setChecked(false);
			xml_bookmark_unchecked.setVisibility(View.VISIBLE);
			xml_bookmark_checked.setVisibility(View.GONE);
		} else {
			xml_checkbox_bookmark.setChecked(true);
			xml_bookmark_unchecked.setVisibility(View.GONE);
			xml_bookmark_checked.setVisibility(View.VISIBLE);
			xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));
		}

		// Current date-time taken once for the future-reminder test below.
		String tmp_today_dtm = Common.getCurrentDateTime();
		if (color0.equals("Dark")) {
			xml_notifications_icon.setColorFilter(Color.parseColor("#A4A4A4"));
			xml_reminder_dtm.setHintTextColor(Color.parseColor("#A4A4A4"));
			xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
			xml_clear_icon.setColorFilter(Color.parseColor("#A4A4A4"));
		} else {
			xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
			xml_reminder_dtm.setHintTextColor(Color.parseColor("#848484"));
			xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
			xml_clear_icon.setColorFilter(Color.parseColor("#6E6E6E"));
		}

		// A set reminder shows its time. Both times are then parsed as longs, so they must be
		// digit strings of the same layout for numeric order to follow time order.
		if (memo_alarm_yn.equals("Y")) {
			xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));
			xml_clear_layout.setVisibility(View.GONE);		

			// 리마인드 일자가 현재 일시 이후이면 강조 색상으로 표시
			if (Long.parseLong(tmp_today_dtm) < Long.parseLong(memo_alarm_dtm)) {
				// Future reminders are emphasized: a dark theme whose COLOR1 is one of the listed
				// greys, or a light theme whose COLOR1 is white or one of those greys, uses the
				// memo text colour; any other COLOR1 is used directly as the accent.
				if (color0.equals("Dark") 
						&& (color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123"))) {
					xml_notifications_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
					xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoDarkTColor));
					xml_clear_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
				} else if (!color0.equals("Dark") 
						&& (color1.equals("#FFFFFF") || color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123"))) {
					xml_notifications_icon.setColorFilter(Color.parseColor(Common.memoTColor));
					xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));
					xml_clear_icon.setColorFilter(Color.parseColor(Common.memoTColor));
				} else {
					xml_notifications_icon.setColorFilter(Color.parseColor(color1));
					xml_reminder_dtm.setTextColor(Color.parseColor(color1));
					xml_clear_icon.setColorFilter(Color.parseColor(color1));
				}
			}
		} else {
			xml_reminder_dtm.setText("");
			xml_clear_layout.setVisibility(View.GONE);
		}


		// 폴더 Tab 인 경우
		if (viewpager_ds.equals("0")) {
			// Same labelling rule as the new-note path in initView.
			xml_folder_icon.setVisibility(View.GONE);
			xml_calendar_icon.setVisibility(View.GONE);
			xml_folder_name.setText(categoryName);
		} else {
			xml_folder_icon.setVisibility(View.GONE);
			xml_calendar_icon.setVisibility(View.GONE);
			xml_folder_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));
		}

		cursor.close();
		// Opening the note stamps USE_DTM with the current time; memo_use_dtm keeps the value
		// loaded above.
		db.execSQL("UPDATE TB_NOTE_DTL " +
				"   SET USE_DTM = '" + Common.getCurrentDateTime() + "'" +
				" WHERE REG_SQNO = " + reg_sqno);
		db.close();

	}

	/**
	 * Rebuilds the checklist adapter from TB_CHECK_LST, updates the checked-count header and
	 * check-all image, and attaches drag reordering; runs after setListviewData so memoColor,
	 * color0 and color1 are loaded.
	 */
	public void setCheckListviewData() {
		DBHelper helper = new DBHelper(this);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor;
		String sql = "";

		adapter = new RecyclebinNoteChecklistAdapter(reg_sqno, color0, color1, memoColor, settingFontSize, checklist_reg_sqno, inappPurchaseYN, this);

		// 화면 전개
		sql = "SELECT SUM(CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT " + 
				"     , COUNT(*) AS ALL_CNT " +
				"  FROM TB_CHECK_LST A" +
				" WHERE A.NOTE_REG_SQNO = " + reg_sqno;
		cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();

		// With no rows SUM gives NULL, which getInt reads as 0, so both counts are 0.
		int checked_cnt = cursor.getInt(0);
		int all_cnt = cursor.getInt(1);
		cursor.close();
		// The percent rounds to a whole number: 2 of 3 checked gives 66.67, shown as "67"; with no
		// rows it is set to "0" so nothing is divided by zero.
		String memo_cnt_percent_int = all_cnt == 0 ? "0" : String.format("%.0f", (double) checked_cnt / all_cnt * 100.0);


		// With 2 of 3 checked the header reads "2/3" and "(67%)".
		xml_basym_memo_cnt.setText( checked_cnt + "/" + all_cnt);
		xml_basym_memo_cnt_percent.setText("(" + memo_cnt_percent_int + "%)");

		// 전체 리스트가 체크된 경우 전체선택 이미지 변경
		if (checked_cnt == all_cnt && all_cnt != 0) {
			// All-checked needs at least one row, so an empty list shows the unchecked image.
			xmlCheckAllYn = "Y";
			xml_checkbox.setVisibility(View.GONE);
			xml_checkbox_checked.setVisibility(View.VISIBLE);
		} else {
			xmlCheckAllYn = "N";
			xml_checkbox.setVisibility(View.VISIBLE);
			xml_checkbox_checked.setVisibility(View.GONE);
		}

		// 설정 정보 가져오기 ( 완료된 항목의 숨김 또는 하단 정렬 여부 )
		sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'";
		// The setting key must exist, since moveToFirst is not checked.
		cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		String settingMoveCheckedItem = cursor.getString(0);
		cursor.close();

		String sqlCheckYn = "";
		String sqlOrder = "";

		// 미체크된 항목만 노출
		if (settingMoveCheckedItem.equals("H")) {
			// "H" hides checked rows entirely, so they are neither shown nor renumbered by later
			// reorders.
			sqlCheckYn = " AND A.CHECK_YN = 'N'";
		}

		// 체크 여부에 따른 순서 설정
		if (settingMoveCheckedItem.equals("B")) {
			// "B" sorts by CHECK_YN first, putting 'N' rows before 'Y' rows; any other value uses
			// orderByStr alone.
			sqlOrder = " ORDER BY A.CHECK_YN, ";
		} else {
			sqlOrder = " ORDER BY ";
		}

		// 데이터 Row 가져오기
		sql = "SELECT A.REG_SQNO, A.NOTE_REG_SQNO, A.SORT_SQ, A.CHECK_CONTENT, A.CHECK_YN, A.UPD_DTM, A.ALARM_DTM " + 
				"  FROM TB_CHECK_LST A" + 
				" WHERE A.NOTE_REG_SQNO = " + reg_sqno + sqlCheckYn + sqlOrder + orderByStr;
		// For "B" the query ends in WHERE A.NOTE_REG_SQNO = n ORDER BY A.CHECK_YN, A.SORT_SQ,
		// A.UPD_DTM DESC.
		cursor = db.rawQuery(sql, null);

		// Rows are appended in query order, which becomes the adapter order saved by the reorder
		// code.
		while (cursor.moveToNext()) {
			int _reg_sqno = cursor.getInt(0);
			int _note_reg_sqno = cursor.getInt(1);
			int _sort_sq = cursor.getInt(2);
			String _check_content = cursor.getString(3);
			String _check_yn = cursor.getString(4);
			String _upd_dtm = cursor.getString(5);
			String _alarm_dtm = cursor.getString(6);
			adapter.addItem(_reg_sqno, _note_reg_sqno, _sort_sq, _check_content, _check_yn, _upd_dtm, _alarm_dtm);
		}

		// initView re-inflated the RecyclerView, so layout manager, adapter and touch helper are
		// attached to the new view each time.
		xml_recyclerview.setLayoutManager(new LinearLayoutManager(this));
		xml_recyclerview.setAdapter(adapter);

		// 아이템 이동 리스너 구현(드래그 드랍)
		ItemTouchHelper.Callback callback = new ItemMoveCallback(adapter);
		// The drag callback gets the adapter as its ItemTouchHelperAdapter.
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(xml_recyclerview);

		cursor.close();
		db.close();
	}

	/**
	 * Builds the one-line summary stored in NOTE_CONTENT: items joined by " · " in SORT_SQ order,
	 * newest UPD_DTM first on ties. Rows "milk", "eggs", "bread" give "milk · eggs · bread"; no
	 * rows give "".
	 */
	public String getChecklistContent() {
		String retVal = "", addVal = "";
		int cnt = 0 , row_cnt = 0;
		DBHelper helper = new DBHelper(RecyclebinNoteChecklistActivity.this);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor;
		String sql = "";


		// Uses this fixed order and no CHECK_YN filter, so rows hidden on screen by the "H"
		// setting are still part of the summary.
		sql = "SELECT A.CHECK_CONTENT " + 
				"     , CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END AS CHECK_CNT" +
				"  FROM TB_CHECK_LST A " + 
				" WHERE A.NOTE_REG_SQNO = " + reg_sqno +
				" ORDER BY A.SORT_SQ, A.UPD_DTM DESC";
		cursor = db.rawQuery(sql, null);

		row_cnt = cursor.getCount();

		while (cursor.moveToNext()) {
			cnt += 1;

			// The first item gets no separator; every later one is prefixed with "· ".
			if (cnt == 1) {
				addVal = "";
			} else {
				addVal = "· ";
			}

			// Only the last item skips the trailing space, so the result neither starts nor ends
			// with a separator.
			if (row_cnt == cnt) {
				retVal += addVal + cursor.getString(0); 
			} else {
				retVal += addVal + cursor.getString(0) + " "; 
			}

		}	

		cursor.close();
		db.close();
		return retVal;
	}

	public String getChecklistContentShare() {
		// Builds shareable text: the current title, a blank line, then one "· item" line per row,
		// with no newline after the last. Title "Shop" and rows "milk", "eggs" give "Shop\n\n·
		// milk\n· eggs".
		String retVal = xml_note_title.getText().toString() + "\n\n";
		int _checked_cnt , cnt = 0 , row_cnt = 0;
		DBHelper helper = new DBHelper(RecyclebinNoteChecklistActivity.this);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor;
		String sql = "";


		// Same order as getChecklistContent; checked and unchecked rows are listed alike with the
		// same bullet.
		sql = "SELECT A.CHECK_CONTENT " + 
				"     , CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END AS CHECK_CNT" +
				"  FROM TB_CHECK_LST A " + 
				" WHERE A.NOTE_REG_SQNO = " + reg_sqno +
				" ORDER BY A.SORT_SQ, A.UPD_DTM DESC";
		cursor = db.rawQuery(sql, null);

		row_cnt = cursor.getCount();

		while (cursor.moveToNext()) {
			cnt += 1;
			_checked_cnt = cursor.getInt(1);

			if (row_cnt == cnt) {
				retVal += "· " + cursor.getString(0); 
			} else {
				retVal += "· " + cursor.getString(0) + "\n"; 
			}

		}	

		cursor.close();
		db.close();
		return retVal;
	}
	// Recyclerview Adapter End

	//region :: ItemMoveCallback
	public class ItemMoveCallback extends ItemTouchHelper.Callback {
		/**
		 * Receives the adapter passed in setCheckListviewData; moves are forwarded to it while
		 * dragging, and the final order is written to the database once the drag ends.
		 */
		private final ItemTouchHelperAdapter itemTouchHelperAdapter;

		public ItemMoveCallback(ItemTouchHelperAdapter itemTouchHelperAdapter) {
			this.itemTouchHelperAdapter = itemTouchHelperAdapter;
		}

		// 롱 터치가 감지되었을 때 return 값이 true이면 아이템뷰를 드래그 가능
		@Override
		public boolean isLongPressDragEnabled() {
			return true;
		}

		// 스와이프를 가능하게 할 것인지 true:가능, false:불가능
		@Override
		public boolean isItemViewSwipeEnabled() {
			return false;
		}

		// 어떤 드래그, 스와이프 작업을 할것인지를 지정한다. 상하 드래그만 지원한다.
		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			// The footer row cannot be dragged; every other row moves up or down only.
			final int dragFlag = viewHolder instanceof RecyclebinNoteChecklistAdapter.FooterViewHolder ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			final int swipeFlag = 0;
			return makeMovementFlags(dragFlag, swipeFlag);
		}

		// 드래그 할때 실행된다. (아이템 뷰가 움직여질 때 계속 호출된다)
		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
			// Called repeatedly during a drag with adapter positions; the adapter reorders its
			// list, and nothing is saved until clearView.
			itemTouchHelperAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
			return true;
		}

		// 스와이프 했을 때 실행된다.
		@Override
		public void onSwiped(RecyclerView.ViewHolder source, int direction) {
			// Not reached by swiping, because swipe is disabled and the swipe flags are 0.
			itemTouchHelperAdapter.onItemDismiss(source.getAdapterPosition());
		}

		// 드래그가 끝났을 때 실행된다.
		@Override
		public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			// Runs when a dragged row is released: renumbers every row except the footer in its
			// new order, then rewrites NOTE_CONTENT from getChecklistContent, which reads the new
			// SORT_SQ values back.
			super.clearView(recyclerView, viewHolder);

			DBHelper helper = new DBHelper(RecyclebinNoteChecklistActivity.this);
			SQLiteDatabase db = helper.getWritableDatabase();

			// 리스트 정렬 순서 업데이트
			for (int i = 0; i < adapter.getItemCount()-1; i++) {
				// i + "1" is string concatenation, so SORT_SQ becomes i*10+1: positions 0, 1, 2
				// and 12 get 1, 11, 21 and 121, keeping the new order ascending.
				String sql = "UPDATE TB_CHECK_LST " +
						"   SET SORT_SQ = " + i + "1" +
						" WHERE REG_SQNO = " + adapter.getItem(i).get_reg_sqno();
				db.execSQL(sql);
			}

			// 메모내용 업데이트
			db.execSQL("UPDATE TB_NOTE_DTL " +
					"   SET NOTE_CONTENT = ? " +
					" WHERE REG_SQNO = " + reg_sqno, new String[]{getChecklistContent()});

			db.close();
		}
	}
	//endregion

	//region :: setMemoUpdate
	public void setMemoUpdate() {
		// Writes title, colour, folder, ocu_dt and both times to the note row, then moves the
		// baselines to the saved values so the next pause sees no change.
		String memoTitle = xml_note_title.getText().toString();
		SQLiteDatabase db;
		// One timestamp is used for both UPD_DTM and USE_DTM.
		String tmp_upd_dtm = Common.getCurrentDateTime();
		// 폴더 탭인 경우 발생 일자를 오늘 일자로
		if (viewpager_ds.equals("0")) {
			// On the folder tab ocu_dt is reset to today on every save; other tabs keep the loaded
			// date.
			ocu_dt = Common.getCurrentDate();
		}


		DBHelper helper = new DBHelper(RecyclebinNoteChecklistActivity.this);
		db = helper.getWritableDatabase();	
		// BF_CATEGORY_REG_SQNO is set to the same folder as CATEGORY_REG_SQNO. Text values are
		// bound as parameters; the two integer keys are concatenated into the SQL.
		db.execSQL("UPDATE TB_NOTE_DTL " +
				"   SET CATEGORY_REG_SQNO = " + memoFolderNo +
				"     , BF_CATEGORY_REG_SQNO = " + memoFolderNo +
				"     , NOTE_TITLE = ? " +
				"     , COLOR_NO = ? " +
				"     , OCU_DT = ? " +
				"     , UPD_DTM = ? " +
				"     , USE_DTM = ? " +
				" WHERE REG_SQNO = " + reg_sqno
				, new String[]{memoTitle
				, memoColor
				, ocu_dt
				, tmp_upd_dtm
				, tmp_upd_dtm});
		db.close();

		bfMemoColor = memoColor;
		bfMemoFolderNo = memoFolderNo;
		bfMemoTitle = memoTitle;
		memo_note_title = memoTitle;
		memo_upd_dtm = tmp_upd_dtm;
		memo_use_dtm = tmp_upd_dtm;

		if (memo_alarm_yn.equals("Y")) {

		} else {

		}


	}
	//endregion

	//region :: setMemoInsert
	public void setMemoInsert() {
		// 메모 Title 가져오기
		String memoTitle = xml_note_title.getText().toString();
		// Inserts a new checklist note (NOTE_TYPE '2') with empty content, CHLST_COMPLETE_YN,
		// PIN_YN, LOCK_YN, ALARM_YN and DEL_YN all 'N', and the current time as registration,
		// update and use time, then adopts the new row as this screen's note.
		SQLiteDatabase db;
		String tmp_today_dtm = Common.getCurrentDateTime();
		String bookmarkYn = "N";


		DBHelper helper = new DBHelper(RecyclebinNoteChecklistActivity.this);
		db = helper.getWritableDatabase();

		// The bookmark flag comes from the checkbox state on screen.
		if (xml_checkbox_bookmark.isChecked()) {
			bookmarkYn = "Y";
		}

		// Bind arguments are strings, so the folder keys are cast to INTEGER inside the SQL. The
		// array order must match the placeholders: 12 values for 12 markers.
		db.execSQL("INSERT INTO TB_NOTE_DTL ( " +
						"VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO " +
						", BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN " +
						", PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM " +
						",  UPD_DTM, USE_DTM, BOOKMARK_YN) " +
						" VALUES (?,'2',?,?,CAST(? AS INTEGER) " +
						",CAST(? AS INTEGER),?,?,?,'N' " +
						",'N','N','N','N',? " +
						",?,?,?)"
				, new String[]{viewpager_ds
				, ocu_dt
				, Common.getCurrentTime()
				, Integer.toString(memoFolderNo)
				, Integer.toString(memoFolderNo)
				, memoTitle
				, ""
				, memoColor
				, tmp_today_dtm
				, tmp_today_dtm
				, tmp_today_dtm
				, bookmarkYn});

		// Switched before the id lookup so the next onPause updates this row instead of inserting
		// again.
		itemview_ds = 1;
		// The new key is taken as the largest REG_SQNO in the table, read on the same connection
		// right after the insert.
		Cursor cursor = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
		cursor.moveToFirst();
		reg_sqno = cursor.getInt(0);
		cursor.close();

		db.close();

		// Baselines match what was stored, so an immediate pause finds nothing changed.
		bfMemoColor = memoColor;
		bfMemoFolderNo = memoFolderNo;
		bfMemoTitle = memoTitle;
		memo_reg_dtm = tmp_today_dtm;
		memo_upd_dtm = tmp_today_dtm;
		memo_use_dtm = tmp_today_dtm;
		memo_note_title = memoTitle;

	}
	//endregion

	//region :: setMemoColor => 메모 색상 변경
	public void setMemoColor(String selectedColor) {

		// Reloads COLOR0 and COLOR1 into the fields, picks memoColor, and repaints the header and
		// checklist bar for the theme. The background colours come from Common constants, not from
		// memoColor.
		SQLiteDatabase db;
		DBHelper helper = new DBHelper(RecyclebinNoteChecklistActivity.this);
		db = helper.getWritableDatabase();
		Cursor cursor;
		String sql = "";


		// 메모 색상 정보 가져오기--------------------------------
		// 현재 설정된 테마 색상 정보 가져오기
		sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'";
		cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		color0 = cursor.getString(0);
		cursor.close();
		
		sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
		cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		color1 = cursor.getString(0);
		cursor.close();
		
		// 신규 메모 색상 정보 가져오기
		sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_COLOR'";
		// SETTING_DEFAULT_COLOR is read on every call but used only for the sentinel argument.
		cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		String settingDefaultColor = cursor.getString(0);

		cursor.close();
		db.close();
		// 메모 색상 정보 가져오기--------------------------------


		if (selectedColor.equals("신규메모")) {
			// The sentinel is passed by initView for a new note; any other argument is taken as
			// the colour code itself.
			memoColor = settingDefaultColor;
		} else {
			memoColor = selectedColor;
		}
		
		// 배경색 설정-----------------------------------------------------------------------
		// 어두운 테마인 경우
		if (color0.equals("Dark")) {
			// The dark branch sets the toolbar and status bar to fixed colours here; the light
			// branch leaves them as they are.
			toolbarColorChange("#1D2024", "#202123");
			xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
			xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
			xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));

			xml_relative_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
			xml_note_title.setTextColor(Color.parseColor(Common.memoDarkTColor));
			xml_note_title.setHintTextColor(Color.parseColor("#A4A4A4"));
			xml_folder_name.setTextColor(Color.parseColor(Common.memoDarkTColor));
			xml_folder_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
			xml_calendar_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));


			//체크리스트 색상 설정

			xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
			xml_checkbox.setColorFilter(Color.parseColor(Common.memoDarkTColor));
			xml_checkbox_checked.setColorFilter(Color.parseColor(Common.memoDarkTColor));
			xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
			xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoDarkTColor));
			xml_sort_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));

			// On dark, COLOR1 white or one of these greys gives the add button the memo text
			// colour; any other COLOR1 tints it directly.
			if ( color1.equals("#FFFFFF") ||
					color1.equals("#6E6E6E") ||
					color1.equals("#424242") ||
					color1.equals("#202123") ) {
				xml_insert_btn.setColorFilter(Color.parseColor(Common.memoDarkTColor));
			} else {
				xml_insert_btn.setColorFilter(Color.parseColor(color1));
			}

			xml_bookmark_unchecked.setColorFilter(Color.parseColor("#E6E6E6"));
			xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));

			// 어두운 테마가 아닌 경우
		} else {

			xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
			xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
			xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));


			xml_relative_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
			xml_note_title.setTextColor(Color.parseColor(Common.memoTColor));
			xml_note_title.setHintTextColor(Color.parseColor("#848484"));
			xml_folder_name.setTextColor(Color.parseColor(Common.memoTColor));
			xml_folder_icon.setColorFilter(Color.parseColor(Common.memoTColor));
			xml_calendar_icon.setColorFilter(Color.parseColor(Common.memoTColor));


			//체크리스트 색상 설정
			xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
			xml_checkbox.setColorFilter(Color.parseColor(Common.memoTColor));
			xml_checkbox_checked.setColorFilter(Color.parseColor(Common.memoTColor));
			xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoTColor));
			xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoTColor));
			xml_sort_icon.setColorFilter(Color.parseColor(Common.memoTColor));

			// On light themes only a white COLOR1 falls back, to Common.buttonColor.
			if ( color1.equals("#FFFFFF") ) {
				xml_insert_btn.setColorFilter(Color.parseColor(Common.buttonColor));
			} else {
				xml_insert_btn.setColorFilter(Color.parseColor(color1));
			}

			xml_bookmark_unchecked.setColorFilter(Color.parseColor("#6E6E6E"));
			xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));
		}
		// 배경색 설정-----------------------------------------------------------------------

	}
	//endregion

	//region :: dialog_sort_update
	public void dialog_sort_update() {

		// Renumbers SORT_SQ from the adapter's current order exactly as ItemMoveCallback.clearView
		// does, then refreshes NOTE_CONTENT.
		DBHelper helper = new DBHelper(RecyclebinNoteChecklistActivity.this);
		SQLiteDatabase db = helper.getWritableDatabase();

		// The last adapter position is skipped as the footer; position i gets SORT_SQ i*10+1, so
		// 0, 1, 2 become 1, 11, 21.
		for (int i = 0; i < adapter.getItemCount()-1; i++) {
			String sql = "UPDATE TB_CHECK_LST " +
					"   SET SORT_SQ = " + i + "1" +
					" WHERE REG_SQNO = " + adapter.getItem(i).get_reg_sqno();
			db.execSQL(sql);
		}

		// 메모내용 업데이트
		db.execSQL("UPDATE TB_NOTE_DTL " +
				"   SET NOTE_CONTENT = ? " +
				" WHERE REG_SQNO = " + reg_sqno, new String[]{getChecklistContent()});

		db.close();
	}
	//endregion
}
