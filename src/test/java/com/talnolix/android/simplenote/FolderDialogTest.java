/*
 * Robolectric tests of FolderDialog in its two modes, run on a bare Activity. seed stores two
 * folders and three notes through Screens. show opens a fresh dialog with the given callDs and
 * records each pick as "reg name" in picked, which keeps growing across dialogs within one test.
 * shownRows and text read what the dialog currently shows, so hidden views count as missing in the
 * assertions.
 */
package com.talnolix.android.simplenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderDialogTest {

    private Activity activity;
    private final List<String> picked = new ArrayList<>();

    @Before
    public void seed() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The counts asserted below follow from these rows: two notes in Work, one in folder 3
        // that the Notes row counts, two flagged "Y" for Bookmarks, and three in all.
        int work = Screens.addFolder(activity, "Work", 4);
        Screens.addFolder(activity, "Home", 5);
        Screens.addNote(activity, work, "N");
        Screens.addNote(activity, work, "Y");
        Screens.addNote(activity, 3, "Y");
    }

    private FolderDialog show(String callDs) {
        FolderDialog dialog = new FolderDialog(activity, activity, "White", "#FFFFFF", callDs,
                (rno, name) -> picked.add(rno + " " + name));
        dialog.show();
        // Runs posted main-thread work, such as the list layout, before anything is read.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** "name count" per folder row, the count left out where it is hidden. */
    private static List<String> shownRows(FolderDialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.xml_recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.xml_category_name);
            TextView count = list.getChildAt(i).findViewById(R.id.xml_note_cnt);
            // The footer row has no name view, so it is skipped.
            if (name != null) {
                // isShown is false for a GONE count, which drops the number from the row text.
                rows.add(name.getText() + (count.isShown() ? " " + count.getText() : ""));
            }
        }
        return rows;
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // A hidden view reads as "-", so a hidden label and its hidden count both show as dashes.
        return view.isShown() ? view.getText().toString() : "-";
    }

    @Test
    public void pickerFromTheListShowsAllAndBookmarksWithCountsAndHandsThePick() {
        // callDs "1" shows All and Bookmarks, and every row shows its count.
        FolderDialog dialog = show("1");
        assertEquals("All 3, Bookmarks 2, Notes 1", text(dialog, R.id.xml_all_category) + " "
                + text(dialog, R.id.xml_all_category_cnt) + ", " + text(dialog, R.id.xml_bookmark_category) + " "
                + text(dialog, R.id.xml_bookmark_category_cnt) + ", " + text(dialog, R.id.xml_basic_category) + " "
                + text(dialog, R.id.xml_basic_category_cnt));
        assertEquals("[Work 2, Home 0]", shownRows(dialog).toString());

        RecyclerView list = dialog.findViewById(R.id.xml_recyclerview);
        // Dragging the footer leaves the folder rows in their order.
        Screens.dragFooterUp(list);
        assertEquals("[Work 2, Home 0]", shownRows(dialog).toString());
        // Child 1 is Home; picking it closes the dialog and records "5 Home".
        list.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());

        dialog = show("1");
        dialog.findViewById(R.id.xml_all_category_layout).performClick();
        assertFalse(dialog.isShowing());
        dialog = show("1");
        dialog.findViewById(R.id.xml_bookmark_category_layout).performClick();
        // All and Bookmarks report the reg numbers 0 and 2 with their labels, after Home.
        assertEquals("[5 Home, 0 All, 2 Bookmarks]", picked.toString());
    }

    @Test
    public void pickerForANoteAddsAFolderOpensTheFolderScreenAndCloses() {
        // With callDs "2", only the Notes label is visible in the top block.
        FolderDialog dialog = show("2");
        assertEquals("- - - - Notes -", text(dialog, R.id.xml_all_category) + " "
                + text(dialog, R.id.xml_all_category_cnt) + " " + text(dialog, R.id.xml_bookmark_category) + " "
                + text(dialog, R.id.xml_bookmark_category_cnt) + " " + text(dialog, R.id.xml_basic_category) + " "
                + text(dialog, R.id.xml_basic_category_cnt));
        assertEquals("[Work, Home]", shownRows(dialog).toString());

        // Adding an existing name is refused with a toast; Trip gets the next sort order, 6.
        for (String name : new String[]{"Home", "Trip"}) {
            dialog.findViewById(R.id.xml_add_layout).performClick();
            AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
            Screens.editText(add).setText(name);
            add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(R.string.category_same_category_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("[Work 4, Home 5, Trip 6]", Screens.rows(activity,
                "SELECT CATEGORY_NAME, SORT_SQ FROM TB_CATEGORY_BSC WHERE REG_SQNO > 3 ORDER BY REG_SQNO").toString());
        // The open list shows the new folder without being reopened.
        assertEquals("[Work, Home, Trip]", shownRows(dialog).toString());
        RecyclerView list = dialog.findViewById(R.id.xml_recyclerview);
        list.getChildAt(2).performClick();
        assertEquals("[6 Trip]", picked.toString());

        dialog = show("2");
        // The edit row closes the dialog and starts FolderManagementActivity.
        dialog.findViewById(R.id.xml_edit_layout).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(FolderManagementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        dialog = show("2");
        // Closing picks nothing, so the list of picks is unchanged.
        dialog.findViewById(R.id.xml_button_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[6 Trip]", picked.toString());
    }
}
