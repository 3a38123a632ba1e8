package com.talnolix.android.simplenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
public class RecyclebinNoteActivityTest {

    /**
     * Makes folder "Trip" (4) with a memo and a checklist written as the editors write them, and
     * deletes both to the bin as the lists do; with folderDeleted the folder is deleted the way
     * folder management does it.
     */
    private static void binTwoNotesOfFolderTrip(boolean folderDeleted) {
        Context context = Robolectric.buildActivity(Activity.class).get();
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        db.execSQL("INSERT INTO TB_CATEGORY_BSC (CATEGORY_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES (?,4,'N','N')", new Object[]{"Trip"});
        String insert = "INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN) VALUES (?,?,?,'0900',CAST(? AS INTEGER),CAST(? AS INTEGER),?,?,'1','N','N','N','N','N',?,?,?,'N')";
        db.execSQL(insert, new String[]{"0", "1", "20240105", "4", "4", "Packing", "tent and boots", "20240102100000", "20240102100000", "20240102100000"});
        db.execSQL(insert, new String[]{"0", "2", "20240105", "4", "4", "Tickets", "train · bus", "20240101100000", "20240101100000", "20240101100000"});
        String line = "INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM) VALUES (CAST(? AS INTEGER),CAST(? AS INTEGER),?,'N',?)";
        db.execSQL(line, new String[]{"2", "1", "train", "20240101100000"});
        db.execSQL(line, new String[]{"2", "2", "bus", "20240101100000"});
        if (folderDeleted) {
            db.execSQL("UPDATE TB_CATEGORY_BSC SET DEL_YN = 'Y' WHERE REG_SQNO = 4");
        }
        db.execSQL("UPDATE TB_NOTE_DTL SET DEL_YN = 'Y', DEL_DTM = ? WHERE CATEGORY_REG_SQNO = 4", new String[]{"20240109100000"});
        db.close();
    }

    /** Opens the bin, taps the given row and starts the note screen with the Intent the bin sent. */
    private static <T extends Activity> T openFromBin(Class<T> screen, int row) {
        RecyclebinActivity bin = Robolectric.buildActivity(RecyclebinActivity.class, new Intent()).setup().get();
        ListView list = bin.findViewById(R.id.xml_listview);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
        Intent intent = shadowOf(bin).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void choose(Activity activity, int menuItem) {
        activity.onOptionsItemSelected(new RoboMenuItem(menuItem));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String query(Context context, String sql) {
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + " " + cursor.getString(1));
        }
        cursor.close();
        db.close();
        return rows.toString();
    }

    @Test
    public void deletedMemoOpensFromTheBinAndRestoresIntoItsFolder() {
        binTwoNotesOfFolderTrip(false);
        RecyclebinNoteMemoActivity memo = openFromBin(RecyclebinNoteMemoActivity.class, 0);
        assertEquals("Packing", ((TextView) memo.findViewById(R.id.xml_todo_title)).getText().toString());
        assertEquals("tent and boots", ((TextView) memo.findViewById(R.id.xml_todo_content)).getText().toString());
        assertEquals("Trip", ((TextView) memo.findViewById(R.id.xml_category_name)).getText().toString());

        choose(memo, R.id.action_restore);
        assertTrue(memo.isFinishing());
        assertEquals("[N 4, Y 4]", query(memo, "SELECT DEL_YN, CATEGORY_REG_SQNO FROM TB_NOTE_DTL ORDER BY REG_SQNO"));
    }

    @Test
    public void deletedChecklistShowsItsLinesAndRestoresIntoFolderThreeWhenItsFolderWasDeleted() {
        binTwoNotesOfFolderTrip(true);
        RecyclebinNoteChecklistActivity checklist = openFromBin(RecyclebinNoteChecklistActivity.class, 1);
        assertEquals("Tickets", ((TextView) checklist.findViewById(R.id.xml_note_title)).getText().toString());
        RecyclerView lines = checklist.findViewById(R.id.xml_recyclerview);
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 1000);
        assertEquals("train", ((TextView) lines.getChildAt(0).findViewById(R.id.xml_checklist_content)).getText().toString());
        assertEquals("bus", ((TextView) lines.getChildAt(1).findViewById(R.id.xml_checklist_content)).getText().toString());
        assertEquals("0/2", ((TextView) checklist.findViewById(R.id.xml_basym_memo_cnt)).getText().toString());

        choose(checklist, R.id.action_restore);
        assertTrue(checklist.isFinishing());
        assertEquals("[Y 4, N 3]", query(checklist, "SELECT DEL_YN, CATEGORY_REG_SQNO FROM TB_NOTE_DTL ORDER BY REG_SQNO"));
    }

    @Test
    public void deleteForGoodRemovesTheOpenedMemoOrChecklist() {
        binTwoNotesOfFolderTrip(false);
        RecyclebinNoteChecklistActivity checklist = openFromBin(RecyclebinNoteChecklistActivity.class, 1);
        choose(checklist, R.id.action_delete);
        assertTrue(checklist.isFinishing());
        assertEquals("[1 Packing]", query(checklist, "SELECT REG_SQNO, NOTE_TITLE FROM TB_NOTE_DTL"));

        RecyclebinNoteMemoActivity memo = openFromBin(RecyclebinNoteMemoActivity.class, 0);
        choose(memo, R.id.action_delete);
        assertTrue(memo.isFinishing());
        assertEquals("[]", query(memo, "SELECT REG_SQNO, NOTE_TITLE FROM TB_NOTE_DTL"));
    }
}
