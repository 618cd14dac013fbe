/*
 * Delayed task posted by FastQuestion.onClick that re-enables the clicked view once the one-second
 * lockout ends.
 */
package com.obdetia.combination.activity.setting;

import android.view.View;

final class FastQuestionEnabler implements Runnable {
  final FastQuestion activity;
  private final View view;

  FastQuestionEnabler(FastQuestion activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  public final void run() {
    this.view.setEnabled(true);
  }
}
