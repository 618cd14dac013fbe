/*
 * Shows the user's favourited books as a list for background listening and drives a bound player
 * service from it. onCreate binds to NatureService, and its binder becomes playerController once
 * connected. onResume requests the list online or reads a per-user cache file offline. Replies
 * come back through the handler to handleMessage, which dispatches on an integer flag.
 * onListLoaded rebuilds items, marks each row downloaded or not against downloadInfos, and hands
 * the player a queue made only of downloaded rows. A download starts in two steps: onDownloadClick
 * stores the row in fields, then the version reply builds the zip URL and starts it.
 */
package com.obdetia.combination.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.MoearAdapter;
import com.obdetia.combination.adapter.MoearListener;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.response.DownLoadInfoItem;
import com.obdetia.combination.response.MoearItem;
import com.obdetia.combination.response.MoearResponseBean;
import com.obdetia.combination.ui.ConfirmDialog;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.DownloadStarter;
import com.obdetia.combination.util.download.support.StorageUtils;
import com.obdetia.combination.util.mediaplayer.NatureService;
import com.obdetia.combination.util.mediaplayer.PlayerBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list-row callbacks of MoearListener, its own click handling for the play and mode
 * images, and empty seek bar callbacks.
 */
public class MoearActivity extends BaseActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, MoearListener{

	/**
	 * Rows shown on screen. This same list object is given to MoearAdapter in onCreate, so it is
	 * cleared and refilled in place rather than replaced. currentIndex and playingIndex are
	 * positions in this list.
	 */
	ArrayList<MoearItem> items = new ArrayList<MoearItem>();

	/**
	 * Fetches the book's list file in the background, keyed by the book id as text and the
	 * "abooklist" kind. The result goes to MoearSdkPathCallback along with an empty path list and
	 * the id.
	 */
	static void loadAbookList(MoearActivity activity, int bookId, String fileName) {
		ArrayList<String> paths = new ArrayList<String>();
		activity.bookListLoader.downloadAsync(bookId + "", fileName, "abooklist",
				new MoearSdkPathCallback(activity, paths, bookId));
	}

	/**
	 * Builds one file name per chapter, in chapter order, from the chapter titles. The callback
	 * gets the same name list, so its order matches the book's chapters.
	 */
	static void downloadEbookSounds(MoearActivity activity, ChapterList book, int bookId) {
		List<String> fileNames = new ArrayList<String>();
		for (ReadRecord page : book.getChapters()) {
			fileNames.add(page.getChapterTitle());
		}
		ArrayList<String> paths = new ArrayList<String>();
		activity.batchDownloader.downloadAll(bookId + "", "ebook", fileNames,
				new MoearFileCallback(activity, book, paths, bookId, fileNames),
				"http://www.books.example/ebook/", true, false);
	}

	// 找出未下载、需要后台下载的书本
	static void collectPendingDownloads(MoearActivity activity) {
		// A row is picked when no download record carries its id and it is not the row at
		// currentIndex.
		ArrayList<MoearItem> list = new ArrayList<MoearItem>();
		// Called before the scan so the id comparison runs against freshly reloaded download
		// records.
		activity.reloadDownloadInfos();
		// In mode 0 only rows whose loop flag is 1 are candidates. The else branch considers every
		// row.
		if (activity.playMode == 0) {
			for (int i = 0; i < activity.items.size(); i++) {
				if (activity.items.get(i).getLoopflag() == 1) {
					boolean isDownloaded = false;
					for (int j = 0; j < activity.downloadInfos.size(); j++) {
						// Ids are compared as strings because download records hold the book id as
						// text. For example, book 42 matches a record whose id is "42".
						if ((activity.items.get(i).getBookId() + "").equals(activity.downloadInfos.get(j).getBookid())) {
							isDownloaded = true;
							break;
						}
					}
					// i - currentIndex != 0 means the same as i != currentIndex.
					if (!isDownloaded && i - activity.currentIndex != 0) {
						String idLog = "要后台下载的id：" + activity.items.get(i).getBookId();
						list.add(activity.items.get(i));
					}
				}
			}
		} else {
			for (int i = 0; i < activity.items.size(); i++) {
				boolean isDownloaded = false;
				for (int j = 0; j < activity.downloadInfos.size(); j++) {
					if ((activity.items.get(i).getBookId() + "").equals(activity.downloadInfos.get(j).getBookid())) {
						isDownloaded = true;
						break;
					}
				}
				if (!isDownloaded && i - activity.currentIndex != 0) {
					String idLog = "要后台下载的id：" + activity.items.get(i).getBookId();
					list.add(activity.items.get(i));
				}
			}
		}
		list.size();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.layout_moear;
	}

	@Override
	public final void onRowClick(int position) {
		// Selecting a row only moves the highlight and playingIndex; playback starts from the play
		// image in onClick. The pause icon is shown only when the selected row is the current one
		// and the player is playing.
		playingIndex = position;
		if(playingIndex-currentIndex==0 && playerController.isPlaying()){
			doPlayImage.setImageResource(R.drawable.icon_moear_dopause);
		}else{
			doPlayImage.setImageResource(R.drawable.icon_moear_doplay);
		}
		adapter.setHighlightPosition(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onDownloadClick(MoearItem item, int pos, TextView tv) {
		// These are kept in fields because the download itself starts later, in case 30 of
		// handleMessage, when the version reply arrives. They are overwritten even when the
		// network check below returns early.
		currentIndex = pos;
		currentItem = item;
		currentTextView = tv;
		if (!ApiService.isNetworkAvailable(this)) {
			ToastUtil.showToast(MoearActivity.this, R.string.nonet);
			return;
		}
		showProgress("正在确认下载项目...");
		ApiService.getInstance().getLessonVersion(getUserKey(),
				item.getBookId() + "", item.getBookType() + "", getHandler());
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		// Title button whose click listener does nothing.
		ItemViewHolder titleBar = DialogButtonFactory.createButton("磨耳朵", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}

		});
		return titleBar;
	}

	@Override
	public final void onCloseClick(int pos) {
		if (!ApiService.isNetworkAvailable(this)) {
			ToastUtil.showToast(MoearActivity.this, R.string.nonet);
			return;
		}
		// Stored because the removal reply handled under flag 75 reads the book at currentIndex.
		currentIndex = pos;
		// The dialog is created once and then reused. If it is already showing, it is dismissed
		// before being shown again.
		if(confirmDialog==null){
			confirmDialog = new ConfirmDialog(MoearActivity.this, handler);
		}else{
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
		}
		confirmDialog.show();
		// Sized from a 1920x1080 design, where screen width is halfScreenWidth * 2. For example,
		// on a 1280x720 screen: 1280*1162/1920 = 774 wide and 720*585/1080 = 390 high, using
		// integer division.
		confirmDialog.getWindow().setLayout(halfScreenWidth * 2 * 1162 / 1920,
				ScreenUtil.getScreenHeight() * 585 / 1080);
	}

	private Button titleLeftButton, titleRightButton;
	private RelativeLayout titleBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = (RelativeLayout) getView(R.id.titleBar);
		ScreenUtil.setHeight(titleBar, thirdScreenHeight * 1 / 3);
		titleLeftButton = (Button) getView(R.id.titlebarLeftButton);
		titleRightButton = (Button) getView(R.id.titlebarRightButton);
		titleRightButton.setVisibility(View.GONE);// 右件看情况使用

		// Button height is 4/18 of thirdScreenHeight, and the width keeps a 343:93 ratio to it.
		// For example, a height of 90 gives a width of 90*343/93 = 331.
		ScreenUtil.setHeight(titleLeftButton, thirdScreenHeight * 4 / 18);
		ScreenUtil.setWidth(titleLeftButton, thirdScreenHeight * 4 / 18 * 343 / 93);
		doPlayImage = (ImageView) getView(R.id.doPlay);
		doPlayImage.setOnClickListener(this);
		modeImage = (ImageView) getView(R.id.modeImg);
		modeImage.setOnClickListener(this);
		seekBar = (SeekBar) getView(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		bottomLayout = (LinearLayout) getView(R.id.bottomLin);
		listView = (ListView) getView(R.id.listView);
		adapter = new MoearAdapter(this, items);
		adapter.setListener(this);
		listView.setAdapter(adapter);

		// Bottom-bar sizes scale a 1920-wide design by screen width. For example, on a 1080-wide
		// screen the play image is 1080*164/1920 = 92 px square.
		ScreenUtil.setWidth(doPlayImage, halfScreenWidth * 2 * 164 / 1920);
		ScreenUtil.setHeight(doPlayImage, halfScreenWidth * 2 * 164 / 1920);

		ScreenUtil.setWidth(modeImage, halfScreenWidth * 2 * 119 / 1920);
		ScreenUtil.setHeight(modeImage, halfScreenWidth * 2 * 122 / 1920);

		ScreenUtil.setHeight(bottomLayout, halfScreenWidth * 2 * 202 / 1920);
		// Wrapped so that a failure only prints a stack trace and the rest of onCreate still runs.
		try {
			ScreenUtil.setMargins(doPlayImage, halfScreenWidth * 2 * 85 / 1920,
					halfScreenWidth * 2 * 26 / 1920, 0, 0);

			ScreenUtil.setMargins(modeImage, halfScreenWidth * 2 * 130 / 1920,
					halfScreenWidth * 2 * 47 / 1920, 0, 0);

			// The right margin of 58 is applied unscaled, unlike the other values.
			ScreenUtil.setMargins(seekBar, halfScreenWidth * 2 * 112 / 1920,
					halfScreenWidth * 2 * 79 / 1920, 58, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Binding is asynchronous, so playerController stays null until onServiceConnected runs.
		// isBound lets onDestroy unbind only when binding was accepted.
		isBound = bindService(new Intent(this, NatureService.class), serviceConnection,
				Service.BIND_AUTO_CREATE);
		// Read per user; 0 shows the loop icon and any other value the random icon.
		playMode = AppPrefs.getInstance().getPlayMode(getUserKey());
		if (playMode == 0) {
			modeImage.setImageResource(R.drawable.icon_playmode_xunhuan);
		} else {
			modeImage.setImageResource(R.drawable.icon_playmode_suiji);
		}
		// The list request itself is sent from onResume. The indicator is dismissed at the top of
		// handleMessage.
		if (ApiService.isNetworkAvailable(this)) {
			showProgress("正在加载列表，请稍候...");
		}
	}

	/**
	 * Turns a list response into rows and pushes it to the player. Every row in the response gets
	 * an isdownloaded flag of 1 or 0.
	 */
	private void onListLoaded(MoearResponseBean resp) {
		if (!isSuccess(resp)) {
			// A -200 result gets the network-error message. Any other failure, including a null
			// response, gets the generic error.
			if(resp != null && resp.getResultCode() == -200){
				ToastUtil.showToast(this, R.string.net_error);
			}else{
				ToastUtil.showToast(this, R.string.error_get);
			}
			return;
		}
		// A missing or empty list returns before items.clear(), so the rows already on screen
		// stay.
		if (resp.getList() == null || resp.getList().size() <= 0) {
			return;
		}
		items.clear();
		for(MoearItem item:resp.getList()){
			boolean isDownloaded = false;
			// A row counts as downloaded when any download record's id equals its book id as text.
			for(DownLoadInfoItem downLoadInfoItem:downloadInfos){
				if((item.getBookId()+"").equals(downLoadInfoItem.getBookid())){
					isDownloaded = true;
					break;
				}
			}
			if(isDownloaded){
				item.setIsdownloaded(1);
			}else{
				item.setIsdownloaded(0);
			}
			items.add(item);
		}
		// If the service is not bound yet, only the rows are refreshed and no queue is sent.
		if (playerController != null) {
			// 更新列表
			int id = playerController.getCurrentBookId();
			ArrayList<MoearItem> queue = new ArrayList<MoearItem>();
			if (items.size() > 0) {
				playerController.setOriginalQueue(items);
				for (int i = 0; i < items.size(); i++) {
					// The row holding the player's current book becomes both the current and the
					// highlighted row. If several rows share that id the last one wins. If none
					// matches, both indices keep their old values.
					if (items.get(i).getBookId() - id == 0) {
						currentIndex = i;
						playingIndex = i;
						adapter.setCurrentPosition(currentIndex);
						adapter.setHighlightPosition(playingIndex);

						if (playerController.isPlaying()) {
							doPlayImage
									.setImageResource(R.drawable.icon_moear_dopause);
						} else {
							doPlayImage
									.setImageResource(R.drawable.icon_moear_doplay);
						}
					}
					// For example, rows with flags [1,0,1] give a queue of the first and third
					// book, in list order.
					if(items.get(i).getIsdownloaded()==1){
						queue.add(items.get(i));
					}
				}
				playerController.setPlayQueue(queue);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void handleMessage(int messageFlag, final String message) {
		// The loading indicator is dismissed for every flag before dispatch.
		super.handleMessage(messageFlag, message);
		dismissLoading();
		switch (messageFlag) {
			// Reply to getLessonVersion from onDownloadClick; relies on the currentItem and
			// currentTextView stored there.
			case 30:// 获取书本版本号
				try {
					JSONObject item = new JSONObject(message);
					String resultCode = item.getString("resultCode");
					String resultMsg = item.getString("keyTime");
					String verId = item.getString("version");
					// The version is stored on the row with the same book id. An empty or null
					// version leaves the rows unchanged.
					if(verId!=null && !"".equals(verId)){
						for(MoearItem it:items){//点击checked给item赋上版本号
							if(currentItem.getBookId() ==it.getBookId() ){
								it.setVersionid(verId);
								break;
							}
						}
					}
					int bookType = currentItem.getBookType();
					String bookTypeStr = "ebook";
					// Type 2 maps to the "abook" folder; every other type maps to "ebook".
					if (bookType == 2) {
						bookTypeStr = "abook";
					} 
					String device ="&system_type=HuiBenRead_android_1.3.00";
					String key = AppUtils.generateTimeCode();
					// The URL is built from the book level, the type folder, the book id, a
					// generated time key and a fixed device parameter.
					zipUrl = "https://app.books.example/zip/level_"+ currentItem.getBooklevel() + "/"+ bookTypeStr + "/" + currentItem.getBookId()+".zip?key="+key+device;
					
					// The local name is the last path segment with the query removed. For example,
					// ".../ebook/42.zip?key=..." gives "42.zip", saved under StorageUtils.dataDir.
					String[] urls = zipUrl.split("\\/");
					String fileName = urls[urls.length - 1].split("\\?")[0];//去掉 ? 号后面的参数
					String lcfile = StorageUtils.dataDir + fileName;
					String fileNameLog = "filename: "+fileName;
					// 开始下载
					DownloadStarter.startDownload(MoearActivity.this, zipUrl, lcfile, currentTextView, null,handler);
				} catch (JSONException e) {
					// getString throws when a field is missing, so a malformed reply skips the
					// download entirely.
					e.printStackTrace();
				}
				dismissLoading();
				break;
			// Reply to the userLoopListen request sent from onResume.
			case 76:// 初始化获取书目
				// mkdir creates only this last directory level.
				File ff = new File(StorageUtils.dataDir + "ebook/");
				if (!ff.exists() || !ff.isDirectory()) {
					ff.mkdir();
				}
				// Per-user cache path, the same one used by loadListFromFile and saveListToFile.
				String fileNameStr = StorageUtils.dataDir + "moerduolist_"+ getUserKey()+ ".txt";
				MoearResponseBean moearResp = JsonUtil.fromJson(message,MoearResponseBean.class);
				// Of the failures, only a -200 result falls back to the cached file. Others leave
				// the list as it was.
				if(!isSuccess(moearResp) || TextUtils.isEmpty(message) || "null".equals(message)){
					if(moearResp!=null && moearResp.getResultCode() == -200){
						ToastUtil.showToast(this, R.string.net_error);
						loadListFromFile();
					}
					return;
				}
				try {
					String pathLog = "保存路径："+fileNameStr;
					// The raw reply is cached so an offline start sees the latest server list. A
					// write failure is only printed and the list is still applied.
					FileUtils.writeText(fileNameStr, message);
				} catch (IOException e) {
					e.printStackTrace();
				}
				onListLoaded(moearResp);
				break;
			// isLooping decides whether this reply is treated as an add or a removal. The row
			// changed is always items[currentIndex].
			case 77:// 加入或移出循环播放
				try {
					JSONObject jsn = new JSONObject(message);
					if (jsn.getInt("resultCode") == 0) {
						if (isLooping) {
							ToastUtil.showToast(this, "已加入循环播放");
							items.get(currentIndex).setLoopflag(1);
							adapter.notifyDataSetChanged();
							playerController.setLoopFlag(items.get(currentIndex).getBookId());
							// The new flag is persisted so that a later offline load shows it.
							saveListToFile();
						} else {
							ToastUtil.showToast(this, "已移出循环播放");
							items.get(currentIndex).setLoopflag(0);
							adapter.notifyDataSetChanged();
							// Only in mode 0 is the book also taken out of the player.
							if (playMode == 0) {
								playerController.removeBook(items.get(currentIndex).getBookId());
							}
							saveListToFile();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(this, "操作失败");
				}
				break;
			case 75:// 删除收藏
				try {
					JSONObject json = new JSONObject(message);
					String resultCode = json.getString("resultCode");
					// resultCode is compared as the text "0" here, whereas case 77 reads it as an
					// int.
					if (resultCode.equals("0")) {
						int bookId = items.get(currentIndex).getBookId();
						addFavorite(bookId + "");
						removePendingId(bookId + "");

						MoearItem it = null;
						// The row is found again by book id, and removed by object rather than by
						// index.
						for (MoearItem item : items) {//这里用item更好？？？
							if (bookId == item.getBookId()) {
								it = item;
								break;
							}
						}
						if (it != null) {
							items.remove(it);
						}
						adapter.notifyDataSetChanged();
						ToastUtil.showToast(this, "已删除收藏");
						// The player drops the book only after the list has.
						playerController.removeBook(bookId);
					}else if (resultCode.endsWith("-200")) {
						ToastUtil.showToast(this, R.string.net_error);
					} else {
						ToastUtil.showToast(this, "删除收藏失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Reads the per-user cache written by case 76 or saveListToFile and passes it to onListLoaded.
	 * A missing or unreadable file leaves the rows unchanged.
	 */
	private void loadListFromFile() {
		String filename = StorageUtils.dataDir + "moerduolist_"+ getUserKey()+ ".txt";
		InputStream is = null;
		try {
			is = new FileInputStream(new File(filename));
			String str = AppUtils.readStreamToString(is);
			MoearResponseBean resp = JsonUtil.fromJson(str,MoearResponseBean.class);
			onListLoaded(resp);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally, whether parsing succeeded or threw.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs whether or not the read succeeded.
		dismissLoading();
	}

	/**
	 * Rewrites the cache from the current rows in the same response shape the server reply is
	 * stored in, with result code 0. The loop and download flags set in memory are kept.
	 */
	private void saveListToFile(){
		File ff = new File(StorageUtils.dataDir + "ebook/");
		if (!ff.exists() || !ff.isDirectory()) {
			ff.mkdir();
		}
		String fileNameStr = StorageUtils.dataDir + "moerduolist_"+ getUserKey()+ ".txt";
		MoearResponseBean resp = new MoearResponseBean();
		resp.setResultCode(0);
		resp.setList(items);
		try {
			String pathLog = "保存路径："+fileNameStr;
			FileUtils.writeText(fileNameStr,JsonUtil.toJson(resp));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param bookId 书本id
	 * @param versionNumber 版本号
	 */
	public final void addDownloadInfo(String bookId,String versionNumber){
		// With no records there is nothing to duplicate, so the else branch adds directly; both
		// branches build the record the same way.
		if (downloadInfos.size() > 0) {
			boolean flag = false;
			for (int i = 0; i < downloadInfos.size(); i++) {
				// The scan goes on after a match; flag only records whether any record has this
				// id.
				if (downloadInfos.get(i).getBookid().equals(bookId)) {
					flag = true;
				}
			}
			if (!flag) {
				DownLoadInfoItem item = new DownLoadInfoItem();
				item.setBookid(bookId);
				item.setVersion(versionNumber);
				// A matching entry in downloadInfos2 overrides versionNumber. For example, passing
				// null with a matching entry of version "3" stores "3".
				if(downloadInfos2.size()>0){
					for (int i = 0; i < downloadInfos2.size(); i++) {
						DownLoadInfoItem dfo2 = downloadInfos2.get(i);
						if (item.getBookid().equals(dfo2.getBookid())) {
							item.setVersion(dfo2.getVersion());
							break;
						}
					}
				}
				// Saved through downloadLoader and also added to the in-memory list, so
				// onListLoaded marks the row downloaded without a reload.
				downloadLoader.save(item);
				downloadInfos.add(item);
			}
		} else {
			DownLoadInfoItem item = new DownLoadInfoItem();
			item.setBookid(bookId);
			item.setVersion(versionNumber);
			if(downloadInfos2.size()>0){
				for (int i = 0; i < downloadInfos2.size(); i++) {
					DownLoadInfoItem dfo2 = downloadInfos2.get(i);
					if (item.getBookid().equals(dfo2.getBookid())) {
						item.setVersion(dfo2.getVersion());
						break;
					}
				}
			}
			downloadLoader.save(item);
			downloadInfos.add(item);
		}
	}

	@Override
	public void onDestroy() {
		// The result of bindService in onCreate gates the unbind.
		if (isBound) {
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	/**
	 * Only connection stores the binder; a disconnection leaves playerController as it was.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			playerController = (PlayerBinder) service;
		}
	};

	/**
	 * Sends the player a queue of every downloaded row in list order. It is called before each
	 * mode or play action in onClick, and it is skipped while the service is unbound.
	 */
	public final void onBottomReached() {
		ArrayList<MoearItem> queue = new ArrayList<MoearItem>();
		for(MoearItem item:items){
			if(item.getIsdownloaded()==1){
				queue.add(item);
			}
		}
		if (playerController != null) {
			playerController.setPlayQueue(queue);
		}
	}

	/**
	 * Both start at 0 and are set together when the player's current book is found in the list.
	 * The play image compares them to choose its branch.
	 */
	int currentIndex = 0;// 当前正在播放的
	int playingIndex = 0;// 点的哪出
	
	@Override
	public void onClick(View view) {
		// Toggles the mode between 0 and 1, stores it per user and resends the queue.
		if (view == modeImage) {
			if (playMode == 0) {
				playMode = 1;
				modeImage.setImageResource(R.drawable.icon_playmode_suiji);
				AppPrefs.getInstance().setPlayMode(1, getUserKey());
				onBottomReached();
				ToastUtil.showToast(this, "随机");
			} else if (playMode == 1) {
				playMode = 0;
				modeImage.setImageResource(R.drawable.icon_playmode_xunhuan);
				AppPrefs.getInstance().setPlayMode(0, getUserKey());
				onBottomReached();
				ToastUtil.showToast(this, "按顺序");
			}
		} else if (view == doPlayImage && playerController != null) {
			onBottomReached();
			if (adapter.getCount() > 0) {
				// Three branches. If the selected row is the current one and playing, the player
				// is reset and progress cleared. If it is the current one but not playing, it is
				// played from the start. If it is a different row, the player switches to it.
				if (currentIndex == playingIndex && playerController.isPlaying()) {//正在播放
					playerController.resetState();
					seekBar.setProgress(0);
					doPlayImage.setImageResource(R.drawable.icon_moear_doplay);
				} else if (currentIndex == playingIndex && !playerController.isPlaying()) {//暂停状态
					doPlayImage
							.setImageResource(R.drawable.icon_moear_dopause);
					playerController.pause();
					seekPosition = 0;// 点暂停重播就重新播

					// Only a non-negative selection is played.
					if (playingIndex >= 0) {
						currentIndex = playingIndex;

						// Only downloaded rows play. Otherwise the icon reverts to play and a hint
						// asks the user to download the book first.
						if (items.get(currentIndex).getIsdownloaded() == 1) {
							playerController.pause();
							playerController.playItem(items.get(currentIndex));
							 if(!ApiService.isNetworkAvailable(this)){
								 ToastUtil.showToast(MoearActivity.this,R.string.nonet);
							 }
						} else {
							doPlayImage.setImageResource(R.drawable.icon_moear_doplay);
							ToastUtil.showDialog(this, "此书未下载请先下载",halfScreenWidth * 2 * 202 / 1920,3000);
						}
					}
				} else if (currentIndex != playingIndex) {
					// On the first switch for this user, the player's current book id is handed to
					// setPlayMode. A per-user flag is then set so this happens only once.
					boolean isRemember = AppPrefs.getInstance().isHasRememberPlayIndex(getUserKey());
					if (!isRemember) {
						AppPrefs.getInstance().setHasRememberPlayIndex(getUserKey(), true);
						playerController.setPlayMode(playerController.getCurrentBookId());
						String lastIdLog = "保存上次播放到的id："+ playerController.getPlayMode();
					}

					playerController.resetState();
					seekBar.setProgress(0);
					doPlayImage.setImageResource(R.drawable.icon_moear_dopause);

					if (playingIndex >= 0) {
						currentIndex = playingIndex;
						if (items.get(currentIndex).getIsdownloaded() ==1 ) {
							playerController.pause();
							playerController.playItem(items.get(currentIndex));
							if(!ApiService.isNetworkAvailable(this)){
								ToastUtil.showToast(MoearActivity.this,R.string.nonet);
							}
						} else {
							doPlayImage
									.setImageResource(R.drawable.icon_moear_doplay);
							ToastUtil.showDialog(this, "此书未下载请先下载",
									halfScreenWidth * 2 * 202 / 1920,2000);
							
						}
					}
				}
			} else {
				ToastUtil.showToast(this, "请先收藏书本");
			}
		}
	}

	ImageView doPlayImage;
	private ImageView modeImage;
	SeekBar seekBar;
	private LinearLayout bottomLayout;
	private ListView listView;
	com.obdetia.combination.adapter.MoearAdapter adapter;

	int bufferIndex = 0;
	/**
	 * Read by case 77 to choose between the added and removed handling.
	 */
	private boolean isLooping = false;
	com.obdetia.combination.ui.ConfirmDialog confirmDialog;
	int offset = 0;
	/**
	 * 0 or 1; loaded from preferences in onCreate and toggled by the mode image.
	 */
	int playMode = 0;
	int seekPosition = 0;
	private ArrayList<MoearItem> pendingItems = new ArrayList<MoearItem>();
	com.obdetia.combination.util.MediaBatchDownloader batchDownloader = new com.obdetia.combination.util.MediaBatchDownloader();
	com.obdetia.combination.util.FileDownloader bookListLoader = new com.obdetia.combination.util.FileDownloader();
	com.obdetia.combination.util.mediaplayer.PlayerBinder playerController;
	/**
	 * Passed to ConfirmDialog and DownloadStarter.
	 */
	Handler handler = new MoearMessageHandler(MoearActivity.this);
	/**
	 * Set by onDownloadClick and read when the version reply arrives under flag 30.
	 */
	private MoearItem currentItem;
	private TextView currentTextView;
	String zipUrl;

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, which creates a new receiver each time.
		unregisterReceiver(playbackReceiver);
		ToastUtil.dismissDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded before the list request so the reply marks rows against current records.
		reloadDownloadInfos();
		playbackReceiver = new MoearDownloadServiceReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.obdetia.combination.UPDATE_PROGRESS");
		intentFilter
				.addAction("com.obdetia.combination.UPDATE_DURATION");
		intentFilter
				.addAction("com.obdetia.combination.UPDATE_CURRENT_MUSIC");
		intentFilter.addAction("com.obdetia.combination.UPDATE_DOWNLOAD");
		intentFilter.addAction("com.obdetia.combination.FINISH_PLAYING");
		intentFilter.addAction("com.obdetia.combination.UPDATE_PLAYERROR");

		registerReceiver(playbackReceiver, intentFilter);

		//书架进来，页面 活动时，自动刷新播放队列
		if (playerController != null) {
			playerController.reset();
			
			int id = playerController.getCurrentBookId();
			// The same current-book match as in onListLoaded, applied to rows that are already
			// loaded.
			if (items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).getBookId() - id == 0) {
						currentIndex = i;
						playingIndex = i;
						adapter.setCurrentPosition(currentIndex);
						adapter.setHighlightPosition(playingIndex);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		// Online, the list is requested and its reply arrives as flag 76; offline, the cached file
		// is loaded instead.
		if (ApiService.isNetworkAvailable(this)) {
			ApiService.getInstance().userLoopListen(getUserKey(), getHandler());
		} else {
			ToastUtil.showToast(this, R.string.nonet);
			loadListFromFile();
		}
	}

	private MoearDownloadServiceReceiver playbackReceiver;
	private boolean isBound = false;

	/**
	 * The seek bar callbacks are empty; the bar is only reset to 0 from the play branches.
	 */
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
	
	/**
	 * Consulted by addDownloadInfo for a version that overrides the one passed in.
	 */
	private ArrayList<DownLoadInfoItem> downloadInfos2 = new ArrayList<DownLoadInfoItem>();
}
