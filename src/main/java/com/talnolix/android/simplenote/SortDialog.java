/*
 * Shows a dialog of four sort choices with the current one preselected, reports the user's pick to
 * a listener as a number from 0 to 3, and then closes itself. The constructor only stores its
 * arguments, and onCreate inflates the layout, sets the fourth label and preselects a button. The
 * radio group listener maps the checked button back to a number.
 */
package com.talnolix.android.simplenote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SortDialog extends Dialog {
    // 정의
    private SortDialogListener onSortDialogListener;

    Context context;
    String color0;
    String orderbySortNo;
    String currentViewpager;

    LinearLayout xml_first_linearlayout;
    LinearLayout xml_list_layout;

    RadioGroup xml_radioGroup_layout;
    RadioButton xml_radioButton_modification;
    RadioButton xml_radioButton_notification;
    RadioButton xml_radioButton_title;
    RadioButton xml_radioButton_category_title;

    // 생성자
    public SortDialog(Context context, String p_color0, String p_orderbySortNo, String p_currentViewpager, SortDialogListener sortDialogListener) {
        // The fields set below are first read in onCreate, which runs when the dialog is first
        // shown, so they are in place by then.
        super(context);

        this.context = context;
        color0 = p_color0;
        orderbySortNo = p_orderbySortNo;
        currentViewpager = p_currentViewpager;
        onSortDialogListener = sortDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they find no
        // views.
        this.setContentView(R.layout.sort_dialog);

        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_list_layout = findViewById(R.id.xml_list_layout);

        xml_radioGroup_layout = findViewById(R.id.xml_radioGroup_layout);
        xml_radioButton_modification = findViewById(R.id.xml_radioButton_modification);
        xml_radioButton_notification = findViewById(R.id.xml_radioButton_notification);
        xml_radioButton_title = findViewById(R.id.xml_radioButton_title);
        xml_radioButton_category_title = findViewById(R.id.xml_radioButton_category_title);

        // A currentViewpager of "0" gives the fourth choice one label, and any other value gives
        // it the alternative label.
        if (currentViewpager.equals("0")) {
            xml_radioButton_category_title.setText(context.getString(R.string.value_sort_4));
        } else {
            xml_radioButton_category_title.setText(context.getString(R.string.value_sort_4_1));
        }

        // The strings "0" to "3" select the four buttons in order. Any other value leaves no
        // button checked.
        if (orderbySortNo.equals("0")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_modification);
        } else if (orderbySortNo.equals("1")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_notification);
        } else if (orderbySortNo.equals("2")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_title);
        } else if (orderbySortNo.equals("3")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_category_title);
        }
        // Attached after the preselect, so only the user's pick is reported.
        xml_radioGroup_layout.setOnCheckedChangeListener(sortChangeListener);
    }

    /**
     * This is the inverse of the preselect mapping, so picking the button that "2" preselects
     * sends 2. The listener passed to the constructor is called without a null check, so it must
     * be set.
     */
    RadioGroup.OnCheckedChangeListener sortChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            int id = xml_radioGroup_layout.getCheckedRadioButtonId();

            if (id == R.id.xml_radioButton_modification) {
                onSortDialogListener.sortDialogEvent(0);
                dismiss();
            } else if (id == R.id.xml_radioButton_notification) {
                onSortDialogListener.sortDialogEvent(1);
                dismiss();
            } else if (id == R.id.xml_radioButton_title) {
                onSortDialogListener.sortDialogEvent(2);
                dismiss();
            } else if (id == R.id.xml_radioButton_category_title) {
                onSortDialogListener.sortDialogEvent(3);
                dismiss();
            }
        }
    };

    /**
     * sortNo is always one of 0, 1, 2 or 3, as sent by sortChangeListener.
     */
    public interface SortDialogListener {
        void sortDialogEvent(int sortNo);
    }
}
