/*
 * Gives empty checks for strings, text views and lists, and reads trimmed text. It also reformats
 * server dates through a shared helper and makes a serialization-based deep copy of a list.
 */
package com.landerex.util;

import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(TextView view) {
        // Whitespace-only text counts as empty because getEditText trims it.
        return isEmpty(getEditText(view));
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * 取输入框的文字（去掉首尾空格）
     */
    public static String getEditText(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * 服务器时间（yyyy/M/d H:m:s）转为 yyyy-MM-dd，无法解析时原样返回
     */
    public static String convertDateYMD(String date) {
        return convertDate(date, "yyyy/M/d", "yyyy-MM-dd");
    }

    /**
     * 服务器时间（yyyy/M/d H:m:s）转为 yyyy-MM-dd HH:mm，无法解析时原样返回
     */
    public static String convertDateYMDHM(String date) {
        return convertDate(date, "yyyy/M/d H:m", "yyyy-MM-dd HH:mm");
    }

    private static String convertDate(String date, String from, String to) {
        if (isEmpty(date)) {
            // Null and "" come back unchanged, without parsing.
            return date;
        }
        try {
            // SimpleDateFormat.parse reads from the start and ignores trailing text, so the
            // seconds are dropped rather than rejected; with the date-only pattern, the whole time
            // is dropped.
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 深拷贝（序列化），元素须实现 Serializable
     */
    public static Object deepCopy(List src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        // The list and every element must be Serializable, or writeObject throws; the result is a
        // new list object that the caller casts back.
        out.writeObject(src);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
        return in.readObject();
    }
}
