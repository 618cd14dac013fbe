/*
 * Watches the nickname field and switches the owner's save-nickname button to the unsaved icon
 * once the text differs from the nickname captured at construction.
 */
package com.obdetia.combination.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdetia.combination.R;
import com.obdetia.combination.util.BitmapUtil;

final class UnsavedCheckWatcher implements TextWatcher {
    final PersonalSetting owner;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reads the whole field, not just the edit, and compares it with originalText; e.g.
        // original "Tom", typing "Tomx" marks unsaved, while text equal to "Tom" leaves the
        // background as it is.
        if (!owner.nicknameEdit.getText().toString().equals(originalText)) {
            owner.saveNicknameButton.setBackground(BitmapUtil.loadDrawable(owner, R.drawable.icon_guide_unsaved));
        }
    }

    private final String originalText;

    UnsavedCheckWatcher(PersonalSetting setting, String s) {
        owner = setting;
        originalText = s;
    }
}
