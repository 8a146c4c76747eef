package cn.jaldera.vod.utils;

import android.content.Context;

import app.util.Logger2;

import kotlin.Metadata;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Metadata(
   mv = {1, 1, 15},
   bv = {1, 0, 3},
   k = 1,
   d1 = {"\0)\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0*\u0001\0\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u001e\u0010\u0003\u001a\u00020\u00042\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016J$\u0010\t\u001a\u00020\u00042\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00020\u00062\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00020\u000bH\u0016\u00a8\u0006\f"},
   d2 = {"cn/jaldera/vod/utils/AppUpdateUtils$startDownload2$1", "Lretrofit2/Callback;", "Lokhttp3/ResponseBody;", "onFailure", "", "call", "Lretrofit2/Call;", "t", "", "onResponse", "response", "Lretrofit2/Response;", "app_release"}
)
public final class AppUpdateUtils$startDownload2$1 implements Callback<ResponseBody> {
   private static short[] encoded = new short[]{9547, 9545, 9540, 9540, 9522, -16693, -24515, 25651, 19389, 11247, 31809, -17097,
           -22701, -18011, 4811, 4809, 4804, 4804, 11614, 11593, 11615, 11612, 11587, 11586, 11615, 11593, 24932,
           -24558, 28783, 30372, 9482, 9483, 9527, 9472, 9494, 9493, 9482, 9483, 9494, 9472};
   public final Context $context;

   @Override
   public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
      String message = decode(5, 10, 11218) + t.getMessage();
      Logger2.error(decode(10, 14, 12874), message);
      if(AppUpdateUtils.access$getLisenter$p(AppUpdateUtils.INSTANCE) != null) {
         AppUpdateUtils.DowloadingLisenter listener = AppUpdateUtils.access$getLisenter$p(AppUpdateUtils.INSTANCE);
         if(listener != null) {
            listener.downloadFail();
         }
      }

   }

   @Override
   public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
      Logger2.error(decode(26, 30, 12143), decode(30, 40, 9573));
      if(response.body() != null) {
         (new Thread(new Runnable() {
            @Override
            public final void run() {
               AppUpdateUtils utils = AppUpdateUtils.INSTANCE;
               ResponseBody body = response != null?response.body():null;
               AppUpdateUtils.access$writeResponseBodyToDisk(utils, body, $context);
            }
         })).start();
      } else if(AppUpdateUtils.access$getLisenter$p(AppUpdateUtils.INSTANCE) != null) {
         AppUpdateUtils.DowloadingLisenter listener = AppUpdateUtils.access$getLisenter$p(AppUpdateUtils.INSTANCE);
         if(listener != null) {
            listener.downloadFail();
         }
      }

   }

   public AppUpdateUtils$startDownload2$1(Context context) {
      this.$context = context;
   }

   // XOR-decodes a slice of the encoded table
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];

      for(int i = 0; i < end - start; ++i) {
         chars[i] = (char)(encoded[start + i] ^ key);
      }

      return new String(chars);
   }
}
