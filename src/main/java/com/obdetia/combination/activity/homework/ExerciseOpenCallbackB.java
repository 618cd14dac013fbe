/*
 * Opens ExerciseActivity for one homework item once its exercise category has been fetched. It
 * passes the same extras as ExerciseOpenCallback: the category, the item's ctnid and homework id
 * as strings, booktype "1", its read state and logo, the homework flag and ifShowMore false.
 */
package com.obdetia.combination.activity.homework;

import android.content.Intent;

import com.obdetia.combination.activity.ExerciseActivity;
import com.obdetia.combination.model.Category;
import com.obdetia.combination.response.HomeworkGalleryItem;
import com.obdetia.combination.util.ItemListFetchCallback;

final class ExerciseOpenCallbackB implements ItemListFetchCallback {
    final HomeWorkGalleryActivity activity;
    private final HomeworkGalleryItem item;

    ExerciseOpenCallbackB(HomeWorkGalleryActivity activity, HomeworkGalleryItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onFailure() {
        activity.dismissLoading();
        activity.showToast("练习加载失败，请重试");
    }

    @Override
    public final void onItemsLoaded(Category category) {
        // The loading indicator is hidden first on both the success and the failure path, so it
        // does not stay up once the fetch reports back.
        activity.dismissLoading();

        Intent intent = new Intent(activity.getActivityContext(), ExerciseActivity.class);
        intent.putExtra("if_from_course", false);
        intent.putExtra("exercise", category);
        intent.putExtra("id", (new StringBuilder(String.valueOf(item.getCtnid()))).toString());
        // booktype is the fixed string "1", whatever kind of item this is.
        intent.putExtra("booktype", "1");
        intent.putExtra("readed", item.getReaded());
        intent.putExtra("isFromEbook", false);
        intent.putExtra("logo", (new StringBuilder(String.valueOf(item.getLogo()))).toString());

        intent.putExtra("isHomework", true);
        intent.putExtra("homework_id", (new StringBuilder(String.valueOf(item.getId()))).toString());
        intent.putExtra("ifShowMore", false);
        activity.startActivity(intent);
    }
}
