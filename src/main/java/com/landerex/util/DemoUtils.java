/*
 * Copies the content behind a picked image's Uri into a new file under the given folder and
 * returns that file's path. It returns null when there is no Uri or when any step throws.
 */
package com.landerex.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DemoUtils {

    /**
     * 把相册选中的图片复制到 dir 下，返回本地文件路径；失败返回 null
     */
    public static String resolvePhotoFromIntent(Context ctx, Intent data, String dir) {
        if (data == null || data.getData() == null) {
            return null;
        }
        try {
            File folder = new File(dir);
            folder.mkdirs();
            // The millisecond timestamp gives each copy its own name.
            File file = new File(folder, "PICK_" + System.currentTimeMillis() + ".jpg");
            InputStream in = ctx.getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
