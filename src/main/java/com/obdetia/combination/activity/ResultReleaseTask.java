/*
 * Calls the result activity's onBottomReached when run, after the completion listener has released
 * the player.
 */
package com.obdetia.combination.activity;

final class ResultReleaseTask implements Runnable {
    final ResultCompletionListener owner;

    ResultReleaseTask(ResultCompletionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.onBottomReached();
    }
}
