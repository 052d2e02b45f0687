package com.bradania.library.develop.utils.file;

import android.content.Intent;
import android.net.Uri;

import com.bradania.library.develop.utils.UtilsBase;

import java.io.File;

public class FileOtherUtils extends UtilsBase{

    /**
     * 通知系统文件更新
     * */
    public static void notifyFileUpdate(File file){
        // The broadcast asks the media scanner to rescan this single file through a file Uri.
        Uri localUri = Uri.fromFile(file);// 传一个文件路径过去
        Intent localIntent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
        getContext().sendBroadcast(localIntent);
    }
}
