/*
 * Click listener that closes the Moear activity by calling finish, whichever view was tapped.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class MoearFinishClickListener implements android.view.View.OnClickListener
{

    final MoearActivity activity;

    MoearFinishClickListener(MoearActivity moearactivity)
    {
        activity = moearactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
