/*
 * Opens the book gallery with the given grade as extra tempGrade, then finishes the ebook player.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

final class OpenGalleryRunnable implements Runnable {
    final EbookPlayerHandler handler;
    private final String grade;

    OpenGalleryRunnable(EbookPlayerHandler handler, String grade) {
        this.handler = handler;
        this.grade = grade;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(handler.activity.getActivityContext(),
                BookGalleryActivity.class);
        // The gallery activity reads this action and extra.
        intent.setAction("com.cambkids.pep.GALERY_EBOOK");
        intent.putExtra("tempGrade", grade);
        handler.activity.startActivity(intent);
        // Calling finish after startActivity removes the player from the back stack, so back from
        // the gallery does not return to it.
        handler.activity.finish();
    }
}
