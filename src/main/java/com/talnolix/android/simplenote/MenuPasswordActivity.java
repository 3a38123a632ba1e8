/*
 * Four-digit PIN keypad that works in one of three modes, chosen by the "passwordDs" intent extra:
 * "설정" stores a PIN once it has been typed twice the same way, "해제" turns the lock off when the
 * stored PIN is entered, and "확인" checks the PIN and returns the outcome to the caller. onClick is
 * the single handler: digit buttons advance currPosition and fill inputPassword1..4, delete steps
 * back one place, and when the fourth digit lands the branch for the mode runs and then clears the
 * entry. The PIN and a Y/N flag live in the "SN_prefs" shared preferences under "passwordValue"
 * and "passwordSetYN".
 */
package com.talnolix.android.simplenote;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MenuPasswordActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Mode key from the launching intent; it must be non-null, since onBackPressed and onClick
     * call equals on it.
     */
    String passwordDs;
    String setDs;

    String inputValue;
    String inputPassword1;
    String inputPassword2;
    String inputPassword3;
    String inputPassword4;

    /**
     * "1" while the first entry is typed and "2" during the confirming entry; only the "설정" mode
     * uses it.
     */
    String firstSecondDs;

    String firstPassword;
    String secondPassword;

    TextView xml_password_label;

    ImageView xml_password_1;
    ImageView xml_password_2;
    ImageView xml_password_3;
    ImageView xml_password_4;

    Button xml_button0;
    Button xml_button1;
    Button xml_button2;
    Button xml_button3;
    Button xml_button4;
    Button xml_button5;
    Button xml_button6;
    Button xml_button7;
    Button xml_button8;
    Button xml_button9;
    Button xml_button_cancel;
    ImageButton xml_button_delete;

    /**
     * Number of digits entered, 0 to 4. A digit press increments it before the slot is chosen, so
     * 1 means the first dot is filled.
     */
    int currPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_password_activity);

        xml_password_label = findViewById(R.id.xml_password_label);

        xml_password_1 = findViewById(R.id.xml_password_1);
        xml_password_2 = findViewById(R.id.xml_password_2);
        xml_password_3 = findViewById(R.id.xml_password_3);
        xml_password_4 = findViewById(R.id.xml_password_4);

        xml_button0 = findViewById(R.id.xml_button0);
        xml_button1 = findViewById(R.id.xml_button1);
        xml_button2 = findViewById(R.id.xml_button2);
        xml_button3 = findViewById(R.id.xml_button3);
        xml_button4 = findViewById(R.id.xml_button4);
        xml_button5 = findViewById(R.id.xml_button5);
        xml_button6 = findViewById(R.id.xml_button6);
        xml_button7 = findViewById(R.id.xml_button7);
        xml_button8 = findViewById(R.id.xml_button8);
        xml_button9 = findViewById(R.id.xml_button9);
        xml_button_cancel = findViewById(R.id.xml_button_cancel);
        xml_button_delete = findViewById(R.id.xml_button_delete);

        Intent passwordIntent = getIntent();

        passwordDs = passwordIntent.getStringExtra("passwordDs");

        firstSecondDs = "1";

        xml_button0.setOnClickListener(this);
        xml_button1.setOnClickListener(this);
        xml_button2.setOnClickListener(this);
        xml_button3.setOnClickListener(this);
        xml_button4.setOnClickListener(this);
        xml_button5.setOnClickListener(this);
        xml_button6.setOnClickListener(this);
        xml_button7.setOnClickListener(this);
        xml_button8.setOnClickListener(this);
        xml_button9.setOnClickListener(this);
        xml_button_delete.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed(){

        // In set and clear modes back simply closes. In check mode it returns RESULT_OK with
        // passwordCertifiedYN "N", so the caller can tell a backed-out check from a passed one.
        if(passwordDs.equals("설정") || passwordDs.equals("해제")){
            super.onBackPressed();

        } else{

            Intent mainIntent = new Intent();
            mainIntent.putExtra("passwordCertifiedYN", "N");
            setResult(Activity.RESULT_OK, mainIntent);

            finish();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.xml_button0:
                inputValue = "0";
                currPosition++;
                break;
            case R.id.xml_button1:
                inputValue = "1";
                currPosition++;
                break;
            case R.id.xml_button2:
                inputValue = "2";
                currPosition++;
                break;
            case R.id.xml_button3:
                inputValue = "3";
                currPosition++;
                break;
            case R.id.xml_button4:
                inputValue = "4";
                currPosition++;
                break;
            case R.id.xml_button5:
                inputValue = "5";
                currPosition++;
                break;
            case R.id.xml_button6:
                inputValue = "6";
                currPosition++;
                break;
            case R.id.xml_button7:
                inputValue = "7";
                currPosition++;
                break;
            case R.id.xml_button8:
                inputValue = "8";
                currPosition++;
                break;
            case R.id.xml_button9:
                inputValue = "9";
                currPosition++;
                break;
            // Greys the dot at the current place, then moves back, e.g. after 7 and 3 it greys dot
            // 2 and sets currPosition to 1. The old digit stays in inputPassword2 until the next
            // press overwrites it.
            case R.id.xml_button_delete:
                if(currPosition == 1){
                    xml_password_1.setColorFilter(Color.parseColor("#D8D8D8"));
                } else if(currPosition == 2){
                    xml_password_2.setColorFilter(Color.parseColor("#D8D8D8"));
                } else if(currPosition == 3){
                    xml_password_3.setColorFilter(Color.parseColor("#D8D8D8"));
                }
                if(currPosition != 0){
                    currPosition--;
                }
                // Returning skips the slot-filling and checking code below, which only digit
                // presses should reach.
                return;
            case R.id.xml_button_cancel:
                return;
        }

        // Stores the digit in the slot matching the new count and blackens that dot, e.g. a third
        // press fills inputPassword3.
        if(currPosition == 1){
            inputPassword1 = inputValue;
            xml_password_1.setColorFilter(Color.parseColor("#000000"));
        } else if(currPosition == 2){
            inputPassword2 = inputValue;
            xml_password_2.setColorFilter(Color.parseColor("#000000"));
        } else if(currPosition == 3){
            inputPassword3 = inputValue;
            xml_password_3.setColorFilter(Color.parseColor("#000000"));
        } else if(currPosition == 4){
            inputPassword4 = inputValue;
            xml_password_4.setColorFilter(Color.parseColor("#000000"));
        }

        if(currPosition == 4 && passwordDs.equals("설정")){

            if(firstSecondDs.equals("1")) {
                // The four single digits are joined in order, e.g. "1","2","3","4" gives "1234".
                firstPassword = inputPassword1 + inputPassword2 + inputPassword3 + inputPassword4;

                xml_password_label.setText(getString(R.string.password_enter_password_again));
                firstSecondDs = "2";
            } else{

                secondPassword = inputPassword1 + inputPassword2 + inputPassword3 + inputPassword4;

                // On a mismatch both entries are discarded and typing starts again from the first
                // entry.
                if(firstPassword.equals(secondPassword)){

                    SharedPreferences spf = getSharedPreferences("SN_prefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = spf.edit();

                    editor.putString("passwordSetYN", "Y");
                    editor.putString("passwordValue", secondPassword);
                    // commit writes synchronously, so the PIN is stored before onBackPressed
                    // closes the screen.
                    editor.commit();

                    showToast(getString(R.string.password_set_password));
                    onBackPressed();

                } else{

                    firstPassword = "";
                    secondPassword = "";
                    firstSecondDs = "1";

                    showToast(getString(R.string.password_inconsistency_enter_password));
                    xml_password_label.setText(getString(R.string.password_enter_password));

                }
            }
            // Runs after both the first and the second entry, so each one starts again at dot 1
            // with all dots grey.
            currPosition = 0;
            inputPassword1 = "";
            inputPassword2 = "";
            inputPassword3 = "";
            inputPassword4 = "";

            xml_password_1.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_2.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_3.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_4.setColorFilter(Color.parseColor("#D8D8D8"));

        }

        if(currPosition == 4 && passwordDs.equals("해제")){

            SharedPreferences spf = getSharedPreferences("SN_prefs", MODE_PRIVATE);
            // With no PIN stored the default is "", which a joined four-digit entry can never
            // equal.
            String savedPassword = spf.getString("passwordValue", "");

            firstPassword = inputPassword1 + inputPassword2 + inputPassword3 + inputPassword4;

            if(firstPassword.equals(savedPassword)){

                SharedPreferences.Editor editor = spf.edit();

                // Only the flag is set to "N"; the stored passwordValue is kept.
                editor.putString("passwordSetYN", "N");
                editor.commit();

                showToast(getString(R.string.password_remove_lock));
                onBackPressed();
            } else{

                firstPassword = "";

                showToast(getString(R.string.password_inconsistency));

            }
            currPosition = 0;
            inputPassword1 = "";
            inputPassword2 = "";
            inputPassword3 = "";
            inputPassword4 = "";

            xml_password_1.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_2.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_3.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_4.setColorFilter(Color.parseColor("#D8D8D8"));

        }

        // Check mode: a match finishes with passwordCertifiedYN "Y", while a mismatch shows a
        // toast and keeps the screen open for another try.
        if(currPosition == 4 && passwordDs.equals("확인")){

            SharedPreferences spf = getSharedPreferences("SN_prefs", MODE_PRIVATE);
            String savedPassword = spf.getString("passwordValue", "");

            firstPassword = inputPassword1 + inputPassword2 + inputPassword3 + inputPassword4;

            if(firstPassword.equals(savedPassword)){

                Intent mainIntent = new Intent();
                mainIntent.putExtra("passwordCertifiedYN", "Y");
                setResult(Activity.RESULT_OK, mainIntent);

                finish();

            } else{

                firstPassword = "";

                showToast(getString(R.string.password_inconsistency));

            }
            currPosition = 0;
            inputPassword1 = "";
            inputPassword2 = "";
            inputPassword3 = "";
            inputPassword4 = "";

            xml_password_1.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_2.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_3.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_4.setColorFilter(Color.parseColor("#D8D8D8"));

        }

    }


}
