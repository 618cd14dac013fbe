package com.obdetia.combination.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.response.CCSubItem;

import java.util.List;

/**
 * 换装服饰列表适配器
 */
public final class ClothesAdapter extends BaseInflaterAdapter {
    /**
     * Null until the first addItems, which keeps the caller's list; later adds and clearItems
     * change that same list.
     */
    private List<CCSubItem> items;

    public final List<CCSubItem> getItems() {
        return items;
    }

    /**
     * 服饰选择监听器
     */
    OnClothesSelectListener listener;

    public final void setListener(OnClothesSelectListener itemselectlistener) {
        listener = itemselectlistener;
    }

    private int selectedIndex = 0;

    public final void addItems(List<CCSubItem> newItems) {
        if (items == null) {
            items = newItems;
        } else {
            // Appends into the first list passed in, so that list must support addAll.
            items.addAll(newItems);
        }
    }

    public final CCSubItem getItemAt(int position) {
        // Throws NullPointerException before any items are added, and IndexOutOfBoundsException
        // for a position outside the list.
        return items.get(position);
    }

    private int baseWidth;
    private int lastPosition = -1;

    public ClothesAdapter(Context context, int i) {
        super(context);
        // Width basis for each cell; getView derives the square cell size from it.
        baseWidth = i;
    }

    public final void clearItems() {
        if (items != null) items.clear();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int i) {
        CCSubItem ccsubitem = getItemAt(i);
        return ccsubitem;
    }

    @Override
    public final long getItemId(int i) {
        long l = (long) i;
        return l;
    }

    @Override
    public final View getView(final int i, View view, ViewGroup viewgroup) {
        ChangeClothesViewHolder viewholder;

        if (view == null) {
            view = inflateLayout(R.layout.changeclothes_gv_item);
            viewholder = new ChangeClothesViewHolder(this);
            viewholder.parentLayout = (RelativeLayout) view.findViewById(R.id.parentLayout);
            viewholder.icon = (ImageView) view.findViewById(R.id.icon);
            viewholder.numText = (TextView) view.findViewById(R.id.numTv);
            viewholder.purchaseImage = (ImageView) view.findViewById(R.id.purImg);
            view.setTag(viewholder);
        } else {
            viewholder = (ChangeClothesViewHolder) view.getTag();
        }
        CCSubItem ccsubitem = items.get(i);

        // Square cell at 175/228 of baseWidth; e.g. 228 gives 175 px, 300 gives 52500/228 = 230
        // after truncation.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams((baseWidth * 175) / 228, (baseWidth * 175) / 228);

        viewholder.parentLayout.setLayoutParams(layoutparams);
        // A new listener on every bind, so a recycled view reports its current row and item.
        viewholder.parentLayout.setOnClickListener(new ChangeClothesClickListener(this, ccsubitem, viewholder, i));

        // Converted to a string, because setText with an int is read as a resource id.
        viewholder.numText.setText((new StringBuilder(String.valueOf(ccsubitem.getNum()))).toString());
        viewholder.icon.setImageResource(ccsubitem.getDrawableId());

        if (ccsubitem.isPurchase()) {
            viewholder.purchaseImage.setVisibility(View.GONE);
        } else {
            viewholder.purchaseImage.setVisibility(View.GONE);
        }

        return view;
    }
}
