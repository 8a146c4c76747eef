/*
 * Holds five color strings for a label, each given a default in the constructor, and lets parseTag
 * replace one color when the parser's current tag name matches that color's name. Defaults and tag
 * names are XOR-masked slices of $ that $(start, end, key) rebuilds on each use. Class
 * initialization fills $ before the constructor can decode anything.
 */
package com.kwad.sdk.h;

import androidx.annotation.NonNull;

import com.kwad.sdk.style.Style;
import com.kwad.sdk.style.StyleParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * 主题配置
 */
public class LabelStyle implements Style {

    public String a;

    public String b;

    public String c;

    public String d;

    public String e;

    public LabelStyle() {
        String firstTextColor = $(0, 9, 10168);
        String secondTextColor = $(9, 18, 1604);
        String thirdTextColor = $(18, 27, 3014);
        // d and e start from the same decoded string, while a, b and c each get their own
        // 9-character slice.
        e = d = $(27, 36, 9388);

        a = firstTextColor;
        b = secondTextColor;
        c = thirdTextColor;
    }

    @Override
    public void parseTag(@NonNull XmlPullParser parser) {
        // The five names are compared in order and the first match wins; a tag matching none of
        // them changes nothing.
        if ($(36, 51, 850).equals(parser.getName())) {
            a = StyleParser.readColorText(parser, a);
        } else if ($(51, 69, 4688).equals(parser.getName())) {
            b = StyleParser.readColorText(parser, b);
        } else if ($(69, 88, 9504).equals(parser.getName())) {
            c = StyleParser.readColorText(parser, c);
        } else if ($(88, 110, 5174).equals(parser.getName())) {
            d = StyleParser.readColorText(parser, d);
        } else if ($(110, 127, 6116).equals(parser.getName())) {
            e = StyleParser.readColorText(parser, e);
        }
    }

    /**
     * 每个字符与 key 异或后得到原文
     */
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            // Casting the XOR result to char keeps 16 bits; for example $(36, 51, 850) builds 15
            // characters from $[36] through $[50].
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }
    /**
     * Offsets 0–36 hold four 9-character color defaults. The five later slices are the tag names
     * matched in parseTag(parser).
     */
    private static short[] $ = {10139, 10237, 10126, 10121, 10113, 10121, 10233, 10121, 10235, 1639, 1660, 1652, 1538, 1538, 1538, 1538, 1538, 1538, 3045, 2944, 2944, 2944, 2944, 2944, 2944, 2944, 2944, 9359, 9365, 9365, 9450, 9450, 9450, 9450, 9450, 9450, 816, 819, 817, 825, 821, 800, 829, 807, 828, 822, 785, 829, 830, 829, 800, 4646, 4665, 4660, 4661, 4671, 4630, 4642, 4671, 4669, 4612, 4661, 4648, 4644, 4627, 4671, 4668, 4671, 4642, 9541, 9550, 9556, 9554, 9561, 9588, 9545, 9556, 9548, 9541, 9588, 9541, 9560, 9556, 9571, 9551, 9548, 9551, 9554, 5184, 5215, 5202, 5203, 5209, 5234, 5203, 5189, 5205, 5188, 5215, 5204, 5203, 5218, 5203, 5198, 5186, 5237, 5209, 5210, 5209, 5188, 6024, 6029, 6031, 6017, 6061, 6026, 6018, 6027, 6064, 6017, 6044, 6032, 6055, 6027, 6024, 6027, 6038};
}
