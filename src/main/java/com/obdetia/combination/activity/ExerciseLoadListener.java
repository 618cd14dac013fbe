/*
 * When the exercise category loads, hides the loading indicator, opens the exercise screen for
 * this book with request code 1 and then stops the player. A failed load hides the indicator and
 * shows a toast.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

import com.obdetia.combination.model.Category;
import com.obdetia.combination.util.ItemListFetchCallback;

final class ExerciseLoadListener implements ItemListFetchCallback {
    final EbookPlayerActivityNew activity;

    ExerciseLoadListener(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemsLoaded(Category category) {
        this.activity.dismissLoading();
        Intent it = new Intent(this.activity.getActivityContext(), ExerciseActivity.class);
        it.putExtra("if_from_course", false);
        it.putExtra("exercise", category);
        it.putExtra("id", this.activity.bookId);
        it.putExtra("booktype", "1");
        // readed and logo are read from galleryItem, so galleryItem must be set before this
        // callback runs.
        it.putExtra("readed", this.activity.galleryItem.getReaded());
        it.putExtra("isFromEbook", true);
        it.putExtra("logo", this.activity.galleryItem.getLogo());
        this.activity.startActivityForResult(it, 1);
        this.activity.stopPlayer();
    }

    @Override
    public final void onFailure() {
        this.activity.dismissLoading();
        this.activity.showToast("练习加载失败，请重试");
    }
}
