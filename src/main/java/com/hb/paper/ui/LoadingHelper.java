/*
 * Shows and hides two progress dialogs for one activity, each with its own lock flag. The normal
 * dialog can be cancelled; the blocking one cannot.
 */
package com.hb.paper.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载进度：普通进度（可取消）与阻塞进度（不可取消，等结果返回）
 */
public class LoadingHelper {

    private final Activity activity;
    private ProgressDialog progress;
    private ProgressDialog blockProgress;
    private boolean lockLoadData;
    /**
     * The flags track lock and unlock calls only. They can be true even when no dialog showed, for
     * example while the activity is finishing.
     */
    private boolean lockLoadDataBlock;

    public LoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isLockLoadData() {
        return lockLoadData;
    }

    public boolean isLockLoadData_Block() {
        return lockLoadDataBlock;
    }

    public void lockLoadData(String msg) {
        lockLoadData = true;
        // Cancelling this dialog with back closes only the dialog. lockLoadData stays true until
        // unLockLoadData is called.
        progress = show(progress, msg, true);
    }

    public void lockLoadData_Block(String msg) {
        lockLoadDataBlock = true;
        blockProgress = show(blockProgress, msg, false);
    }

    public void unLockLoadData() {
        lockLoadData = false;
        dismissProgress(false);
    }

    public void unLockLoadData_Block() {
        lockLoadDataBlock = false;
        dismissProgress(true);
    }

    /** 关闭进度框 */
    public void dismissProgress(boolean block) {
        // The dialog is only dismissed, not cleared, so the next lock call reuses the same
        // instance.
        ProgressDialog dialog = block ? blockProgress : progress;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private ProgressDialog show(ProgressDialog dialog, String message, boolean cancelable) {
        // When there is no activity, or it is finishing, the current dialog (possibly null) is
        // returned unchanged and nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return dialog;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // A dialog that is already showing just has its message and cancel rule updated instead of
        // being shown again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }
}
