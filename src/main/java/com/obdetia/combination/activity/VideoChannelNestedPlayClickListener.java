/*
 * Starts the video player for one video, passing its json as "jsonvideo". Because it is built on
 * the fallback path, it reaches the channel list activity through its listener's parent loader.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.view.View;

final class VideoChannelNestedPlayClickListener implements View.OnClickListener {
    final VideoChannelListItemLoadListener parent;
    private final String json;

    VideoChannelNestedPlayClickListener(VideoChannelListItemLoadListener videoChannelListItemLoadListener, String s) {
        this.parent = videoChannelListItemLoadListener;
        this.json = s;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(parent.parent.activity.getActivityContext(), VideoChannelPlayerActivity.class);
        intent.putExtra("jsonvideo", json);
        parent.parent.activity.startActivity(intent);
    }
}
