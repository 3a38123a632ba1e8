/*
 * Robolectric tests of the backup and restore screen: backup hands the database file through a
 * chooser to the Drive app, and restore picks a file through a chooser, asks for confirmation,
 * then replaces the database. Each test first calls open, which resets FileProvider's cached path
 * table, attaches the app's provider and starts the screen; with devicePath true it also links the
 * relative device path to Robolectric's data folder. After each test, unlink removes that link and
 * its two parent folders, so the next test starts without them. Restore tests serve the picked
 * file through the shadow content resolver and drain the main looper so dialogs and toasts exist
 * before they are asserted.
 */
package com.talnolix.android.simplenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The screen names its files by the device path "data/data/<package>/...", which a device resolves
 * against "/" to the app's data folder. Under Robolectric that relative path falls in the working
 * folder, so the tests link it to the app's data folder that Robolectric made, as a device has it.
 * Robolectric attaches a manifest provider only when it is first asked for, so the tests attach it
 * as the app's start does.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuBackupRestoreActivityTest {

    /**
     * Relative, so it resolves against the working folder; its parent and grandparent are the two
     * "data" folders that unlink deletes.
     */
    private static final Path DEVICE_DATA = Paths.get("data", "data", "com.talnolix.android.simplenote");

    private MenuBackupRestoreActivity activity;

    @Rule
    public TemporaryFolder otherData = new TemporaryFolder();

    /**
     * Steps run in order: the cache is cleared before the provider is attached so the provider
     * builds its paths afresh, and the link comes after the screen exists because its dataDir is
     * the link target.
     */
    private void open(boolean devicePath) throws Exception {
        // A device starts the app with FileProvider's static table of paths empty and attaches the
        // provider, which makes the files folder. Robolectric keeps that table from test to test.
        ReflectionHelpers.<Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication()
                .getPackageManager().resolveContentProvider("com.talnolix.android.simplenote.fileprovider", 0));
        // setup() takes the screen through create, start and resume, so its buttons can be clicked
        // at once.
        activity = Robolectric.buildActivity(MenuBackupRestoreActivity.class).setup().get();
        if (devicePath) {
            Files.createDirectories(DEVICE_DATA.getParent());
            // createSymbolicLink fails when the link already exists, so open(true) runs once per
            // test and unlink must remove the link between tests.
            Files.createSymbolicLink(DEVICE_DATA, Paths.get(activity.getApplicationInfo().dataDir));
        }
    }

    @After
    public void unlink() throws Exception {
        // deleteIfExists removes the link itself, not the folder it points to; each parent folder
        // is deleted only if it is then empty.
        Files.deleteIfExists(DEVICE_DATA);
        Files.deleteIfExists(DEVICE_DATA.getParent());
        Files.deleteIfExists(DEVICE_DATA.getParent().getParent());
    }

    @Test
    public void backupSharesTheDatabaseWithTheDriveApp() throws Exception {
        // The first click throws because the unlinked path has no match among the provider's
        // paths.
        open(false);
        // Without the device's data folder the file lies outside the provider's paths.
        assertThrows(IllegalArgumentException.class,
                () -> activity.findViewById(R.id.xml_google_backup).performClick());

        // Calling open a second time clears the cache again and starts a new screen, so the
        // now-linked path is found.
        open(true);
        activity.findViewById(R.id.xml_google_backup).performClick();
        // Backup starts a chooser whose EXTRA_INTENT carries the SEND intent checked below.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("android.intent.action.SEND com.google.android.apps.docs application/octet-stream",
                send.getAction() + " " + send.getPackage() + " " + send.getType());
        // The database file is shared under the provider's "databases" path rather than as a file
        // path.
        assertEquals("content://com.talnolix.android.simplenote.fileprovider/databases/SimpleNote.db",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // With checkActivities on, starting an intent that no installed activity handles throws,
        // as on a device without the Drive app; the screen reports that with the toast checked
        // below.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.xml_google_backup).performClick();
        assertEquals(activity.getString(R.string.backup_google_drive_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreReplacesTheDatabaseWithThePickedFile() throws Exception {
        open(true);
        Screens.addFolder(activity, "Saved", 4);
        // The copy is taken between the two folders, so it holds "Saved" but not "Later"; the
        // restored database should lose "Later".
        byte[] backup = Files.readAllBytes(activity.getDatabasePath("SimpleNote.db").toPath());
        Screens.addFolder(activity, "Later", 5);

        activity.findViewById(R.id.xml_google_restore).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent getContent = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.GET_CONTENT com.google.android.apps.docs application/x-sqlite3",
                getContent.getAction() + " " + getContent.getPackage() + " " + getContent.getType());

        Uri picked = Uri.parse("content://com.google.android.apps.docs.storage/document/SN_backup.db");
        // registerInputStream makes the shadow resolver return these bytes when the screen opens
        // the picked URI.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(backup));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // Idling lets the copied file lead to the confirm dialog before it is looked up.
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.backup_restore_confirm),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the restore work started by the positive button, so its toast and database change
        // can be read.
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.message_restored), ShadowToast.getTextOfLatestToast());
        // The REG_SQNO filter leaves out rows 1 to 3, so only the folders this test added are
        // listed; "[Saved]" shows that "Later" is gone.
        assertEquals("[Saved]", Screens.rows(activity,
                "SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO > 3").toString());
    }

    @Test
    public void restoreIsNotOfferedWhenThePickedFileFailsMidway() throws Exception {
        open(true);
        activity.findViewById(R.id.xml_google_restore).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;

        // The download breaks off after 2048 bytes.
        Uri picked = Uri.parse("content://com.google.android.apps.docs.storage/document/SN_backup.db");
        // read compares the count before incrementing, so calls 1 to 2048 return the byte 0 and
        // call 2049 throws; 0 is a data byte, not end of stream, so the stream only ends by the
        // exception.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new InputStream() {
            int read;

            @Override
            public int read() throws IOException {
                if (read++ == 2048) {
                    throw new IOException("connection lost");
                }
                return 0;
            }
        });
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowLooper.idleMainLooper();

        // The copy fails before the confirm step, so no dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.backup_restore_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreDoesNotReportSuccessWhenTheDatabaseCannotBeWritten() throws Exception {
        // No device link here; it is made by hand below, pointing to a folder that has "files" but
        // no "databases".
        open(false);
        // A data folder without its databases folder: the picked file is copied, the database is not.
        otherData.newFolder("files");
        Files.createDirectories(DEVICE_DATA.getParent());
        Files.createSymbolicLink(DEVICE_DATA, otherData.getRoot().toPath());
        Screens.addFolder(activity, "Saved", 4);
        // The backup is read from Robolectric's own database path, not from the linked folder.
        byte[] backup = Files.readAllBytes(activity.getDatabasePath("SimpleNote.db").toPath());
        Screens.addFolder(activity, "Later", 5);

        activity.findViewById(R.id.xml_google_restore).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://com.google.android.apps.docs.storage/document/SN_backup.db");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(backup));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Both folders remain, so a failed write leaves the current database untouched and the
        // screen reports failure.
        assertEquals(activity.getString(R.string.backup_restore_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("[Saved, Later]", Screens.rows(activity,
                "SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO > 3").toString());
    }
}
