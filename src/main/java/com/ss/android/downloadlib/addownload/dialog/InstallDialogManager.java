/*
 * Offers to install an APK that finished downloading but whose app is not yet installed. A lazily
 * created singleton loads a list of DownloadRecord entries from RecordStorage in its constructor,
 * and saveRecord inserts or updates entries and writes the whole list back. showIfNeeded finds the
 * newest qualifying completed download, and tryShowDialog weighs it against the newest stored
 * record by file modification time before handing the winner to showDialog. showDialog clears the
 * in-memory list, builds the alert through launchDialog and sets dialogShown, which stops later
 * showIfNeeded calls. pendingPackage holds the shown record's appName until a dialog button or
 * cancel clears it.
 */
package com.ss.android.downloadlib.addownload.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.ss.android.download.api.config.AlertDialogPresenter;
import com.ss.android.download.api.model.AlertDialogInfo;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.addownload.store.DownloadRecord;
import com.ss.android.downloadlib.database.DownloadEventReporter;
import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.downloadlib.log.ErrorReporter;
import com.ss.android.socialbase.appdownloader.AppDownloadServiceLocator;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 为已下载但未安装的安装包弹出安装提示框
 */
public class InstallDialogManager {

    /**
     * Every literal string in this class comes from this shared table: decodeString slices an
     * index range out of it and XORs each entry with a key.
     */
    private static short[] stringData = {8651, 8648, 8679, 8665, 8668, 8679, 8657, 8662, 8651, 8652, 8665, 8660, 8660, 8679, 8666, 8665, 8667, 8659, 8679, 8668, 8657, 8665, 8660, 8663, 8671, 4108, 4098, 4126, 4152, 4114, 4105, 4110, 4105, 4116, 4115, 4102, 4107, 4107, 4098, 4099, 4152, 4107, 4110, 4116, 4115, 9562, 9537, 9542, 9566, 9579, 9544, 9546, 9538, 9568, 9543, 9562, 9565, 9544, 9541, 9541, 9581, 9536, 9544, 9541, 9542, 9550, 9481, 9543, 9544, 9565, 9536, 9567, 9548, 9572, 9542, 9549, 9548, 9541, 9481, 9543, 9564, 9541, 9541, 21450, 30838, 22231, -31333, 30000, -30982, -32506, 16636, 26984, -25950, 17552, 17552, 22657, -26121, 24590, 18462, 25506, 133, 145, 132, 211, 20139, -28707, 23340, 25264, -84, 26255, 21638, 31339, 21459, 23337, -30619, -65, 30916, 20860, 22918, -30006, 25952, 19951, 22635, -29913, -25682, 23124, 2955, 2975, 2954, 3037, 16, 19, 17, 25, 22, 27, 19, 30, 29, 21, 45, 1, 26, 29, 5, 6111, 6105, 6098, 6136, 6083, 6084, 6108, 6114, 6085, 6104, 6111, 6090, 6087, 6087, 6127, 6082, 6090, 6087, 6084, 6092, 6027, 6082, 6104, 6136, 6083, 6084, 6108, 6033, 4202, 4193, 4206, 4205, 4195, 4202, 4176, 4194, 4198, 4193, 4198, 4206, 4223, 4223, 4176, 4203, 4198, 4206, 4195, 4192, 4200, 5290, 5307, 5307, 5287, 5282, 5288, 5290, 5311, 5282, 5284, 5285, 5348, 5309, 5285, 5295, 5349, 5290, 5285, 5295, 5305, 5284, 5282, 5295, 5349, 5307, 5290, 5288, 5280, 5290, 5292, 5294, 5350, 5290, 5305, 5288, 5283, 5282, 5309, 5294, 2914, 2936, 2886, 2914, 2917, 2914, 2890, 2939, 2939, 269, 259, 287, 313, 275, 264, 271, 264, 277, 274, 263, 266, 266, 259, 258, 313, 266, 271, 277, 274, 7231, 7228, 7187, 7213, 7208, 7187, 7205, 7202, 7231, 7224, 7213, 7200, 7200, 7187, 7214, 7213, 7215, 7207, 7187, 7208, 7205, 7213, 7200, 7203, 7211, 1611, 1608, 1639, 1625, 1628, 1639, 1617, 1622, 1611, 1612, 1625, 1620, 1620, 1639, 1626, 1625, 1627, 1619, 1639, 1628, 1617, 1625, 1620, 1623, 1631, 8143, 8129, 8157, 8187, 8145, 8138, 8141, 8138, 8151, 8144, 8133, 8136, 8136, 8129, 8128, 8187, 8136, 8141, 8151, 8144, 4347, 4349, 4342, 4316, 4327, 4320, 4344, 4294, 4321, 4348, 4347, 4334, 4323, 4323, 4299, 4326, 4334, 4323, 4320, 4328, 4271, 4326, 4348, 4316, 4327, 4320, 4344, 4277, 4347, 4349, 4346, 4330, 8529, 8538, 8533, 8534, 8536, 8529, 8555, 8539, 8516, 8529, 8538, 8555, 8533, 8516, 8516, 8555, 8528, 8541, 8533, 8536, 8539, 8531, 5249, 5260, 5270, 5252, 5255, 5257, 5248, 5306, 5260, 5259, 5270, 5265, 5252, 5257, 5257, 5306, 5252, 5269, 5269, 5306, 5249, 5260, 5252, 5257, 5258, 5250, 8629};

    /**
     * Static initializers run in textual order, so stringData must stay declared above this field,
     * or decodeString would read a null table during class initialization.
     */
    public static String logTag = decodeString(412,413,8660);
    @NonNull
    public CopyOnWriteArrayList<DownloadRecord> records;
    /**
     * Set by showDialog and checked by showIfNeeded; nothing in this class sets it back to false.
     */
    public boolean dialogShown = false;
    public RecordStorage storage;
    /**
     * Starts as null, so isPendingPackage(null) returns true until a dialog has been launched.
     */
    public String pendingPackage;
    public static InstallDialogManager instance;

    /**
     * Creates the instance on first use, and that construction reads the stored records.
     */
    public static InstallDialogManager getInstance(){
        if(instance == null){
            instance = new InstallDialogManager();
        }
        return instance;
    }

    /**
     * A null or empty argument clears unconditionally, which is how the dialog listener resets it.
     * Otherwise it clears only on a match: with "a" pending, clearPendingPackage("b") leaves "a"
     * in place.
     */
    public void clearPendingPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            pendingPackage = "";
            return;
        }
        if (TextUtils.equals(pendingPackage, packageName)) {
            pendingPackage = "";
        }
    }

    public InstallDialogManager(){
        this.storage = new RecordStorage();
        this.records = storage.loadRecords(decodeString(0,25,8632),decodeString(25,45,4199));
    }

    /**
     * Returns true only when showDialog ran. Given a download but no stored records, it shows the
     * download directly. Otherwise it shows the newest usable stored record, or the download if
     * the download's file is newer.
     */
    private boolean tryShowDialog(Activity activity,DownloadInfo downloadInfo,boolean mUseThemeStatusBar,DialogCallback disCallback){
        boolean isShow = false;
        try {
            // With neither a download nor any stored record there is nothing to offer.
            if(downloadInfo != null || !records.isEmpty()){
                if(activity != null && !activity.isFinishing()){
                    if(downloadInfo != null && records.isEmpty()){
                        // The arguments are positional. adId and time are both zero, the package
                        // name fills the fourth slot, the title the fifth and the file path the
                        // last.
                        DownloadRecord record = new DownloadRecord(downloadInfo.getId(),
                                0,0,downloadInfo.getPackageName(),
                                downloadInfo.getTitle(),null,downloadInfo.getTargetFilePath());
                        showDialog(activity,record,mUseThemeStatusBar,disCallback);
                        return true;
                    }else if(!records.isEmpty()){
                        // Without a download the threshold is 0, so any valid record file wins the
                        // comparison below.
                        long lastModified = downloadInfo==null ?  
                                0 : new File(downloadInfo.getTargetFilePath()).lastModified();
                        // Starting the iterator at size() and walking backwards visits the most
                        // recently appended records first.
                        ListIterator<DownloadRecord> listIterator = records.listIterator(records.size());
                        while (listIterator.hasPrevious()){
                            DownloadRecord record = listIterator.previous();
                            // Records whose app is already installed, as judged by appName, are
                            // skipped in favour of older ones.
                            if(record == null || JsonUtils.isAppInstalled(DownloadContext.getContext(),record.appName)){
                                continue;
                            }
                            // extraJson is treated as a file path here. Records whose file is not
                            // valid are skipped, and the loop moves on to older records.
                            if(JsonUtils.isFileValid(record.extraJson)){
                                // Example: with a record file modified at 1000 and a download at
                                // 900, the record is shown. With the download at 1200, the
                                // download is shown instead.
                                if(new File(record.extraJson).lastModified() >= lastModified){
                                    showDialog(activity,record,mUseThemeStatusBar,disCallback);
                                }else{
                                    // 虽然有安装包记录，但是最新一次下载的安装包更新，记录无效，显示最新下载的
                                    DownloadRecord downloadRecord = new DownloadRecord(downloadInfo.getId(),
                                            0,0,downloadInfo.getPackageName(),
                                            downloadInfo.getTitle(),null,downloadInfo.getTargetFilePath());
                                    showDialog(activity,downloadRecord,mUseThemeStatusBar,disCallback);
                                }
                                // Only the first usable record is considered; the break prevents a
                                // second dialog.
                                isShow = true;
                                break;
                            }
                        }
                    }
                    // This log line is skipped by the early return on the download-only path.
                    DownloadLogger.log(logTag,decodeString(145,173,6059)+isShow);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            isShow = false;
        }
        return isShow;
    }

    /**
     * Returns false without showing anything when the settings flag read below equals 1, or once a
     * dialog has already been shown.
     */
    @MainThread
    public boolean showIfNeeded(Activity activity, boolean mUseThemeStatusBar, DialogCallback disCallback){
        boolean isShow = false;
        // A missing key reads as 0, so the prompt stays enabled unless the setting is explicitly
        // 1.
        if(DownloadContext.getSettings().optInt(decodeString(386,412,5349)) == 1){
            return false;
        }
        if(!dialogShown){
            isShow = tryShowDialog(activity,findLatestCompletedDownload(activity),mUseThemeStatusBar,disCallback);
        }
        return isShow;
    }


    /**
     * Besides the alert, this resets the pending record list and marks the prompt as done, so it
     * runs at most once per successful tryShowDialog.
     */
    public void showDialog(Context context, DownloadRecord record,boolean mUseThemeStatusBar,DialogCallback disCallback) {
        // 弹窗时清空缓存中的其他弹窗记录
        records.clear();
        launchDialog(context, record,disCallback,mUseThemeStatusBar);
        // This is set even when launchDialog returned early because no ad model exists for the
        // record.
        dialogShown = true;
        DownloadExecutors.getInstance(context).flush();
        storage.markDialogShown(decodeString(287,312,1592),decodeString(312,332,8100));
        DownloadLogger.log(logTag, decodeString(332,364,4239));
    }


    /**
     * Returns the completed download of the given MIME type whose file was modified most recently,
     * provided its app is not installed, its file is not older than the executor's last download
     * time, and its extra JSON contains the required key. It returns null when the setting is off
     * or nothing qualifies.
     */
    public DownloadInfo findLatestCompletedDownload(Context context) {
        long latestTime = 0;
        DownloadInfo latestInfo = null;

        try {
            long lastDownloadTime = DownloadExecutors.getInstance(context).getLastDownloadTime();
            // A missing key defaults to 0, so the search runs only when the setting is present and
            // nonzero.
            if(DownloadContext.getSettings().optInt(decodeString(173,194,4111),0) == 0){
                return null;
            }
            Downloader downloader = Downloader.getInstance(context);
            List<DownloadInfo> downloadInfoList = downloader.
                    getSuccessedDownloadInfosWithMimeType(decodeString(194,233,5323));
            if (downloadInfoList != null && !downloadInfoList.isEmpty()) {
                for (DownloadInfo info : downloadInfoList) {
                    if (info == null) {
                        continue;
                    }
                    if (JsonUtils.isAppInstalled(context, info.getPackageName())) {
                        continue;
                    }
                    if (JsonUtils.isFileValid(info.getTargetFilePath())) {
                        File file = new File(info.getTargetFilePath());
                        long fileTime = file.lastModified();
                        // Example: with lastDownloadTime 5000, a file modified at 4000 is dropped.
                        if(fileTime < lastDownloadTime){
                            // 判断下载的时间，如果fileTime比 lastDownloadTime 小，就直接舍弃掉
                            continue;
                        }
                        String extra = info.getExtra();
                        if(extra == null){
                            continue;
                        }
                        try {
                            JSONObject extraJSON = new JSONObject(extra);
                            // latestTime == 0 admits the first candidate. The strict comparison
                            // keeps the earlier entry on a tie: for times 100, 300 and 300, the
                            // second entry is returned.
                            if(extraJSON.has(decodeString(233,242,2827)) && (latestTime == 0 || fileTime > latestTime)) {
                                latestInfo = info;
                                latestTime = fileTime;
                            }
                        } catch (Exception e) {
                            // A malformed extra string drops only that entry; the loop continues.
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latestInfo;
    }

    /**
     * Works as an upsert keyed on adId. A match is replaced in place and keeps its list position,
     * so tryShowDialog's newest-first order reflects when an adId was first saved, not when it was
     * last updated. The full list is persisted after every call.
     */
    public void saveRecord(long id, long adId, long time, String appName, String packageName, String versionName, String extra) {
        boolean isExist = false;
        for(int i=0;i<records.size();i++){
            DownloadRecord record = records.get(i);
            if(record != null && record.adId == adId){
                records.set(i,new DownloadRecord(id,adId,time, appName, packageName,versionName,extra));
                isExist = true;
                break;
            }
        }
        if(!isExist){
            records.add(new DownloadRecord(id,adId,time,appName,packageName,versionName,extra));
        }
        storage.saveRecords(decodeString(262,287,7244),decodeString(242,262,358),records);
    }




    /**
     * A record with no ad model for its adId is reported and nothing is shown, and pendingPackage
     * is left unchanged. Records built from a DownloadInfo carry adId 0.
     */
    private void launchDialog(Context context, DownloadRecord record,DialogCallback disCallback, boolean mUseThemeStatusBar) {
        AdDownloadInfo adModel = DownloadModelManager.getInstance().
                getAdModel(record.adId);
        if (adModel == null) {
            ErrorReporter.getInstance().reportMessage(decodeString(45,83,9513));
            return;
        }

        AlertDialogPresenter dialog = DownloadContext.getDownloadConfig();
        // The message uses record.packageName, which for download-built records holds the title. A
        // fallback string is used when it is empty.
        String message = String.format(decodeString(100,116,160), TextUtils.isEmpty(record.
                packageName) ? decodeString(93,100,5770) : record.packageName);
        String confirmBtnText = decodeString(116,120,527);
        // Without the theme flag, the negative button text is formatted with the host app's label,
        // looked up from its labelRes.
        String cancelBtnText = mUseThemeStatusBar ? decodeString(120,124,994)
                : String.format(decodeString(124,130,2990), context.getResources().
                getString(context.getApplicationContext().getApplicationInfo().labelRes));
        dialog.showAlertDialog(
                new AlertDialogInfo.Builder(context).setTitle(mUseThemeStatusBar ? decodeString(83,89,3422) : decodeString(89,93,4358)).
                        setMessage(message).setPositiveButtonText(confirmBtnText).setNegativeButtonText(cancelBtnText)
                        .setCancelable(false)
                        .setExtra(JsonUtils.buildExtra(context, record.extraJson))
                        .setDialogListener(new AlertDialogInfo.OnDialogClickListener() {
                            // This table and the decodeString below belong to the listener and
                            // hide the outer ones. Every decodeString call inside the listener
                            // reads these entries, not the outer stringData.
                            private final short[] stringData = {6848, 6851, 6849, 6857, 6854, 6859, 6851, 6862, 6861, 6853, 6909, 6859, 6860, 6865, 6870, 6851, 6862, 6862, 2428, 2431, 2429, 2421, 2426, 2423, 2431, 2418, 2417, 2425, 2369, 2427, 2406, 2423, 2410};

                            @Override
                            public void onPositiveClick(DialogInterface dialogInterface) {
                                // Reports the event before resuming the download by its id, then
                                // closes the dialog.
                                DownloadEventReporter.getInstance().sendEvent(decodeString(0,18,6818), adModel);
                                AppDownloadServiceLocator.checkAndResume(context, (int) record.downloadId);
                                dialogInterface.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialogInterface) {
                                // Only the negative button reports an event and calls disCallback;
                                // onCancel does neither.
                                DownloadEventReporter.getInstance().sendEvent(decodeString(18,33,2334), adModel);
                                if(disCallback != null){
                                    disCallback.onDismissed();
                                }
                                // An empty argument clears pendingPackage whatever it currently
                                // holds.
                                clearPendingPackage("");
                                dialogInterface.dismiss();
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                clearPendingPackage("");
                            }

                            private String decodeString(int start,int len,int key){
                                char[] data = new char[len-start];
                                for(int i=0;i<len-start;i++){
                                    data[i] = (char)(stringData[start+i]^key);
                                }
                                return new String(data);
                            }
                        }).setDialogType(1).build()
        );
        // The show event is sent only after showAlertDialog returns. For download-built records,
        // the appName stored in pendingPackage is the download's package name.
        DownloadEventReporter.getInstance().sendEvent(decodeString(130,145,114), adModel);
        pendingPackage = record.appName;
    }

    /**
     * TextUtils.equals treats two nulls as equal.
     */
    public boolean isPendingPackage(String packageName) {
        return TextUtils.equals(pendingPackage, packageName);
    }

    /**
     * Invoked only from the dialog's negative button.
     */
    public interface DialogCallback{
        void onDismissed();
    }

    /**
     * Runs only when the settings flag equals 1, with a default of 0. Setting paused before
     * starting the activity makes repeated calls for the same info return early.
     */
    public void autoShowDialog(AdDownloadInfo downloadInfo) {
        if (DownloadContext.getSettings().optInt(decodeString(364,386,8500), 0) != 1) {
            return;
        }
        if (downloadInfo.isPaused()){
            return;
        }
        if (downloadInfo.isEnableShowDialog()) {
            downloadInfo.setPaused(true);
            TTDelegateActivity.startWithDownloadId(downloadInfo);

        }
    }

    /**
     * The second parameter is an exclusive end index, not a length: decodeString(0,25,k) returns
     * 25 chars from entries 0 through 24, each XORed with k. An end below start throws
     * NegativeArraySizeException.
     */
    private static String decodeString(int start,int len,int key){
        char[] data = new char[len-start];
        for(int i=0;i<len-start;i++){
            data[i] = (char)(stringData[start+i]^key);
        }
        return new String(data);
    }

}
