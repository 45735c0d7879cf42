/*
 * Runs JsonParseHelper and JsonMap over one response body that mixes nested objects, lists,
 * strings, numbers and a JSON null. The tests check three things: how dotted lookups reach nested
 * data, which Java types the values come back as, and that absent or non-JSON input yields empty
 * results rather than exceptions.
 */
package aym.util.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** The JSON rules that the app's screens rest on, read the way they read them. */
public class JsonParseHelperTest {

  /**
   * One body shared by every test: pages and price are strings, all_comment_nums is a number, memo
   * is null, list holds two items, and only the first item has tags.
   */
  private static final String BODY = "{\"suc\":true,\"status\":1,\"msg\":\"ok\","
      + "\"data\":{\"pages\":\"3\",\"all_comment_nums\":12,\"price\":\"12.50\",\"memo\":null,"
      + "\"list\":[{\"name\":\"张三\",\"tags\":[\"a\"]},{\"name\":\"李四\"}],"
      + "\"member_info\":[{\"nick\":\"王五\"}]},"
      + "\"appInfo\":{\"appVersion\":\"1.2\",\"isMustUpdate\":\"0\"}}";

  @Test
  public void nestedPathsReachObjectsAndLists() {
    // The two keys are followed in order, first data and then data.list, giving one map per list
    // item.
    List<JsonMap<String, Object>> list =
        JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(BODY, "data", "list");
    assertEquals(2, list.size());
    assertEquals("李四", list.get(1).getStringNoNull("name"));

    // a list inside a list item comes back as JSON text that parses again (AchievementFragment)
    JsonMap<String, Object> data = JsonParseHelper.getJsonMap_JsonMap(BODY, "data");
    assertEquals("王五", JsonParseHelper.getList_JsonMap(data.getStringNoNull("member_info"))
        .get(0).getStringNoNull("nick"));
    // The list's JSON text is wrapped as the value of a new data key so that it can be parsed
    // again as a list; the nested tags array then comes back as the text ["a"].
    assertEquals("[\"a\"]", JsonParseHelper.getJsonMap_List_JsonMap(
        "{\"data\":" + data.getStringNoNull("list") + "}", "data").get(0).getStringNoNull("tags"));
    assertEquals("1.2", JsonParseHelper.getJsonMap(BODY).getJsonMap("appInfo").getString("appVersion"));
  }

  @Test
  public void valuesKeepTheirJsonTypes() {
    JsonMap<String, Object> root = JsonParseHelper.getJsonMap(BODY);
    JsonMap<String, Object> data = root.getJsonMap("data");
    assertTrue(root.getBoolean("suc"));
    // status is the number 1 in the body, yet getString still gives "1".
    assertEquals("1", root.getString("status"));
    // Numbers and strings keep their parsed types: all_comment_nums is an Integer and pages stays
    // the String "3".
    assertEquals(12, ((Integer) data.get("all_comment_nums")).intValue());
    assertEquals("3", (String) data.get("pages"));
    assertEquals("12.50", data.getStringNoNull("price"));
    assertEquals(7, JsonParseHelper.getJsonMap("{\"data\":7}").getInt("data"));
    // The string "true" also reads as boolean true.
    assertTrue(JsonParseHelper.getJsonMap("{\"suc\":\"true\"}").getBoolean("suc"));
  }

  @Test
  public void missingOrBrokenInputGivesEmptyValues() {
    JsonMap<String, Object> data = JsonParseHelper.getJsonMap_JsonMap(BODY, "data");
    // A missing key gives null from getString but "" from getStringNoNull; a JSON null, as with
    // memo, also gives "".
    assertNull(data.getString("nothing"));
    assertEquals("", data.getStringNoNull("nothing"));
    assertEquals("", data.getStringNoNull("memo"));
    // A missing path gives an empty list or map, never null, so callers can iterate without
    // checks.
    assertTrue(JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(BODY, "data", "nothing").isEmpty());
    assertTrue(JsonParseHelper.getJsonMap_List_JsonMap(BODY, "nothing").isEmpty());
    assertTrue(JsonParseHelper.getJsonMap_JsonMap(BODY, "nothing").isEmpty());
    // An HTML error page parses to a map whose suc reads false.
    assertFalse(JsonParseHelper.getJsonMap("<html>502</html>").getBoolean("suc"));
    assertTrue(JsonParseHelper.getList_JsonMap("{\"not\":\"a list\"}").isEmpty());
    // Both a JSON object and null input give an empty list.
    assertTrue(JsonParseHelper.getList_JsonMap(null).isEmpty());
  }
}
