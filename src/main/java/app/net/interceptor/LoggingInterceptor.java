/*
 * OkHttp interceptor that passes the incoming request on unchanged and returns the response from
 * the rest of the chain, then reads the request URL once that response has arrived.
 */
package app.net.interceptor;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class LoggingInterceptor implements Interceptor {
    private static short[] ENCODED = {13189, 13198, 13191, 13199, 13192};

    @Override
    @NotNull
    public Response intercept(@NotNull Chain chain) throws IOException {
        // A null chain is rejected before any request is taken from it.
        Intrinsics.checkParameterIsNotNull(chain, decode(0, 5, 13286));
        Request requst = chain.request();
        // proceed runs the downstream interceptors or the network call and returns only once a
        // response exists; any IOException propagates to the caller.
        Response response = chain.proceed(requst);
        requst.url().toString();
        return response;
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
