/*
 * Holds a fixed list of five label-and-drawable pairs used as tip styles. The list is built once
 * in the static initializer from decoded labels and shape_tip_bg drawables, in blue, red, purple,
 * orange, green order. transparentStyle returns an empty label with the transparent background.
 */
package app.util2;

import cn.jaldera.vod.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public final class TipColors {
    private static short[] encoded = { 4462, 4463, 4455, 4463, 4367, 24073, 19017, 26136, 22002, 11687, 11704, 11681, 21768, 31423 };

    public static final List<Pair<String, Integer>> styles;
    public static final TipColors INSTANCE;

    /**
     * Both arguments are ignored, and a new Pair is created on every call.
     */
    public static final Pair<String, Integer> transparentStyle(int index, String content) {
        return new Pair("", Integer.valueOf(R.drawable.shape_tip_bg_transparent));
    }

    // XOR-decodes the slice [offset, size) of the encoded table with key per_char_k
    private static String decode(int offset, int size, int per_char_k) {
        // Builds size - offset chars, each being encoded[offset + x] XOR per_char_k; the labels
        // here are 5, 2, 2, 3 and 2 chars long.
        char[] arr_c = new char[size - offset];
        for(int x = 0; x < (size - offset); x++) {
            arr_c[x] = (char) (encoded[offset + x] ^ per_char_k);
        }
        return new String(arr_c);
    }

    static {
        TipColors tipColors = new TipColors();
        INSTANCE = tipColors;
        // A plain mutable ArrayList that is published as styles, so the order of the add calls
        // fixes each style's index.
        List list = new ArrayList();
        list.add(new Pair(decode(0, 5, 4447), Integer.valueOf(R.drawable.shape_tip_bg_blue)));
        list.add(new Pair(decode(5, 7, 12004), Integer.valueOf(R.drawable.shape_tip_bg_red)));
        list.add(new Pair(decode(7, 9, 1210), Integer.valueOf(R.drawable.shape_tip_bg_purple)));
        list.add(new Pair(decode(9, 12, 11761), Integer.valueOf(R.drawable.shape_tip_bg_orange)));
        list.add(new Pair(decode(12, 14, 11207), Integer.valueOf(R.drawable.shape_tip_bg_green)));
        styles = list;
    }

}
