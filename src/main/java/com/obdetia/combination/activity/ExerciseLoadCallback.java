/*
 * Callback for loading exercise data from the ebook player. On failure it dismisses loading and
 * shows a retry toast. On success it opens ExerciseActivity for a result, passing the loaded
 * category.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

import com.obdetia.combination.model.Category;
import com.obdetia.combination.util.ItemListCallback;

/**
 * 完成练习数据加载回调:打开练习界面
 */
final class ExerciseLoadCallback implements ItemListCallback {
    final EbookPlayerActivity owner;

    ExerciseLoadCallback(EbookPlayerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onFailure() {
        owner.dismissLoading();
        owner.showToast("练习加载失败，请重试");
    }

    @Override
    public final void onItemsLoaded(Category category) {
        // 完成数据加载,打开完成练习界面:以category数据作为传递
        owner.dismissLoading();
        Intent localIntent = new Intent(owner.getActivityContext(), ExerciseActivity.class);
        localIntent.putExtra("if_from_course", false);
        localIntent.putExtra("exercise", category);
        // Request code 1 marks this result in the activity's onActivityResult, and the current
        // page is paused only after the launch.
        owner.startActivityForResult(localIntent, 1);
        EbookPlayerActivity.pauseCurrentPage(owner);
    }
}
