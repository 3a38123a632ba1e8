/*
 * Lists the notes whose DEL_YN is 'Y' from the app's SQLite database and lets the user open them,
 * share their titles, or remove them for good. onCreate binds the views, reads the default
 * category setting and wires the listeners. onResume applies the theme, shows the category name,
 * drops any selection and reloads through setListviewData, which search edits, sort choices and
 * the empty-bin action also call to build a fresh adapter. choiceMode switches between "S", where
 * a tap opens a viewer, and "M", where taps toggle rows counted in choiceCnt. Entering "M" hides
 * the toolbar's first two menu items, and every way back to "S" shows them again.
 */
package com.talnolix.android.simplenote;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class RecyclebinActivity extends AppCompatActivity {
	
	/**
	 * Set in onCreate to the instance being created, so each newly created instance replaces the
	 * one held before.
	 */
	public static RecyclebinActivity mContext;
	
	SharedPreferences sharedPref;
	
	/**
	 * Replaced by a new RecyclebinAdapter on every setListviewData call, so row flags set during a
	 * selection are lost on reload; listeners index its list with ListView positions, which match
	 * because only a footer follows the rows.
	 */
	RecyclebinAdapter adapter;
	ListView xml_listview;
	LinearLayout xml_first_linearlayout, xml_select_category_layout, xml_multichoice_layout, xml_multichoice_delete_layout, xml_multichoice_share_layout;
	LinearLayout xml_search_linear_layout, xml_clear_layout;
	FrameLayout xml_frame_layout;
	

	TextView xml_category_name, xml_category_memo_cnt, xml_multichoice_cnt, xml_basym_memo_cnt, xml_basym_memo_cnt_percent;
	LinearLayout xml_basym_memo_cnt_layout, xml_category_edit_layout;
	ImageView xml_drop_down_icon, xml_multichoice_delete_icon, xml_multichoice_share_icon;
	CheckBox xml_check_all;
	ImageView xml_clear_icon, xml_checkbox, xml_checkbox_checked;
	TextView xml_no_data;
	TextView xml_search_word;	

	View xml_rootview;
	ImageView xml_line_1;
	ImageView xml_line_2;
	

	/**
	 * Filled from TB_CATEGORY_BSC in onResume, or from choiceCategoryName when a request code 100
	 * result confirms the password.
	 */
	String memoCategoryName;
	int tmpWhereCategoryNo;
	LinearLayout xml_search_layout;
	/**
	 * Copied into whereCategoryNo and memoCategoryName only when that result carries passwordYN
	 * "Y".
	 */
	String choiceCategoryName;
	int choiceCategoryNo;
	
	
	/**
	 * Theme values read by setTheme from the TB_SET_BSC keys COLOR0 to COLOR2; color0 "Dark"
	 * selects the dark palette, and all three go to each new adapter.
	 */
	String color0, color1, color2;
	/**
	 * Turns "Y" once a footer is attached, so later reloads do not stack more footers on the same
	 * ListView.
	 */
	String listviewFooterYN = "N";
	/**
	 * First visible row saved on a tap or long press and restored by setSelection in onResume; a
	 * first visible row of 5 is stored as 6, while 0 stays 0.
	 */
	int listviewPosition = 0;

	String whereColorNo;
	/**
	 * Set in onCreate from the SETTING_DEFAULT_CATEGORY row and passed to the adapter; the list
	 * queries below do not filter on it.
	 */
	int whereCategoryNo;
	/**
	 * Bound three times into both list queries; while it is empty the '' = ? test holds and every
	 * deleted note matches.
	 */
	String searchWord = "";
	String integratedPassword;
	/**
	 * "0" sorts by update time, "2" by title, any other value by deletion time; the sort dialog
	 * sets it from an int choice.
	 */
	String orderbySortNo = "0";
	/**
	 * "S" is single mode, where a tap opens a note; "M" is multi mode, where taps toggle rows.
	 */
	String choiceMode = "S";
	/**
	 * Kept by onCreateOptionsMenu; enableToolbarClick and disableToolbarClick need it set and
	 * holding at least two items.
	 */
	Menu toolbarRightMenu;
	FolderDialog folderDialog;
	/**
	 * Number of rows picked in multi mode, shown as "picked/total" and subtracted from the count
	 * when the picked notes are deleted.
	 */
	int choiceCnt = 0;
	
	Toolbar toolbar;

	public RecyclebinActivity() {

	}
	
	/**
	 * Sets the filter fields directly, but onCreate then overwrites whereCategoryNo from the
	 * default category setting.
	 */
	public RecyclebinActivity(String pWhereColorNo, int pCategoryNo) {
		
		whereColorNo = pWhereColorNo;
		whereCategoryNo = pCategoryNo;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	
		// 레이아웃을 설정한다.
		setContentView(R.layout.recyclebin_activity);
		
		// Assigned after setContentView, before any listener can fire.
		mContext = this;
	
		xml_listview = findViewById(R.id.xml_listview);
		xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
		xml_frame_layout = findViewById(R.id.xml_frame_layout);
		xml_select_category_layout = findViewById(R.id.xml_select_category_layout);
		xml_category_name = findViewById(R.id.xml_category_name);
		xml_category_memo_cnt = findViewById(R.id.xml_category_memo_cnt);
		xml_drop_down_icon = findViewById(R.id.xml_drop_down_icon);
		xml_multichoice_layout = findViewById(R.id.xml_multichoice_layout);
		xml_multichoice_delete_layout = findViewById(R.id.xml_multichoice_delete_layout);
		xml_multichoice_share_layout = findViewById(R.id.xml_multichoice_share_layout);
		xml_multichoice_delete_icon = findViewById(R.id.xml_multichoice_delete_icon);
		xml_multichoice_share_icon = findViewById(R.id.xml_multichoice_share_icon);
		xml_multichoice_cnt = findViewById(R.id.xml_multichoice_cnt);
		xml_checkbox = findViewById(R.id.xml_checkbox);
		xml_checkbox_checked = findViewById(R.id.xml_checkbox_checked);
		xml_check_all = findViewById(R.id.xml_check_all);
		xml_basym_memo_cnt = findViewById(R.id.xml_basym_memo_cnt);
		xml_basym_memo_cnt_percent = findViewById(R.id.xml_basym_memo_cnt_percent);
		xml_basym_memo_cnt_layout = findViewById(R.id.xml_basym_memo_cnt_layout);
		xml_category_edit_layout = findViewById(R.id.xml_category_edit_layout);
		xml_line_1 = findViewById(R.id.xml_line_1);
		xml_line_2 = findViewById(R.id.xml_line_2);
		xml_no_data = findViewById(R.id.xml_no_data);
		xml_search_layout = findViewById(R.id.xml_search_layout);
		xml_search_word = findViewById(R.id.xml_search_word);
		xml_clear_layout = findViewById(R.id.xml_clear_layout);
		xml_clear_icon = findViewById(R.id.xml_clear_icon);
		xml_search_linear_layout = findViewById(R.id.xml_search_linear_layout);
		

		
		// 툴바를 생성한다.
		toolbar = findViewById(R.id.app_toolbar) ;
		
		toolbar.setTitle(this.getString(R.string.menu_recyclebin));
		toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));	
		// setSupportActionBar must come before getSupportActionBar, which returns the toolbar
		// installed here.
		setSupportActionBar(toolbar);	
		
		// 툴바의 왼쪽에 아이콘을 표시한다.
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);		
	    

		// 초기 카테고리 설정
		DBHelper helper01 = new DBHelper(RecyclebinActivity.this);
		// The SETTING_DEFAULT_CATEGORY row must exist and hold decimal digits, or moveToFirst
		// leaves no row to read or parseInt throws; a value of "3" makes whereCategoryNo 3.
		SQLiteDatabase dbObj = helper01.getWritableDatabase();
	    String sqlString = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_CATEGORY'";
	    Cursor cursor01 = dbObj.rawQuery(sqlString, null);			
	    
		cursor01.moveToFirst();
		whereCategoryNo = Integer.parseInt(cursor01.getString(0));
		
		cursor01.close();
		dbObj.close();

		
		
		// 검색 화면의 편집 내용 입력 감지 이벤트
		xml_search_word.addTextChangedListener(new TextWatcher() {

			// Each edit reloads the whole list, so typing "ab" builds the adapter twice, once for
			// "a" and once for "ab".
			public void afterTextChanged(Editable s) {

				searchWord = xml_search_word.getText().toString();
				
				setListviewData();
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

		});
		
		
		// 검색창의 초기화 버튼 클릭 이벤트
		xml_clear_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				searchWord = "";
				
				// Clearing the text also fires afterTextChanged, which reloads again with the same
				// empty word.
				xml_search_word.setText("");
				
				setListviewData();

			}
		});

		
		// 리스트뷰의 아이템 클릭 이벤트 
		xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Records the scroll spot before a viewer activity starts, so onResume can return
				// near the same rows.
				listviewPosition = xml_listview.getFirstVisiblePosition();

				if (listviewPosition == 0) {

				} else {

					listviewPosition = listviewPosition + 1;

				}
				
				// The footer row yields null because it was added without data, so taps on it are
				// ignored.
				TdsNote tds = (TdsNote) parent.getItemAtPosition(position);
                
				if (tds == null) return;
				
				if (choiceMode.equals("S")) {
				
					// Note type "2" opens the checklist viewer and any other type opens the memo
					// viewer; both receive the row key, page, date and an empty search word, and
					// the memo viewer also receives the type.
					if (tds.get_note_type().equals("2")) {
						
						Intent intent01 = new Intent(RecyclebinActivity.this, RecyclebinNoteChecklistActivity.class);
						intent01.putExtra("itemview_ds", 1);
						intent01.putExtra("reg_sqno", tds.get_reg_sqno());
						intent01.putExtra("viewpager_ds", tds.get_viewpager_ds());
						intent01.putExtra("ocu_dt", tds.get_ocu_dt());
						intent01.putExtra("search_word", "");
						intent01.putExtra("checklist_reg_sqno", 0);
						startActivity(intent01);
						
					} else {
						
						Intent intent01 = new Intent(RecyclebinActivity.this, RecyclebinNoteMemoActivity.class);
						intent01.putExtra("itemview_ds", 1);
						intent01.putExtra("reg_sqno", tds.get_reg_sqno());
						intent01.putExtra("viewpager_ds", tds.get_viewpager_ds());
						intent01.putExtra("note_type", tds.get_note_type());						
						intent01.putExtra("ocu_dt", tds.get_ocu_dt());
						intent01.putExtra("search_word", "");
						startActivity(intent01);
						
					}
		    		 
				} else {
					
					// 아이템 체크표시 여부를 기억한다.
					if (adapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
						
						// Toggles the row's flag in the adapter list and updates the header; with
						// 3 picks out of 10 rows it shows "3/10", the total being the count text
						// setListviewData wrote.
						choiceCnt = choiceCnt + 1;
						xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
						
						adapter.getArrayList().get(position).set_multi_choice_yn("Y");
						adapter.notifyDataSetChanged();
						
					} else {
						
						choiceCnt = choiceCnt - 1;
						xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
						
						adapter.getArrayList().get(position).set_multi_choice_yn("N");						
						adapter.notifyDataSetChanged();
						
					}
					
					
					// Unticking the last picked row returns to single mode and shows the toolbar
					// items again.
					if (choiceCnt == 0) {
						
						choiceMode = "S";
						xml_select_category_layout.setVisibility(View.GONE);
						xml_search_linear_layout.setVisibility(View.VISIBLE);
						xml_multichoice_layout.setVisibility(View.GONE);
						enableToolbarClick();
						
					}
					
				}	        	
				
            }
        });
		
		// 리스트뷰의 아이템 롱클릭 이벤트 ---------------------------------------------------------------
		xml_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				
				listviewPosition = xml_listview.getFirstVisiblePosition();

				if (listviewPosition == 0) {

				} else {

					listviewPosition = listviewPosition + 1;

				}
				
				TdsNote tds = (TdsNote) parent.getItemAtPosition(position);
                
				if (tds == null) return true;
				
				
				if (choiceMode.equals("S")) {
					
					// A long press in single mode enters multi mode with a zero count; the toggle
					// that follows then marks the pressed row, so the header starts at "1/total".
					choiceMode = "M";
					
					choiceCnt = 0;
					
					xml_select_category_layout.setVisibility(View.GONE);
					xml_search_linear_layout.setVisibility(View.GONE);
					xml_multichoice_layout.setVisibility(View.VISIBLE);
					
					
					// Hides the up arrow and both menu items, so only back or unticking every row
					// leaves multi mode.
					disableToolbarClick();
									
					if (color0.equals("Dark")) {
						
						xml_multichoice_layout.setBackgroundColor(Color.parseColor("#424242"));
						xml_multichoice_cnt.setTextColor(Color.parseColor("#F2F2F2"));
						xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#F2F2F2"));
						xml_multichoice_share_icon.setColorFilter(Color.parseColor("#F2F2F2"));
						
					} else {
						
						xml_multichoice_layout.setBackgroundColor(Color.parseColor("#FAFAFA"));
						xml_multichoice_cnt.setTextColor(Color.parseColor("#2A2A2A"));
						xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#424242"));
						xml_multichoice_share_icon.setColorFilter(Color.parseColor("#424242"));
						
					}			
					

					
					xml_line_2.setVisibility(View.VISIBLE);
					
				}
				
				
				// 아이템 체크표시 여부를 기억한다.
				if (adapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
					
					choiceCnt = choiceCnt + 1;
					// Keeps the ListView's checked set in line with the row flag, since share and
					// delete read the checked set rather than the flags.
					xml_listview.setItemChecked(position, true);
					xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
					
					adapter.getArrayList().get(position).set_multi_choice_yn("Y");
					adapter.notifyDataSetChanged();
					
				} else {
					
					choiceCnt = choiceCnt - 1;
					xml_listview.setItemChecked(position, false);
					xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
					
					adapter.getArrayList().get(position).set_multi_choice_yn("N");						
					adapter.notifyDataSetChanged();
					
				}
				
				
				// Reached when a long press unticks the only picked row.
				if (choiceCnt == 0) {
					
					choiceMode = "S";
					xml_select_category_layout.setVisibility(View.GONE);
					xml_search_linear_layout.setVisibility(View.VISIBLE);
					xml_multichoice_layout.setVisibility(View.GONE);
					enableToolbarClick();				
					xml_line_2.setVisibility(View.GONE);
					
				}
								
				
				// Returning true consumes the long press, so no item click follows it.
				return true;
				
			}

		});
		
		
		// 선택된 메모의 제목 공유 클릭 이벤트 ---------------------------------------------------------------
		xml_multichoice_share_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Read once and used for every row, indexed by list position.
				SparseBooleanArray checked = xml_listview.getCheckedItemPositions(); 

		        int adapterCnt = adapter.getCount() ; 
		        int shareN = 1;
		        String shareContent = "";
		        
		        // Walks rows in ascending order so the shared titles follow the order on screen.
		        for (int j01=0; j01<=(adapterCnt-1); j01++) { 
		        	
		            if (checked.get(j01)) 
		            {
		            	// shareN counts the selected rows from 1, so when it reaches choiceCnt this
		            	// is the last title and it gets no trailing newline. Three picks give "-
		            	// a\n- b\n- c".
		            	if (shareN == choiceCnt) {
		            		
		            		shareContent = shareContent + "- " + adapter.getArrayList().get(j01).get_note_title();
		            		
		            	} else {
		            		
		            		shareContent = shareContent + "- " + adapter.getArrayList().get(j01).get_note_title() + "\n";
		            		
		            	}
		            	
		            	shareN = shareN + 1;
		            } 
		            
		        }
		        
		        
				// Hands the built text to a plain-text share chooser; if starting it throws
				// ActivityNotFoundException, a short toast appears instead.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
			    sendIntent.setType("text/plain");
			    sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
			    sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent );
			    
			    try {
				    
			    	startActivity(Intent.createChooser(sendIntent, null));
			    
			    } catch (ActivityNotFoundException ex) {
	
			    	showToast("Error");
	
			    }
			    
			}
		});

		
		// 선택된 메모의 완전 삭제 클릭 이벤트 ---------------------------------------------------------------
		xml_multichoice_delete_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	
				// Asks for confirmation first; the rows are removed only on the positive button.
				AlertDialog.Builder builder = new AlertDialog.Builder(RecyclebinActivity.this);
				
				builder.setPositiveButton(getString(R.string.button_delete), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						SQLiteDatabase dbObj;						
		
						DBHelper helper01 = new DBHelper(RecyclebinActivity.this);
						dbObj = helper01.getWritableDatabase();
		
						SparseBooleanArray checked = xml_listview.getCheckedItemPositions(); 
		
				        int adapterCnt = adapter.getCount() ; 
				        
				        // Runs from the last index down, so removing a row never shifts rows still
				        // to be visited; with rows 1 and 3 picked, row 3 goes first and row 1
				        // keeps index 1.
				        for (int j01=adapterCnt-1; j01>=0; j01--) { 
				        	
				            if (checked.get(j01)) 
				            {
				    			// Removes the note row from TB_NOTE_DTL outright, then drops it
				    			// from the adapter list at the same index.
				    			dbObj.execSQL("DELETE FROM TB_NOTE_DTL WHERE REG_SQNO = " + adapter.getArrayList().get(j01).get_reg_sqno());					            	
		    					adapter.getArrayList().remove(j01);        
				    			
				            }
				        }
				        
				        dbObj.close();
				        
				        // After the removals the old positions would point at other rows, so the
				        // checked set is emptied.
				        xml_listview.clearChoices();
				        
				    	adapter.notifyDataSetChanged();		
				    	
				    	// Derives the new total from the shown text; 10 shown with 3 deleted
				    	// leaves 7.
				    	int memoCnt = Integer.parseInt(xml_category_memo_cnt.getText().toString());
		
				        xml_category_memo_cnt.setText(Integer.toString(memoCnt - choiceCnt));
				    	
						// Back in single mode with no picks, matching the hidden selection bar
						// below.
						choiceMode = "S";
						choiceCnt = 0;
						
		
						xml_select_category_layout.setVisibility(View.GONE);
						xml_search_linear_layout.setVisibility(View.VISIBLE);
						xml_multichoice_layout.setVisibility(View.GONE);
						
						
						enableToolbarClick();						
		
						dialog.dismiss();
		
					}
				});
		
				builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.setTitle(getString(R.string.button_delete));
				builder.setMessage(getString(R.string.confirm_delete));
				
				builder.show();
				
			}
			
		});		
		
	}
	
	@Override
	public void onResume() {

		super.onResume();
		
		
		// Runs on every resume so theme changes made elsewhere show on return; it must precede
		// setListviewData, which passes color0 to color2 to the adapter.
		setTheme();
		
		// SharedPreferences 에서 통합 비밀번호 설정을 취득한다.
		sharedPref = getSharedPreferences("SN_prefs", MODE_PRIVATE);
		// Falls back to "N" when the key is absent from the SN_prefs file.
		integratedPassword = sharedPref.getString("integratedPassword", "N");
		
		
		// 카테고리 이름 표시
		String sqlString = "";
	 
		int displayCategoryNo = whereCategoryNo;
		
		// Maps category 0 to 1 only for the shown name; whereCategoryNo itself keeps 0.
		if (displayCategoryNo == 0) displayCategoryNo = 1;
		
		DBHelper helper = new DBHelper(RecyclebinActivity.this);
		SQLiteDatabase dbObj = helper.getWritableDatabase();
		
		// displayCategoryNo is an int, so joining it into the SQL text yields a plain number. The category row
		// must exist or getString throws on the empty cursor.
		sqlString = "SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO = " + displayCategoryNo;
		Cursor cursor01 = dbObj.rawQuery(sqlString, null);			
		cursor01.moveToFirst();			
		memoCategoryName = cursor01.getString(0);
		
		xml_category_name.setText(memoCategoryName);
				
		cursor01.close();
		dbObj.close();
		
		// Back from the share chooser in multi-choice mode, the toolbar comes back as on leaving by
		// back. On the first resume the menu is not built yet, and the mode is single.
		if (this.choiceMode.equals("M")) enableToolbarClick();
		
		// Any selection is dropped on return, since setListviewData below builds a new adapter
		// with unflagged rows.
		choiceMode = "S";
		choiceCnt = 0;
		
		
		xml_select_category_layout.setVisibility(View.GONE);        
		xml_search_linear_layout.setVisibility(View.VISIBLE);        
		xml_multichoice_layout.setVisibility(View.GONE);
		
		
		setListviewData();
		
		// Restores the scroll spot saved when a row was last tapped or long pressed.
		xml_listview.setSelection(listviewPosition);
        
	}

	@Override
	public void onActivityResult (int reqCd, int resCd, Intent intent2) {
	 
		// reqCd : 화면이동시 전달했던 상수값(100)
		// resCd : 이동했던 화면에서 finish() 를 호출하기 전에 설정한 상수값(-1)
		// intent2 : 이동했던 화면에서 전달한 intent 객체
		
		if(reqCd == 100 && resCd == RESULT_OK) {
			
			// 인텐트에서 문자열 데이터를 얻어온다.
			String passwordYN = intent2.getStringExtra("passwordYN");
			
			// Only "Y" switches the shown category to the pending choice; onResume runs after this
			// method and reloads with the new values.
			if (passwordYN.equals("Y")) {

				whereCategoryNo = choiceCategoryNo;
				memoCategoryName = choiceCategoryName;
				
			}
			
		}
	 
		super.onActivityResult(reqCd, resCd, intent2);
	 
	}	
	
	@Override
	public void onBackPressed() {

		// In multi mode back leaves the selection instead of closing, and the reload rebuilds
		// every row as unpicked.
		if (this.choiceMode.equals("M")) {

			this.choiceMode = "S";
			this.choiceCnt = 0;
			
			
			enableToolbarClick();						
			
			
			xml_select_category_layout.setVisibility(View.GONE);        
			xml_search_linear_layout.setVisibility(View.VISIBLE);        
			xml_multichoice_layout.setVisibility(View.GONE);
			
			setListviewData();

		} else {

			// In single mode back closes the screen as usual.
			super.onBackPressed();

		}

	}
	
	/**
	 * Reads the three color rows, each of which must exist, then themes the toolbar and status bar
	 * and, in a second step, the list screen's panels, icons and text.
	 */
	public void setTheme() {
		
		SQLiteDatabase dbObj;
		DBHelper helper01 = new DBHelper(RecyclebinActivity.this);
		dbObj = helper01.getWritableDatabase();
		
		String sqlString = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'";
		Cursor cursor01 = dbObj.rawQuery(sqlString, null);
		cursor01.moveToFirst();
		color0 = cursor01.getString(0);
		
		sqlString = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
		Cursor cursor02 = dbObj.rawQuery(sqlString, null);			
		cursor02.moveToFirst();			
		color1 = cursor02.getString(0);			
		
		sqlString = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'";
		Cursor cursor03 = dbObj.rawQuery(sqlString, null);			
		cursor03.moveToFirst();			
		color2 = cursor03.getString(0);			
		
		cursor01.close();
		cursor02.close();
		cursor03.close();
		dbObj.close();
		
		if (color0.equals("Dark")) {

			toolbar.setBackgroundColor(Color.parseColor("#202123"));
			
			// setStatusBarColor exists only from Lollipop, so older devices keep their default
			// status bar.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

				getWindow().setStatusBarColor(Color.parseColor("#1D2024"));

			}
			
			toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));			
			
		} else {
			
			// A white stored toolbar color is swapped for the colors in Common with a dark title,
			// so color1 and color2 then hold Common's values for the menu and adapter instead of
			// the stored ones.
			if (color1.equals("#FFFFFF")) {

				color1 = Common.toolBarColor;
				color2 = Common.statusBarBColor;

				toolbar.setBackgroundColor(Color.parseColor(color1));
				
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(Color.parseColor(color2));					
				}
							
				toolbar.setTitleTextColor(Color.parseColor("#424242"));

			} else {
			
				toolbar.setBackgroundColor(Color.parseColor(color1));
				
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(Color.parseColor(color2));					
				}
							
				toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
	
				
			}
		}
		
		
		
		// Dark mode uses Common's dark colors for the body and a light checkbox tint; light mode
		// uses the light set and a dark tint.
		if (color0.equals("Dark")) {

			xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));					
			xml_frame_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
			xml_select_category_layout.setBackgroundColor(Color.parseColor(Common.memoDarkWColor));
			xml_search_linear_layout.setBackgroundColor(Color.parseColor(Common.memoDarkWColor));
			xml_clear_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
			xml_search_word.setBackgroundResource(R.drawable.selector_memo_color_search_dark);
			xml_clear_layout.setBackgroundResource(R.drawable.selector_memo_color_search_dark);
			xml_category_name.setTextColor(Color.parseColor(Common.memoDarkTColor));
			xml_category_memo_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
			xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
			xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoDarkTColor));
			xml_drop_down_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
			xml_no_data.setTextColor(Color.parseColor("#D8D8D8"));
			xml_search_word.setTextColor(Color.parseColor(Common.memoDarkTColor));
			xml_search_word.setHintTextColor(Color.parseColor("#A4A4A4"));
			xml_line_1.setBackgroundColor(Color.parseColor(Common.memoDarkLColor));
			xml_line_2.setBackgroundColor(Color.parseColor(Common.memoDarkLColor));			
			xml_checkbox.setColorFilter(Color.parseColor("#F2F2F2"));
			xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));

		} else {
			
			xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));					
			xml_frame_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
			xml_select_category_layout.setBackgroundColor(Color.parseColor(Common.memoWColor));
			xml_search_linear_layout.setBackgroundColor(Color.parseColor(Common.memoWColor));
			xml_clear_icon.setColorFilter(Color.parseColor(Common.memoTColor));
			xml_search_word.setBackgroundResource(R.drawable.selector_memo_color_search);
			xml_clear_layout.setBackgroundResource(R.drawable.selector_memo_color_search);
			xml_category_name.setTextColor(Color.parseColor(Common.memoTColor));
			xml_category_memo_cnt.setTextColor(Color.parseColor(Common.memoTColor));
			xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoTColor));
			xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoTColor));
			xml_drop_down_icon.setColorFilter(Color.parseColor(Common.memoTColor));
			xml_no_data.setTextColor(Color.parseColor("#6E6E6E"));
			xml_search_word.setTextColor(Color.parseColor(Common.memoTColor));
			xml_search_word.setHintTextColor(Color.parseColor("#A4A4A4"));
			xml_line_1.setBackgroundColor(Color.parseColor(Common.memoLColor));
			xml_line_2.setBackgroundColor(Color.parseColor(Common.memoLColor));			
			xml_checkbox.setColorFilter(Color.parseColor("#585858"));
			xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
			
		}
	}		
	
	private void showToast(String pMsg) {
		
		Toast.makeText(this, pMsg, Toast.LENGTH_SHORT).show();
	
	}

	/**
	 * Shows a short toast and cancels it after 500 ms, so it disappears sooner than LENGTH_SHORT
	 * alone would.
	 */
	private void showToast2(String pMsg) {
		
		// Toast 표시 후 0.5초 후 없어지기
		final Toast toast = Toast.makeText(this, pMsg, Toast.LENGTH_SHORT);
		toast.show();
		
		// Handler() binds to the calling thread's looper, here the UI thread, so cancel runs on
		// that thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
		
				toast.cancel();
		
			}
		}, 500);
		
	}
	
	public void enableToolbarClick() {
		
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    
		// Items 0 and 1 are the first two entries of recyclebin_menu; the menu must already be
		// built, or toolbarRightMenu is null.
		toolbarRightMenu.getItem(0).setVisible(true);
		toolbarRightMenu.getItem(1).setVisible(true);

	}
	
	/**
	 * Mirrors enableToolbarClick, with the same need for a built menu with two items.
	 */
	public void disableToolbarClick() {
		
	    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	    
		toolbarRightMenu.getItem(0).setVisible(false);
		toolbarRightMenu.getItem(1).setVisible(false);
		
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);
		
		// Saved so the selection handlers can later hide and show the menu items.
		toolbarRightMenu = menu;
		
		getMenuInflater().inflate(R.menu.recyclebin_menu, toolbarRightMenu);

		// Only a light theme whose color1 still reads "#FFFFFF" tints the back arrow and menu
		// icons dark gray, so they stand out on a white toolbar.
		if (!color0.equals("Dark")) {
	
			if (color1.equals("#FFFFFF")) {
		
				Drawable backIcon = getResources().getDrawable(R.drawable.ic_arrow_back_white_24px);
				
				backIcon.setColorFilter(Color.parseColor("#424242") , PorterDuff.Mode.SRC_ATOP);
				getSupportActionBar().setHomeAsUpIndicator(backIcon);
		
				for (int i=0; i<menu.size(); i++) {
		
					Drawable drawable = menu.getItem(i).getIcon();
						
					if (drawable != null) {
							
						// mutate gives this icon its own drawable state, so the tint does not
						// spill onto other users of the same drawable.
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
		
		int id = item.getItemId();
		
		switch(id) {
		
			// The up arrow behaves like the back key.
			case android.R.id.home :

				onBackPressed();
				
				return true;
				
			// Empties the whole bin after confirmation, whatever category or search word is shown.
			case R.id.action_delete :

				AlertDialog.Builder builder = new AlertDialog.Builder(RecyclebinActivity.this);
				
				builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						SQLiteDatabase dbObj;						
		
						DBHelper helper01 = new DBHelper(RecyclebinActivity.this);
						dbObj = helper01.getWritableDatabase();
						
						// Removes every flagged note, not just the rows on screen.
						dbObj.execSQL("DELETE FROM TB_NOTE_DTL WHERE DEL_YN = 'Y'");									
						// VACUUM rebuilds the database file so the space of the removed rows is
						// freed.
						dbObj.execSQL("VACUUM");
			        
				        dbObj.close();
				        
						    	
						// The reload rewrites the count and shows the no-data text once the bin is
						// empty.
						setListviewData();

		
						dialog.dismiss();
		
					}
				});
		
				builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.setTitle(getString(R.string.button_delete));
				builder.setMessage(getString(R.string.note_delete_recyclebin_confirm));
				
				builder.show();				
				
				return true;				

				
			// Opens the sort dialog with the theme and current sort; its callback stores the pick
			// as a string and reloads.
			case R.id.action_sort :

				RecyclebinSortDialog sortListDialog = new RecyclebinSortDialog(this, color0,
						orderbySortNo, "0",
						new RecyclebinSortDialog.RecyclebinSortDialogListener() {

							public void recyclebinSortDialogEvent(int pChoiceNo) {

								orderbySortNo = Integer.toString(pChoiceNo);
								setListviewData();
								
							}
						});
				
				sortListDialog.show();

				return true;
				

				
		} 

		// Returning false lets other handlers process items this switch does not match.
		return false;
		
	}

	// 메모리스트뷰에 데이터를 설정한다. -------------------------------------------------------------
	public void setListviewData() {
		
		// Opens the database, reads the view settings, builds a fresh adapter, picks the ORDER BY,
		// runs a count query and a row query on the same filter, fills and attaches the adapter,
		// then updates the counts, no-data view and footer.
		String sqlString = "";
		String orderbyString = "";
		
		SQLiteDatabase dbObj;
		DBHelper helper = new DBHelper(RecyclebinActivity.this);
		dbObj = helper.getWritableDatabase();
		
		// Each setting row must exist, since its value is read without checking moveToFirst.
		sqlString = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_VIEW_DETAILS'";
		Cursor cursor4 = dbObj.rawQuery(sqlString, null);
		cursor4.moveToFirst();
		String viewDetailsValue = cursor4.getString(0);
	
		sqlString = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'";
		Cursor cursor5 = dbObj.rawQuery(sqlString, null);
		cursor5.moveToFirst();
		cursor5.getString(0);

		sqlString = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_HIDE_CHECKED_ITEM'";
		Cursor cursor6 = dbObj.rawQuery(sqlString, null);
		cursor6.moveToFirst();
		cursor6.getString(0);
		
		sqlString = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'";
		Cursor cursor7 = dbObj.rawQuery(sqlString, null);
		cursor7.moveToFirst();
		String fontSizeValue = cursor7.getString(0);		
	
		
		ListView listview = findViewById(R.id.xml_listview);

		// A new adapter discards the previous rows and their selection flags.
		adapter = new RecyclebinAdapter(color0, color1, color2, whereCategoryNo, orderbySortNo, listview, viewDetailsValue, fontSizeValue);
		
		// Default order is newest deletion first, then the label, which is the title or the
		// content when the title is empty, then newest update.
		orderbyString = " ORDER BY A.DEL_DTM DESC, CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";

		if (orderbySortNo.equals("0")) {
			
			// Sort "0" orders by newest update, then label, then newest key.
			orderbyString = " ORDER BY A.UPD_DTM DESC, CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.REG_SQNO DESC";

		} else if (orderbySortNo.equals("2")) {
			
			// Sort "2" orders by label first, with update time and key breaking ties.
			orderbyString = " ORDER BY CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC, A.REG_SQNO DESC";
			
		}

		
		// 진행률 계산
		sqlString = "SELECT SUM(CASE WHEN A.CHLST_COMPLETE_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT"
					+ "     , COUNT(*) AS ALL_CNT"
					+ "  FROM TB_NOTE_DTL A"
					+ "     , TB_CATEGORY_BSC B"
					+ " WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO"
					+ "   AND (A.NOTE_TITLE LIKE ? OR A.NOTE_CONTENT LIKE ? OR '' = ?)"
					+ "   AND A.DEL_YN = 'Y'" + orderbyString;
		// The first two binds wrap the word in % for a contains match; the third is the bare word,
		// so an empty word matches all rows and "ab" keeps only notes whose title or content
		// contains "ab".
		Cursor cursor1 = dbObj.rawQuery(sqlString, new String[] {"%" + searchWord + "%" , "%" + searchWord + "%", searchWord });
		cursor1.moveToFirst();
		
		int checked_cnt = cursor1.getInt(0);
		int all_cnt = cursor1.getInt(1);
		
		String percentCnt = "";

		// With no matching rows COUNT gives 0, and "0%" avoids dividing by zero.
		if (all_cnt == 0) {
			
			percentCnt = "0%";
			
		} else {
			
	        // Rounds to whole percent; 1 of 3 gives "33%" and 2 of 3 gives "67%".
	        percentCnt = String.format("%.0f", (double)checked_cnt / (double)all_cnt * 100) + "%";
		}
		
		// Shows completed checklist notes over all shown notes, e.g. "2/3 (67%)".
		xml_basym_memo_cnt.setText(checked_cnt + "/" + all_cnt);
		xml_basym_memo_cnt_percent.setText("(" + percentCnt + ")");
		
		xml_basym_memo_cnt_layout.setVisibility(View.VISIBLE);
		xml_category_edit_layout.setVisibility(View.GONE);
		
		
		// The getters below read columns by position 0 to 20, so this select list and that order
		// must change together.
		sqlString = "SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.CATEGORY_REG_SQNO, B.CATEGORY_NAME, A.BF_CATEGORY_REG_SQNO"
				+ "     , CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END AS NOTE_TITLE"
				+ "     , A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN"
				+ "     , A.LOCK_YN"
				+ "     , A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM"
				+ "  FROM TB_NOTE_DTL A"
				+ "     , TB_CATEGORY_BSC B"
				+ " WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO"
				+ "   AND (A.NOTE_TITLE LIKE ? OR A.NOTE_CONTENT LIKE ? OR '' = ?)"
				+ "   AND A.DEL_YN = 'Y'" + orderbyString;
		
		Cursor cursor = dbObj.rawQuery(sqlString, new String[] {"%" + searchWord + "%" , "%" + searchWord + "%", searchWord });

		String tmp_alarm_dtm, tmp_alarm_yn, tmp_now_curr_dtm;
		
		int cnt = 0;
		
		int reg_sqno, category_reg_sqno, bf_category_reg_sqno;
		String viewpager_ds, note_type, ocu_dt, ocu_tm, category_name, note_title, note_content, color_no;
		String chlst_complete_yn, pin_yn, lock_yn, alarm_yn, del_yn, reg_dtm, upd_dtm, use_dtm, del_dtm ;

		while (cursor.moveToNext()) {
									
			reg_sqno = cursor.getInt(0);
			viewpager_ds = cursor.getString(1);
			note_type = cursor.getString(2);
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
			alarm_yn = cursor.getString(14);
			del_yn = cursor.getString(15);
			reg_dtm = cursor.getString(16);
			upd_dtm = cursor.getString(17);
			use_dtm = cursor.getString(18);
			del_dtm = cursor.getString(19);
			tmp_alarm_dtm = cursor.getString(20);
			
			// Both values are parsed as digit strings, so ALARM_DTM must hold digits whenever
			// ALARM_YN is 'Y'.
			tmp_now_curr_dtm = Common.getCurrentDateTime();
			tmp_alarm_yn = "N";
				
			// The alarm shows only while it lies ahead; with now 1200 and alarm 1300 it is "Y",
			// and once now passes 1300 it becomes "N".
			if (alarm_yn.equals("Y")) {
					
				if (Long.parseLong(tmp_now_curr_dtm) < Long.parseLong(tmp_alarm_dtm)) tmp_alarm_yn = "Y";

			}
			
			// Ends equal to the row count, which becomes the total the selection header and delete
			// handler parse.
			cnt = cnt + 1;
			
			adapter.addItem(reg_sqno, viewpager_ds, note_type, ocu_dt, ocu_tm, category_reg_sqno, category_name, bf_category_reg_sqno, note_title, note_content, color_no,
					chlst_complete_yn, pin_yn, lock_yn, tmp_alarm_yn, del_yn, reg_dtm, upd_dtm, use_dtm, del_dtm, tmp_alarm_dtm);
				
		}

		
		listview.setAdapter(adapter);
		
		xml_category_memo_cnt.setText(Integer.toString(cnt));

		// An empty result hides the list and shows the no-data text instead.
		if (cursor.getCount() == 0) {

			listview.setVisibility(View.INVISIBLE);
			xml_no_data.setVisibility(View.VISIBLE);

		} else {

			listview.setVisibility(View.VISIBLE);
			xml_no_data.setVisibility(View.INVISIBLE);

		}

		View footerView = getLayoutInflater().inflate(R.layout.footer_ffffff70, null, false);
		LinearLayout xml_footer_layout = footerView.findViewById(R.id.xml_footer_layout);

		// The footer is attached only when the result has rows, and once attached later reloads
		// skip this step.
		if (listviewFooterYN.equals("N")) {

			if (cursor.getCount() == 0) {

			} else {

				listview.addFooterView(footerView);

				listviewFooterYN = "Y";

			}
		}

		
		if (color0.equals("Dark")) {

			xml_footer_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));

		} else {

			xml_footer_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));

		}
		
		// Cursors and database close only after every value has been passed to the adapter.
		cursor1.close();
		cursor4.close();
		cursor5.close();
		cursor6.close();
		cursor7.close();
		cursor.close();
		dbObj.close();
		
	}



}
