/*
 * Holds five color strings and an arrow drawable for an entry title, starting from night-mode
 * defaults; parseTag replaces one color when the parser's current tag name matches that color's
 * name. Every text constant, default colors and tag names alike, is an XOR-masked slice of the
 * static array $ and is rebuilt by $(start, end, key) each time it is used.
 */
package com.kwad.sdk.h;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.kwad.sdk.style.Style;
import com.kwad.sdk.style.StyleParser;
import com.youxiao.ssp.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * 主题配置
 */
public final class EntryTitleStyle implements Style {
    /**
     * This runs before the constructor body, and $ is already filled because class initialization
     * completes before any instance is created.
     */
    public String a = $(0, 9, 7942);
    public String b;
    public String c;
    public String d;
    public String e;

    /**
     * 箭头icon
     */
    @DrawableRes
    public int arrowIcon;

    public EntryTitleStyle() {
        // 深夜模式
        String nightTextColor = $(9, 18, 4463);
        // c and d start from one shared default and b and e from another, so changing a slice here
        // changes both fields of its pair.
        d = c = $(18, 27, 8897);
        b = e = nightTextColor;
        arrowIcon = R.drawable.ksad_entrytitle_arrow_night;
    }

    @Override
    public void parseTag(@NonNull XmlPullParser parser) {
        // Tag names are rebuilt on every call; for example $(27, 42, 7311) builds a 15-character
        // name from $[27] through $[41], and a tag matching none of the five names leaves every
        // field unchanged.
        if ($(27, 42, 7311).equals(parser.getName())) {
            a = StyleParser.readColorText(parser, a);
        } else if ($(42, 60, 6121).equals(parser.getName())) {
            b = StyleParser.readColorText(parser, b);
        } else if ($(60, 79, 3952).equals(parser.getName())) {
            c = StyleParser.readColorText(parser, c);
        } else if ($(79, 101, 7554).equals(parser.getName())) {
            d = StyleParser.readColorText(parser, d);
        } else if ($(101, 118, 4168).equals(parser.getName())) {
            e = StyleParser.readColorText(parser, e);
        }
    }

    /**
     * 每个字符与 key 异或后得到原文
     */
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }
    private static short[] $ = {7973, 8000, 8000, 7991, 7999, 7991, 7999, 7991, 8003, 4428, 4393, 4393, 4438, 4447, 4438, 4447, 4438, 4445, 8930, 8839, 8839, 8836, 8951, 8836, 8951, 8836, 8951, 7405, 7406, 7404, 7396, 7400, 7421, 7392, 7418, 7393, 7403, 7372, 7392, 7395, 7392, 7421, 6047, 6016, 6029, 6028, 6022, 6063, 6043, 6022, 6020, 6077, 6028, 6033, 6045, 6058, 6022, 6021, 6022, 6043, 3861, 3870, 3844, 3842, 3849, 3876, 3865, 3844, 3868, 3861, 3876, 3861, 3848, 3844, 3891, 3871, 3868, 3871, 3842, 7668, 7659, 7654, 7655, 7661, 7622, 7655, 7665, 7649, 7664, 7659, 7648, 7655, 7638, 7655, 7674, 7670, 7617, 7661, 7662, 7661, 7664, 4132, 4129, 4131, 4141, 4097, 4134, 4142, 4135, 4124, 4141, 4144, 4156, 4107, 4135, 4132, 4135, 4154};
}
