/*
 * Hosts the note list page of the main view pager by placing a MainListFragment into
 * R.id.xml_viewpager0_frame and passing outside calls through to it. The fragmentCreateDs flag
 * lets onCreateView add the child only on the first view creation, and changeViewpager0Fragment
 * swaps in a fresh child later. The remaining methods reach into the child's fields and widgets to
 * reload its data, change its category, and switch it between single selection ("S") and
 * multi-choice ("M") mode. For these calls to work, the child and its views must already exist.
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

public class MainViewpager0Fragment extends Fragment {
    View xml_rootview;
    MainListFragment mainListFragment;

    /**
     * Stays "Y" until the first child is added; after that, recreating this view leaves the child
     * already placed in the frame.
     */
    String fragmentCreateDs = "Y";
    int whereCategoryNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        xml_rootview = inflater.inflate(R.layout.main_viewpager0_fragment, container, false);

        if (fragmentCreateDs.equals("Y"))
            addViewpager0Fragment();

        return xml_rootview;
    }

    public void addViewpager0Fragment() {
        fragmentCreateDs = "N";

        FragmentManager fragmentManager = getFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        mainListFragment = new MainListFragment("0", 0);
        transaction.replace(R.id.xml_viewpager0_frame, mainListFragment);

        transaction.commit();
    }

    public void changeViewpager0Fragment() {
        // The current child's category number is copied here before that child is replaced by a
        // new MainListFragment built with the same fixed arguments as the first one.
        whereCategoryNo = mainListFragment.whereCategoryNo;

        FragmentManager fragmentManager = getFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        mainListFragment = new MainListFragment("0", 0);
        transaction.replace(R.id.xml_viewpager0_frame, mainListFragment);

        transaction.commit();
    }

    public void setListviewData() {
        mainListFragment.setListviewData();
    }

    /**
     * Points the child at another category, shows its name and reloads. It then clears the
     * select-all checkbox and shows the unchecked icon, so no select-all state carries over from
     * the previous category.
     */
    public void setListviewData2(int categoryNo, String categoryName) {
        mainListFragment.whereCategoryNo = categoryNo;
        mainListFragment.memoCategoryName = categoryName;
        mainListFragment.xml_category_name.setText(categoryName);
        mainListFragment.setListviewData();
        mainListFragment.xml_check_all.setChecked(false);
        mainListFragment.xml_checkbox.setVisibility(View.VISIBLE);
        mainListFragment.xml_checkbox_checked.setVisibility(View.GONE);
    }

    //멀티초이스에서 S 모드로
    public String setMultiChoiceClear() {
        // Returns the mode that was active before the call: "M" after leaving multi-choice, and
        // "S" when already in single mode or when any exception is thrown, such as while the child
        // or its views are not yet created.
        try {
            if (mainListFragment.choiceMode.equals("M")) {
                mainListFragment.choiceMode = "S";
                mainListFragment.choiceCnt = 0;

                //하단 메뉴 아이콘들 보이기
                mainListFragment.xml_select_category_layout.setVisibility(View.VISIBLE);
                mainListFragment.xml_multichoice_layout.setVisibility(View.GONE);

                mainListFragment.xml_insert_btn_layout.setVisibility(View.VISIBLE);

                // The list is reloaded before scrolling back to the child's saved
                // listviewPosition, so the selection applies to the rebuilt list.
                mainListFragment.setListviewData();

                mainListFragment.xml_listview.setSelection(mainListFragment.listviewPosition);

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
            // Returns "M" only when it has just switched from single mode; "S" means nothing
            // changed, either because the mode was not "S" or because an exception was thrown.
            if (mainListFragment.choiceMode.equals("S")) {
                //S(Select), M(Multi) 선택 모드 구분
                mainListFragment.choiceMode = "M";
                //초기에 선택된 개수는 0으로
                mainListFragment.choiceCnt = 0;

                //카테고리 선택 영역 숨기기
                mainListFragment.xml_select_category_layout.setVisibility(View.GONE);
                //하단 메뉴 아이콘들 보이기
                mainListFragment.xml_multichoice_layout.setVisibility(View.VISIBLE);
                //멀티초이스시 + 버튼 안보이게
                mainListFragment.xml_insert_btn_layout.setVisibility(View.GONE);

                // The counter reads as selected over total; for example, it shows "0/12" when the
                // category count view holds 12, since the count was just reset to zero.
                mainListFragment.xml_multichoice_cnt.setText(mainListFragment.choiceCnt + "/" + mainListFragment.xml_category_memo_cnt.getText().toString());

                //멀티초이스에서 색 동일하게 할려고
                if (mainListFragment.color0.equals("Dark")) {
                    // Colors the bar to match the child's theme: the dark palette for "Dark" and
                    // the light one otherwise.
                    mainListFragment.xml_multichoice_layout.setBackgroundColor(Color.parseColor("#424242"));
                    mainListFragment.xml_multichoice_cnt.setTextColor(Color.parseColor("#F2F2F2"));
                    mainListFragment.xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#F2F2F2"));
                    mainListFragment.xml_multichoice_share_icon.setColorFilter(Color.parseColor("#F2F2F2"));
                } else {
                    mainListFragment.xml_multichoice_layout.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    mainListFragment.xml_multichoice_cnt.setTextColor(Color.parseColor("#2A2A2A"));
                    mainListFragment.xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#424242"));
                    mainListFragment.xml_multichoice_share_icon.setColorFilter(Color.parseColor("#424242"));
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
