/*
 * Base envelope reader: readEnvelope parses the text into a JSON object and stores success, msg
 * and errorcode, and subclasses then read data, total and nowdate from the object it returns.
 */
package com.landerex.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landerex.util.JsonUtil;

/**
 * 接口返回数据：{"success","msg","errorcode","data","total","nowdate"}，data 为对象
 */
public class ResultParse<T> {

    protected boolean success;
    protected String msg = "";
    protected String error = "";
    protected T result;

    /**
     * data（对象）按 clazz 解析；返回数据不是 JSON 时返回 null
     */
    public ResultParse<T> parse(String json, Class<T> clazz) {
        try {
            // Unlike the subclasses' static parse, this fills the instance it is called on and
            // returns it; data that is absent or not an object leaves result as it was.
            JsonElement data = readEnvelope(json).get("data");
            if (data != null && data.isJsonObject()) {
                result = JsonUtil.gson.fromJson(data, clazz);
            }
            return this;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 读取 success、msg、errorcode，返回整个 JSON 对象
     */
    JsonObject readEnvelope(String json) {
        JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
        JsonElement ok = obj.get("success");
        // A missing or JSON-null success counts as false.
        success = ok != null && !ok.isJsonNull() && ok.getAsBoolean();
        msg = text(obj.get("msg"));
        error = text(obj.get("errorcode"));
        return obj;
    }

    /**
     * 字符串取其值，对象/数组取其 JSON 文本，没有时为 ""
     */
    static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // Primitives give their value, so the number 5 gives "5", while an object such as {"a":1}
        // gives its JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getError() {
        return error;
    }

    public T getResult() {
        return result;
    }
}
