/*
 * Tag object kept on a gallery row's view. It holds both orientation subtrees and their view sets,
 * so a reused row is rebound without new lookups.
 */
package com.obdetia.combination.adapter;

import android.view.View;

final class GalleryViewHolder3 {
    final KetangGalleryAdapter2 adapter;
	GalleryViewHolder3(KetangGalleryAdapter2 adapter) {
		super();
        this.adapter = adapter;
		
		// Both parts are created here, so getView can fill either one without null checks.
		horizontalHolder = new HorizontalViewHolderPart(this);
		verticalHolder = new VerticalViewHolderPart(this);
	}
	
	View horizontalView;
	View verticalView;
	HorizontalViewHolderPart horizontalHolder;
	VerticalViewHolderPart verticalHolder;
}
