/*
 * A list adapter for the notes shown under the calendar: callers fill it through addItem, and
 * getView binds each TdsNote to a recycled row. Font size, theme, completion and alarm settings
 * drive how the row looks. Tapping a row's checkbox toggles the note's completion flag in memory
 * and in TB_NOTE_DTL. The shared MainCalendarlistFragment instance then reloads the list and
 * scrolls back near the same place, using the ListView and Calendar passed to the constructor.
 */
package com.talnolix.android.simplenote;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class MainCalendarlistListviewAdapter extends BaseAdapter {
    /**
     * color0 "Dark" selects the dark theme; color1 is the "#RRGGBB" accent compared against fixed
     * greys and white for the alarm colours.
     */
    String color0, color1, color2, whereBasDt;
    String orderbySortNo, viewDetails;
    /**
     * Read only to capture the first visible row before a reload.
     */
    ListView xml_listview;
    String settingFontSize;
    /**
     * Handed back to the fragment so the reload keeps the same date.
     */
    Calendar calendar;

    //Adapter에 추가될 arrayList
    private ArrayList<TdsNote> arrayList = new ArrayList<TdsNote>();

    public MainCalendarlistListviewAdapter(String p_color0, String p_color1, String p_color2, String p_whereBasDt, String p_orderbySortNo, ListView p_listview, String p_viewDetails, String p_settingFontSize, Calendar p_calendar){
        color0=p_color0;
        color1=p_color1;
        color2=p_color2;
        whereBasDt = p_whereBasDt;
        orderbySortNo=p_orderbySortNo;
        xml_listview=p_listview;
        viewDetails=p_viewDetails;
        settingFontSize=p_settingFontSize;
        calendar=p_calendar;
    }

    //listadapter의 getCount의 매서드를 오버라이딩 한다. 어댑터에 등록된 데이터 항목갯수
    @Override
    public int getCount() {
        return arrayList.size();
    }

    //어댑터에 등록된 데이터 항목 반환
    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when items are added or reordered.
        return position;
    }

    //position의 위치에 있는 항목의 뷰타입 반환
    @Override
    public int getItemViewType(final int position) {
        return 1;
    }

    //어댑터의 오버라이딩 매서드
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    //아이템 데이터 추가를 위한 함수
    public void addItem(int v_reg_sqno, String v_viewpager_ds, String v_note_type, String v_ocu_dt, String v_ocu_tm, int v_category_reg_sqno, String v_category_name, int v_bf_category_reg_sqno, String v_note_title, String v_note_content, String v_color_no, String v_chlst_complete_yn, String v_pin_yn, String v_lock_yn, String v_alarm_yn, String v_del_yn, String v_reg_dtm, String v_upd_dtm, String v_use_dtm, String v_del_dtm, String v_alarm_dtm, String v_bookmark_yn) {
        TdsNote item = new TdsNote();

        item.set_reg_sqno(v_reg_sqno);
        item.set_viewpager_ds(v_viewpager_ds);
        item.set_note_type(v_note_type);
        item.set_ocu_dt(v_ocu_dt);
        item.set_ocu_tm(v_ocu_tm);
        item.set_category_reg_sqno(v_category_reg_sqno);
        item.set_category_name(v_category_name);
        item.set_bf_category_reg_sqno(v_bf_category_reg_sqno);
        item.set_note_title(v_note_title);
        item.set_note_content(v_note_content);
        item.set_color_no(v_color_no);
        item.set_chlst_complete_yn(v_chlst_complete_yn);
        item.set_pin_yn(v_pin_yn);
        item.set_lock_yn(v_lock_yn);
        item.set_alarm_yn(v_alarm_yn);
        item.set_del_yn(v_del_yn);
        item.set_reg_dtm(v_reg_dtm);
        item.set_upd_dtm(v_upd_dtm);
        item.set_use_dtm(v_use_dtm);
        item.set_del_dtm(v_del_dtm);
        item.set_alarm_dtm(v_alarm_dtm);
        // New items always start out of multi-choice; getView reads this flag to pick the row
        // background.
        item.set_multi_choice_yn("N");
        item.set_bookmark_yn(v_bookmark_yn);

        arrayList.add(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent's context serves both for inflating and for opening the database in the click
        // handler.
        final Context context = parent.getContext();
        final TdsNote tdsNote = arrayList.get(position);

        View view = null;
        int viewType = getItemViewType(position);
        // Rows are recycled, so every property set below must be set in each branch, or a reused
        // row keeps values from the note it last showed.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // getItemViewType always returns 1, so only case 1 inflates. A new type without a case
            // here leaves view null, and the findViewById calls below would throw.
            switch(viewType){
                case 1:
                    view = inflater.inflate(R.layout.main_calendarlist_listview, parent,false);
                    break;
            }
        }else {
            view = convertView;
        }

        LinearLayout xml_first_linearlayout = view.findViewById(R.id.xml_first_linearlayout);
        LinearLayout xml_listview_linearlayout = view.findViewById(R.id.xml_listview_linearlayout);
        LinearLayout xml_reminder_dtm_layout = view.findViewById(R.id.xml_reminder_dtm_layout);
        final TextView xml_note_title = view.findViewById(R.id.xml_note_title);
        final ImageView xml_notifications_icon2 = view.findViewById(R.id.xml_notifications_icon2);
        TextView xml_reminder_dtm = view.findViewById(R.id.xml_reminder_dtm);
        TextView xml_category_name = view.findViewById(R.id.xml_category_name);
        final LinearLayout xml_checkBox_layout=view.findViewById(R.id.xml_checkBox_layout);
        final ImageView xml_checkbox=view.findViewById(R.id.xml_checkbox);
        final ImageView xml_checkbox_checked=view.findViewById(R.id.xml_checkbox_checked);
        final ImageView xml_check_icon=view.findViewById(R.id.xml_check_icon);

        //Font Size
        if (settingFontSize.equals("0")) {
            // Setting "0", "1" or "2" sets title/detail sizes of 15/12, 16/13 or 17/14 sp; any
            // other value leaves whatever sizes the row already had.
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else if (settingFontSize.equals("1")) {
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else if (settingFontSize.equals("2")) {
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        //다크모드 색상적용
        if(color0.equals("Dark")){
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            // Multi-chosen notes get a separate highlight background in both themes.
            if(tdsNote.get_multi_choice_yn().equals("N")){
                xml_listview_linearlayout.setBackgroundResource(R.drawable.selector_memo_color_dark);
            }else{
                xml_listview_linearlayout.setBackgroundResource(R.drawable.memo_color_multi_choice_dark);
            }
            xml_note_title.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_checkbox.setColorFilter(Color.parseColor("#F2F2F2"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
        }else{
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            if(tdsNote.get_multi_choice_yn().equals("N")){
                switch(tdsNote.get_color_no()){
                    default: xml_listview_linearlayout.setBackgroundResource(R.drawable.selector_common); break;
                }
            }else{
                xml_listview_linearlayout.setBackgroundResource(R.drawable.memo_color_multi_choice);
            }
            xml_note_title.setTextColor(Color.parseColor("#424242"));
            xml_checkbox.setColorFilter(Color.parseColor("#585858"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
        }

        // 체크리스트 완료 여부 표시
        if (tdsNote.get_chlst_complete_yn().equals("Y")) {
            // Runs after the theme block, so a completed note's grey title overrides the theme
            // title colour.
            xml_checkbox.setVisibility(View.GONE);
            xml_checkbox_checked.setVisibility(View.VISIBLE);
            xml_note_title.setTextColor(Color.parseColor("#A4A4A4"));
        } else {
            xml_checkbox.setVisibility(View.VISIBLE);
            xml_checkbox_checked.setVisibility(View.GONE);
        }

        xml_note_title.setText(tdsNote.get_note_title());
        // The category text view shows the note's date formatted by Common.getTzdateMd, not a
        // category name.
        xml_category_name.setText(Common.getTzdateMd(tdsNote.get_ocu_dt()));

        if(whereBasDt.equals("00010101")){
            xml_category_name.setVisibility(View.VISIBLE);
        }else{
            xml_category_name.setVisibility(View.VISIBLE);
        }

        // The detail line shows when details are enabled or the note has an alarm. The title then
        // wraps to three lines and vertical padding drops from 11 px to 0.
        if(viewDetails.equals("Y") || tdsNote.get_alarm_yn().equals("Y")){
            xml_reminder_dtm_layout.setVisibility(View.VISIBLE);
            xml_listview_linearlayout.setPadding(0, 0, 0, 0);
            xml_note_title.setMaxLines(3);
        }else{
            xml_reminder_dtm_layout.setVisibility(View.GONE);
            xml_listview_linearlayout.setPadding(0, 11, 0, 11);
            xml_note_title.setMaxLines(1);
        }

        if(tdsNote.get_alarm_yn().equals("Y")){
            xml_notifications_icon2.setVisibility(View.VISIBLE);

            //리스트 알람아이콘 색상적용
            if(color0.equals("Dark")&& (color1.equals("#6E6E6E") || color1.equals("#424242")|| color1.equals("#202123"))){
                // Dark theme with one of the grey accents uses the dark text colour for the bell
                // and time.
                xml_notifications_icon2.setColorFilter(Color.parseColor(Common.memoDarkTColor));
                xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoDarkTColor));
            }else{
                // Otherwise the accent itself is used, except in the light theme with white or a
                // grey accent, which falls back to the light text colour.
                if(color0.equals("Dark")||(!color1.equals("#FFFFFF") && !color1.equals("#6E6E6E") && !color1.equals("#424242") && !color1.equals("#202123"))){
                    xml_notifications_icon2.setColorFilter(Color.parseColor(color1));
                    xml_reminder_dtm.setTextColor(Color.parseColor(color1));
                }else{
                    xml_notifications_icon2.setColorFilter(Color.parseColor(Common.memoTColor));
                    xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));
                }
            }
            // Alarm notes show their alarm time; the else branch shows the last update time in
            // grey instead.
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(tdsNote.get_alarm_dtm()));
        }else{
            xml_notifications_icon2.setVisibility(View.GONE);
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(tdsNote.get_upd_dtm()));
            xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
        }
        // A new listener is attached on every bind, replacing the one a recycled row had, so it
        // always acts on the note now shown.
        xml_checkBox_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //체크 상태를 토글하고 DB에 저장한 뒤 목록을 다시 불러온다
                String checked_yn = tdsNote.get_chlst_complete_yn();

                // The TdsNote in the list is changed in place, so a rebind before the reload
                // already shows the new state.
                if(checked_yn.equals("Y")) {
                    xml_checkbox.setVisibility(View.VISIBLE);
                    xml_checkbox_checked.setVisibility(View.GONE);
                    tdsNote.set_chlst_complete_yn("N");
                    checked_yn = "N";
                    xml_note_title.setTextColor(Color.parseColor("#424242"));
                }else{
                    xml_checkbox.setVisibility(View.GONE);
                    xml_checkbox_checked.setVisibility(View.VISIBLE);
                    //리스트뷰 선택
                    tdsNote.set_chlst_complete_yn("Y");
                    checked_yn = "Y";
                    xml_note_title.setTextColor(Color.parseColor("#A4A4A4"));
                }
                // Stores the new flag and the current time for this note's REG_SQNO before the
                // list is reloaded from the database.
                SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
                String query = "UPDATE TB_NOTE_DTL" +
                        "   SET CHLST_COMPLETE_YN = '"+checked_yn+"'" +
                        "     , CHECK_DTM = '" + Common.getCurrentDateTime() + "'" +
                        " WHERE REG_SQNO = "+ tdsNote.get_reg_sqno();
                db.execSQL(query);

                // The position is taken before the reload and advanced by one when the list is not
                // at the top: a first visible row of 4 restores selection to 5.
                int pos = xml_listview.getFirstVisiblePosition();
                if(pos != 0){pos++;}
                // The calendar is set before setListviewData so the reload uses the same date.
                MainCalendarlistFragment.mContext.setCalendar(calendar);
                MainCalendarlistFragment.mContext.setListviewData();
                MainCalendarlistFragment.mContext.xml_listview.setSelection(pos);
                // The database is closed only after the reload and scroll restore.
                db.close();
            }
        });
        //노트 유형이 2일 때만 체크 아이콘 표시
        if(tdsNote.get_note_type().equals("2")) {
            // Only note type "2" shows the check icon; every other type hides it, which also
            // clears it on recycled rows.
            xml_check_icon.setVisibility(View.VISIBLE);
        } else {
            xml_check_icon.setVisibility(View.GONE);
        }
        return view;
    }

    //어댑터에 등록된 데이터 리스트 반환
    public ArrayList<TdsNote> getArrayList(){
        // Returns the adapter's own list, not a copy; changes made through it show only after the
        // ListView rebinds.
        return arrayList;
    }
}
