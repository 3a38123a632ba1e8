/*
 * Tests the settings screen's four choice rows: clicking a row opens a single-choice dialog, and
 * the picked item appears in the row's value text and is stored in TB_SET_BSC. ROWS pairs each
 * row's clickable layout with its value text, shown joins the four values in that order, and open
 * clicks a row and returns the dialog's list.
 */
package com.talnolix.android.simplenote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuSettingsActivityTest {

    /**
     * Row order matters: index 1 is the week start row that the locale test opens.
     */
    private static final int[][] ROWS = {
            {R.id.xml_startScreen_layout, R.id.xml_startScreen_textValue},
            {R.id.xml_week_start_day_layout, R.id.xml_week_start_day},
            {R.id.xml_completedItem_layout, R.id.xml_completedItem_textValue},
            {R.id.xml_fontSize_layout, R.id.xml_fontSize_textValue}};

    private static String shown(MenuSettingsActivity activity) {
        StringBuilder values = new StringBuilder();
        for (int[] row : ROWS) {
            // Puts ", " before every value but the first, giving "a, b, c, d".
            values.append(values.length() == 0 ? "" : ", ")
                    .append(((TextView) activity.findViewById(row[1])).getText());
        }
        return values.toString();
    }

    /** Opens the row's choice dialog and returns the position it starts on. */
    private static ListView open(MenuSettingsActivity activity, int row) {
        activity.findViewById(ROWS[row][0]).performClick();
        // Idling lets the click's dialog be shown before it is fetched.
        ShadowLooper.idleMainLooper();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void eachRowOpensItsChoicesAndStoresThePick() {
        MenuSettingsActivity activity = Robolectric.buildActivity(MenuSettingsActivity.class).setup().get();
        assertEquals("Folder, Sunday, Move to the bottom, Medium", shown(activity));

        // One position per row, in ROWS order.
        int[] picks = {1, 1, 2, 2};
        StringBuilder started = new StringBuilder();
        for (int row = 0; row < ROWS.length; row++) {
            ListView choices = open(activity, row);
            started.append(choices.getCheckedItemPosition());
            shadowOf(choices).performItemClick(picks[row]);
            ShadowLooper.idleMainLooper();
        }
        // Dialogs open on the current values: positions 0, 0, 1, 1 match Folder, Sunday, Move to
        // the bottom, Medium.
        assertEquals("0011", started.toString());
        assertEquals("Calendar, Monday, Hide, Large", shown(activity));
        // Picks are stored as the key values shown, with H for Hide; rows come back ordered by
        // REG_SQNO, not by the order of the picks.
        assertEquals("[SETTING_START_SCREEN 1, SETTING_WEEK_START_DAY 1, SETTING_FONT_SIZE 2,"
                + " SETTING_MOVE_CHECKED_ITEM H]", Screens.rows(activity, "SELECT KEY_NM, KEY_VAL FROM TB_SET_BSC"
                + " WHERE KEY_NM IN ('SETTING_START_SCREEN', 'SETTING_WEEK_START_DAY', 'SETTING_MOVE_CHECKED_ITEM',"
                + " 'SETTING_FONT_SIZE') ORDER BY REG_SQNO").toString());

        // A new screen reads the stored picks back instead of the defaults.
        activity = Robolectric.buildActivity(MenuSettingsActivity.class).setup().get();
        assertEquals("Calendar, Monday, Hide, Large", shown(activity));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void anUnsetWeekStartFollowsTheLocaleUntilPicked() {
        MenuSettingsActivity activity = Robolectric.buildActivity(MenuSettingsActivity.class).setup().get();
        assertEquals(activity.getString(R.string.setting_week_start_monday),
                ((TextView) activity.findViewById(R.id.xml_week_start_day)).getText().toString());
        assertEquals(1, open(activity, 1).getCheckedItemPosition());
        // The stored key keeps its unpicked value; only the shown text and the checked position
        // come from the locale.
        assertEquals("[9]", Screens.rows(activity,
                "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_WEEK_START_DAY'").toString());
    }
}
