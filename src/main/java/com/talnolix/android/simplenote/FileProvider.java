package com.talnolix.android.simplenote;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider extends androidx.core.content.FileProvider {

    /**
     * 데이터베이스의 특정 위치 URI 가져오기
     * getFileUri 참고
     * @param context 컨텍스트
     * @param fullFileName 데이터베이스 파일명
     * @return 데이터베이스 URI
     */
    public Uri getDatabaseURI(Context context, String fullFileName) {

        File file = new File(fullFileName);

        return getFileUri(context, file);

    }

    /**
     * 파일의 URI 가져오기
     * @param context 컨텍스트
     * @param file 파일 객체
     * @return 파일 URI
     */
    public Uri getFileUri(Context context, File file) {

        // This authority must match the provider declared in the manifest. getUriForFile throws
        // IllegalArgumentException if it does not, or if the file lies outside the configured
        // paths.
        return getUriForFile(context, "com.talnolix.android.simplenote.fileprovider", file);

    }

}
