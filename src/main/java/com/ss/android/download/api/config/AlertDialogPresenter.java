package com.ss.android.download.api.config;

import com.ss.android.download.api.model.AlertDialogInfo;

/**
 * The host's dialog presenter: shows the library's dialogs (install reminder, download confirm).
 */
public interface AlertDialogPresenter {
    void showAlertDialog(AlertDialogInfo info);
}
