/*
 * Keeps the current theme mode and hands out day or night style objects for feed items, entry
 * titles, labels, comment panels and bottom panels. Each getter builds a fresh style from one of
 * the nested holder classes, then passes it through a process-wide cache keyed by a decoded
 * string, so the first value stored for a key is the one returned. StyleParser can place parsed
 * styles into the same cache through putStyle. Changing the mode sends a local broadcast that
 * registered WeakCallback receivers turn into notifyChanged calls. Call getInstance, then init
 * with a context, before any getter or setThemeMode.
 */
package com.kwad.sdk.style;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.h.EntryTitleStyle;
import com.kwad.sdk.h.FeedItemStyle;
import com.kwad.sdk.h.LabelStyle;
import com.youxiao.ssp.R;

import java.util.HashMap;
import java.util.Map;

public final class StyleManager {
   /**
    * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
    * object once another thread has published it.
    */
   public static volatile StyleManager instance;
   /**
    * Every action name, extra name, log text and cache key in this class is a slice of this table,
    * restored by decode with its own start, end and key.
    */
   private static short[] encoded = {2410, 2418, 2398, 2418, 2405, 2410, 2398, 2421, 2409, 2404, 2412, 2404, 2398, 2412,
         2414, 2405, 2404, 2398, 2402, 2409, 2400, 2415, 2406, 2404, 490, 502, 507, 499, 507, 467, 497, 506, 507,
         458, 487, 494, 507, 8904, 8927, 8925, 8915, 8905, 8910, 8927, 8904, 8942, 8914, 8927, 8919, 8927, 8951,
         8917, 8926, 8927, 8953, 8914, 8923, 8916, 8925, 8927, 8936, 8927, 8921, 8927, 8915, 8908, 8927, 8904, 8858,
         2489, 2486, 2442, 2439, 2447, 2439, 2479, 2445, 2438, 2439, 2495, 7678, 7654, 7626, 7654, 7665, 7678, 7626,
         7649, 7677, 7664, 7672, 7664, 7626, 7672, 7674, 7665, 7664, 7626, 7670, 7677, 7668, 7675, 7666, 7664, 8465,
         8458, 8470, 8449, 8451, 8461, 8471, 8464, 8449, 8470, 8496, 8460, 8449, 8457, 8449, 8489, 8459, 8448, 8449,
         8487, 8460, 8453, 8458, 8451, 8449, 8502, 8449, 8455, 8449, 8461, 8466, 8449, 8470, 8516, 8726, 8729, 8741,
         8744, 8736, 8744, 8704, 8738, 8745, 8744, 8720, 234, 225, 251, 253, 246, 193, 230, 232, 231, 251, 220, 251,
         246, 227, 234, 7537, 7546, 7520, 7526, 7533, 7495, 7520, 7533, 7544, 7537, 7184, 7191, 7180, 7179, 7176,
         7191, 7180, 7222, 7185, 7199, 7184, 7180, 7211, 7180, 7169, 7188, 7197, 3356, 3355, 3328, 3335, 3332, 3355,
         3328, 3367, 3328, 3341, 3352, 3345, 4309, 4310, 4310, 4311, 4349, 4314, 4308, 4315, 4295, 4320, 4295, 4298,
         4319, 4310, 6510, 6509, 6509, 6508, 6491, 6524, 6513, 6500, 6509, 7011, 7023, 7021, 7021, 7013, 7022, 7028,
         6992, 7009, 7022, 7013, 7020, 6990, 7017, 7015, 7016, 7028, 6995, 7028, 7033, 7020, 7013, 9957, 9961, 9963,
         9963, 9955, 9960, 9970, 9942, 9959, 9960, 9955, 9962, 9941, 9970, 9983, 9962, 9955, 1450, 1447, 1468, 1468,
         1447, 1445, 1432, 1449, 1446, 1453, 1444, 1414, 1441, 1455, 1440, 1468, 1435, 1468, 1457, 1444, 1453, 1115,
         1110, 1101, 1101, 1110, 1108, 1129, 1112, 1111, 1116, 1109, 1130, 1101, 1088, 1109, 1116, 8538, 8535, 8524,
         8524, 8535, 8533, 8552, 8537, 8534, 8541, 8532, 8566, 8529, 8543, 8528, 8524, 8555, 8524, 8513, 8532, 8541};
   /**
    * Static, so the cache is shared by every caller in the process and is not cleared when the
    * theme changes. Day and night entries pile up side by side under their separate keys.
    */
   public static Map<String, Style> styleCache;
   static {
      styleCache = new HashMap();
   }

   public Context context;
   public FeedItemStyles feedItemStyles;
   public BottomPanelStyles bottomPanelStyles;
   public LabelStyles labelStyles;
   /**
    * Only the value 1 selects the night branch in the getters. Any other value, including the
    * default 0, selects the day branch.
    */
   public volatile int themeMode = 0;
   /**
    * Stays null until init runs. registerReceiver and unregisterReceiver check for null, but
    * sendThemeBroadcast does not.
    */
   public LocalBroadcastManager broadcastManager;
   public CommentPanelStyles commentPanelStyles;
   public EntryTitleStyles entryTitleStyles;

   // Restores a string masked with the given key.
   private static String decode(int start, int end, int key) {
      // The result has end - start characters, each the table entry XOR key cut to a char. If end
      // is less than start the array size is negative and this throws NegativeArraySizeException,
      // and a range past the table throws ArrayIndexOutOfBoundsException.
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encoded[start + index] ^ key);
      }
      return new String(chars);
   }

   /**
    * Double-checked locking: the lock is taken only while instance is still null, and the second
    * check stops two threads that both saw null from each creating an instance.
    */
   public static StyleManager getInstance() {
      if (instance == null) {
         synchronized (StyleManager.class) {
            if (instance == null) {
               instance = new StyleManager();
            }
         }
      }
      return instance;
   }

   /**
    * The first value stored for a key wins; a style passed in later for the same key is dropped
    * and the cached one is returned. For example, if StyleParser has already put a style under a
    * key, the freshly built day style passed here is ignored and the parsed one comes back.
    */
   public static Style cacheStyle(@NonNull String key, @NonNull Style style) {
      if (!styleCache.containsKey(key)) {
         styleCache.put(key, style);
      }
      return styleCache.get(key);
   }

   /**
    * The mode travels as an int extra on the intent. LocalBroadcastManager.sendBroadcast queues
    * delivery to its main-thread handler, so receivers run after this call returns. Before init,
    * broadcastManager is null and this throws NullPointerException.
    */
   public void sendThemeBroadcast(int mode) {
      Intent intent = new Intent(decode(0, 24, 2305));
      intent.putExtra(decode(24, 37, 414), mode);
      broadcastManager.sendBroadcast(intent);
   }

   /**
    * Only the first call does anything, because context is set there. Later calls keep the
    * original context, manager and holders, even if a different context is passed.
    */
   public void init(@NonNull Context appContext) {
      if (context == null) {
         this.context = appContext;
         this.broadcastManager = LocalBroadcastManager.getInstance(appContext);
         this.entryTitleStyles = new EntryTitleStyles();
         this.labelStyles = new LabelStyles();
         this.feedItemStyles = new FeedItemStyles();
         this.commentPanelStyles = new CommentPanelStyles();
         this.bottomPanelStyles = new BottomPanelStyles();
      }
   }

   /**
    * Logs first, then registers only if init has run. Before init the receiver is silently not
    * registered and will never hear mode changes.
    */
   public void registerReceiver(WeakCallback receiver) {
      Logger2.debug(decode(69, 80, 2530), decode(37, 69, 8890) + receiver);
      if (this.broadcastManager != null) {
         IntentFilter filter = new IntentFilter(decode(80, 104, 7573));
         this.broadcastManager.registerReceiver(receiver, filter);
      }
   }

   /**
    * Unlike cacheStyle, this replaces any existing entry, so styles put here win whether or not a
    * getter has already cached one for the key. A null style is ignored and leaves the current
    * entry as it is.
    */
   public void putStyle(@NonNull String key, Style style) {
      if (style != null) {
         styleCache.put(key, style);
      }
   }

   public int getThemeMode() {
      return this.themeMode;
   }

   /**
    * The mode is stored before the broadcast goes out, so any getter called once receivers are
    * notified already sees the new value. A broadcast is sent even when the mode is unchanged.
    */
   public void setThemeMode(int mode) {
      this.themeMode = mode;
      this.sendThemeBroadcast(mode);
   }

   /**
    * Before init this only logs. Unregistering a receiver that was never registered is left to
    * LocalBroadcastManager, which ignores it.
    */
   public void unregisterReceiver(WeakCallback receiver) {
      Logger2.debug(decode(138, 149, 8781), decode(104, 138, 8548) + receiver);
      if (this.broadcastManager != null) {
         this.broadcastManager.unregisterReceiver(receiver);
      }
   }

   /**
    * In night mode this returns an empty EntryTitleStyle rather than a night palette. A style object
    * is built on every call, even when the cache already holds one for the key.
    */
   @NonNull
   public EntryTitleStyle getEntryTitleStyle() {
      Style entryTitleStyle = null;
      String entryTitleKey = null;
      // Day and night use different cache keys, so switching modes never returns the other mode's
      // cached object.
      if (this.getThemeMode() == 1) {
         entryTitleStyle = this.entryTitleStyles.createBlankStyle();
         entryTitleKey = decode(149, 164, 143);
      } else {
         entryTitleKey = decode(164, 174, 7444);
         entryTitleStyle = this.entryTitleStyles.getDayStyle();
      }
      // Whatever is stored under this key, including values put through putStyle, must be an
      // EntryTitleStyle, or this cast throws ClassCastException.
      return (EntryTitleStyle) cacheStyle(entryTitleKey, entryTitleStyle);
   }

   /**
    * Follows the same day and blank-night scheme as getEntryTitleStyle. The cached value under
    * either key must be a LabelStyle.
    */
   public LabelStyle getLabelStyle() {
      Style labelStyle = null;
      String labelKey = null;
      if (this.getThemeMode() == 1) {
         labelStyle = this.labelStyles.createBlankStyle();
         labelKey = decode(174, 191, 7288);
      } else {
         labelKey = decode(191, 203, 3444);
         labelStyle = this.labelStyles.getDayStyle();
      }
      return (LabelStyle) cacheStyle(labelKey, labelStyle);
   }

   /**
    * Returns a fresh, unpopulated LabelStyle that is not put in the cache and does not depend on
    * themeMode.
    */
   public LabelStyle createLabelStyle() {
      return new LabelStyle();
   }

   /**
    * Follows the same day and blank-night scheme as the entry title and label getters. Whatever is
    * cached under either key must be a FeedItemStyle, or the cast throws ClassCastException.
    */
   @NonNull
   public FeedItemStyle getFeedItemStyle() {
      Style feedItemStyle = null;
      String feedItemKey = null;
      if (this.getThemeMode() == 1) {
         feedItemStyle = this.feedItemStyles.createBlankStyle();
         feedItemKey = decode(203, 217, 4275);
      } else {
         feedItemKey = decode(217, 226, 6408);
         feedItemStyle = this.feedItemStyles.getDayStyle();
      }
      return (FeedItemStyle) cacheStyle(feedItemKey, feedItemStyle);
   }

   /**
    * Unlike the entry title, label and feed item getters, night mode here builds a populated night
    * palette instead of a blank style. The cached value must be a CommentPanelStyle.
    */
   @NonNull
   public CommentPanelStyle getCommentPanelStyle() {
      Style commentPanelStyle = null;
      String commentStyle = null;
      if (this.getThemeMode() == 1) {
         commentPanelStyle = this.commentPanelStyles.getNightStyle();
         commentStyle = decode(226, 248, 6912);
      } else {
         commentStyle = decode(248, 265, 9862);
         commentPanelStyle = this.commentPanelStyles.getDayStyle();
      }
      return (CommentPanelStyle) cacheStyle(commentStyle, commentPanelStyle);
   }

   /**
    * Both branches build a populated style, and the cached value under each key must be a
    * BottomPanelStyle.
    */
   @NonNull
   public BottomPanelStyle getBottomPanelStyle() {
      Style bottomPanelStyle = null;
      String bottomPanelKey = null;
      if (this.getThemeMode() == 1) {
         bottomPanelStyle = this.bottomPanelStyles.getNightStyle();
         bottomPanelKey = decode(265, 286, 1480);
      } else {
         bottomPanelKey = decode(286, 302, 1081);
         bottomPanelStyle = this.bottomPanelStyles.getDayStyle();
      }
      return (BottomPanelStyle) cacheStyle(bottomPanelKey, bottomPanelStyle);
   }

   /**
    * Ignores themeMode and always builds the night variant, caching it under its own decoded key.
    */
   @NonNull
   public BottomPanelStyle getNightBottomPanelStyle() {
      Style nightPanelStyle = this.bottomPanelStyles.getNightStyle();
      return (BottomPanelStyle) cacheStyle(decode(302, 323, 8504), nightPanelStyle);
   }

   /**
    * Builds feed item styles. Its color strings come from this class's own table and its icons and
    * backgrounds are drawable resource ids.
    */
   public class FeedItemStyles {
      private static short[] encoded = {959, 986, 986, 986, 986, 986, 986, 986, 986, 7488, 7461, 7461, 7505, 7505, 7505,
            7505, 7505, 7505, 3627, 3662, 3662, 3633, 3659, 3633, 3659, 3633, 3659, 4448, 4357, 4357, 4357, 4357,
            4467, 4467, 4469, 4464};

      private static String decode(int start, int end, int key) {
         char[] chars = new char[end - start];
         for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
         }
         return new String(chars);
      }

      public Style getDayStyle() {
         FeedItemStyle style = new FeedItemStyle();
         style.photoDescColor = decode(0, 9, 924);
         style.authorNameColor = decode(9, 18, 7523);
         style.convertTextColor = decode(18, 27, 3592);
         // The like count shares the author name color string rather than decoding a separate one.
         style.likeCountColor = style.authorNameColor;
         style.e = decode(27, 36, 4419);
         style.convertBackground = R.drawable.ksad_feed_item_covert_btn_idle_bg;
         style.closeIcon = R.drawable.ksad_content_feed_item_close;
         style.rootBackground = R.drawable.ksad_feed_item_cover_bg;
         style.largeCoverBackground = R.drawable.ksad_feed_item_cover_large_bg;
         style.smallCoverBackground = R.drawable.ksad_feed_item_cover_small_bg;
         return style;
      }

      /**
       * Used for night mode, so every field of the night feed item style keeps the default values
       * of a new FeedItemStyle.
       */
      public Style createBlankStyle() {
         return new FeedItemStyle();
      }
   }

   /**
    * Builds bottom panel styles. The day and night builders assign the same eleven fields, so
    * switching modes never leaves a field set from the other palette.
    */
   public class BottomPanelStyles {
      private static short[] encoded = {9339, 9246, 9246, 9326, 9313, 9326, 9244, 9327, 9325, 7499, 7470, 7470, 7470, 7469,
            7470, 7470, 7470, 7470, 8806, 8707, 8707, 8823, 8823, 8823, 8823, 8823, 8823, 8593, 8692, 8692, 8692,
            8692, 8692, 8692, 8692, 8692, 4998, 5089, 5089, 5015, 5011, 5015, 5021, 5015, 5092, 6726, 6691, 6691,
            6688, 6739, 6688, 6739, 6688, 6739};

      private static String decode(int start, int end, int key) {
         char[] chars = new char[end - start];
         for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
         }
         return new String(chars);
      }

      public Style getDayStyle() {
         BottomPanelStyle style = new BottomPanelStyle();
         style.panelBackground = R.drawable.ksad_photo_bottom_panel_bg;
         style.primaryColor = decode(0, 9, 9304);
         style.secondaryColor = decode(9, 18, 7528);
         style.tertiaryColor = decode(18, 27, 8773);
         style.shareIcon = R.drawable.ksad_func_button_photo_share_2;
         style.mediaShareIcon = R.drawable.ksad_func_button_media_share;
         style.reportDislikeIcon = R.drawable.ksad_func_button_photo_report_dislike;
         style.authorShieldIcon = R.drawable.ksad_func_button_photo_author_shield;
         style.dislikeItemColor = R.color.ksad_content_more_report_dislike_content_item_color;
         style.dislikeItemBackground = R.drawable.ksad_content_more_report_dislike_content_item_bg;
         style.dislikePanelCloseIcon = R.drawable.ksad_func_button_photo_report_dislike_panel_close;
         return style;
      }

      /**
       * Mirrors getDayStyle field for field, using the night drawables and night color resource,
       * plus night colors decoded from later slices of the table.
       */
      public Style getNightStyle() {
         BottomPanelStyle style = new BottomPanelStyle();
         style.panelBackground = R.drawable.ksad_photo_bottom_panel_night_bg;
         style.primaryColor = decode(27, 36, 8626);
         style.secondaryColor = decode(36, 45, 5029);
         style.tertiaryColor = decode(45, 54, 6757);
         style.shareIcon = R.drawable.ksad_func_button_photo_share_night;
         style.mediaShareIcon = R.drawable.ksad_func_button_media_share_night;
         style.reportDislikeIcon = R.drawable.ksad_func_button_photo_report_dislike_night;
         style.authorShieldIcon = R.drawable.ksad_func_button_photo_author_shield_night;
         style.dislikeItemColor = R.color.ksad_content_more_report_dislike_content_item_color_night;
         style.dislikeItemBackground = R.drawable.ksad_content_more_report_dislike_content_item_bg_night;
         style.dislikePanelCloseIcon = R.drawable.ksad_func_button_photo_report_dislike_panel_close_night;
         return style;
      }
   }

   /**
    * Builds comment panel styles. The day and night builders assign the same thirteen fields, with
    * colors decoded from this class's table and icons as drawable ids.
    */
   public class CommentPanelStyles {
      private static short[] encoded = {5560, 5597, 5597, 5546, 5550, 5546, 5538, 5545, 5551, 9944, 9917, 9917, 9923, 9923,
            9923, 9913, 9922, 9930, 6758, 6659, 6659, 6772, 6774, 6772, 6780, 6775, 6769, 96, 5, 5, 122, 0, 122, 0,
            122, 0, 5888, 5989, 5989, 5989, 5989, 5989, 5989, 5989, 5989, 6053, 6080, 6080, 6071, 6078, 6066, 6070,
            6065, 6082, 6298, 6399, 6399, 6394, 6287, 6394, 6287, 6394, 6287, 4756, 4849, 4849, 4850, 4737, 4850,
            4737, 4850, 4737, 4152, 4189, 4189, 4131, 4131, 4131, 4185, 4130, 4138, 1907, 1814, 1814, 1897, 1811,
            1897, 1811, 1897, 1811, 8381, 8408, 8408, 8366, 8366, 8366, 8366, 8366, 8366, 6838, 6867, 6867, 6819,
            6864, 6868, 6867, 6870, 6870, 1507, 1414, 1414, 1524, 1411, 1524, 1411, 1524, 1411};

      private static String decode(int start, int end, int key) {
         char[] chars = new char[end - start];
         for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
         }
         return new String(chars);
      }

      public Style getDayStyle() {
         CommentPanelStyle style = new CommentPanelStyle();
         style.panelBackground = R.drawable.ksad_photo_bottom_panel_bg;
         style.primaryColor = decode(0, 9, 5531);
         style.secondaryColor = decode(9, 18, 9979);
         // A chained assignment, so the tertiary and quaternary colors get the same decoded
         // string.
         style.quaternaryColor = style.tertiaryColor = decode(18, 27, 6725);
         style.bottomAdBackground = R.drawable.ksad_comment_bottom_ad_bg;
         style.bottomAdColor = decode(27, 36, 67);
         style.adItemLinkIcon = R.drawable.ksad_photo_comment_ad_item_link_img;
         style.adItemLinkColor = decode(36, 45, 5923);
         style.closeButtonIcon = R.drawable.ksad_photo_comment_list_panel_close_btn_normal;
         style.closeButtonColor = decode(45, 54, 6022);
         style.bottomAdCloseIcon = R.drawable.ksad_comment_bottom_ad_panel_close_img;
         style.bottomAdCloseColor = decode(54, 63, 6329);
         return style;
      }

      public Style getNightStyle() {
         CommentPanelStyle style = new CommentPanelStyle();
         style.panelBackground = R.drawable.ksad_photo_bottom_panel_night_bg;
         // A single decoded color serves the primary, tertiary and quaternary slots in night mode.
         String color = decode(63, 72, 4791);
         style.primaryColor = color;
         style.secondaryColor = decode(72, 81, 4123);
         style.tertiaryColor = color;
         style.quaternaryColor = color;
         style.bottomAdColor = decode(81, 90, 1872);
         style.bottomAdBackground = R.drawable.ksad_comment_bottom_ad_night_bg;
         style.adItemLinkColor = decode(90, 99, 8350);
         style.adItemLinkIcon = R.drawable.ksad_photo_comment_ad_item_link_img_night;
         style.closeButtonColor = decode(99, 108, 6805);
         style.closeButtonIcon = R.drawable.ksad_photo_comment_list_panel_close_btn_night;
         style.bottomAdCloseColor = decode(108, 117, 1472);
         style.bottomAdCloseIcon = R.drawable.ksad_comment_bottom_ad_panel_close_img_night;
         return style;
      }
   }

   /**
    * A static nested class, unlike the other holders, so it does not hold a reference to the
    * StyleManager instance.
    */
   public static class LabelStyles {
      private static short[] encoded = {7761, 7746, 7746, 7746, 7746, 7746, 7746, 7746, 7746, 9540, 9567, 9559, 9559, 9559,
            9559, 9559, 9559, 9559, 6212, 6177, 6177, 6229, 6229, 6229, 6229, 6229, 6229, 3388, 3417, 3417, 3366,
            3420, 3366, 3420, 3366, 3420};

      private static String decode(int start, int end, int key) {
         char[] chars = new char[end - start];
         for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
         }
         return new String(chars);
      }

      public Style getDayStyle() {
         LabelStyle style = new LabelStyle();
         style.a = decode(0, 9, 7794);
         style.b = decode(9, 18, 9575);
         style.c = decode(18, 27, 6247);
         // A chained assignment, so fields d and e get the same decoded string.
         style.e = style.d = decode(27, 36, 3359);
         return style;
      }

      public Style createBlankStyle() {
         return new LabelStyle();
      }
   }

   public class EntryTitleStyles {
      private static short[] encoded = {3948, 3967, 3967, 3967, 3967, 3967, 3967, 3967, 3967, 9764, 9793, 9793, 9790, 9796,
            9790, 9796, 9790, 9796, 5498, 5407, 5407, 5482, 5483, 5482, 5483, 5482, 5483};

      private static String decode(int start, int end, int key) {
         char[] chars = new char[end - start];
         for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
         }
         return new String(chars);
      }

      public Style getDayStyle() {
         EntryTitleStyle style = new EntryTitleStyle();
         style.a = decode(0, 9, 3919);
         style.b = decode(9, 18, 9735);
         // Fields c and d share one decoded string.
         style.d = style.c = decode(18, 27, 5465);
         // Copies the value already assigned to b, so e and b hold the same string.
         style.e = style.b;
         style.arrowIcon = R.drawable.ksad_entrytitle_arrow;
         return style;
      }

      public Style createBlankStyle() {
         return new EntryTitleStyle();
      }
   }
}
