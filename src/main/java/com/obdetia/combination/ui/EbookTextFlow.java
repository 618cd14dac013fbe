/*
 * LinearLayout that always lays out its children in a row; the constructor forces horizontal
 * orientation after super has applied any XML orientation.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EbookTextFlow extends LinearLayout {

	public EbookTextFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
}
