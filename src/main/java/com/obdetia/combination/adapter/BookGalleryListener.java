package com.obdetia.combination.adapter;

import com.obdetia.combination.response.BookGalleryItem;

/**
 * 课程列表项操作回调
 */
public interface BookGalleryListener {
    /**
     * 打开列表位置上的书
     *
     * @param position 列表位置
     */
    void openItemAt(int position);

    /**
     * @param entity 课程列表item数据
     */
    void openInfo(BookGalleryItem entity);

    /**
     * 选中列表项
     *
     * @param entity   课程列表item数据
     * @param position 列表位置
     */
    void selectItemAt(BookGalleryItem entity, int position);

    /**
     * @param entity 课程列表item数据
     */
    void selectItem(BookGalleryItem entity);

    /**
     * 收藏或取消收藏
     *
     * @param entity   课程列表item数据
     * @param position 列表位置
     */
    void toggleFavorite(BookGalleryItem entity, int position);

    /**
     * @param entity 课程列表item数据
     */
    void shareItem(BookGalleryItem entity);

    /**
     * 删除
     *
     * @param entity 列表item的数据
     */
    void deleteItem(BookGalleryItem entity);

    /**
     * 刷新列表
     */
    void refreshList();
}
