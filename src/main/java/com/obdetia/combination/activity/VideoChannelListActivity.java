/*
 * Channel detail screen: a left panel shows the channel passed as JSON in the "jsonitem" extra,
 * and a right column lists that channel's videos page by page. onCreate parses the channel, fills
 * in the counts, loads the cover from the local channel folder and requests the first page.
 * loadVideos asks ApiService for a page, passing the activity handler, and handleMessage parses
 * the reply under message 85. The reply is then written to a per-channel text file and handed to
 * showVideos, which appends one inflated item per video. Reaching the bottom of the LazyScrollView
 * advances pageIndex and requests the next page, within the channel's video count.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.ChannelItem;
import com.obdetia.combination.response.VideoItem;
import com.obdetia.combination.response.VideoResponseBean;
import com.obdetia.combination.ui.LazyScrollView;
import com.obdetia.combination.ui.ScrollEdgeListener;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 频道详情页面
 * 
 */
public class VideoChannelListActivity extends BaseActivity implements
		View.OnClickListener, ScrollEdgeListener {
	/**
	 * 标题栏
	 */
	private RelativeLayout titleBarLayout;
	/**
	 * 左回退按钮
	 */
	private Button leftBackButton;
	/*
	 * 视频列表
	 */
	private LazyScrollView lazyScrollView;
	/*
	 * 中间view
	 */
	private RelativeLayout relayLayout;
	/*
	 * 左边和右边的view
	 */
	private LinearLayout leftLayout;
	/**
	 * showVideos only ever appends to this layout, so pages pile up in the order their responses
	 * arrive.
	 */
	private LinearLayout rightVideosLayout;
	/*
	 * 左边view
	 */
	/**
	 * 频道icon
	 */
	ImageView channelPic;
	/**
	 * 频道名称
	 */
	private TextView channelNameView;
	/**
	 * 视频数量
	 */
	private TextView videoNumberView;
	/**
	 * 频道点赞数量
	 */
	private TextView likeNumberView;
	/**
	 * 频道浏览数量
	 */
	private TextView watchNumberView;
	/**
	 * 频道的简介
	 */
	private TextView introductionView;

	/**
	 * 分页的页码
	 */
	private int pageIndex = 0;
	/**
	 * 每页的数量
	 */
	private int pageSize = 10;

	/**
	 * Set from the channel's rs_number; loadVideos sends no request once pageIndex*pageSize is
	 * greater than it.
	 */
	private int totalCount = 0;
	/**
	 * 频道id
	 */
	private int channelId = 0;

	/**
	 * 传过来的item的json格式
	 */
	private String jsonItem;
	
	/**
	 * 分页加载视频
	 * 
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            每页数量
	 */
	private void loadVideos(int pageIndex, int pageSize) {
		if (ApiService.isNetworkAvailable(this)) {// 检测网络
			// With pageSize 10 and totalCount 25, index 2 gives 20 and is requested, while index 3
			// gives 30 and sends nothing, with no message to the user.
			if (pageIndex * pageSize > totalCount) {
				String msg = "TRACE~~~~~~~~~~~~~~~~超过最大数据    " + totalCount;
				
			} else {
				// The activity handler is passed along with the page, and handleMessage's case 85
				// is where the returned video list is parsed.
				ApiService.getInstance().getVideoList(channelId, pageIndex,
						pageSize, getHandler());// 获取数据
			}
		} else {
			// 未请求，回退页码以便网络恢复后重新加载该页
			this.pageIndex = pageIndex - 1;
			ToastUtil.showToast(this, R.string.net_error);
		}
	}

	/** 保存方法 */
	public static void saveBitmap(Bitmap bm, String picName) {

		File f = new File(picName);

		String msg = "SaveBitmap-----" + picName;

		FileOutputStream out = null;
		try {
			// Any existing file at picName is deleted and recreated, so the new PNG replaces the
			// old image.
			if (!f.exists()) {
				f.createNewFile();
			} else {
				f.delete();
				f.createNewFile();
			}

			out = new FileOutputStream(f);
			// For the lossless PNG format, the quality value of 100 is ignored.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			// On any failure the stream is closed if it was opened, and the method returns without
			// reporting, so callers cannot tell that the save failed.
			if (out != null)
				try {
					out.close();
				} catch (IOException e1) {

					e1.printStackTrace();
				}
			return;
		}
	
	}

	/*
	 * 显示视频列表
	 */
	private void showVideos(VideoResponseBean respnseBean) {
		
		if (isSuccess(respnseBean)) {
			// Items are added only for a successful bean with a non-empty list; an empty page adds
			// nothing and shows no message.
			if (respnseBean.getVideoList()!=null&&respnseBean.getVideoList().size()>0) {
				for (VideoItem video : respnseBean.getVideoList()) {
					String item = JsonUtil.toJson(video);
					String logo = video.getLogo();
					String video_id = video.getId() + "";
					String channelName =video.getName();
					String in_date =video.getIn_date();
					String videoPath = video.getVideo();
					int vi_number =video.getVi_number();
				
					// 获取本地文件
					File imageOut = new File(StorageUtils.dataDir + "channel/"
							+ logo);
					String BitmapPath = StorageUtils.dataDir + "channel/";
					// Each video's image is looked up as a file named after its logo, inside the
					// channel folder under StorageUtils.dataDir that handleMessage creates.
					String checkBitmapPath = BitmapPath + "" + logo;

					// 获取layout_item
					final View layoutItem = getLayoutInflater()
							.inflate(R.layout.videochannel_list_pubu, null);

					LinearLayout linearChildLayout = (LinearLayout) layoutItem
							.findViewById(R.id.videolist);

					final ImageView imageView = (ImageView) layoutItem
							.findViewById(R.id.videoimg);// 显示视频截图
					RelativeLayout relayContain = (RelativeLayout) layoutItem
							.findViewById(R.id.relayvideo);// 包含图片
					RelativeLayout relayImagBackground = (RelativeLayout) layoutItem
							.findViewById(R.id.relayvideoimg);// 显示默认的图片
					TextView channelNameText = (TextView) layoutItem.findViewById(R.id.videoName);//channelName
					TextView channelInDateText = (TextView) layoutItem.findViewById(R.id.videoDate);//in_date
					TextView channelViNumberText = (TextView) layoutItem.findViewById(R.id.videoWatch);//vi_number

					
					

					imageView.setTag(videoPath);

					channelNameText.setText(channelName);
					channelInDateText.setText(in_date);
					String str_vi_number = AppUtils.formatCount(vi_number);
					channelViNumberText.setText(str_vi_number);
					
					
					// One LayoutParams object sized imageWidth by imageHeight is applied to both
					// the default-image layout and its container, so both frames match the size
					// computed in onCreate.
					ViewGroup.LayoutParams videoImagepend = relayImagBackground
							.getLayoutParams();
					videoImagepend.height = imageHeight;
					videoImagepend.width = imageWidth;
					relayImagBackground.setLayoutParams(videoImagepend);
					relayContain.setLayoutParams(videoImagepend);

					rightVideosLayout.addView(linearChildLayout);
					// Caching is off, RGB_565 uses 2 bytes per pixel instead of 4, and the empty
					// drawable shows until the local file loads. The listener receives the logo
					// name, the view, the options, the local path and the video's JSON.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(false).cacheOnDisk(false)
							.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
							.showImageOnLoading(R.drawable.empty)
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					// 分别加载这些view
					ImageLoader.getInstance().displayImage(
							"file://" + checkBitmapPath,
							imageView,
							options,
							new VideoChannelListItemLoader(this, logo,
									imageView, options, checkBitmapPath, item));
				}
			}
		} else {
			// A result code of -200 shows the network-error message; any other failure shows the
			// generic fetch error.
			if (respnseBean.getResultCode() == -200) {
				ToastUtil.showToast(this, R.string.net_error);
			} else {
				ToastUtil.showToast(this, R.string.error_get);
			}
		}
	}

	/**
	 * 获取内容界面主布局id
	 */
	@Override
	public final int getLayoutId() {
		return R.layout.videochannel_list;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return null;
	}

	/**
	 * 消息处理
	 */
	@Override
	public final void handleMessage(int what, String json) {
		super.handleMessage(what, json);

		switch (what) {
		// 请求视频列表
		case 85: {
			String msg = "TRACE~~~~~~~~~~~~~json " + json;
			
			// 保存文本对象
			File channelDir = new File(StorageUtils.dataDir + "channel/");
			// mkdir creates only the last folder, so StorageUtils.dataDir must already exist for
			// this to succeed.
			if (!channelDir.exists() || !channelDir.isDirectory()) {// 判断文件夹是否存在
				channelDir.mkdir();
			}
			// Uses one cache file per channel; for example, channel 7 uses videolist_7.txt under
			// StorageUtils.dataDir.
			String YORNetworkpath = StorageUtils.dataDir + "videolist_"
					+ channelId + ".txt";

			VideoResponseBean channerList = JsonUtil
					.fromJson(json, VideoResponseBean.class);

			// The JSON is saved and shown only when parsing succeeded and the text is neither
			// empty nor the literal "null". A write failure is printed, and the videos are still
			// shown.
			if (isSuccess(channerList) && !TextUtils.isEmpty(json)
					&& !"null".equals(json)) {// 请求成功
				try {
					String path = "保存路径：" + YORNetworkpath;
				
				
					FileUtils.writeText(YORNetworkpath, json);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 分页加载视频
				showVideos(channerList);
				break;
			}
			// On failure only a -200 code gives a message; a null bean or any other code fails
			// silently.
			if (channerList != null && channerList.getResultCode() == -200) {
				ToastUtil.showToast(this, R.string.net_error);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 到顶监听
	 */
	@Override
	public final void onTopReached() {

	}

	/**
	 * 到底监听
	 */
	@Override
	public final void onBottomReached() {
		// pageIndex advances even when the page lies past totalCount, so later bottom hits past the
		// end also request nothing.
		pageIndex++;
		loadVideos(pageIndex, pageSize);// 获取数据
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener in onCreate.
		if (v == leftBackButton) {// 返回
			finish();
		}
	}

	// 图片的高度,宽度
	private int imageHeight;
	/**
	 * Set in onCreate before the first page is requested, then reused for every video item in
	 * showVideos.
	 */
	private int imageWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleBarLayout = (RelativeLayout) findViewById(R.id.titlebar);// 标题栏
		leftBackButton = (Button) findViewById(R.id.leftback);// 左回退按钮
		leftBackButton.setOnClickListener(this);

		// 中间的RelayLayout
		relayLayout = (RelativeLayout) findViewById(R.id.relay);

		leftLayout = (LinearLayout) findViewById(R.id.leftlayout);
		channelPic = (ImageView) findViewById(R.id.channel_pic);
		channelNameView = (TextView) findViewById(R.id.channelName);
		videoNumberView = (TextView) findViewById(R.id.videonumetx);
		likeNumberView = (TextView) findViewById(R.id.zantx);
		watchNumberView = (TextView) findViewById(R.id.watchetx);
		introductionView = (TextView) findViewById(R.id.channel_introduction);

		//视频列表，监听事件
		lazyScrollView = (LazyScrollView) findViewById(R.id.lazyscrollview);
		lazyScrollView.setOnScrollEdgeListener(this);
		lazyScrollView.init();
		rightVideosLayout = (LinearLayout) findViewById(R.id.rightvideos);

		// 设置的控件的高度
		ScreenUtil.setHeight(titleBarLayout,
				(int) (ScreenUtil.getScreenHeight() * 0.1));
		// Sizes here are screen fractions truncated to int. On a 1080-pixel-high screen the title
		// bar is 108, and this button is 97 high and 194 wide.
		ScreenUtil.setHeight(leftBackButton,
				(int) (ScreenUtil.getScreenHeight() * 0.09));
		ScreenUtil.setWidth(leftBackButton,(int) (ScreenUtil.getScreenHeight() * 0.18));
		// 左边的宽度设置
		ScreenUtil.setWidth(leftLayout,
				(int) (ScreenUtil.getScreenWidth() * 0.5));
		//右边的视频布局
		ScreenUtil.setWidth(rightVideosLayout,
				(int) (ScreenUtil.getScreenWidth() * 0.5));

		ScreenUtil.setWidth(channelPic,
				(int) (ScreenUtil.getScreenWidth() * 0.5));
		ScreenUtil.setHeight(channelPic,
				(int) (ScreenUtil.getScreenHeight() * 0.7));

		ScreenUtil.setHeight(relayLayout,
				(int) (ScreenUtil.getScreenHeight() * 0.08));
		ScreenUtil.setHeight(introductionView,
				(int) (ScreenUtil.getScreenHeight() * 0.12));

		/* 获取传递过来的数据 */
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			jsonItem = bundle.getString("jsonitem");
		}

		String jsonitem = "TRACE~~~~~~~~~~~~jsonitem "+jsonItem;
		
		//中间列表的宽和高,图片的宽和高是一样的
		imageHeight = (int) ((ScreenUtil.getScreenHeight() * 0.9 - 6) / 3.5);
		imageWidth = (int) (ScreenUtil.getScreenWidth() * 0.5);

		// 获取传过来的值
		ChannelItem channelitem = JsonUtil.fromJson(jsonItem,
				ChannelItem.class);
		String logo = channelitem.getLogo();// 图片的地址
		String channelName = channelitem.getName();// 频道名字
		String channelDetail = channelitem.getSumary();// 频道介绍
		int vi_number = channelitem.getVi_number();// 频道浏览数
		int up_number = channelitem.getUp_number();// 频道点赞数
		int rs_number = channelitem.getRs_number();// 频道视频数


		// The channel's video count is the bound that loadVideos checks before each request.
		totalCount = rs_number;
		
		// channelId chooses both the video list requested from the API and the videolist_<id>.txt
		// cache file.
		channelId = channelitem.getId();

		// 本地文件路径
		String BitmapPath = StorageUtils.dataDir + "channel/";
		String checkBitmapPath = BitmapPath + "" + logo;

		
	
		
		
		//设置TextView的值
		channelNameView.setText(channelName);
		introductionView.setText(channelDetail);
		videoNumberView.setText(AppUtils.formatCount(rs_number) );
		likeNumberView.setText( AppUtils.formatCount(up_number ));
		watchNumberView.setText(  AppUtils.formatCount( vi_number ));

		// 显示图片
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.showImageOnLoading(R.drawable.empty)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The cover is read from the local file named after the channel's logo.
		// VideoChannelListCoverLoader is also given the logo name and path, and the first page
		// (index 0) is requested right after this.
		ImageLoader.getInstance().displayImage(
				"file://" + checkBitmapPath,
				channelPic,
				options,
				new VideoChannelListCoverLoader(this, logo, options,
						checkBitmapPath));

		// 分页加载视频
		loadVideos(pageIndex, pageSize);

	}

}
