package com.obdetia.combination.util.b;

import com.obdetia.combination.response.MoearItem;

public interface TaskCallback {
	public void onDownloaded(MoearItem item);

}
