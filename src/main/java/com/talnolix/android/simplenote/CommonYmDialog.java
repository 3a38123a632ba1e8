/*
 * A month picker dialog that shows a year, lets the user step it back or forward, and offers
 * twelve month buttons. onCreate reads the theme and title color settings from TB_SET_BSC through
 * DBHelper, then colors the title, month rows and button text to match. Tapping a month builds a
 * yyyyMM string from the basYY field plus the two-digit month, passes it to the
 * BasymDialogListener given to the constructor, then dismisses the dialog. The year arrows update
 * basYY through Common.getBfAfYear, so a month picked afterwards uses the year on screen.
 */
package com.talnolix.android.simplenote;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonYmDialog extends Dialog implements android.view.View.OnClickListener{
	Context context;
	/**
	 * Four-digit year on screen; the arrow handlers change it and onClick reads it to build the
	 * result.
	 */
	String basYY;
	TextView xml_bas_yy;
	/**
	 * Receives the picked yyyyMM value; onClick calls it without a null check, so it must be
	 * supplied.
	 */
	private BasymDialogListener onBasymDialogListener;
	
	/**
	 * Implemented by the caller to receive the chosen year and month as one string, such as
	 * "201203".
	 */
	public interface BasymDialogListener   
    {   
    	public void basymDialogEvent(String basYM);    
    }   
	
	public CommonYmDialog(Context context,String basYY,BasymDialogListener onBasymDialogListener) {
		super(context);
		this.context = context;
		this.basYY = basYY;
		this.onBasymDialogListener = onBasymDialogListener;
	}

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_ym_dialog);
		
		// Get a handle to an SQLite database
		DBHelper dbHelper = new DBHelper(getContext()); 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        
		String rawQuery="";
		
		Cursor cursor;		
		
		// moveToFirst's result is not checked, so both COLOR0 and COLOR1 need a row in TB_SET_BSC
		// or getString fails.
		rawQuery = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();	
		String sTheme = cursor.getString(0);  //테마
		cursor.close();
		
		rawQuery = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();	
		String sTitleBackground = cursor.getString(0);  //타이틀 배경색
		cursor.close();
		// The database is closed once both values are copied out, before any view work.
		db.close();
		
		xml_bas_yy = findViewById(R.id.xml_bas_yy);
		xml_bas_yy.setText(basYY);
		
		LinearLayout xml_linear_title = findViewById(R.id.xml_linear_title);
		// A stored color that does not parse is ignored here, leaving the layout's own background;
		// the theme branch below sets the title color again.
		try{
			xml_linear_title.setBackgroundColor(Color.parseColor(sTitleBackground));			
		} catch(Exception e){
		}
		
		LinearLayout xml_month1_layout = findViewById(R.id.xml_month1_layout);
		LinearLayout xml_month2_layout = findViewById(R.id.xml_month2_layout);
		LinearLayout xml_month3_layout = findViewById(R.id.xml_month3_layout);
		
		Button xml_basym_01 = findViewById(R.id.xml_basym_01);
		Button xml_basym_02 = findViewById(R.id.xml_basym_02);
		Button xml_basym_03 = findViewById(R.id.xml_basym_03);
		Button xml_basym_04 = findViewById(R.id.xml_basym_04);
		Button xml_basym_05 = findViewById(R.id.xml_basym_05);
		Button xml_basym_06 = findViewById(R.id.xml_basym_06);
		Button xml_basym_07 = findViewById(R.id.xml_basym_07);
		Button xml_basym_08 = findViewById(R.id.xml_basym_08);
		Button xml_basym_09 = findViewById(R.id.xml_basym_09);
		Button xml_basym_10 = findViewById(R.id.xml_basym_10);
		Button xml_basym_11 = findViewById(R.id.xml_basym_11);
		Button xml_basym_12 = findViewById(R.id.xml_basym_12);
		
		LinearLayout xml_img_left_bas_yy = findViewById(R.id.xml_img_left_bas_yy);
		LinearLayout xml_img_right_bas_yy = findViewById(R.id.xml_img_right_bas_yy);
		
		ImageView xml_img_left_bas_yy_icon  = findViewById(R.id.xml_img_left_bas_yy_icon);
		ImageView xml_img_right_bas_yy_icon  = findViewById(R.id.xml_img_right_bas_yy_icon);
		
		// The match is exact and case-sensitive: only "Dark" takes the dark colors, and any other
		// value gets the light ones.
		if (sTheme.equals("Dark")) {
        	xml_linear_title.setBackgroundColor(Color.parseColor("#424242"));
        	xml_month1_layout.setBackgroundColor(Color.parseColor("#202123"));
        	xml_month2_layout.setBackgroundColor(Color.parseColor("#202123"));
        	xml_month3_layout.setBackgroundColor(Color.parseColor("#202123"));
        	
    		xml_basym_01.setTextColor(Color.parseColor(Common.memoDarkTColor));
    		xml_basym_02.setTextColor(Color.parseColor(Common.memoDarkTColor));
    		xml_basym_03.setTextColor(Color.parseColor(Common.memoDarkTColor));
    		xml_basym_04.setTextColor(Color.parseColor(Common.memoDarkTColor));
    		xml_basym_05.setTextColor(Color.parseColor(Common.memoDarkTColor));
    		xml_basym_06.setTextColor(Color.parseColor(Common.memoDarkTColor));
    		xml_basym_07.setTextColor(Color.parseColor(Common.memoDarkTColor));
    		xml_basym_08.setTextColor(Color.parseColor(Common.memoDarkTColor));
    		xml_basym_09.setTextColor(Color.parseColor(Common.memoDarkTColor));
    		xml_basym_10.setTextColor(Color.parseColor(Common.memoDarkTColor));
    		xml_basym_11.setTextColor(Color.parseColor(Common.memoDarkTColor));
    		xml_basym_12.setTextColor(Color.parseColor(Common.memoDarkTColor));
        	
        } else {
        	// A stored "#FFFFFF" is swapped for Common.titleBarColor; since the test compares
        	// exact text, other spellings of white are used as stored.
        	if (sTitleBackground.equals("#FFFFFF")) {
        		
            	xml_linear_title.setBackgroundColor(Color.parseColor(Common.titleBarColor));
            } else {
            	xml_linear_title.setBackgroundColor(Color.parseColor(sTitleBackground));
            }
        	xml_month1_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        	xml_month2_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        	xml_month3_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        	
    		xml_basym_01.setTextColor(Color.parseColor(Common.memoTColor));
    		xml_basym_02.setTextColor(Color.parseColor(Common.memoTColor));
    		xml_basym_03.setTextColor(Color.parseColor(Common.memoTColor));
    		xml_basym_04.setTextColor(Color.parseColor(Common.memoTColor));
    		xml_basym_05.setTextColor(Color.parseColor(Common.memoTColor));
    		xml_basym_06.setTextColor(Color.parseColor(Common.memoTColor));
    		xml_basym_07.setTextColor(Color.parseColor(Common.memoTColor));
    		xml_basym_08.setTextColor(Color.parseColor(Common.memoTColor));
    		xml_basym_09.setTextColor(Color.parseColor(Common.memoTColor));
    		xml_basym_10.setTextColor(Color.parseColor(Common.memoTColor));
    		xml_basym_11.setTextColor(Color.parseColor(Common.memoTColor));
    		xml_basym_12.setTextColor(Color.parseColor(Common.memoTColor));
        }
		
		//버튼 클릭 이벤트 생성
		xml_basym_01.setOnClickListener(this);
		// All twelve month buttons share this dialog's onClick, which tells them apart by view id.
		xml_basym_02.setOnClickListener(this);
		xml_basym_03.setOnClickListener(this);
		xml_basym_04.setOnClickListener(this);
		xml_basym_05.setOnClickListener(this);
		xml_basym_06.setOnClickListener(this);
		xml_basym_07.setOnClickListener(this);
		xml_basym_08.setOnClickListener(this);
		xml_basym_09.setOnClickListener(this);
		xml_basym_10.setOnClickListener(this);
		xml_basym_11.setOnClickListener(this);
		xml_basym_12.setOnClickListener(this);
		
		xml_img_left_bas_yy.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {
            	// The field is reassigned before the label is refreshed, because setBasYY only
            	// changes the text while onClick reads the field: "2012" becomes "2011".
            	basYY = Common.getBfAfYear(basYY,"1");
            	setBasYY(basYY);
            }                 
        });
          
		xml_img_right_bas_yy.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {
            	// Any value other than the "1" literal steps forward, so "2012" becomes "2013".
            	basYY = Common.getBfAfYear(basYY,"2");
            	setBasYY(basYY);
            }                 
        });		
	}

	/**
	 * The parameter shadows the field and is only displayed; callers keep the field in step
	 * themselves.
	 */
	public void setBasYY(String basYY) {
		xml_bas_yy.setText(basYY);		
	}	
	
	public void onClick(View view) {
    	
    	// Each case appends its two-digit month to basYY, so year "2012" with button 03 gives
    	// "201203"; the listener runs before dismiss, and ids not listed do nothing.
    	switch (view.getId()) {
    	
	    	case R.id.xml_basym_01:
	    		onBasymDialogListener.basymDialogEvent(basYY+"01");   
	    		CommonYmDialog.this.dismiss();
	    		break;
	    	case R.id.xml_basym_02:
	    		onBasymDialogListener.basymDialogEvent(basYY+"02");   
	    		CommonYmDialog.this.dismiss();
	    		break;
	    	case R.id.xml_basym_03:
	    		onBasymDialogListener.basymDialogEvent(basYY+"03");   
	    		CommonYmDialog.this.dismiss();
	    		break;
	    	case R.id.xml_basym_04:
	    		onBasymDialogListener.basymDialogEvent(basYY+"04");   
	    		CommonYmDialog.this.dismiss();
	    		break;
	    	case R.id.xml_basym_05:
	    		onBasymDialogListener.basymDialogEvent(basYY+"05");   
	    		CommonYmDialog.this.dismiss();
	    		break;
	    	case R.id.xml_basym_06:
	    		onBasymDialogListener.basymDialogEvent(basYY+"06");   
	    		CommonYmDialog.this.dismiss();
	    		break;
	    	case R.id.xml_basym_07:
	    		onBasymDialogListener.basymDialogEvent(basYY+"07");   
	    		CommonYmDialog.this.dismiss();
	    		break;
	    	case R.id.xml_basym_08:
	    		onBasymDialogListener.basymDialogEvent(basYY+"08");   
	    		CommonYmDialog.this.dismiss();
	    		break;
	    	case R.id.xml_basym_09:
	    		onBasymDialogListener.basymDialogEvent(basYY+"09");   
	    		CommonYmDialog.this.dismiss();
	    		break;
	    	case R.id.xml_basym_10:
	    		onBasymDialogListener.basymDialogEvent(basYY+"10");   
	    		CommonYmDialog.this.dismiss();
	    		break;
	    	case R.id.xml_basym_11:
	    		onBasymDialogListener.basymDialogEvent(basYY+"11");   
	    		CommonYmDialog.this.dismiss();
	    		break;
	    	case R.id.xml_basym_12:
	    		onBasymDialogListener.basymDialogEvent(basYY+"12");   
	    		CommonYmDialog.this.dismiss();
	    		break;
    		}
    }	
}
