/*
 * Robolectric tests of SearchActivity. Each test seeds notes in SQLite through Screens before
 * building the activity. It then types into the search field, taps rows, row checkboxes,
 * multi-select buttons and dialogs, and checks both the shown list and the stored rows. The
 * seeding order fixes the REG_SQNO values that the assertions name: Shopping 1, Groceries 2, Work
 * 3, and the binned Old milk 4. Copies made during a test take the ids after those.
 */
package com.talnolix.android.simplenote;

import static com.talnolix.android.simplenote.Screens.addFolder;
import static com.talnolix.android.simplenote.Screens.confirm;
import static com.talnolix.android.simplenote.Screens.deleteToBin;
import static com.talnolix.android.simplenote.Screens.insertNote;
import static com.talnolix.android.simplenote.Screens.rows;
import static com.talnolix.android.simplenote.Screens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static SearchActivity openSearchWithNotes() {
        // A plain activity gives a context for seeding before SearchActivity exists. Shopping is a
        // memo and Groceries a checklist with viewpager "1"; both are in folder 3. Trip becomes
        // folder 4 and holds Work. Old milk is inserted and then moved to the bin. The UPD_DTM
        // values rank them Shopping (0103), Groceries (0102), Work (0101).
        Context context = Robolectric.buildActivity(android.app.Activity.class).get();
        insertNote(context, "0", "1", "20240102", 3, "Shopping", "20240103100000", "buy milk");
        insertNote(context, "1", "2", "20240105", 3, "Groceries", "20240102100000", "milk", "bread");
        addFolder(context, "Trip", 4);
        insertNote(context, "0", "1", "20240102", 4, "Work", "20240101100000", "meeting");
        int gone = insertNote(context, "0", "1", "20240102", 3, "Old milk", "20240104100000", "milk");
        deleteToBin(context, gone, "20240105100000");
        // Building with an empty Intent opens the search with no preset word.
        return Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
    }

    @Test
    public void typedWordListsMatchingNotesOfEveryFolderAndTheCalendarAndTapOpensTheEditor() {
        SearchActivity activity = openSearchWithNotes();
        ListView list = activity.findViewById(R.id.xml_listview);
        TextView word = activity.findViewById(R.id.xml_search_word);
        TextView count = activity.findViewById(R.id.xml_category_memo_cnt);
        // With no word, the live notes of both folders and the calendar note all appear. The
        // binned Old milk does not, though its text matches later searches.
        assertEquals("[Shopping, Groceries, Work]", titles(list).toString());

        word.setText("milk");
        // "milk" matches Shopping's content "buy milk" and Groceries' "milk · bread". Old milk
        // stays out because it is in the bin.
        assertEquals("[Shopping, Groceries]", titles(list).toString());
        assertEquals("2", count.getText().toString());

        // A partial word matches: "meet" finds "meeting".
        word.setText("meet");
        assertEquals("[Work]", titles(list).toString());

        activity.findViewById(R.id.xml_clear_layout).performClick();
        assertEquals("", word.getText().toString());
        // Clearing the word brings back all three notes and the count.
        assertEquals("3", count.getText().toString());

        word.setText("nothing like this");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xml_no_data).getVisibility());
        // With no match, the list becomes INVISIBLE rather than GONE and the empty view shows.
        assertEquals(View.INVISIBLE, list.getVisibility());

        word.setText("milk");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.xml_no_data).getVisibility());
        // Lays out the rows so the clicks by position have views to hit.
        titles(list);
        // Row 0 is Shopping, id 1, a memo, so the memo editor opens.
        shadowOf(list).performItemClick(0);
        Intent memo = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteMemoActivity.class.getName(), memo.getComponent().getClassName());
        assertEquals(1, memo.getIntExtra("reg_sqno", 0));
        assertEquals("1", memo.getStringExtra("note_type"));
        // Row 1 is Groceries, id 2, a checklist. Its intent also carries the note's viewpager_ds
        // and ocu_dt.
        shadowOf(list).performItemClick(1);
        Intent checklist = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteChecklistActivity.class.getName(), checklist.getComponent().getClassName());
        assertEquals(2, checklist.getIntExtra("reg_sqno", 0));
        assertEquals("1", checklist.getStringExtra("viewpager_ds"));
        assertEquals("20240105", checklist.getStringExtra("ocu_dt"));
    }

    @Test
    public void rowBoxMarksAChecklistDoneAndShowsTheStoredStateAfterReload() {
        SearchActivity activity = openSearchWithNotes();
        ListView list = activity.findViewById(R.id.xml_listview);
        titles(list);
        // Child 1 is Groceries, the only checklist, so tapping its box writes Y for id 2.
        list.getChildAt(1).findViewById(R.id.xml_checkBox_layout).performClick();
        assertEquals("[Y]", rows(activity, "SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL WHERE REG_SQNO = 2").toString());

        ((TextView) activity.findViewById(R.id.xml_search_word)).setText("milk");
        // Searching reloads the list, so the row is fetched again before its checkbox views are
        // inspected.
        titles(list);
        View row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.xml_checkbox_checked).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.xml_checkbox).getVisibility());
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.xml_basym_memo_cnt)).getText().toString());

        // A second tap on the reloaded row stores N again and swaps the shown box back on the same
        // view.
        row.findViewById(R.id.xml_checkBox_layout).performClick();
        assertEquals("[N]", rows(activity, "SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL WHERE REG_SQNO = 2").toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.xml_checkbox).getVisibility());
    }

    @Test
    public void multiSelectCopiesAndMovesToAPickedFolderSharesTitlesAndDeletesToTheBin() {
        SearchActivity activity = openSearchWithNotes();
        ListView list = activity.findViewById(R.id.xml_listview);
        titles(list);
        // The long press starts multi-select with Shopping chosen; tapping row 1 adds Groceries,
        // giving 2 of the 3 listed.
        list.getChildAt(0).performLongClick();
        shadowOf(list).performItemClick(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xml_multichoice_layout).getVisibility());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.xml_multichoice_cnt)).getText().toString());

        activity.findViewById(R.id.xml_multichoice_share_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps an ACTION_SEND whose text lists the chosen titles in list order, each
        // as "- title" on its own line.
        assertEquals("- Shopping\n- Groceries", send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.xml_multichoice_copy_layout).performClick();
        FolderDialog folders = (FolderDialog) ShadowDialog.getLatestDialog();
        RecyclerView userFolders = folders.findViewById(R.id.xml_recyclerview);
        // Measuring and laying out the dialog's RecyclerView by hand makes it create rows; child 0
        // is the first user folder, Trip (4).
        userFolders.measure(0, 0);
        userFolders.layout(0, 0, 1000, 1000);
        userFolders.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(folders.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.xml_multichoice_layout).getVisibility());
        // The copies take ids 5 and 6, Groceries first. They land in folder 4 and keep viewpager
        // and content. The checklist's items are copied to note 5 in their order.
        assertEquals("[Groceries 4 1 milk · bread, Shopping 4 0 buy milk]",
                rows(activity, "SELECT NOTE_TITLE, CATEGORY_REG_SQNO, VIEWPAGER_DS, NOTE_CONTENT FROM TB_NOTE_DTL WHERE REG_SQNO > 4 ORDER BY REG_SQNO").toString());
        assertEquals("[milk, bread]", rows(activity, "SELECT CHECK_CONTENT FROM TB_CHECK_LST WHERE NOTE_REG_SQNO = 5 ORDER BY SORT_SQ").toString());
        assertEquals("[Shopping, Shopping, Groceries, Groceries, Work]", titles(list).toString());

        // Child 4 is Work. Moving it to the basic folder sets both folder columns to 3.
        list.getChildAt(4).performLongClick();
        activity.findViewById(R.id.xml_multichoice_move_layout).performClick();
        ((FolderDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.xml_basic_category_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[3 3]", rows(activity, "SELECT CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO FROM TB_NOTE_DTL WHERE NOTE_TITLE = 'Work'").toString());

        titles(list);
        list.getChildAt(0).performLongClick();
        // Rows 0 and 2 of [Shopping, Shopping, Groceries, Groceries, Work] pick one Shopping and
        // one Groceries.
        shadowOf(list).performItemClick(2);
        activity.findViewById(R.id.xml_multichoice_delete_layout).performClick();
        // Deleting waits for the confirmation dialog; only after it do rows get DEL_YN 'Y' and a
        // DEL_DTM.
        confirm();
        assertEquals("[Shopping, Groceries, Work]", titles(list).toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.xml_category_memo_cnt)).getText().toString());
        assertEquals("[Groceries Y, Old milk Y, Shopping Y]",
                rows(activity, "SELECT NOTE_TITLE, DEL_YN FROM TB_NOTE_DTL WHERE DEL_YN = 'Y' AND DEL_DTM IS NOT NULL ORDER BY NOTE_TITLE").toString());
    }

    @Test
    public void backFromTheShareChooserTheScreenShowsItsUpButtonAndSortMenuAgainWithoutTheSelectionLine() {
        Context context = Robolectric.buildActivity(android.app.Activity.class).get();
        insertNote(context, "0", "1", "20240102", 3, "Shopping", "20240103100000", "buy milk");
        // The controller is kept so the test can pause and resume the same activity.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        SearchActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.xml_listview);
        Toolbar toolbar = activity.findViewById(R.id.app_toolbar);
        titles(list);
        list.getChildAt(0).performLongClick();
        // Multi-select shows the selection line and hides the sort item.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xml_line_2).getVisibility());
        assertFalse(toolbar.getMenu().findItem(R.id.action_sort).isVisible());
        activity.findViewById(R.id.xml_multichoice_share_layout).performClick();

        // Pausing and resuming plays the return from the share chooser.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.xml_multichoice_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.xml_line_2).getVisibility());
        assertTrue(toolbar.getMenu().findItem(R.id.action_sort).isVisible());
        assertNotNull(toolbar.getNavigationIcon());
    }

    @Test
    public void sortMenuReordersTheListByTheOrderPickedInTheSortDialog() {
        SearchActivity activity = openSearchWithNotes();
        ListView list = activity.findViewById(R.id.xml_listview);
        // Calls the menu handler directly with a fake item, as a tap on the sort action would.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        SortDialog dialog = (SortDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.xml_radioButton_title)).performClick();
        assertFalse(dialog.isShowing());
        // Sorting by title gives alphabetical order, and picking a choice closes the dialog.
        assertEquals("[Groceries, Shopping, Work]", titles(list).toString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.xml_radioButton_modification)).performClick();
        // Sorting by modification ranks by UPD_DTM newest first: Shopping 0103, Groceries 0102,
        // Work 0101.
        assertEquals("[Shopping, Groceries, Work]", titles(list).toString());
    }
}
