package com.obdetia.combination.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 我的好友列表ViewHolder
 */
final class FriendsItemHolder {
    final MyFriendsAdapter adapter;
    RelativeLayout boyLayout, exLegLayout, nameLayout, scoreLayout;
    ImageView legImage, earImage, handImage, chestImage, headImage, eyeImage, mouthImage, mousImage, capImage, tuopanImage;
    ImageView star1Image, star2Image;
    TextView nickNameText, starNumText;

    FriendsItemHolder(MyFriendsAdapter adapter) {
        this.adapter = adapter;
    }
}
