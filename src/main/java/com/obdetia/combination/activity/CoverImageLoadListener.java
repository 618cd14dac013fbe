package com.obdetia.combination.activity;

import android.graphics.Bitmap;

import com.c.a.b.a.d;
import com.obdetia.combination.ui.EbookPageView;

final class CoverImageLoadListener implements d {
    final EbookImageLoadListener owner;
    private final String cacheKey;
    private final int pageIndex;

    CoverImageLoadListener(EbookImageLoadListener ebookImageLoadListener, String _cacheKey, int _pageIndex) {
        owner = ebookImageLoadListener;
        this.cacheKey = _cacheKey;
        this.pageIndex = _pageIndex;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(Bitmap imagebitmap) {
        // The bitmap is saved under cacheKey before it is shown on the page at pageIndex, so both
        // steps use the same image.
        owner.owner.saveBitmap(imagebitmap, cacheKey);
        ((EbookPageView) owner.owner.pagerAdapter.getPages().get(this.pageIndex)).setCoverBitmap(imagebitmap);
    }

    @Override
    public final void b() {
    }
}
