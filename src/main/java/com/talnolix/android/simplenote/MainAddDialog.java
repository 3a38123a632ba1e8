/*
 * Shows a small chooser dialog with memo, checklist and diary rows and reports the choice to a
 * listener as an integer code before dismissing itself. The views are looked up in onCreate after
 * setContentView, so they exist only once the dialog has been created, and the fixed light colors
 * are applied there. callDs decides whether the diary row appears.
 */
package com.talnolix.android.simplenote;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainAddDialog extends Dialog {

    String color0;
    String color1;
    String callDs;

    LinearLayout xml_first_linearlayout;

    LinearLayout xml_memo_layout;
    ImageView xml_memo_icon;
    TextView xml_memo_text;

    LinearLayout xml_checklist_layout;
    ImageView xml_checklist_icon;
    TextView xml_checklist_text;

    LinearLayout xml_diary_layout;
    ImageView xml_diary_icon;
    TextView xml_diary_text;

    Context context;

    private MainAddDialog.MainAddDialogListener onMainAddDialogListener;

    /**
     * Receives 1 for the memo row, 2 for the checklist row and 3 for the diary row.
     */
    public interface MainAddDialogListener{
        void mainAddDialogEvent(int code);
    }

    /**
     * The listener is stored as given and called on every row tap, so a null listener would throw
     * on the first tap.
     */
    public MainAddDialog(Context context, String callDs, String color0, String color1, MainAddDialogListener onMainAddDialogListener) {
        super(context);
        this.context = context;
        this.callDs = callDs;
        this.color0 = color0;
        this.color1 = color1;
        this.onMainAddDialogListener = onMainAddDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_add_dialog);
        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_memo_layout = findViewById(R.id.xml_memo_layout);
        xml_memo_icon = findViewById(R.id.xml_memo_icon);
        xml_memo_text = findViewById(R.id.xml_memo_text);
        xml_checklist_layout = findViewById(R.id.xml_checklist_layout);
        xml_checklist_icon = findViewById(R.id.xml_checklist_icon);
        xml_checklist_text = findViewById(R.id.xml_checklist_text);
        xml_diary_layout = findViewById(R.id.xml_diary_layout);
        xml_diary_icon = findViewById(R.id.xml_diary_icon);
        xml_diary_text = findViewById(R.id.xml_diary_text);

        // Only the exact value "1" hides the diary row and leaves two choices; any other value
        // shows all three.
        if(callDs.equals("1")){
            xml_diary_layout.setVisibility(View.GONE);
        }else{
            xml_diary_layout.setVisibility(View.VISIBLE);
        }

        // These colors are fixed light values, whatever color0 and color1 hold.
        xml_first_linearlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_memo_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_checklist_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_diary_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        xml_memo_icon.setColorFilter(Color.parseColor("#6E6E6E"));
        xml_checklist_icon.setColorFilter(Color.parseColor("#6E6E6E"));

        xml_memo_text.setTextColor(Color.parseColor(Common.memoTColor));
        xml_checklist_text.setTextColor(Color.parseColor(Common.memoTColor));
        xml_diary_text.setTextColor(Color.parseColor(Common.memoTColor));

        xml_memo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMainAddDialogListener.mainAddDialogEvent(1);
                // The listener runs before dismiss, so it handles the choice while the dialog is
                // still showing.
                dismiss();
            }
        });

        xml_checklist_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMainAddDialogListener.mainAddDialogEvent(2);
                dismiss();
            }
        });

        xml_diary_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMainAddDialogListener.mainAddDialogEvent(3);
                dismiss();
            }
        });
    }
}
