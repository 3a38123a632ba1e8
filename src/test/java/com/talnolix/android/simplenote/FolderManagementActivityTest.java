/*
 * Exercises the folder management screen under Robolectric against three seeded user folders,
 * checking both what the screen shows and what is stored in TB_CATEGORY_BSC and TB_NOTE_DTL. Each
 * test opens the activity through open(), acts through name dialogs, menu items, row clicks and
 * the drag callback, and reads results back through shownRows() and Screens.rows(). The fixed
 * folders All, Bookmarks and Notes are the rows with REG_SQNO up to 3, and the seeded user folders
 * Work, Home and Trip sit at 4 to 6.
 */
package com.talnolix.android.simplenote;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderManagementActivityTest {

    private FolderManagementActivity activity;

    /**
     * Runs before each test. Work gets two notes and folder 3 gets one, while Home and Trip stay
     * empty, which gives the counts the tests expect: Work 2, the others 0, All 3.
     */
    @Before
    public void seed() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        int work = Screens.addFolder(context, "Work", 4);
        Screens.addFolder(context, "Home", 5);
        Screens.addFolder(context, "Trip", 6);
        Screens.addNote(context, work, "N");
        Screens.addNote(context, work, "Y");
        Screens.addNote(context, 3, "N");
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs anything it posted, so the list is drawn before any assertion. Calling open() again, as
     * the drag test does, replaces activity with a fresh instance that reloads from the database.
     */
    private void open() {
        ActivityController<FolderManagementActivity> controller = Robolectric.buildActivity(
                FolderManagementActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        FolderManagementActivity.class)).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles first so pending adapter updates are laid out. Then it reads each laid-out child as
     * "name count". Children without a folder name view are skipped, so only folder rows appear in
     * the result.
     */
    private List<String> shownRows() {
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.xml_recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.xml_category_name);
            if (name != null) {
                TextView count = list.getChildAt(i).findViewById(R.id.xml_category_note_cnt);
                rows.add(name.getText() + " " + count.getText());
            }
        }
        return rows;
    }

    /** Types the name into the latest name dialog and presses its positive button. */
    private static void answer(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.editText(dialog).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheFoldersWithCountsAndRenamesTheFixedOnes() {
        open();
        // All counts all three seeded notes, and Notes counts the one note in folder 3.
        assertEquals("All 3 Bookmarks 1 Notes 1", text(R.id.xml_all_category_name) + " "
                + text(R.id.xml_all_note_cnt) + " " + text(R.id.xml_bookmark_category_name) + " "
                + text(R.id.xml_bookmark_note_cnt) + " " + text(R.id.xml_basic_category_name) + " "
                + text(R.id.xml_basic_note_cnt));
        assertEquals("[Work 2, Home 0, Trip 0]", shownRows().toString());

        activity.findViewById(R.id.xml_all_category_layout).performClick();
        assertEquals("All", Screens.editText(ShadowDialog.getLatestDialog()).getText().toString());
        // Renaming All to a name a user folder already has is refused with a toast, and the rename
        // is then retried with a new name.
        answer("Work");
        assertEquals(activity.getString(R.string.category_same_category_exist), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.xml_all_category_layout).performClick();
        answer("Everything");
        activity.findViewById(R.id.xml_bookmark_category_layout).performClick();
        answer("Starred");
        activity.findViewById(R.id.xml_basic_category_layout).performClick();
        answer("Inbox");

        assertEquals("Everything Starred Inbox", text(R.id.xml_all_category_name) + " "
                + text(R.id.xml_bookmark_category_name) + " " + text(R.id.xml_basic_category_name));
        // The new names are stored on the fixed rows themselves, read back in REG_SQNO order from
        // 1 to 3.
        assertEquals("[Everything, Starred, Inbox]", Screens.rows(activity,
                "SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO <= 3 ORDER BY REG_SQNO").toString());
    }

    @Test
    public void addsRenamesAndDeletesAUserFolder() {
        open();
        // The add menu item opens the same name dialog. The new folder is appended to the list and
        // stored as REG_SQNO 7 with SORT_SQ 7 and DEL_YN N.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.add_category));
        answer("Books");
        assertEquals("[Work 2, Home 0, Trip 0, Books 0]", shownRows().toString());
        assertEquals("[Books 7 N]", Screens.rows(activity,
                "SELECT CATEGORY_NAME, SORT_SQ, DEL_YN FROM TB_CATEGORY_BSC WHERE REG_SQNO = 7").toString());

        RecyclerView list = activity.findViewById(R.id.xml_recyclerview);
        // Tapping a row opens the name dialog already filled with that folder's name, and Home
        // becomes Garden in place.
        list.getChildAt(1).performClick();
        assertEquals("Home", Screens.editText(ShadowDialog.getLatestDialog()).getText().toString());
        answer("Garden");
        assertEquals("[Work 2, Garden 0, Trip 0, Books 0]", shownRows().toString());

        // After the confirm dialog, deleting Work drops it from the list. Its row is kept but
        // marked DEL_YN Y, and both of its notes are marked deleted with a DEL_DTM, so All falls
        // from 3 to 1.
        list.getChildAt(0).findViewById(R.id.xml_delete_layout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("[Garden 0, Trip 0, Books 0]", shownRows().toString());
        assertEquals("All 1", text(R.id.xml_all_category_name) + " " + text(R.id.xml_all_note_cnt));
        assertEquals("[Work Y, Garden N]", Screens.rows(activity,
                "SELECT CATEGORY_NAME, DEL_YN FROM TB_CATEGORY_BSC WHERE REG_SQNO IN (4, 5)").toString());
        assertEquals("[Y 1, Y 1]", Screens.rows(activity,
                "SELECT DEL_YN, DEL_DTM IS NOT NULL FROM TB_NOTE_DTL WHERE CATEGORY_REG_SQNO = 4").toString());
    }

    @Test
    public void draggingAFolderWritesTheNewOrder() {
        open();
        RecyclerView list = activity.findViewById(R.id.xml_recyclerview);
        // The callback is built on the activity's own adapter, so onMove and clearView act on the
        // shown list the way a touch drag would.
        FolderManagementActivity.ItemMoveCallback callback = activity.new ItemMoveCallback(activity.adapter);
        // The drag steps Work down one row at a time, then the drop ends it.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        callback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        callback.clearView(list, list.findViewHolderForAdapterPosition(2));
        assertEquals("[Home 0, Trip 0, Work 2]", shownRows().toString());
        // After the drop, the user folders are stored in shown order with SORT_SQ values Home 3,
        // Trip 13, Work 23.
        assertEquals("[Home 3, Trip 13, Work 23]", Screens.rows(activity,
                "SELECT CATEGORY_NAME, SORT_SQ FROM TB_CATEGORY_BSC WHERE REG_SQNO > 3 ORDER BY SORT_SQ").toString());

        // Reopening shows that the order comes from the stored SORT_SQ and not from the old
        // adapter.
        open();
        assertEquals("[Home 0, Trip 0, Work 2]", shownRows().toString());
        // The blank footer row under the list stays put.
        Screens.dragFooterUp(activity.findViewById(R.id.xml_recyclerview));
        assertEquals("[Home 0, Trip 0, Work 2]", shownRows().toString());
    }
}
