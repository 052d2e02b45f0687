/*
 * Thin fastjson wrappers: parseArray, parseList and toList all call JSON.parseArray with the
 * element class, and toJson and toJsonString both call JSON.toJSONString, so the methods in each
 * group are interchangeable.
 */
package cn.com.norvotro.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON text to and from lists and objects, on fastjson.
 */
public class JsonUtils {

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
