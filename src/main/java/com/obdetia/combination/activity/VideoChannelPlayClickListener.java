/*
 * Starts the video player for one video, passing its json as "jsonvideo". The field named activity
 * is the item loader, and its own activity field supplies the context.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.view.View;

final class VideoChannelPlayClickListener implements View.OnClickListener {

    final VideoChannelListItemLoader activity;
    private final String json;

    VideoChannelPlayClickListener(VideoChannelListItemLoader videoChannelListItemLoader, String json) {
        this.activity = videoChannelListItemLoader;
        this.json = json;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.activity.getActivityContext(), VideoChannelPlayerActivity.class);
        intent.putExtra("jsonvideo", json);
        activity.activity.startActivity(intent);
    }
}
