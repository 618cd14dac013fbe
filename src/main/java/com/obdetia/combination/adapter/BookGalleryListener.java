package com.obdetia.combination.adapter;

import com.obdetia.combination.response.BookGalleryItem;

/**
 * 课程列表项操作回调
 */
public interface BookGalleryListener {
    /**
     * 选中列表位置
     *
     * @param position 列表位置
     */
    void selectPosition(int position);

    /**
     * @param entity 课程列表item数据
     */
    void onItemClick2(BookGalleryItem entity);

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
    void onItemClick(BookGalleryItem entity);

    /**
     * 打开列表项
     *
     * @param entity   课程列表item数据
     * @param position 列表位置
     */
    void openItemAt(BookGalleryItem entity, int position);

    /**
     * @param entity 课程列表item数据
     */
    void onItemAction(BookGalleryItem entity);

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
