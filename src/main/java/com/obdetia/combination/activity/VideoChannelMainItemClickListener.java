/*
 * Opens the channel list screen for one channel, passing its json as "jsonitem". The field named
 * activity holds the cover loader, whose own activity field supplies the context.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.view.View;

final class VideoChannelMainItemClickListener implements View.OnClickListener {

    final VideoChannelMainCoverLoader activity;
    private final String json;

    VideoChannelMainItemClickListener(VideoChannelMainCoverLoader videoChannelMainCoverLoader, String s) {
        this.activity = videoChannelMainCoverLoader;
        this.json = s;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.activity.getActivityContext(), VideoChannelListActivity.class);
        intent.putExtra("jsonitem", json);
        activity.activity.startActivity(intent);
    }
}
