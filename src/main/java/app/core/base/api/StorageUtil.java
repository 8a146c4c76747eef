package app.core.base.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/** Fetches a file (the app update) as a stream, so that it is written out as it arrives. */
public interface StorageUtil {
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
