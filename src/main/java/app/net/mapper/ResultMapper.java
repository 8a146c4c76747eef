/*
 * RxJava mapping function that unwraps a BaseResult. A code of 200 yields the result's data, and
 * any other code becomes an ApiException carrying that code and the result's message, so
 * downstream code receives either the payload or an error.
 */
package app.net.mapper;

import app.net.error.ApiException;

import cn.jaldera.vod.bean.BaseResult;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ResultMapper<T> implements Function<BaseResult<T>, T>{
    private static short[] ENCODED = {3640, 5343, 5253, 5318, 5336, 5324};

    @Override
    public T apply(@NotNull BaseResult<T> result) {
        Intrinsics.checkParameterIsNotNull(result, decode(0, 1, 3660));
        // For example, code 404 with message m throws ApiException(404, m), while 200 takes the
        // else branch.
        if (result.getCode() != 200) {
            int code = result.getCode();
            String message = result.getMessage();
            // A null message is rejected here, before the exception is built.
            Intrinsics.checkExpressionValueIsNotNull(message, decode(1, 6, 5291));
            throw new ApiException(code, message);
        } else {
            T data = result.getData();
            // An empty string replaces a null payload because RxJava 2 does not allow null
            // emissions from map; the unchecked cast means T must accept a String on this path.
            if (result.getData() == null) {
                data = (T)"";
            }
            return data;
        }
    }

    // XOR-decodes ENCODED[start, end) with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }
}
