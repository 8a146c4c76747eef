/*
 * Static helpers that append a fixed parameter to a URL, re-encode a single query value, and test
 * whether a content source has one of two type strings together with a required parameter.
 */
package com.kwad.sdk.contentalliance.url;

import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.utils.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlHelper {

  private static short[] encodedChars = {1927, 1951, 1935, 1945, 2006, 1987, 1987, 1951, 1924, 1933, 1950, 1929, 1987, 2003, 1921, 1929, 1928, 1925, 1933, 1951, 1924, 1933, 1950, 1929, 2001, 8284, 8285, 8271, 8228, 8241, 8788, 8771, 8773, 8777, 8779, 8779, 8771, 8776, 8770, 7187, 7190, 7184, 7179, 4459, 4464, 4473, 4458, 4477, 8366, 8358, 8359, 8362, 8354, 8368, 8363, 8354, 8369, 8358,};

  private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

/**
 * Hands the URL and a fixed decoded parameter string to StringUtils2.appendParam and returns its
 * result.
 */
public static String addSecurityParams(String url) {
    return StringUtils2.appendParam(url, decode(0, 25, 2028));
    }

  /**
   * A null or empty URL gives "", and a missing parameter gives null. Otherwise Uri returns the
   * decoded value, which is URL-encoded again using the charset name built by decode. If that
   * charset is unsupported, the stack trace is printed and the decoded value is returned
   * unchanged.
   */
  public static String getEncodedQueryParam(String url, String name) {
        String queryParameter;
        if (!TextUtils.isEmpty(url)) {
            queryParameter = Uri.parse(url).getQueryParameter(name);
            if (queryParameter != null) {
                String encoding = decode(25, 30, 8201);
                try {
                    queryParameter = URLEncoder.encode(queryParameter, encoding);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            queryParameter = "";
        }
        return queryParameter;
    }

/**
 * A null source gives false. Otherwise the result is true only when the type equals one fixed
 * string and the source has a specific parameter.
 */
public static boolean isTypeOne(ContentSourceInfo contentSourceInfo) {
        if (contentSourceInfo != null) {
            String type = contentSourceInfo.getType();
            if (decode(30, 39, 8742).equals(type)) {
                return contentSourceInfo.hasParam(decode(39, 43, 7267));
            }
        }
        return false;
    }

/**
 * Same check as isTypeOne, with a different type string and parameter name.
 */
public static boolean isTypeTwo(ContentSourceInfo contentSourceInfo) {
        if (contentSourceInfo != null) {
            String type = contentSourceInfo.getType();
            if (decode(43, 48, 4376).equals(type)) {
                return contentSourceInfo.hasParam(decode(48, 58, 8387));
            }
        }
        return false;
    }
}
