/*
 * Reads style definitions from an XML asset and puts them into StyleManager's cache. loadStyles
 * opens the asset and calls parseStyles, which uses a pull parser to build an EntryTitleStyle,
 * FeedItemStyle or LabelStyle for each matching element and collects them by element name. Only
 * after parsing finishes are the non-null results copied in with putStyle, which overwrites
 * whatever the getters cached. readColorText is a helper that reads and validates a color from the
 * element at the parser's current position.
 */
package com.kwad.sdk.style;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.core.ResContext;
import com.kwad.sdk.core.kwai.SdkInitializer;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.h.EntryTitleStyle;
import com.kwad.sdk.h.FeedItemStyle;
import com.kwad.sdk.h.LabelStyle;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class StyleParser {
   /**
    * Holds the input encoding, element names, default asset path and log texts, each restored by
    * decode with its own range and key.
    */
   private static short[] encoded = {2113, 2112, 2130, 2073, 2060, 8027, 8028, 8007, 8000, 8003, 8028, 8007, 8061, 8026,
         8020, 8027, 8007, 8032, 8007, 8010, 8031, 8022, 9898, 9897, 9897, 9896, 9858, 9893, 9899, 9892, 9912, 9887,
         9912, 9909, 9888, 9897, 4624, 4635, 4609, 4615, 4620, 4667, 4636, 4626, 4637, 4609, 4646, 4609, 4620, 4633,
         4624, 7712, 7736, 7700, 7722, 7727, 7736, 7727, 7712, 7700, 7717, 7714, 7724, 7715, 7743, 7700, 7736, 7743,
         7730, 7719, 7726, 7736, 7781, 7731, 7718, 7719, 1045, 1074, 1087, 1066, 1059, 1054, 1067, 1066, 1046, 1063,
         1076, 1077, 1059, 1043, 1074, 1071, 1066, 1077, 4128, 4145, 4130, 4131, 4149, 4126, 4153, 4151, 4152, 4132,
         4099, 4132, 4137, 4156, 4149, 4104, 4157, 4156, 4208, 4131, 4132, 4145, 4130, 4132, 4208, 9038, 9055, 9036,
         9037, 9051, 9072, 9047, 9049, 9046, 9034, 9069, 9034, 9031, 9042, 9051, 9062, 9043, 9042, 8990, 9051, 9040,
         9050, 8990, 9034, 9047, 9043, 9051, 8990, 8963, 8990};

   // Restores a string masked with the given key.
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encoded[start + index] ^ key);
      }
      return new String(chars);
   }

   @NonNull
   public static String readColorText(@NonNull XmlPullParser parser, @NonNull String color) {
      try {
         String colorStr = parser.nextText();
         if (!TextUtils.isEmpty(colorStr)) {
            // Used only for validation and the parsed int is thrown away. An unknown color makes
            // it throw IllegalArgumentException, which sends control to the catch.
            Color.parseColor(colorStr);
            return colorStr;
         }
      } catch (Exception e) {
         // Failures are logged and reported, not rethrown, so one bad color never aborts the
         // surrounding parse.
         Logger2.logThrowable(e);
         SdkInitializer.reportException(e);
      }
      return color;

   }

   @NonNull
   public static Map<String, Style> parseStyles(InputStream inputStream) throws IOException, XmlPullParserException {
      HashMap map = new HashMap();
      XmlPullParser xmlPullParser = Xml.newPullParser();
      xmlPullParser.setInput(inputStream, decode(0, 5, 2100));
      int eventType = xmlPullParser.getEventType();
      EntryTitleStyle entryTitle = null;
      FeedItemStyle feedItem = null;
      LabelStyle label = null;
      while (true) {
         if (eventType == XmlPullParser.END_DOCUMENT) {
            break;
         }

         // These names serve both to match elements and as the map keys that loadStyles later uses
         // as StyleManager cache keys.
         String labelKey = decode(5, 22, 7987);
         String feedItemKey = decode(22, 36, 9932);
         String entryTitleKey = decode(36, 51, 4725);

         // An end tag stores the open style for that name and clears it. If an element name occurs
         // twice, the later style replaces the earlier one, and an element that never closes is
         // left out of the map.
         if (eventType != XmlPullParser.START_TAG) {
            if (eventType == XmlPullParser.END_TAG) {
               if (!entryTitleKey.equals(xmlPullParser.getName())) {
                  if (!feedItemKey.equals(xmlPullParser.getName())) {
                     if (labelKey.equals(xmlPullParser.getName())) {
                        map.put(labelKey, label);
                        label = null;
                     }
                  } else {
                     map.put(feedItemKey, feedItem);
                     feedItem = null;
                  }
               } else {
                  map.put(entryTitleKey, entryTitle);
                  entryTitle = null;
               }
            }
         } else {
            if (entryTitleKey.equals(xmlPullParser.getName())) {
               entryTitle = new EntryTitleStyle();
            } else if (feedItemKey.equals(xmlPullParser.getName())) {
               feedItem = new FeedItemStyle();
            } else if (labelKey.equals(xmlPullParser.getName())) {
               label = new LabelStyle();
            }
            // Every start tag, including the one that opened the style and any nested child, goes
            // to each style that is still open. If elements of different kinds nest, a child tag
            // reaches more than one style.
            if (entryTitle != null) {
               entryTitle.parseTag(xmlPullParser);
            }
            if (feedItem != null) {
               feedItem.parseTag(xmlPullParser);
            }
            if (label != null) {
               label.parseTag(xmlPullParser);
            }
         }
         eventType = xmlPullParser.next();
      }
      return map;
   }

   /**
    * Does nothing for a null context. Any failure while opening, parsing or storing is logged and
    * swallowed, so callers get no signal that loading failed.
    */
   public static void loadStyles(@Nullable Context context, @Nullable String filepath) {
      if (context == null) {
         return;
      }
      Object theContext = context;
      // For a ResContext the assets are read from the application context of its delegate, not
      // from the wrapper itself.
      if (context instanceof ResContext) {
         theContext = ((ResContext) context).getDelegatedContext().getApplicationContext();
      }
      // An empty or null path falls back to a default asset path decoded from the table.
      if (TextUtils.isEmpty(filepath)) {
         filepath = decode(51, 76, 7755);
      }
      String theTAG = decode(76, 94, 1094);
      Logger2.debug(theTAG, decode(94, 119, 4176));

      InputStream inputStream = null;
      long currentTimeMillis = System.currentTimeMillis();
      try {
         inputStream = ((Context) theContext).getAssets().open(filepath);
         Map<String, Style> parseStyles = parseStyles(inputStream);

         // Entries are copied only after parseStyles returns, so an error midway through the XML
         // leaves the cache untouched. Null values are skipped as well.
         for (Map.Entry<String, Style> entry : parseStyles.entrySet()) {
            if (entry.getValue() != null) {
               StyleManager.getInstance().putStyle(entry.getKey(), entry.getValue());
            }
         }

         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (Exception ex) {
               Logger2.printIfDebug(ex);
            }
         }
      } catch (Throwable error) {
         // The finally block makes sure the stream is closed even if logging itself throws. The
         // elapsed time below is logged on both the success and failure paths.
         try {
            Logger2.printIfDebug(error);
         } finally {
            if (inputStream != null) {
               try {
                  inputStream.close();
               } catch (Exception ex) {
                  Logger2.printIfDebug(ex);
               }
            }
         }
      }
      Logger2.debug(theTAG, decode(119, 149, 9022) + (System.currentTimeMillis() - currentTimeMillis));
   }
}
