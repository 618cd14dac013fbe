/*
 * Does the same as the main item click but is built on the fallback path. It reaches the main
 * activity through two parent links, from listener to loader to activity, and passes the json as
 * "jsonitem".
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.view.View;

final class VideoChannelMainNestedClickListener implements View.OnClickListener {
    final VideoChannelMainCoverLoadListener parent;
    private final String json;

    VideoChannelMainNestedClickListener(VideoChannelMainCoverLoadListener videoChannelMainCoverLoadListener, String s) {
        this.parent = videoChannelMainCoverLoadListener;
        this.json = s;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(parent.parent.activity.getActivityContext(), VideoChannelListActivity.class);
        intent.putExtra("jsonitem", json);
        parent.parent.activity.startActivity(intent);
    }
}
