/*
 * Callback an exercise page uses to report that an option was picked. The page passes itself after
 * its answered flag is already set.
 */
package com.obdetia.combination.ui;

public interface ExerciseListener {
    void onOptionSelected(ExercisePageView page);
}
