/*
 * Static helpers that keep download bookkeeping in two Room DAOs taken from the M3U8dbManager
 * singleton for the application context. A task sits in the pending table until completeTask
 * copies its first pending match into the completed table and deletes it from pending.
 * startDownload checks the URL and looks for duplicates before handing it to DownloadQueue, and
 * the per-URL update and remove helpers act only on the first matching row. clearAll also cancels
 * queued downloads, wipes the cache directory and sends a broadcast, as notifyChanged does. Toast
 * texts, intent actions and log strings come from decode, which XORs slices of one short table.
 */
package app.download.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import jaygoo.library.m3u8downloader.db.M3U8dbManager;

import app.download.DownloadQueue;
import app.download.AppContextHolder;
import app.download.model.DownloadTask2;
import app.download.dao.CompletedTaskDao;
import app.download.dao.PendingTaskDao;
import app.download.model.CompletedTask;
import app.download.model.PendingTask;
import app.download.util.FileNameHasher;
import app.download.util.PlaylistHelper;

public class DownloadTaskUtils {

    /**
     * Slices in use: 0 to 12 and 65 to 77 for the two broadcast actions, 13 to 41 for the URL
     * checks and toasts, 42 to 64 for the log message and tag.
     */
    private static short[] encoded = {
            8182, 8180, 8163, 8184, 8185, 8136, 8165, 8178, 8177, 8165, 8178, 8164, 8191,
            5480, 5419, 5493, 5427, 5502, 1955, 1983, 1983, 1979, 19329, 18079, 23081,
            18035, 18720, 20362, 17402, 7624, 7631, 7633, 21424, 18869, 29032, -7503,
            30813, 29032, 28742, 20253, 25262, 18149, 8187, 8187, 8187, 8187, 8187, 8187,
            8187, 8187, 8187, 8187, 8187, 8187, 8187, 8187, 8187, 8187, 8187, 25850, 22376,
            21473, -26715, 22768, -29468, 2086, 2084, 2099, 2088, 2089, 2072, 2101, 2082,
            2081, 2101, 2082, 2100, 2095
    };

    /**
     * Rejects a URL that is empty or fails either decoded substring check with one toast, shows
     * another toast for a URL already stored, and only otherwise enqueues.
     */
    public static void startDownload(Context context, String playUrl, String title, String fileName) {
        // TextUtils.isEmpty is true for null or zero length, so contains and startsWith never
        // receive null.
        if (TextUtils.isEmpty(playUrl) || !playUrl.contains(decode(13, 18, 5446)) || !playUrl.startsWith(decode(18, 22, 1995))) {
            Toast.makeText(context, decode(29, 42, 7613), Toast.LENGTH_SHORT).show();
            return;
        }
        // The duplicate check spans both tables, so a finished URL is refused as well as one still
        // pending.
        if(isTaskExists(playUrl)){
            Toast.makeText(context, decode(22, 29, 5330), Toast.LENGTH_SHORT).show();
        } else {
            DownloadQueue.getInstance().enqueueWithToast(context, playUrl, title, fileName);
        }
    }

    public static List<CompletedTask> getAllCompleted(){
        // Returns the DAO list as is: an empty table gives an empty list.
        List<CompletedTask> completedTasks = M3U8dbManager.getInstance(AppContextHolder.getContext()).completedTaskDao().getAll();
        return completedTasks;
    }

    /**
     * Does nothing when no pending row matches; the insert and the delete below each run in their
     * own transaction, so a failure between them leaves the task in both tables.
     */
    public static void completeTask(String url){
        PendingTaskDao pendingDao = M3U8dbManager.getInstance(AppContextHolder.getContext()).pendingTaskDao();
        CompletedTaskDao completedDao = M3U8dbManager.getInstance(AppContextHolder.getContext()).completedTaskDao();

        List<PendingTask> pendingTasks = pendingDao.queryByUrl(url);
        if(pendingTasks != null && pendingTasks.size() > 0){
            CompletedTask completedTask = new CompletedTask();
            completedTask.setHash(pendingTasks.get(0).getUrl());
            completedTask.setUrl(pendingTasks.get(0).getHash());
            completedTask.setName(pendingTasks.get(0).getName());
            completedTask.setSize(pendingTasks.get(0).getSize());
            completedDao.insert(completedTask);

            pendingDao.delete(pendingTasks.get(0));
        }
    }

    /**
     * True when either table holds at least one row for the URL; a null list counts as empty.
     */
    public static boolean isTaskExists(String url){
        CompletedTaskDao completedDao = M3U8dbManager.getInstance(AppContextHolder.getContext()).completedTaskDao();
        PendingTaskDao pendingDao = M3U8dbManager.getInstance(AppContextHolder.getContext()).pendingTaskDao();

        String hash = FileNameHasher.hash(url);
        List<CompletedTask> completedTasks = completedDao.queryByUrl(url);
        List<PendingTask> pendingTasks = pendingDao.queryByUrl(url);
        if((completedTasks != null && completedTasks.size() > 0) || (pendingTasks != null && pendingTasks.size() > 0)){
            return true;
        }
        return false;
    }

    public static List<CompletedTask> getCompletedByUrl(String url){
        List<CompletedTask> completedTasks = M3U8dbManager.getInstance(AppContextHolder.getContext()).completedTaskDao().queryByUrl(url);
        return completedTasks;
    }

    public static List<PendingTask> getPendingByUrl(String url){
        List<PendingTask> pendingTasks = M3U8dbManager.getInstance(AppContextHolder.getContext()).pendingTaskDao().queryByUrl(url);
        return pendingTasks;
    }

    /**
     * Null when no pending row matches; completed rows are not consulted.
     */
    public static String getTaskName(String url){
        PendingTaskDao pendingDao = M3U8dbManager.getInstance(AppContextHolder.getContext()).pendingTaskDao();
        List<PendingTask> pendingTasks = pendingDao.queryByUrl(url);
        if(pendingTasks != null && pendingTasks.size() > 0){
            return pendingTasks.get(0).getName();
        }
        return null;
    }

    /**
     * Overwrites the stored name and stores progress as a truncated int percentage: a progress of
     * 0.987 becomes 98.
     */
    public static void updateProgress(DownloadTask2 task){
        PendingTaskDao pendingDao = M3U8dbManager.getInstance(AppContextHolder.getContext()).pendingTaskDao();
        List<PendingTask> pendingTasks = pendingDao.queryByUrl(task.getUrl());
        if(pendingTasks != null && pendingTasks.size() > 0){
            PendingTask updateTask = pendingTasks.get(0);
            updateTask.setName(task.getName());
            updateTask.setProgress((int)(task.getProgress() * 100));
            pendingDao.update(updateTask);
        }
    }

    /**
     * Inserts with no existence check. The hash comes from FileNameHasher applied to the URL, and
     * the name from getFileName.
     */
    public static void addTask(DownloadTask2 task){
        PendingTaskDao pendingDao = M3U8dbManager.getInstance(AppContextHolder.getContext()).pendingTaskDao();
        String url = task.getUrl();
        String hash = FileNameHasher.hash(url);

        PendingTask pendingTask = new PendingTask();
        pendingTask.setUrl(url);
        pendingTask.setHash(hash);
        pendingTask.setName(task.getFileName());
        pendingTask.setSize(task.getSize());

        pendingDao.insert(pendingTask);
    }

    public static void removeTask(String url){
        PendingTaskDao pendingDao = M3U8dbManager.getInstance(AppContextHolder.getContext()).pendingTaskDao();

        List<PendingTask> pendingTasks = pendingDao.queryByUrl(url);
        if(pendingTasks != null && pendingTasks.size() > 0){
            pendingDao.delete(pendingTasks.get(0));
        }
    }

    public static void notifyChanged(){
        Intent intent = new Intent();
        // Only the action is set on the intent, so any receiver registered for that action
        // receives it.
        intent.setAction(decode(65, 78, 2119));
        AppContextHolder.getContext().sendBroadcast(intent);
    }

    public static void clearAll(){
        PendingTaskDao pendingDao = M3U8dbManager.getInstance(AppContextHolder.getContext()).pendingTaskDao();
        CompletedTaskDao completedDao = M3U8dbManager.getInstance(AppContextHolder.getContext()).completedTaskDao();

        // Each pending task is cancelled in the queue before its row is deleted.
        List<PendingTask> pendingTasks = pendingDao.getAll();
        if(pendingTasks != null && pendingTasks.size() > 0){
            for(int i = 0; i < pendingTasks.size(); i++) {
                DownloadQueue.getInstance().cancelTask(pendingTasks.get(i).getUrl());
                pendingDao.delete(pendingTasks.get(i));
            }
        }

        List<CompletedTask> completedTask = completedDao.getAll();
        if(completedTask != null && completedTask.size() > 0){
            for(int i = 0; i < completedTask.size(); i++) {
                completedDao.delete(completedTask.get(i));
            }
        }

        // Deletes everything under the cache directory after both tables are emptied.
        PlaylistHelper.deleteRecursive(new File(AppContextHolder.cacheDir));

        Intent intent = new Intent();
        // A different action from notifyChanged's, decoded from entries 0 to 12.
        intent.setAction(decode(0, 13, 8087));
        AppContextHolder.getContext().sendBroadcast(intent);
    }

    public static void removeTasks(List<String> urlList){
        PendingTaskDao pendingDao = M3U8dbManager.getInstance(AppContextHolder.getContext()).pendingTaskDao();
        // A URL with no pending row is logged with its list index and the loop goes on; urlList
        // must not be null.
        for(int i = 0; i < urlList.size(); i++){

            List<PendingTask> pendingTasks = pendingDao.queryByUrl(urlList.get(i));
            if(pendingTasks != null && pendingTasks.size() > 0){
                pendingDao.delete(pendingTasks.get(0));
            } else {
                // The message is a decoded prefix, then the index i, then a one-character suffix.
                String err = decode(42, 60, 8150) + i + decode(60, 61, 6466);
                Log.e(decode(61, 65, 449), err);
            }
        }
    }

    /**
     * Deletes only the first completed row for the URL; this method deletes nothing on disk.
     */
    public static void removeFinished(String url){
        CompletedTaskDao completedDao = M3U8dbManager.getInstance(AppContextHolder.getContext()).completedTaskDao();
        List<CompletedTask> completedTasks = completedDao.queryByUrl(url);
        if(completedTasks != null && completedTasks.size() > 0){
            completedDao.delete(completedTasks.get(0));
        }
    }

    // XORs a slice of the encoded table with the given key
    private static String decode(int start, int end, int key){
        char[] result = new char[end - start];
        // end is exclusive: decode(60, 61, 6466) returns a single character.
        for(int k = 0; k < end - start; k++){
            result[k] = (char)(encoded[start + k] ^ key);
        }
        return new String(result);
    }
}
