package com.talnolix.android.simplenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclebinActivityTest {

    /** Inserts a note as the editors do and, when delDtm is given, deletes it to the bin as the lists do. */
    private static void insertNote(Context context, String viewpagerDs, String noteType, int folder, String title,
                                   String updDtm, String delDtm, String... content) {
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN) VALUES (?,?,?,'0900',CAST(? AS INTEGER),CAST(? AS INTEGER),?,?,'1','N','N','N','N','N',?,?,?,'N')",
                new String[]{viewpagerDs, noteType, "20240105", "" + folder, "" + folder, title, String.join(" · ", content), updDtm, updDtm, updDtm});
        Cursor cursor = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        for (int i = 0; noteType.equals("2") && i < content.length; i++) {
            db.execSQL("INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM) VALUES (CAST(? AS INTEGER),CAST(? AS INTEGER),?,'N',?)",
                    new String[]{"" + id, "" + (i + 1), content[i], updDtm});
        }
        if (delDtm != null) {
            db.execSQL("UPDATE TB_NOTE_DTL SET DEL_YN = 'Y', DEL_DTM = ? WHERE REG_SQNO = " + id, new String[]{delDtm});
        }
        db.close();
    }

    private static String query(Context context, String sql) {
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return rows.toString();
    }

    private static List<String> titles(ListView listView) {
        shadowOf(listView).populateItems();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView title = listView.getChildAt(i).findViewById(R.id.xml_note_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static RecyclebinActivity openBin() {
        Context context = Robolectric.buildActivity(android.app.Activity.class).get();
        insertNote(context, "0", "1", 3, "Apple pie", "20240102100000", "20240109100000", "flour and apples");
        insertNote(context, "1", "2", 3, "Bread list", "20240101100000", "20240110100000", "rye", "wheat");
        insertNote(context, "0", "1", 3, "Cake", "20240103100000", "20240108100000", "sugar");
        insertNote(context, "0", "1", 3, "Dinner", "20240104100000", null, "soup");
        return Robolectric.buildActivity(RecyclebinActivity.class, new Intent()).setup().get();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsOnlyDeletedNotesAndSearchesWithinThem() {
        RecyclebinActivity activity = openBin();
        ListView list = activity.findViewById(R.id.xml_listview);
        TextView word = activity.findViewById(R.id.xml_search_word);
        assertEquals("[Cake, Apple pie, Bread list]", titles(list).toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.xml_category_memo_cnt)).getText().toString());

        word.setText("apple");
        assertEquals("[Apple pie]", titles(list).toString());
        word.setText("wheat");
        assertEquals("[Bread list]", titles(list).toString());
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
        ((RadioButton) dialog.findViewById(R.id.xml_radioButton_delete_date)).performClick();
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
        confirm();
        assertEquals("[]", titles(list).toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xml_no_data).getVisibility());
        assertEquals("[Dinner]", query(activity, "SELECT NOTE_TITLE FROM TB_NOTE_DTL"));
    }

    @Test
    public void multiSelectSharesTheChosenTitlesAndDeletesThemForGood() {
        RecyclebinActivity activity = openBin();
        ListView list = activity.findViewById(R.id.xml_listview);
        titles(list);
        list.getChildAt(0).performLongClick();
        shadowOf(list).performItemClick(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xml_multichoice_layout).getVisibility());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.xml_multichoice_cnt)).getText().toString());

        activity.findViewById(R.id.xml_multichoice_share_layout).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("- Cake\n- Bread list", send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.xml_multichoice_delete_layout).performClick();
        confirm();
        assertEquals("[Apple pie]", titles(list).toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.xml_category_memo_cnt)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.xml_multichoice_layout).getVisibility());
        assertEquals("[Apple pie, Dinner]", query(activity, "SELECT NOTE_TITLE FROM TB_NOTE_DTL ORDER BY NOTE_TITLE"));
    }
}
