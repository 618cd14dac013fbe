/*
 * Switches the owner's save-password button to the unsaved icon on every text change, with no
 * comparison against earlier text.
 */
package com.obdetia.combination.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdetia.combination.R;
import com.obdetia.combination.util.BitmapUtil;

final class UnsavedMarkWatcher implements TextWatcher {
    final PersonalSetting owner;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Any edit marks it, even one that restores earlier text; this differs from
        // UnsavedCheckWatcher, which compares with an original value.
        owner.savePasswordButton.setBackground(BitmapUtil.loadDrawable(owner, R.drawable.icon_guide_unsaved));
    }

    UnsavedMarkWatcher(PersonalSetting setting) {
        owner = setting;
    }
}
