/*
 * Sends POST requests over HttpURLConnection and returns the response body as a UTF-8 string. The
 * two post overloads build their bodies differently, as URL-encoded pairs or as multipart parts
 * with streamed file contents. Both use open for the connection setup and read to collect the
 * response, and read disconnects when it is done. toServer separately replaces the built-in server
 * prefix with the configured one.
 */
package com.landerex.common;

import android.content.Context;

import com.landerex.activity.R;
import com.landerex.http.Urls;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    private static final String CHARSET = "UTF-8";
    /**
     * Both timeouts are in milliseconds: 15 s to connect and 30 s for each read.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * 代码里写的服务器地址换成设置（字符串资源 server_url）里的地址
     */
    public static String toServer(Context context, String url) {
        // Only a prefix match is replaced, so Urls.server + "/a.jpg" becomes server_url +
        // "/a.jpg"; any other url comes back as it was.
        if (url.startsWith(Urls.server)) {
            return context.getString(R.string.server_url) + url.substring(Urls.server.length());
        }
        return url;
    }

    /**
     * 表单 POST（application/x-www-form-urlencoded），返回响应内容
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are encoded as UTF-8 and a null value is sent empty, so {a: "x
                // y", b: null} becomes "a=x+y&b=". Pairs follow the map's iteration order.
                body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(value(entry.getValue()), CHARSET));
            }
        }
        HttpURLConnection conn = open(url, "application/x-www-form-urlencoded; charset=" + CHARSET);
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes(CHARSET));
        out.close();
        return read(conn);
    }

    /**
     * multipart/form-data POST：文字字段和文件一起上传，值为 null 的文件跳过，返回响应内容
     */
    public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        // The millisecond timestamp makes the boundary differ between requests. Each part starts
        // with "--" plus the boundary, and the body ends with the same marker followed by "--".
        String boundary = "----landerex" + System.currentTimeMillis();
        HttpURLConnection conn = open(url, "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + entry.getKey() + "\"\r\n\r\n" + value(entry.getValue()) + "\r\n").getBytes(CHARSET));
            }
        }
        // Text fields are always written before any file parts.
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // A null file drops that field entirely rather than sending an empty part.
                if (file == null) {
                    continue;
                }
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
                // File bytes are streamed in 8 KB chunks instead of being loaded whole, and the
                // file stream is closed even if copying fails.
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes(CHARSET));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        out.close();
        return read(conn);
    }

    private static String value(String value) {
        return value == null ? "" : value;
    }

    private static HttpURLConnection open(String url, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestMethod("POST");
        // Needed so that getOutputStream accepts a request body.
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Content-Type", contentType);
        return conn;
    }

    /**
     * An error status makes getInputStream throw, so the IOException reaches the caller;
     * disconnect runs in both cases.
     */
    private static String read(HttpURLConnection conn) throws IOException {
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            return out.toString(CHARSET);
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        // read returns -1 only at the end of the stream and may fill less than the buffer, so only
        // len bytes are written each time.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
