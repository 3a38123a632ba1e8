/*
 * Tests how MainActivity reacts to the intent that launches it and to the back key. Covers a text
 * shared from another app, a tapped notification for a memo or checklist (with and without the
 * password lock), a notification whose note was deleted, and the daily prompt asking for a store
 * review. Helpers build notification intents the same way each time, insert rows straight into
 * TB_NOTE_DTL and TB_CHECK_LST, and read back the intents the activity started from the shadow
 * queue.
 */
package com.talnolix.android.simplenote;

import static com.talnolix.android.simplenote.Screens.setSetting;
import static com.talnolix.android.simplenote.Screens.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class MainIntentsTest {

    @Test
    public void sharedTextOpensANewMemoHoldingIt() {
        Intent share = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Buy milk");
        // MainActivity hands the shared text on instead of showing it. The started intent carries
        // the "itemview_ds" value 2 that the test asserts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, share).setup().get();

        Intent memo = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteMemoActivity.class.getName(), memo.getComponent().getClassName());
        assertEquals(2, memo.getIntExtra("itemview_ds", 0));
        // A second activity is built from that very intent, which shows that the editor, not
        // MainActivity, puts the text into the content field.
        NoteMemoActivity editor = Robolectric.buildActivity(NoteMemoActivity.class, memo).setup().get();
        assertEquals("Buy milk", ((TextView) editor.findViewById(R.id.xml_todo_content)).getText().toString());
    }

    @Test
    public void notificationTapOpensItsNoteWithOrWithoutTheLock() {
        // The memo sits on VIEWPAGER_DS "0" with NOTE_TYPE "1". The checklist sits on VIEWPAGER_DS
        // "1" with NOTE_TYPE "2". Both are in folder 3.
        int memo = insertNote("0", "1", "Call Ann", 3);
        int checklist = insertNote("1", "2", "Packing", 3);
        int item = insertCheckItem(checklist, "Passport");

        // A memo notification carries no checklist item id, and it leads straight to
        // NoteMemoActivity with the same reg_sqno and itemview_ds 3.
        Intent opened = nextStarted(launch(notification(memo, 0)));
        assertEquals(NoteMemoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(memo, opened.getIntExtra("reg_sqno", 0));
        assertEquals(3, opened.getIntExtra("itemview_ds", 0));

        MainActivity activity = launch(notification(checklist, item));
        // Opening the checklist also turns the pager to index 1, which matches the note's
        // VIEWPAGER_DS of "1".
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.xml_basym_layout.getVisibility());
        assertChecklistOpened(nextStarted(activity), checklist, item);

        // With a lock the note opens only after the password screen answers "Y".
        RuntimeEnvironment.getApplication().getSharedPreferences("SN_prefs", 0).edit().putString("passwordSetYN", "Y").commit();
        activity = launch(notification(checklist, item));
        Intent password = nextStarted(activity);
        assertEquals(MenuPasswordActivity.class.getName(), password.getComponent().getClassName());
        // While the password screen is pending nothing else has started, so the note cannot be
        // reached before the answer.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).receiveResult(password, Activity.RESULT_OK, new Intent().putExtra("passwordCertifiedYN", "Y"));
        assertChecklistOpened(nextStarted(activity), checklist, item);

        activity = launch(notification(checklist, item));
        // A "N" answer finishes the activity and does not open the note.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().putExtra("passwordCertifiedYN", "N"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationOfADeletedNoteOnlyTellsItIsGone() {
        int memo = insertNote("0", "1", "Old", 3);
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // DEL_YN 'Y' marks the note as deleted while keeping its row, so the notification still
        // points at a real REG_SQNO.
        db.execSQL("UPDATE TB_NOTE_DTL SET DEL_YN = 'Y' WHERE REG_SQNO = ?", new Object[]{memo});
        db.close();

        MainActivity activity = launch(notification(memo, 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.note_not_exist), ShadowToast.getTextOfLatestToast());
        // The main screen is still set up: its header names the folder and opens the picker.
        assertEquals("Notes", ((TextView) activity.findViewById(R.id.xml_category_name)).getText().toString());
        activity.findViewById(R.id.xml_category_name_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FolderDialog);
    }

    @Test
    public void backFinishesButAsksForAReviewOnceADayBetweenDayTenAndFortyNine() {
        // With no INSTALL_DATE or APP_REVIEW_NOTICE_DATE stored, back finishes at once and no
        // dialog was ever created.
        MainActivity activity = launch(null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // Installed 12 days ago and last asked yesterday: the prompt is due today.
        setSetting("INSTALL_DATE", day(-12));
        setSetting("APP_REVIEW_NOTICE_DATE", day(-1));
        activity = launch(null);
        activity.onBackPressed();
        AlertDialog review = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        // While the prompt is showing the activity stays alive. Closing waits for the answer.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.common_app_review), ((TextView) review.findViewById(android.R.id.message)).getText().toString());
        // The notice date is saved when the prompt appears, before any button is pressed. That is
        // why the next launch today does not ask again.
        assertEquals(day(0), setting("APP_REVIEW_NOTICE_DATE"));
        review.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("X", setting("APP_REVIEW_YN"));
        assertTrue(activity.isFinishing());

        // Already asked today: back just closes the app.
        activity = launch(null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The newest dialog is still the one from before, so this launch made no new prompt.
        assertEquals(review, ShadowDialog.getLatestDialog());

        // From day 20 an X is asked again; OK opens the store and stores Y.
        setSetting("INSTALL_DATE", day(-22));
        setSetting("APP_REVIEW_NOTICE_DATE", day(-1));
        activity = launch(null);
        activity.onBackPressed();
        review = (AlertDialog) ShadowDialog.getLatestDialog();
        review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Y", setting("APP_REVIEW_YN"));
        Intent store = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The OK button opens the store page for this app's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.talnolix.android.simplenote", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    /**
     * Checks the intent for NoteChecklistActivity, the note's and the item's REG_SQNO, and
     * note_type "2", which a notification-opened checklist carries as a String extra.
     */
    private static void assertChecklistOpened(Intent opened, int checklist, int item) {
        assertEquals(NoteChecklistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(checklist, opened.getIntExtra("reg_sqno", 0));
        assertEquals(item, opened.getIntExtra("checklist_reg_sqno", 0));
        assertEquals("2", opened.getStringExtra("note_type"));
    }

    /**
     * Builds an intent like a reminder tap: itemview_ds 3 plus the note id. checklist_reg_sqno is
     * added only for a non-zero item, so a memo intent has no such key.
     */
    private static Intent notification(int regSqno, int checklistRegSqno) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("itemview_ds", 3);
        intent.putExtra("reg_sqno", regSqno);
        if (checklistRegSqno != 0) {
            intent.putExtra("checklist_reg_sqno", checklistRegSqno);
        }
        return intent;
    }

    /**
     * A null intent lets Robolectric supply a default launch intent. The extra idle runs work that
     * setup() posted, such as starting the note screen.
     */
    private static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Formats today plus offset days as BASIC_ISO_DATE, eight digits for year, month and day with
     * no separators. For example, -1 gives yesterday, which is the form the settings rows compare.
     */
    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /**
     * Inserts a live note whose four timestamp columns come from one "now". The first eight
     * characters go to OCU_DT and the rest go to OCU_TM. Returns the new REG_SQNO.
     */
    private static int insertNote(String viewpagerDs, String noteType, String title, int folder) {
        String now = Common.getCurrentDateTime();
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN) VALUES (?,?,?,?,?,?,?,'','1','N','N','N','N','N',?,?,?,'N')",
                new Object[]{viewpagerDs, noteType, now.substring(0, 8), now.substring(8), folder, folder, title, now, now, now});
        int regSqno = lastId(db, "TB_NOTE_DTL");
        db.close();
        return regSqno;
    }

    private static int insertCheckItem(int noteRegSqno, String content) {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM) VALUES (?,0,?,'N',?)",
                new Object[]{noteRegSqno, content, Common.getCurrentDateTime()});
        int regSqno = lastId(db, "TB_CHECK_LST");
        db.close();
        return regSqno;
    }

    /**
     * Takes the highest REG_SQNO as the id of the row just inserted on the same connection. This
     * holds only while new rows get the largest id.
     */
    private static int lastId(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT MAX(REG_SQNO) FROM " + table, null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }
}
