/*
 * Hosts the calendar page of the main view pager by placing a MainCalendarlistFragment for one
 * month into R.id.xml_viewpager1_frame and passing outside calls through to it. On the first view
 * creation it takes the current month from Common.getCurrentMonth and adds the child. The
 * fragmentCreateDs flag keeps later view creations from adding it again. The other methods reach
 * into the child's fields and widgets to move it to another month, reload it, and switch it
 * between single selection ("S") and multi-choice ("M") mode, so the child must already exist when
 * they are called.
 */
package com.talnolix.android.simplenote;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Calendar;
import java.util.Date;

public class MainViewpager1Fragment extends Fragment {
    View xml_rootview;
    MainCalendarlistFragment mainCalendarlistFragment;
    /**
     * Month the child is built for; it is set before the first add and copied back from the child
     * before each replacement.
     */
    String whereBasYm;
    String fragmentCreateDs = "Y";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        xml_rootview = inflater.inflate(R.layout.main_viewpager1_fragment, container, false);

        //처음 생성 시 현재 월 기준으로 Fragment 추가
        if (fragmentCreateDs.equals("Y")) {
            // whereBasYm must be set before addViewpager1Fragment runs, because that method builds
            // the child from it.
            whereBasYm = Common.getCurrentMonth();
            addViewpager1Fragment();
        }

        return xml_rootview;
    }

    public void addViewpager1Fragment() {
        fragmentCreateDs = "N";

        //Fragment 변경
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        mainCalendarlistFragment = new MainCalendarlistFragment("0", whereBasYm);
        transaction.replace(R.id.xml_viewpager1_frame, mainCalendarlistFragment);

        transaction.commit();
    }

    public void changeViewpager1Fragment() {
        // Reading the month from the current child first lets the replacement open on the month
        // last shown rather than on the current month.
        whereBasYm = mainCalendarlistFragment.whereBasYm;

        //Fragment 변경
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        mainCalendarlistFragment = new MainCalendarlistFragment("0", whereBasYm);
        transaction.replace(R.id.xml_viewpager1_frame, mainCalendarlistFragment);

        transaction.commit();
    }

    public void setListviewData() {
        mainCalendarlistFragment.setListviewData();
    }

    /**
     * Moves the existing child to another month in place instead of replacing it, then reloads and
     * clears any select-all state.
     */
    public void setListviewData(String basYm) {
        mainCalendarlistFragment.whereBasDt = "00010101";
        mainCalendarlistFragment.whereBasYm = basYm;

        //basYm 년월로 calendar 값 설정
        // 현재 날짜/시간 가져오기
        mainCalendarlistFragment.calendar = Calendar.getInstance();
        // 지정한 년월의 1일
        String basDt = basYm + "01";
        // A year-month string with "01" appended names the first day of that month, which
        // Common.getDateFromString parses; the child's fresh calendar is then set to that day.
        Date date = Common.getDateFromString(basDt);
        mainCalendarlistFragment.calendar.setTime(date);


        // The child's calendar is handed the new date before the list is reloaded.
        mainCalendarlistFragment.setCalendar(mainCalendarlistFragment.calendar);

        mainCalendarlistFragment.setListviewData();
        mainCalendarlistFragment.xml_check_all.setChecked(false);
        mainCalendarlistFragment.xml_checkbox.setVisibility(View.VISIBLE);
        mainCalendarlistFragment.xml_checkbox_checked.setVisibility(View.GONE);
    }

    //멀티초이스에서 S 모드로
    public String setMultiChoiceClear() {
        // Returns "M" after leaving multi-choice, and "S" when already in single mode or when any
        // exception, such as one from a child not yet created, is thrown.
        try {
            if (mainCalendarlistFragment.choiceMode.equals("M")) {
                mainCalendarlistFragment.choiceMode = "S";
                mainCalendarlistFragment.choiceCnt = 0;

                //하단 메뉴 아이콘들 보이기
                mainCalendarlistFragment.xml_select_basym_layout.setVisibility(View.VISIBLE);
                mainCalendarlistFragment.xml_multichoice_layout.setVisibility(View.GONE);

                mainCalendarlistFragment.xml_insert_btn_layout.setVisibility(View.VISIBLE);

                // Reloads before restoring the child's saved listviewPosition, so the selection
                // applies to the rebuilt list.
                mainCalendarlistFragment.setListviewData();

                mainCalendarlistFragment.xml_listview.setSelection(mainCalendarlistFragment.listviewPosition);

                return "M";
            } else {
                return "S";
            }
        } catch (Exception ex) {
            return "S";
        }
    }

    //멀티초이스로
    public String setMultiChoice() {
        //멀티 초이스 보이기
        try {
            // Returns "M" only on an actual switch from single mode; "S" means nothing changed,
            // either because the mode was not "S" or because an exception was thrown.
            if (mainCalendarlistFragment.choiceMode.equals("S")) {
                //S(Select), M(Multi) 선택 모드 구분
                mainCalendarlistFragment.choiceMode = "M";
                //초기에 선택된 개수는 0으로
                mainCalendarlistFragment.choiceCnt = 0;

                //년월 선택 영역 숨기기
                mainCalendarlistFragment.xml_select_basym_layout.setVisibility(View.GONE);
                //하단 메뉴 아이콘들 보이기
                mainCalendarlistFragment.xml_multichoice_layout.setVisibility(View.VISIBLE);
                //멀티초이스시 + 버튼 안보이게
                mainCalendarlistFragment.xml_insert_btn_layout.setVisibility(View.GONE);

                // Shows selected over total, for example "0/8" when the count view holds 8,
                // because the selection count was just reset to zero.
                mainCalendarlistFragment.xml_multichoice_cnt.setText(mainCalendarlistFragment.choiceCnt + "/" + mainCalendarlistFragment.xml_category_memo_cnt.getText().toString());

                //멀티초이스에서 색 동일하게 할려고
                if (mainCalendarlistFragment.color0.equals("Dark")) {
                    // Uses the dark bar colors when the child's theme is "Dark" and the light ones
                    // otherwise.
                    mainCalendarlistFragment.xml_multichoice_layout.setBackgroundColor(Color.parseColor("#424242"));
                    mainCalendarlistFragment.xml_multichoice_cnt.setTextColor(Color.parseColor("#F2F2F2"));
                    mainCalendarlistFragment.xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#F2F2F2"));
                    mainCalendarlistFragment.xml_multichoice_share_icon.setColorFilter(Color.parseColor("#F2F2F2"));
                } else {
                    mainCalendarlistFragment.xml_multichoice_layout.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    mainCalendarlistFragment.xml_multichoice_cnt.setTextColor(Color.parseColor("#2A2A2A"));
                    mainCalendarlistFragment.xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#424242"));
                    mainCalendarlistFragment.xml_multichoice_share_icon.setColorFilter(Color.parseColor("#424242"));
                }

                return "M";
            } else {
                return "S";
            }
        } catch (Exception ex) {
            return "S";
        }
    }

    private void showToast(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }
}
