/*
 * Marks an ExercisePageView as answered whenever the checked radio button in its option group
 * changes. It then passes the event to the page's ExerciseListener, if one is set.
 */
package com.obdetia.combination.ui;

import android.widget.RadioGroup;

final class ExerciseCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ExercisePageView owner;

    ExerciseCheckListener(ExercisePageView page) {
        owner = page;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        owner.answered = true;
        if (owner.listener != null) {
            owner.listener.onOptionSelected(owner);
        }
    }
}
