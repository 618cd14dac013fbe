/*
 * Supplies rows for a book cover grid from a list of JcBookGalleryItem and sizes each row from a
 * width given at construction. getView reuses rows through JcBookViewHolder tags, sets the book
 * name and loads the cover from a file under AppUtils.imageDir. If that load fails,
 * CoverImageLoadingListener fetches the cover over the network, and LocalCacheSaveListener writes
 * it back through saveBitmap.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdetia.combination.R;
import com.obdetia.combination.response.JcBookGalleryItem;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BitmapCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class JcBookGalleryAdapter extends BaseInflaterAdapter {
	
	private List<JcBookGalleryItem> galleryItems;
	private int selectedIndex;
	private JcBookSelectionListener selectionListener;
	private int clickMode = 0;
	private BitmapCache cache = new BitmapCache();
	private int itemSize;
	private int mailVisibility;

	public JcBookGalleryAdapter(Context context, int width) {
		super(context);
		// Integer math runs left to right: a width of 600 gives 600*3*9 = 16200, then /15 = 1080.
		itemSize = width*3*9/15;
	}
	
	public final List<JcBookGalleryItem> getItems() {
		return galleryItems;
	}
	
	public final void setSelectionListener(JcBookSelectionListener listener) {
		selectionListener = listener;
	}
	
	/**
	 * The first call keeps the caller's list object itself, so later addAll and clearItems change
	 * that same list.
	 */
	public final void addItems(List<JcBookGalleryItem> items) {
		if (galleryItems == null)
			galleryItems = items;
		else
			galleryItems.addAll(items);
	}
	
	public final void clearItems() {
		if (galleryItems != null)
			galleryItems.clear();
	}
	
	public final void setMailVisibility(int v) {
		mailVisibility = v;
	}
	
	public final BitmapCache getCache() {
		return cache;
	}
	
	/**
	 * Writes the bitmap as a full-quality PNG to AppUtils.imageDir plus fileName and replaces any
	 * existing file. Nothing is written when the resolved path falls outside that directory. Any
	 * exception, including one from path resolution, ends the method quietly after closing the
	 * stream if it was opened.
	 */
	public static void saveBitmap(Bitmap bitmap, String fileName) {
		String filePath = AppUtils.imageDir + fileName;
		File file = new File(filePath);
		FileOutputStream out = null;
		try {
			if (!isInsideImageDir(file)) {
				return;
			}
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

	}
	
	private static boolean isInsideImageDir(File file) throws IOException {
		// Appending a dummy name and taking the canonical parent gives the directory that name
		// would sit in; for example, /a/b/ gives /a/b.
		File base = new File(AppUtils.imageDir + "x").getCanonicalFile().getParentFile();
		if (base == null) {
			return false;
		}
		String basePath = base.getPath();
		// The trailing separator stops a sibling such as /a/bc from matching the prefix /a/b.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
	
	@Override
	public final int getCount() {
		return galleryItems == null ? 0 : galleryItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return galleryItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		JcBookViewHolder holder;
		// A new row inflates the layout once and caches its child views in the tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflateLayout(R.layout.jcbook_gallery_item);
			holder = new JcBookViewHolder(this);
			holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.parentLayout);
			holder.mailLayout = (RelativeLayout) convertView.findViewById(R.id.mailLayout);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.readedButton = (ImageButton) convertView.findViewById(R.id.readed);
			holder.bookName = (TextView) convertView.findViewById(R.id.bookName);
			convertView.setTag(holder);
		} else {
			holder = (JcBookViewHolder) convertView.getTag();
		}
		final JcBookGalleryItem item = galleryItems.get(position);
		// With itemSize 1080 these give 864 by 1200 for parentLayout (itemSize/9 is truncated
		// before *10) and 702 by 1080 for both the icon and mailLayout.
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(itemSize*480/600, itemSize/9*10);
		RelativeLayout.LayoutParams prLp = new RelativeLayout.LayoutParams(itemSize*(480-90)/600, itemSize*9/9);
		RelativeLayout.LayoutParams mailLp = new RelativeLayout.LayoutParams(itemSize*(480-90)/600, itemSize*9/9);
		mailLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		holder.mailLayout.setLayoutParams(mailLp);
		holder.icon.setLayoutParams(prLp);
		holder.parentLayout.setLayoutParams(iconLp);
		// Concatenating with an empty string turns any name into a String; a null name shows as
		// the text null.
		holder.bookName.setText(item.getName()+"");
		
		holder.readedButton.setVisibility(View.GONE);
		
		// Try the locally saved cover first; on failure the listener falls back to the server copy
		if (!AppUtils.isBlankOrNull(item.getLogo())) {
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.showImageOnLoading(R.drawable.empty)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(
					"file://" + AppUtils.imageDir + item.getLogo(),
					holder.icon, defaultOptions, new CoverImageLoadingListener(
							this, item, holder, defaultOptions));
		} else {
			// Cancelling keeps a load started for the recycled view's previous item from filling
			// this icon afterwards.
			ImageLoader.getInstance().cancelDisplayTask(holder.icon);
			holder.icon.setImageResource(R.drawable.empty);
		}

		return convertView;
	}	
}
