/*
 * Tests the toolbar's right-hand menu on the main list: the view-type toggle, the sort dialog and
 * sharing the listed notes. Each test seeds notes straight into TB_NOTE_DTL and a few settings,
 * builds MainActivity, fires menu items through onOptionsItemSelected, and checks both the stored
 * setting and what the list or the share intent now holds. The helpers read rows straight from the
 * list fragment's adapter, so the titles come in adapter order whether or not the ListView has
 * laid them out.
 */
package com.talnolix.android.simplenote;

import static com.talnolix.android.simplenote.Screens.exec;
import static com.talnolix.android.simplenote.Screens.setSetting;
import static com.talnolix.android.simplenote.Screens.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void viewTypeAndSortAreSavedAndRedrawTheList() {
        // Apple is in folder 2 and the others in folder 3. With the default category "0" (All),
        // all three are listed, newest UPD_DTM first.
        insertNote(3, "Cherry", "1", "N", "20240103090000");
        insertNote(2, "Apple", "1", "N", "20240101090000");
        insertNote(3, "Banana", "1", "N", "20240102090000");
        setSetting("SETTING_DEFAULT_CATEGORY", "0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("[Cherry, Banana, Apple]", shownTitles(activity).toString());

        MenuItem viewType = activity.toolbarRightMenu.findItem(R.id.action_view_type);
        assertEquals(activity.getString(R.string.menu_view_type2), viewType.getTitle().toString());
        // The handler returns true for the item, and the item's title flips between the two
        // view-type strings.
        assertTrue(activity.onOptionsItemSelected(viewType));
        ShadowLooper.idleMainLooper();
        assertEquals("N", setting("SETTING_VIEW_DETAILS"));
        assertEquals(activity.getString(R.string.menu_view_type), viewType.getTitle().toString());
        // With details off, a freshly built row hides the reminder block.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.xml_reminder_dtm_layout).getVisibility());

        activity.onOptionsItemSelected(activity.toolbarRightMenu.findItem(R.id.action_sort));
        SortDialog dialog = (SortDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The sort dialog is sized to 280dp, and a half-dp tolerance absorbs rounding from pixels.
        assertEquals(280, Screens.widthDp(dialog), 0.5);
        assertEquals("0", setting("SETTING_DEFAULT_SORT"));
        ((RadioButton) dialog.findViewById(R.id.xml_radioButton_title)).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Picking sort by title stores "2", closes the dialog and redraws the list alphabetically.
        assertEquals("2", setting("SETTING_DEFAULT_SORT"));
        assertEquals("[Apple, Banana, Cherry]", shownTitles(activity).toString());
    }

    @Test
    public void shareSendsThePageNotesInFolderOrderAndLeavesOutHiddenCheckedOnes() {
        insertNote(3, "Banana", "1", "N", "20240102090000");
        insertNote(2, "Zebra", "1", "N", "20240101090000");
        // Apricot is the only checked note. Its CHECK_DTM is set because completeYn is "Y".
        insertNote(3, "Apricot", "2", "Y", "20240104090000");
        insertNote(3, "Cherry", "1", "N", "20240103090000");
        setSetting("SETTING_DEFAULT_CATEGORY", "0");
        setSetting("SETTING_DEFAULT_SORT", "3");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Checked notes move to the bottom; the rest follow folder name (Bookmarks before Notes).
        assertEquals("- Zebra\n- Banana\n- Cherry\n- Apricot", share(activity));

        setSetting("SETTING_HIDE_CHECKED_ITEM", "Y");
        // The activity is not rebuilt: share reads the hide-checked setting when it runs, so
        // Apricot drops out at once.
        assertEquals("- Zebra\n- Banana\n- Cherry", share(activity));

        // On Bookmarks the bookmarked notes that the page lists are shared too.
        exec("UPDATE TB_NOTE_DTL SET BOOKMARK_YN = 'Y' WHERE NOTE_TITLE = 'Cherry'");
        activity.findViewById(R.id.xml_category_name_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xml_bookmark_category_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("- Zebra\n- Cherry", share(activity));
    }

    /**
     * Fires the share item and unwraps the chooser. Checks that the inner intent is a plain-text
     * ACTION_SEND and returns its text.
     */
    private static String share(MainActivity activity) {
        assertTrue(activity.onOptionsItemSelected(activity.toolbarRightMenu.findItem(R.id.action_share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Builds a fresh row from the adapter with no view to recycle, so each call gives an
     * independent View for the given position.
     */
    private static View row(MainActivity activity, int position) {
        MainListFragment list = activity.mainViewpager0Fragment.mainListFragment;
        return list.adapter.getView(position, null, list.xml_listview);
    }

    /**
     * Walks the adapter's count, so the titles follow the adapter's current order after any
     * redraw.
     */
    private static List<String> shownTitles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.mainViewpager0Fragment.mainListFragment.adapter.getCount(); i++) {
            titles.add(((TextView) row(activity, i).findViewById(R.id.xml_note_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Unlike the other test helpers, only characters 8 to 11 go to OCU_TM. CHECK_DTM is filled
     * only for a checked note and left null otherwise.
     */
    private static void insertNote(int folder, String title, String noteType, String completeYn, String updDtm) {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN, CHECK_DTM) VALUES ('0',?,?,?,?,?,?,?,'1',?,'N','N','N','N',?,?,?,'N',?)",
                new Object[]{noteType, updDtm.substring(0, 8), updDtm.substring(8, 12), folder, folder, title, "", completeYn, updDtm, updDtm, updDtm, completeYn.equals("Y") ? updDtm : null});
        db.close();
    }
}
