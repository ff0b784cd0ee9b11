/*
 * Watches the number input. When normalizePhone returns a non-empty number that is not chosen yet,
 * the number is added to the chosen friends and the field is cleared.
 */
package com.allario.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入的号码有效时加入已选好友
 */
final class InviteTextWatcher implements TextWatcher {

    private final RecommendActivity activity;

    InviteTextWatcher(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String num = RecommendActivity.normalizePhone(s.toString());
        // A number that is already chosen is ignored and stays in the field.
        if (num.length() > 0 && !activity.contactNums.contains(num)) {
            // The number also serves as the display name, because no contact name is known for it.
            activity.contactNames.add(num);
            activity.contactNums.add(num);
            s.clear();
            // Redraws the friends so the new entry shows at once.
            RecommendActivity.relayoutContacts(activity);
        }
    }
}
