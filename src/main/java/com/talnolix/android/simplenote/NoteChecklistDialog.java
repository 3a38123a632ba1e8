/*
 * Presents one checklist item's text above edit, delete, reminder and copy rows, and turns a tap
 * on a row into a listener call. The constructor only stores the values. onCreate inflates the
 * layout, writes the item text, hides the reminder row when noticeYN is "N", and wires each row.
 * The dialog reads no database itself, so the caller does the work for whatever code it receives.
 */
package com.talnolix.android.simplenote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Menu for one checklist item. Each choice sends a fixed code to the listener and then closes the
 * dialog.
 */
public class NoteChecklistDialog extends Dialog {

    String color0;
    String color1;
    String noticeYN;
    String checkContent;

    LinearLayout xml_first_linearlayout;
    TextView xml_checklist_content;
    LinearLayout xml_edit_layout;
    LinearLayout xml_delete_layout;
    LinearLayout xml_notification_layout;
    LinearLayout xml_copy_layout;

    Context context;

    /**
     * All four rows call this listener, so it must not be null; a null listener fails on the first
     * tap.
     */
    private NoteChecklistDialogListener onNoteChecklistDialogListener;

    /**
     * Codes sent: 1 edit, 2 delete, 3 set a reminder, 4 copy.
     */
    public interface NoteChecklistDialogListener {
        void noteChecklistDialogEvent(int choice_no);
    }

    /**
     * noticeYN is "N" while the item's reminder is still pending. That reminder is changed from
     * the item's bell, so the reminder choice is hidden then.
     */
    public NoteChecklistDialog(Context context, String color0, String color1, String noticeYN, String checkContent, NoteChecklistDialogListener onNoteChecklistDialogListener) {
        super(context);
        this.context = context;
        this.color0 = color0;
        this.color1 = color1;
        this.noticeYN = noticeYN;
        this.checkContent = checkContent;
        this.onNoteChecklistDialogListener = onNoteChecklistDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_checklist_dialog);

        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_checklist_content = findViewById(R.id.xml_checklist_content);
        xml_edit_layout = findViewById(R.id.xml_edit_layout);
        xml_delete_layout = findViewById(R.id.xml_delete_layout);
        xml_notification_layout = findViewById(R.id.xml_notification_layout);
        xml_copy_layout = findViewById(R.id.xml_copy_layout);

        // The item text is shown exactly as given; the dialog never changes it.
        xml_checklist_content.setText(checkContent);

        // noticeYN must not be null. Any value other than "N", such as "Y", shows the reminder
        // row.
        if (noticeYN.equals("N")) {
            xml_notification_layout.setVisibility(View.GONE);
        } else {
            xml_notification_layout.setVisibility(View.VISIBLE);
        }

        xml_edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so the dialog it opens appears on top.
                onNoteChecklistDialogListener.noteChecklistDialogEvent(1);
                dismiss();
            }
        });

        // Sends code 2; the deletion itself is left to the listener.
        xml_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNoteChecklistDialogListener.noteChecklistDialogEvent(2);
                dismiss();
            }
        });

        // This row can only be tapped while it is visible, so code 3 never arrives when noticeYN
        // is "N".
        xml_notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNoteChecklistDialogListener.noteChecklistDialogEvent(3);
                dismiss();
            }
        });

        // Sends code 4 and then dismisses, as the other rows do.
        xml_copy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNoteChecklistDialogListener.noteChecklistDialogEvent(4);
                dismiss();
            }
        });
    }
}
