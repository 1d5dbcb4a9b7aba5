package calnetia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * Reads the recognizer's result text.
 */
public class JsonParser {

    /**
     * {"ws":[{"cw":[{"w":"..."}]}]} → the first candidate of each word, joined; bad JSON → "".
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = JSON.parseObject(json).getJSONArray("ws");
            for (int i = 0; i < words.size(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            return "";
        }
        return ret.toString();
    }
}
