/*
 * Manages image files under one external storage folder. It checks that storage is mounted, picks
 * a fresh file name for camera shots, and downscales a picture to a JPEG for upload.
 */
package com.landerex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileAccessor {

    /**
     * 图片目录
     */
    public static final String IMESSAGE_IMAGE = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/landerex/image";

    /**
     * 上传前压缩图片的最长边
     */
    private static final int SMALL_SIZE = 960;

    public static boolean isExistExternalStore() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 拍照保存的新文件，目录建不成时返回 null
     */
    public static File getTackPicFilePath() {
        File dir = new File(IMESSAGE_IMAGE);
        // Null comes back only when the folder is missing and mkdirs fails; the returned file
        // itself is not created here.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 压缩图片用于上传，返回压缩后文件的路径
     */
    public static String getSmallPicture(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only outWidth and outHeight are read, with no pixel memory
        // used.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side fits 960: 4000 px goes to 2000, then 1000, then
        // 500 at sample 8.
        while (Math.max(options.outWidth, options.outHeight) / sample > SMALL_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file makes both decodes fail, so the size loop stays at sample 1 and this
        // throws.
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        File dir = new File(IMESSAGE_IMAGE);
        dir.mkdirs();
        File small = new File(dir, "small_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(small);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return small.getAbsolutePath();
    }
}
