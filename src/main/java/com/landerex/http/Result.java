/*
 * Parses a response envelope into a Result whose data is kept as text, through readEnvelope and
 * text; parse yields null when reading throws.
 */
package com.landerex.http;

/**
 * 接口返回数据，data 以文本保存：字符串取其值，对象/数组取其 JSON 文本
 */
public class Result extends ResultParse<String> {

    /**
     * 返回数据不是 JSON 时返回 null
     */
    public static Result parse(String json) {
        Result r = new Result();
        try {
            r.result = text(r.readEnvelope(json).get("data"));
            return r;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String getResult() {
        return result;
    }
}
