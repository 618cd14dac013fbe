/*
 * Requests the user's channel list over the network, caches the raw JSON reply in a per-user text
 * file and fills a gallery layout with one card per channel. onCreate sizes the title bar and back
 * button from the screen height, then starts the request; the reply comes back through
 * handleMessage, which writes the cache and calls showChannelList. Each card's logo is read from a
 * local file under dataDir/channel/, is skipped if its path resolves outside that directory, and
 * is displayed through ImageLoader with a VideoChannelMainCoverLoader listener.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.ChannelItem;
import com.obdetia.combination.response.ChannelResponseBean;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VideoChannelMainActivity extends BaseActivity implements View.OnClickListener
{

    private Button backButton;

    private RelativeLayout titleBar;

    private LinearLayout galleryLayout;

    private LayoutInflater inflater;

    /**
     * Set in onCreate to 70% of the screen height and used as the height of every cover image; it
     * stays 0 until then.
     */
    private int coverHeight = 0;

    private ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();

    // 将bitmap写入到本地某个路径
    public static void saveBitmap(Bitmap bitmap, String path)
    {
        // Writes the bitmap as a PNG to path, replacing any file already there; every exception is
        // swallowed, so a caller cannot tell whether the save worked.
        File file = new File(path);
        String message = "SaveBitmap-----" + path;
        FileOutputStream fOut = null;
        try
        {
            // An existing file is deleted and recreated so the stream always starts from an empty
            // file.
            if (!file.exists())
            {
                file.createNewFile();
            }
            else
            {
                file.delete();
                file.createNewFile();
            }
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        }
        catch (Exception e)
        {
            // On failure the stream is closed only if it was opened; the original exception is
            // dropped without being logged.
            if (fOut != null)
            {
                try
                {
                    fOut.close();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.videochannel_main;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public final ItemViewHolder getTitleBar()
    {
        // Returns null; the title bar used here is the layout's own titlebar view, looked up in
        // onCreate.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // For example, a screen 1920 pixels high gives coverHeight = 1344.
        coverHeight = (int) (ScreenUtil.getScreenHeight() * 0.7);
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        backButton = (Button) findViewById(R.id.leftback);
        galleryLayout = (LinearLayout) findViewById(R.id.id_gallery);
        backButton.setOnClickListener(this);
        // With a 1920-pixel screen the title bar is 288 high and the back button 268 high and 537
        // wide; the width doubles the unrounded 268.8 before casting.
        ScreenUtil.setHeight(titleBar, (int) (ScreenUtil.getScreenHeight() * 0.15));
        ScreenUtil.setHeight(backButton, (int) (ScreenUtil.getScreenHeight() * 0.14));
        ScreenUtil.setWidth(backButton, (int) (ScreenUtil.getScreenHeight() * 0.14 * 2));
        // 请求网络数据 列出视频频道列表
        if (ApiService.isNetworkAvailable(this))
        {
            showProgress("频道列表加载中，请稍候...");
        }
        if (ApiService.isNetworkAvailable(this))
        {
            ApiService.getInstance().getChannelList(getUserKey(), getHandler());
        }
        else
        {
            ToastUtil.showToast(this, R.string.net_error);
        }

    }

    @Override
    public void onClick(View v)
    {
        if (v == backButton)
        {
            finish();
        }

    }

    @Override
    public final void handleMessage(int method, String content)
    {
        // Loading is dismissed for every message, including codes this switch ignores.
        super.handleMessage(method, content);
        dismissLoading();
        switch (method)
        {
            case 84:
                // mkdir creates only the last level, so this relies on dataDir already existing.
                File txtfile = new File(StorageUtils.dataDir + "channel/");
                if (!txtfile.exists() || !txtfile.isDirectory())
                {
                    txtfile.mkdir();
                }
                // The cache file sits directly in dataDir, not in channel/, and is named by the
                // user key, so each user has a separate cache.
                String filename = StorageUtils.dataDir + "channellist_" + getUserKey() + ".txt";
                ChannelResponseBean responseBean = JsonUtil.fromJson(content, ChannelResponseBean.class);
                // The raw content is cached only when it is non-empty and not the literal text
                // "null".
                if (isSuccess(responseBean) && !TextUtils.isEmpty(content) && !"null".equals(content))
                {
                    try
                    {
                        String info = "保存路径：" + filename;
                        // A failed write is only logged; the list is still shown from the parsed
                        // reply.
                        FileUtils.writeText(filename, content);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    showChannelList(responseBean);
                }
                else
                {
                    // Only result code -200 produces a toast here; any other failure is silent.
                    if (responseBean != null && responseBean.getResultCode() == -200)
                    {
                        ToastUtil.showToast(this, R.string.net_error);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Appending the separator stops a sibling such as channelX from matching the prefix channel.
     * For example, channel/../x.png becomes dataDir/x.png and returns false. Paths that cannot be
     * resolved also return false.
     */
    private static boolean isInsideDir(File dir, File file)
    {
        try
        {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * 展示频道列表
     */
    private void showChannelList(ChannelResponseBean responseBean)
    {
        if (isSuccess(responseBean))
        {
            // A null or empty list returns early and leaves any cards already in the gallery.
            if (responseBean.getChanellist() == null || responseBean.getChanellist().size() <= 0)
            {
                return;
            }
            channelItems.clear();
            for (ChannelItem item : responseBean.getChanellist())
            {
                String bean=JsonUtil.toJson(item);
                String imgurl = item.getLogo();
                int id = item.getId();
                String channelName = item.getName();
                int vi_number = item.getVi_number();
                int rs_number = item.getRs_number();
                File file = new File(StorageUtils.dataDir + "channel/" + imgurl);
                String path = StorageUtils.dataDir + "channel/";
                // The logo name from the reply is used as a relative path, so a name containing
                // ../ that leaves channel/ makes this item be skipped.
                if (!isInsideDir(new File(path), file))
                {
                    continue;
                }
                String filepath = path + imgurl;
                View channelItem = getLayoutInflater().inflate(R.layout.videochannel_main_pubu, null);
                LinearLayout channellist = (LinearLayout) channelItem.findViewById(R.id.channellist);
                ImageView channelimg = (ImageView) channelItem.findViewById(R.id.channelimg);
                TextView channeltv = (TextView) channelItem.findViewById(R.id.channelName);
                TextView watchtv = (TextView) channelItem.findViewById(R.id.videonumetx);
                TextView fanstv = (TextView) channelItem.findViewById(R.id.watchetx);
                channelimg.setTag(id);
                channeltv.setText(channelName);
                watchtv.setText(AppUtils.formatCount(rs_number));
                fanstv.setText(AppUtils.formatCount(vi_number));
                ViewGroup.LayoutParams layoutParams = channelimg.getLayoutParams();
                // Each cover is coverHeight tall and 48% of the screen width, for example 518
                // pixels on a 1080-pixel-wide screen.
                layoutParams.height = coverHeight;
                layoutParams.width = (int) (ScreenUtil.getScreenWidth() * 0.48);
                channelimg.setLayoutParams(layoutParams);
                galleryLayout.addView(channellist);
                // The image is read from a local file, so memory and disk caching are off; RGB_565
                // uses two bytes per pixel, and IN_SAMPLE_INT downsamples by an integer factor
                // while decoding.
                DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(R.drawable.empty).bitmapConfig(Bitmap.Config.RGB_565).build();
                VideoChannelMainCoverLoader loader=new VideoChannelMainCoverLoader(this,imgurl,channelimg,displayOptions,filepath,bean);
                // The listener is given the logo name, the local path and the item serialized as
                // JSON along with the image view.
                ImageLoader.getInstance().displayImage("file://" + filepath, channelimg, displayOptions,loader);
            }
        }
        else
        {
            // Result code -200 shows the network error message; any other failure shows the
            // generic error message.
            if (responseBean.getResultCode() == -200)
            {
                ToastUtil.showToast(this, R.string.net_error);
            }
            else
            {
                ToastUtil.showToast(this, R.string.error_get);
            }
        }
    }

}
