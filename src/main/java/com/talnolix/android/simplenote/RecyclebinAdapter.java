/*
 * Shows notes as list rows. Callers fill the backing list through addItem, and the list view then
 * calls getCount and getView. getView styles each inflated or recycled row from the theme, font
 * size and sort settings passed to the constructor and from the note's own fields. getArrayList
 * hands out the same list the rows are drawn from, so changes made through it appear on the next
 * redraw.
 */
package com.talnolix.android.simplenote;

import android.content.Context;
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

public class RecyclebinAdapter extends BaseAdapter {

    /**
     * Holds every added note, even past the 2000 rows that getCount reports.
     */
    private ArrayList<TdsNote> arrayList = new ArrayList<>();

    String color0;
    String color1;
    String color2;
    String viewDetails;

    String settingFontSize;

    String orderbySortNo;
    ListView xml_listview;
    int whereCategoryNo;

    /**
     * Settings are kept as strings and matched by exact text in getView; for example, a font size
     * of "3" matches no branch and leaves the row's text sizes as they were.
     */
    public RecyclebinAdapter(String p_color0, String p_color1, String p_color2, int p_whereCategoryNo, String p_orderbySortNo, ListView p_xml_listview, String p_viewDetails, String p_settingFontSize) {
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
        // Caps the rows shown at 2000: with 2500 notes, only positions 0 to 1999 are ever
        // requested, while the other 500 stay in arrayList.
        if (arrayList.size() > 2000) {
            return 2000;
        } else {
            return this.arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot rather than the note when
        // items are added or reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With a single view type, any recycled convertView comes from the recyclebin_listview
        // layout, which getView relies on when it looks up child views without inflating.
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Copies the given columns into a new TdsNote, starts it with multi-choice "N" and appends it;
     * the list view learns of the change only when the caller notifies the adapter.
     */
    public void addItem(int v_reg_sqno, String v_viewpager_ds, String v_note_type, String v_ocu_dt, String v_ocu_tm, int v_category_reg_sqno, String v_category_name, int v_bf_category_reg_sqno, String v_note_title, String v_note_content, String v_color_no, String v_chlst_complete_yn, String v_pin_yn, String v_lock_yn, String v_alarm_yn, String v_del_yn, String v_reg_dtm, String v_upd_dtm, String v_use_dtm, String v_del_dtm, String v_alarm_dtm ) {
        TdsNote tdsNote = new TdsNote();
        tdsNote.set_reg_sqno(v_reg_sqno);
        tdsNote.set_viewpager_ds(v_viewpager_ds);
        tdsNote.set_note_type(v_note_type);
        tdsNote.set_ocu_dt(v_ocu_dt);
        tdsNote.set_ocu_tm(v_ocu_tm);
        tdsNote.set_category_reg_sqno(v_category_reg_sqno);
        tdsNote.set_category_name(v_category_name);
        tdsNote.set_bf_category_reg_sqno(v_bf_category_reg_sqno);
        tdsNote.set_note_title(v_note_title);
        tdsNote.set_note_content(v_note_content);
        tdsNote.set_color_no(v_color_no);
        tdsNote.set_chlst_complete_yn(v_chlst_complete_yn);
        tdsNote.set_pin_yn(v_pin_yn);
        tdsNote.set_lock_yn(v_lock_yn);
        tdsNote.set_alarm_yn(v_alarm_yn);
        tdsNote.set_del_yn(v_del_yn);
        tdsNote.set_reg_dtm(v_reg_dtm);
        tdsNote.set_upd_dtm(v_upd_dtm);
        tdsNote.set_use_dtm(v_use_dtm);
        tdsNote.set_del_dtm(v_del_dtm);
        tdsNote.set_alarm_dtm(v_alarm_dtm);
        tdsNote.set_multi_choice_yn("N");
        arrayList.add(tdsNote);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Context context = parent.getContext();
        final TdsNote listViewItem = arrayList.get(position);

        View view = convertView;

        // A recycled row keeps the state set for its previous note, so each per-note property
        // below is set on every branch.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.recyclebin_listview, parent, false);
        }

        LinearLayout xml_first_linearlayout = view.findViewById(R.id.xml_first_linearlayout);
        LinearLayout xml_listview_linearlayout = view.findViewById(R.id.xml_listview_linearlayout);

        LinearLayout xml_reminder_dtm_layout = view.findViewById(R.id.xml_reminder_dtm_layout);

        TextView xml_note_title = view.findViewById(R.id.xml_note_title);
        ImageView xml_notifications_icon2 = view.findViewById(R.id.xml_notifications_icon2);
        TextView xml_reminder_dtm = view.findViewById(R.id.xml_reminder_dtm);

        LinearLayout xml_top_margin_layout = view.findViewById(R.id.xml_top_margin_layout);
        LinearLayout xml_bottom_margin_layout = view.findViewById(R.id.xml_bottom_margin_layout);
        TextView xml_category_name = view.findViewById(R.id.xml_category_name);
        LinearLayout xml_checkBox_layout = view.findViewById(R.id.xml_checkBox_layout);
        ImageView xml_checkbox = view.findViewById(R.id.xml_checkbox);
        ImageView xml_checkbox_checked = view.findViewById(R.id.xml_checkbox_checked);

        ImageView xml_category_icon = view.findViewById(R.id.xml_category_icon);
        ImageView xml_calendar_icon = view.findViewById(R.id.xml_calendar_icon);
        ImageView xml_check_icon = view.findViewById(R.id.xml_check_icon);

        //Font Size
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

        // The Dark theme swaps the row background drawables and text colors; in both themes the
        // row background follows get_multi_choice_yn, and any value other than "N" draws the
        // multi-choice drawable.
        if (color0.equals("Dark")) {
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));

            if (listViewItem.get_multi_choice_yn().equals("N")) {
                xml_listview_linearlayout.setBackgroundResource(R.drawable.selector_memo_color_dark);
            } else {
                xml_listview_linearlayout.setBackgroundResource(R.drawable.memo_color_multi_choice_dark);
            }

            xml_note_title.setTextColor(Color.parseColor(Common.memoDarkTColor));

            xml_checkbox.setColorFilter(Color.parseColor("#F2F2F2"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));

            if (color1.equals("#6E6E6E") || color1.equals("#424242")) {
            } else if (color1.equals("#202123")) {
            } else {
            }
        } else {
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));

            if (listViewItem.get_multi_choice_yn().equals("N")) {
                xml_listview_linearlayout.setBackgroundResource(R.drawable.selector_common);
            } else {
                xml_listview_linearlayout.setBackgroundResource(R.drawable.memo_color_multi_choice);
            }

            xml_note_title.setTextColor(Color.parseColor("#424242"));

            xml_checkbox.setColorFilter(Color.parseColor("#585858"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
        }

        //Note Title
        xml_note_title.setText(listViewItem.get_note_title());

        // The category line and date line are always shown and both margin spacers always hidden,
        // whatever the view held before.
        xml_category_name.setVisibility(View.VISIBLE);
        xml_reminder_dtm_layout.setVisibility(View.VISIBLE);
        xml_top_margin_layout.setVisibility(View.GONE);
        xml_bottom_margin_layout.setVisibility(View.GONE);

        xml_note_title.setMaxLines(3);

        // Sort setting "1" shows del_dtm beside the notification icon; any other value shows
        // upd_dtm without the icon, both formatted by Common.getTzdateYmdHm in the same grey.
        if (orderbySortNo.equals("1")) {
            xml_notifications_icon2.setVisibility(View.VISIBLE);
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(listViewItem.get_del_dtm()));
            xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
        } else {
            xml_notifications_icon2.setVisibility(View.GONE);
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(listViewItem.get_upd_dtm()));
            xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
        }

        // For viewpager_ds "0" the second line shows the category name; otherwise it shows ocu_dt
        // with the literal suffix "010101" appended, passed to Common.getTzdateYmd with 1. Both
        // icons are hidden either way.
        if (listViewItem.get_viewpager_ds().equals("0")) {
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_category_name.setText(listViewItem.get_category_name());
        } else {
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_category_name.setText(Common.getTzdateYmd(listViewItem.get_ocu_dt() + "010101", 1));
        }

        // Only note type "2" shows the check icon.
        if (listViewItem.get_note_type().equals("2")) {
            xml_check_icon.setVisibility(View.VISIBLE);
        } else {
            xml_check_icon.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Returns the backing list itself, so a caller that sets a note's multi-choice flag through it
     * changes that row's background on the next getView.
     */
    public ArrayList<TdsNote> getArrayList() {
        return arrayList;
    }

}
