/*
 * Callback that receives a volume level as a double ratio.
 */
package com.obdetia.combination.util.recordmp3;

public interface VolumeListener {
	
	void onVolume(double ratio);
}
