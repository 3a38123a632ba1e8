/*
 * Tests the main screen's navigation drawer and theme dialog under Robolectric. Drawer items are
 * fired through the navigation menu, and each test checks which activity the click asked to start.
 * Theme checks read the toolbar's background colour and the three COLOR rows of TB_SET_BSC. Every
 * click is followed by an idle of the main looper, so the work the click posts has run before
 * anything is asserted.
 */
package com.talnolix.android.simplenote;

import static com.talnolix.android.simplenote.Screens.setSetting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {

    @Test
    public void eachDrawerItemOpensItsScreen() {
        // setup() takes the activity through create, start and resume, so navigationView and its
        // menu exist. Each open call removes one intent from the shadow's started queue, so the
        // checks below read them in click order.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(SearchActivity.class.getName(), open(activity, R.id.search).getComponent().getClassName());
        assertEquals(FolderManagementActivity.class.getName(), open(activity, R.id.category).getComponent().getClassName());
        assertEquals(MenuSettingsActivity.class.getName(), open(activity, R.id.settings).getComponent().getClassName());
        assertEquals(RecyclebinActivity.class.getName(), open(activity, R.id.recyclebin).getComponent().getClassName());
        assertEquals(MenuBackupRestoreActivity.class.getName(), open(activity, R.id.backup_restore).getComponent().getClassName());
        // This item starts an ACTION_VIEW intent with no component, so only the action can be
        // compared.
        assertEquals(Intent.ACTION_VIEW, open(activity, R.id.other_apps).getAction());

        // Without a lock the lock item offers to set one.
        assertEquals(activity.getString(R.string.menu_lock), activity.navigationView.getMenu().findItem(R.id.lock).getTitle().toString());
        Intent lock = open(activity, R.id.lock);
        assertEquals(MenuPasswordActivity.class.getName(), lock.getComponent().getClassName());
        // The password screen gets this mode string verbatim in passwordDs, and the test compares
        // it as it stands.
        assertEquals("설정", lock.getStringExtra("passwordDs"));
    }

    @Test
    public void themeChoiceIsSavedAndRecoloursTheToolbarWhileOpeningAloneKeepsTheColours() {
        // The colours are stored before the activity is built, so onCreate paints the toolbar from
        // COLOR1.
        setSetting("COLOR1", "#F06292");
        setSetting("COLOR2", "#CD547D");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Color.parseColor("#F06292"), toolbarColor(activity));

        ThemeDialog dialog = openTheme(activity);
        assertTrue(dialog.isShowing());
        // Showing the dialog writes nothing: the rows still hold the seeded COLOR1 and COLOR2 next
        // to COLOR0.
        assertEquals("White #F06292 #CD547D", colours());

        dialog.findViewById(R.id.xml_color_11).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("White #3483DB #1D68BB", colours());
        assertEquals(Color.parseColor("#3483DB"), toolbarColor(activity));

        dialog = openTheme(activity);
        dialog.findViewById(R.id.xml_radioButton_dark).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("Dark #6E6E6E #5E5E5E", colours());
        // Dark mode stores grey theme colours, yet the toolbar gets #202123 rather than the stored
        // COLOR1 #6E6E6E.
        assertEquals(Color.parseColor("#202123"), toolbarColor(activity));
    }

    /**
     * Fires a drawer item and returns the next started intent, or null if the item started
     * nothing. Each call consumes that intent.
     */
    private static Intent open(MainActivity activity, int itemId) {
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fires the theme item and returns the newest dialog Robolectric tracked. The cast fails if
     * the item showed no ThemeDialog.
     */
    private static ThemeDialog openTheme(MainActivity activity) {
        activity.navigationView.getMenu().performIdentifierAction(R.id.theme, 0);
        ShadowLooper.idleMainLooper();
        return (ThemeDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The cast assumes the activity gave the toolbar a plain ColorDrawable background.
     */
    private static int toolbarColor(MainActivity activity) {
        return ((ColorDrawable) activity.toolbar.getBackground()).getColor();
    }

    /**
     * Reads COLOR0, COLOR1 and COLOR2 through a fresh DBHelper, in key order, and joins them with
     * single spaces, for example "White #3483DB #1D68BB". If none of the rows exist the result is
     * an empty string.
     */
    private static String colours() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM IN ('COLOR0', 'COLOR1', 'COLOR2') ORDER BY KEY_NM", null);
        StringBuilder text = new StringBuilder();
        while (cursor.moveToNext()) {
            text.append(text.length() == 0 ? "" : " ").append(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return text.toString();
    }
}
