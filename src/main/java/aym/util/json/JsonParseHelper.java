/*
 * Converts JSON text into trees of JsonMap, ArrayList and plain values. getJsonMap and
 * getList_JsonMap tokenise the text and then recurse through toJsonMap, toList and toValue. The
 * path methods chain these entry points with JsonMap's getters. Invalid text, the wrong top-level
 * type or a missing key yields an empty map or list rather than an exception.
 */
package aym.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 将json字符串解析为{@link JsonMap}和{@link List}&lt;{@link JsonMap}&gt;
 * <p/>
 * 方法名即取值的路径，如{@link #getJsonMap_JsonMap_List_JsonMap(String, String, String)}取得
 * 根对象中key1对象中key2的对象数组。json不合法或路径上没有该值时，得到空的JsonMap或空的List
 */
public final class JsonParseHelper {

  private JsonParseHelper() {
  }

  /**
   * 解析json对象
   */
  public static JsonMap<String, Object> getJsonMap(String json) {
    try {
      // A null string is treated as empty text, which nextValue rejects with JSONException, so the
      // result is an empty map.
      Object value = new JSONTokener(json == null ? "" : json).nextValue();
      // Only an object at the top level counts; an array, or a scalar such as 42, also returns an
      // empty map.
      if (value instanceof JSONObject) {
        return toJsonMap((JSONObject) value);
      }
    } catch (JSONException e) {
      // 不是json对象
    }
    return new JsonMap<String, Object>();
  }

  /**
   * 解析json对象数组
   */
  public static List<JsonMap<String, Object>> getList_JsonMap(String json) {
    try {
      Object value = new JSONTokener(json == null ? "" : json).nextValue();
      if (value instanceof JSONArray) {
        // Array items that are not objects are dropped by toListJsonMap, so [1,{"a":2}] gives a
        // list with one map.
        return toListJsonMap(toList((JSONArray) value));
      }
    } catch (JSONException e) {
      // 不是json数组
    }
    return new ArrayList<JsonMap<String, Object>>();
  }

  /**
   * 根对象中key对应的对象
   */
  public static JsonMap<String, Object> getJsonMap_JsonMap(String json, String key) {
    return getJsonMap(json).getJsonMap(key);
  }

  /**
   * 根对象中key对应的对象数组
   */
  public static List<JsonMap<String, Object>> getJsonMap_List_JsonMap(String json, String key) {
    return getJsonMap(json).getList_JsonMap(key);
  }

  /**
   * 根对象中key1对象中key2对应的对象数组
   */
  public static List<JsonMap<String, Object>> getJsonMap_JsonMap_List_JsonMap(String json,
      String key1, String key2) {
    return getJsonMap_JsonMap(json, key1).getList_JsonMap(key2);
  }

  /** 数组中的对象，其他元素略过 */
  @SuppressWarnings("unchecked")
  static List<JsonMap<String, Object>> toListJsonMap(Object list) {
    List<JsonMap<String, Object>> maps = new ArrayList<JsonMap<String, Object>>();
    if (list instanceof List) {
      for (Object item : (List<Object>) list) {
        // Anything other than a JsonMap, such as a string or a nested list, is skipped rather than
        // converted.
        if (item instanceof JsonMap) {
          maps.add((JsonMap<String, Object>) item);
        }
      }
    }
    return maps;
  }

  private static JsonMap<String, Object> toJsonMap(JSONObject object) throws JSONException {
    JsonMap<String, Object> map = new JsonMap<String, Object>();
    Iterator<String> keys = object.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      map.put(key, toValue(object.get(key)));
    }
    return map;
  }

  private static List<Object> toList(JSONArray array) throws JSONException {
    List<Object> list = new ArrayList<Object>();
    for (int i = 0; i < array.length(); i++) {
      list.add(toValue(array.get(i)));
    }
    return list;
  }

  private static Object toValue(Object value) throws JSONException {
    if (value instanceof JSONObject) {
      return toJsonMap((JSONObject) value);
    }
    if (value instanceof JSONArray) {
      return toList((JSONArray) value);
    }
    // JSONObject.NULL becomes Java null, so get returns null both for a JSON null and for an
    // absent key.
    return value == JSONObject.NULL ? null : value;
  }
}
