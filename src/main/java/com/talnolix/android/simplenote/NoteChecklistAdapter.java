/*
 * Backs a RecyclerView that lists the checklist entries of one note, followed by a single footer
 * row. Each bind recolours a row from the theme (color0), the accent (color1), the checked state,
 * whether the row is the highlighted entry, and whether it has a future alarm. Row taps and the
 * per-row menu write to TB_CHECK_LST, then rebuild the note's summary text and all-checked flag in
 * TB_NOTE_DTL through getChecklistContent, then refresh the activity's counters through
 * getCheckRate. Scheduling an alarm runs a date picker, then a time picker, then
 * noteChecklistNotificationRegister, with choiceDate and choiceTime carrying the chosen values
 * between them.
 */
package com.talnolix.android.simplenote;

import static com.talnolix.android.simplenote.Common.memoBColor;
import static com.talnolix.android.simplenote.Common.memoDarkBColor;
import static com.talnolix.android.simplenote.Common.memoDarkTColor;
import static com.talnolix.android.simplenote.Common.memoTColor;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class NoteChecklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter
{
    /**
     * Id of the note whose entries are shown; every query here filters TB_CHECK_LST by
     * NOTE_REG_SQNO or updates TB_NOTE_DTL by REG_SQNO with this value.
     */
    int note_reg_sqno;
    /**
     * Entry id compared with each item's reg_sqno in onBindViewHolder; the matching row is drawn
     * bold with its alarm icon hidden.
     */
    int checklist_reg_sqno;
    /**
     * Only the exact value "Dark" selects the dark palette; any other value, including null-free
     * unknown strings, falls to the light branches.
     */
    String color0;
    /**
     * Must be a string Color.parseColor accepts, since it is parsed directly whenever it is not
     * one of the listed neutral values.
     */
    String color1;
    String memoColor;
    /**
     * "0", "1" and "2" map to 15, 16 and 17 sp in the ViewHolder constructor; any other value
     * keeps the size from the layout.
     */
    String settingFontSize;
    /**
     * "Y" selects the footer_ffffff layout, anything else footer_checklist.
     */
    String inappPurchaseYN;
    /**
     * choiceDate holds eight digits (year, month, day) and choiceTime four digits (hour, minute);
     * they are set by the picker callbacks and read later by noteChecklistNotificationRegister
     * instead of being passed to it.
     */
    String choiceDate;
    String choiceTime;

    /**
     * Assigned in onCreateViewHolder rather than the constructor, so every DB helper, toast and
     * system-service call here needs at least one view holder to have been created first.
     */
    Context context;
    /**
     * Kept as fields so the latest dialog instance stays referenced after show(); each click
     * replaces it with a new one.
     */
    NoteChecklistDialog noteChecklistDialog;
    NoteChecklistNotificationDialog noteChecklistNotificationDialog;

    /**
     * Adapter position i maps to arrayList index i; the footer occupies position arrayList.size(),
     * one past the last entry.
     */
    private ArrayList<TdsChecklist> arrayList = new ArrayList<>();
    /**
     * Owning activity whose counter and checkbox views getCheckRate updates directly.
     */
    private NoteChecklistActivity mCallback;

    /**
     * Set by getChecklistContent and then written to CHLST_COMPLETE_YN; it must be recomputed
     * before each TB_NOTE_DTL update that uses it.
     */
    String checkAllYn = "N";

    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    /**
     * Returned by getItemViewType for the single position equal to arrayList.size().
     */
    private final int TYPE_FOOTER = 2;

    /**
     * Only stores settings; the list starts empty and is filled through addItem, which does not
     * notify the RecyclerView.
     */
    public NoteChecklistAdapter(int note_reg_sqno, String v_color0, String v_color1, String v_memoColor, String settingFontSize, int check_reg_sqno, String inappPurchaseYN, NoteChecklistActivity new_callback)
    {
        this.note_reg_sqno = note_reg_sqno;
        this.checklist_reg_sqno = check_reg_sqno;
        this.color0 = v_color0;
        this.color1 = v_color1;
        this.memoColor = v_memoColor;
        this.settingFontSize = settingFontSize;
        this.inappPurchaseYN = inappPurchaseYN;
        mCallback = new_callback;

    }

    // 새로운 뷰 홀더 생성
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;

        // inflate : xml 레이아웃을 객체화 하는 역할
        context = parent.getContext();
        // Obtained from the parent's context; the inflations below use LayoutInflater.from on the
        // same context instead.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Both footer layouts must contain a view with id xml_footer_layout, or findViewById
        // returns null and the background call fails.
        if(viewType == TYPE_FOOTER)
        {
            if(inappPurchaseYN.equals("Y"))
            {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_ffffff, parent, false);
            }
            else
            {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_checklist, parent, false);
            }

            LinearLayout xml_footer_layout = view.findViewById(R.id.xml_footer_layout);

            // The footer's background is fixed here at creation, which is why onBindViewHolder
            // does nothing for footers.
            if(color0.equals("Dark"))
                xml_footer_layout.setBackgroundColor(Color.parseColor(memoDarkBColor));
            else
                xml_footer_layout.setBackgroundColor(Color.parseColor(memoBColor));

            return new FooterViewHolder(view);
        }
        else
        {
            // Every type other than the footer gets an entry row.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_checklist_listview, parent, false);
            return new ViewHolder(view);
        }

    }

    //  RecyclerView 특성상 같은 뷰가 재사용되기 때문에 바인딩할 때마다 표시 상태를 다시 설정함
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // The footer carries no data, so binding it only casts.
        if(holder instanceof FooterViewHolder)
        {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        }
        else
        {
            ViewHolder viewHolder = (ViewHolder) holder;

            // Safe index because the footer, the only position equal to size, took the branch
            // above.
            TdsChecklist item = arrayList.get(position);

            // Set Note Color
            if(color0.equals("Dark"))
            {
                // Every colour and visibility is set in both branches because recycled rows keep
                // whatever the previous item left; checked rows show the check icon in a fixed
                // muted colour, unchecked rows hide it and use the theme text colour.
                if(item.get_check_yn().equals("Y"))
                {
                    viewHolder.xml_checklist_icon.setVisibility(View.VISIBLE);
                    viewHolder.xml_checklist_icon.setColorFilter(Color.parseColor("#949494"));
                    viewHolder.xml_checklist_content.setTextColor(Color.parseColor("#949494"));
                    viewHolder.xml_more_icon.setColorFilter(Color.parseColor(memoDarkTColor));
                }
                else
                {
                    viewHolder.xml_checklist_icon.setVisibility(View.GONE);
                    viewHolder.xml_checklist_icon.setColorFilter(Color.parseColor(memoDarkTColor));
                    viewHolder.xml_checklist_content.setTextColor(Color.parseColor(memoDarkTColor));
                    viewHolder.xml_more_icon.setColorFilter(Color.parseColor(memoDarkTColor));
                }

                viewHolder.xml_notification_icon.setColorFilter(Color.parseColor(memoDarkTColor));

                // Dark rows use a dark pressed-state selector, light rows the common one.
                viewHolder.xml_first_linearlayout.setBackgroundResource(R.drawable.selector_memo_color_dark);
            }
            else
            {
                if(item.get_check_yn().equals("Y"))
                {
                    viewHolder.xml_checklist_icon.setVisibility(View.VISIBLE);
                    viewHolder.xml_checklist_icon.setColorFilter(Color.parseColor("#C3C3C3"));
                    viewHolder.xml_checklist_content.setTextColor(Color.parseColor("#C3C3C3"));
                    viewHolder.xml_more_icon.setColorFilter(Color.parseColor("#C3C3C3"));
                }
                else
                {
                    viewHolder.xml_checklist_icon.setVisibility(View.GONE);
                    viewHolder.xml_checklist_icon.setColorFilter(Color.parseColor(memoTColor));
                    viewHolder.xml_checklist_content.setTextColor(Color.parseColor(memoTColor));
                    viewHolder.xml_more_icon.setColorFilter(Color.parseColor(memoTColor));
                }

                viewHolder.xml_notification_icon.setColorFilter(Color.parseColor(color1));

                viewHolder.xml_first_linearlayout.setBackgroundResource(R.drawable.selector_common);
            }

            // Plain text is set first so any search highlighting below applies spans to this
            // item's text, not the recycled row's.
            viewHolder.xml_checklist_content.setText(item.get_check_content());

            String curDateTime = Common.getCurrentDateTime();
            // A null alarm becomes a fixed old timestamp so the numeric comparison below hides the
            // icon; both strings are digit strings of the same layout, so comparing them as longs
            // orders them in time.
            String notifyDateTime = item.get_alarm_dtm() == null ? "20010101010100" : item.get_alarm_dtm();

            // Set alarm Icon
            if(Long.parseLong(curDateTime) < Long.parseLong(notifyDateTime))
                viewHolder.xml_notification_icon_layout.setVisibility(View.VISIBLE);
            else
                viewHolder.xml_notification_icon_layout.setVisibility(View.GONE);

            // The highlighted entry picks its text colour by case: color0 "Dark" with color1
            // "#424242" gives memoDarkTColor; a light theme with color1 "#FFFFFF" gives
            // memoTColor; any other pairing, such as "Dark" with "#FFFFFF", uses color1 itself.
            // Its alarm icon is hidden even when an alarm is pending.
            if(checklist_reg_sqno == item.get_reg_sqno())
            {
                if((color0.equals("Dark"))
                && (color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123")))
                {
                    viewHolder.xml_checklist_content.setTextColor(Color.parseColor(memoDarkTColor));
                    viewHolder.xml_notification_icon.setColorFilter(Color.parseColor(memoDarkTColor));
                }
                else if((!color0.equals("Dark"))
                && (color1.equals("#FFFFFF") || color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123")))
                {
                    viewHolder.xml_checklist_content.setTextColor(Color.parseColor(memoTColor));
                    viewHolder.xml_notification_icon.setColorFilter(Color.parseColor(memoTColor));
                }
                else
                {
                    viewHolder.xml_checklist_content.setTextColor(Color.parseColor(color1));
                    viewHolder.xml_notification_icon.setColorFilter(Color.parseColor(color1));
                }

                viewHolder.xml_checklist_content.setTypeface(null, Typeface.BOLD);
                viewHolder.xml_notification_icon_layout.setVisibility(View.GONE);
            }
            else
            {
                // Non-highlighted rows reset only the icon tint and the typeface; the text colour
                // set in the checked/unchecked block above is kept.
                if((color0.equals("Dark"))
                && (color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123")))
                    viewHolder.xml_notification_icon.setColorFilter(Color.parseColor(memoDarkTColor));
                else if((!color0.equals("Dark"))
                && (color1.equals("#FFFFFF") || color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123")))
                    viewHolder.xml_notification_icon.setColorFilter(Color.parseColor(memoTColor));
                else
                    viewHolder.xml_notification_icon.setColorFilter(Color.parseColor(color1));

                viewHolder.xml_checklist_content.setTypeface(null, Typeface.NORMAL);
            }

            // Requires a non-null search word; addItem stores "", so items without a search skip
            // highlighting.
            if (!item.get_search_word().isEmpty()) // 검색어가 없으면 색 바꾸는 작업을 스킵하도록 처리
                setHighLightedText(viewHolder.xml_checklist_content, item.get_search_word());
        }
    }

    // getItemCount() 전체 데이터 개수 리턴
    @Override public int getItemCount()
    {
        // Always at least 1, so an empty list still shows the footer.
        return arrayList.size() + 1;  // ListView get count + Footer(1)
    }

    // 드래그 앤 드롭 이벤트
    @Override public void onItemMove(int fromPosition, int toPosition)
    {
        // Dropping onto the footer slot is clamped to the last real entry so the footer stays
        // last.
        if(toPosition == arrayList.size()) {
            toPosition = toPosition - 1;
        }

        // Adjacent swaps slide the moved item one step at a time; moving 0 to 3 swaps (0,1),
        // (1,2), (2,3), leaving the original item at 3 and items 1 to 3 shifted up by one. Only
        // the in-memory order changes here.
        if (fromPosition < toPosition)
        {
            for (int i = fromPosition; i < toPosition; i++)
            {
                Collections.swap(arrayList, i, i + 1);
            }
        }
        else
        {
            for (int i = fromPosition; i > toPosition; i--)
            {
                Collections.swap(arrayList, i, i - 1);
            }
        }
        // Uses the clamped target so the animation matches the list.
        notifyItemMoved(fromPosition, toPosition);
    }
    @Override public void onItemDismiss(int position) {

    }
    @Override public int getItemViewType(int position)
    {
        // The single position past the last entry is the footer.
        if(position == arrayList.size()) return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    // 커스텀 뷰홀더
    protected class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout xml_first_linearlayout;
        TextView xml_checklist_content;

        LinearLayout xml_more_icon_layout;
        ImageView xml_more_icon;

        LinearLayout xml_notification_icon_layout;
        ImageView xml_notification_icon;

        LinearLayout xml_checkBox_layout;
        ImageView xml_checklist_icon;

        /**
         * Runs once per created holder, so the font size and click listeners below are attached
         * once and reused for every item the holder later shows.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);

            xml_first_linearlayout = itemView.findViewById(R.id.xml_first_linearlayout);
            xml_checklist_content = itemView.findViewById(R.id.xml_checklist_content);

            xml_more_icon_layout = itemView.findViewById(R.id.xml_more_icon_layout);
            xml_more_icon = itemView.findViewById(R.id.xml_more_icon);

            xml_notification_icon_layout = itemView.findViewById(R.id.xml_notification_icon_layout);
            xml_notification_icon = itemView.findViewById(R.id.xml_notification_icon);

            xml_checkBox_layout = itemView.findViewById(R.id.xml_checkBox_layout);
            xml_checklist_icon = itemView.findViewById(R.id.xml_checklist_icon);

            // Sizes are in sp, so they scale with the system font setting.
            if(settingFontSize.equals("0"))
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            else if(settingFontSize.equals("1"))
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            else if(settingFontSize.equals("2"))
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

            // 현재 position 아이템 클릭
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // NO_POSITION is returned while the holder is not bound to a current adapter
                    // position, such as during removal; the tap is ignored then.
                    int pos = getAdapterPosition();

                    if (pos != RecyclerView.NO_POSITION)
                    {
                        TdsChecklist item = arrayList.get(pos);

                        // Toggles only from "N" to "Y"; any other stored value, "Y" included,
                        // becomes "N".
                        String yn = item.get_check_yn().equals("N") ? "Y" : "N";

                        DBHelper helper = new DBHelper(context);
                        SQLiteDatabase db = helper.getWritableDatabase();

                        // The entry row is updated before getChecklistContent runs so that its
                        // query already sees the new state when recomputing the summary and
                        // checkAllYn.
                        db.execSQL("UPDATE TB_CHECK_LST "
                                + "  SET CHECK_YN = ? "
                                + "WHERE REG_SQNO = " + item.get_reg_sqno(),
                                new String[]{yn});

                        // Must run before the TB_NOTE_DTL update because it sets checkAllYn, which
                        // that update writes.
                        String check_list = getChecklistContent();

                        db.execSQL("UPDATE TB_NOTE_DTL "
                                + "  SET NOTE_CONTENT = ? "
                                + "    , CHLST_COMPLETE_YN = ? "
                                + "WHERE REG_SQNO = " + note_reg_sqno,
                                new String[]{check_list, checkAllYn});

                        db.close(); //디비 사용 끝나면 꼭 닫아주기

                        // Runs after db is closed; it opens its own connection and reads the
                        // counts that now include this toggle.
                        getCheckRate();

                        // 스크롤 현재 위치저장 -> 리스트 갱신 -> 저장했던 스크롤 위치로 복원
                        Parcelable recyclerViewState = ((NoteChecklistActivity)NoteChecklistActivity.mContext).xml_recyclerview.getLayoutManager().onSaveInstanceState();
                        ((NoteChecklistActivity) NoteChecklistActivity.mContext).initView();
                        ((NoteChecklistActivity) NoteChecklistActivity.mContext).setListviewData();
                        ((NoteChecklistActivity) NoteChecklistActivity.mContext).setCheckListviewData();
                        ((NoteChecklistActivity)NoteChecklistActivity.mContext).xml_recyclerview.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                    }
                }
            });

            xml_notification_icon_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // The dialog's listener edits this holder's views directly instead of
                    // rebinding, so the row changes without reloading the list.
                    int pos = getAdapterPosition();

                    TdsChecklist item = arrayList.get(pos);

                    // The "Y" argument and both ids are passed to the dialog, which reports back
                    // through the listener below.
                    noteChecklistNotificationDialog = new NoteChecklistNotificationDialog(context, color0, color1, note_reg_sqno, item.get_reg_sqno(), "Y", new NoteChecklistNotificationDialog.NoteChecklistNotificationDialogListener()
                    {
                        @Override public void noteChecklistNotificationDialogEvent(String alarm_set_yn, String alarm_dtm)
                        {
                            // 해당 체크리스트 알림 등록&변경
                            if(alarm_set_yn.equals("Y"))
                            {
                                xml_notification_icon_layout.setVisibility(View.VISIBLE);
                                xml_notification_icon.setColorFilter(Color.parseColor(color1));
                            }
                            // 알림 삭제
                            else if(alarm_set_yn.equals("D"))
                            {
                                xml_notification_icon_layout.setVisibility(View.GONE);
                                // The in-memory alarm is reset to the same old timestamp used for
                                // nulls, so later binds of this item also hide the icon.
                                item.set_alarm_dtm("20010101010100");

                                // The row is restyled to the unhighlighted look, choosing colours
                                // the same way onBindViewHolder does for checked and unchecked
                                // entries.
                                xml_checklist_content.setTypeface(null, Typeface.NORMAL);

                                if(color0.equals("Dark"))
                                {
                                    if(item.get_check_yn().equals("Y"))
                                    {
                                        xml_checklist_icon.setColorFilter(Color.parseColor("#949494"));
                                        xml_checklist_content.setTextColor(Color.parseColor("#949494"));
                                    }
                                    else
                                    {
                                        xml_checklist_icon.setColorFilter(Color.parseColor(memoDarkTColor));
                                        xml_checklist_content.setTextColor(Color.parseColor(memoDarkTColor));
                                    }
                                }
                                else
                                {
                                    if(item.get_check_yn().equals("Y"))
                                    {
                                        xml_checklist_icon.setColorFilter(Color.parseColor("#C3C3C3"));
                                        xml_checklist_content.setTextColor(Color.parseColor("#C3C3C3"));
                                    }
                                    else
                                    {
                                        xml_checklist_icon.setColorFilter(Color.parseColor(memoTColor));
                                        xml_checklist_content.setTextColor(Color.parseColor(memoTColor));
                                    }
                                }
                            }

                        }
                    });

                    noteChecklistNotificationDialog.show();
                }
            });

            xml_more_icon_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    int pos = getAdapterPosition();

                    TdsChecklist item = arrayList.get(pos);
                    String curDateTime = Common.getCurrentDateTime();
                    String notifyDateTime = item.get_alarm_dtm() == null ? "20010101010100" : item.get_alarm_dtm();
                    // "N" when a future alarm exists and "Y" otherwise; with a null alarm the
                    // fallback timestamp is in the past, so the value is "Y".
                    String noticeYN = Long.parseLong(curDateTime) < Long.parseLong(notifyDateTime) ? "N" : "Y";

                    noteChecklistDialog = new NoteChecklistDialog(context, color0, color1, noticeYN, item.get_check_content(), new NoteChecklistDialog.NoteChecklistDialogListener()
                    {
                        @Override public void noteChecklistDialogEvent(int choice_no)
                        {
                            // 수정
                            if(choice_no == 1)
                            {
                                // Builds the edit dialog at run time: a LinearLayout holding one
                                // EditText with margins of 40 on three sides and 10 at the bottom.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);		// Alert 생성
                                LinearLayout layout = new LinearLayout(context);

                                EditText xml_checklist_content_edit = new EditText(context);
                                // Caps the visible height at four lines; longer text scrolls
                                // inside the field.
                                xml_checklist_content_edit.setMaxLines(4);

                                xml_checklist_content_edit.setFocusableInTouchMode(true);

                                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                llParams.setMargins(40, 40, 40, 10);
                                layout.addView(xml_checklist_content_edit, llParams);

                                builder.setView(layout);		            // 위에 Linear Layout을 다이얼로그에 집어넣는다

                                xml_checklist_content_edit.requestFocus();

                                // Forces the soft keyboard to show so the user can type as soon as
                                // the dialog opens.
                                toggleKeyboardDialog(xml_checklist_content_edit);
                                // Prefilled from the row's TextView; toString drops any highlight
                                // spans, so the text equals the shown content, and the cursor is
                                // moved to the end.
                                xml_checklist_content_edit.setText(xml_checklist_content.getText().toString());
                                xml_checklist_content_edit.setSelection(xml_checklist_content_edit.length());

                                builder.setPositiveButton(context.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        String v_checklist = xml_checklist_content_edit.getText().toString();

                                        // An empty entry writes nothing; an AlertDialog button
                                        // closes the dialog after its handler, so the edit is
                                        // simply discarded.
                                        if(v_checklist.isEmpty())
                                        {
                                            return;
                                        }
                                        else
                                        {
                                            DBHelper helper = new DBHelper(context);
                                            SQLiteDatabase db = helper.getWritableDatabase();

                                            // Content and UPD_DTM are written before the summary
                                            // is rebuilt, so the note's NOTE_CONTENT reflects the
                                            // new text.
                                            db.execSQL("UPDATE TB_CHECK_LST "
                                                    + "  SET CHECK_CONTENT = ? "
                                                    + "    , UPD_DTM = ? "
                                                    + "WHERE REG_SQNO = " + item.get_reg_sqno(),
                                                    new String[]{v_checklist, Common.getCurrentDateTime()});

                                            String check_list = getChecklistContent();

                                            // UPD_DTM and USE_DTM both take the current time;
                                            // getCurrentDateTime is called separately for each.
                                            db.execSQL("UPDATE TB_NOTE_DTL "
                                                            + "  SET NOTE_CONTENT = ? "
                                                            + "    , CHLST_COMPLETE_YN = ? "
                                                            + "    , UPD_DTM = ? "
                                                            + "    , USE_DTM = ? "
                                                            + "WHERE REG_SQNO = " + note_reg_sqno,
                                                    new String[]{check_list, checkAllYn, Common.getCurrentDateTime(), Common.getCurrentDateTime()});
                                            db.close(); //디비 사용 끝나면 꼭 닫아주기

                                            getCheckRate();

                                            // Updates the list item and the visible row in place
                                            // so no reload is needed; pos is the position captured
                                            // when the menu was opened.
                                            arrayList.get(pos).set_check_content(v_checklist);
                                            xml_checklist_content.setText(v_checklist);
                                            dialog.dismiss();
                                        }
                                    }
                                });

                                builder.setNegativeButton(context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();     //닫기
                                    }
                                });

                                builder.setTitle(context.getString(R.string.note_checklist_edit_item));
                                AlertDialog alertDialog = builder.create();

                                alertDialog.show();
                            }
                            // 삭제
                            else if(choice_no == 2)
                            {
                                // The entry is deleted before the summary is rebuilt, so it drops
                                // out of NOTE_CONTENT and out of the all-checked check.
                                DBHelper helper = new DBHelper(context);
                                SQLiteDatabase db = helper.getWritableDatabase();

                                db.execSQL("DELETE FROM TB_CHECK_LST "
                                                + "WHERE REG_SQNO = " + item.get_reg_sqno());

                                String check_list = getChecklistContent();

                                db.execSQL("UPDATE TB_NOTE_DTL "
                                                + "  SET NOTE_CONTENT = ? "
                                                + "    , CHLST_COMPLETE_YN = ? "
                                                + "    , UPD_DTM = ? "
                                                + "    , USE_DTM = ? "
                                                + "WHERE REG_SQNO = " + note_reg_sqno,
                                        new String[]{check_list, checkAllYn, Common.getCurrentDateTime(), Common.getCurrentDateTime()});

                                db.close(); //디비 사용 끝나면 꼭 닫아주기

                                // Counters are refreshed before the activity reloads its lists
                                // through initView, setListviewData and setCheckListviewData;
                                // unlike the toggle path, the scroll position is not saved around
                                // this reload.
                                getCheckRate();

                                ((NoteChecklistActivity) NoteChecklistActivity.mContext).initView();
                                ((NoteChecklistActivity) NoteChecklistActivity.mContext).setListviewData();
                                ((NoteChecklistActivity) NoteChecklistActivity.mContext).setCheckListviewData();
                            }
                            // 알림 설정
                            else if(choice_no == 3)
                            {
                                DBHelper helper = new DBHelper(context);
                                SQLiteDatabase db = helper.getWritableDatabase();

                                // Joins the note and this entry; a note with an empty title uses
                                // the first 20 characters of its content as the title for the
                                // notification.
                                Cursor cursor = db.rawQuery("SELECT CASE WHEN A.NOTE_TITLE = '' THEN SUBSTR(A.NOTE_CONTENT, 1, 20) ELSE A.NOTE_TITLE END AS NOTE_TITLE "
                                        + "     , B.CHECK_CONTENT "
                                        + "  FROM TB_NOTE_DTL A "
                                        + "     , TB_CHECK_LST B "
                                        + " WHERE A.REG_SQNO = B.NOTE_REG_SQNO "
                                        + "   AND A.REG_SQNO = " + note_reg_sqno
                                        + "   AND B.REG_SQNO = " + item.get_reg_sqno(), null);

                                // Assumes the join returns a row; getString reads from whatever
                                // row the cursor is on.
                                cursor.moveToFirst();

                                String v_note_title = cursor.getString(0);
                                String v_checklist_content = cursor.getString(1);

                                cursor.close();
                                db.close();

                                Calendar cal = Calendar.getInstance();
                                // Only year, month and day are read from this date, so the fixed
                                // time part does not matter; the picker opens on today.
                                Date today = Common.getDateFromString2(Common.getCurrentDate() + "010100"); // to get today date

                                cal.setTime(today);

                                int year = cal.get(Calendar.YEAR);
                                int month = cal.get(Calendar.MONTH);
                                int day = cal.get(Calendar.DAY_OF_MONTH);

                                DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener()
                                {
                                    @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                                    {
                                        // DatePicker months are zero-based, so month 0 and day 5
                                        // become "01" and "05", appended to the four-digit year.
                                        choiceDate = Integer.toString(year) + String.format("%02d", (month+1)) + String.format("%02d", dayOfMonth);

                                        Calendar cal = Calendar.getInstance();
                                        // The time picker opens on the current hour and minute.
                                        Date today = Common.getDateFromString2(Common.getCurrentDate() + Common.getCurrentTime2() + "00"); // to get today date

                                        cal.setTime(today);

                                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                                        int minute = cal.get(Calendar.MINUTE);

                                        TimePickerDialog timePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener()
                                        {
                                            @Override public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                                            {
                                                // Hour and minute are zero-padded, so date + time +
                                                // "00" gives the same fixed-width digit layout as
                                                // getCurrentDateTime.
                                                choiceTime = String.format("%02d", hourOfDay) + String.format("%02d", minute);

                                                String curDateTime = Common.getCurrentDateTime();

                                                // 지난 시간에는 알림을 등록하지 않음
                                                if(Long.parseLong(curDateTime) > Long.parseLong(choiceDate + choiceTime + "00"))
                                                {
                                                    // A chosen time earlier than now is rejected with a
                                                    // toast and nothing is scheduled; a time equal to
                                                    // now passes because the check is strictly greater.
                                                    showToast(context.getString(R.string.note_notification_register_future));
                                                    return;
                                                }

                                                // The request code is derived from the entry id, so
                                                // entry 12 always uses 500000012 and rescheduling it
                                                // replaces its existing PendingIntent.
                                                noteChecklistNotificationRegister(item.get_reg_sqno() + 500000000, note_reg_sqno, item.get_reg_sqno(), v_note_title, v_checklist_content);

                                                DBHelper helper_dtl = new DBHelper(context);
                                                SQLiteDatabase db_dtl = helper_dtl.getWritableDatabase();

                                                // Stored in ALARM_DTM so later binds show the alarm
                                                // icon for this entry.
                                                db_dtl.execSQL("UPDATE TB_CHECK_LST "
                                                                + "  SET ALARM_DTM = ? "
                                                                + "WHERE REG_SQNO = " + item.get_reg_sqno()
                                                                + "   AND NOTE_REG_SQNO = " + note_reg_sqno,
                                                        new String[]{choiceDate + choiceTime + "00"});

                                                db_dtl.close();    //디비 사용 끝나면 꼭 닫아주기

                                                xml_notification_icon_layout.setVisibility(View.VISIBLE);
                                                xml_notification_icon.setColorFilter(Color.parseColor(color1));

                                                // Keeps the in-memory item in step with the stored
                                                // alarm time.
                                                item.set_alarm_dtm(choiceDate + choiceTime + "00");
                                            }
                                        }, hour, minute, false);

                                        timePicker.show();
                                    }
                                }, year, month,day);

                                dialog.show();
                            }
                            // copy check list item
                            else if(choice_no == 4)
                            {
                                // Copies the stored content, not the row's displayed text, to the
                                // clipboard with an empty label.
                                String v_checklist_content = item.get_check_content();
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("", v_checklist_content);
                                clipboard.setPrimaryClip(clip);
                            }
                        }
                    });

                    noteChecklistDialog.show();
                }
            });
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The footer holds no view references; its layout is set up in onCreateViewHolder.
         */
        public FooterViewHolder(View FooterView)
        {
            super(FooterView);
        }
    }

    /**
     * Reads choiceDate and choiceTime, so both must be set before calling; the ids and texts
     * travel as extras to NoteChecklistNotificationReceiver.
     */
    public void noteChecklistNotificationRegister(int pending_intent_sqno, int note_sq, int checklist_sq, String v_title, String v_content)
    {
        // 1. 알람 Intent 생성
        Intent notificationIntent = new Intent(context, NoteChecklistNotificationReceiver.class);
        notificationIntent.putExtra("pendingIntentId", pending_intent_sqno);
        notificationIntent.putExtra("notificationId", note_sq);
        notificationIntent.putExtra("notificationChecklistId", checklist_sq);
        notificationIntent.putExtra("notificationTitle", v_title);
        notificationIntent.putExtra("notificationContext", v_content);

        PendingIntent pendingIntent;

        // From Android S onward a PendingIntent must declare its mutability; FLAG_UPDATE_CURRENT
        // makes a reused request code take the newest extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            pendingIntent = PendingIntent.getBroadcast(context, pending_intent_sqno, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else
        {
            pendingIntent = PendingIntent.getBroadcast(context, pending_intent_sqno, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // 2. 알람발생 시간을 설정
        Calendar cal = Calendar.getInstance();

        // The alarm fires at the parsed date and time via setAlarmClock, which also passes the
        // same PendingIntent as the alarm's show intent.
        cal.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));

        // 3. 설정 시간에 따른 알람발생 구간 기입 및 해당 이벤트 설정
        AlarmManager alarmManager_detail = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // 지정된 시간에 알람 실행
        alarmManager_detail.setAlarmClock(new AlarmManager.AlarmClockInfo(cal.getTimeInMillis(), pendingIntent), pendingIntent);
    }

    /**
     * Counts checked and total entries for the note in one query and pushes the result into the
     * activity's counter views and all-checked toggle.
     */
    public void getCheckRate()
    {
        DBHelper helper = new DBHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT SUM(CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT "
                + "     , COUNT(*) AS ALL_CNT "
                + "  FROM TB_CHECK_LST A "
                + "WHERE A.NOTE_REG_SQNO = " + note_reg_sqno, null);

        int checked = 0;
        int allCount = 0;

        double percent = 0;

        String msg = "";

        cursor.moveToFirst();

        checked = cursor.getInt(0);
        allCount = cursor.getInt(1);

        cursor.close();
        db.close();    //디비 사용 끝나면 꼭 닫아주기

        // With no entries the division is skipped and the rate shows "0%".
        if(allCount == 0)
            msg = "0%";
        else
        {
            // Example: 2 checked of 3 gives 66.67, which "%.0f" rounds to "67", shown as "2/3" and
            // "(67%)".
            percent = ((double)checked / (double)allCount) * 100;
            msg = String.format("%.0f", percent) + "%";
        }

        mCallback.xml_basym_memo_cnt.setText(checked + "/" + allCount);
        mCallback.xml_basym_memo_cnt_percent.setText("(" + msg + ")");

        // Equal counts, such as 3 of 3, switch the activity to its checked-box view and set
        // xmlCheckAllYn to "Y"; otherwise the unchecked box is shown.
        if(checked == allCount)
        {
            mCallback.xmlCheckAllYn = "Y";
            mCallback.xml_checkbox.setVisibility(View.GONE);
            mCallback.xml_checkbox_checked.setVisibility(View.VISIBLE);
        }
        else
        {
            mCallback.xmlCheckAllYn = "N";
            mCallback.xml_checkbox.setVisibility(View.VISIBLE);
            mCallback.xml_checkbox_checked.setVisibility(View.GONE);
        }
    }

    /**
     * Appends without notifying the RecyclerView, so callers must call a notify method after
     * adding; the search word starts empty so binding skips highlighting.
     */
    public void addItem(int v_reg_sqno, int note_reg_sqno, int sort_sq, String checklist_content, String check_yn, String upd_dtm, String alarm_dtm)
    {
        TdsChecklist item = new TdsChecklist();

        item.set_reg_sqno(v_reg_sqno);
        item.set_note_reg_sqno(note_reg_sqno);
        item.set_sort_sq(sort_sq);
        item.set_check_content(checklist_content);
        item.set_check_yn(check_yn);
        item.set_search_word("");
        item.set_upd_dtm(upd_dtm);
        item.set_alarm_dtm(alarm_dtm);

        arrayList.add(item);
    }

    /**
     * Entries are ordered by SORT_SQ, then newest UPD_DTM first, and joined with "· ": "A" and "B"
     * give "A · B ", each entry followed by a space.
     */
    public String getChecklistContent()
    {
        String checklist = "";

        DBHelper helper = new DBHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT A.CHECK_CONTENT "
                + "     , CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END AS CHECK_CNT "
                + "  FROM TB_CHECK_LST A "
                + "WHERE A.NOTE_REG_SQNO = " + note_reg_sqno
                + " ORDER BY A.SORT_SQ, A.UPD_DTM DESC", null);

        int cnt = 0;
        int chkCnt = 0;

        // checkAllYn is re-evaluated after each row, so its final value compares all checked rows
        // with all rows; with no rows the loop never runs, "" is returned and checkAllYn keeps its
        // previous value.
        while(cursor.moveToNext())
        {
            String content = cursor.getString(0);

            checklist += (cnt == 0 ? "" : "· ") + content + " ";
            chkCnt += cursor.getInt(1);

            cnt++;

            if(chkCnt == cnt)
                checkAllYn = "Y";
            else
                checkAllYn = "N";
        }

        cursor.close();
        db.close();    //디비 사용 끝나면 꼭 닫아주기

        return checklist;
    }

    /**
     * Index follows adapter positions, so the footer position (equal to the list size) is out of
     * range.
     */
    public TdsChecklist getItem(int index)
    {
        return arrayList.get(index);
    }

    private void showToast(String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard(View view) 
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    
    public void showKeyboard(View view)
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Uses SHOW_FORCED, so the keyboard stays up until hidden explicitly; the view argument is not
     * read.
     */
    public void toggleKeyboardDialog(View view)
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Marks every occurrence, case-sensitive, with a background span; the search resumes one
     * character after each match, so overlapping hits are found, e.g. "aa" in "aaa" marks 0–2 and
     * 1–3.
     */
    public void setHighLightedText(TextView tv, String textToHighlight)
    {
        String tvt = tv.getText().toString();
        int ofe = tvt.indexOf(textToHighlight, 0);
        // Spans are added to a copy of the current text, which is set back on the TextView after
        // each match.
        Spannable wordToSpan = new SpannableString(tv.getText());

        for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1)
        {
            ofe = tvt.indexOf(textToHighlight, ofs);

            if (ofe == -1)
                break;
            else
            {
                wordToSpan.setSpan(
                        new BackgroundColorSpan(0xFFF1B55E),
                        ofe, ofe + textToHighlight.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * Returns the adapter's own list, so changes a caller makes to it change what the adapter
     * shows.
     */
    public ArrayList<TdsChecklist> getArrayList()
    {
        return arrayList;
    }
}
