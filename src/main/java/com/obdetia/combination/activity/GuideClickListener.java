/*
 * Click listener that passes every click on its view to GuideActivity.onGuideClicked for the
 * activity it was built with.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class GuideClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideClickListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    @Override
    public final void onClick(View view) {
        GuideActivity.onGuideClicked(this.activity);
    }
}
