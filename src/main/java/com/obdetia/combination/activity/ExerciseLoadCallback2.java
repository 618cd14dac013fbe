/*
 * Callback for loading exercises from the ebook player. On failure it hides the loading indicator
 * and shows a toast. On success it starts ExerciseActivity with the loaded category and the
 * current book's details, then pauses the current page.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

import com.obdetia.combination.model.Category;
import com.obdetia.combination.util.ItemListFetchCallback;

final class ExerciseLoadCallback2 implements ItemListFetchCallback {
    final RazEbookPlayerActivity activity;

    ExerciseLoadCallback2(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure() {
        activity.dismissLoading();
        activity.showToast("练习加载失败，请重试");
    }

    @Override
    public final void onItemsLoaded(Category category) {
        activity.dismissLoading();
        // The extras mark the launch as coming from the ebook rather than a course. They carry the
        // book id, book type "1", read state and logo from galleryItem, so galleryItem must be
        // non-null here.
        Intent intent = new Intent(activity.getActivityContext(), ExerciseActivity.class);
        intent.putExtra("if_from_course", false);
        intent.putExtra("exercise", category);
        intent.putExtra("id", activity.bookId);
        intent.putExtra("booktype", "1");
        intent.putExtra("readed", activity.galleryItem.getReaded());
        intent.putExtra("isFromEbook", true);
        intent.putExtra("logo", activity.galleryItem.getLogo());
        // The exercise result returns to this activity with request code 1.
        activity.startActivityForResult(intent, 1);
        activity.pauseCurrentPage();
    }
}
