/*
 * Shows a dialog where the user picks a theme mode with two radio buttons or one of sixteen color
 * swatches, then reports the pick to the ColorDialogListener given at construction. onCreate
 * inflates the layout, registers the radio listener and this object as click handler for every
 * swatch, and then preselects the radio button that matches the incoming themeName. The initDs
 * field, shared by onCreate and the radio listener, keeps that preselection from being reported.
 * Each reported choice passes the current themeName plus two color strings to colorDialogEvent and
 * then calls dismiss.
 */
package com.talnolix.android.simplenote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Swatch clicks come to onClick on this object, while radio changes go through the separate
 * themeChangeListener field.
 */
public class ThemeDialog extends Dialog implements View.OnClickListener{
    RadioGroup xml_radioGroup;
    RadioButton xml_radioButton_white;
    RadioButton xml_radioButton_dark;
    /**
     * Runs whenever the checked radio button changes, including the programmatic check in
     * onCreate. After the guard it maps the checked button to "White" or "Dark", stores that in
     * themeName, and reports the default color pair for that mode.
     */
    RadioGroup.OnCheckedChangeListener themeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The preselect in onCreate (initDs still "1") reports nothing.
            if (initDs.equals("1")) return;
            // The group is read again instead of using checkedId, and both name the newly checked
            // button here. If it matches neither button, themeName keeps its previous value.
            int checkedButtonId = xml_radioGroup.getCheckedRadioButtonId();
            if(checkedButtonId == R.id.xml_radioButton_white){
                themeName = "White";
            }else if(checkedButtonId == R.id.xml_radioButton_dark){
                themeName = "Dark";
            }
            // Any themeName other than "Dark" gets the white pair. Example: tapping the dark
            // button sets themeName to "Dark" and sends ("Dark", "#6E6E6E", "#5E5E5E").
            if(themeName.equals("Dark")) {
                onColorDialogListener.colorDialogEvent(themeName, "#6E6E6E", "#5E5E5E");//Dark
            }else{
                onColorDialogListener.colorDialogEvent(themeName, "#FFFFFF", "#BDBDBD");//white
            }
            // Dismissing right after the report closes the dialog once a mode is picked.
            dismiss();
        }
    };

    /**
     * Guard flag read by themeChangeListener. It is "1" while onCreate preselects a button and "2"
     * afterwards, so only changes made after onCreate reach the listener.
     */
    String initDs = "1";

    /**
     * Must be non-null, because each report calls it directly.
     */
    private ColorDialogListener onColorDialogListener;
    Context context;
    /**
     * Must be non-null, because onCreate and onClick call equals on it. The radio listener may
     * overwrite it before it is reported.
     */
    String themeName;
    String themeColor;

    /**
     * Only stores its arguments, and views are looked up later in onCreate, so no view field is
     * set before the dialog is created.
     */
    public ThemeDialog(Context context, String themeName, String themeColor, ColorDialogListener aListener) {
        super(context);
        this.context = context;
        this.themeName = themeName;
        this.themeColor = themeColor;
        onColorDialogListener = aListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_dialog);

        xml_radioGroup = findViewById(R.id.xml_radioGroup);
        xml_radioButton_white = findViewById(R.id.xml_radioButton_white);
        xml_radioButton_dark = findViewById(R.id.xml_radioButton_dark);

        LinearLayout xml_color_00 = findViewById(R.id.xml_color_00);
        ImageView xml_color_01 = findViewById(R.id.xml_color_01);
        ImageView xml_color_02 = findViewById(R.id.xml_color_02);
        ImageView xml_color_03 = findViewById(R.id.xml_color_03);
        ImageView xml_color_04 = findViewById(R.id.xml_color_04);
        ImageView xml_color_05 = findViewById(R.id.xml_color_05);
        ImageView xml_color_06 = findViewById(R.id.xml_color_06);
        ImageView xml_color_07 = findViewById(R.id.xml_color_07);
        ImageView xml_color_08 = findViewById(R.id.xml_color_08);
        ImageView xml_color_09 = findViewById(R.id.xml_color_09);
        ImageView xml_color_10 = findViewById(R.id.xml_color_10);
        ImageView xml_color_11 = findViewById(R.id.xml_color_11);
        ImageView xml_color_12 = findViewById(R.id.xml_color_12);
        ImageView xml_color_13 = findViewById(R.id.xml_color_13);
        ImageView xml_color_14 = findViewById(R.id.xml_color_14);
        ImageView xml_color_15 = findViewById(R.id.xml_color_15);

        // The radio listener is registered before the preselect below, so that check fires the
        // listener and initDs has to suppress it.
        xml_radioGroup.setOnCheckedChangeListener(themeChangeListener);
        xml_color_00.setOnClickListener(this);
        xml_color_01.setOnClickListener(this);
        xml_color_02.setOnClickListener(this);
        xml_color_03.setOnClickListener(this);
        xml_color_04.setOnClickListener(this);
        xml_color_05.setOnClickListener(this);
        xml_color_06.setOnClickListener(this);
        xml_color_07.setOnClickListener(this);
        xml_color_08.setOnClickListener(this);
        xml_color_09.setOnClickListener(this);
        xml_color_10.setOnClickListener(this);
        xml_color_11.setOnClickListener(this);
        xml_color_12.setOnClickListener(this);
        xml_color_13.setOnClickListener(this);
        xml_color_14.setOnClickListener(this);
        xml_color_15.setOnClickListener(this);

        // Example: themeName "White" checks the white button, and any other value, such as "Dark",
        // checks the dark button.
        if(themeName.equals("White")){
            xml_radioGroup.check(R.id.xml_radioButton_white);
        }else{
            xml_radioGroup.check(R.id.xml_radioButton_dark);
        }
        // Set only after the preselect, so from here on radio changes are reported.
        initDs = "2";
    }

    @Override
    public void onClick(View v) {
        // Each swatch sends themeName unchanged along with a color pair, then dismisses. An id
        // that is not one of the sixteen swatches does nothing and leaves the dialog open.
        switch (v.getId()) {
            // Swatches 00, 02 and 03 depend on the mode. In "Dark" all three send the same pair as
            // the dark radio choice; otherwise 00 sends the white pair, and 02 and 03 send their
            // own pairs.
            case R.id.xml_color_00:
                if(themeName.equals("Dark")) {
                    onColorDialogListener.colorDialogEvent(themeName, "#6E6E6E", "#5E5E5E");//Dark
                }else{
                    onColorDialogListener.colorDialogEvent(themeName, "#FFFFFF", "#BDBDBD");//white
                }
                dismiss();
                break;
            // Swatch 01 sends the dark pair whatever themeName is, so in White mode it reports
            // "White" with that pair.
            case R.id.xml_color_01:
                onColorDialogListener.colorDialogEvent(themeName, "#6E6E6E", "#5E5E5E");
                dismiss();
                break;
            case R.id.xml_color_02:
                if(themeName.equals("Dark")) {
                    onColorDialogListener.colorDialogEvent(themeName, "#6E6E6E", "#5E5E5E");//Dark
                }else{
                    onColorDialogListener.colorDialogEvent(themeName, "#424242", "#383838");
                }
                dismiss();
                break;
            case R.id.xml_color_03:
                if(themeName.equals("Dark")) {
                    onColorDialogListener.colorDialogEvent(themeName, "#6E6E6E", "#5E5E5E");//Dark
                }else{
                    onColorDialogListener.colorDialogEvent(themeName, "#202123", "#1D2024");//BLACK
                }
                dismiss();
                break;
            // Swatches 04 to 15 each send one fixed pair whatever the mode.
            case R.id.xml_color_04:
                onColorDialogListener.colorDialogEvent(themeName, "#F06292", "#CD547D");//PINK
                dismiss();
                break;
            case R.id.xml_color_05:
                onColorDialogListener.colorDialogEvent(themeName, "#BA7E19", "#9F6C15");//YELLOW
                dismiss();
                break;
            case R.id.xml_color_06:
                onColorDialogListener.colorDialogEvent(themeName, "#D15A18", "#B34D14");//ORANGE
                dismiss();
                break;
            case R.id.xml_color_07:
                onColorDialogListener.colorDialogEvent(themeName, "#419644", "#37803A");//GREEN
                dismiss();
                break;
            case R.id.xml_color_08:
                onColorDialogListener.colorDialogEvent(themeName, "#0097A7", "#00818F");//CYAN
                dismiss();
                break;
            case R.id.xml_color_09:
                onColorDialogListener.colorDialogEvent(themeName, "#00796B", "#00675B");//DARK GREEN
                dismiss();
                break;
            case R.id.xml_color_10:
                onColorDialogListener.colorDialogEvent(themeName, "#6488B9", "#55749E");//GRAY BLUE
                dismiss();
                break;
            case R.id.xml_color_11:
                onColorDialogListener.colorDialogEvent(themeName, "#3483DB", "#1D68BB");//BLUE
                dismiss();
                break;
            case R.id.xml_color_12:
                onColorDialogListener.colorDialogEvent(themeName, "#303F9F", "#222D71");//BLUE BLACK
                dismiss();
                break;
            case R.id.xml_color_13:
                onColorDialogListener.colorDialogEvent(themeName, "#AB47BC", "#923CA1");//PURPLE
                dismiss();
                break;
            case R.id.xml_color_14:
                onColorDialogListener.colorDialogEvent(themeName, "#DD4B41", "#BD4037");//RED
                dismiss();
                break;
            case R.id.xml_color_15:
                onColorDialogListener.colorDialogEvent(themeName, "#72523A", "#614631");//BROWN
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller. themeColor receives the first color string of each pair and
     * themeColor2 the second, in the argument order used by every call in this class.
     */
    public interface ColorDialogListener {
        public void colorDialogEvent(String themeName, String themeColor, String themeColor2);
    }
}
