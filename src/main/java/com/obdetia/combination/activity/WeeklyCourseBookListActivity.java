/*
 * Shows a weekly course and its child books in a Gallery and opens the chosen book. onCreate turns
 * the CourseBook from the intent into gallery items, fills the adapter and starts a batch download
 * of the cover logos. Each downloaded bitmap reaches the adapter's image cache through
 * onBitmapLoaded, and the list then redraws. A click either opens the swf player or parses the
 * book's XML through BookXmlParser. handleMessage accepts server replies that either append more
 * books or describe one book, which it then opens or shows in an intro dialog.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.CourseBookAdapter;
import com.obdetia.combination.adapter.GalleryItemCallback;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.response.BookGalleryResponseBean;
import com.obdetia.combination.response.BookIntroResponseBean;
import com.obdetia.combination.response.CourseBook;
import com.obdetia.combination.ui.ActionCallback;
import com.obdetia.combination.ui.GalleryInfoDialog;
import com.obdetia.combination.ui.ResizeLayout;
import com.obdetia.combination.util.BitmapCallback;
import com.obdetia.combination.util.BookXmlParser;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ImageDownloader;
import com.obdetia.combination.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 每周课程书籍列表
 */
public class WeeklyCourseBookListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, GalleryItemCallback, ActionCallback,
        BitmapCallback {
    Gallery galleryView;// 滑动图库
    CourseBook course;// 课程
    ImageDownloader imageLoader;// 图片加载器
    /**
     * Decides, in handleMessage, between opening a described book at once and showing its intro
     * dialog.
     */
    boolean openDirectly;// 打开类型
    CourseBookAdapter adapter;// 适配器
    /**
     * loading is cleared when a list reply arrives, and empty is set when that reply holds no
     * books.
     */
    boolean loading, empty;// 加载状态
    private long lastImageUpdateTime;// 最新更新时间
    ResizeLayout resizeLayout;// 可调整大小的布局

    /**
     * Shows progress and hands the book's XML file to BookXmlParser, with a WeeklyBookListCallback
     * that keeps the item. This method leaves the progress visible.
     */
    private void loadBookContent(BookGalleryItem galleryItem) {
        showProgress("正在加载，请稍候...");
        BookXmlParser.loadBook(galleryItem.getXmlfile(), new WeeklyBookListCallback(this, galleryItem));
    }

    private void openSwfPlayer(BookGalleryItem galleryItem) {
        // 打开swf播放页
        Intent localIntent = new Intent(getActivityContext(), SwfWebPlayerActivity.class);
        localIntent.setAction("com.cambkids.pep.ABOOK");
        localIntent.putExtra("title", galleryItem.getEbfname());
        localIntent.putExtra("swf", galleryItem.getEbffile());
        // Concatenating with an empty string sends the id as a String extra; a numeric id 42
        // becomes "42".
        localIntent.putExtra("id", galleryItem.getId() + "");
        startActivity(localIntent);
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.course_book_list;
    }

    @Override
    public final void handleMessage(int command, String content) {
        // 消息
        dismissLoading();
        switch (command) {
            case 2:
            case 3:
            case 4:
            case 6:
            case 9:
            case 12:
                // 赋值
                loading = false;
                // The reply is the JSON of a book gallery list, and isSuccess decides between
                // filling the list and showing a failure toast.
                BookGalleryResponseBean galleryListResponse = JsonUtil.fromJson(content, BookGalleryResponseBean.class);
                if (isSuccess(galleryListResponse)) {
                    List<BookGalleryItem> newItems = galleryListResponse.getList();
                    if (newItems == null || newItems.size() == 0) {
                        // An empty or missing list only shows a toast, and the adapter keeps the
                        // books it already has.
                        showToast("没有任何数据");
                        empty = true;
                    } else {
                        List<Integer> isInUserLibary = galleryListResponse.getFlagList();

                        for (int i = 0; i < galleryListResponse.getList().size(); i++) {
                            // Flags are copied by position only when the flag list is the same
                            // size as the book list; otherwise every book is marked 1. Example:
                            // three books with flags [0,1,0] get 0, 1 and 0, while three books
                            // with only two flags all get 1.
                            if (isInUserLibary != null && isInUserLibary.size() == galleryListResponse.getList().size()) {
                                galleryListResponse.getList().get(i).setAdded(isInUserLibary.get(i));
                            } else {
                                galleryListResponse.getList().get(i).setAdded(1);
                            }
                        }

                        // New books are appended after those already in the adapter, and then
                        // their logos are requested with the cover image URL prefix.
                        adapter.addBooks(newItems);
                        adapter.notifyDataSetChanged();

                        List<String> logos = new ArrayList<String>();
                        for (BookGalleryItem b : newItems) {

                            logos.add(b.getLogo());
                        }
                        imageLoader.downloadAll(logos, this,
                                "http://app.kidsbooks.example/attach_rsc/cover_img/");// 批量加载图片
                    }
                } else {
                    showToast("加载失败，请重试");
                }
                break;
            case 5:
            case 11:
                BookIntroResponseBean ebookIntroResponse = JsonUtil.fromJson(content, BookIntroResponseBean.class);
                if (isSuccess(ebookIntroResponse)) {
                    // With openDirectly set, an abook is preferred over an ebook, and a reply with
                    // neither does nothing.
                    if (openDirectly) {
                        if (ebookIntroResponse.getAbook() != null) {
                            // 播放swf
                            openSwfPlayer(ebookIntroResponse.getAbook());
                        } else if (ebookIntroResponse.getEbook() != null) {
                            // 加载绘本内容
                            loadBookContent(ebookIntroResponse.getEbook());
                        }
                    } else {
                        // Show intro
                        String type;
                        BookGalleryItem galleryItem;
                        // The dialog type follows the kind of book the reply holds. With neither
                        // kind, break leaves the switch without showing a dialog.
                        if (ebookIntroResponse.getAbook() != null) {
                            galleryItem = ebookIntroResponse.getAbook();
                            type = "com.cambkids.pep.GALERY_UNITED_STATES_STORY";
                        } else if (ebookIntroResponse.getEbook() != null) {
                            galleryItem = ebookIntroResponse.getEbook();
                            type = "com.cambkids.pep.GALERY_EBOOK";
                        } else {
                            break;
                        }

                        GalleryInfoDialog dialog = new GalleryInfoDialog(getActivityContext());
                        dialog.bindItem(type, galleryItem);
                        dialog.show();
                    }
                } else {
                    // A failed intro reply shows a toast and opens nothing.
                    showToast("书籍信息获取失败，请重试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onItemClick2(BookGalleryItem galleryItem) {
        // The intro type here depends on a non-empty ebfname, while onItemClick chooses by
        // ebffile.
        String type;
        // 打开介绍页
        if (galleryItem.getEbfname() != null && galleryItem.getEbfname().length() > 0) {
            type = "com.cambkids.pep.GALERY_UNITED_STATES_STORY";
        } else {
            type = "com.cambkids.pep.GALERY_EBOOK";
        }
        GalleryInfoDialog dialog = new GalleryInfoDialog(getActivityContext());
        dialog.bindItem(type, galleryItem);
        dialog.show();
    }

    @Override
    public final void onBitmapLoaded(String url, Bitmap bitmap) {
        // The bitmap is stored in the adapter's cache under the url the downloader reports, and
        // the refresh lets the items pick it up.
        adapter.getImageLoader().put(url, bitmap);
        lastImageUpdateTime = System.currentTimeMillis();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final ItemViewHolder getTitleBar() {
        return DialogButtonFactory.createFinishButton(this, "每周课程");
    }

    @Override
    public final void onItemAction(BookGalleryItem galleryItem) {
        // Requests a single logo only when no download of it is already pending, so repeated
        // callbacks for one item do not queue duplicate downloads.
        if (!imageLoader.isPending(galleryItem.getLogo())) {
            String log = "onBitmapMissing " + galleryItem.getLogo();
            imageLoader.download(galleryItem.getLogo(), this);
        }
    }

    /**
     * Reaching the end of the gallery only redraws it; no further books are requested.
     */
    @Override
    public final void onBottomReached() {
        // Don't load more
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        // The downloader is created before super.onCreate, so it already exists for anything that
        // runs during that call.
        imageLoader = new ImageDownloader();
        super.onCreate(paramBundle);
        // The intent must carry a CourseBook under "course"; without it, the reads below throw
        // NullPointerException.
        course = (CourseBook) getIntent().getSerializableExtra("course");
        adapter = new CourseBookAdapter(getActivityContext());
        adapter.setListener(this);

        galleryView = (Gallery) getView(R.id.mGalleryFlow);
        galleryView.setAdapter(adapter);
        galleryView.setOnItemSelectedListener(this);
        galleryView.setOnItemClickListener(this);

        resizeLayout = (ResizeLayout) getView(R.id.resizeLayout);
        resizeLayout.setListener(this);

        loading = true;
        // The progress and the loading flag cover only this synchronous setup. Both are cleared at
        // the end of onCreate, before any logo arrives.
        showProgress("正在加载列表，请稍候...");
        // The course itself becomes the first gallery item, followed by its children in order; a
        // null child list leaves only the course. Each item copies the same seven fields; a child also its swf.
        List<BookGalleryItem> newItems = new ArrayList<BookGalleryItem>();
        BookGalleryItem pageItem = new BookGalleryItem();
        pageItem.setName(course.getName());
        pageItem.setId(course.getId());
        pageItem.setLogo(course.getLogo());
        pageItem.setSumary(course.getSumary());
        pageItem.setVertical(course.getVertical());
        pageItem.setXmlfile(course.getXmlfile());
        pageItem.setQuizxmlfile(course.getQuizxmlfile());
        newItems.add(pageItem);
        if (course.getChildren() != null) {
            for (int i = 0; i < course.getChildren().size(); i++) {
                CourseBook pageItem1 = course.getChildren().get(i);
                BookGalleryItem pageItem2 = new BookGalleryItem();
                pageItem2.setName(pageItem1.getName());
                pageItem2.setId(pageItem1.getId());
                pageItem2.setLogo(pageItem1.getLogo());
                pageItem2.setSumary(pageItem1.getSumary());
                pageItem2.setVertical(pageItem1.getVertical());
                pageItem2.setXmlfile(pageItem1.getXmlfile());
                pageItem2.setQuizxmlfile(pageItem1.getQuizxmlfile());
                pageItem2.setEbfname(pageItem1.getEbfname());
                pageItem2.setEbffile(pageItem1.getEbffile());
                newItems.add(pageItem2);
            }
        }
        // The course item comes first in the adapter, so position 0 is the course and positions
        // from 1 on are its children.
        adapter.addBooks(newItems);
        adapter.notifyDataSetChanged();
        // Start background jobs
        List<String> logos = new ArrayList<String>();
        for (BookGalleryItem b : newItems) {
            logos.add(b.getLogo());
        }
        imageLoader.downloadAll(logos, this, "http://app.kidsbooks.example/attach_rsc/cover_img/");// 批量加载图片

        dismissLoading();
        loading = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter's image cache on destroy drops the bitmaps it held.
        adapter.getImageLoader().clear();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        BookGalleryItem galleryItem = adapter.getBookAt(pos);
        // Items with a null or empty swf file load book content from XML; items with a swf file
        // open the swf player.
        if (galleryItem.getEbffile() == null || galleryItem.getEbffile().length() == 0) {
            // 加载绘本内容
            loadBookContent(galleryItem);
        } else {
            // 播放swf
            openSwfPlayer(galleryItem);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The selected position is passed to the adapter's setLayoutMode, and the list is redrawn
        // with it.
        adapter.setLayoutMode(paramInt);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = super.onKeyDown(keyCode, event);
        return res;
    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
