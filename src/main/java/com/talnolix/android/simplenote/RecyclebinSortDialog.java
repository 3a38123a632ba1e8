/*
 * Lets the user pick the recycle bin sort order with radio buttons and reports the pick as a
 * number through RecyclebinSortDialogListener. The constructor keeps the current order code and
 * screen index; onCreate inflates the layout, chooses one button's label by screen, preselects the
 * current order, and only then attaches the change listener. Picking a mapped button sends its
 * code to the listener and closes the dialog.
 */
package com.talnolix.android.simplenote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class RecyclebinSortDialog extends Dialog {

    Context context;

    // xml 파일에서 가져오는 변수들
    LinearLayout xml_list_layout;
    RadioGroup xml_radioGroup_layout;
    RadioButton xml_radioButton_modification;
    RadioButton xml_radioButton_delete_date;
    RadioButton xml_radioButton_title;
    RadioButton xml_radioButton_category_title;

    LinearLayout xml_first_linearlayout;

    // 기타 변수들
    String color0 = "";
    /**
     * Codes "0", "1" and "2" preselect modification, delete date and title; any other value leaves
     * no button checked.
     */
    String orderbySortNo = "";
    /**
     * Screen "0" labels the category button with value_sort_4; any other value uses
     * value_sort_4_1.
     */
    String currentViewpager = "";

    private RecyclebinSortDialogListener onRecyclebinSortDialogListener;

    // 생성자 (리스너가 필요할때)
    public RecyclebinSortDialog(Context context, String v_color0, String v_orderbySortNo, String v_currentViewpager, RecyclebinSortDialogListener listener) {
        super(context);
        this.context = context;
        this.color0 = v_color0;
        this.orderbySortNo = v_orderbySortNo;
        this.currentViewpager = v_currentViewpager;
        this.onRecyclebinSortDialogListener = listener;
    }

    // 리스너
    public interface RecyclebinSortDialogListener {
        /**
         * Receives 0, 1 or 2, the same codes as orderbySortNo but as an int.
         */
        void recyclebinSortDialogEvent(int sortbySortNo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclebin_sort_dialog);



        // xml 파일에서 가져오는 변수들
        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_list_layout = findViewById(R.id.xml_list_layout);
        xml_radioGroup_layout = findViewById(R.id.xml_radioGroup_layout);
        xml_radioButton_modification = findViewById(R.id.xml_radioButton_modification);
        xml_radioButton_delete_date = findViewById(R.id.xml_radioButton_delete_date);
        xml_radioButton_title = findViewById(R.id.xml_radioButton_title);
        xml_radioButton_category_title = findViewById(R.id.xml_radioButton_category_title);

        // 현재 화면에 따라 xml_radioButton_category_title 의 title 변경
        if(this.currentViewpager.equals("0")) {
            xml_radioButton_category_title.setText(this.context.getString(R.string.value_sort_4));
        } else {
            xml_radioButton_category_title.setText(this.context.getString(R.string.value_sort_4_1));
        }

        if (this.orderbySortNo.equals("0")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_modification);
        } else if (this.orderbySortNo.equals("1")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_delete_date);
        } else if (this.orderbySortNo.equals("2")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_title);
        }

        // 라디오 버튼 이벤트 리스너 등록
        // Attached after the preselect, so only the user's pick is reported.
        xml_radioGroup_layout.setOnCheckedChangeListener(sortChangeListener);
    }

    RadioGroup.OnCheckedChangeListener sortChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's current selection, which here equals checkedId.
            int radioButtonID = xml_radioGroup_layout.getCheckedRadioButtonId();

            if (radioButtonID == R.id.xml_radioButton_modification) {
                onRecyclebinSortDialogListener.recyclebinSortDialogEvent(0);
                // The callback runs before dismissal, so the listener acts while the dialog is
                // still showing.
                dismiss();
            } else if (radioButtonID == R.id.xml_radioButton_delete_date) {
                onRecyclebinSortDialogListener.recyclebinSortDialogEvent(1);
                dismiss();
            } else if (radioButtonID == R.id.xml_radioButton_title) {
                onRecyclebinSortDialogListener.recyclebinSortDialogEvent(2);
                dismiss();
            }
        }
    };
}
