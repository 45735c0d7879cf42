/*
 * Builds JSON text by hand from maps and lists of maps; map2Json and listJsonMap2Json call each
 * other to recurse into nested values, and no state is shared between calls.
 */
package aym.util.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 定义json的规则类<br>
 * 
 */
public final class JsonMapOrListJsonMap2JsonUtil<K, V> implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 根据一个{@link JsonMap}对象转化为json字符串
   */
  public String map2Json(Map<K, V> data) {
    // A null or empty map returns "{}" early, so the loop below always leaves a trailing comma for
    // deleteCharAt to remove.
    if (data == null || data.size() == 0) {
      return "{}";
    }

    StringBuilder sb = new StringBuilder("{");
    Set<K> ks = data.keySet();
    for (K k : ks) {
      sb.append(JSONObject.quote(k.toString()) + ":");

      V v = data.get(k);
      if (v == null) {
        sb.append("null,");
      } else if (v instanceof Number) {
        sb.append(v + ",");
      } else if (v.getClass().equals(ArrayList.class)) {
        sb.append(listJsonMap2Json((List<Map<K, V>>) v) + ",");
      } else if (v.getClass().equals(HashMap.class)) {
        sb.append(map2Json((Map<K, V>) v) + ",");
      } else if (v.getClass().equals(JsonMap.class)) {
        sb.append(map2Json((Map<K, V>) v) + ",");
      } else {
        sb.append(JSONObject.quote(v.toString()) + ",");
      }
    }

    // This drops the last comma: {a=1, b=x} becomes {"a":1,"b":"x"}.
    sb.deleteCharAt(sb.length() - 1);

    sb.append("}");
    return sb.toString();
  }

  /**
   * 根据一个{@link List<JsonMap>}对象转化为json字符串
   */
  public String listJsonMap2Json(List<? extends Map<K, V>> data) {
    if (data == null || data.size() == 0) {
      return "[]";
    }

    StringBuilder sb = new StringBuilder("[");

    for (Map<K, V> json : data) {
      // A null element becomes "{}" through map2Json's null check.
      sb.append(map2Json(json) + ",");
    }

    sb.deleteCharAt(sb.length() - 1);

    sb.append("]");

    return sb.toString();
  }

}
