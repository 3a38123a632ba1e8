/*
 * Lets the user back up the app's SQLite database by handing it to a send intent aimed at one
 * package, and restore it by picking a file, staging it, then copying it over the database once
 * the user confirms. onCreate reads settings rows from TB_SET_BSC and wires the two row clicks,
 * and onResume reapplies toolbar and status-bar colours from the same table. Restore runs in a
 * fixed order: the pick intent returns to onActivityResult with request code 1, the chosen content
 * is copied to a staging file under files/, dialogRestoreConfirm asks the user, and dialogListener
 * then copies the staged file to databases/ through fileCopy. The fields sourceFile and targetFile
 * carry the two paths across those steps.
 */
package com.talnolix.android.simplenote;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MenuBackupRestoreActivity extends AppCompatActivity {

    LinearLayout xml_first_linearlayout;
    RelativeLayout xml_relative_layout;

    LinearLayout xml_google_backup;
    LinearLayout xml_google_restore;

    String color0;
    String color1;
    String color2;

    String installDate;
    /**
     * Days from INSTALL_DATE to today as computed by Common.getDayCount; it keeps its default of 0
     * if that call throws.
     */
    long installElpsDayCnt;

    String appReviewYN;

    String appRunLock;

    String integratedPassword;
    String diaryLock;
    String noticeDate;

    private AdView adView;

    SharedPreferences sharedPref;

    Menu toolbarRightMenu;
    Toolbar toolbar;

    /**
     * Staging path set by onActivityResult and read later by dialogListener; it is null until a
     * pick has returned.
     */
    String sourceFile;
    String targetFile;

    /**
     * Kept so dialogListener can check that a click came from the restore prompt and not from
     * another dialog.
     */
    Dialog restoreConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_backup_restore_activity);

        xml_relative_layout = findViewById(R.id.xml_relative_layout);
        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);

        xml_google_backup = findViewById(R.id.xml_google_backup);
        xml_google_restore = findViewById(R.id.xml_google_restore);

        //툴바 설정
        toolbar = findViewById(R.id.app_toolbar);
        toolbar.setTitle(getString(R.string.menu_backup_restore));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        DBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new DBHelper(this);
        db = dbHelper.getWritableDatabase();

        //INSTALL_DATE
        String sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'";
        Cursor cursor = db.rawQuery(sql, null);
        // The INSTALL_DATE row must exist: the result of moveToFirst is not checked, and getString
        // on an empty cursor throws.
        cursor.moveToFirst();
        installDate = cursor.getString(0);
        cursor.close();

        //APP_REVIEW_YN
        sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'";
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        appReviewYN = cursor.getString(0);

        String curDate = Common.getCurrentDate();
        long between_days;

        // Any exception from the day count, such as an unparsable stored date, is caught and
        // ignored, leaving installElpsDayCnt unchanged.
        try {
            between_days = Common.getDayCount(installDate, curDate);

            installElpsDayCnt = between_days;
        } catch (Exception e) {

        }

        // This cursor is still open from the APP_REVIEW_YN read, so it is closed here together
        // with the database.
        cursor.close();
        db.close();

        xml_google_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //보내기(Send) 문서 생성
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                //업로드 할 파일의 이름
                String dbFileName = "SimpleNote.db";
                // A generic binary MIME type, so the receiving app treats the database as an
                // opaque file.
                shareIntent.setType("application/octet-stream");
                //구글 드라이브 앱으로 직접 지정
                shareIntent.setPackage("com.google.android.apps.docs");

                // Only the last name segment of the data directory is used, so the path starts
                // with that name rather than a slash; the app's FileProvider class turns it into
                // the Uri attached below.
                String DBpath = Environment.getDataDirectory().getName() + "/data/" + "com.talnolix.android.simplenote" + "/databases/" + dbFileName;
                FileProvider fileProvider = new FileProvider();
                Uri DBuri = fileProvider.getDatabaseURI(MenuBackupRestoreActivity.this.getApplication(), DBpath);

                //SubJeck 지정 - 파일제목 지정
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "SN_" + Common.getCurrentDate() + "_" + Common.getCurrentTime() + ".db");
                //파일을 넣기 위한 코드
                shareIntent.putExtra(Intent.EXTRA_STREAM, DBuri);

                // If no activity can take the intent, a toast is shown instead of the exception
                // escaping the click handler.
                try {
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.backup_google_backup)));
                } catch (ActivityNotFoundException e) {
                    showToast(getString(R.string.backup_google_drive_not_exist));
                }
            }
        });

        xml_google_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setPackage("com.google.android.apps.docs");
                pickIntent.setType("application/x-sqlite3");
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(Intent.createChooser(pickIntent,getString(R.string.backup_google_restore)),1);
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colours are read again on every resume, so a theme stored while this screen was paused
        // is applied when it comes back.
        this.setTheme();
    }

    /**
     * Picks one of three looks: COLOR0 "Dark" uses fixed dark colours; a COLOR1 of "#FFFFFF"
     * switches to the colours in Common with a grey title; otherwise the stored COLOR1 and COLOR2
     * are used with a white title. toolbar must already be set, which onCreate does before the
     * first onResume. Each of the three rows must exist or getString throws.
     */
    public void setTheme(){

        DBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new DBHelper(this);
        db = dbHelper.getWritableDatabase();

//        COLOR0
        String sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        color0 = cursor.getString(0);
        cursor.close();
//        COLOR1
        sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);
        cursor.close();
//        COLOR2
        sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'";
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        color2 = cursor.getString(0);
        cursor.close();

        db.close();

        if (color0.equals("Dark")) {

            toolbar.setBackgroundColor(Color.parseColor("#202123"));
            // Setting the status-bar colour needs API 21 (Lollipop) or later, so older devices
            // keep the default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.getWindow().setStatusBarColor(Color.parseColor("#1D2024"));
            }
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        } else if (color1.equals("#FFFFFF")) {

            // The fields themselves are overwritten, not local copies, so anything reading color1
            // or color2 afterwards sees the values from Common.
            color1 = Common.toolBarColor;
            color2 = Common.statusBarBColor;

            toolbar.setBackgroundColor(Color.parseColor(color1));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.getWindow().setStatusBarColor(Color.parseColor(color2));
            }
            toolbar.setTitleTextColor(Color.parseColor("#424242"));
        } else {

            toolbar.setBackgroundColor(Color.parseColor(color1));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.getWindow().setStatusBarColor(Color.parseColor(color2));
            }
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        }

    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast, then cancels it after 500 ms, cutting its display time below
     * LENGTH_SHORT.
     */
    private void showToast2(String message) {
        final Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a plain ad request, sizes adView as an adaptive banner for the current screen width,
     * and starts loading into it.
     */
    private void loadBanner() {
        // 광고 요청을 생성합니다.
        AdRequest adRequest = new AdRequest.Builder().build();
        // 화면에서 광고 보기 영역의 가로 폭을 가져옵니다.
        AdSize adSize = getAdSize();
        // 적응성 배너의 가로 폭과 적응성 배너 광고의 높이를 설정합니다.
        adView.setAdSize(adSize);
        // 광고 로드를 시작합니다.
        adView.loadAd(adRequest);
    }

    /**
     * 광고의 크기를 얻습니다.
     */
    private AdSize getAdSize() {
        // 화면의 가로 및 세로 규격을 판별합니다.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units and truncates, e.g. 1080 px at density
        // 2.625 gives 411.43, cast to 411.
        int adWidth = (int) (widthPixels / density);

        // 현재 방향에 대한 적응성 배너를 생성합니다.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // On the light theme the white back arrow is tinted #424242 to match the grey title.
        // color0 and color1 must already be loaded by setTheme, or equals throws.
        if (!color0.equals("Dark")) {

            if(color1.equals("#FFFFFF")) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back_white_24px);
                drawable.setColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(drawable);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        // Other items are not handled here, so the default processing can still run.
        return false;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent resultData) {

        super.onActivityResult(requestCode, resultCode, resultData);

        // Any other request code, or a cancelled pick, does nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //파일 선택 이후 다음 액션 정의
            if (resultData != null) {

                //선택한 파일의 URI
                Uri copyFile = resultData.getData();
                // The pick is first copied into files/, and only the later confirmed step
                // overwrites the copy in databases/.
                sourceFile = Environment.getDataDirectory().getName() + "/data/" + "com.talnolix.android.simplenote" + "/files/" + "SimpleNote.db";
                targetFile = Environment.getDataDirectory().getName() + "/data/" + "com.talnolix.android.simplenote" + "/databases/" + "SimpleNote.db";

                //선택한 파일을 Copy
                InputStream inputStream = null;

                OutputStream outputStream;
                File localFile;

                localFile = new File(sourceFile);

                try {
                    inputStream = getContentResolver().openInputStream(copyFile);
                    // Opening the stream creates the staging file or truncates an older one.
                    outputStream = new FileOutputStream(localFile);
                    // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the
                    // loop.
                    byte[] buffer = new byte[1024];
                    int bufferLength;
                    while ((bufferLength = inputStream.read(buffer)) > 0){
                        outputStream.write(buffer, 0, bufferLength);
                    }
                    outputStream.close();
                    inputStream.close();
                } catch (FileNotFoundException fnfe1) {
                    fnfe1.printStackTrace();
                    showToast(getString(R.string.backup_restore_failed));
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.backup_restore_failed));
                    return;
                }
                // The prompt appears only when the staging file is on disk.
                if (localFile.exists()){
                    //디바이스 데이터로 복구
                    dialogRestoreConfirm();
                }
            }
        }
    }

    /**
     * Asks before overwriting the database; the cancel button has no listener, so cancelling only
     * closes the prompt and the staged copy stays in files/.
     */
    public void dialogRestoreConfirm(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getString(R.string.backup_restore_confirm));

        builder.setPositiveButton(getString(R.string.button_ok), dialogListener);
        builder.setNegativeButton(getString(R.string.button_cancel), null);

        restoreConfirmDialog = builder.create();
        restoreConfirmDialog.show();
    }

    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (dialog == restoreConfirmDialog) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    // Copies the staged file over the database path; the toast reports whether
                    // fileCopy finished.
                    if (fileCopy(sourceFile, targetFile)) {
                        showToast(getString(R.string.message_restored));
                    } else {
                        showToast(getString(R.string.backup_restore_failed));
                    }
                }
            }
        }
    };

    /**
     * Copies one byte per read and write call. The output is created or truncated on open. Returns
     * true only when the whole input was copied; any IOException, including FileNotFoundException
     * for a missing source, prints a stack trace and returns false.
     */
    public static boolean fileCopy(String inFileName, String outFileName) {
        try {
            FileInputStream fis = new FileInputStream(inFileName);
            FileOutputStream fos = new FileOutputStream(outFileName);

            int data = 0;
            while ((data = fis.read()) != -1) {
                fos.write(data);
            }
            fis.close();
            fos.close();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null path is ignored and a missing file only prints a message; the result of delete is not
     * checked.
     */
    public static void fileDelete(String file_path) {

        if (file_path != null) {

            File file = new File(file_path);

            if (file.exists()) {
                file.delete();
            } else {
                System.out.println(file.getName() + "  파일이 존재하지 않습니다.");
            }

        }
    }



}
