/*
 * Shows a book's details in a dialog and loads its cover through ImageDownloader, receiving the
 * result as the BitmapCallback. bindItem fills the text views and requests the logo.
 * onBitmapLoaded displays the bitmap only while the dialog is showing and otherwise recycles it.
 * On dismiss the cover is cleared from the image view and recycled, so a bound dialog must already
 * be showing when its bitmap arrives for the cover to appear.
 */
package com.obdetia.combination.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.util.BitmapCallback;
import com.obdetia.combination.util.ImageDownloader;

public final class GalleryInfoDialog extends Dialog implements
		DialogInterface.OnDismissListener, View.OnClickListener,
		BitmapCallback {

	TextView titleView;
	ImageView iconView;
	TextView subjectView;
	TextView levelView;
	TextView forageView;
	TextView eslptView;
	TextView briefView;

	ImageView closeView;

	Bitmap coverBitmap;

	ImageDownloader imageLoader;

	public GalleryInfoDialog(Context context) {
		super(context, R.style.customDialog);
		View dailogView = LayoutInflater.from(getContext()).inflate(
				R.layout.gallery_info, null);
		titleView = (TextView) dailogView.findViewById(R.id.title);
		iconView = (ImageView) dailogView.findViewById(R.id.icon);
		subjectView = (TextView) dailogView.findViewById(R.id.subject);
		levelView = (TextView) dailogView.findViewById(R.id.a_z);
		forageView = (TextView) dailogView.findViewById(R.id.old);
		eslptView = (TextView) dailogView.findViewById(R.id.eslpt);
		briefView = (TextView) dailogView.findViewById(R.id.brief);

		closeView = (ImageView) dailogView.findViewById(R.id.close);
		closeView.setOnClickListener(this);
		setOnDismissListener(this);
		setContentView(dailogView);

		imageLoader = new ImageDownloader();
	}
 
	@Override
	public final void onBitmapLoaded(String url, Bitmap bitmap) {
		// A bitmap that arrives after dismissal, or before show, is recycled at once instead of
		// being kept.
		if (isShowing()) {

			coverBitmap = bitmap;
			iconView.setImageBitmap(coverBitmap);

		} else {
			bitmap.recycle();
		}
	}

	public final void bindItem(String panelType, BookGalleryItem item) {

		if (item != null) {

			// The title source depends on the panel type; any other type leaves the title
			// unchanged.
			if ("com.cambkids.pep.GALERY_EBOOK".equals(panelType)) {
				titleView.setText(item.getName());
			} else if ("com.cambkids.pep.GALERY_UNITED_STATES_STORY"
					.equals(panelType)) {
				titleView.setText(item.getEbfname());
			}

			imageLoader.download(item.getLogo(), this);

			subjectView.setText(item.getSubject());

			// The level is uppercased with a leading space; when it is null or empty, it is
			// skipped and the layout's text stays.
			if (item.getLevel() != null && !item.getLevel().equals("")) {
				levelView.setText(" " + item.getLevel().toUpperCase());
			}

			String old = item.getForage();
			String newOld = null;
			if (item.getForage() != null && !item.getForage().equals("")) {
				// Split drops trailing empty entries, so only a string of commas gives length 0.
				// For example, "3,4,5,6" shows the second and last entries, 4 and 6, joined by 至,
				// while "3,6" or "6" shows the last entry followed by 以上.
				String[] strOlds = old.split(",");
				if (strOlds.length >= 3) {
					newOld = strOlds[1] + "至" + strOlds[strOlds.length - 1];
				} else if (strOlds.length == 0) {
					newOld = "无设定";
				} else {
					newOld = strOlds[strOlds.length - 1] + "以上";
				}
				forageView.setText(newOld);
			}

			if (item.getEslpt() != null && !item.getEslpt().equals("")) {
				eslptView.setText(item.getEslpt());
			}
			
			briefView.setText(item.getSumary());
		}
	}

	public final void onClick(View v) {
		if (v == closeView) {
			dismiss();
		}
	}

	public final void onDismiss(DialogInterface dialog) {
		// The image view is cleared before recycling, so the view no longer holds the bitmap being
		// recycled.
		iconView.setImageBitmap(null);
		if (coverBitmap != null) {
			coverBitmap.recycle();
		}
	}
}
