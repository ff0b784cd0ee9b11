/*
 * Any button closes the sign-in result dialog, but only while SigninActivity is not finishing, so
 * nothing is done to a closing page's dialog.
 */
package com.allario.activity;

import com.allario.view.ConfirmDialog;

/**
 * 关闭签到结果对话框
 */
final class SigninDialogListener implements ConfirmDialog.OnButtonClickListener {

    private final SigninActivity activity;

    SigninDialogListener(SigninActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(ConfirmDialog dialog, int index) {
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
