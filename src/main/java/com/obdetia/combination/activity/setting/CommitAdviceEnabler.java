/*
 * Delayed task posted by CommitAdvice.onClick that re-enables the clicked view once the one-second
 * lockout ends.
 */
package com.obdetia.combination.activity.setting;

import android.view.View;

final class CommitAdviceEnabler implements Runnable {
  final CommitAdvice activity;
  private final View view;

  CommitAdviceEnabler(CommitAdvice activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  public final void run() {
    this.view.setEnabled(true);
  }
}
