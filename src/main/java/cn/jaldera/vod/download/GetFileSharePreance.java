/*
 * Persists item records in app preferences as JSON through PrefUtils. Each item is stored under
 * its own name as the preference key. A separate list entry holds a JSON array of item names so
 * callers can enumerate the items. A caller writes records with update, records the names with
 * saveList, then reads names with loadKeys and each record with loadItem. Keys and log text come
 * from decode over the shared strings table.
 */
package cn.jaldera.vod.download;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.util.ItemInfo;
import app.util.Logger2;
import app.util.PrefUtils;

import java.util.ArrayList;

public class GetFileSharePreance {
    /**
     * Encoded characters; each decode call reads its own slice of this table with its own XOR key.
     */
    private static short[] strings = {24829, 17590, 20948, 26004, 3071, 3058, 693, 690, 684, 8754, 8765, 8760, 8753, 8730, 8757, 8761, 8753, 5796, 5807, 5815, 5806, 5804, 5807, 5793, 5796, 5779, 5801, 5818, 5797, 3477, 3482, 3487, 3478, 3488, 3482, 3465, 3478, 7371, 7367, 7365, 7302, 7367, 7386, 7375, 7302, 7378, 7364, 7302, 7363, 7373, 7377, 1755, 1730, 1758, 1759, 1730, 1676, 1676, 1676, 9932, 9934, 9951, 9982, 9945, 9927, 9959, 9922, 9944, 9951, 8424, 8431, 8433, 8430, 1229, 1226, 1236, 1227, 1636, 1640, 1642, 1577, 1640, 1653, 1632, 1577, 1661, 1643, 1577, 1644, 1634, 1662, -8724, 6568, -3873, -11116, -5444, -4958, -28692, -28687, -28692, 10961, 10972, 6960, 6967, 6953, 7676, 7671, 7663, 7670, 7668, 7671, 7673, 7676, 7627, 7665, 7650, 7677, 8565, 8570, 8575, 8566, 8512, 8570, 8553, 8566, 15255, 15256, 15261, 15252, 15295, 15248, 15260, 15252, 15436, 15445, 15455, 15433, 15438, 15440};
    public Context context;

    public GetFileSharePreance(Context context) {
        this.context = context;
    }

    /**
     * Only names are stored, and the new array replaces the old one, so an empty list clears it.
     */
    public void saveList(ArrayList<ItemInfo> ItemInfoArrayList) {
        JSONObject object = new JSONObject();
        JSONArray idListArray = new JSONArray();
        for (int i = 0; i < ItemInfoArrayList.size(); i++) {
            idListArray.add(i, ItemInfoArrayList.get(i).getName());
        }
        object.put(decode(73, 77, 1208), idListArray);
        PrefUtils.putString(context, decode(77, 91, 1543), object.toJSONString());
    }

    /**
     * Writes an empty string instead of removing the entry, so loadItem then returns null; the
     * name stays in the saved list until saveList is called without it.
     */
    public void delete(String nameKey) {
        PrefUtils.putString(context, nameKey, "");
        Logger2.error(decode(91, 100, -28724) + nameKey.toString());
    }

    public void update(ItemInfo ItemInfo) {
        JSONObject object = new JSONObject();
        object.put(decode(100, 102, 10936), ItemInfo.getId());
        object.put(decode(102, 105, 6981), ItemInfo.getName());
        object.put(decode(105, 117, 7576), ItemInfo.getCount());
        object.put(decode(117, 125, 8467), ItemInfo.getType());
        object.put(decode(125, 133, 15345), ItemInfo.getPath());
        object.put(decode(133, 139, 15420), ItemInfo.getCover());
        // Keyed by name, so two items with the same name overwrite each other.
        PrefUtils.putString(context, ItemInfo.getName(), object.toJSONString());
    }

    public ArrayList<String> loadKeys() {

        String list = PrefUtils.getString(context,decode(37,51,7336));
        Logger2.error(decode(59,69,9899),decode(51,59,1713)+list);
        // An absent or empty list is replaced by a stored empty array, so later reads find valid
        // JSON.
        if (TextUtils.isEmpty(list)) {
            saveList(new ArrayList<>());
            return new ArrayList<>();
        } else {
            JSONObject object = JSON.parseObject(list);
            JSONArray jsonArray = object.getJSONArray(decode(69,73,8349));
            ArrayList<String> idList = new ArrayList<>();
            for (int x = 0; x < jsonArray.size(); x++) {
                idList.add(jsonArray.getString(x));
            }
            return idList;
        }
    }

    public ItemInfo loadItem(String nameKey) {
        String s = PrefUtils.getString(context, nameKey);
        if (TextUtils.isEmpty(s)) {
            Logger2.error(decode(0,4,8174));
            return null;
        }
        // Malformed stored JSON makes parseObject throw.
        JSONObject object = JSON.parseObject(s);
        int id = object.getInteger(decode(4,6,2966));
        String name = object.getString(decode(6,9,704));
        String path = object.getString(decode(9,17,8788));
        // Fields are unboxed into int, so a record missing id, count or type throws a
        // NullPointerException; the cover written by update is not read back, and the last
        // constructor argument is 0.
        int count = object.getInteger(decode(17,29,5824));
        int type = object.getInteger(decode(29,37,3571));
        return new ItemInfo(id, name, path, type, count, 0);
    }
    /**
     * Builds i2 - i chars by XOR-ing each table entry from index i up to, but not including, i2
     * with i3; for example, decode(4, 6, k) yields two chars from entries 4 and 5.
     */
    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (strings[i + i4] ^ i3);
        }
        return new String(cArr);
    }
}
