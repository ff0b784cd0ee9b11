/*
 * Alert dialog with one cancel button and up to two more buttons, which all report to a single
 * listener by their position. setButtons puts text 0 on the positive button and text 1 on the
 * neutral button, and drops any further texts.
 */
package com.allario.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：一个取消按钮加若干个按钮（最多两个）
 */
public class ConfirmDialog extends AlertDialog {

    public interface OnButtonClickListener {
        void onButtonClick(ConfirmDialog dialog, int index);
    }

    private OnButtonClickListener listener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setCancelText(int resId) {
        // The cast selects the setButton overload that takes a click listener, because a bare null
        // would also match the overload that takes a Message.
        setButton(BUTTON_NEGATIVE, getContext().getString(resId), (OnClickListener) null);
    }

    public void setButtons(int[] resIds) {
        String[] texts = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            texts[i] = getContext().getString(resIds[i]);
        }
        setButtons(texts);
    }

    public void setButtons(CharSequence[] texts) {
        int[] whichButtons = {BUTTON_POSITIVE, BUTTON_NEUTRAL};
        for (int i = 0; i < Math.min(texts.length, whichButtons.length); i++) {
            // i is copied into a final local so that each listener reports its own index; tapping
            // the neutral button calls onButtonClick(dialog, 1).
            final int index = i;
            setButton(whichButtons[i], texts[i], new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener is read when the click happens, so it can be set before or
                    // after setButtons.
                    if (listener != null) {
                        listener.onButtonClick(ConfirmDialog.this, index);
                    }
                }
            });
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
