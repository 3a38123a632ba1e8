package com.talnolix.android.simplenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void newDatabaseHoldsTheThreeFixedFoldersAndTheDefaultSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SQLiteDatabase db = new DBHelper(activity).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT REG_SQNO, CATEGORY_NAME FROM TB_CATEGORY_BSC ORDER BY SORT_SQ", null);
        List<String> folders = new ArrayList<>();
        while (cursor.moveToNext()) {
            folders.add(cursor.getInt(0) + " " + cursor.getString(1));
        }
        cursor.close();
        assertEquals("[1 All, 2 Bookmarks, 3 Notes]", folders.toString());
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_CATEGORY'", null);
        cursor.moveToFirst();
        assertEquals("3", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void sortDialogHandsThePickedOrderAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> picked = new ArrayList<>();
        SortDialog dialog = new SortDialog(activity, "White", "0", "0", picked::add);
        dialog.show();
        picked.clear();
        ((RadioButton) dialog.findViewById(R.id.xml_radioButton_title)).performClick();
        assertEquals("[2]", picked.toString());
        assertFalse(dialog.isShowing());
    }
}
