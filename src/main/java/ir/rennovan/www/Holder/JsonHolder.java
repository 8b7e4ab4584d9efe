/*
 * Holds one JSON object in a public static field, shared process-wide until replaced.
 */
package ir.rennovan.www.Holder;

import org.json.JSONObject;

public class JsonHolder {

    public static JSONObject getItem() {
        return item;
    }

    public static void setItem(JSONObject json) {
        item = json;
    }

    public static JSONObject item;
}
