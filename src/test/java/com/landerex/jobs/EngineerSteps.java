package com.landerex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.landerex.activity.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/** Steps the engineer's job tests share: photos from the camera or the gallery. */
final class EngineerSteps {

    private EngineerSteps() {
    }

    /** Taps the grid's last tile (add a photo) and returns the picture menu it opens, or null. */
    static PopupWindow tapAddPhoto(Activity a) {
        AdapterView<?> grid = a.findViewById(R.id.m_gridview);
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        grid.getAdapter().getView(grid.getCount() - 1, null, grid).findViewById(R.id.m_img).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop == before ? null : pop;
    }

    /** The phone's media provider, as far as starting the camera asks it: a scanned file keeps its own uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone as the photo steps need it: external storage mounted, the media provider the camera asks. */
    static void cameraReady() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** Add-photo tile → camera → the camera writes a picture where the app asked. */
    static void takePhoto(Activity a) {
        PopupWindow pop = tapAddPhoto(a);
        assertNotNull("no picture menu", pop);
        pop.getContentView().findViewById(R.id.m_tv0).performClick();
        cameraAnswers(a);
    }

    /** The camera the app started writes a picture where the app asked and returns it. */
    static void cameraAnswers(Activity a) {
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
        Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(out.getPath()));
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
    }

    /** Add-photo tile → gallery → the gallery hands back a picture it holds. */
    static void pickPhoto(Activity a) {
        tapAddPhoto(a).getContentView().findViewById(R.id.m_tv1).performClick();
        galleryAnswers(a);
    }

    /** The gallery the app started hands back a picture it holds. */
    static void galleryAnswers(Activity a) {
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, req.intent.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + System.nanoTime() + ".jpg");
        writePicture(picture);
        Uri uri = Uri.parse("content://media/external/images/media/" + picture.getName().hashCode());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(picture);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static void writePicture(File file) {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 40, 30);
        g.dispose();
        try {
            file.getParentFile().mkdirs();
            ImageIO.write(img, "jpg", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
