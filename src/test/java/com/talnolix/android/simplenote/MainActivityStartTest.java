/*
 * Checks how MainActivity starts: which ViewPager page and header bar it shows for the stored
 * start-screen setting, and how a password lock hands control to MenuPasswordActivity and then
 * acts on its answer. Settings are changed between launches by writing directly to TB_SET_BSC or
 * to the SN_prefs preferences. Each launch builds a fresh activity, so the new value is read at
 * startup.
 */
package com.talnolix.android.simplenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void newInstallOpensTheListWithTheFolderNameAndTheStartScreenSettingOpensTheCalendar() {
        // With no lock set, nothing is started over the main screen. Page 0 shows the folder name
        // bar and hides the month bar.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(0, ((ViewPager) activity.findViewById(R.id.xml_view_pager)).getCurrentItem());
        assertEquals("Notes", ((TextView) activity.findViewById(R.id.xml_category_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xml_category_name_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.xml_basym_layout).getVisibility());
        // A null next started activity means no password screen was requested on a new install.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The setting is written straight into the table before a new activity is built. The value
        // 1 selects the calendar page, whose header shows the current month in
        // Common.getTzdateYm's format.
        new DBHelper(activity).getWritableDatabase()
                .execSQL("UPDATE TB_SET_BSC SET KEY_VAL = '1' WHERE KEY_NM = 'SETTING_START_SCREEN'");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.xml_view_pager)).getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.xml_category_name_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xml_basym_layout).getVisibility());
        assertEquals(Common.getTzdateYm(Common.getCurrentMonth()),
                ((TextView) activity.findViewById(R.id.xml_basym)).getText().toString());
    }

    @Test
    public void aLockAsksForThePasswordFirstAndBackingOutOfItClosesTheApp() {
        // commit() writes synchronously, so the lock is stored before the activity below reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("SN_prefs", 0).edit()
                .putString("passwordSetYN", "Y").putString("passwordValue", "2580").commit();

        // The right code: the password screen answers "Y" and the main screen stays.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a lock set, the main screen starts the password screen for a result.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MenuPasswordActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The password activity is built from the same intent the main screen sent. It then gets
        // the four digits 2, 5, 8, 0, which match passwordValue, so it finishes.
        Activity password = Robolectric.buildActivity(MenuPasswordActivity.class, asked.intent).setup().get();
        for (int id : new int[]{R.id.xml_button2, R.id.xml_button5, R.id.xml_button8, R.id.xml_button0}) {
            password.findViewById(id).performClick();
        }
        assertTrue(password.isFinishing());
        // The password screen's own result code and intent are handed back to the main screen,
        // which keeps running.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        assertFalse(activity.isFinishing());

        // A wrong code keeps the password screen up; backing out of it answers "N" and closes the app.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        asked = shadowOf(activity).getNextStartedActivityForResult();
        password = Robolectric.buildActivity(MenuPasswordActivity.class, asked.intent).setup().get();
        // Four presses of 1 do not match 2580, so the password screen stays open.
        for (int id : new int[]{R.id.xml_button1, R.id.xml_button1, R.id.xml_button1, R.id.xml_button1}) {
            password.findViewById(id).performClick();
        }
        assertFalse(password.isFinishing());
        password.onBackPressed();
        Intent answer = shadowOf(password).getResultIntent();
        assertEquals("N", answer.getStringExtra("passwordCertifiedYN"));
        // The result is delivered as RESULT_OK, so the main screen finishes because
        // passwordCertifiedYN is N.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        assertTrue(activity.isFinishing());
    }
}
