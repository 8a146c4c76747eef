/*
 * Builds a signing string from an API path, a sorted list of key-separator-value entries and a
 * provider secret. It passes that string to Signer.sign with the SDK context and stores the
 * signature in the caller's parameter map. addSignature drives the sequence: buildSignString,
 * which relies on buildSortedParams, then getStoredValue. Constant strings come from decodeString
 * over the shared encodedChars table.
 */
package com.kwad.sdk.core.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vendor.security.sign.Signer;

/**
 * 参数签名工具类
 * 提供签名生成功能
 */
public final class ParamSigner {

    /**
     * 获取键对应的值
     *
     * @param key 键名
     * @return 对应的值，如果上下文为null或结果为null则返回空字符串
     */
    public static String getStoredValue(String key) {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return "";
        }

        // With no context the signer is never called, and a null signature is turned into an empty
        // string, so callers always get a non-null value.
        String result = Signer.sign(context, key);
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * 构建排序后的参数列表
     *
     * @param params 参数映射
     * @return 排序后的参数列表
     */
    public static List<String> buildSortedParams(Map<String, String> params) {
        // Entries with an empty key, or a key starting with a fixed two-character prefix, are
        // dropped; null values become empty strings before joining.
        List<String> result = new ArrayList<>(params.size());

        // 遍历参数，过滤特定参数并构建键值对字符串
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if (isSkippedKey(key)) {
                continue;
            }
            String value = entry.getValue();

            result.add(key + decodeString(0, 1, 1630) + nullToEmpty(value));
        }

        // 对参数进行排序
        try {
            // Sorting the joined strings orders entries by key first, so the result does not
            // depend on map iteration order.
            Collections.sort(result);
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
        return result;
    }

    /**
     * 添加签名到参数映射中
     *
     * @param apiPath 接口路径
     * @param params 参数映射
     * @param provider 提供者密钥
     */
    public static void addSignature(final String apiPath, final Map<String, String> params, String provider) {
        // 签名时使用空的参数映射
        Map<String, String> newPath = new HashMap<>();
        // 构建签名字符串
        String signString = buildSignString(apiPath, newPath, provider);
        // 获取签名值
        String sign = getStoredValue(signString);
        // 添加签名到参数中
        params.put(decodeString(1, 8, 7771), sign);
    }

    /**
     * 构建签名字符串
     *
     * @param apiPath API路径
     * @param params 参数映射
     * @param provider 提供者密钥
     * @return 签名字符串
     */
    public static String buildSignString(String apiPath, Map<String, String> params, String provider) {
        // 构建排序后的参数列表
        List<String> sortedParams = buildSortedParams(params);
        // With the empty map that addSignature passes, the list is empty and TextUtils.join
        // returns an empty string, so for path "a" and provider "p" the result is "a", the
        // delimiter twice, then "p".
        final String delimiter = decodeString(8, 9, 7413);
        return apiPath + delimiter +
                TextUtils.join(delimiter, sortedParams) + delimiter +
                provider;
    }

    /**
     * 判断是否应该跳过的键
     *
     * @param key 键名
     * @return 是否应该跳过
     */
    public static boolean isSkippedKey(String key) {
        return TextUtils.isEmpty(key) ||
                key.startsWith(decodeString(9, 11, 2300));
    }

    /**
     * 将null转换为空字符串
     *
     * @param value 输入值
     * @return 转换后的值
     */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static short[] encodedChars = {1635, 7696, 7720, 7798, 7688, 7730, 7740, 7786, 7379, 2211, 2211};

    private static String decodeString(int i, int i2, int i3) {
        char[] charArray = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            charArray[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(charArray);
    }
}
