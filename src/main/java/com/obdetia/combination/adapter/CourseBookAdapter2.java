/*
 * Binds a list of CourseBook entries to rows that each contain both a horizontal and a vertical
 * layout, showing one per book according to getVertical. The list is filled through addBooks or
 * replaced through setCourses, and getCount, getItem and getView read it by position. getView
 * builds an ItemViewHolder3 once per inflated row and keeps it as the view tag. On every bind it
 * sets sizes from itemSize, the cover from the shared BitmapCache, the read and lock indicators, a
 * week number image and four stars parsed from the read status. Taps go through small click
 * classes that capture the book and position at bind time and look up the listener only when
 * tapped, so setListener may be called before or after rows are bound.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.response.CourseBook;
import com.obdetia.combination.ui.InterceptTouchView;
import com.obdetia.combination.util.BitmapCache;

import java.util.List;

public final class CourseBookAdapter2 extends BaseInflaterAdapter {
    /**
     * Cover cache created once per adapter; getView only calls get on it, and getImageLoader hands
     * this same instance to callers.
     */
    private BitmapCache imageLoader;
    /**
     * Starts true in the constructor; disableLock is the only way to change it and nothing sets it
     * back, so once cleared the unlocked branch is chosen for the rest of the adapter's life.
     */
    private boolean lockEnabled;
    /**
     * Derived in the constructor from its argument; getView uses it as the long side of the cover
     * frame and derives the short side from it.
     */
    private int itemSize;
    /**
     * Package-private so the click classes in this package can read it at tap time; null is
     * allowed and every use checks for it.
     */
    BookListListener listener;
    private int position;
    /**
     * Null until addBooks or setCourses runs; getCount treats null as empty, while getBook and
     * getView assume it is set.
     */
    private List<CourseBook> books;

     /**
      * Affects only rows bound after the call; rows already on screen keep their lock state until
      * getView binds them again.
      */
     public final void disableLock() {
         this.lockEnabled = false;
       }

     /**
      * Takes effect for rows already bound too, because the click classes read owner.listener when
      * tapped instead of storing it.
      */
     public final void setListener(BookListListener listener) {
         this.listener = listener;
     }

    /**
     * The first call adopts the given list object itself rather than copying it, so later calls
     * append into that same object and the caller's list grows with it. Passing null once a list
     * is set makes addAll throw NullPointerException.
     */
    public final void addBooks(List<CourseBook> books) {
        if (this.books == null) {
            this.books = books;
        } else {
            this.books.addAll(books);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in getCount and
     * getView.
     */
    public final List<CourseBook> getBooks() {
        return this.books;
    }

    /**
     * Replaces the list, as when another level's courses are loaded.
     */
    public final void setCourses(List<CourseBook> books) {
        // Unlike addBooks, this drops the old reference instead of appending; passing null makes
        // getCount return zero.
        this.books = books;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

     /**
      * Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1, and
      * NullPointerException if no list has been set.
      */
     public final CourseBook getBook(int position) {
         return this.books.get(position);
    }

    public final BitmapCache getImageLoader() {
        return this.imageLoader;
    }

    /**
     * A null list counts as empty so the view can ask for a count before any data arrives.
     */
    public final int getCount() {
        return this.books == null ? 0 : this.books.size();
    }

    /**
     * Delegates to getBook, so the same range and null rules apply.
     */
    public final Object getItem(int position) {
        return getBook(position);
    }

    /**
     * The position itself is the id, so ids name places in the list rather than books, and they
     * refer to different books after setCourses replaces the list.
     */
    public final long getItemId(int position) {
        return position;
    }

    public CourseBookAdapter2(Context context, int itemSize) {
        super(context);
        // Rows bind in locked mode until disableLock is called.
        this.lockEnabled = true;
        this.imageLoader = new BitmapCache();
        // Integer math runs left to right and gives about 1.8 times the argument with the fraction
        // dropped: 300 gives 300*3=900, 900*9=8100, 8100/15=540, and 301 gives 8127/15=541.
        this.itemSize=itemSize*3*9/15;
    }

    /**
     * Binds one row: reuses the holder from a recycled view or builds one, then sets the widgets
     * of whichever orientation the book uses. Most visibilities are set on both branches of their
     * check because a recycled row still carries the last book's state.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder3 holder;

        // A null convertView means no row is free for reuse, so the layout is inflated and all
        // child views are looked up once here rather than on every bind.
        if (convertView == null) {
            convertView = inflateLayout(R.layout.course_list_item);
            holder = new ItemViewHolder3();
            // Enables setStatusText for this row; a new holder starts with it false.
            holder.showText = true;
            // The row layout holds both orientations; each holder's lookups below are scoped to
            // its own subtree, so the same ids resolve to different views.
            holder.horizontalView = convertView.findViewById(R.id.horizontalLayout);
            holder.verticalView = convertView.findViewById(R.id.verticalLayout);
            holder.horizontalHolder.parentLayout = (RelativeLayout) holder.horizontalView.findViewById(R.id.parentLayout);
            holder.horizontalHolder.mailLayout = (RelativeLayout) holder.horizontalView.findViewById(R.id.mailLayout);
            holder.horizontalHolder.icon = (ImageView) holder.horizontalView.findViewById(R.id.icon);
            holder.horizontalHolder.infoButton = (ImageButton) holder.horizontalView.findViewById(R.id.info);
            holder.horizontalHolder.numberIcon = (ImageView) holder.horizontalView.findViewById(R.id.number);
            holder.horizontalHolder.lockIcon = (ImageView) holder.horizontalView.findViewById(R.id.ifLockImg);
            holder.horizontalHolder.readedButton = (ImageButton) holder.horizontalView.findViewById(R.id.readed);
            holder.horizontalHolder.shadowView = (InterceptTouchView) holder.horizontalView.findViewById(R.id.shadow);
            holder.horizontalHolder.flashCardStar = (ImageView) holder.horizontalView.findViewById(R.id.flashCardStar);
            holder.horizontalHolder.storyStar = (ImageView) holder.horizontalView.findViewById(R.id.storyStar);
            holder.horizontalHolder.questionStar = (ImageView) holder.horizontalView.findViewById(R.id.questionStar);
            holder.horizontalHolder.songStar = (ImageView) holder.horizontalView.findViewById(R.id.songStar);
            holder.horizontalHolder.downloadFlag = (ImageView) holder.horizontalView.findViewById(R.id.ifDownloadImg);
            holder.horizontalHolder.progressText = (TextView) holder.horizontalView.findViewById(R.id.progressTv);


            // Same ids as the horizontal lookups, now found under the vertical subtree.
            holder.verticalHolder.parentLayout = (RelativeLayout) holder.verticalView.findViewById(R.id.parentLayout);
            holder.verticalHolder.mailLayout = (RelativeLayout) holder.verticalView.findViewById(R.id.mailLayout);
            holder.verticalHolder.icon = (ImageView) holder.verticalView.findViewById(R.id.icon);
            holder.verticalHolder.infoButton = (ImageButton) holder.verticalView.findViewById(R.id.info);
            holder.verticalHolder.numberIcon = (ImageView) holder.verticalView.findViewById(R.id.number);
            holder.verticalHolder.lockIcon = (ImageView) holder.verticalView.findViewById(R.id.ifLockImg);
            holder.verticalHolder.readedButton = (ImageButton) holder.verticalView.findViewById(R.id.readed);
            holder.verticalHolder.shadowView = (InterceptTouchView) holder.verticalView.findViewById(R.id.shadow);
            holder.verticalHolder.flashCardStar = (ImageView) holder.verticalView.findViewById(R.id.flashCardStar);
            holder.verticalHolder.storyStar = (ImageView) holder.verticalView.findViewById(R.id.storyStar);
            holder.verticalHolder.questionStar = (ImageView) holder.verticalView.findViewById(R.id.questionStar);
            holder.verticalHolder.songStar = (ImageView) holder.verticalView.findViewById(R.id.songStar);
            holder.verticalHolder.downloadFlag = (ImageView) holder.verticalView.findViewById(R.id.ifDownloadImg);
            holder.verticalHolder.progressText = (TextView) holder.verticalView.findViewById(R.id.progressTv);
            // Storing the holder as the tag is what lets the else branch skip every lookup on
            // reuse.
            convertView.setTag(holder);
        } else {
            // Assumes each recycled view came from this method with an ItemViewHolder3 tag; any
            // other tag fails the cast.
            holder = (ItemViewHolder3) convertView.getTag();
        }

        // Reads the list directly, so as with getBook the list must be set and the position in
        // range.
        CourseBook book = this.books.get(position);

        // A value of 0 selects the horizontal layout; every other value, not only 1, takes the
        // vertical branch.
        if(book.getVertical()==0) //horizontal
        {
            // The frame is itemSize+8 wide and itemSize*390/600+8 tall: with itemSize 540 that is
            // 548 wide and 540*390=210600, /600=351, +8=359 tall. The vertical branch swaps the
            // two sides.
            RelativeLayout.LayoutParams rellayout= new RelativeLayout.LayoutParams(itemSize+8,itemSize*390/600+8);
            holder.horizontalHolder.mailLayout.setLayoutParams(rellayout);

           // Only one subtree may show, so the other is set GONE, which also gives up its layout
           // space.
           holder.horizontalView.setVisibility(View.VISIBLE);
           holder.verticalView.setVisibility(View.GONE);
            // The progress text is filled from the status map only when the book carries one;
            // otherwise this step leaves it as it was.
            if (book.getDownloadItem() != null) {
                holder.horizontalHolder.setStatusText(book.getDownloadItem());
            }
            // Keyed by the book's logo value; a miss yields null and is handled below.
            Bitmap bitmap = this.imageLoader.get(book.getLogo());

            // On a miss the placeholder is shown and the host is told, so it can supply the image.
            // Because getView runs on each bind, the callback can fire several times for the same
            // book until the cache holds its bitmap.
            if (bitmap == null) {
                holder.horizontalHolder.icon.setImageResource(R.drawable.empty);
                if (this.listener != null) {
                    this.listener.onLogoMissing(book);
                }
            } else {
                holder.horizontalHolder.icon.setImageBitmap(bitmap);
            }
            // Only the exact value 1 counts as read; any other value hides the button.
            if (book.getReaded() == 1) {
                holder.horizontalHolder.readedButton.setVisibility(View.VISIBLE);
            } else {
                holder.horizontalHolder.readedButton.setVisibility(View.GONE);
            }
            // Locked mode: only the first row gets an open or download action on its flag, while
            // other rows show the lock icon, whose tap reports the position through onLockClick.
            if (this.lockEnabled) {

                // At position 0 a book whose downloaded value is 1 opens on tap; any other value
                // makes the tap ask the host to download it, along with its position.
                if(position==0)
                {
                    if (book.getDownloaded() == 1) {
                        holder.horizontalHolder.downloadFlag.setVisibility(View.GONE);
                        holder.horizontalHolder.downloadFlag.setImageResource(R.drawable.flag_downloaded);
                        holder.horizontalHolder.downloadFlag.setOnClickListener(new HorizontalFirstDownloadedClick(this, book, position));
                    } else {
                        holder.horizontalHolder.downloadFlag.setVisibility(View.GONE);
                        holder.horizontalHolder.downloadFlag.setImageResource(R.drawable.flag_undownload);
                        holder.horizontalHolder.downloadFlag.setOnClickListener(new HorizontalFirstUndownloadedClick(this, book, position));
                    }
                }

                // The lock listener is attached for every row, but at position 0 the icon is set
                // GONE below, so only rows from position 1 on can receive the tap.
                holder.horizontalHolder.lockIcon.setImageResource(R.drawable.book_lock);
                holder.horizontalHolder.lockIcon.setOnClickListener(new HorizontalLockClick(this, book, position));
                if(position==0)
                {
                    holder.horizontalHolder.lockIcon.setVisibility(View.GONE);
                    holder.horizontalHolder.downloadFlag.setVisibility(View.GONE);
                }
                else
                {
                    holder.horizontalHolder.lockIcon.setVisibility(View.VISIBLE);
                    holder.horizontalHolder.downloadFlag.setVisibility(View.GONE);
                }
            } else {
                // Unlocked mode: the free image is set but the icon stays hidden, and the flag of
                // every row, not just the first, gets an action, opening a book whose downloaded
                // value is 1 and otherwise requesting its download.
                holder.horizontalHolder.lockIcon.setImageResource(R.drawable.book_free);
                if(position==0)
                    holder.horizontalHolder.lockIcon.setVisibility(View.GONE);
               else
                 holder.horizontalHolder.lockIcon.setVisibility(View.GONE);
                if (book.getDownloaded() == 1) {
                    holder.horizontalHolder.downloadFlag.setVisibility(View.GONE);
                    holder.horizontalHolder.downloadFlag.setImageResource(R.drawable.flag_downloaded);
                    holder.horizontalHolder.downloadFlag.setOnClickListener(new HorizontalDownloadedClick(this, book, position));
                } else {
                    holder.horizontalHolder.downloadFlag.setVisibility(View.GONE);
                    holder.horizontalHolder.downloadFlag.setImageResource(R.drawable.flag_undownload);
                    holder.horizontalHolder.downloadFlag.setOnClickListener(new HorizontalUndownloadedClick(this, book, position));
                }
            }
            holder.horizontalHolder.progressText.setVisibility(View.GONE);
            holder.horizontalHolder.progressText.setText("下载");
            // Maps positions 0 to 19 onto week_1 to week_20; for position 20 or above no case
            // matches and a recycled row keeps its previous number image.
            switch (position) {
                case 0:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_1);
                    break;
                case 1:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_2);
                    break;
                case 2:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_3);
                    break;
                case 3:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_4);
                    break;
                case 4:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_5);
                    break;
                case 5:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_6);
                    break;
                case 6:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_7);
                    break;
                case 7:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_8);
                    break;
                case 8:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_9);
                    break;
                case 9:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_10);
                    break;
                case 10:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_11);
                    break;
                case 11:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_12);
                    break;
                case 12:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_13);
                    break;
                case 13:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_14);
                    break;
                case 14:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_15);
                    break;
                case 15:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_16);
                    break;
                case 16:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_17);
                    break;
                case 17:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_18);
                    break;
                case 18:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_19);
                    break;
                case 19:
                    holder.horizontalHolder.numberIcon.setImageResource(R.drawable.week_20);
                    break;

            }


            // The read status must be comma separated with at least four fields, read in order as
            // flash card, story, question and song; "1,0,1,0" shows the flash card and question
            // stars only. split drops trailing empty fields, so "1,1,," yields two entries and
            // staus[2] throws ArrayIndexOutOfBoundsException, and a null status throws
            // NullPointerException.
            String[] staus = book.getReadStatus().split(",");

            // Only the exact string "1" shows a star; INVISIBLE rather than GONE keeps a hidden
            // star's space in the layout.
            if (staus[0].equals("1")) {
                holder.horizontalHolder.flashCardStar.setVisibility(View.VISIBLE);
            } else {
                holder.horizontalHolder.flashCardStar.setVisibility(View.INVISIBLE);
            }

            if (staus[1].equals("1")) {
                holder.horizontalHolder.storyStar.setVisibility(View.VISIBLE);
            } else {
                holder.horizontalHolder.storyStar.setVisibility(View.INVISIBLE);
            }
            if (staus[2].equals("1")) {
                holder.horizontalHolder.questionStar.setVisibility(View.VISIBLE);
            } else {
                holder.horizontalHolder.questionStar.setVisibility(View.INVISIBLE);
            }
            if (staus[3].equals("1")) {
                holder.horizontalHolder.songStar.setVisibility(View.VISIBLE);
            } else {
                holder.horizontalHolder.songStar.setVisibility(View.INVISIBLE);
            }



        }
        else //vertical
        {

            // The vertical frame is the horizontal one turned: with itemSize 540 it is 359 wide
            // and 548 tall.
            RelativeLayout.LayoutParams rellayout= new RelativeLayout.LayoutParams(itemSize*390/600+8,itemSize+8);
            holder.verticalHolder.mailLayout.setLayoutParams(rellayout);

            // Mirror of the horizontal branch: the horizontal subtree is hidden so only this one
            // shows.
            holder.horizontalView.setVisibility(View.GONE);
            holder.verticalView.setVisibility(View.VISIBLE);
            // From here on the steps match the horizontal branch, applied to verticalHolder and
            // its views.
            if (book.getDownloadItem() != null) {
                holder.verticalHolder.setStatusText(book.getDownloadItem());
            }
            Bitmap bitmap = this.imageLoader.get(book.getLogo());

            if (bitmap == null) {
                holder.verticalHolder.icon.setImageResource(R.drawable.empty);
                if (this.listener != null) {
                    this.listener.onLogoMissing(book);
                }
            } else {
                holder.verticalHolder.icon.setImageBitmap(bitmap);
            }

            if (book.getReaded() == 1) {
                holder.verticalHolder.readedButton.setVisibility(View.VISIBLE);

            } else {
                holder.verticalHolder.readedButton.setVisibility(View.GONE);

            }

            // Locked mode for vertical rows, with the same position 0 rule but the vertical click
            // classes.
            if (this.lockEnabled) {
                if(position==0)
                {
                    if (book.getDownloaded() == 1) {
                        holder.verticalHolder.downloadFlag.setVisibility(View.GONE);
                        holder.verticalHolder.downloadFlag.setImageResource(R.drawable.flag_downloaded);
                        holder.verticalHolder.downloadFlag.setOnClickListener(new VerticalFirstDownloadedClick(this, book, position));
                    } else {
                        holder.verticalHolder.downloadFlag.setVisibility(View.GONE);
                        holder.verticalHolder.downloadFlag.setImageResource(R.drawable.flag_undownload);
                        holder.verticalHolder.downloadFlag.setOnClickListener(new VerticalFirstUndownloadedClick(this, book, position));
                    }
                }

                holder.verticalHolder.lockIcon.setImageResource(R.drawable.book_lock);
                holder.verticalHolder.lockIcon.setOnClickListener(new VerticalLockClick(this, book, position));
                if(position==0)
                {
                    holder.verticalHolder.lockIcon.setVisibility(View.GONE);
                    holder.verticalHolder.downloadFlag.setVisibility(View.GONE);
                }
                else
                {
                    holder.verticalHolder.lockIcon.setVisibility(View.VISIBLE);
                    holder.verticalHolder.downloadFlag.setVisibility(View.GONE);
                }
            } else {
                // Unlocked mode, matching the horizontal branch: the lock icon hidden and every
                // row's flag given an open or download action.
                holder.verticalHolder.lockIcon.setImageResource(R.drawable.book_free);
                if(position==0)
                    holder.verticalHolder.lockIcon.setVisibility(View.GONE);
                else
                    holder.verticalHolder.lockIcon.setVisibility(View.GONE);
                if (book.getDownloaded() == 1) {
                    holder.verticalHolder.downloadFlag.setVisibility(View.GONE);
                    holder.verticalHolder.downloadFlag.setImageResource(R.drawable.flag_downloaded);
                    holder.verticalHolder.downloadFlag.setOnClickListener(new VerticalDownloadedClick(this, book, position));
                } else {
                    holder.verticalHolder.downloadFlag.setVisibility(View.GONE);
                    holder.verticalHolder.downloadFlag.setImageResource(R.drawable.flag_undownload);
                    holder.verticalHolder.downloadFlag.setOnClickListener(new VerticalUndownloadedClick(this, book, position));
                }
            }

            holder.verticalHolder.progressText.setVisibility(View.GONE);
            holder.verticalHolder.progressText.setText("下载");



            // Same position to week image mapping as the horizontal branch, including no change
            // for position 20 or above.
            switch (position) {
                case 0:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_1);
                    break;
                case 1:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_2);
                    break;
                case 2:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_3);
                    break;
                case 3:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_4);
                    break;
                case 4:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_5);
                    break;
                case 5:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_6);
                    break;
                case 6:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_7);
                    break;
                case 7:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_8);
                    break;
                case 8:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_9);
                    break;
                case 9:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_10);
                    break;
                case 10:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_11);
                    break;
                case 11:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_12);
                    break;
                case 12:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_13);
                    break;
                case 13:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_14);
                    break;
                case 14:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_15);
                    break;
                case 15:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_16);
                    break;
                case 16:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_17);
                    break;
                case 17:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_18);
                    break;
                case 18:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_19);
                    break;
                case 19:
                    holder.verticalHolder.numberIcon.setImageResource(R.drawable.week_20);
                    break;

            }


            // Same four-field rule as the horizontal branch; fewer fields make the indexing below
            // throw.
            String[] staus = book.getReadStatus().split(",");

            if (staus[0].equals("1")) {
                holder.verticalHolder.flashCardStar.setVisibility(View.VISIBLE);
            } else {
                holder.verticalHolder.flashCardStar.setVisibility(View.INVISIBLE);
            }

            if (staus[1].equals("1")) {
                holder.verticalHolder.storyStar.setVisibility(View.VISIBLE);
            } else {
                holder.verticalHolder.storyStar.setVisibility(View.INVISIBLE);
            }
            if (staus[2].equals("1")) {
                holder.verticalHolder.questionStar.setVisibility(View.VISIBLE);
            } else {
                holder.verticalHolder.questionStar.setVisibility(View.INVISIBLE);
            }
            if (staus[3].equals("1")) {
                holder.verticalHolder.songStar.setVisibility(View.VISIBLE);
            } else {
                holder.verticalHolder.songStar.setVisibility(View.INVISIBLE);
            }

        }


        // Returns the row, fresh or recycled, now bound to this position's book.
        return convertView;
    }
}
