/*
 * Parses a paged list response. readEnvelope fills success, msg and error, Gson turns the data
 * array into the element type, and total and nowdate are read from the same object. Any runtime
 * failure while reading gives null instead of a ResultList.
 */
package com.landerex.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.landerex.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的列表数据：data 为数组，total 为总页数，nowdate 为服务器当前时间
 */
public class ResultList<T> extends ResultParse<List<T>> {

    private int total;
    private String nowdate = "";

    /**
     * type : new TypeToken<List<X>>(){}.getType()；返回数据不是 JSON 时返回 null，列表不会为 null
     */
    public static <T> ResultList<T> parse(String json, Type type) {
        ResultList<T> r = new ResultList<T>();
        try {
            JsonObject obj = r.readEnvelope(json);
            JsonElement data = obj.get("data");
            // A missing or non-array data leaves result null here; it becomes an empty list below,
            // so a non-null ResultList always carries a list.
            if (data != null && data.isJsonArray()) {
                r.result = JsonUtil.gson.fromJson(data, type);
            }
            JsonElement total = obj.get("total");
            if (total != null && !total.isJsonNull()) {
                r.total = total.getAsInt();
            }
            r.nowdate = text(obj.get("nowdate"));
        } catch (RuntimeException e) {
            return null;
        }
        if (r.result == null) {
            r.result = new ArrayList<T>();
        }
        return r;
    }

    @Override
    public List<T> getResult() {
        return result;
    }

    /**
     * 总页数
     */
    public int getTotal() {
        return total;
    }

    public String getNowdate() {
        return nowdate;
    }
}
