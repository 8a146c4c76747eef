package cn.jaldera.vod.utils;

import android.content.Context;
import android.os.Environment;

import app.config.StringTable;
import app.core.base.api.StorageUtil;
import app.util.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import kotlin.Metadata;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 下载工具类
 * 使用okhttp3和retrofit2请求下载
 */
@Metadata(
   mv = {1, 1, 15},
   bv = {1, 0, 3},
   k = 1,
   d1 = {"\0D\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0001\u0017B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\r\u001a\u00020\u000e2\u0006\u0010\u0007\u001a\u00020\bJ\u0016\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u0013J\u0018\u0010\u0014\u001a\u00020\u000e2\u0006\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0010\u001a\u00020\u0011H\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0011\u0010\t\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\f\u00a8\u0006\u0018"},
   d2 = {"Lcn/jaldera/vod/utils/AppUpdateUtils;", "", "()V", "fos", "Ljava/io/FileOutputStream;", "isTream", "Ljava/io/InputStream;", "lisenter", "Lcn/jaldera/vod/utils/AppUpdateUtils$DowloadingLisenter;", "mHttpClient", "Lokhttp3/OkHttpClient;", "getMHttpClient", "()Lokhttp3/OkHttpClient;", "setOnDownloadingLisenter", "", "startDownload2", "context", "Landroid/content/Context;", "downloadPath", "", "writeResponseBodyToDisk", "response", "Lokhttp3/ResponseBody;", "DowloadingLisenter", "app_release"}
)
public final class AppUpdateUtils {
   public static final AppUpdateUtils INSTANCE;
   @NotNull
   public static final OkHttpClient mHttpClient = new OkHttpClient.Builder()
      .connectTimeout(20L, TimeUnit.SECONDS)
      .readTimeout(20L, TimeUnit.SECONDS)
      .build();
   public static DowloadingLisenter lisenter;
   public static FileOutputStream fos;
   public static InputStream isTream;
   private static short[] encoded = new short[]{31580, 20525, 18428, 17108, 7910, 3513, 3504, 4132, 4149, 4142, 4097, 4138, 4146, 4139,
           4137, 4138, 4132, 4129, 4203, 4132, 4149, 4142, 3943, 3948, 3952, 3876, 4041, 4034, 4053, 4034, 3981, 4047,
           4034, 4045, 4036, 3981, 4080, 4055, 4049, 4042, 4045, 4036, 3981, 4037, 4044, 4049, 4046, 4034, 4055, 3979,
           4037, 4044, 4049, 4046, 4034, 4055, 3983, 3971, 3977, 4034, 4049, 4036, 4048, 3978, 337, 320, 347, 20251,
           -29075, -28981, 24502, 7061, 7044, 7071, 7145, 20391, -28975, 23072, 25532, 9047, 9062, 9085, 27933, -21397,
           23137, 23387, 222, 210, 211, 201, 216, 197, 201, 4748, 4743, 4767, 4742, 4740, 4743, 4745, 4748, 4792, 4745,
           4764, 4736, 27546, -21780, -20113, 17972, 9644, 8813, 8808, 8818, 8804, 8815, 8821, 8804, 8819};

   // Accessors used by the download callback class
   public static final DowloadingLisenter access$getLisenter$p(AppUpdateUtils $this) {
      return lisenter;
   }

   public static final void access$setLisenter$p(AppUpdateUtils $this, DowloadingLisenter listener) {
      lisenter = listener;
   }

   public static final void access$writeResponseBodyToDisk(AppUpdateUtils $this, ResponseBody response, Context context) {
      $this.writeResponseBodyToDisk(response, context);
   }

   @NotNull
   public final OkHttpClient getMHttpClient() {
      return mHttpClient;
   }

   public final void startDownload2(@NotNull Context context, @NotNull String downloadPath) {
      Logger2.error(decode(105, 110, 9617), downloadPath);
      (new Retrofit.Builder())
         .client(mHttpClient)
         .baseUrl(StringTable.defaultName)
         .addConverterFactory(GsonConverterFactory.create())
         .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
         .build()
         .create(StorageUtil.class)
         .download(downloadPath)
         .enqueue(new AppUpdateUtils$startDownload2$1(context));
   }

   private final synchronized void writeResponseBodyToDisk(ResponseBody response, Context context) {
      try {
         isTream = response.byteStream();
         long contentLength = response.contentLength();
         Logger2.error(decode(0, 5, 7899), contentLength + decode(5, 7, 3570));
         File file = new File(Environment.getExternalStorageDirectory(), decode(7, 22, 4165));
         if (isTream != null) {
            if (file.exists()) {
               file.delete();
            }
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            long downloaded = 0L;
            while (true) {
               int read = isTream.read(buffer);
               if (read <= 0) {
                  break;
               }
               if (fos != null) {
                  fos.write(buffer, 0, read);
               }
               downloaded += read;
               // progress in percent
               float progress = contentLength > 0 ? downloaded * 1.0F / contentLength * 100 : 0F;
               DowloadingLisenter listener = lisenter;
               if (listener != null) {
                  listener.downloading(String.format(decode(22, 26, 3906), Arrays.copyOf(new Object[]{progress}, 1)));
               }
               Logger2.debug(decode(64, 71, 272), progress + "%");
            }
         }
         if (fos != null) {
            fos.flush();
         }
         if (fos != null) {
            fos.close();
         }
         Logger2.error(decode(71, 75, 7124), decode(75, 79, 428));
         DowloadingLisenter listener = lisenter;
         if (listener != null) {
            listener.downloadSuc(file);
         }
      } catch (Exception e) {
         DowloadingLisenter listener = lisenter;
         if (listener != null) {
            listener.downloadFail();
         }
         Logger2.error(decode(79, 84, 8982), decode(84, 86, 1379) + e.getMessage());
      } finally {
         try {
            if (isTream != null) {
               isTream.close();
            }
         } catch (Exception ignored) {
         }
         try {
            if (fos != null) {
               fos.close();
            }
         } catch (Exception ignored) {
         }
      }
   }

   public final void setOnDownloadingLisenter(@NotNull DowloadingLisenter listener) {
      lisenter = listener;
   }

   // XOR-decodes a slice of the encoded table
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int i = 0; i < end - start; i++) {
         chars[i] = (char) (encoded[start + i] ^ key);
      }
      return new String(chars);
   }

   static {
      AppUpdateUtils instance = new AppUpdateUtils();
      INSTANCE = instance;
   }

   public interface DowloadingLisenter {
      void downloading(@NotNull String progress);

      void downloadSuc(@NotNull File file);

      void downloadFail();
   }
}
