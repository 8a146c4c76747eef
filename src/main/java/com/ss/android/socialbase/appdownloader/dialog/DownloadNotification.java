/*
 * Builds and posts the Android notification for one download task. refreshNotification calls
 * buildNotification, which turns the task status into a display state through
 * AppInstaller.getInstallStatus. From that state it picks the icon, the click and delete intents,
 * the texts and the visible parts of a custom RemoteViews layout, and decides whether the
 * notification is ongoing. Per-download DownloadSettings values, read under keys that decode
 * produces, switch between layout variants and behaviours. updateDownloadInfo copies name, save
 * path and extra from a DownloadInfo, so the next build uses the new values. Every settings key,
 * action string, resource name and RemoteViews method name comes from decode, which reads a slice
 * of one shared static short table.
 */
package com.ss.android.socialbase.appdownloader.dialog;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ss.android.socialbase.appdownloader.AppDownloadServiceLocator;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.NotificationViewIds;
import com.ss.android.socialbase.appdownloader.ResourceUtils;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

/**
 * Extends TaskNotification, whose inherited getters (status, byte counts, title, time, retry
 * count) and lastNotification, showNotification and setOngoingFlag are used here but not shown.
 */
public class DownloadNotification extends com.ss.android.socialbase.downloader.notification.TaskNotification {

    public String fileName;
    public String savePath;
    /**
     * Passed to AppInstaller.isJsonFlagEnabled; when that returns true, the details view is hidden
     * for the downloading and paused states.
     */
    public String extra;
    /**
     * Holds the application context rather than the caller's context, so a short-lived context
     * such as an Activity is not kept alive for the life of the notification.
     */
    public final Context appContext;
    public final Resources resources;

    public DownloadNotification(Context context, int downloadId, String showNotificationForProcess, String savePath, String fileName, String extra) {
        super(downloadId, showNotificationForProcess);
        this.savePath = savePath;
        this.fileName = fileName;
        this.extra = extra;
        // The context argument must be non-null, because getApplicationContext is called on it
        // directly.
        this.appContext = context.getApplicationContext();
        this.resources = appContext.getResources();
    }

    /**
     * Returns null when the display state is 0; otherwise returns a fully built Notification with
     * the custom layout attached. The whetherToListen flag is passed as the indeterminate argument
     * of the progress bar.
     */
    private Notification buildNotification(BaseException baseException, boolean whetherToListen) {
        Notification notification;

        int status = getStatus();
        // The display state drives everything below: 1 and 4 take the downloading path, 2 the
        // paused-style path, 3 the failure/finished path, and any other non-zero value gets empty
        // texts.
        int installBroadcastReceiverPrefs = AppInstaller.getInstallStatus(status);
        if (installBroadcastReceiverPrefs == 0) {
            return null;
        }

        // On API 26 and above the builder is already bound to a channel; see
        // createNotificationBuilder.
        NotificationCompat.Builder notificationBuilder = createNotificationBuilder();
        notificationBuilder.setWhen(getWhen());
        int downloadId = getDownloadId();
        // This settings object is reused for most of the key lookups below; other lookups call
        // DownloadSettings.obtain again with the same id.
        DownloadSettings downlaodNotificationEnabled = DownloadSettings.obtain(downloadId);
        // Grouping is applied only from API 24 and only when the decoded key is set to 1; the
        // default 0 leaves the notification ungrouped. It is never marked as the group summary.
        if (android.os.Build.VERSION.SDK_INT >= 24 && downlaodNotificationEnabled.optInt(decode(172, 194, 8035), 0) == 1) {
            String s1 = decode(194, 234, 6250);
            String group = s1;
            notificationBuilder.setGroup(group);
            notificationBuilder.setGroupSummary(false);
        }
        // A result of 0 means no icon was chosen. In that case setSmallIcon is skipped here and
        // the icon view is left unchanged at the later check.
        int statusIconRes = getStatusIconRes(installBroadcastReceiverPrefs, downloadId);
        if (statusIconRes != 0) {
            notificationBuilder.setSmallIcon(statusIconRes);
        }
        // Default action for the content intent. The failure branch may replace it with
        // failedAction before building that intent.
        String jsonFlagKey = decode(234, 281, 8387);
        // Local flag that decides whether FLAG_ONGOING_EVENT is added after build. It is separate
        // from the builder's setOngoing, which the later settings block can override.
        boolean showNotificationForProcess;
        // States 1, 4 and 2 all open the default action and never auto-cancel. Only 1 and 4 are
        // ongoing, yet showNotificationForProcess is true for all three, so state 2 still gets
        // FLAG_ONGOING_EVENT unless the settings block at the end clears it.
        if (installBroadcastReceiverPrefs == 1 || installBroadcastReceiverPrefs == 4 || installBroadcastReceiverPrefs == 2) {
            notificationBuilder.setContentIntent(createActionIntent(jsonFlagKey, installBroadcastReceiverPrefs, downloadId));
            boolean isOngoing = true;
            if (installBroadcastReceiverPrefs != 1 && installBroadcastReceiverPrefs != 4) {
                isOngoing = false;
            }
            notificationBuilder.setOngoing(isOngoing);
            notificationBuilder.setAutoCancel(false);
            showNotificationForProcess = true;
        } else if (installBroadcastReceiverPrefs == 3) {
            notificationBuilder.setOngoing(false);
            notificationBuilder.setAutoCancel(true);
            String failedAction = decode(281, 319, 7386);
            showNotificationForProcess = true;
            if (status != -1 && status != -4) {
                jsonFlagKey = failedAction;
                // The decoded key defaults to 1, so this branch runs only for raw status -3 when
                // that setting is explicitly 0. With a retry count above zero, the notification is
                // neither ongoing nor flagged.
                if (status == -3 && downlaodNotificationEnabled.optInt(decode(319, 357, 1582), 1) == 0) {
                    notificationBuilder.setAutoCancel(false);
                    if (getRetryCount() > 0) {
                        notificationBuilder.setOngoing(false);
                        showNotificationForProcess = false;
                    } else {
                        // while retrying, the notification stays ongoing
                        notificationBuilder.setOngoing(true);
                    }
                }
            }
            // The content and delete intents share the same request code (downloadId). They stay
            // distinct PendingIntents only because their actions differ, since PendingIntent
            // matching ignores extras.
            notificationBuilder.setContentIntent(createActionIntent(jsonFlagKey, installBroadcastReceiverPrefs, downloadId));
            notificationBuilder.setDeleteIntent(createActionIntent(decode(357, 395, 8324), installBroadcastReceiverPrefs, downloadId));
        } else {
            // Any other non-zero state gets no content or delete intent but still ends up flagged
            // ongoing.
            showNotificationForProcess = true;
        }
        // Percent is computed in long arithmetic before the cast. For example, 30,000 of 120,000
        // bytes gives 3,000,000 / 120,000 = 25. A total of 0 or less (unknown size) gives 0
        // instead of dividing by zero.
        long nBytes = getCurrentBytes();
        long totalBytes = getTotalBytes();
        int percent;
        if (totalBytes > 0) {
            percent = (int) (nBytes * 100 / totalBytes);
        } else {
            percent = 0;
        }

        String title = getTitle();
        if (TextUtils.isEmpty(title)) {
            // Fallback title comes from a string resource looked up by name. If the lookup yields
            // an id that does not exist, getString throws Resources.NotFoundException, which
            // refreshNotification catches and prints.
            int resId = ResourceUtils.getStringId(decode(395, 434, 6));
            title = resources.getString(resId);
        }

        RemoteViews remoteViews = createRemoteViews();
        int actionViewId = NotificationViewIds.getDetailsViewId();
        DownloadSettings clickSettings = DownloadSettings.obtain(downloadId);
        String queueMoveForPreInstall = decode(434, 452, 3677);
        // Clicking the details view opens a separate action only when the setting named by
        // queueMoveForPreInstall is not 1. The same setting later changes auto-cancel and ongoing
        // behaviour.
        if (clickSettings.getInt(queueMoveForPreInstall) != 1) {
            remoteViews.setOnClickPendingIntent(actionViewId, createActionIntent(decode(452, 495, 3909), installBroadcastReceiverPrefs, downloadId));
        }
        DownloadSettings isShow = DownloadSettings.obtain(downloadId);
        String downloadingNotificationShowImage = decode(495, 517, 6212);
        // Image-mode level read once here. Level 1 or above themes the details view and allows the
        // cached icon bitmap; level 2 or above also changes which progress and size views are
        // shown in several branches below.
        int downloadingNotificationShowImageInt = isShow.getInt(downloadingNotificationShowImage);
        String RV_UNINSTALLER = decode(517, 538, 9866);
        if (downloadingNotificationShowImageInt >= 1) {
            // RemoteViews.setInt calls the view method whose name is RV_UNINSTALLER, by
            // reflection, with the background resource. The colour -1 is the ARGB int 0xFFFFFFFF,
            // opaque white.
            remoteViews.setInt(actionViewId, RV_UNINSTALLER, NotificationViewIds.getBackgroundRes());
            remoteViews.setTextColor(actionViewId, -1);
        }

        remoteViews.setTextViewText(NotificationViewIds.getTitleViewId(), title);

        // Either the primary or the secondary progress bar, depending on a per-download setting.
        // Later branches may hide this view again.
        int customProgressId = getProgressIconRes(downloadId);
        remoteViews.setViewVisibility(customProgressId, View.VISIBLE);
        // Maximum 100 matches the percent scale computed above.
        remoteViews.setProgressBar(customProgressId, 100, percent, whetherToListen);

        int appIcon = NotificationViewIds.getIconViewId();
        if (statusIconRes != 0) {
            remoteViews.setImageViewResource(appIcon, statusIconRes);
        }
        // When image mode is on, a bitmap cached per download id replaces the status icon. The
        // setInt call with 0, through another decoded method name, runs first. Without a cached
        // bitmap, the icon view gets the themed background instead.
        if (DownloadSettings.obtain(downloadId).getInt(downloadingNotificationShowImage) >= 1) {
            Bitmap bitmap = NotificationIconCache.getInstance().getIcon(downloadId);
            if (bitmap != null) {
                remoteViews.setInt(appIcon, decode(538, 556, 7461), 0);
                remoteViews.setImageViewBitmap(appIcon, bitmap);
            } else {
                remoteViews.setInt(appIcon, RV_UNINSTALLER, NotificationViewIds.getBackgroundRes());
            }
        }

        // Starts empty so that any path which never fills it ends with the details view hidden at
        // the final check.
        String tvDetailContent = "";
        // One-character separator between current and total sizes (the slice is one element long).
        String delimiter = decode(556, 557, 7826);
        // tvContentContent is the size text and str1 the status text. Java's definite-assignment
        // rule forces every branch below to set both before they are written into the views.
        String tvContentContent;
        String str1;
        if (installBroadcastReceiverPrefs != 1 && installBroadcastReceiverPrefs != 4) {
            // Resource name shared by the paused state's detail line and the resumable
            // network-error message.
            String continueDownloadKey = decode(557, 602, 242);
            if (installBroadcastReceiverPrefs == 2) {
                // Size line such as "current<delimiter>total", each value formatted by
                // AppInstaller.formatFileSize.
                tvContentContent = AppInstaller.formatFileSize(getCurrentBytes()) + delimiter + AppInstaller.formatFileSize(getTotalBytes());

                int contentDetailId = ResourceUtils.getStringId(decode(602, 639, 8185));
                str1 = appContext.getResources().getString(contentDetailId);

                int continueDownloadId = ResourceUtils.getStringId(continueDownloadKey);
                tvDetailContent = appContext.getResources().getString(continueDownloadId);

                // With this setting at 1, the progress bar appears only once percent reaches a
                // threshold (default 70). At 65% with the default, the status layout and a
                // different message show instead. At 70% or more, the progress layout shows.
                if (downlaodNotificationEnabled.getInt(queueMoveForPreInstall) == 1) {
                    if (percent >= downlaodNotificationEnabled.optInt(decode(639, 660, 1518), 70)) {
                        remoteViews.setViewVisibility(getProgressIconRes(downloadId), View.VISIBLE);
                        remoteViews.setViewVisibility(NotificationViewIds.getProgressLayoutId(), View.VISIBLE);
                        remoteViews.setViewVisibility(NotificationViewIds.getStatusLayoutId(), View.GONE);
                    } else {
                        remoteViews.setViewVisibility(getProgressIconRes(downloadId), View.GONE);
                        remoteViews.setViewVisibility(NotificationViewIds.getProgressLayoutId(), View.GONE);
                        remoteViews.setViewVisibility(NotificationViewIds.getStatusLayoutId(), View.VISIBLE);
                        remoteViews.setViewVisibility(NotificationViewIds.getSecondarySizeTextViewId(), View.GONE);
                        int isAutoContinueDownloadId = ResourceUtils.getStringId(decode(660, 707, 5683));
                        str1 = resources.getString(isAutoContinueDownloadId);
                    }
                } else {
                    // Without that setting, the progress layout is always visible, but the
                    // progress bar itself shows only at image-mode level 2 or above.
                    remoteViews.setViewVisibility(NotificationViewIds.getProgressLayoutId(), View.VISIBLE);
                    int notificationHeaderLayoutid = getProgressIconRes(downloadId);
                    if (downlaodNotificationEnabled.getInt(downloadingNotificationShowImage) >= 2) {
                        remoteViews.setViewVisibility(notificationHeaderLayoutid, View.VISIBLE);
                    } else {
                        remoteViews.setViewVisibility(notificationHeaderLayoutid, View.GONE);
                    }
                    remoteViews.setViewVisibility(NotificationViewIds.getStatusLayoutId(), View.GONE);
                }
                int detailsId = NotificationViewIds.getDetailsViewId();
                // At image-mode level 2 or above, the size line switches to
                // formatFileSizeDetailed, but only when the extra flag leaves the details view
                // visible.
                if (AppInstaller.isJsonFlagEnabled(extra)) {
                    remoteViews.setViewVisibility(detailsId, View.GONE);
                } else {
                    remoteViews.setViewVisibility(detailsId, View.VISIBLE);
                    if (downlaodNotificationEnabled.getInt(downloadingNotificationShowImage) >= 2) {
                        tvContentContent = AppInstaller.formatFileSizeDetailed(getCurrentBytes(), false) + delimiter + AppInstaller.formatFileSizeDetailed(getTotalBytes(), false);
                    }
                }
            } else if (installBroadcastReceiverPrefs == 3) {
                // downloadInfo may be null. Every direct dereference below is guarded, and
                // isApkMimeFailure checks it too.
                DownloadInfo downloadInfo = Downloader.getInstance(AppContextProvider.getAppContext()).getDownloadInfo(downloadId);
                String detailText;
                if (getStatus() != -1 && getStatus() != -4) {
                    // Raw status -3 shows only the total size. The message pair depends on whether
                    // the MIME type equals a decoded value and on the result of
                    // canInstallOverChecked.
                    if (getStatus() == -3) {
                        tvContentContent = AppInstaller.formatFileSize(getTotalBytes());
                        int contentResId;
                        int detailResId;
                        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getMimeType())
                                && downloadInfo.getMimeType().equals(decode(707, 746, 5517))) {
                            // The decoded boolean setting defaults to true, so skipCheck defaults
                            // to false.
                            boolean skipCheck = !downlaodNotificationEnabled.optBoolean(decode(746, 775, 8309), true);
                            if (AppInstaller.canInstallOverChecked(appContext, downloadInfo, skipCheck)) {
                                contentResId = ResourceUtils.getStringId(decode(775, 826, 679));
                                detailResId = ResourceUtils.getStringId(decode(826, 869, 201));
                            } else {
                                contentResId = ResourceUtils.getStringId(decode(869, 929, 7960));
                                detailResId = ResourceUtils.getStringId(decode(929, 975, 9493));
                            }
                        } else {
                            contentResId = ResourceUtils.getStringId(decode(975, 1038, 7919));
                            // When DownloadManager still has a task handler for this id, the
                            // content message is replaced by another resource. detailResId stays
                            // 0, so no detail string is loaded.
                            if (DownloadManager.getInstance().getTaskHandler(downloadId) != null) {
                                contentResId = ResourceUtils.getStringId(decode(1038, 1090, 4942));
                            }
                            detailResId = 0;
                        }
                        String contentText = resources.getString(contentResId);
                        // This message is also set as the builder's plain content text, besides
                        // appearing in the custom layout.
                        notificationBuilder.setContentText(contentText);
                        if (detailResId != 0) {
                            tvDetailContent = resources.getString(detailResId);
                        }
                        if (downlaodNotificationEnabled.getInt(queueMoveForPreInstall) == 1) {
                            // Writes the detail text straight into the details view and hides the
                            // secondary size view. Without the setting, the details view is
                            // hidden, and the final text update does not make it visible again.
                            remoteViews.setTextViewText(NotificationViewIds.getDetailsViewId(), tvDetailContent);
                            remoteViews.setViewVisibility(NotificationViewIds.getSecondarySizeTextViewId(), View.GONE);
                        } else {
                            remoteViews.setViewVisibility(NotificationViewIds.getDetailsViewId(), View.GONE);
                        }
                        // Swap so that str1 becomes the content message and, after the assignment
                        // near the end of this branch, the details line shows the detail string.
                        detailText = tvDetailContent;
                        tvDetailContent = contentText;
                    } else {
                        // Any other raw status in state 3 leaves the size, status and detail texts
                        // empty; the details view is then hidden by the final emptiness check.
                        detailText = "";
                        tvContentContent = "";
                    }
                    str1 = tvDetailContent;
                } else {
                    // For raw status -1 at image-mode level 2 or above with a network or
                    // storage-space error, the size pair is parked in tvDetailContent. The
                    // branches below copy it into tvContentContent, and in all other cases they
                    // copy the still-empty string.
                    if (downlaodNotificationEnabled.getInt(downloadingNotificationShowImage) >= 2 && getStatus() == -1
                            && (NetworkUtils.isNetworkError(baseException) || NetworkUtils.isInsufficientSpaceError(baseException))) {
                        tvDetailContent = AppInstaller.formatFileSize(getCurrentBytes()) + delimiter + AppInstaller.formatFileSize(getTotalBytes());
                    }

                    remoteViews.setViewVisibility(NotificationViewIds.getSecondarySizeTextViewId(), View.GONE);

                    // Status message by priority: error code 1006 first, then the MIME-based check
                    // in isApkMimeFailure (split by the task's Wi-Fi-only flag), then a generic
                    // message.
                    if (baseException != null && baseException.getErrorCode() == 1006) {
                        int resId = ResourceUtils.getStringId(decode(1090, 1141, 6468));
                        str1 = appContext.getResources().getString(resId);
                    } else if (isApkMimeFailure(baseException, downlaodNotificationEnabled, downloadInfo)) {
                        int scopeId;
                        boolean executeImmediateNotification = downloadInfo != null && downloadInfo.isOnlyWifi();
                        if (executeImmediateNotification) {
                            scopeId = ResourceUtils.getStringId(decode(1141, 1192, 8916));
                        } else {
                            scopeId = ResourceUtils.getStringId(decode(1192, 1242, 7211));
                        }
                        str1 = appContext.getResources().getString(scopeId);
                    } else {
                        int resId = ResourceUtils.getStringId(decode(1242, 1287, 4892));
                        str1 = appContext.getResources().getString(resId);
                    }

                    int contentDescriptionId = ResourceUtils.getStringId(decode(1287, 1333, 3381));
                    detailText = appContext.getResources().getString(contentDescriptionId);

                    // The details view is hidden on this path. Only the resumable case further
                    // down makes it visible again.
                    remoteViews.setViewVisibility(NotificationViewIds.getDetailsViewId(), View.GONE);

                    if (downlaodNotificationEnabled.getInt(downloadingNotificationShowImage) >= 2 && getStatus() == -1) {
                        if (NetworkUtils.isNetworkError(baseException)) {
                            // For a resumable network error, both the status message and the
                            // detail line change. The detail line reuses the same resource as the
                            // paused state.
                            if (NetworkUtils.isResumable(baseException, downloadInfo)) {
                                int resId2 = ResourceUtils.getStringId(decode(1333, 1381, 5096));
                                str1 = appContext.getResources().getString(resId2);

                                int isContinueDownloadId = ResourceUtils.getStringId(continueDownloadKey);
                                detailText = appContext.getResources().getString(isContinueDownloadId);
                                tvContentContent = tvDetailContent;
                            } else {
                                int resId3 = ResourceUtils.getStringId(decode(1381, 1428, 7254));
                                str1 = appContext.getResources().getString(resId3);
                                tvContentContent = tvDetailContent;
                            }
                        } else if (NetworkUtils.isInsufficientSpaceError(baseException)) {
                            int resId2 = ResourceUtils.getStringId(decode(1428, 1482, 8531));
                            Resources appResources = appContext.getResources();
                            // Remaining bytes are passed as the format argument of the message.
                            // For example, a total of 100 MB with 40 MB downloaded formats 60 MB,
                            // using formatFileSizeShort.
                            String remainingSize = AppInstaller.formatFileSizeShort(getTotalBytes() - getCurrentBytes());
                            tvContentContent = tvDetailContent;
                            str1 = appResources.getString(resId2, remainingSize);
                        } else {
                            tvContentContent = tvDetailContent;
                        }
                    } else {
                        tvContentContent = tvDetailContent;
                    }
                }
                // Default failure layout: no progress bar, status layout shown. The block that
                // follows switches back to progress for the continuable case.
                remoteViews.setViewVisibility(getProgressIconRes(downloadId), View.GONE);
                remoteViews.setViewVisibility(NotificationViewIds.getStatusLayoutId(), View.VISIBLE);
                remoteViews.setViewVisibility(NotificationViewIds.getProgressLayoutId(), View.GONE);
                // a failed download that can still continue keeps showing its progress
                if (downlaodNotificationEnabled.getInt(downloadingNotificationShowImage) >= 2 && getStatus() == -1
                        && (NetworkUtils.isNetworkError(baseException) || NetworkUtils.isInsufficientSpaceError(baseException))) {
                    remoteViews.setViewVisibility(getProgressIconRes(downloadId), View.VISIBLE);
                    remoteViews.setViewVisibility(NotificationViewIds.getStatusLayoutId(), View.GONE);
                    remoteViews.setViewVisibility(NotificationViewIds.getProgressLayoutId(), View.VISIBLE);
                    int detailsId = NotificationViewIds.getDetailsViewId();
                    // Only a resumable error shows the details view, with the size line
                    // reformatted by formatFileSizeDetailed. Otherwise the details stay hidden,
                    // though the size text is kept.
                    if (NetworkUtils.isResumable(baseException, downloadInfo)) {
                        remoteViews.setViewVisibility(detailsId, View.VISIBLE);
                        tvContentContent = AppInstaller.formatFileSizeDetailed(getCurrentBytes(), false) + delimiter + AppInstaller.formatFileSizeDetailed(getTotalBytes(), false);
                    } else {
                        remoteViews.setViewVisibility(detailsId, View.GONE);
                    }
                }
                // The details line finally shows detailText, which is the detail string in the -3
                // path and the fixed resource or continue message in the -1/-4 path.
                tvDetailContent = detailText;
            } else {
                // Display states outside 1 to 4 get empty status and size texts.
                tvContentContent = "";
                str1 = "";
            }
        } else {
            // States 1 and 4 always show the progress layout with current and total sizes.
            tvContentContent = AppInstaller.formatFileSize(getCurrentBytes()) + delimiter + AppInstaller.formatFileSize(getTotalBytes());

            int contentText;
            if (installBroadcastReceiverPrefs == 1) {
                // In state 1, raw status 11 picks a different message from other raw statuses.
                // State 4 always uses its own message.
                contentText = getStatus() == 11
                        ? ResourceUtils.getStringId(decode(1482, 1545, 8091))
                        : ResourceUtils.getStringId(decode(1545, 1586, 4448));
            } else {
                contentText = ResourceUtils.getStringId(decode(1586, 1623, 2669));
            }
            str1 = appContext.getResources().getString(contentText);

            int contentDescriptionId = ResourceUtils.getStringId(decode(1623, 1667, 4813));
            tvDetailContent = appContext.getResources().getString(contentDescriptionId);

            remoteViews.setViewVisibility(getProgressIconRes(downloadId), View.VISIBLE);
            remoteViews.setViewVisibility(NotificationViewIds.getStatusLayoutId(), View.GONE);
            remoteViews.setViewVisibility(NotificationViewIds.getProgressLayoutId(), View.VISIBLE);

            int detailsId = NotificationViewIds.getDetailsViewId();
            if (AppInstaller.isJsonFlagEnabled(extra)) {
                remoteViews.setViewVisibility(detailsId, View.GONE);
            } else {
                remoteViews.setViewVisibility(detailsId, View.VISIBLE);
            }

            // Image-mode level 2 or above hides the details view even when the extra flag would
            // show it.
            if (downlaodNotificationEnabled.getInt(downloadingNotificationShowImage) >= 2) {
                remoteViews.setViewVisibility(detailsId, View.GONE);
            }
        }

        // The same size and status texts go into both the primary and the secondary views, so
        // whichever layout is visible shows them.
        remoteViews.setTextViewText(NotificationViewIds.getSizeTextViewId(), tvContentContent);
        remoteViews.setTextViewText(NotificationViewIds.getStatusTextViewId(), str1);
        remoteViews.setTextViewText(NotificationViewIds.getSecondarySizeTextViewId(), tvContentContent);
        remoteViews.setTextViewText(NotificationViewIds.getSecondaryStatusTextViewId(), str1);

        int detailsId = NotificationViewIds.getDetailsViewId();
        // An empty details string hides the view. A non-empty one only sets the text and never
        // changes visibility, so a view hidden earlier stays hidden.
        if (TextUtils.isEmpty(tvDetailContent)) {
            remoteViews.setViewVisibility(detailsId, View.GONE);
        } else {
            remoteViews.setTextViewText(detailsId, tvDetailContent);
        }

        // When the setting named by queueMoveForPreInstall is 1, it overrides all earlier choices:
        // the notification auto-cancels, and both ongoing and the flag follow another decoded
        // setting (default 0, meaning not ongoing).
        if (downlaodNotificationEnabled.getInt(queueMoveForPreInstall) == 1) {
            notificationBuilder.setAutoCancel(true);
            if (downlaodNotificationEnabled.optInt(decode(1667, 1687, 6177), 0) == 1) {
                notificationBuilder.setOngoing(true);
                showNotificationForProcess = true;
            } else {
                notificationBuilder.setOngoing(false);
                showNotificationForProcess = false;
            }
        }

        notification = notificationBuilder.build();

        // The flag is added to the built Notification, so it applies even where the builder was
        // told not to be ongoing. The choice is also recorded in the inherited state through
        // setOngoingFlag.
        if (showNotificationForProcess) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            setOngoingFlag(true);
        } else {
            setOngoingFlag(false);
        }

        // The custom layout is attached directly to the built Notification's contentView field
        // rather than through the builder.
        notification.contentView = remoteViews;
        return notification;
    }

    /**
     * Inflates the notification layout by package name. On API levels above 20, when
     * AppInstaller.isColorMatchingTheme returns true, a theme colour is applied to one view
     * through a decoded RemoteViews method name.
     */
    private RemoteViews createRemoteViews() {
        int downloadNotificationHead = NotificationViewIds.getLayoutId();
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), downloadNotificationHead);

        if (android.os.Build.VERSION.SDK_INT > 20) {
            try {
                if (!AppInstaller.isColorMatchingTheme(appContext)) {
                    return remoteViews;
                }
                int color = NotificationViewIds.getThemedViewId();
                int resColor = NotificationViewIds.getThemeColorRes();
                String setTextColor = decode(1687, 1705, 2832);
                // Resources.getColor with a single argument resolves the colour without a theme.
                // Any Throwable from here or from the theme check leaves the unthemed views in
                // use.
                remoteViews.setInt(color, setTextColor, appContext.getResources().getColor(resColor));
            } catch (Throwable ignored) {
                // theming is optional; the default views are used
            }
        }
        return remoteViews;
    }

    /**
     * Below API 26 the builder has no channel. From API 26, the channel id is the app name from
     * AppDownloadServiceLocator, or the id that AppInstaller.createNotificationChannel returns
     * when that name is empty.
     */
    private NotificationCompat.Builder createNotificationBuilder() {
        String name = AppDownloadServiceLocator.getInstance().getAppName();
        NotificationCompat.Builder notificationBuilder;
        if (android.os.Build.VERSION.SDK_INT < 26) {
            notificationBuilder = new NotificationCompat.Builder(appContext);
        } else {
            if (TextUtils.isEmpty(name)) {
                name = AppInstaller.createNotificationChannel(appContext);
            }
            try {
                // An app state listener, when registered, creates the builder itself with the
                // chosen channel id.
                if (AppDownloadServiceLocator.getInstance().getAppStateListener() != null) {
                    notificationBuilder = AppDownloadServiceLocator.getInstance().getAppStateListener().createBuilder(appContext, name);
                } else {
                    notificationBuilder = new NotificationCompat.Builder(appContext, name);
                }
            } catch (NoSuchMethodError e) {
                notificationBuilder = new NotificationCompat.Builder(appContext);
            }
        }
        return notificationBuilder;
    }

    /**
     * Runs the superclass update first, then refreshes the three local fields. downloadInfo must
     * be non-null. Nothing is redrawn until the next refreshNotification.
     */
    @Override
    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        super.updateDownloadInfo(downloadInfo);
        savePath = downloadInfo.getSavePath();
        fileName = downloadInfo.getName();
        extra = downloadInfo.getExtra();
    }

    @Override
    public void refreshNotification(BaseException baseException, boolean downloadlisten) {
        // appContext is final and set in the constructor, so this guard only returns early if
        // getApplicationContext returned null.
        if (appContext == null) {
            return;
        }
        Notification n;
        try {
            n = buildNotification(baseException, downloadlisten);
            // The built notification, including null when the display state is 0, is stored before
            // it is shown. If building throws, the previous lastNotification is kept and nothing
            // is posted.
            lastNotification = n;
            showNotification(n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when every condition holds: the error code is 1013 or 1049, the DownloadInfo and
     * its MIME type are non-null, the MIME type occurs as a substring of a decoded string, and a
     * decoded setting equals 1 (default 0).
     */
    private boolean isApkMimeFailure(BaseException e, DownloadSettings ita, DownloadInfo downloadInfo) {
        if (e == null) {
            return false;
        }
        if (e.getErrorCode() == 1013 || e.getErrorCode() == 1049) {

            if (downloadInfo == null) {
                return false;
            }
            String mimeType = downloadInfo.getMimeType();
            if (mimeType != null && decode(112, 151, 5515).contains(mimeType) && ita.optInt(decode(151, 172, 97), 0) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The status parameter here is the display state, not the raw task status. A per-download
     * setting set to 1 forces the finished icon for every state. Otherwise, states 1 and 4 get the
     * downloading icon, 2 the paused icon, 3 the finished icon, and others 0.
     */
    private int getStatusIconRes(int status, int downloadId) {
        if (DownloadSettings.obtain(downloadId).getInt(decode(22, 40, 729)) == 1) {
            return NotificationViewIds.getFinishedIconRes();
        }
        int resId = 0;
        if (status == 1 || status == 4) {
            resId = NotificationViewIds.getDownloadingIconRes();
        } else if (status == 2) {
            resId = NotificationViewIds.getPausedIconRes();
        } else if (status == 3) {
            resId = NotificationViewIds.getFinishedIconRes();
        }
        return resId;
    }

    /**
     * Builds an explicit service intent for DownloadHandlerService carrying the download id, the
     * display state and a boolean true, each under a decoded extra key.
     */
    private PendingIntent createActionIntent(String action, int status, int downloadId) {
        Intent intent = new Intent(appContext, DownloadHandlerService.class);
        intent.setAction(action);
        intent.putExtra(decode(40, 64, 1681), downloadId);
        intent.putExtra(decode(64, 89, 3093), status);
        intent.putExtra(decode(89, 112, 9547), true);
        // Using the download id as the request code keeps PendingIntents of different downloads
        // apart. FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, and
        // FLAG_IMMUTABLE satisfies the mutability flag that newer Android versions require.
        PendingIntent pendingIntent = PendingIntent.getService(appContext, downloadId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /**
     * Re-reads the setting on each call. A value of 1 or more selects the secondary progress bar
     * id, anything else the primary one.
     */
    private int getProgressIconRes(int downloadId) {
        int resId = DownloadSettings.obtain(downloadId).getInt(decode(0, 22, 2955)) >= 1
                ? NotificationViewIds.getSecondaryProgressBarId()
                : NotificationViewIds.getProgressBarId();
        return resId;
    }

    /**
     * Shared table for every decode call. The calls in this code read consecutive, non-overlapping
     * ranges from 0 up to 1705, so adding or resizing a string means shifting every later start
     * and end index.
     */
    private static short[] encodedChars = {3054, 3045, 3050, 3049, 3047, 3054, 3028, 3045, 3044, 3071, 3042, 3053, 3042, 3048,
            3050, 3071, 3042, 3044, 3045, 3028, 3070, 3042, 695, 694, 685, 688, 703, 688, 698, 696, 685, 688, 694, 695,
            646, 694, 681, 685, 646, 747, 1780, 1769, 1765, 1763, 1776, 1742, 1778, 1789, 1784, 1778, 1786, 1742, 1781,
            1790, 1766, 1791, 1789, 1790, 1776, 1781, 1742, 1784, 1781, 1762, 3184, 3181, 3169, 3175, 3188, 3146, 3190,
            3193, 3196, 3190, 3198, 3146, 3185, 3194, 3170, 3195, 3193, 3194, 3188, 3185, 3146, 3169, 3180, 3173, 3184,
            9518, 9523, 9535, 9529, 9514, 9492, 9517, 9529, 9508, 9510, 9492, 9509, 9508, 9535, 9506, 9517, 9506, 9512,
            9514, 9535, 9506, 9508, 9509, 5610, 5627, 5627, 5607, 5602, 5608, 5610, 5631, 5602, 5604, 5605, 5540, 5629,
            5605, 5615, 5541, 5610, 5605, 5615, 5625, 5604, 5602, 5615, 5541, 5627, 5610, 5608, 5600, 5610, 5612, 5614,
            5542, 5610, 5625, 5608, 5603, 5602, 5629, 5614, 15, 14, 21, 8, 7, 8, 2, 0, 21, 8, 14, 15, 62, 21, 4, 25, 21,
            62, 14, 17, 21, 7952, 7942, 7959, 7996, 7949, 7948, 7959, 7946, 7941, 7946, 7936, 7938, 7959, 7946, 7948,
            7949, 7996, 7940, 7953, 7948, 7958, 7955, 6153, 6149, 6151, 6212, 6169, 6169, 6212, 6155, 6148, 6158, 6168,
            6149, 6147, 6158, 6212, 6169, 6149, 6153, 6147, 6155, 6150, 6152, 6155, 6169, 6159, 6212, 6187, 6202, 6202,
            6197, 6190, 6181, 6205, 6180, 6182, 6181, 6187, 6190, 6191, 6200, 8354, 8365, 8359, 8369, 8364, 8362, 8359,
            8429, 8368, 8368, 8429, 8362, 8365, 8375, 8358, 8365, 8375, 8429, 8354, 8352, 8375, 8362, 8364, 8365, 8429,
            8327, 8332, 8340, 8333, 8335, 8332, 8322, 8327, 8348, 8320, 8335, 8330, 8320, 8328, 8348, 8320, 8332, 8333,
            8343, 8326, 8333, 8343, 7355, 7348, 7358, 7336, 7349, 7347, 7358, 7412, 7337, 7337, 7412, 7347, 7348, 7342,
            7359, 7348, 7342, 7412, 7355, 7353, 7342, 7347, 7349, 7348, 7412, 7326, 7317, 7309, 7316, 7318, 7317, 7323,
            7326, 7301, 7317, 7306, 7327, 7316, 1600, 1601, 1626, 1607, 1608, 1607, 1613, 1615, 1626, 1607, 1601, 1600,
            1649, 1613, 1602, 1607, 1613, 1605, 1649, 1607, 1600, 1629, 1626, 1615, 1602, 1602, 1649, 1615, 1627, 1626,
            1601, 1649, 1613, 1615, 1600, 1613, 1611, 1602, 8421, 8426, 8416, 8438, 8427, 8429, 8416, 8362, 8439, 8439,
            8362, 8429, 8426, 8432, 8417, 8426, 8432, 8362, 8421, 8423, 8432, 8429, 8427, 8426, 8362, 8384, 8395, 8403,
            8394, 8392, 8395, 8389, 8384, 8411, 8396, 8397, 8384, 8385, 114, 114, 89, 103, 118, 118, 98, 105, 113, 104,
            106, 105, 103, 98, 99, 116, 89, 98, 105, 113, 104, 106, 105, 103, 98, 89, 115, 104, 109, 104, 105, 113, 104,
            89, 114, 111, 114, 106, 99, 3635, 3634, 3625, 3636, 3643, 3636, 3646, 3644, 3625, 3636, 3634, 3635, 3586,
            3634, 3629, 3625, 3586, 3695, 3876, 3883, 3873, 3895, 3882, 3884, 3873, 3947, 3894, 3894, 3947, 3884, 3883,
            3889, 3872, 3883, 3889, 3947, 3876, 3878, 3889, 3884, 3882, 3883, 3947, 3841, 3850, 3858, 3851, 3849, 3850,
            3844, 3841, 3866, 3846, 3849, 3852, 3846, 3854, 3866, 3847, 3857, 3851, 6177, 6186, 6181, 6182, 6184, 6177,
            6171, 6186, 6187, 6192, 6189, 6178, 6189, 6183, 6181, 6192, 6189, 6187, 6186, 6171, 6193, 6189, 9977, 9967,
            9982, 9928, 9963, 9961, 9953, 9965, 9976, 9957, 9983, 9956, 9966, 9944, 9967, 9977, 9957, 9983, 9976, 9961,
            9967, 7510, 7488, 7505, 7527, 7492, 7494, 7502, 7490, 7511, 7498, 7504, 7499, 7489, 7526, 7498, 7497, 7498,
            7511, 7869, 134, 134, 173, 147, 130, 130, 150, 157, 133, 156, 158, 157, 147, 150, 151, 128, 173, 156, 157,
            134, 155, 148, 155, 145, 147, 134, 155, 157, 156, 173, 150, 157, 133, 156, 158, 157, 147, 150, 173, 128,
            151, 129, 135, 159, 151, 8077, 8077, 8102, 8088, 8073, 8073, 8093, 8086, 8078, 8087, 8085, 8086, 8088, 8093,
            8092, 8075, 8102, 8087, 8086, 8077, 8080, 8095, 8080, 8090, 8088, 8077, 8080, 8086, 8087, 8102, 8073, 8088,
            8076, 8074, 8080, 8087, 8094, 1408, 1409, 1434, 1415, 1457, 1438, 1436, 1409, 1417, 1436, 1419, 1437, 1437,
            1457, 1437, 1414, 1409, 1433, 1457, 1434, 1414, 5703, 5703, 5740, 5714, 5699, 5699, 5719, 5724, 5700, 5725,
            5727, 5724, 5714, 5719, 5718, 5697, 5740, 5725, 5724, 5703, 5722, 5717, 5722, 5712, 5714, 5703, 5722, 5724,
            5725, 5740, 5719, 5724, 5700, 5725, 5727, 5724, 5714, 5719, 5740, 5712, 5724, 5725, 5703, 5722, 5725, 5702,
            5718, 5612, 5629, 5629, 5601, 5604, 5614, 5612, 5625, 5604, 5602, 5603, 5538, 5627, 5603, 5609, 5539, 5612,
            5603, 5609, 5631, 5602, 5604, 5609, 5539, 5629, 5612, 5614, 5606, 5612, 5610, 5608, 5536, 5612, 5631, 5614,
            5605, 5604, 5627, 5608, 8211, 8220, 8205, 8234, 8192, 8220, 8234, 8193, 8221, 8199, 8208, 8212, 8209, 8234,
            8197, 8212, 8199, 8198, 8208, 8199, 8234, 8212, 8197, 8222, 8234, 8211, 8220, 8217, 8208, 723, 723, 760,
            710, 727, 727, 707, 712, 720, 713, 715, 712, 710, 707, 706, 725, 760, 713, 712, 723, 718, 705, 718, 708,
            710, 723, 718, 712, 713, 760, 718, 713, 724, 723, 710, 715, 715, 760, 705, 718, 713, 718, 724, 719, 706,
            707, 760, 712, 727, 706, 713, 189, 189, 150, 168, 185, 185, 173, 166, 190, 167, 165, 166, 168, 173, 172,
            187, 150, 167, 166, 189, 160, 175, 160, 170, 168, 189, 160, 166, 167, 150, 173, 166, 190, 167, 165, 166,
            168, 173, 150, 166, 185, 172, 167, 8044, 8044, 8007, 8057, 8040, 8040, 8060, 8055, 8047, 8054, 8052, 8055,
            8057, 8060, 8061, 8042, 8007, 8054, 8055, 8044, 8049, 8062, 8049, 8059, 8057, 8044, 8049, 8055, 8054, 8007,
            8060, 8055, 8047, 8054, 8052, 8055, 8057, 8060, 8007, 8059, 8055, 8053, 8040, 8052, 8061, 8044, 8061, 8007,
            8047, 8049, 8044, 8048, 8007, 8049, 8054, 8043, 8044, 8057, 8052, 8052, 9569, 9569, 9546, 9588, 9573, 9573,
            9585, 9594, 9570, 9595, 9593, 9594, 9588, 9585, 9584, 9575, 9546, 9595, 9594, 9569, 9596, 9587, 9596, 9590,
            9588, 9569, 9596, 9594, 9595, 9546, 9585, 9594, 9570, 9595, 9593, 9594, 9588, 9585, 9546, 9596, 9595, 9574,
            9569, 9588, 9593, 9593, 7835, 7835, 7856, 7822, 7839, 7839, 7819, 7808, 7832, 7809, 7811, 7808, 7822, 7819,
            7818, 7837, 7856, 7809, 7808, 7835, 7814, 7817, 7814, 7820, 7822, 7835, 7814, 7808, 7809, 7856, 7819, 7808,
            7832, 7809, 7811, 7808, 7822, 7819, 7856, 7820, 7808, 7810, 7839, 7811, 7818, 7835, 7818, 7856, 7832, 7814,
            7835, 7815, 7808, 7834, 7835, 7856, 7814, 7809, 7836, 7835, 7822, 7811, 7811, 4922, 4922, 4881, 4911, 4926,
            4926, 4906, 4897, 4921, 4896, 4898, 4897, 4911, 4906, 4907, 4924, 4881, 4896, 4897, 4922, 4903, 4904, 4903,
            4909, 4911, 4922, 4903, 4897, 4896, 4881, 4906, 4897, 4921, 4896, 4898, 4897, 4911, 4906, 4881, 4909, 4897,
            4899, 4926, 4898, 4907, 4922, 4907, 4881, 4897, 4926, 4907, 4896, 6448, 6448, 6427, 6437, 6452, 6452, 6432,
            6443, 6451, 6442, 6440, 6443, 6437, 6432, 6433, 6454, 6427, 6442, 6443, 6448, 6445, 6434, 6445, 6439, 6437,
            6448, 6445, 6443, 6442, 6427, 6432, 6443, 6451, 6442, 6440, 6443, 6437, 6432, 6427, 6455, 6452, 6437, 6439,
            6433, 6427, 6434, 6437, 6445, 6440, 6433, 6432, 8864, 8864, 8843, 8885, 8868, 8868, 8880, 8891, 8867, 8890,
            8888, 8891, 8885, 8880, 8881, 8870, 8843, 8890, 8891, 8864, 8893, 8882, 8893, 8887, 8885, 8864, 8893, 8891,
            8890, 8843, 8880, 8891, 8867, 8890, 8888, 8891, 8885, 8880, 8843, 8867, 8885, 8893, 8864, 8893, 8890, 8883,
            8843, 8867, 8893, 8882, 8893, 7263, 7263, 7284, 7242, 7259, 7259, 7247, 7236, 7260, 7237, 7239, 7236, 7242,
            7247, 7246, 7257, 7284, 7237, 7236, 7263, 7234, 7245, 7234, 7240, 7242, 7263, 7234, 7236, 7237, 7284, 7247,
            7236, 7260, 7237, 7239, 7236, 7242, 7247, 7284, 7260, 7242, 7234, 7263, 7234, 7237, 7244, 7284, 7237, 7246,
            7263, 4968, 4968, 4931, 4989, 4972, 4972, 4984, 4979, 4971, 4978, 4976, 4979, 4989, 4984, 4985, 4974, 4931,
            4978, 4979, 4968, 4981, 4986, 4981, 4991, 4989, 4968, 4981, 4979, 4978, 4931, 4984, 4979, 4971, 4978, 4976,
            4979, 4989, 4984, 4931, 4986, 4989, 4981, 4976, 4985, 4984, 3393, 3393, 3434, 3412, 3397, 3397, 3409, 3418,
            3394, 3419, 3417, 3418, 3412, 3409, 3408, 3399, 3434, 3419, 3418, 3393, 3420, 3411, 3420, 3414, 3412, 3393,
            3420, 3418, 3419, 3434, 3409, 3418, 3394, 3419, 3417, 3418, 3412, 3409, 3434, 3399, 3408, 3398, 3393, 3412,
            3399, 3393, 5020, 5020, 5047, 5001, 5016, 5016, 5004, 4999, 5023, 4998, 4996, 4999, 5001, 5004, 5005, 5018,
            5047, 4998, 4999, 5020, 4993, 5006, 4993, 5003, 5001, 5020, 4993, 4999, 4998, 5047, 4998, 4999, 5047, 5023,
            4993, 5006, 4993, 5047, 5001, 4998, 5004, 5047, 4993, 4998, 5047, 4998, 5005, 5020, 7202, 7202, 7177, 7223,
            7206, 7206, 7218, 7225, 7201, 7224, 7226, 7225, 7223, 7218, 7219, 7204, 7177, 7224, 7225, 7202, 7231, 7216,
            7231, 7221, 7223, 7202, 7231, 7225, 7224, 7177, 7224, 7225, 7177, 7231, 7224, 7202, 7219, 7204, 7224, 7219,
            7202, 7177, 7219, 7204, 7204, 7225, 7204, 8487, 8487, 8460, 8498, 8483, 8483, 8503, 8508, 8484, 8509, 8511,
            8508, 8498, 8503, 8502, 8481, 8460, 8509, 8508, 8487, 8506, 8501, 8506, 8496, 8498, 8487, 8506, 8508, 8509,
            8460, 8506, 8509, 8480, 8486, 8501, 8501, 8506, 8496, 8506, 8502, 8509, 8487, 8460, 8480, 8483, 8498, 8496,
            8502, 8460, 8502, 8481, 8481, 8508, 8481, 8175, 8175, 8132, 8186, 8171, 8171, 8191, 8180, 8172, 8181, 8183,
            8180, 8186, 8191, 8190, 8169, 8132, 8181, 8180, 8175, 8178, 8189, 8178, 8184, 8186, 8175, 8178, 8180, 8181,
            8132, 8172, 8186, 8178, 8175, 8178, 8181, 8188, 8132, 8191, 8180, 8172, 8181, 8183, 8180, 8186, 8191, 8132,
            8184, 8180, 8182, 8171, 8183, 8190, 8175, 8190, 8132, 8179, 8186, 8181, 8191, 8183, 8190, 8169, 4372, 4372,
            4415, 4353, 4368, 4368, 4356, 4367, 4375, 4366, 4364, 4367, 4353, 4356, 4357, 4370, 4415, 4366, 4367, 4372,
            4361, 4358, 4361, 4355, 4353, 4372, 4361, 4367, 4366, 4415, 4356, 4367, 4375, 4366, 4364, 4367, 4353, 4356,
            4361, 4366, 4359, 2585, 2585, 2610, 2572, 2589, 2589, 2569, 2562, 2586, 2563, 2561, 2562, 2572, 2569, 2568,
            2591, 2610, 2563, 2562, 2585, 2564, 2571, 2564, 2574, 2572, 2585, 2564, 2562, 2563, 2610, 2589, 2591, 2568,
            2589, 2572, 2591, 2568, 4793, 4793, 4754, 4780, 4797, 4797, 4777, 4770, 4794, 4771, 4769, 4770, 4780, 4777,
            4776, 4799, 4754, 4771, 4770, 4793, 4772, 4779, 4772, 4782, 4780, 4793, 4772, 4770, 4771, 4754, 4777, 4770,
            4794, 4771, 4769, 4770, 4780, 4777, 4754, 4797, 4780, 4792, 4798, 4776, 6223, 6222, 6229, 6216, 6215, 6216,
            6210, 6208, 6229, 6216, 6222, 6223, 6270, 6222, 6223, 6214, 6222, 6216, 6223, 6214, 2915, 2933, 2916, 2898,
            2929, 2931, 2939, 2935, 2914, 2943, 2917, 2942, 2932, 2899, 2943, 2940, 2943, 2914};

    // Each string is stored as a slice of encodedChars, XOR-ed with a per-string key.
    private static String decode(int start, int end, int key) {
        // The result has end - start characters; for example decode(556, 557, key) yields one
        // character. start must not exceed end, and end must not exceed the table length, or array
        // creation or indexing throws. Each short is XOR-ed as an int and cast to char, keeping
        // the low 16 bits. A new String is built on every call, and buildNotification calls this
        // many times per refresh.
        char[] res = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            res[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(res);
    }
}
