/*
 * Holds the text colors and drawable resources for a feed item, set to night-mode values in the
 * constructor. parseTag updates one of four colors when the parser's current tag name equals that
 * color's name; e and the five drawables are set only in the constructor. Colors and tag names are
 * XOR-masked slices of $ that $(start, end, key) rebuilds each time they are used.
 */
package com.kwad.sdk.h;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.kwad.sdk.style.Style;
import com.kwad.sdk.style.StyleParser;
import com.youxiao.ssp.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * feed 主题配置
 */
public final class FeedItemStyle implements Style {
    public String photoDescColor;
    public String authorNameColor;

    public String likeCountColor;

    public String convertTextColor;

    /**
     * No branch in parseTag assigns e, so it keeps its constructor value unless a caller sets it
     * directly.
     */
    public String e;

    /**
     * 封面按钮背景
     */
    @DrawableRes
    public int convertBackground;

    /**
     * 关闭icon
     */
    @DrawableRes
    public int closeIcon;

    /**
     * 封面背景
     */
    @DrawableRes
    public int rootBackground;
    /**
     * 封面背景（大图）
     */
    @DrawableRes
    public int largeCoverBackground;
    /**
     * 封面背景（小图）
     */
    @DrawableRes
    public int smallCoverBackground;

    public FeedItemStyle() {
        // 深夜模式
        photoDescColor = $(0, 9, 3544);
        authorNameColor = $(9, 18, 9053);
        likeCountColor = $(18, 27, 3207);
        convertTextColor = $(27, 36, 9236);
        e = $(36, 45, 4026);

        // These are fixed resource ids from the R class, and parseTag never replaces them.
        convertBackground = R.drawable.ksad_feed_item_covert_btn_idle_bg_night;
        closeIcon = R.drawable.ksad_content_feed_item_close_night;

        rootBackground = R.drawable.ksad_feed_item_cover_bg_night;
        largeCoverBackground = R.drawable.ksad_feed_item_cover_large_bg_night;
        smallCoverBackground = R.drawable.ksad_feed_item_cover_small_bg_night;
    }

    @Override
    public void parseTag(@NonNull XmlPullParser parser) {
        // The branches do not follow field order: the 17-character slice at 79–96 feeds
        // convertTextColor and the 22-character slice at 96–118 feeds likeCountColor, so any edit
        // must keep each slice paired with its field.
        if ($(45, 60, 9146).equals(parser.getName())) {
            photoDescColor = StyleParser.readColorText(parser, photoDescColor);
        } else if ($(60, 79, 9595).equals(parser.getName())) {
            authorNameColor = StyleParser.readColorText(parser, authorNameColor);
        } else if ($(79, 96, 4774).equals(parser.getName())) {
            convertTextColor = StyleParser.readColorText(parser, convertTextColor);
        } else if ($(96, 118, 5273).equals(parser.getName())) {
            likeCountColor = StyleParser.readColorText(parser, likeCountColor);
        }
    }

    /**
     * 每个字符与 key 异或后得到原文
     */
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        // Only indexes start through end - 1 are read, and an end beyond $.length throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }
    /**
     * Offsets 0–45 hold five 9-character night-mode defaults for a–e. The remaining four slices
     * are the tag names compared in parseTag(parser), so edits must keep every start/end pair aligned.
     */
    private static short[] $ = {3579, 3486, 3486, 3561, 3553, 3561, 3553, 3561, 3485, 9086, 8987, 8987, 9060, 9069, 9060, 9069, 9060, 9071, 3236, 3265, 3265, 3266, 3249, 3266, 3249, 3266, 3249, 9271, 9298, 9298, 9261, 9303, 9261, 9303, 9261, 9303, 3993, 4092, 4092, 4092, 4092, 4092, 4092, 4092, 4092, 9176, 9179, 9177, 9169, 9181, 9160, 9173, 9167, 9172, 9182, 9209, 9173, 9174, 9173, 9160, 9498, 9486, 9487, 9491, 9492, 9481, 9525, 9498, 9494, 9502, 9519, 9502, 9475, 9487, 9528, 9492, 9495, 9492, 9481, 4810, 4815, 4813, 4803, 4847, 4808, 4800, 4809, 4850, 4803, 4830, 4818, 4837, 4809, 4810, 4809, 4820, 5359, 5360, 5373, 5372, 5366, 5341, 5372, 5354, 5370, 5355, 5360, 5371, 5372, 5325, 5372, 5345, 5357, 5338, 5366, 5365, 5366, 5355};
}
