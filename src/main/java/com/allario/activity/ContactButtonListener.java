/*
 * Removes the tapped chosen friend from RecommendActivity's parallel name and number lists, using
 * the number held in the button's tag, then redraws the friends.
 */
package com.allario.activity;

import android.view.View;

/**
 * 点击已选好友按钮，从列表中去掉该好友
 */
final class ContactButtonListener implements View.OnClickListener {

    private final RecommendActivity activity;

    ContactButtonListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = activity.contactNums.indexOf(v.getTag());
        // An unknown tag leaves both lists untouched, but they are redrawn either way.
        if (index >= 0) {
            activity.contactNames.remove(index);
            activity.contactNums.remove(index);
        }
        RecommendActivity.relayoutContacts(activity);
    }
}
