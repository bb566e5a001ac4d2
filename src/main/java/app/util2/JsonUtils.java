/*
 * Compares two JSON values structurally. Two objects are equal when they have the same key count
 * and each key's values compare equal recursively, whatever the key order. Arrays compare element
 * by element in order. Any other pair falls back to equals, and two nulls count as equal.
 */
package app.util2;

import j5.m_2;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
  static {
    Pattern.compile("\\\\.");
    Pattern.compile("[\\\\\"/\b\f\n\r\t]");
  }

  public static boolean jsonEquals(Object first, Object second) {
    if (first == null && second == null) {
      return true;
    }
    if (first == null || second == null) {
      return false;
    }
    if ((first instanceof JSONObject) && (second instanceof JSONObject)) {
      JSONObject firstObject = (JSONObject) first;
      JSONObject secondObject = (JSONObject) second;
      // Equal sizes plus every key of the first being present in the second means both objects
      // have exactly the same key set.
      if (firstObject.length() != secondObject.length()) {
        return false;
      }
      Iterator<String> keys = firstObject.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        if (!secondObject.has(key)) {
          return false;
        }
        try {
          m_2.h(key);
          if (!jsonEquals(firstObject.get(key), secondObject.get(key))) {
            return false;
          }
        } catch (JSONException e) {
          // Any JSONException while reading a value is treated as inequality, not propagated.
          return false;
        }
      }
      return true;
    } else if ((first instanceof JSONArray) && (second instanceof JSONArray)) {
      JSONArray firstArray = (JSONArray) first;
      JSONArray secondArray = (JSONArray) second;
      if (firstArray.length() != secondArray.length()) {
        return false;
      }
      for (int i = 0; i < firstArray.length(); i++) {
        try {
          if (!jsonEquals(firstArray.get(i), secondArray.get(i))) {
            return false;
          }
        } catch (JSONException e) {
          return false;
        }
      }
      return true;
    } else {
      // Mixed pairs such as an object against an array land here and compare unequal. Number types
      // matter too: Integer 1 against Long 1 gives false, because Integer.equals requires an
      // Integer.
      return first.equals(second);
    }
  }

}
