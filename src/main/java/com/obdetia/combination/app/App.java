/*
 * Application subclass that, on creation, configures the global image loader with a memory cache
 * sized from the device's memory class and an unbounded disk cache, publishes itself as a static
 * singleton, and starts a background task that prepares media directories. Then, only if external
 * storage is present and writable, it creates the app directory, loads a font from assets and
 * derives a device id; if either storage check fails, onCreate returns first and appFont and
 * deviceId stay null. onTerminate starts a task that empties and recreates the ebook cache
 * directories.
 */
package com.obdetia.combination.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obdetia.combination.model.SettingsHolder;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.download.support.CommandRunner;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.IOException;

public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    private SettingsHolder component;

    public final SettingsHolder getComponent() {
        return component;
    }

    public static Typeface appFont;//全局字体

    public static String deviceId;



    @Override
    public void onCreate() {
        super.onCreate();
        // Divides in megabytes first with integer division: a memory class of 64 gives 64/16 = 4,
        // so 4 * 1024 * 1024 = 4194304 bytes, while any class below 16 gives 0.
        int cacheSize = Build.VERSION.SDK_INT >= 5 ? (((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                .getMemoryClass() / 16) * 1024 * 1024 : //a memory class are expressed in units of Megabytes.
                1024 * 1024 * 2;//default is 2M

        File file = new File(StorageUtils.appDir + "imgs");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // LIFO processing loads the most recently requested image first, and denying multiple
        // sizes keeps only one cached bitmap size per image in memory.
        ImageLoaderConfiguration configuration =
                new ImageLoaderConfiguration.Builder(this)
                        .denyCacheImageMultipleSizesInMemory()
                        .memoryCacheSize(cacheSize)
                        .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(file))
                        .writeDebugLogs()
                        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        .defaultDisplayImageOptions(options)
                        .tasksProcessingOrder(QueueProcessingType.LIFO)
                        .build();
        ImageLoader.getInstance().init(configuration);

        Build info = new Build();
        String s = Build.MODEL;

        // Assigned after the image loader is set up but before ScreenUtil and the settings holder
        // are created, so code reached from here on can use getInstance.
        instance = this;
        ScreenUtil.init(this, (WindowManager) getSystemService(WINDOW_SERVICE));

        component = new SettingsHolder();

        // Runs in the background while onCreate continues, so the directories it creates may not
        // exist yet when the lines below run.
        new CacheSetupTask(this).execute();

        if (!StorageUtils.isSdCardAvailable()) {//none sd card
            Toast.makeText(this, "未发现SD卡", Toast.LENGTH_LONG).show();
            return;
        }

        if (!StorageUtils.isSdCardMounted()) {//can't write
            Toast.makeText(this, "SD卡不能读写", Toast.LENGTH_LONG).show();
            return;
        }

        // An IOException is only printed; startup goes on and the font and device id are still
        // set.
        try {
            StorageUtils.ensureAppDir();
        } catch (IOException e) {
            e.printStackTrace();
        }

        /**
         * 设置字体
         */
        appFont = Typeface.createFromAsset(getAssets(), "fonts/children.TTF");

        // Device id: MAC address from ifconfig, else the telephony device id, else a timestamp
        String mac = CommandRunner.execute("busybox ifconfig").output;
        if (null != mac && mac.length() > 0 && mac.contains("HWaddr")) {
            // Skips the six characters of the HWaddr token and takes the next 18, e.g. a
            // separating space plus a 17-character address such as 00:11:22:33:44:55.
            String address = mac.substring(
                    mac.indexOf("HWaddr") + 6,
                    mac.indexOf("HWaddr") + 24);
            if (address.length() > 1) {
                mac = address.toLowerCase();
                String message = "获取mac地址成功 " + mac.trim();
            }
        } else {
            // Fallback when the ifconfig output has no HWaddr; if the telephony id is blank,
            // dividing currentTimeMillis by 1000 gives the current time in whole seconds instead.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            mac = tm.getDeviceId();
            String message = "deviceId: " + mac;
            if (AppUtils.isBlankOrNull(mac)) {
                mac = String.valueOf(System.currentTimeMillis() / 1000);
            }
        }
        // trim drops the leading space that the 18-character HWaddr slice keeps at its start.
        deviceId = mac.trim();
    }

    public static Integer counter = 0;

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Cleanup starts as a background task after the base class has handled termination.
        new CacheClearTask(this).execute();
    }
}
