package com.obranix.moonfire.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {

    /**
     * 取json中key对应的值的文本；嵌套的对象或数组返回其json文本，没有该key或json无效时返回""
     */
    public static String getJsonStr(String json, String key) {
        if (StringUtils.isEmpty(json)) {
            return "";
        }
        try {
            Object value = new JSONObject(json).opt(key);
            if (value == null || value == JSONObject.NULL) {
                return "";
            }
            return value.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * json数组转List，type如 new TypeToken&lt;ArrayList&lt;X&gt;&gt;(){}.getType()；解析失败返回null
     */
    public static <T> List<T> jsonStrToList(String json, Type type) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
