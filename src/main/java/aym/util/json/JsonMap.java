/*
 * HashMap holding one parsed JSON object, with typed getters that convert values when read.
 * getString turns nested objects and arrays back into JSON text. getJsonMap and getList_JsonMap
 * also accept a value stored as JSON text and parse it through JsonParseHelper.
 */
package aym.util.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * json对象解析后的Map，由{@link JsonParseHelper}生成
 * <p/>
 * 值为json的原类型：String、Integer、Long、Double、Boolean，对象为{@link JsonMap}，数组为{@link List}，null为null
 */
public class JsonMap<K, V> extends HashMap<K, V> {

  private static final long serialVersionUID = 1L;

  /**
   * 取得key对应的值的字符串形式，对象和数组为其json字符串，没有该值时为null
   */
  public String getString(String key) {
    Object value = get(key);
    if (value == null) {
      return null;
    }
    // Nested maps and lists are passed back through the org.json types, so the result is JSON text
    // rather than HashMap.toString output.
    if (value instanceof Map) {
      return new JSONObject((Map<?, ?>) value).toString();
    }
    if (value instanceof List) {
      return new JSONArray((List<?>) value).toString();
    }
    return String.valueOf(value);
  }

  /**
   * 同{@link #getString(String)}，没有该值时为""
   */
  public String getStringNoNull(String key) {
    String value = getString(key);
    return value == null ? "" : value;
  }

  /**
   * 取得key对应的json对象，没有该对象时为空的JsonMap
   */
  @SuppressWarnings("unchecked")
  public JsonMap<String, Object> getJsonMap(String key) {
    Object value = get(key);
    if (value instanceof JsonMap) {
      return (JsonMap<String, Object>) value;
    }
    // A string value is parsed as JSON, so a field holding escaped object text still yields a map.
    if (value instanceof String) {
      return JsonParseHelper.getJsonMap((String) value);
    }
    return new JsonMap<String, Object>();
  }

  /**
   * 取得key对应的json对象数组，没有该数组时为空的List
   */
  List<JsonMap<String, Object>> getList_JsonMap(String key) {
    Object value = get(key);
    if (value instanceof String) {
      return JsonParseHelper.getList_JsonMap((String) value);
    }
    return JsonParseHelper.toListJsonMap(value);
  }

  public boolean getBoolean(String key) {
    Object value = get(key);
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    // A missing key gives parseBoolean(null), which is false.
    return Boolean.parseBoolean(getString(key));
  }

  public int getInt(String key) {
    Object value = get(key);
    if (value instanceof Number) {
      // Numbers are truncated by intValue, so 3.9 gives 3. Anything else is parsed from its text,
      // and a missing key throws NumberFormatException.
      return ((Number) value).intValue();
    }
    return Integer.parseInt(getString(key));
  }
}
