package cn.com.norvotro.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON text to and from lists, on fastjson.
 */
public class FastJsonUtils {

    public static <T> List<T> json2list(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static String obj2json(Object object) {
        return JSON.toJSONString(object);
    }
}
