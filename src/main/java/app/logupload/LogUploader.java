package app.logupload;

import com.youxiao.ssp.base.listener.RequestCallback;

import app.device.FileUtil2;
import app.device.FileUtils;
import app.device.Logger2;
import app.http.HttpRequester;
import app.http.TaskExecutor;
import app.device.AppUtils;
import app.core.FieldNames;
import app.core.ConstKeys;
import app.core.SdkManager;
import app.codec.ConstantDecoder;
import app.core.UrlConstants;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogUploader {
    public static final String startTime=System.currentTimeMillis()+"";

    public static File getCacheFile() throws IOException {
        return createCacheFile();
    }
    public static String getCacheDirPath() {
        return buildCacheDirPath();
    }

    public static String getStartTime() {
        return startTime;
    }

    public static void uploadLogs(){

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    String cacheDirPath = getCacheDirPath();
                    List<File> files = FileUtils.listFiles(cacheDirPath);
                    if (files==null||files.isEmpty()){return;}
                    JSONArray jSONArray=new JSONArray();
                    // only files of earlier sessions are uploaded; the rest stay out of the list
                    for (Iterator<File> iterator=files.iterator();iterator.hasNext();){
                       File target=iterator.next();
                        try {if (Long.parseLong(target.getName())<Long.parseLong(getStartTime())) {
                            List<String> strings = FileUtil2.readLines(target);
                            for (String s : strings) {
                                JSONObject jSONObject = new JSONObject(s);
                                jSONArray.put(jSONObject);
                            }
                        }
                            else {
                                iterator.remove();
                            }} catch (Exception e){

}
                        }

                    JSONObject jSONObject=new JSONObject();
                    jSONObject.put(ConstantDecoder.decode(ConstKeys. REQUEST_ID),UUID.randomUUID().toString());
                    jSONObject.put(ConstantDecoder.decode(FieldNames.MEDIA_ID), SdkManager.getMediaId());
                    jSONObject.put(ConstantDecoder.decode(FieldNames.DEV_ID),SdkManager.getDevId());
                    jSONObject.put(ConstantDecoder.decode(FieldNames.CHANNEL_ID),SdkManager.getChannelId());
                    jSONObject.put(ConstantDecoder.decode(ConstKeys. APP_KEY),decryptString(  0,5,-16457));
                    jSONObject.put(ConstantDecoder.decode(ConstKeys. APP_VERSION), AppUtils.getVersionName());
                    jSONObject.put(ConstantDecoder.decode(FieldNames.LOG_LIST),jSONArray);
                    jSONObject.put(ConstantDecoder.decode(FieldNames.TIMESTAMP),Calendar.getInstance().getTime().getTime());
                    HttpRequester httpRequester=new HttpRequester();
                   httpRequester.postEncrypted(UrlConstants. LOG_UPLOAD_URL, jSONObject.toString(), new RequestCallback() {
                        @Override
                        public void success(String s) {
                            // uploaded files are no longer needed
                            for (File target:files){
                                FileUtils.delete(target);
                            }

                        }

                        @Override
                        public void failed(String s) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.logError(e.getMessage());
                }

            }

            private static String decryptString(int n, int n2, int n3) {
                char[] cArray = new char[n2 - n];
                int n4 = 0;
                while (n4 < n2 - n) {
                    cArray[n4] = (char) (decodeTable[n + n4] ^ n3);
                    ++n4;
                }
                return new String(cArray);
            }

            private static short[] decodeTable = new short[]{(short) -16509, (short) -16487, (short) -16510, (short) -16487, (short) -16505};
        });
    }
    public static File createCacheFile() throws IOException {
        String cacheDirPath = buildCacheDirPath();
        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File cacheFile=new File(cacheDirPath,startTime);
        boolean exists = cacheFile.exists();
        boolean success = !exists ? cacheFile.createNewFile() : exists;
        if (!success) {
            return null;
        }
        return cacheFile;


    }

    public static String buildCacheDirPath() {


        return (SdkManager.getContext().getExternalCacheDir() == null ?
                SdkManager.getContext().getCacheDir().getAbsolutePath() : SdkManager.getContext().getExternalCacheDir().getAbsolutePath())
                +ConstantDecoder.decode( ConstKeys.CACHE_SUBDIR);




    }

    public static void appendLog(final String log) {

       TaskExecutor.execute(new Runnable() {
           @Override
           public void run() {
               try {
                   File logFile = getCacheFile();
                   if (logFile == null) {
                       return;
                   }
                   FileUtil2.appendToFile(logFile, log+ decryptString(  0,1,-21471), true);
               } catch (Exception e) {
                   Logger2.logError(e.getMessage());
               }
           }

           private static String decryptString(int n, int n2, int n3) {
               char[] cArray = new char[n2 - n];
               int n4 = 0;
               while (n4 < n2 - n) {
                   cArray[n4] = (char) (decodeTable[n + n4] ^ n3);
                   ++n4;
               }
               return new String(cArray);
           }

           private static short[] decodeTable = new short[]{(short) -21461};
       });




    }
}
