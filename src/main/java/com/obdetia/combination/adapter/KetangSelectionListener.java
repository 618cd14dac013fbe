/*
 * Declares no methods; KetangGalleryAdapter stores an instance of it.
 */
package com.obdetia.combination.adapter;

public interface KetangSelectionListener {
}
