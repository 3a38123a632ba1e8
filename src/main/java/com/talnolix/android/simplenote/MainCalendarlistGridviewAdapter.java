/*
 * A calendar month grid adapter: each TdsDay in the list becomes one fixed-height cell in a
 * seven-column GridView, showing the day number and memo count. Cell widths come from the screen
 * width split into seven columns, with the last column taking the leftover pixels. Text and
 * background colours depend on the theme string, whether the day is in the displayed month, and
 * its column's weekday relative to startDow. Today's date and the date held in whereBasDt are then
 * highlighted, in that order, so a later rule overrides an earlier one.
 */
package com.talnolix.android.simplenote;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class MainCalendarlistGridviewAdapter extends BaseAdapter {

    //Data
    Context context;
    /**
     * Entries may be null; a null entry is drawn as an empty cell with the layout's defaults.
     */
    ArrayList<TdsDay> arrayList;
    LayoutInflater layoutInflater;
    /**
     * Layout inflated for every cell; it must contain the four ids looked up in getView.
     */
    int xml_layout_resourceId;
    int grid_height;
    /**
     * color0 "Dark" selects the dark theme; color1 is a "#RRGGBB" accent used for the selected
     * day's background.
     */
    String color0, color1;
    /**
     * Compared as yyyyMM in characters 0-5 and day in 6-7, so it needs at least eight characters
     * or substring throws.
     */
    String whereBasDt;
    /**
     * Calendar weekday constant the grid's first column starts on; only SUNDAY, MONDAY and
     * SATURDAY are handled.
     */
    int startDow;

    //Constructor
    public MainCalendarlistGridviewAdapter(Context context, int xml_layout_resourceId, ArrayList<TdsDay> arrayList, String p_color0, String p_color1, String p_whereBasDt, int p_startDow) {
        this.context = context;
        this.xml_layout_resourceId = xml_layout_resourceId;
        this.arrayList = arrayList;
        color0 = p_color0;
        color1 = p_color1;
        whereBasDt = p_whereBasDt;
        startDow = p_startDow;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 40 dp converted to pixels and truncated; at density 2.625 this is 105 px.
        grid_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
    }

    @Override
    //항목 ID는 항상 0을 반환한다
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    //어댑터 항목 가져오기
    public View getView(int position, View convertView, ViewGroup parent) {
        TdsDay tds_day = arrayList.get(position);

        // Inflating with a null parent drops the root's XML layout params, so the size is set
        // explicitly below.
        View viewLayout = layoutInflater.inflate(xml_layout_resourceId, null);

        //주의 마지막 칸은 나머지 너비까지 차지
        if(position % 7 == 6) {
            // Example: 1080 px wide gives 154 px columns with 2 px left over, so the seventh
            // column is 156 px and the row fills the screen.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(getCellWidthPx() + getRestCellWidthPx(), grid_height);
            viewLayout.setLayoutParams(params);
        } else {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(getCellWidthPx(), grid_height);
            viewLayout.setLayoutParams(params);
        }
        RelativeLayout gv_layout_background         = viewLayout.findViewById(R.id.xml_day_background);
        LinearLayout gv_layout_memo                 = viewLayout.findViewById(R.id.xml_day_layout);
        TextView gv_txt_day                         = viewLayout.findViewById(R.id.xml_day);
        TextView gv_txt_memo_cnt                    = viewLayout.findViewById(R.id.xml_memo_cnt);

        //gridview
        if(tds_day != null) {
            gv_txt_day.setText(tds_day.get_day());

            // A zero count hides the badge rather than showing "0".
            if(tds_day.get_memo_cnt() == 0) {
                gv_txt_memo_cnt.setVisibility(View.GONE);
            } else {
                gv_txt_memo_cnt.setText(Integer.toString(tds_day.get_memo_cnt()));
            }

            // dow % 7 becomes 0 on Sunday columns and 6 on Saturday columns: with a MONDAY start,
            // position 5 gives 6 (Saturday) and position 6 gives 7 % 7 = 0 (Sunday); with
            // SATURDAY, position 0 gives 6. Other startDow values leave dow at 1, so no weekend
            // colouring.
            int dow = 1;
            if(startDow == Calendar.SUNDAY) {
                dow = position + 0;
            } else if(startDow == Calendar.MONDAY) {
                dow = position + 1;
            } else if(startDow == Calendar.SATURDAY) {
                dow = position + 6;
            }
            if(color0.equals("Dark")){
                gv_layout_background.setBackgroundResource(R.drawable.calendar2_gridview_dark);
            }else{
                gv_layout_background.setBackgroundResource(R.drawable.calendar2_gridview_white);
            }

            if(color0.equals("Dark")){
                if(tds_day.get_in_month() == true) {
                    switch(dow % 7) {
                        case 0: //SUN
                            gv_txt_day.setTextColor(Color.parseColor("#EA4335"));
                            break;
                        case 6: //SAT
                            gv_txt_day.setTextColor(Color.parseColor("#4285F4"));
                            break;
                        default:
                            gv_txt_day.setTextColor(Color.parseColor(Common.memoDarkTColor));
                            break;
                    }
                    gv_txt_memo_cnt.setTextColor(Color.parseColor("#BDBDBD"));
                } else {
                    // Days outside the displayed month are drawn in the background colour.
                    gv_txt_day.setTextColor(Color.parseColor(Common.memoDarkBColor));
                    gv_txt_memo_cnt.setTextColor(Color.parseColor(Common.memoDarkBColor));
                }
            }else{
                if(tds_day.get_in_month() == true) {
                    switch(dow % 7) {
                        case 0: //SUN
                            gv_txt_day.setTextColor(Color.parseColor("#EA4335"));
                            break;
                        case 6: //SAT
                            gv_txt_day.setTextColor(Color.parseColor("#4285F4"));
                            break;
                        default:
                            gv_txt_day.setTextColor(Color.parseColor(Common.memoTColor));
                            break;
                    }
                    gv_txt_memo_cnt.setTextColor(Color.parseColor("#6E6E6E"));
                } else {
                    gv_txt_day.setTextColor(Color.parseColor(Common.memoBColor));
                    gv_txt_memo_cnt.setTextColor(Color.parseColor(Common.memoBColor));
                }
            }

            //오늘 날짜 강조
            String dd = String.format("%02d", Integer.parseInt(tds_day.get_day()));
            // The day is zero-padded ("5" becomes "05") to match the date string's digits; get_day
            // must be numeric or parseInt throws. This runs after the weekday colours, so green
            // wins.
            if(tds_day.get_year_month().equals(Common.getCurrentDate().substring(0, 6)) && dd.equals(Common.getCurrentDate().substring(6,8))) {
                gv_txt_day.setTextColor(Color.parseColor("#04B404"));
            }

            String ddClicked = String.format("%02d", Integer.parseInt(tds_day.get_day()));

            // The "00010101" value never highlights a cell. This step runs last, so white text
            // overrides the today green.
            if(tds_day.get_year_month().equals(whereBasDt.substring(0, 6)) && ddClicked.equals(whereBasDt.substring(6,8)) && !whereBasDt.equals("00010101")) {
               if(color0.equals("Dark")){
                    gv_layout_memo.setBackgroundColor(Color.parseColor(color1));
                    gv_txt_day.setTextColor(Color.parseColor("#FFFFFF"));
               }else{
                   // A white accent is swapped for the title bar colour, which keeps the white day
                   // text readable.
                   if(color1.equals("#FFFFFF")){
                       gv_layout_memo.setBackgroundColor(Color.parseColor(Common.titleBarColor));
                   }else{
                       gv_layout_memo.setBackgroundColor(Color.parseColor(color1));
                   }
                   gv_txt_day.setTextColor(Color.parseColor("#FFFFFF"));
               }
            }
        }

        return viewLayout;
    }

    @Override
    //지정한 위치의 어댑터에 있는 데이터 얻기
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    //항목 개수 반환
    public int getCount() {
        return arrayList.size();
    }

    /**
     * Integer division; the remainder goes to the last column via getRestCellWidthPx.
     */
    private int getCellWidthPx() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        return metrics.widthPixels / 7;
    }

    //7칸으로 나누고 남은 너비
    private int getRestCellWidthPx() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // The pixels lost when the width is divided into seven, from 0 to 6.
        return metrics.widthPixels % 7;
    }

    /**
     * Returns the constant 150 regardless of the screen height read into cell_height.
     */
    private int getCellHeightDP()
    {
        int cell_height = 0;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        cell_height = metrics.heightPixels;


        return 150;
    }
}
