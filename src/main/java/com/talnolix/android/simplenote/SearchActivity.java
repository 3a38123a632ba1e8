/*
 * Shows a searchable list of undeleted notes, matched by title or content against the typed word,
 * and lets the user open one or act on several at once. setListviewData fills the list: each call
 * reads display settings, counts completed against all matches, builds a fresh SearchAdapter and
 * sets it on the ListView. Search edits, sort choices, onResume, copy, move and leaving
 * multi-choice all refill through it, while delete edits the adapter's list in place. Tap and
 * long-press listeners switch between single mode "S" and multi mode "M". In "M" the bottom bar's
 * copy, move, share and delete work on the ListView's checked positions and then return to "S".
 * Theme colours loaded by setTheme are shared by the listeners, the options menu and the adapter.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

/**
 * Each handler reads and writes the fields below on the UI thread; choiceMode, choiceCnt and the
 * adapter's per-item multi-choice flags must stay in step, and every path that leaves multi mode
 * resets all three together with the bar visibility.
 */
public class SearchActivity extends AppCompatActivity {
	/**
	 * Holds whichever instance ran onCreate most recently, so code that reaches the activity
	 * through this field sees the latest screen.
	 */
	public static SearchActivity mContext;
	SharedPreferences sharedPref;
	/**
	 * Read from the "SN_prefs" preferences in each onResume, defaulting to "N" when the key is
	 * absent.
	 */
	String integratedPassword;

	Toolbar toolbar;

	//color
	String color0, color1, color2;

	//View
	View xml_rootview;
	/**
	 * Rebuilt content comes from setListviewData, which finds this same view again by id and gives
	 * it a new adapter on every refresh.
	 */
	ListView xml_listview;
	LinearLayout xml_first_linearlayout;
	FrameLayout xml_frame_layout;
	LinearLayout xml_select_category_layout;
	TextView xml_category_name, xml_category_memo_cnt;
	ImageView xml_drop_down_icon;
	LinearLayout xml_multichoice_layout;
	LinearLayout xml_multichoice_delete_layout, xml_multichoice_share_layout, xml_multichoice_move_layout, xml_multichoice_copy_layout;
	ImageView xml_multichoice_delete_icon, xml_multichoice_share_icon, xml_multichoice_move_icon, xml_multichoice_copy_icon;
	TextView xml_multichoice_cnt;
	ImageView xml_checkbox, xml_checkbox_checked;
	CheckBox xml_check_all;
	TextView xml_basym_memo_cnt, xml_basym_memo_cnt_percent;
	LinearLayout xml_basym_memo_cnt_layout;
	LinearLayout xml_category_edit_layout;
	ImageView xml_line_1, xml_line_2;
	TextView xml_no_data;
	LinearLayout xml_search_layout;
	TextView xml_search_word;
	LinearLayout xml_clear_layout;
	ImageView xml_clear_icon;
	LinearLayout xml_search_linear_layout;
	/**
	 * Menu kept from onCreateOptionsMenu; enableToolbarClick and disableToolbarClick show or hide
	 * its first item, so both need the menu to exist before they run.
	 */
	Menu toolbarRightMenu;

	//FolderDialog
	FolderDialog folderDialog;

	//Variable
	int tmpWhereCategoryNo;

	//Listview
	SearchAdapter adapter;
	/**
	 * "Y" once the footer view has been added, which keeps repeated refreshes from stacking more
	 * footers.
	 */
	String listviewFooterYN = "N";
	/**
	 * First visible row saved when an item is tapped or long-pressed, then restored by
	 * setSelection at the end of onResume after the list is rebuilt.
	 */
	int listviewPosition = 0;

	//Search
	String searchWord = "";

	//Orderby
	String orderbySortNo = "0";

	//Multi Choice
	String choiceMode = "S";
	/**
	 * Number of items flagged in multi mode, shown as "count/total" in the bar and used to place
	 * the last newline when sharing.
	 */
	int choiceCnt = 0; //choice count

	/**
	 * Category name looked up in onResume, or replaced from choiceCategoryName when a password
	 * check returns "Y".
	 */
	String memoCategoryName;

	String choiceCategoryName;
	int choiceCategoryNo;

	//Where value
	String whereColorNo;
	/**
	 * Passed to every new SearchAdapter and used to look up the shown category name; the search
	 * query itself does not filter on it.
	 */
	int whereCategoryNo;

	/**
	 * The no-argument constructor is the one the platform uses when it starts the activity.
	 */
	public SearchActivity() {
	}

	/**
	 * Any category set here is overwritten in onCreate by the default-category setting.
	 */
	public SearchActivity(String whereColorNo, int whereCategoryNo) {
		this.whereColorNo = whereColorNo;
		this.whereCategoryNo = whereCategoryNo;
	}

	/**
	 * Builds the views, reads the default category and wires every listener; colours and list data
	 * come later from onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);

		// Published before any listener can fire, so the static reference is never stale once the
		// screen is visible.
		mContext = this;

		//View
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
		xml_multichoice_move_layout = findViewById(R.id.xml_multichoice_move_layout);
		xml_multichoice_copy_layout = findViewById(R.id.xml_multichoice_copy_layout);
		xml_multichoice_delete_icon = findViewById(R.id.xml_multichoice_delete_icon);
		xml_multichoice_share_icon = findViewById(R.id.xml_multichoice_share_icon);
		xml_multichoice_move_icon = findViewById(R.id.xml_multichoice_move_icon);
		xml_multichoice_copy_icon = findViewById(R.id.xml_multichoice_copy_icon);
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

		/*
		 * toolbar
		 */
		toolbar = findViewById(R.id.app_toolbar);
		toolbar.setTitle(getString(R.string.menu_search));
		toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
		setSupportActionBar(toolbar);
		// The up arrow routes through onOptionsItemSelected to onBackPressed, so in multi mode it
		// would leave the mode instead of closing; disableToolbarClick hides it during multi mode.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

		/*
		 * DB
		 */
		DBHelper helper = new DBHelper(this);
		SQLiteDatabase db = helper.getWritableDatabase();

		//Setting
    	String SQL = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_CATEGORY'";
    	// Assumes the SETTING_DEFAULT_CATEGORY row exists and holds a number; a missing row or a
    	// non-numeric value would make the reads below throw.
    	Cursor cursor = db.rawQuery(SQL, null);
    	cursor.moveToFirst();

    	// Replaces any value given to the two-argument constructor.
    	whereCategoryNo = Integer.parseInt(cursor.getString(0));

    	cursor.close();
    	db.close();

		/*
		 * Listener
		 */
		//Search
		xml_search_word.addTextChangedListener(new TextWatcher() {

			// Runs on every edit, so each keystroke reruns both queries and builds a new adapter.
			@Override
            public void afterTextChanged(Editable s) {
            	searchWord = xml_search_word.getText().toString();

            	setListviewData();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        //Clear
        xml_clear_layout.setOnClickListener(new View.OnClickListener() {       
            // Clearing the field also fires afterTextChanged, so the list is refreshed twice on
            // this path; both refreshes see the empty word and show every undeleted note.
            @Override
			public void onClick(View v) {
            	searchWord = "";
            	xml_search_word.setText("");
            	
            	setListviewData();
            }
        });

		//Listview Item Click & LongClick
		xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// In single mode a tap opens the note; in multi mode it toggles the item's flag and
			// the count without touching the ListView's checked positions.
			@Override
			public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
				// Saves the scroll offset plus one unless it is 0, for example first visible row 5
				// is stored as 6, so onResume can return roughly to where the user tapped.
				listviewPosition = xml_listview.getFirstVisiblePosition();

				if(listviewPosition != 0)
					listviewPosition = listviewPosition + 1;

				// A null item, such as a tap on the footer, is ignored.
				TdsNote itemTdsNote = (TdsNote) p.getItemAtPosition(pos);
				if (itemTdsNote == null)
					return;

				if (choiceMode.equals("S")) {
					// Type "2" notes open in the checklist editor with checklist number 0; every
					// other type opens the memo editor and passes its type along.
					if (itemTdsNote.get_note_type().equals("2")) {
						Intent intent = new Intent(SearchActivity.this, NoteChecklistActivity.class);
						//ItemView.class
						intent.putExtra("itemview_ds", 1);
						//NoteItem
						intent.putExtra("reg_sqno",	itemTdsNote.get_reg_sqno());
						intent.putExtra("viewpager_ds", itemTdsNote.get_viewpager_ds());
						intent.putExtra("ocu_dt", itemTdsNote.get_ocu_dt());
						intent.putExtra("search_word", "");
						intent.putExtra("checklist_reg_sqno", 0);

						startActivity(intent);
					}
					else {
						Intent intent = new Intent(SearchActivity.this, NoteMemoActivity.class);
						//ItemView.class
						intent.putExtra("itemview_ds", 1);
						//NoteItem
						intent.putExtra("reg_sqno",	itemTdsNote.get_reg_sqno());
						intent.putExtra("viewpager_ds", itemTdsNote.get_viewpager_ds());
						intent.putExtra("note_type", itemTdsNote.get_note_type());
						intent.putExtra("ocu_dt", itemTdsNote.get_ocu_dt());
						intent.putExtra("search_word", "");

						startActivity(intent);
					}
				}
				else { //multi choice mode
					// Reads the flag from the adapter's list at the tapped position, so positions
					// must match the adapter order built in setListviewData.
					if (adapter.getArrayList().get(pos).get_multi_choice_yn().equals("N")) {
						choiceCnt++;

						// Shows progress as chosen over total, for example 3 of 12 matches
						// displays "3/12", taking the total from the count label.
						xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());

						adapter.getArrayList().get(pos).set_multi_choice_yn("Y");
				        adapter.notifyDataSetChanged();
					}
					else {
						choiceCnt--;
						
						xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());

						adapter.getArrayList().get(pos).set_multi_choice_yn("N");
				        adapter.notifyDataSetChanged();
					}

					// Unflagging the last item drops back to single mode and restores the search
					// bar and toolbar controls.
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

		// A long press enters multi mode if needed and then toggles the pressed item; returning
		// true stops a tap from also firing.
		xml_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> p, View v, int pos, long id) {
				//Listview Position
				listviewPosition = xml_listview.getFirstVisiblePosition();

				if(listviewPosition != 0)
					listviewPosition = listviewPosition + 1;

				TdsNote itemTdsNote = (TdsNote) p.getItemAtPosition(pos);
				if (itemTdsNote == null)
					return true;

				// On entry the count restarts at 0 and the bottom bar is shown in place of the
				// search bar, coloured for the theme in color0.
				if (choiceMode.equals("S")) {
					choiceMode = "M";
					choiceCnt = 0;

					xml_select_category_layout.setVisibility(View.GONE);
					xml_search_linear_layout.setVisibility(View.GONE);
					xml_multichoice_layout.setVisibility(View.VISIBLE);

					disableToolbarClick();

					if (color0.equals("Dark")) { //dark code
						xml_multichoice_layout.setBackgroundColor(Color.parseColor("#424242"));
						xml_multichoice_cnt.setTextColor(Color.parseColor("#F2F2F2"));
						xml_multichoice_copy_icon.setColorFilter(Color.parseColor("#F2F2F2"));
						xml_multichoice_move_icon.setColorFilter(Color.parseColor("#F2F2F2"));
						xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#F2F2F2"));
						xml_multichoice_share_icon.setColorFilter(Color.parseColor("#F2F2F2"));
					}
					else { //white code
						xml_multichoice_layout.setBackgroundColor(Color.parseColor("#FAFAFA"));
						xml_multichoice_cnt.setTextColor(Color.parseColor("#2A2A2A"));
						xml_multichoice_copy_icon.setColorFilter(Color.parseColor("#424242"));
						xml_multichoice_move_icon.setColorFilter(Color.parseColor("#424242"));
						xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#424242"));
						xml_multichoice_share_icon.setColorFilter(Color.parseColor("#424242"));
					}

					//View
					xml_line_2.setVisibility(View.VISIBLE);
				}

				// Unlike a tap, this path also marks the row in the ListView's checked positions,
				// which the copy, move, share and delete actions read.
				if (adapter.getArrayList().get(pos).get_multi_choice_yn().equals("N")) {
					choiceCnt++;

					xml_listview.setItemChecked(pos, true);

					xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());

					adapter.getArrayList().get(pos).set_multi_choice_yn("Y");
					adapter.notifyDataSetChanged();
				}
				else {
					choiceCnt--;

					xml_listview.setItemChecked(pos, false);

					xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());

					adapter.getArrayList().get(pos).set_multi_choice_yn("N");
					adapter.notifyDataSetChanged();
				}

				// If this long press unchecked the only chosen item, multi mode ends at once and
				// the divider line is hidden again.
				if (choiceCnt == 0) {
					choiceMode = "S";
					xml_select_category_layout.setVisibility(View.GONE);
					xml_search_linear_layout.setVisibility(View.VISIBLE);
					xml_multichoice_layout.setVisibility(View.GONE);

					enableToolbarClick();

					//View
					xml_line_2.setVisibility(View.GONE);
				}

				return true;
			}
		});

    	//Multi Choice Copy
		xml_multichoice_copy_layout.setOnClickListener(new View.OnClickListener() {       
			// Copy asks for a target folder first; the database work happens only in the dialog's
			// callback with the chosen category number.
			@Override
			public void onClick(View v) {
				//Open FolderDialog
				folderDialog = new FolderDialog(SearchActivity.this, SearchActivity.this, color0, color1, "2", new FolderDialog.CategoryDialogListener() {		    
					@Override
					public void categoryDialogEvent(int categoryNo, String categoryName) {   			
						//DB
						DBHelper helper = new DBHelper(SearchActivity.this);
				        SQLiteDatabase db = helper.getWritableDatabase();

						//Note Data Copy
						SparseBooleanArray checked = xml_listview.getCheckedItemPositions();

						// Walks from the last adapter position down to 0 and acts on each one the
						// ListView reports as checked.
						int lastIndex = adapter.getCount()-1;
						for (int i=lastIndex;i>=0;i--) {
							if(checked.get(i)) {
								// Duplicates the note row with both category columns set to the
								// chosen folder; the category number and note number are ints
								// joined into the SQL text.
								String SQL = "INSERT INTO TB_NOTE_DTL " +
											"(VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, " +
											" CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN) " +
											"SELECT VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, " + categoryNo + ", " + categoryNo + ", NOTE_TITLE, NOTE_CONTENT, COLOR_NO, " +
											"      CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN " +
											" FROM TB_NOTE_DTL WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno();
								db.execSQL(SQL);

								//Checklist Data Copy
								SQL = "SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL";
								// Takes the highest REG_SQNO as the new copy's number, which
								// relies on the insert just made holding the largest number in the
								// table.
								Cursor cursor = db.rawQuery(SQL, null);
								cursor.moveToFirst();

								int noteRegSqno = cursor.getInt(0);
								cursor.close();

								// Copies the source note's checklist lines onto the new note;
								// notes with no checklist lines just insert nothing.
								SQL = "INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM) " +
								      "SELECT " + noteRegSqno + ", SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM " +
								      " FROM TB_CHECK_LST WHERE NOTE_REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno();
								db.execSQL(SQL);	
							}
						}

				        db.close();
				        
						// Checked positions are cleared before the list is rebuilt so old
						// positions do not carry over to new rows.
						xml_listview.clearChoices();
						adapter.notifyDataSetChanged();

	    				// Expects the label to hold a plain integer; setListviewData later in this
	    				// callback overwrites it with the fresh match count.
	    				xml_category_memo_cnt.setText(Integer.toString(Integer.parseInt(xml_category_memo_cnt.getText().toString()) - choiceCnt));

						choiceMode = "S";
						choiceCnt = 0;

						xml_select_category_layout.setVisibility(View.GONE);
		    			xml_search_linear_layout.setVisibility(View.VISIBLE);
		    			xml_multichoice_layout.setVisibility(View.GONE);

	    				enableToolbarClick();

	    				//Listview
				        int clickVPosition = xml_listview.getFirstVisiblePosition();

				        // Applies the same plus-one offset as the item listeners, for example
				        // first visible row 4 becomes 5, and restores it after the refresh
				        // replaces the adapter.
				        if (clickVPosition != 0)
				        	clickVPosition = clickVPosition + 1;
				        								        
				        //Listview Data Set
				        setListviewData();
				        
				        //Listview Position
				        xml_listview.setSelection(clickVPosition);
					}
				});

				// Keeps the soft keyboard hidden when the folder dialog opens and lets the window
				// resize if it appears.
				folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
				folderDialog.show();	
			}
		});	
		
		//Multi Choice Move
		xml_multichoice_move_layout.setOnClickListener(new View.OnClickListener() {       
			// Move follows the same dialog-then-callback flow as copy but only reassigns
			// categories.
			@Override
			public void onClick(View v) {
				//Open FolderDialog
				folderDialog = new FolderDialog(SearchActivity.this, SearchActivity.this, color0, color1, "2", new FolderDialog.CategoryDialogListener() {		    
					@Override
					public void categoryDialogEvent(int categoryNo, String categoryName) {   			
						//DB
						DBHelper helper = new DBHelper(SearchActivity.this);
				        SQLiteDatabase db = helper.getWritableDatabase();

						//Note Data Move
						SparseBooleanArray checked = xml_listview.getCheckedItemPositions();

						int lastIndex = adapter.getCount()-1;
						for (int i=lastIndex;i>=0;i--) {
							if(checked.get(i)) {
								// Points both the current and the earlier category column at the
								// chosen folder, so afterwards the two match.
								String SQL = "UPDATE TB_NOTE_DTL   SET CATEGORY_REG_SQNO = " + categoryNo + "     , BF_CATEGORY_REG_SQNO = " + categoryNo +
										     " WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno();
								db.execSQL(SQL);		
							}
						}

				        db.close();
				        
						xml_listview.clearChoices();
						adapter.notifyDataSetChanged();

	    				xml_category_memo_cnt.setText(Integer.toString(Integer.parseInt(xml_category_memo_cnt.getText().toString()) - choiceCnt));

						choiceMode = "S";
						choiceCnt = 0;

						xml_select_category_layout.setVisibility(View.GONE);
		    			xml_search_linear_layout.setVisibility(View.VISIBLE);
		    			xml_multichoice_layout.setVisibility(View.GONE);

	    				enableToolbarClick();

	    				//Listview
				        int clickVPosition = xml_listview.getFirstVisiblePosition();

				        if (clickVPosition != 0)
				        	clickVPosition = clickVPosition + 1;
				        								        
				        //Listview Data Set
				        setListviewData();
				        
				        //Listview Position
				        xml_listview.setSelection(clickVPosition);
					}
				});

				folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
				folderDialog.show();	
			}
		});

		//Multi Choice Share
		xml_multichoice_share_layout.setOnClickListener(new View.OnClickListener() {       
			// Share collects the displayed titles of checked rows in list order into one
			// plain-text message for the system chooser.
			@Override
			public void onClick(View v) {
				SparseBooleanArray checked = xml_listview.getCheckedItemPositions();

				String shareContent = "";

				int lastIndex = adapter.getCount() - 1;
				int i;

				// Counts checked rows met so far; when it equals choiceCnt the row is taken as the
				// last one and gets no trailing newline, for example three checked rows give "-
				// A\n- B\n- C".
				int shareN = 1;

				// Walks upward so titles appear in the same order as on screen.
				for (i = 0;i <= lastIndex; i++) {
					if (checked.get(i)) {
						if (shareN == choiceCnt)
							shareContent = shareContent + "- " + adapter.getArrayList().get(i).get_note_title();
						else
							shareContent = shareContent + "- " + adapter.getArrayList().get(i).get_note_title() + "\n";

						shareN++;
					}
				}

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra(Intent.EXTRA_TEXT, shareContent);

				// When no app can take the text, a short "Error" toast is shown instead of
				// crashing.
				try {
					startActivity(Intent.createChooser(intent, null));
				} catch (ActivityNotFoundException ex) {
					showToast("Error");
				}
			}
		});	

		//Multi Choice Delete
		xml_multichoice_delete_layout.setOnClickListener(new View.OnClickListener() {
			// Delete needs confirmation; only the positive button touches the database.
			@Override
			public void onClick(View v) {
				//Alert Dialog
				AlertDialog.Builder alert = new AlertDialog.Builder(SearchActivity.this);

				//Yes Button
				alert.setPositiveButton(getString(R.string.button_delete), new DialogInterface.OnClickListener() {
					// Notes are soft-deleted by setting DEL_YN to 'Y' with a timestamp, so later
					// queries filtering on DEL_YN = 'N' skip them.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//DB
						DBHelper helper = new DBHelper(SearchActivity.this);
						SQLiteDatabase db = helper.getWritableDatabase();

						//Note Data Delete
						SparseBooleanArray checked = xml_listview.getCheckedItemPositions();

						int lastIndex = adapter.getCount()-1;

						// Descending order is needed here because each match is removed from the
						// adapter's list; removing a later index first leaves lower indexes
						// pointing at the same items.
						for (int i=lastIndex;i>=0;i--) {
							if(checked.get(i)) {
								String SQL = "UPDATE TB_NOTE_DTL   SET DEL_YN = 'Y'     , DEL_DTM = ? WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno();
								// Only the timestamp is bound as a parameter; the note number is
								// joined into the text.
								db.execSQL(SQL, new String[] {Common.getCurrentDateTime()});

								adapter.getArrayList().remove(i);
							}
						}

						db.close();

						xml_listview.clearChoices();
						adapter.notifyDataSetChanged();

						// This path does not call setListviewData, so the label and list stay as
						// edited here until the next refresh.
						xml_category_memo_cnt.setText(Integer.toString(Integer.parseInt(xml_category_memo_cnt.getText().toString()) - choiceCnt));

						choiceMode = "S";
						choiceCnt = 0;

						xml_select_category_layout.setVisibility(View.GONE);
		    			xml_search_linear_layout.setVisibility(View.VISIBLE);
		    			xml_multichoice_layout.setVisibility(View.GONE);

						enableToolbarClick();

						dialog.dismiss();
					}
				});

				//No Button
				alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); 
					}
				});

				alert.setTitle(getString(R.string.button_delete));
				alert.setMessage(getString(R.string.confirm_delete));
				alert.show();
			}
		});
	}
	
	/**
	 * Runs on every return to the screen: reloads theme and category name, forces single mode and
	 * rebuilds the list, so an interrupted multi-choice is discarded.
	 */
	@Override
    public void onResume() {
		super.onResume();

		//Set Theme
		setTheme();

		/*
		 * sharedPref
		 */
		sharedPref = getSharedPreferences("SN_prefs", MODE_PRIVATE);
		integratedPassword = sharedPref.getString("integratedPassword", "N");

    	// Category number 0 is looked up as category 1, so the name query has a row to read.
    	int categoryNo = whereCategoryNo;

    	if (categoryNo == 0)
    		categoryNo = 1;

		/*
		 * DB
		 */
		DBHelper helper = new DBHelper(this);
		SQLiteDatabase db = helper.getWritableDatabase();

        // Assumes the category row exists; an empty result would make the name read throw.
        String SQL = "SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO = " + categoryNo;
        Cursor cursor = db.rawQuery(SQL, null);
		cursor.moveToFirst();

        memoCategoryName = cursor.getString(0);

		//View
        xml_category_name.setText(memoCategoryName);

        cursor.close();
        db.close();

		// Toolbar controls are restored only if they were hidden by multi mode, because the menu
		// they touch exists by then.
		if (choiceMode.equals("M"))
			enableToolbarClick();

		choiceMode = "S";
		choiceCnt = 0;

		xml_select_category_layout.setVisibility(View.GONE);
		xml_search_linear_layout.setVisibility(View.VISIBLE);
		xml_multichoice_layout.setVisibility(View.GONE);

		//View
		xml_line_2.setVisibility(View.GONE);

        //Listview Data Set
		setListviewData();

		//Listview Position
		xml_listview.setSelection(listviewPosition);
    }

	/*
	 *  Activity Result
	 */
 	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Only request code 100 with RESULT_OK is handled; when the returned passwordYN is "Y" the
		// pending category choice becomes the current one, and a missing extra would throw.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String passwordYN = data.getStringExtra("passwordYN");
			
			if (passwordYN.equals("Y")) {
				whereCategoryNo = choiceCategoryNo;
				memoCategoryName = choiceCategoryName;
			}
		}
    		
    	// The superclass call comes after the local handling for every request code.
    	super.onActivityResult(requestCode, resultCode, data);
	}

 	/**
 	 * Back leaves multi mode when it is on; otherwise the activity closes as usual.
 	 */
 	@Override
 	public void onBackPressed() {
 		if (choiceMode.equals("M")) { //Multi Choice
 			choiceMode = "S";
 			choiceCnt = 0;

 			enableToolbarClick();

 			xml_select_category_layout.setVisibility(View.GONE);
 			xml_search_linear_layout.setVisibility(View.VISIBLE);
 			xml_multichoice_layout.setVisibility(View.GONE);

 			// Rebuilding the adapter clears every item's multi-choice flag, since flags live only
 			// in adapter items.
 			setListviewData();
 		}
 		else
 			super.onBackPressed();
 	}

	/**
	 * Loads the three colour settings and paints the toolbar, status bar and list chrome; the
	 * loaded values are also handed to the adapter and dialogs.
	 */
	public void setTheme() {
		/*
		 * Color Setting
		 */
		//DB
		DBHelper helper = new DBHelper(this);
		SQLiteDatabase db = helper.getWritableDatabase();

		// Each of the three reads assumes its settings row exists.
		String SQL = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'";
		Cursor cursor = db.rawQuery(SQL, null);
		cursor.moveToFirst();

		color0 = cursor.getString(0);
		cursor.close();

		SQL = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
		cursor = db.rawQuery(SQL, null);
		cursor.moveToFirst();

		color1 = cursor.getString(0);
		cursor.close();

		SQL = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'";
		cursor = db.rawQuery(SQL, null);
		cursor.moveToFirst();

		color2 = cursor.getString(0);
		cursor.close();

		db.close();

		// The theme is "Dark" mode, a white toolbar, or any other toolbar colour; the white case
		// swaps color1 and color2 for the Common toolbar and status bar colours and uses dark
		// title text for contrast.
		if (color0.equals("Dark")) { //dark code
			//Toolbar
			toolbar.setBackgroundColor(Color.parseColor("#202123"));
			// Status bar colour is set only on API 21 and above, where the window method exists.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){getWindow().setStatusBarColor(Color.parseColor("#1D2024"));}
			toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
		}
		else if (color1.equals("#FFFFFF")) { //white code
			// Overwrites the loaded colours, so onCreateOptionsMenu and later adapters see the
			// replaced toolbar colour for the rest of this visit.
			color1 = Common.toolBarColor;
			color2 = Common.statusBarBColor;
	        //Toolbar
			toolbar.setBackgroundColor(Color.parseColor(color1));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){getWindow().setStatusBarColor(Color.parseColor(color2));}
			toolbar.setTitleTextColor(Color.parseColor("#424242"));
		}
		else {
			//Toolbar
			toolbar.setBackgroundColor(Color.parseColor(color1));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){getWindow().setStatusBarColor(Color.parseColor(color2));}
			toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
		}

		//View Setting
		if (color0.equals("Dark")) { //dark code
			// The dark branch and the light branch paint the same set of views, differing only in
			// the colour constants used.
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
		}
		else { //white code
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
	
	/*
	 * Toast
	 */
	private void showToast(String msg) {
		// Short toast with the given message, used when sharing finds no receiving app.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/*
	 * Toast2
	 */
	private void showToast2(String msg) {
	    // Shows a short toast and cancels it after 500 ms through a Handler bound to the current
	    // thread's looper.
	    final Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
	    toast.show();
	    
	    Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            toast.cancel(); 
	        }
	    }, 500);
	}

	//Enable Toolbar Click
	public void enableToolbarClick() {
		//Main
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

   		//Menu
   		toolbarRightMenu.getItem(0).setVisible(true);
	}

	//Disable Toolbar Click
	public void disableToolbarClick() {
		//Main
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		//Menu
		toolbarRightMenu.getItem(0).setVisible(false);
	}

	/*
	 * Option Menu
	 */   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps the menu so enable/disableToolbarClick can toggle its first item later.
		super.onCreateOptionsMenu(menu);

		toolbarRightMenu = menu;

		//Inflate menu
		getMenuInflater().inflate(R.menu.search_menu, toolbarRightMenu);

		//Menu Icon Color 변경
		if (!color0.equals("Dark")) {
			// Only the non-dark white-toolbar theme recolours icons, tinting the up arrow and each
			// menu icon dark grey so they stay visible on white.
			if (color1.equals("#FFFFFF")) {
				Drawable icon = getResources().getDrawable(R.drawable.ic_arrow_back_white_24px);
				icon.setColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.SRC_ATOP);
				getSupportActionBar().setHomeAsUpIndicator(icon);

				for (int i=0;i<menu.size();i++) {
					MenuItem menuItem = menu.getItem(i);
					Drawable menuItemIcon = menuItem.getIcon();
					if(menuItemIcon != null) {
						// mutate keeps the tint from reaching other users of the same drawable.
						menuItemIcon.mutate();
						menuItemIcon.setColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.SRC_ATOP);
					}
				}
			}
		}
		return true;
	}

	/*
	 * Option Menu Item Selected
	 */
	@Override   
	public boolean onOptionsItemSelected(MenuItem item) {
    	// Unhandled items return false so the framework can offer them elsewhere.
    	boolean result = false;
       
    	switch (item.getItemId()) {
    		// The up arrow behaves exactly like the back key.
    		case android.R.id.home: {
    			onBackPressed();
    			result = true;
    			break;
    		}
    		// The sort dialog reports a number that is stored as a string and picked up by the
    		// next setListviewData call.
    		case R.id.action_sort: { //Sort
    			//Show Sort Dialog
    			SortDialog sortDialog = new SortDialog(SearchActivity.this, color0, orderbySortNo, "0", new SortDialog.SortDialogListener() {
    				@Override
    				public void sortDialogEvent (int choiceNo) {
    					// Sort numbers other than "1" and "2" use the default order in
    					// setListviewData.
    					orderbySortNo = Integer.toString(choiceNo);

    					//Listview Data Set
    					setListviewData();
    				}
    			});

    			sortDialog.show();

    			result = true;
    			break;
    		}
    	}
    	return result;
    }

	/*
	 * Listview Data Set
	 */
	public void setListviewData() {
		/*
		 * Query Data
		 */
		//DB
		DBHelper helper = new DBHelper(this);
		// Every refresh opens the database, runs the setting reads and both search queries, and
		// closes it at the end.
		SQLiteDatabase db = helper.getWritableDatabase();

		//Setting
		String SQL = "";
		Cursor cursor;

		//Setting
		SQL = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_VIEW_DETAILS'";
		cursor = db.rawQuery(SQL, null);
		cursor.moveToFirst();

		// The four setting reads assume their rows exist; these values go to the new adapter.
		String viewDetailsValue = cursor.getString(0);
		cursor.close();

		SQL = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'";
		cursor = db.rawQuery(SQL, null);
		cursor.moveToFirst();

		String moveCheckedItemValue = cursor.getString(0);
		cursor.close();

		SQL = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_HIDE_CHECKED_ITEM'";
		cursor = db.rawQuery(SQL, null);
		cursor.moveToFirst();

		String hideCheckedItemValue = cursor.getString(0);
		cursor.close();

		SQL = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'";
		cursor = db.rawQuery(SQL, null);
		cursor.moveToFirst();

		String fontSizeValue = cursor.getString(0);
		cursor.close();

		//Listview
		ListView listview = findViewById(R.id.xml_listview);
		//Custom adapter
		//Adapter setting
		adapter = new SearchAdapter(color0, color1, color2, whereCategoryNo, orderbySortNo, listview, viewDetailsValue, fontSizeValue);

		//Query Data (unknown sort numbers fall back to the default order)
		String orderbyStr = " ORDER BY A.UPD_DTM DESC, CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.REG_SQNO DESC";
  		// Sort "1" ranks notes with a future alarm by that alarm time and gives every other note
  		// the same constant key; sort "2" orders by displayed title; both break ties by update
  		// time and then registration number.
  		if (orderbySortNo.equals("1"))
  			orderbyStr = " ORDER BY CASE WHEN A.ALARM_DTM > '" + Common.getCurrentDateTime() + "' THEN A.ALARM_DTM ELSE '00010101010101' END DESC, A.UPD_DTM DESC, A.REG_SQNO DESC";
  		else if (orderbySortNo.equals("2"))
  			orderbyStr = " ORDER BY CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC, A.REG_SQNO DESC";


		// Counts completed checklist notes and all matches in one row; the appended ORDER BY has
		// no effect on this single aggregate row.
		SQL = "SELECT SUM(CASE WHEN A.CHLST_COMPLETE_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT " +
	          "     , COUNT(*) AS ALL_CNT " +
				" FROM TB_NOTE_DTL A " +
	     	    "     , TB_CATEGORY_BSC B" +
	          " WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO " +
	          "   AND (A.NOTE_TITLE LIKE ? OR A.NOTE_CONTENT LIKE ? OR '' = ?) " +
	          "   AND A.DEL_YN = 'N'" + orderbyStr;

		// The first two arguments wrap the word for a substring LIKE; the third makes an empty
		// word match every undeleted note, for example "" turns "'' = ?" true for each row.
		String [] selectionArgs = new String[]{"%" + searchWord + "%", "%" + searchWord + "%", searchWord};
		Cursor vw_cursor = db.rawQuery(SQL, selectionArgs);
		vw_cursor.moveToFirst();

		int checkedCnt = vw_cursor.getInt(0);
		int allItemCnt = vw_cursor.getInt(1);
		vw_cursor.close();

		String percentStr = "";

		// A zero total is handled apart so no division by zero happens; otherwise 1 checked of 3
		// gives 33.33 and prints "33%", and 2 of 3 prints "67%".
		if (allItemCnt == 0)
			percentStr = "0%";
		else
			percentStr = String.format("%.0f", ((double)checkedCnt/(double)allItemCnt) * 100) + "%";

		//TextView
		xml_basym_memo_cnt.setText(checkedCnt + "/" + allItemCnt);
		xml_basym_memo_cnt_percent.setText("(" + percentStr + ")");

		//Layout
		xml_basym_memo_cnt_layout.setVisibility(View.VISIBLE);
		xml_category_edit_layout.setVisibility(View.GONE);

		// An empty title is replaced by the note content, so the list and the share text always
		// show some text.
		SQL = "SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.CATEGORY_REG_SQNO, B.CATEGORY_NAME, A.BF_CATEGORY_REG_SQNO " +
		      "     , CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END AS NOTE_TITLE " +
		      "     , A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN " +
		      "     , A.LOCK_YN " +
		      "     , A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM " +
		      " FROM TB_NOTE_DTL A " +
			  "     , TB_CATEGORY_BSC B" +
		      " WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO " +
			  "   AND (A.NOTE_TITLE LIKE ?" +
			  " OR A.NOTE_CONTENT LIKE ?" +
			  " OR '' = ?) " +
			  "   AND A.DEL_YN = 'N'" + orderbyStr;

		String [] searchArgs = new String[]{"%" + searchWord + "%", "%" + searchWord + "%", searchWord};
		cursor = db.rawQuery(SQL, searchArgs);

		// Counts rows read, which becomes the total shown in the category count label.
		int memoCnt = 0;
		int bfCategoryRegSqno = 0;
		while (cursor.moveToNext()) {
			int regSqno = cursor.getInt(0);
			String viewPagerDs = cursor.getString(1);
			String noteType = cursor.getString(2);
			String ocuDt = cursor.getString(3);
			String ocuTm = cursor.getString(4);
			int categoryRegSqno = cursor.getInt(5);
			String categoryName = cursor.getString(6);			
			bfCategoryRegSqno = cursor.getInt(7);
			String noteTitle = cursor.getString(8);
			String noteContent = cursor.getString(9);
			String colorNo = cursor.getString(10);
			String chlistCompleteYn = cursor.getString(11);
			String pinYn = cursor.getString(12);
			String lockYn = cursor.getString(13);
			String alarmYn = cursor.getString(14);
			String delYn = cursor.getString(15);
			String regDtm = cursor.getString(16);
			String updDtm = cursor.getString(17);
			String useDtm = cursor.getString(18);
			String delDtm = cursor.getString(19);
			String alarmDtm = cursor.getString(20);

			// A note's own alarm counts as active only when its flag is "Y" and its time, read as
			// a number, is later than now; the flag check runs first, so the time is parsed only
			// for flagged notes.
			String activeYn = "N";

			/* Checklist Memo Alarm */
			String currentDateTime = Common.getCurrentDateTime();

			//Note
			if (alarmYn.equals("Y") && Long.parseLong(currentDateTime) < Long.parseLong(alarmDtm))
				 activeYn = "Y";

			memoCnt++;

			//Checklist
			if (noteType.equals("2")) {
				// For checklist notes, finds how many checklist alarms are still in the future and
				// the earliest of them.
				String SQL2 = "SELECT COUNT(*), MIN(A.ALARM_DTM) " +
		    	              " FROM TB_CHECK_LST A " +
						      "WHERE A.NOTE_REG_SQNO = " + regSqno +
						      "   AND A.ALARM_DTM > '" + currentDateTime + "'";

				Cursor cursor2 = db.rawQuery(SQL2, null);
				cursor2.moveToFirst();

				int checklistAlarmCnt = cursor2.getInt(0);

			    if (checklistAlarmCnt != 0) {
			      // The earliest checklist alarm replaces the note's alarm when the note alarm is
			      // inactive or later, for example a note alarm after a pending checklist alarm
			      // yields the checklist time as the shown alarm.
			      if (activeYn.equals("N") || Long.parseLong(cursor2.getString(1)) < Long.parseLong(alarmDtm)) {
			    	  alarmDtm = cursor2.getString(1);
			    	  activeYn = "Y";
			      }
			    }

				cursor2.close();
			 }

			// Item order in the adapter follows query order, which the tap handlers rely on when
			// they index by position.
			adapter.addItem(regSqno, viewPagerDs, noteType, ocuDt, ocuTm, categoryRegSqno, categoryName, bfCategoryRegSqno, noteTitle, noteContent, colorNo, chlistCompleteYn, pinYn, lockYn, activeYn, delYn, regDtm, updDtm, useDtm, delDtm, alarmDtm);
		}

		// The adapter is set only after all rows are added, replacing the one from the previous
		// refresh.
		listview.setAdapter(adapter);

		//Title Text
		xml_category_memo_cnt.setText(Integer.toString(memoCnt));

		// With no matches the list is hidden but keeps its place in the layout, and the empty
		// message is shown instead.
		if (cursor.getCount() == 0) {
			listview.setVisibility(View.INVISIBLE);
			xml_no_data.setVisibility(View.VISIBLE);
		}
		else {
			listview.setVisibility(View.VISIBLE);
			xml_no_data.setVisibility(View.INVISIBLE);
		}

		//Footer
	    LayoutInflater vi = getLayoutInflater();
	    View footerView = vi.inflate(R.layout.footer_ffffff70, null, false);
	    
	    LinearLayout xml_footer_layout = footerView.findViewById(R.id.xml_footer_layout);	    
	    
	    // The footer is added only once and only when there are results; a refresh with no matches
	    // leaves the flag "N" so a later refresh can add it.
	    if (listviewFooterYN.equals("N")) {
	    	if (cursor.getCount() != 0) {
		    	//Listview Add footer View
		    	listview.addFooterView(footerView);
		    	listviewFooterYN = "Y";
	    	}
	    }

		//시스템 하단 풋터 부분 색상 변경
		if (color0.equals("Dark")) { //dark code
			// Colours the footer view inflated in this call to match the theme background.
			xml_footer_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
		}
		else {
			xml_footer_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
		}

		// The main cursor stays open until here because its row count is read for the visibility
		// and footer checks above.
		cursor.close();

		//Close DB
		db.close();
	}
}
