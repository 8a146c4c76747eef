package app.download2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.device.AppContext;
import app.device.AppUtils;
import app.device.Logger2;
import app.device.NetworkUtil;
import app.device.PermissionUtils;
import app.codec.ConstantDecoder;
import app.core.FieldNames;
import app.core.SdkManager;

import java.lang.ref.WeakReference;

public class DownloadTask2 {
    public final WeakReference<Context> contextRef;
    public DownloadManager downloadManager;
    public final DownloadRequest info;
    public DownloadManager.Query query;
    public final DownloadListener listener;
    public long downloadId;

    public static final Uri mediaUri = Uri.parse(ConstantDecoder.decode(FieldNames.MEDIA_URI));

    public static final String downloadDir=ConstantDecoder.decode(FieldNames.DOWNLOAD_DIR);
    public final ContentObserver mediaObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean s){
            super.onChange(s);
            updateProgress();
        }
    };

    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(  Context context,   Intent intent) {
            long referenceId=intent.getLongExtra( decryptString(  0,17,22290),-1);
            if (referenceId==downloadId&&queryStatus() == 8) {
                if (listener != null) {
                    listener.onDownloadComplete(info.getFileName(), getDownloadedPath());
                }
                unregisterReceivers();
if(info.isAutoInstall()){
    if (listener != null) {
        listener.onInstallStart(info.getFileName());
    }
    AppUtils.installDownloadedApk(contextRef.get(), downloadId,downloadManager);
}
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

        private static short[] decodeTable = new short[]{(short) 22391, (short) 22378, (short) 22374, (short) 22368, (short) 22387, (short) 22349, (short) 22390, (short) 22397, (short) 22373, (short) 22396, (short) 22398, (short) 22397, (short) 22387, (short) 22390, (short) 22349, (short) 22395, (short) 22390};
    };




    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(  Context context,   Intent intent) {
           String packageName;
           if (intent.getData()==null){
                packageName="";
           } else {
                packageName=intent.getData().getSchemeSpecificPart();
           }
            if (intent.getExtras()!=null) {
                intent.getBooleanExtra( decryptString(  0,30,26019),false);
            }

            if (!TextUtils.isEmpty(info.getPackageName())&&!info.getPackageName().equals(packageName)) {
                return;
            }
            String action = intent.getAction();
            if (decryptString(  30,65,31512).equals(action)){}
            else if (decryptString(  65,103,26444).equals(intent.getAction())){

            }
            else if  (decryptString(  103,140,30756).equals(intent.getAction())){

            }


            if (listener != null) {
                listener.onPackageAdded(info.getFileName(), packageName);
            }
           unregisterPackageReceiver();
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

        private static short[] decodeTable = new short[]{(short) 26050, (short) 26061, (short) 26055, (short) 26065, (short) 26060, (short) 26058, (short) 26055, (short) 25997, (short) 26058, (short) 26061, (short) 26071, (short) 26054, (short) 26061, (short) 26071, (short) 25997, (short) 26054, (short) 26075, (short) 26071, (short) 26065, (short) 26050, (short) 25997, (short) 26097, (short) 26086, (short) 26099, (short) 26095, (short) 26082, (short) 26080, (short) 26090, (short) 26093, (short) 26084, (short) 31609, (short) 31606, (short) 31612, (short) 31594, (short) 31607, (short) 31601, (short) 31612, (short) 31542, (short) 31601, (short) 31606, (short) 31596, (short) 31613, (short) 31606, (short) 31596, (short) 31542, (short) 31609, (short) 31611, (short) 31596, (short) 31601, (short) 31607, (short) 31606, (short) 31542, (short) 31560, (short) 31577, (short) 31579, (short) 31571, (short) 31577, (short) 31583, (short) 31581, (short) 31559, (short) 31577, (short) 31580, (short) 31580, (short) 31581, (short) 31580, (short) 26413, (short) 26402, (short) 26408, (short) 26430, (short) 26403, (short) 26405, (short) 26408, (short) 26466, (short) 26405, (short) 26402, (short) 26424, (short) 26409, (short) 26402, (short) 26424, (short) 26466, (short) 26413, (short) 26415, (short) 26424, (short) 26405, (short) 26403, (short) 26402, (short) 26466, (short) 26396, (short) 26381, (short) 26383, (short) 26375, (short) 26381, (short) 26379, (short) 26377, (short) 26387, (short) 26398, (short) 26377, (short) 26396, (short) 26368, (short) 26381, (short) 26383, (short) 26377, (short) 26376, (short) 30789, (short) 30794, (short) 30784, (short) 30806, (short) 30795, (short) 30797, (short) 30784, (short) 30730, (short) 30797, (short) 30794, (short) 30800, (short) 30785, (short) 30794, (short) 30800, (short) 30730, (short) 30789, (short) 30791, (short) 30800, (short) 30797, (short) 30795, (short) 30794, (short) 30730, (short) 30836, (short) 30821, (short) 30823, (short) 30831, (short) 30821, (short) 30819, (short) 30817, (short) 30843, (short) 30838, (short) 30817, (short) 30825, (short) 30827, (short) 30834, (short) 30817, (short) 30816};
    };

    public DownloadTask2(DownloadRequest info, DownloadListener listener) {
        this(AppContext.getApplication(), info, listener);
    }

    public DownloadTask2(Context context, DownloadRequest info, DownloadListener listener) {
        contextRef=new WeakReference<>( context);
        this.info = info;
        this.listener = listener;
    }

    private String getDownloadedPath() {
        if (query == null) {
            return "";
        }
        String string=decryptString (  31,40,9442);
        String downloadedPath = "";
        try (Cursor cursor = downloadManager.query(query)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String uriString = cursor.getString(cursor.getColumnIndex(string));
                    if(!TextUtils.isEmpty(uriString)){

                    Uri uri=    Uri.parse(uriString);
                        if(uri==null)
                      return "";

                        downloadedPath  =     uri.getPath();

                    }

               }
            }
        }

        return downloadedPath;
    }

    private void updateProgress() {
        if (query == null) {
            return;
        }
        try (Cursor cursor = downloadManager.query(query)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int downloadBytes = cursor.getInt(cursor.getColumnIndexOrThrow(decryptString(  40,52,6359)));
                    int totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(decryptString(  52,62,4535)));
                    int status = cursor.getInt(cursor.getColumnIndex(decryptString(  62,68,8829)));
                    if (listener != null && totalBytes > 0) {
                        listener.onProgress(info.getFileName(), ((double) downloadBytes) / totalBytes, downloadBytes, totalBytes, status);
                    }
                }
            }
        }
    }

    private int queryStatus() {
        if (query == null) {
            return -1;
        }
        try (Cursor cursor = downloadManager.query(query)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndexOrThrow(decryptString(  68,74,7213)));
                }
            }
        }
        return -1;
    }

    private void registerDownloadReceiver() {
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction(decryptString(  74,113,6350));

        if (contextRef.get() != null){contextRef.get().registerReceiver(downloadReceiver       , downloadFilter);}
    }

    private void registerPackageReceiver(){
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(decryptString( 113,148,7343));
        packageFilter.addAction(decryptString(  148,186,5673));
        packageFilter.addDataScheme(decryptString(  186,193,4079));
        if (contextRef.get() != null){
            contextRef.get().registerReceiver(packageReceiver, packageFilter);}

    }




    private void unregisterReceivers() {
        if (contextRef.get() != null) {
            contextRef.get().unregisterReceiver(downloadReceiver);
            contextRef.get().getContentResolver().unregisterContentObserver(mediaObserver);
        }

    }

    private void unregisterPackageReceiver()
    {
        if (contextRef.get() != null) {
            contextRef.get().unregisterReceiver(packageReceiver);
        }
    }

    public void checkPermissionAndDownload( Activity activity) {
            if (PermissionUtils.isPermissionGranted(activity, 8)) {
                if (SdkManager.getExtData().isSkipNetworkCheck()) {
                    startDownload();
                } else {
                    int noNetwork = 0;
                    int type = NetworkUtil.getNetworkType2();
                    if (type== noNetwork) {
                        Toast.makeText(activity, decryptString(202,207,8960), Toast.LENGTH_LONG).show();
                    } else if (type == 1) {
                        startDownload();
                    } else {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                        dialogBuilder.setTitle(decryptString(207,209,6389));
                        dialogBuilder.setMessage(decryptString(209,225,8199));
                        dialogBuilder.setPositiveButton(decryptString(225,226,6647), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload();
                            }
                        }).setNegativeButton(decryptString(226,227,9260), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogBuilder.create();
                            }
                        });
                        dialogBuilder.show();
                    }
                }
            } else {
                PermissionUtils.requestPermission(activity, 8, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        switch (requestCode) {
                            case 8: {
                                startDownload();
                            }
                            break;
                        }
                    }
                }, decryptString(227,244,3512));
            }
    }
    public void startDownload() {
        if (contextRef.get() == null) {
            notifyError(ConstantDecoder.decode(FieldNames.ERR_NO_CONTEXT));
            return;
        }
        if (!isDownloadManagerEnabled(contextRef.get())) {
            notifyError(ConstantDecoder.decode(FieldNames.ERR_PERMISSION));
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            notifyError(ConstantDecoder.decode(FieldNames.ERR_URL_EMPTY));
            return;
        }
        downloadManager = (DownloadManager) contextRef.get().getSystemService(decryptString(193,201,7447));
        if(downloadManager==null) {
            notifyError(ConstantDecoder.decode(FieldNames.ERR_DOWNLOAD_MANAGER));
            return;
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getUrl()));
            request.setTitle(info.getTitle()).setDescription(info.getDescription());
            request.setNotificationVisibility(info.isNotificationVisible()?DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED:DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadDir + decryptString(  201,202,5991) + info.buildFileName());
            request.setMimeType(info.getMimeType());
            if (info.isScanByMedia()) {
                request.allowScanningByMediaScanner();
            }
            downloadId = downloadManager.enqueue(request);
            if (listener != null) {
                listener.onDownloadStart(info.getFileName());
            }
            query = new DownloadManager.Query().setFilterById(downloadId);


            contextRef.get().getContentResolver().registerContentObserver(mediaUri, true, mediaObserver);
            if (downloadId > 0) {
           registerDownloadReceiver();
           registerPackageReceiver();



            }

        } catch (Exception e) {
            notifyError(e.getMessage());
        }
    }

    private void notifyError(String errorMessage) {
        Logger2.logException( 8,  new Exception(errorMessage));
        if (listener != null) {

            listener.onError(info != null ? info.getFileName() : null, 8, errorMessage);
        }
    }

    public static boolean isDownloadManagerEnabled(Context context) {
        String packageName = decryptString(  0,31,2775);
                boolean enabled=false;
        try {
            if (Build.VERSION.SDK_INT >= 9) {
                enabled = (context.getPackageManager().getApplicationEnabledSetting(packageName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER)
                        && (context.getPackageManager().getApplicationEnabledSetting(packageName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                        && (context.getPackageManager().getApplicationEnabledSetting(packageName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
            }
        } catch (Exception e) {
        }
       return enabled;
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

    private static short[] decodeTable = new short[]{(short) 2740, (short) 2744, (short) 2746, (short) 2809, (short) 2742, (short) 2745, (short) 2739, (short) 2725, (short) 2744, (short) 2750, (short) 2739, (short) 2809, (short) 2727, (short) 2725, (short) 2744, (short) 2721, (short) 2750, (short) 2739, (short) 2738, (short) 2725, (short) 2724, (short) 2809, (short) 2739, (short) 2744, (short) 2720, (short) 2745, (short) 2747, (short) 2744, (short) 2742, (short) 2739, (short) 2724, (short) 9358, (short) 9357, (short) 9345, (short) 9347, (short) 9358, (short) 9405, (short) 9367, (short) 9360, (short) 9355, (short) 6325, (short) 6318, (short) 6307, (short) 6322, (short) 6308, (short) 6280, (short) 6308, (short) 6328, (short) 6280, (short) 6321, (short) 6326, (short) 6309, (short) 4547, (short) 4568, (short) 4547, (short) 4566, (short) 4571, (short) 4584, (short) 4548, (short) 4574, (short) 4557, (short) 4562, (short) 8718, (short) 8713, (short) 8732, (short) 8713, (short) 8712, (short) 8718, (short) 7262, (short) 7257, (short) 7244, (short) 7257, (short) 7256, (short) 7262, (short) 6319, (short) 6304, (short) 6314, (short) 6332, (short) 6305, (short) 6311, (short) 6314, (short) 6368, (short) 6311, (short) 6304, (short) 6330, (short) 6315, (short) 6304, (short) 6330, (short) 6368, (short) 6319, (short) 6317, (short) 6330, (short) 6311, (short) 6305, (short) 6304, (short) 6368, (short) 6282, (short) 6273, (short) 6297, (short) 6272, (short) 6274, (short) 6273, (short) 6287, (short) 6282, (short) 6289, (short) 6285, (short) 6273, (short) 6275, (short) 6302, (short) 6274, (short) 6283, (short) 6298, (short) 6283, (short) 7374, (short) 7361, (short) 7371, (short) 7389, (short) 7360, (short) 7366, (short) 7371, (short) 7297, (short) 7366, (short) 7361, (short) 7387, (short) 7370, (short) 7361, (short) 7387, (short) 7297, (short) 7374, (short) 7372, (short) 7387, (short) 7366, (short) 7360, (short) 7361, (short) 7297, (short) 7423, (short) 7406, (short) 7404, (short) 7396, (short) 7406, (short) 7400, (short) 7402, (short) 7408, (short) 7406, (short) 7403, (short) 7403, (short) 7402, (short) 7403, (short) 5704, (short) 5703, (short) 5709, (short) 5723, (short) 5702, (short) 5696, (short) 5709, (short) 5639, (short) 5696, (short) 5703, (short) 5725, (short) 5708, (short) 5703, (short) 5725, (short) 5639, (short) 5704, (short) 5706, (short) 5725, (short) 5696, (short) 5702, (short) 5703, (short) 5639, (short) 5753, (short) 5736, (short) 5738, (short) 5730, (short) 5736, (short) 5742, (short) 5740, (short) 5750, (short) 5755, (short) 5740, (short) 5753, (short) 5733, (short) 5736, (short) 5738, (short) 5740, (short) 5741, (short) 3999, (short) 3982, (short) 3980, (short) 3972, (short) 3982, (short) 3976, (short) 3978, (short) 7539, (short) 7544, (short) 7520, (short) 7545, (short) 7547, (short) 7544, (short) 7542, (short) 7539, (short) 5960, (short) -22281, (short) -21282, (short) 16549, (short) 23633, (short) 24028, (short) 31525, (short) 25039, (short) 32596, (short) 29258, (short) -18599, (short) 8304, (short) 8302, (short) 8289, (short) 8302, (short) 21169, (short) 16390, (short) 8235, (short) 17960, (short) 29729, (short) 24288, (short) 24298, (short) 28172, (short) -20614, (short) 32728, (short) 28682, (short) 17331, (short) -32059, (short) 3545, (short) 3528, (short) 3528, (short) -25928, (short) -31687, (short) 3531, (short) 3548, (short) 3547, (short) 3545, (short) 3530, (short) 3548, (short) -31165, (short) 23585, (short) 27387, (short) -25624};
}
