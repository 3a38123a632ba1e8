/*
 * Supplies the rows of an Android ListView of notes. addItem turns field values into TdsNote
 * records in a private list, and getView binds one record into a row layout, which may be a
 * recycled one. Binding applies the font size and theme chosen at construction, the checklist
 * state, an alarm or update time, and a category name or a date label. Tapping a row's checkbox
 * area flips the note's completion flag in the in-memory TdsNote and in the TB_NOTE_DTL table, so
 * the row and the database change together without a reload.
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

public class SearchAdapter extends BaseAdapter {
    // Adapter에 추가된 데이터를 저장
    private ArrayList<TdsNote> arrayList = new ArrayList<TdsNote>();
    /**
     * color0 is compared with "Dark" to choose between the dark and light theme branches in
     * getView and in the click handler.
     */
    String color0;
    /**
     * color1 is passed to Color.parseColor for the alarm icon and time text, so it must be a
     * colour string that parseColor accepts whenever a note has an alarm.
     */
    String color1;
    String color2;
    int whereCategoryNo;
    String orderbySortNo;
    ListView xml_listview;
    /**
     * Only "0", "1" and "2" change text sizes in getView; any other value leaves the sizes the
     * inflated or recycled row already has.
     */
    String settingFontSize;
    String viewDetails;

    /**
     * The settings are stored as given and read on every bind, so settingFontSize and color0 must
     * not be null, because getView calls equals on them for each row.
     */
    public SearchAdapter(String p_color0, String p_color1, String p_color2, int p_whereCategoryNo, String p_orderbySortNo, ListView p_xml_listview, String p_viewDetails, String p_settingFontSize) {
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
        // The count is capped, so with 2500 added notes the list asks only for positions 0 to
        // 1999, and the last 500 stay in arrayList without ever being bound.
        if (arrayList.size() > 2000) {
            return 2000;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the TdsNote itself, not a copy, and throws IndexOutOfBoundsException for a
        // position outside the list.
        return arrayList.get(position);
    }

    public long getItemId(int position) {
        // The id is simply the position, so a row's id changes if items before it are added or
        // removed.
        return position;
    }

    /**
     * With one view type, any convertView ListView hands back was inflated from search_listview
     * and can be reused without checking.
     */
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Must stay consistent with getItemViewType, which returns the single type 1 for every
     * position.
     */
    public int getViewTypeCount() {
        return 1;
    }

    // listview 하나의 view를 만들어 반환
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final TdsNote tdsNote = arrayList.get(position);

        // A row is inflated only when there is nothing to recycle. attachToRoot is false because
        // the ListView adds the returned row itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_listview, parent, false);
        }

        // The child views are looked up again on every bind. Every property that differs between
        // notes is then set explicitly below, because a recycled row still shows the previous
        // note's state.
        final LinearLayout xml_first_linearlayout = convertView.findViewById(R.id.xml_first_linearlayout);

        final LinearLayout xml_listview_linearlayout = convertView.findViewById(R.id.xml_listview_linearlayout);

        final LinearLayout xml_reminder_dtm_layout = convertView.findViewById(R.id.xml_reminder_dtm_layout);

        final TextView xml_note_title = convertView.findViewById(R.id.xml_note_title);
        final ImageView xml_notifications_icon2 = convertView.findViewById(R.id.xml_notifications_icon2);

        final TextView xml_reminder_dtm = convertView.findViewById(R.id.xml_reminder_dtm);

        final LinearLayout xml_top_margin_layout = convertView.findViewById(R.id.xml_top_margin_layout);
        final LinearLayout xml_bottom_margin_layout = convertView.findViewById(R.id.xml_bottom_margin_layout);

        final TextView xml_category_name = convertView.findViewById(R.id.xml_category_name);

        final LinearLayout xml_checkBox_layout = convertView.findViewById(R.id.xml_checkBox_layout);
        final ImageView xml_checkbox = convertView.findViewById(R.id.xml_checkbox);
        final ImageView xml_checkbox_checked = convertView.findViewById(R.id.xml_checkbox_checked);

        final ImageView xml_category_icon = convertView.findViewById(R.id.xml_category_icon);
        final ImageView xml_calendar_icon = convertView.findViewById(R.id.xml_calendar_icon);

        final ImageView xml_check_icon = convertView.findViewById(R.id.xml_check_icon);

        // Each step raises every size by 1 sp: "0" gives title 15 and the other two 12, while "2"
        // gives title 17 and the other two 14.
        if (settingFontSize.equals("0")) {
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

        if (color0.equals("Dark")) {
            // A multi_choice_yn of "N" gets the selector background, and any other value gets the
            // multi-choice drawable. addItem always starts at "N", so the other case arises only
            // if a caller changes the TdsNote after adding it.
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));

            if (tdsNote.get_multi_choice_yn().equals("N")) {
                xml_listview_linearlayout.setBackgroundResource(R.drawable.selector_memo_color_dark);
            } else {
                xml_listview_linearlayout.setBackgroundResource(R.drawable.memo_color_multi_choice_dark);
            }

            xml_note_title.setTextColor(Color.parseColor(Common.memoDarkTColor));

            xml_checkbox.setColorFilter(Color.parseColor("#F2F2F2"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));

            if (color1.equals("#6E6E6E") || color1.equals("#424242")) {

            } else if (color1.equals("#202123")) {

            }
        } else {
            // The light branch mirrors the dark one with its own backgrounds, title colour and
            // checkbox tint. Only the checked-box tint is the same in both branches.
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));

            if (tdsNote.get_multi_choice_yn().equals("N")) {
                xml_listview_linearlayout.setBackgroundResource(R.drawable.selector_common);
            } else {
                xml_listview_linearlayout.setBackgroundResource(R.drawable.memo_color_multi_choice);
            }

            xml_note_title.setTextColor(Color.parseColor("#424242"));

            xml_checkbox.setColorFilter(Color.parseColor("#585858"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
        }

        // 체크리스트 완료 여부 표시
        if (tdsNote.get_chlst_complete_yn().equals("Y")) {
            // This runs after the theme block on purpose. A completed item overrides the title
            // colour just set, and it swaps which of the two checkbox images is visible.
            xml_checkbox.setVisibility(View.GONE);
            xml_checkbox_checked.setVisibility(View.VISIBLE);
            xml_note_title.setTextColor(Color.parseColor("#A4A4A4"));
        } else {
            xml_checkbox.setVisibility(View.VISIBLE);
            xml_checkbox_checked.setVisibility(View.GONE);
        }

        xml_note_title.setText(tdsNote.get_note_title());

        // These four settings are applied on every bind regardless of the note, and the title is
        // held to at most three lines.
        xml_category_name.setVisibility(View.VISIBLE);
        xml_reminder_dtm_layout.setVisibility(View.VISIBLE);
        xml_top_margin_layout.setVisibility(View.GONE);
        xml_bottom_margin_layout.setVisibility(View.GONE);
        xml_note_title.setMaxLines(3);

        // For a note with an alarm, the bell is shown and the alarm time is written in color1. In
        // the dark theme, the three color1 values listed are replaced by "#F2F2F2". Without an
        // alarm, the bell is hidden and the update time is shown in "#A4A4A4".
        if (tdsNote.get_alarm_yn().equals("Y")) {
            xml_notifications_icon2.setVisibility(View.VISIBLE);

            if (color0.equals("Dark")) {
                if (color1.equals("#6E6E6E") || color1.equals("#424242")) {
                    xml_notifications_icon2.setColorFilter(Color.parseColor("#F2F2F2"));
                    xml_reminder_dtm.setTextColor(Color.parseColor("#F2F2F2"));
                } else if (color1.equals("#202123")) {
                    xml_notifications_icon2.setColorFilter(Color.parseColor("#F2F2F2"));
                    xml_reminder_dtm.setTextColor(Color.parseColor("#F2F2F2"));
                } else {
                    xml_notifications_icon2.setColorFilter(Color.parseColor(color1));
                    xml_reminder_dtm.setTextColor(Color.parseColor(color1));
                }
            } else {
                xml_notifications_icon2.setColorFilter(Color.parseColor(color1));
                xml_reminder_dtm.setTextColor(Color.parseColor(color1));
            }

            xml_reminder_dtm.setText(Common.getTzdateYmdHm(tdsNote.get_alarm_dtm()));
        } else {
            xml_notifications_icon2.setVisibility(View.GONE);

            xml_reminder_dtm.setText(Common.getTzdateYmdHm(tdsNote.get_upd_dtm()));
            xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
        }

        // Both branches hide both icons. A viewpager_ds of "0" labels the row with its category
        // name. Any other value labels it with a date built from ocu_dt with "010101" appended and
        // passed to Common.getTzdateYmd with 1.
        if (tdsNote.get_viewpager_ds().equals("0")) {
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_category_name.setText(tdsNote.get_category_name());
        } else {
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_category_name.setText(Common.getTzdateYmd(tdsNote.get_ocu_dt() + "010101", 1));
        }

        // A new listener replaces the previous one on each bind, so a recycled row toggles the
        // note it is currently showing. It captures that note's TdsNote and views through the
        // final locals above.
        xml_checkBox_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String setCheckYn;

                // The toggle follows the flag held in the TdsNote, not the icon on screen, so both
                // always move together for this note.
                if (tdsNote.get_chlst_complete_yn().equals("Y")) {
                    xml_checkbox.setVisibility(View.VISIBLE);
                    xml_checkbox_checked.setVisibility(View.GONE);

                    tdsNote.set_chlst_complete_yn("N");

                    // Unchecking restores the same title colour the theme block gives on a normal
                    // bind.
                    if (color0.equals("Dark")) {
                        xml_note_title.setTextColor(Color.parseColor(Common.memoDarkTColor));
                    } else {
                        xml_note_title.setTextColor(Color.parseColor("#424242"));
                    }

                    setCheckYn = "N";
                } else {
                    xml_checkbox.setVisibility(View.GONE);
                    xml_checkbox_checked.setVisibility(View.VISIBLE);

                    tdsNote.set_chlst_complete_yn("Y");

                    xml_note_title.setTextColor(Color.parseColor("#A4A4A4"));

                    setCheckYn = "Y";
                }

                // Each tap opens its own helper and writable database, runs the update on the
                // calling thread and closes it. The TdsNote and icons have already changed before
                // the update runs. The row is found by reg_sqno, and CHECK_DTM gets
                // Common.getCurrentDateTime().
                DBHelper helper = new DBHelper(context);
                SQLiteDatabase db = helper.getWritableDatabase();

                db.execSQL("UPDATE TB_NOTE_DTL   SET CHLST_COMPLETE_YN = '" + setCheckYn + "'     , CHECK_DTM = '" + Common.getCurrentDateTime() + "' WHERE REG_SQNO = " + tdsNote.get_reg_sqno());

                db.close();
            }
        });

        // A note_type of "2" shows the check icon, and every other value hides it.
        if (tdsNote.get_note_type().equals("2")) {
            xml_check_icon.setVisibility(View.VISIBLE);
        } else {
            xml_check_icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    // Adapter에 새로운 데이터를 추가하는 함수
    public void addItem(int reg_sqno,
                        String viewpager_ds,
                        String note_type,
                        String ocu_dt,
                        String ocu_tm,
                        int category_reg_sqno,
                        String category_name,
                        int bf_category_reg_sqno,
                        String note_title,
                        String note_content,
                        String color_no,
                        String chlst_complete_yn,
                        String pin_yn,
                        String lock_yn,
                        String alarm_yn,
                        String del_yn,
                        String reg_dtm,
                        String upd_dtm,
                        String use_dtm,
                        String del_dtm,
                        String alarm_dtm
    ) {
        // Each argument goes into the matching TdsNote field with no checks. The ListView sees new
        // rows only after the caller calls notifyDataSetChanged, because addItem does not call it.
        TdsNote tds = new TdsNote();

        tds.set_reg_sqno(reg_sqno);

        tds.set_viewpager_ds(viewpager_ds);

        tds.set_note_type(note_type);

        tds.set_ocu_dt(ocu_dt);
        tds.set_ocu_tm(ocu_tm);

        tds.set_category_reg_sqno(category_reg_sqno);
        tds.set_category_name(category_name);

        tds.set_bf_category_reg_sqno(bf_category_reg_sqno);

        tds.set_note_title(note_title);
        tds.set_note_content(note_content);

        tds.set_color_no(color_no);
        tds.set_chlst_complete_yn(chlst_complete_yn);
        tds.set_pin_yn(pin_yn);
        tds.set_lock_yn(lock_yn);
        tds.set_alarm_yn(alarm_yn);
        tds.set_del_yn(del_yn);

        tds.set_reg_dtm(reg_dtm);
        tds.set_upd_dtm(upd_dtm);
        tds.set_use_dtm(use_dtm);
        tds.set_del_dtm(del_dtm);
        tds.set_alarm_dtm(alarm_dtm);

        // Every added note starts out not multi-selected, so it is drawn with the normal
        // background.
        tds.set_multi_choice_yn("N");

        arrayList.add(tds);
    }

    // arraylist 반환
    public ArrayList<TdsNote> getArrayList() {
        // This returns the adapter's own list, not a copy, so additions or removals made through
        // it change what the adapter reports on its next refresh.
        return this.arrayList;
    }
}
