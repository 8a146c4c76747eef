/*
 * OkHttp interceptor that rebuilds the outgoing request through its builder and passes it down the
 * chain, returning whatever response the rest of the chain produces. The rebuilt request keeps the
 * original URL, headers and body.
 */
package app.net.interceptor;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class HeaderInterceptor implements Interceptor {
    private static short[] ENCODED = {13732, 13743, 13734, 13742, 13737};

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        // A null chain is rejected before the request is read.
        Intrinsics.checkParameterIsNotNull(chain, decode(0, 5, 13767));
        Request newRequest;
        newRequest = chain.request().
                newBuilder()
                .build();
        // proceed hands the request to the next interceptor or to the network, and any IOException
        // it throws propagates to the caller.
        return chain.proceed(newRequest);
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
