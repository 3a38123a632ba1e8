/*
 * Shows one note's checklist items from the recycle bin in a RecyclerView, with a single footer
 * row after the last item, and offers helpers that read that note's rows back from the
 * TB_CHECK_LST table. The owning activity builds the adapter with the note number, theme, font
 * size and purchase flag, then fills the list through addItem. Rows are colored by checked state
 * and theme, and the row whose number equals checklist_reg_sqno is drawn red and bold. Drag moves
 * reorder only the in-memory list, and getCheckRate writes its counts straight into the activity's
 * views and fields. The Context is captured in onCreateViewHolder, so the database, alarm, toast
 * and keyboard helpers work only after at least one row has been created.
 */
package com.talnolix.android.simplenote;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Positions 0 to size-1 are checklist items and position size is the footer;
 * ItemTouchHelperAdapter lets a touch helper drive onItemMove.
 */
public class RecyclebinNoteChecklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    /**
     * Stays null until onCreateViewHolder runs, and every helper that opens the database or asks
     * for a system service reads it.
     */
    Context context;
    /**
     * Note whose checklist rows getChecklistContent and getCheckRate query.
     */
    int note_reg_sqno = 0;
    /**
     * Reg number of the row to emphasise; onBindViewHolder compares it with each item's reg_sqno.
     */
    int checklist_reg_sqno = 0;
    /**
     * Written by getChecklistContent: "Y" when every row it read was checked; it stays unchanged
     * when the query returns no rows.
     */
    String checkAllYn = "N";
    /**
     * The value "Dark" selects the dark palette; color1 goes through Color.parseColor, so it must
     * be a valid color string.
     */
    String color0 = "";
    String color1 = "";
    String memoColor = "";
    /**
     * Font size code read by each ViewHolder constructor when the holder is created.
     */
    String settingFontSize = "1";
    String inappPurchaseYN = "N";
    /**
     * Date and time text that noteChecklistNotificationRegister joins to build the alarm time;
     * both must be assigned before that call.
     */
    String choiceDate;
    String choiceTime;
    /**
     * getArrayList returns this same list, so any change made through it needs a notify call
     * before the view shows it.
     */
    private ArrayList<TdsChecklist> arrayList = new ArrayList<>();
    NoteChecklistDialog noteChecklistDialog;
    NoteChecklistNotificationDialog noteChecklistNotificationDialog;
    private RecyclebinNoteChecklistActivity mCallback;

    public RecyclebinNoteChecklistAdapter(int v_note_reg_sqno, String v_color0, String v_color1, String v_memoColor, String v_settingFontSize, int v_checklist_reg_sqno, String v_inappPurchaseYN, RecyclebinNoteChecklistActivity listener) {
        this.note_reg_sqno = v_note_reg_sqno;
        this.checklist_reg_sqno = v_checklist_reg_sqno;
        this.color0 = v_color0;
        this.color1 = v_color1;
        this.memoColor = v_memoColor;
        this.settingFontSize = v_settingFontSize;
        this.inappPurchaseYN = v_inappPurchaseYN;
        this.mCallback = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Cached here because the constructor takes no Context.
        context = parent.getContext();

        // Purchase flag "Y" inflates the plain footer layout; any other value inflates
        // footer_checklist.
        if (viewType == TYPE_FOOTER) {
            if (inappPurchaseYN.equals("Y")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_ffffff, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_checklist, parent, false);
            }

            LinearLayout xml_footer_layout = view.findViewById(R.id.xml_footer_layout);

            if (color0.equals("Dark")) {
                xml_footer_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            } else {
                xml_footer_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            }

            return new FooterViewHolder(view);
        }

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclebin_note_checklist_listview, parent, false);
        return new RecyclebinNoteChecklistAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            TdsChecklist checklist = arrayList.get(position);

            // Each branch sets every color again because a recycled holder keeps the previous
            // row's tint and visibility.
            if (color0.equals("Dark")) {
                // Checked rows show the check icon and grey out text and icons; unchecked rows
                // hide the icon and use the theme text color.
                if (checklist.get_check_yn().equals("Y")) {
                    viewHolder.xml_checklist_icon.setVisibility(View.VISIBLE);
                    viewHolder.xml_checklist_icon.setColorFilter(Color.parseColor("#949494"));
                    viewHolder.xml_checklist_content.setTextColor(Color.parseColor("#949494"));
                    viewHolder.xml_more_icon.setColorFilter(Color.parseColor("#949494"));
                } else {
                    viewHolder.xml_checklist_icon.setVisibility(View.GONE);
                    viewHolder.xml_checklist_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
                    viewHolder.xml_checklist_content.setTextColor(Color.parseColor(Common.memoDarkTColor));
                    viewHolder.xml_more_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
                }
                viewHolder.xml_notification_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
                viewHolder.xml_first_linearlayout.setBackgroundResource(R.drawable.selector_memo_color_dark);
            } else {
                if (checklist.get_check_yn().equals("Y")) {
                    viewHolder.xml_checklist_icon.setVisibility(View.VISIBLE);
                    viewHolder.xml_checklist_icon.setColorFilter(Color.parseColor("#C3C3C3"));
                    viewHolder.xml_checklist_content.setTextColor(Color.parseColor("#C3C3C3"));
                    viewHolder.xml_more_icon.setColorFilter(Color.parseColor("#C3C3C3"));
                } else {
                    viewHolder.xml_checklist_icon.setVisibility(View.GONE);
                    viewHolder.xml_checklist_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                    viewHolder.xml_checklist_content.setTextColor(Color.parseColor(Common.memoTColor));
                    viewHolder.xml_more_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                }
                viewHolder.xml_notification_icon.setColorFilter(Color.parseColor(color1));
                viewHolder.xml_first_linearlayout.setBackgroundResource(R.drawable.selector_common);
            }

            viewHolder.xml_checklist_content.setText(checklist.get_check_content());

            String curDateTime = Common.getCurrentDateTime();
            // A null alarm time is replaced by a fixed constant so parseLong never sees null; both
            // strings are compared as whole numbers, so they must be digit-only timestamps in the
            // same layout.
            String notifyDateTime = checklist.get_alarm_dtm() == null ? "20010101010100" : checklist.get_alarm_dtm();

            if (Long.parseLong(curDateTime) < Long.parseLong(notifyDateTime)) {
                viewHolder.xml_notification_icon_layout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.xml_notification_icon_layout.setVisibility(View.GONE);
            }

            // Mark the checklist item given by checklist_reg_sqno in red and bold
            if (this.checklist_reg_sqno == checklist.get_reg_sqno()) {
                viewHolder.xml_checklist_icon.setColorFilter(Color.parseColor("#DD4B41"));
                viewHolder.xml_checklist_content.setTextColor(Color.parseColor("#DD4B41"));
                viewHolder.xml_checklist_content.setTypeface(null, Typeface.BOLD);

                // The emphasised row shows the notification icon even when its alarm time has
                // passed, overriding the check above.
                viewHolder.xml_notification_icon_layout.setVisibility(View.VISIBLE);
                viewHolder.xml_notification_icon.setColorFilter(Color.parseColor("#DD4B41"));
            } else {
                // Resetting to NORMAL clears bold left on a recycled holder that last showed the
                // emphasised row.
                viewHolder.xml_checklist_content.setTypeface(null, Typeface.NORMAL);
                viewHolder.xml_notification_icon.setColorFilter(Color.parseColor(color1));
            }

            // Highlight the search word inside the content
           if (!checklist.get_search_word().isEmpty()) {
                // addItem stores an empty search word, so highlighting happens only once a caller
                // sets a word on the item.
                setHighLightedText(viewHolder.xml_checklist_content, checklist.get_search_word());
            }

        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer.
        return (arrayList.size() + 1);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A drop onto the footer slot is pulled back to the last item so the footer stays at the
        // end.
        if(toPosition == arrayList.size()){
            toPosition = toPosition-1;
        }

        // Adjacent swaps shift the rows in between by one; moving from 0 to 3 swaps (0,1), (1,2),
        // (2,3), leaving the moved item at index 3 and former items 1 to 3 at 0 to 2.
        if (fromPosition < toPosition) {
          for (int i = fromPosition; i < toPosition; i++) {
            Collections.swap(arrayList, i, i + 1);
          }
        } else {
          for (int i = fromPosition; i > toPosition; i--) {
            Collections.swap(arrayList, i, i - 1);
          }
        }
        // Reports the clamped target, which is where the item now sits in arrayList.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_ITEM;

        // Index size is the footer because getItemCount adds one slot after the list.
        if (position == arrayList.size()) {
            viewType = TYPE_FOOTER;
        }
        return viewType;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView xml_checklist_content;
        LinearLayout xml_first_linearlayout;
        LinearLayout xml_more_icon_layout;
        ImageView xml_more_icon;
        LinearLayout xml_notification_icon_layout;
        ImageView xml_notification_icon;
        LinearLayout xml_checkBox_layout;
        ImageView xml_checklist_icon;

        /**
         * Looks up the row views once and sizes the text from settingFontSize: "0", "1" and "2"
         * give 16, 17 and 18 sp, and any other code keeps the size set in the layout.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            xml_first_linearlayout = itemView.findViewById(R.id.xml_first_linearlayout);
            xml_checklist_content = itemView.findViewById(R.id.xml_checklist_content);

            xml_more_icon_layout = itemView.findViewById(R.id.xml_more_icon_layout);
            xml_more_icon = itemView.findViewById(R.id.xml_more_icon);

            xml_notification_icon_layout = itemView.findViewById(R.id.xml_notification_icon_layout);
            xml_notification_icon = itemView.findViewById(R.id.xml_notification_icon);

            xml_checkBox_layout = itemView.findViewById(R.id.xml_checkBox_layout);
            xml_checklist_icon = itemView.findViewById(R.id.xml_checklist_icon);

            // Apply the font size setting
            if (settingFontSize.equals("0")) {
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (settingFontSize.equals("1")) {
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else if (settingFontSize.equals("2")) {
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }
    }

    /**
     * The footer layout is inflated in onCreateViewHolder and needs no view lookups.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Schedules an alarm-clock broadcast to NoteChecklistNotificationReceiver that carries the
     * note number, checklist number, title and content as extras.
     */
    public void noteChecklistNotificationRegister (int pending_intent_sqno, int note_reg_sqno, int checklist_reg_sqno, String note_title, String checklist_content) {
        Intent intent = new Intent(context, NoteChecklistNotificationReceiver.class);
        intent.putExtra("pendingIntentId", pending_intent_sqno);
        intent.putExtra("notificationId", note_reg_sqno);
        intent.putExtra("notificationChecklistId", checklist_reg_sqno);
        intent.putExtra("notificationTitle", note_title);
        intent.putExtra("notificationContext", checklist_content);

        // pending_intent_sqno is the request code, so a second call with the same code and
        // FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent; from Android S
        // on, a mutability flag must be given explicitly.
        PendingIntent sender = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(context, pending_intent_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(context, pending_intent_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Calendar calendar = Calendar.getInstance();
        // The seconds field is fixed at "00", so choiceDate plus choiceTime must supply every
        // other part that Common.getDateFromString2 expects.
        calendar.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // Setting back the fields just read leaves the time unchanged.
        calendar.set(year, month, day, hour, minute, second);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // setAlarmClock fires at the exact time even in idle mode, and the same PendingIntent
        // serves as both the alarm action and the intent shown for the alarm.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), sender), sender);
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must notify after filling the
     * list; the search word starts empty.
     */
    public void addItem(int v_reg_sqno, int v_note_reg_sqno, int v_sort_sq, String v_check_content, String v_check_yn, String v_upd_dtm, String v_alarm_dtm) {
        TdsChecklist item = new TdsChecklist();

        item.set_reg_sqno(v_reg_sqno);
        item.set_note_reg_sqno(v_note_reg_sqno);
        item.set_sort_sq(v_sort_sq);
        item.set_check_content(v_check_content);
        item.set_check_yn(v_check_yn);
        item.set_search_word("");
        item.set_upd_dtm(v_upd_dtm);
        item.set_alarm_dtm(v_alarm_dtm);

        arrayList.add(item);
    }

    /**
     * Joins the note's checklist texts in sort order, newest update first within a sort value, and
     * updates checkAllYn from the checked count.
     */
    public String getChecklistContent() {
        DBHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String mainQuery  = "";

        mainQuery += "SELECT A.CHECK_CONTENT, CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END AS CHECK_CNT ";
        mainQuery += " FROM TB_CHECK_LST A ";
        mainQuery += "WHERE A.NOTE_REG_SQNO = "+this.note_reg_sqno+" ";
        mainQuery += "ORDER BY A.SORT_SQ, A.UPD_DTM DESC";

        Cursor cur = db.rawQuery(mainQuery,null);
        String res = "";
        int cnt = 0;
        int tot_check_cnt = 0;
        while(cur.moveToNext()){
            String tmp_res = cur.getString(0);
            int tmp_check_cnt = cur.getInt(1);

            // Items after the first get a middle-dot prefix and each gets a trailing space, so "a"
            // and "b" give "a · b ".
            res += (cnt == 0 ? "" : "\u00b7 ") + tmp_res + " ";

            tot_check_cnt += tmp_check_cnt;

            cnt++;

            // A running sum equal to the row count means every row read so far is checked, so
            // after the loop the flag covers all rows.
            if(tot_check_cnt == cnt){
                this.checkAllYn = "Y";
            } else {
                this.checkAllYn = "N";
            }
        }

        cur.close();
        db.close();

        return res;
    }

    /**
     * Counts checked and total rows for the note, shows them on the activity as "checked/total
     * (percent)", and sets the activity's check-all flag and checkbox icons.
     */
    public void getCheckRate() {
        DBHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String mainQuery  = "";

        mainQuery += "SELECT SUM(CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT ";
        mainQuery += "    , COUNT(*) AS ALL_CNT ";
        mainQuery += " FROM TB_CHECK_LST A ";
        mainQuery += "WHERE A.NOTE_REG_SQNO = "+this.note_reg_sqno;

        Cursor cur = db.rawQuery(mainQuery,null);
        // An aggregate query without GROUP BY always yields one row, so moveToFirst succeeds even
        // when the note has no rows.
        cur.moveToFirst();
        int checked_cnt = cur.getInt(0);
        int all_cnt = cur.getInt(1);

        cur.close();
        db.close();

        // The zero guard avoids dividing by zero; for 2 of 3 checked, 66.67 is rounded by "%.0f"
        // to "67", giving "(67%)".
        String percent = all_cnt == 0 ? "0%" : String.format("%.0f", (double) checked_cnt / all_cnt * 100.0) + "%";

        mCallback.xml_basym_memo_cnt.setText(checked_cnt + "/" + all_cnt);
        mCallback.xml_basym_memo_cnt_percent.setText("(" + percent + ")");

        // A note with no rows gives 0 == 0 and is shown as all checked.
        if (checked_cnt == all_cnt) {
            mCallback.xmlCheckAllYn = "Y";
            mCallback.xml_checkbox.setVisibility(View.GONE);
            mCallback.xml_checkbox_checked.setVisibility(View.VISIBLE);
        } else {
            mCallback.xmlCheckAllYn = "N";
            mCallback.xml_checkbox.setVisibility(View.VISIBLE);
            mCallback.xml_checkbox_checked.setVisibility(View.GONE);
        }
    }

    public TdsChecklist getItem(int i) {
        return arrayList.get(i);
    }

    public ArrayList<TdsChecklist> getArrayList() {
        return arrayList;
    }

    private void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard(View v)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void showKeyboard(View v)
    {
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(v, 0);
    }

    public void toggleKeyboardDialog(View v)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; the passed view is not
        // used.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    // Put a background color on every occurrence of textToHighlight
    public void setHighLightedText(TextView tv, String textToHighlight) {
        // Scans the plain text for the word and adds background spans to a spannable copy of the
        // displayed text.
        String tvt = tv.getText().toString();
        int ofe = tvt.indexOf(textToHighlight, 0);

        Spannable wordToSpan = new SpannableString(tv.getText());

        // Each search restarts one past the last match, so overlapping hits count: "aa" in "aaa"
        // is found at 0 and 1.
        for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1) {
            ofe = tvt.indexOf(textToHighlight, ofs);
            if (ofe == -1)
                break;
            else {
                wordToSpan.setSpan(new BackgroundColorSpan(0xFFF1B55E), ofe, ofe + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The view's text is replaced with the span copy after each match, so it ends up
                // holding every span added.
                tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
            }
        }
    }
}
