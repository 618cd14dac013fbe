/*
 * Builds the download directory paths under AppUtils.rootDir and reports external storage state
 * and free space using Environment and StatFs.
 */
package com.obdetia.combination.util.download.support;

import android.os.Environment;
import android.os.StatFs;

import com.obdetia.combination.util.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件路径定义
 */

public final class StorageUtils {
    /**
     * 应用的根路径
     */
	private static final String rootDir = AppUtils.rootDir + "/";
    
	/**
     * 下载文件的根路径
     */
	public static final String appDir = rootDir + "cambirdDM/";
	
	/** 其他数据的路径 */
	public static final String otherDataDir = appDir + "otherdata/";
	
	/**
     * 数据的路径
     */
    public static final String dataDir = appDir + "data/";


    /**
	 * 确保应用文件目录存在。
	 */
	public static void ensureAppDir() throws IOException {
		// mkdir creates only the last directory, so AppUtils.rootDir must already exist; the
		// result is ignored.
		File destDir = new File(appDir);
		if (!destDir.exists() || !destDir.isDirectory()) {
			destDir.mkdir();
		}
	}
	
	/**
	 * 判断是否可以使用SD卡。
	 * 
	 * @return true 如果sd卡可以使用。
	 */
	public static boolean isSdCardAvailable() {
		// 确认SdCard可以读写
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 得到SD卡中可用的空间大小。
	 * @return 字节数
	 */
	public static long getAvailableStorage() {
	
		String storageDirectory = null;
		storageDirectory = Environment.getExternalStorageDirectory().toString();
		try {
			StatFs stat = new StatFs(storageDirectory);
			// Free bytes are available blocks times block size, for example 1000 × 4096 = 4096000.
			// Both values are held as long before multiplying, so the product does not overflow
			// int.
			long avaliableBlocks = stat.getAvailableBlocks();
			long blockSize = stat.getBlockSize();
			return avaliableBlocks * blockSize;
		} catch (RuntimeException ex) {
			// StatFs throws for an unusable path; 0 is then returned, the same value as a full
			// card.
			return 0;
		}

	}

	/**
     * 判断SDcard是否存在
     *
     * @return true 如果已挂载
     */
    public static boolean isSdCardMounted() {
        // Same check as isSdCardAvailable: true only for MEDIA_MOUNTED, not for read-only mounts.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
