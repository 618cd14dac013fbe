/*
 * Watches the class edit field on the guide screen and marks its save button as unsaved once the
 * text differs from the text given at construction.
 */
package com.obdetia.combination.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdetia.combination.R;

final class ContentChangeWatcher implements TextWatcher {

	final ReadGuideActivity activity;
	private final String originalText;

	ContentChangeWatcher(ReadGuideActivity activity, String str) {
		this.activity = activity;
		originalText = str;
	}

	public void afterTextChanged(Editable paramEditable) {
		// The check reads classEdit rather than the Editable argument. Typing the original text
		// back in leaves the unsaved icon in place, since only the changed case sets a background.
		if (!activity.classEdit.getText().toString().equals(originalText)) {
			activity.saveClassButton.setBackgroundResource(R.drawable.icon_guide_unsaved);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
}
