package com.obdetia.combination.activity;

import android.graphics.Bitmap;

import com.c.a.b.a.d;
import com.c.a.b.d_2;
import com.c.a.b.f;
import com.obdetia.combination.ui.EbookPageView;

/**
 *仅初始化时加载
 */
final class EbookImageLoadListener implements d {
    final EbookPlayerActivityNew owner;
    private final String ebookPath;
    private final d_2 displayOptions;
    private final int pageIndex;
    private final String cacheKey;

    EbookImageLoadListener(EbookPlayerActivityNew activity, String _ebookPath, d_2 dis, int _pageIndex,
                           String _cacheKey) {
        owner = activity;
        this.ebookPath = _ebookPath;
        this.displayOptions = dis;
        this.pageIndex = _pageIndex;
        this.cacheKey = _cacheKey;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void a(Bitmap imagebitmap) {
        ((EbookPageView) owner.pagerAdapter.getPages().get(this.pageIndex)).setCoverBitmap(imagebitmap);
    }

    @Override
    public final void b() {
        // On b(), the remote ebook address built from ebookPath is passed to f.a().a with the same
        // display options. A CoverImageLoadListener for the same cacheKey and page receives the
        // result.
        String ebookFileName = "http://www.kidsbooks.example/ebook/" + this.ebookPath;
        f.a().a(ebookFileName, null, displayOptions,
                new CoverImageLoadListener(this, this.cacheKey, this.pageIndex));
    }
}
