/*
 * Wraps one shared Gson instance for converting beans to and from JSON. Errors are logged and
 * become null or an empty string instead of exceptions.
 */
package com.obdetia.combination.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.StringWriter;
import java.util.ArrayList;

/**
 * 将Gson对象封装
 *
 */
public final class JsonUtil {

    public static Gson gson = new Gson();

    /**
     * json转换成实体bean
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        // Null or empty input, or input Gson rejects, yields null.
        T types = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                types = gson.fromJson(json, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return types;
    }

    /**
     * 把bean转换成json字符串
     */
    public static String toJson(Object object) {
        StringWriter sw = new StringWriter();
        // A failure yields the empty string.
        String result = "";
        try {
            result = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将json转换成ArrayList<T>
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        ArrayList<T> mList = null;
        // Empty input gives null, but a parse failure keeps the list with every element converted
        // before it; for example, a string that is not a JSON array gives an empty list.
        if (!TextUtils.isEmpty(json)) {
            mList = new ArrayList<T>();
            try {
                JsonArray array = new JsonParser().parse(json).getAsJsonArray();
                for (final JsonElement elem : array) {
                    T t = gson.fromJson(elem, cls);
                    mList.add(t);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mList;
    }
}
