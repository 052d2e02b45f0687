package net.quamedor.equipment.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Set;

/**
 * JSON text to and from beans (Gson), for the messages exchanged with the Pyxis server.
 */
public class JsonUtil2 {

    private static final Gson GSON = new Gson();

    public static <T> T stringToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String beanToString(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * The top-level keys of a JSON object text.
     */
    public static Set<String> getKeys(String json) {
        return JsonParser.parseString(json).getAsJsonObject().keySet();
    }

    /**
     * Whether text is a JSON object or array.
     */
    public static boolean isJsonString(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
