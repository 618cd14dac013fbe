/*
 * Binds course books into list rows that each contain two alternative layouts and shows only the
 * one picked by the book's vertical flag. Books accumulate through addBooks. getView reuses
 * recycled rows through a holder kept in the view tag and takes the cover from a shared
 * BitmapCache. On a cache miss it shows a placeholder and passes the book to the optional
 * GalleryItemCallback's onItemAction. On the left layout, info taps go to the same callback
 * through BookInfoClickListener.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdetia.combination.R;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.ui.InterceptTouchView;
import com.obdetia.combination.util.BitmapCache;

import java.util.List;

/**
 * 课程书籍展示适配器
 */
public final class CourseBookAdapter extends BaseInflaterAdapter {
    /**
     * Null until the first addBooks call; getCount treats that as empty.
     */
    private List<BookGalleryItem> books;

    private int layoutMode;

    public final BitmapCache getImageLoader() {
        return imageLoader;
    }

    /**
     * One cache serves every row and is exposed through getImageLoader.
     */
    private BitmapCache imageLoader = new BitmapCache();

    /**
     * 书籍列表项操作回调
     */
    GalleryItemCallback listener;

    public final void setListener(GalleryItemCallback itemcallback) {
        listener = itemcallback;
    }

    /**
     * The first list is kept as the backing store rather than copied, and later batches are
     * appended to that same object; e.g. adding 3 books and then 2 leaves the first list holding
     * 5, and getCount returns 5.
     */
    public final void addBooks(List<BookGalleryItem> newList) {
        if (books == null) {
            books = newList;
        } else {
            books.addAll(newList);
        }
    }

    public final void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    public final BookGalleryItem getBookAt(int position) {
        return books.get(position);
    }

    public CourseBookAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public final Object getItem(int position) {
        return getBookAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the row ID.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder2 itemViewHolder;

        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            convertView = inflateLayout(R.layout.course_book_list_item);
            itemViewHolder = new ItemViewHolder2(this);
            itemViewHolder.leftContainer = convertView.findViewById(R.id.horizontalLayout);
            itemViewHolder.rightContainer = convertView.findViewById(R.id.verticalLayout);

            // Both containers use the same child IDs, so each lookup is scoped to its own
            // container to get that side's views.
            itemViewHolder.leftSide.parentLayout = (RelativeLayout) itemViewHolder.leftContainer.findViewById(R.id.parentLayout);
            itemViewHolder.leftSide.mailLayout = (RelativeLayout) itemViewHolder.leftContainer.findViewById(R.id.mailLayout);
            itemViewHolder.leftSide.secondaryIcon = (ImageView) itemViewHolder.leftContainer.findViewById(R.id.icon);
            itemViewHolder.leftSide.infoButton = (ImageButton) itemViewHolder.leftContainer.findViewById(R.id.info);
            itemViewHolder.leftSide.readedButton = (ImageButton) itemViewHolder.leftContainer.findViewById(R.id.readed);
            itemViewHolder.leftSide.shadowView = (InterceptTouchView) itemViewHolder.leftContainer.findViewById(R.id.shadow);

            itemViewHolder.rightSide.parentLayout = (RelativeLayout) itemViewHolder.rightContainer.findViewById(R.id.parentLayout);
            itemViewHolder.rightSide.mailLayout = (RelativeLayout) itemViewHolder.rightContainer.findViewById(R.id.mailLayout);
            itemViewHolder.rightSide.secondaryIcon = (ImageView) itemViewHolder.rightContainer.findViewById(R.id.icon);
            itemViewHolder.rightSide.infoButton = (ImageButton) itemViewHolder.rightContainer.findViewById(R.id.info);
            itemViewHolder.rightSide.readedButton = (ImageButton) itemViewHolder.rightContainer.findViewById(R.id.readed);
            itemViewHolder.rightSide.shadowView = (InterceptTouchView) itemViewHolder.rightContainer.findViewById(R.id.shadow);

            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder2) convertView.getTag();
        }

        BookGalleryItem book = books.get(position);
        // A vertical value of 0 selects the left (horizontalLayout) container, and any other value
        // selects the right one. Both visibilities are set on every bind because a recycled row
        // may have shown the other side.
        if (book.getVertical() == 0) {
            itemViewHolder.leftContainer.setVisibility(View.VISIBLE);
            itemViewHolder.rightContainer.setVisibility(View.GONE);

            // The cache is keyed by the logo string. On a miss the placeholder is set first, which
            // also replaces a bitmap left by a recycled row, and then the book goes to
            // onItemAction if a callback is set.
            Bitmap bitmap = imageLoader.get(book.getLogo());
            if (bitmap == null) {
                itemViewHolder.leftSide.secondaryIcon.setImageResource(R.drawable.empty);
                if (listener != null) listener.onItemAction(book);
            } else {
                itemViewHolder.leftSide.secondaryIcon.setImageBitmap(bitmap);
            }

            // A new listener is attached on each bind, so the tap refers to this position's book,
            // not the one the recycled row showed before.
            itemViewHolder.leftSide.infoButton.setOnClickListener(new BookInfoClickListener(this, book));

            // Set on every bind, so a recycled row shows the mark only for the current
            // book.
            if (book.getReaded() == 1) {
                itemViewHolder.leftSide.readedButton.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.leftSide.readedButton.setVisibility(View.GONE);
            }

        } else {
            itemViewHolder.leftContainer.setVisibility(View.GONE);
            itemViewHolder.rightContainer.setVisibility(View.VISIBLE);

            // Same cache lookup and placeholder rule as the left layout, applied to the right
            // layout's icon.
            Bitmap bitmap = imageLoader.get(book.getLogo());
            if (bitmap == null) {
                itemViewHolder.rightSide.secondaryIcon.setImageResource(R.drawable.empty);
                if (listener != null) listener.onItemAction(book);
            } else {
                itemViewHolder.rightSide.secondaryIcon.setImageBitmap(bitmap);
            }

            // The right layout's info button uses ItemClickListener2 rather than the
            // BookInfoClickListener used on the left.
            itemViewHolder.rightSide.infoButton.setOnClickListener(new ItemClickListener2(this, book));

            if (book.getReaded() == 1) {
                // Set on every bind, so a recycled row shows the mark only for the current
                // book.
                itemViewHolder.rightSide.readedButton.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.rightSide.readedButton.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
