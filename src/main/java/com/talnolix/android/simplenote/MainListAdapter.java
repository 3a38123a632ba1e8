/*
 * Binds a list of TdsNote rows to a ListView. The owner fills the list through addItem, and
 * getView inflates or reuses a row layout and styles it from the theme, accent color, font size
 * and detail settings fixed at construction. Each row shows the note title, the category name, and
 * either its reminder time or its last update time. A checkbox click flips the note's checklist
 * state both in memory and in TB_NOTE_DTL, then asks the fragment in MainListFragment.mContext to
 * reload the list and scrolls back near where the user was.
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

public class MainListAdapter extends BaseAdapter {
    //Adapter에 추가된 데이터를 저장하기 위한 ArrayList
    private ArrayList<TdsNote> arrayList = new ArrayList<>();

    //parameter
    int whereCategoryNo;
    /**
     * "Y" shows the detail line on every row; any other value shows it only for notes that have a
     * reminder.
     */
    String viewDetails;
    /**
     * Theme name: "Dark" selects the dark palette and every other value selects the light one.
     */
    String color0;
    /**
     * Accent color string that is handed to Color.parseColor for the reminder icon and text, so it
     * must be a color string that call accepts.
     */
    String color1;
    String color2;
    String orderbySortNo;
    /**
     * "0", "1" or "2" pick title sizes of 15, 16 or 17 sp; any other value leaves the sizes as the
     * layout or an earlier binding set them.
     */
    String settingFontSize;
    /**
     * List view whose first visible position is read after a checkbox click, so the scroll
     * position can be restored after the reload.
     */
    ListView xml_listview;

    public MainListAdapter(String p_color0, String p_color1, String p_color2, int p_whereCategoryNo, String p_orderbySortNo, ListView p_xml_listview, String p_viewDetails, String p_settingFontSize) {
        color0 = p_color0;
        color1 = p_color1;
        color2 = p_color2;
        whereCategoryNo = p_whereCategoryNo;
        orderbySortNo = p_orderbySortNo;
        xml_listview = p_xml_listview;
        viewDetails = p_viewDetails;
        settingFontSize = p_settingFontSize;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position indexes straight into the backing list in insertion order, so an
        // out-of-range position throws.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it refers to a different note whenever the list is
        // reloaded in another order.
        return position;
    }

    /**
     * There is a single row layout, so any recycled convertView can be rebound to any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    // TdsNote 타입의 data를 추가 하는 메서드(TdsNote 의 setter and getter 생성 필요).
    public void addItem(int v_reg_sqno, String v_viewpager_ds, String v_note_type, String v_ocu_dt, String v_ocu_tm, int v_category_reg_sqno, String v_category_name, int v_bf_category_reg_sqno, String v_note_title, String v_note_content, String v_color_no, String v_chlst_complete_yn, String v_pin_yn, String v_lock_yn, String v_alarm_yn, String v_del_yn, String v_reg_dtm, String v_upd_dtm, String v_use_dtm, String v_del_dtm, String v_alarm_dtm, String v_bookmark_yn) {
        // Copies every argument onto a fresh TdsNote; multi-choice always starts as "N", so new
        // rows get the normal, unselected background.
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
        item.set_multi_choice_yn("N");
        item.set_bookmark_yn(v_bookmark_yn);

        arrayList.add(item);
    }

    //getView 메서드. 2번째 콜백 메서드며, 각 아이템이 어떻게 보일지 정의해줍니다.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //참조 변수로 사용될 View
        View view = convertView;
        final Context context = parent.getContext();

        //데이터셋(ArrayList)의 데이터를 얻어옵니다.
        final TdsNote tdsNote = arrayList.get(position);

        // A recycled row arrives with the previous note's styling. That is why every visibility,
        // color and size set below has a matching reset in the other branch.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.main_list_listview, parent, false);
        }

        LinearLayout firstLinearLayout = view.findViewById(R.id.xml_first_linearlayout);
        final LinearLayout listviewLinearLayout = view.findViewById(R.id.xml_listview_linearlayout);
        final LinearLayout reminderDtmLayout = view.findViewById(R.id.xml_reminder_dtm_layout);

        final TextView xml_note_title = view.findViewById(R.id.xml_note_title);
        final ImageView notificationsIcon = view.findViewById(R.id.xml_notifications_icon2);
        final TextView reminderDtm = view.findViewById(R.id.xml_reminder_dtm);
        TextView categoryName = view.findViewById(R.id.xml_category_name);

        final LinearLayout checkBoxLayout = view.findViewById(R.id.xml_checkBox_layout);
        final ImageView xml_checkbox = view.findViewById(R.id.xml_checkbox);
        final ImageView xml_checkbox_checked = view.findViewById(R.id.xml_checkbox_checked);
        ImageView checkIcon = view.findViewById(R.id.xml_check_icon);

        //Font Size
        if (settingFontSize.equals("0")) {
            // The title is always 3 sp larger than the reminder and category text; for example,
            // "1" gives 16 sp and 13 sp.
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            reminderDtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            categoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else if (settingFontSize.equals("1")) {
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            reminderDtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            categoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else if (settingFontSize.equals("2")) {
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            reminderDtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            categoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // The theme is applied first because the completed-checklist branch further down overrides
        // the title color.
        if (color0.equals("Dark")) {
            firstLinearLayout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));

            // Any multi-choice value other than "N" counts as selected and gets the highlight
            // background.
            if (tdsNote.get_multi_choice_yn().equals("N")) {
                listviewLinearLayout.setBackgroundResource(R.drawable.selector_memo_color_dark);
            } else {
                listviewLinearLayout.setBackgroundResource(R.drawable.memo_color_multi_choice_dark);
            }

            xml_note_title.setTextColor(Color.parseColor(Common.memoDarkTColor));

            xml_checkbox.setColorFilter(Color.parseColor("#F2F2F2"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
        } else {
            firstLinearLayout.setBackgroundColor(Color.parseColor(Common.memoBColor));

            if (tdsNote.get_multi_choice_yn().equals("N")) {
                listviewLinearLayout.setBackgroundResource(R.drawable.selector_common);
            } else {
                listviewLinearLayout.setBackgroundResource(R.drawable.memo_color_multi_choice);
            }

            xml_note_title.setTextColor(Color.parseColor("#424242"));

            xml_checkbox.setColorFilter(Color.parseColor("#585858"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
        }

        //아이템 내 각 위젯에 데이터 반영
        // 체크리스트 완료 여부 표시
        if (tdsNote.get_chlst_complete_yn().equals("Y")) {
            // A completed note swaps to the checked icon and grays out its title; an uncompleted
            // one keeps the theme's title color set above.
            xml_checkbox.setVisibility(View.GONE);
            xml_checkbox_checked.setVisibility(View.VISIBLE);
            xml_note_title.setTextColor(Color.parseColor("#A4A4A4"));
        } else {
            xml_checkbox.setVisibility(View.VISIBLE);
            xml_checkbox_checked.setVisibility(View.GONE);
        }

        xml_note_title.setText(tdsNote.get_note_title());
        categoryName.setText(tdsNote.get_category_name());

        if (whereCategoryNo == 0 || whereCategoryNo == 1 || whereCategoryNo == 2) {
            categoryName.setVisibility(View.VISIBLE);
        } else {
            categoryName.setVisibility(View.VISIBLE);
        }

        //간략히 보기 일때 보기 위해서.
        if (viewDetails.equals("Y") || tdsNote.get_alarm_yn().equals("Y")) {
            // A note with a reminder keeps the detail line even in the compact view, so its alarm
            // time stays visible. Compact rows get 11 px of top and bottom padding and a one-line
            // title instead of three lines.
            reminderDtmLayout.setVisibility(View.VISIBLE);
            listviewLinearLayout.setPadding(0, 0, 0, 0);
            xml_note_title.setMaxLines(3);
        } else {
            reminderDtmLayout.setVisibility(View.GONE);
            listviewLinearLayout.setPadding(0, 11, 0, 11);
            xml_note_title.setMaxLines(1);
        }

        //리마인더
        if (tdsNote.get_alarm_yn().equals("Y")) {
            notificationsIcon.setVisibility(View.VISIBLE);
            // The accent is used unless it is one of the listed colors for the current theme, in
            // which case that theme's Common text color is used instead. For example, "Dark" with
            // "#424242" uses Common.memoDarkTColor, light with "#FFFFFF" uses Common.memoTColor,
            // and "Dark" with "#FFFFFF" uses the accent itself.
            if (color0.equals("Dark") && (color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123"))) {
                notificationsIcon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
                reminderDtm.setTextColor(Color.parseColor(Common.memoDarkTColor));
            } else if (!color0.equals("Dark") && (color1.equals("#FFFFFF") || color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123"))) {
                notificationsIcon.setColorFilter(Color.parseColor(Common.memoTColor));
                reminderDtm.setTextColor(Color.parseColor(Common.memoTColor));
            } else {
                notificationsIcon.setColorFilter(Color.parseColor(color1));
                reminderDtm.setTextColor(Color.parseColor(color1));
            }
            // Both branches format their time string through Common.getTzdateYmdHm: the alarm time
            // here and the last update time below.
            reminderDtm.setText(Common.getTzdateYmdHm(tdsNote.get_alarm_dtm()));
        } else {
            notificationsIcon.setVisibility(View.GONE);

            reminderDtm.setText(Common.getTzdateYmdHm(tdsNote.get_upd_dtm()));
            reminderDtm.setTextColor(Color.parseColor("#A4A4A4"));
        }

        //체크 누르면
        checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on each bind, replacing the previous note's listener on a
            // recycled row, and it captures this position's TdsNote and row views.
            @Override
            public void onClick(View view) {
                // Starts as "Y" and becomes "N" only when the note was already complete, so the
                // value written to the table always matches the new state.
                String completeYn = "Y";
                if (tdsNote.get_chlst_complete_yn().equals("Y")) {
                    xml_checkbox.setVisibility(View.VISIBLE);
                    xml_checkbox_checked.setVisibility(View.GONE);
                    tdsNote.set_chlst_complete_yn("N");
                    xml_note_title.setTextColor(Color.parseColor("#424242"));
                    completeYn = "N";
                } else {
                    xml_checkbox.setVisibility(View.GONE);
                    xml_checkbox_checked.setVisibility(View.VISIBLE);
                    tdsNote.set_chlst_complete_yn("Y");
                    xml_note_title.setTextColor(Color.parseColor("#A4A4A4"));
                }

                // Opens a writable database through DBHelper, then sets CHLST_COMPLETE_YN and
                // CHECK_DTM (taken from Common.getCurrentDateTime) on the TB_NOTE_DTL row whose
                // REG_SQNO matches this note.
                DBHelper helper;
                SQLiteDatabase db;
                helper = new DBHelper(context);
                db = helper.getWritableDatabase();

                //체크리스트 완료 여부 업데이트
                db.execSQL("UPDATE TB_NOTE_DTL"
                        + "   SET CHLST_COMPLETE_YN = '" + completeYn + "'"
                        + "     , CHECK_DTM = '" + Common.getCurrentDateTime()+ "'"
                        + " WHERE REG_SQNO = " + tdsNote.get_reg_sqno());

                // The first visible position is advanced by one unless it is 0 before it is
                // reapplied; for example, 5 is restored as 6, while 0 stays at 0.
                int scrollposition = xml_listview.getFirstVisiblePosition();
                if (scrollposition != 0)
                    scrollposition = scrollposition + 1;

                // The list is rebuilt through the fragment held in MainListFragment.mContext, and
                // the saved position is then applied to that fragment's own list view.
                MainListFragment.mContext.setListviewData();
                MainListFragment.mContext.xml_listview.setSelection(scrollposition);

                // The database opened for this click is closed only after the reload, so an
                // exception in the update or the reload skips this close.
                db.close();
            }
        });

        // Note type "2" shows the checklist marker, and every other type hides it.
        if (tdsNote.get_note_type().equals("2")) {
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.GONE);
        }

        //return을 해야 총 카운트 만큼 호출되며, 각 아이템을 표시할 수 있습니다.
        return view;
    }

    /**
     * Returns the live backing list rather than a copy, so changes made through it alter what
     * getView shows.
     */
    public ArrayList<TdsNote> getArrayList() {
        return arrayList;
    }

}
