/*
 * Delayed task from FastQuestion's offline load that calls p() on its pull list, as the online
 * reply handler does.
 */
package com.obdetia.combination.activity.setting;

final class FastQuestionStopRunnable implements Runnable {
  final FastQuestion activity;

  FastQuestionStopRunnable(FastQuestion activity) {
    this.activity = activity;
  }

  public final void run() {
    this.activity.pullListView.p();
  }
}
