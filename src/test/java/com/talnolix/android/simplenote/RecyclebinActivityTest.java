/*
 * Covers RecyclebinActivity, the list of notes flagged as deleted, over one fixed data set.
 * binController adds four notes to folder 3, moves three of them to the bin with distinct delete
 * times, leaves "Dinner" live, and then starts the screen. Tests read the visible titles with
 * Screens.titles and check the database with Screens.rows.
 */
package com.talnolix.android.simplenote;

import static com.talnolix.android.simplenote.Screens.confirm;
import static com.talnolix.android.simplenote.Screens.deleteToBin;
import static com.talnolix.android.simplenote.Screens.insertNote;
import static com.talnolix.android.simplenote.Screens.rows;
import static com.talnolix.android.simplenote.Screens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecyclebinActivityTest {

    private static RecyclebinActivity openBin() {
        return binController().get();
    }

    private static ActivityController<RecyclebinActivity> binController() {
        // A bare Activity supplies a Context for the helpers before the bin screen exists.
        Context context = Robolectric.buildActivity(android.app.Activity.class).get();
        // Binned order: Cake carries the latest timestamp here (20240103), Apple pie the middle
        // one and Bread list the oldest; Bread list was binned last (20240110), then Apple pie,
        // then Cake (20240108).
        deleteToBin(context, insertNote(context, "0", "1", "20240105", 3, "Apple pie", "20240102100000", "flour and apples"), "20240109100000");
        // Type "2" with two strings gives Bread list the lines "rye" and "wheat". The later search
        // for "wheat" finds it, so the search covers checklist lines.
        deleteToBin(context, insertNote(context, "1", "2", "20240105", 3, "Bread list", "20240101100000", "rye", "wheat"), "20240110100000");
        deleteToBin(context, insertNote(context, "0", "1", "20240105", 3, "Cake", "20240103100000", "sugar"), "20240108100000");
        insertNote(context, "0", "1", "20240105", 3, "Dinner", "20240104100000", "soup");
        return Robolectric.buildActivity(RecyclebinActivity.class, new Intent()).setup();
    }

    @Test
    public void listsOnlyDeletedNotesAndSearchesWithinThem() {
        RecyclebinActivity activity = openBin();
        ListView list = activity.findViewById(R.id.xml_listview);
        TextView word = activity.findViewById(R.id.xml_search_word);
        assertEquals("[Cake, Apple pie, Bread list]", titles(list).toString());
        // The count of 3 leaves out the live "Dinner".
        assertEquals("3", ((TextView) activity.findViewById(R.id.xml_category_memo_cnt)).getText().toString());

        word.setText("apple");
        assertEquals("[Apple pie]", titles(list).toString());
        word.setText("wheat");
        assertEquals("[Bread list]", titles(list).toString());
        // "soup" matches only the live note, so the bin shows its no-data view and hides the list.
        word.setText("soup");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xml_no_data).getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());

        activity.findViewById(R.id.xml_clear_layout).performClick();
        assertEquals("", word.getText().toString());
        assertEquals("[Cake, Apple pie, Bread list]", titles(list).toString());
    }

    @Test
    public void sortDialogOrdersByDeleteDateOrTitle() {
        RecyclebinActivity activity = openBin();
        ListView list = activity.findViewById(R.id.xml_listview);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        RecyclebinSortDialog dialog = (RecyclebinSortDialog) ShadowDialog.getLatestDialog();
        // The sort dialog is expected to be 280 dp wide, within half a dp.
        assertEquals(280, Screens.widthDp(dialog), 0.5);
        assertEquals(View.GONE, dialog.findViewById(R.id.xml_radioButton_category_title).getVisibility());
        ((RadioButton) dialog.findViewById(R.id.xml_radioButton_delete_date)).performClick();
        // Choosing an option applies it and closes the dialog at once. Sorting by delete date
        // newest first gives Bread list (20240110), Apple pie (20240109), then Cake (20240108).
        assertFalse(dialog.isShowing());
        assertEquals("[Bread list, Apple pie, Cake]", titles(list).toString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.xml_radioButton_title)).performClick();
        assertEquals("[Apple pie, Bread list, Cake]", titles(list).toString());
    }

    @Test
    public void emptyingTheBinRemovesEveryDeletedNoteAndKeepsLiveOnes() {
        RecyclebinActivity activity = openBin();
        ListView list = activity.findViewById(R.id.xml_listview);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        // Emptying the bin removes the rows themselves, so only the live "Dinner" is left in
        // TB_NOTE_DTL.
        confirm();
        assertEquals("[]", titles(list).toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xml_no_data).getVisibility());
        assertEquals("[Dinner]", rows(activity, "SELECT NOTE_TITLE FROM TB_NOTE_DTL").toString());
    }

    @Test
    public void multiSelectSharesTheChosenTitlesAndDeletesThemForGood() {
        ActivityController<RecyclebinActivity> controller = binController();
        RecyclebinActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.xml_listview);
        Menu menu = ((Toolbar) activity.findViewById(R.id.app_toolbar)).getMenu();
        // titles is called only for its effect on the ListView before getChildAt(0) is used; its
        // result is ignored.
        titles(list);
        // A long click on row 0 (Cake) starts selection, and a click on row 2 (Bread list) adds
        // it, giving "2/3" and a hidden sort item.
        list.getChildAt(0).performLongClick();
        shadowOf(list).performItemClick(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xml_multichoice_layout).getVisibility());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.xml_multichoice_cnt)).getText().toString());
        assertFalse(menu.findItem(R.id.action_sort).isVisible());

        activity.findViewById(R.id.xml_multichoice_share_layout).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Shared text lists each chosen title on its own "- " line, Cake first as in the list.
        assertEquals("- Cake\n- Bread list", send.getStringExtra(Intent.EXTRA_TEXT));
        // Back from the share chooser, the screen has left selection and shows its toolbar again.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.xml_multichoice_layout).getVisibility());
        assertTrue(menu.findItem(R.id.action_delete).isVisible());
        assertTrue(menu.findItem(R.id.action_sort).isVisible());
        // The up arrow is back on the action bar once selection has ended.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        titles(list);
        list.getChildAt(0).performLongClick();
        shadowOf(list).performItemClick(2);
        // The chosen notes are deleted for good: the list keeps only Apple pie, and the table
        // keeps Apple pie and the live Dinner.
        activity.findViewById(R.id.xml_multichoice_delete_layout).performClick();
        confirm();
        assertEquals("[Apple pie]", titles(list).toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.xml_category_memo_cnt)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.xml_multichoice_layout).getVisibility());
        assertEquals("[Apple pie, Dinner]", rows(activity, "SELECT NOTE_TITLE FROM TB_NOTE_DTL ORDER BY NOTE_TITLE").toString());
    }
}
