/*
 * Tests the four-digit lock screen in the three modes selected by the "passwordDs" extra: setting,
 * removing and checking the lock. open starts the screen with the mode string, type presses keypad
 * buttons one character at a time, and lock reads the saved flag and digits from the "SN_prefs"
 * preferences. Tests that need an existing lock write the preferences with commit before open, so
 * the screen finds them when it starts.
 */
package com.talnolix.android.simplenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuPasswordActivityTest {

    /**
     * Indexed by digit value, so type can pick a button with digit - '0'; for example '7' gives
     * index 7.
     */
    private static final int[] DIGITS = {R.id.xml_button0, R.id.xml_button1, R.id.xml_button2, R.id.xml_button3,
            R.id.xml_button4, R.id.xml_button5, R.id.xml_button6, R.id.xml_button7, R.id.xml_button8,
            R.id.xml_button9};

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("SN_prefs", Context.MODE_PRIVATE);

    private static MenuPasswordActivity open(String passwordDs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuPasswordActivity.class);
        intent.putExtra("passwordDs", passwordDs);
        return Robolectric.buildActivity(MenuPasswordActivity.class, intent).setup().get();
    }

    /**
     * Only '0' to '9' and '<' are valid; any other character gives an index outside DIGITS and
     * throws.
     */
    private static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            if (digit == '<') {
                activity.findViewById(R.id.xml_button_delete).performClick();
            } else {
                activity.findViewById(DIGITS[digit - '0']).performClick();
            }
        }
    }

    private String lock() {
        // Prints "-" for a missing key, so "- -" means nothing is stored.
        return prefs.getString("passwordSetYN", "-") + " " + prefs.getString("passwordValue", "-");
    }

    @Test
    public void settingTheLockTakesTheSameFourDigitsTwice() {
        // Setting needs the same four digits twice: the label asks for the second entry once the
        // first four are typed.
        MenuPasswordActivity activity = open("설정");
        TextView label = activity.findViewById(R.id.xml_password_label);
        type(activity, "1234");
        assertEquals(activity.getString(R.string.password_enter_password_again), label.getText().toString());
        // A mismatched second entry shows a toast, goes back to the first-entry prompt and stores
        // nothing.
        type(activity, "1235");
        assertEquals(activity.getString(R.string.password_inconsistency_enter_password),
                ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.password_enter_password), label.getText().toString());
        assertEquals("- -", lock());

        // The delete key takes back the 9 and greys its dot again.
        type(activity, "569<");
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#D8D8D8"), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(R.id.xml_password_3)).getColorFilter());
        // "56" plus "20" completes 5620 as the first entry, switching the label to the second
        // prompt.
        type(activity, "20");
        assertEquals(activity.getString(R.string.password_enter_password_again), label.getText().toString());
        type(activity, "5620");
        assertEquals("Y 5620", lock());
        assertEquals(activity.getString(R.string.password_set_password), ShadowToast.getTextOfLatestToast());
        // A successful set saves Y with the digits and closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removingTheLockTakesTheSavedDigits() {
        // commit writes synchronously, so the lock is in place before the screen reads it.
        prefs.edit().putString("passwordSetYN", "Y").putString("passwordValue", "5620").commit();
        MenuPasswordActivity activity = open("해제");
        type(activity, "1111");
        // Wrong digits only show a toast; the lock is kept and the screen stays open.
        assertEquals(activity.getString(R.string.password_inconsistency), ShadowToast.getTextOfLatestToast());
        assertEquals("Y 5620", lock());
        assertFalse(activity.isFinishing());
        type(activity, "5620");
        // Removing the lock sets the flag to N but leaves the stored digits in place.
        assertEquals("N 5620", lock());
        assertEquals(activity.getString(R.string.password_remove_lock), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkingTheLockAnswersYForTheSavedDigitsAndNOnBack() {
        prefs.edit().putString("passwordSetYN", "Y").putString("passwordValue", "5620").commit();
        MenuPasswordActivity activity = open("확인");
        type(activity, "5621");
        // A wrong code neither answers nor closes the screen in check mode.
        assertFalse(activity.isFinishing());
        type(activity, "5620");
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Y", shadow.getResultIntent().getStringExtra("passwordCertifiedYN"));
        assertTrue(activity.isFinishing());

        activity = open("확인");
        // Back answers the caller with "N" and closes the screen instead of leaving it open.
        activity.onBackPressed();
        assertEquals("N", shadowOf(activity).getResultIntent().getStringExtra("passwordCertifiedYN"));
        assertTrue(activity.isFinishing());
    }
}
