package com.landerex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.landerex.entity.UserInfoEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultParse;
import com.landerex.widget.MyProgressDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests and uploads sent by HttpRequest through BaseAsyncTask / BasePostFileAsyncTask to the
 * address of the server_url setting (127.0.0.1:8011), and the callbacks they reach.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

    /**
     * Created per test by serve and stopped in stop; it stays null in the unreachable-server test,
     * which never serves, so stop checks it first.
     */
    private HttpServer server;
    /**
     * Written by the server's handler thread with the keys method, path, type and body of the last
     * request; read only after await has seen a callback.
     */
    private final Map<String, String> seen = new HashMap<String, String>();

    /** Records the interface's calls; dataParse reads the reply as a Result or a ResultParse. */
    private static class Calls implements BaseAsyncTaskInterface {
        /**
         * asUser picks the parser: true reads data as a UserInfoEntity through ResultParse, and
         * false keeps the plain Result.
         */
        boolean submitted, error, asUser;
        Object success;

        public Object dataParse(int funId, String json) {
            return asUser ? new ResultParse<UserInfoEntity>().parse(json, UserInfoEntity.class) : Result.parse(json);
        }

        public void dataSubmit(int funId) {
            submitted = true;
        }

        public void dataSuccess(int funId, Object result) {
            success = result;
        }

        public void dataError(int funId) {
            error = true;
        }

        /**
         * A reply counts only once dataSuccess got a non-null result or dataError ran, so a parse
         * that yields null never counts and await then fails.
         */
        boolean done() {
            return success != null || error;
        }
    }

    /**
     * Binds the fixed port that the app's requests go to, so each test may start only one server.
     */
    private void serve(final String reply) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8011), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole body is read before replying, so the recorded body is the complete form or
            // multipart payload.
            in.transferTo(body);
            seen.put("method", exchange.getRequestMethod());
            seen.put("path", exchange.getRequestURI().getPath());
            seen.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
            seen.put("body", body.toString("UTF-8"));
            byte[] out = reply.getBytes("UTF-8");
            // The length is the byte count of the UTF-8 reply, not its character count, because
            // each Chinese character takes three bytes.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Polls every 10 ms for up to 10 seconds and idles the main looper on each pass so that posted
     * callbacks run; it fails with "no callback" if neither arrived.
     */
    private static void await(Calls calls) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!calls.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no callback", calls.done());
    }

    @Test
    public void formRequestReachesServerAndReplyReachesDataSuccess() throws Exception {
        serve("{\"success\":true,\"msg\":\"\",\"errorcode\":\"0\",\"data\":{\"Id\":\"u6001\",\"UserName\":\"张三\"}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        calls.asUser = true;

        // true asks for the progress dialog, and dataSubmit is expected to have run already,
        // before any reply.
        HttpRequest.GetLoginHandler(activity, true, 1, calls, "13800000001", "密码1", "6");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyProgressDialog);
        assertTrue(dialog.isShowing());
        assertTrue(calls.submitted);
        await(calls);

        assertEquals("POST", seen.get("method"));
        assertEquals("/UserService/LoginHandler.ashx", seen.get("path"));
        assertTrue(seen.get("type").startsWith("application/x-www-form-urlencoded"));
        String body = seen.get("body");
        assertTrue(body, body.contains("Phone=13800000001"));
        // The password goes out as percent-encoded UTF-8 bytes, and the trailing ASCII digit 1 is
        // left unescaped.
        assertTrue(body, body.contains("Pwd=%E5%AF%86%E7%A0%811"));
        assertTrue(body, body.contains("Type=6"));
        ResultParse<UserInfoEntity> result = (ResultParse<UserInfoEntity>) calls.success;
        assertEquals("u6001", result.getResult().getId());
        // After success the progress dialog is expected to be closed again.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fileUploadSendsFieldsAndFilesAndSkipsMissingFiles() throws Exception {
        serve("{\"success\":true,\"msg\":\"\",\"errorcode\":\"0\",\"data\":[\"Upload/a1.jpg\"]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write("JPEGDATA".getBytes("UTF-8"));
        out.close();
        Map<String, File> files = new HashMap<String, File>();
        files.put("file0", photo);
        // A null file must be left out entirely; the body is checked to contain no file1 part.
        files.put("file1", null); // thumbnailing failed
        Calls calls = new Calls();

        HttpRequest.GetImgFileUpHandler(activity, false, 2, calls, "1", files);
        await(calls);

        assertEquals("/SysService/ImgFileUpHandler.ashx", seen.get("path"));
        assertTrue(seen.get("type").startsWith("multipart/form-data; boundary="));
        String body = seen.get("body");
        // Each text field is one multipart part made of its header, a blank line, the value and a
        // closing CRLF.
        assertTrue(body, body.contains("name=\"TypeImg\"\r\n\r\n1\r\n"));
        assertTrue(body, body.contains("name=\"file0\"; filename=\"" + photo.getName() + "\""));
        assertTrue(body, body.contains("\r\n\r\nJPEGDATA\r\n"));
        assertFalse(body, body.contains("file1"));
        // Array data comes back from Result as its raw JSON text.
        assertEquals("[\"Upload/a1.jpg\"]", ((Result) calls.success).getResult());
    }

    @Test
    public void unreachableServerOrNoNetworkReachesDataError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        // nothing listens on port 1
        new BaseAsyncTask(activity, false, 3, "http://127.0.0.1:1/UserService/LoginHandler.ashx?", "", calls)
                .execute(new HashMap<String, String>());
        await(calls);
        assertTrue(calls.error);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request is expected to fail before any connection, ending in
        // dataError plus a no-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        Calls offline = new Calls();
        HttpRequest.GetLoginHandler(activity, false, 1, offline, "13800000001", "pw", "6");
        await(offline);
        assertTrue(offline.error);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("无网络连接，请检查网络设置！", ShadowToast.getTextOfLatestToast());
    }
}
