/*
 * Shows a paged grid of books for one level and unit and drives opening, downloading, unlocking
 * and purchasing them. The intent action picks the ebook gallery, the story gallery or the
 * bookshelf. Requests go through ApiService with getHandler(), and each reply comes back into
 * handleMessage under a job id. List replies are cached as text files under StorageUtils.dataDir
 * and passed to loadGalleryPage; offline, those same files are read back so a page or a book intro
 * can still be shown. Fields such as selectedIndex, isLocked, currentPage and needsRefresh carry
 * state from a user action to its later reply, so each action sets them before sending its
 * request.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obdetia.combination.R;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.adapter.BookGalleryAdapter;
import com.obdetia.combination.adapter.BookGalleryListener;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.cache.SelectedIds;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.model.Settings2;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.response.BookGalleryResponseBean;
import com.obdetia.combination.response.BookIntroResponseBean;
import com.obdetia.combination.response.DownLoadInfoItem;
import com.obdetia.combination.response.LevelListBean;
import com.obdetia.combination.response.LevelListItem;
import com.obdetia.combination.response.ResponseBean;
import com.obdetia.combination.response.UserInfoBean;
import com.obdetia.combination.response.ZhifuInfoBean;
import com.obdetia.combination.ui.ActionCallback;
import com.obdetia.combination.ui.ConfirmDownloadDialog;
import com.obdetia.combination.ui.DownloadProgressDialog;
import com.obdetia.combination.ui.GalleryInfoDialog;
import com.obdetia.combination.ui.OpenLevelDialog;
import com.obdetia.combination.ui.PurchaseSuccessDialog;
import com.obdetia.combination.ui.ResizeLayout;
import com.obdetia.combination.ui.VerifyNumDialog;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BitmapCallback;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.ItemListFetcher;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.MediaBatchDownloader;
import com.obdetia.combination.util.PageLoader;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.StorageUtils;
import com.obdetia.combination.util.mediaplayer.NatureService;
import com.obdetia.combination.util.mediaplayer.PlayerBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item, adapter and bitmap listener, so the grid, the adapter and
 * the resize layout all call back into this one instance and share its fields.
 */
public class BookGalleryActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemSelectedListener,BookGalleryListener, ActionCallback,BitmapCallback {
	/**
	 * Next page number to request, starting at 1. loadGalleryPage moves it forward after each
	 * successful page until it reaches totalPages.
	 */
	int currentPage = 1;
	/**
	 * Set to 1 by searchBooks when a search request is sent.
	 */
	int loadState = 0;
	private HorizontalScrollView radiosScroll;
	private Button titleLeftButton;
	Button titleRightButton;
	PullToRefreshGridView pullRefreshGrid;
	private LinearLayout contentLayout;
	private RelativeLayout purchaseLayout;
	private ImageView purchaseBackground;
	private Button payOnlineButton;
	private Button payAcCodeButton;
	private LinearLayout moneyLayout;
	private ImageView oldMoneyImage;
	private TextView moneyText;
	GridView gridView;
	BookGalleryAdapter bookAdapter;
	LinearLayout searchLayout;
	LinearLayout talkKindLayout;
	TextView talkText;
	EditText keyWordEdit;
	ImageButton searchButton;
	private RelativeLayout titleBar;
	ImageView shelfImage;
	/**
	 * Page count worked out from the first successful reply's amount. 0 means it is not known yet,
	 * which lets loadNextPage and searchBooks send the first request.
	 */
	int totalPages;
	/**
	 * Blocks overlapping page requests. loadNextPage sets it; the list-reply case in handleMessage
	 * and the offline cache readers clear it again.
	 */
	boolean isLoading;
	/**
	 * Set once the last page has arrived or a page came back empty. From then on loadNextPage only
	 * shows the no-more-data hint.
	 */
	boolean allLoaded;
	String galleryAction;
	String searchType = "";
	String filterTag = "";
	String levelKey="";
	String unitKey="";
	/**
	 * Units the user may switch to, split on commas from the settings' encoding value. It stays
	 * null when that value is blank or "all", and then every unit radio button is enabled.
	 */
	private String[] allowedLevels;
	/**
	 * Copy of the per-user lock flag in AppPrefs, refreshed by refreshPurchaseState. While true,
	 * only positions below freeBookCount open without the purchase screen.
	 */
	private boolean isLocked = true;
	/**
	 * Adapter position of the book an async request is about. Reply handlers read the book back at
	 * this index, so it must still point at that book when the reply arrives.
	 */
	int selectedIndex=0;
	/**
	 * Position from the last long press or grid selection; onResume scrolls the grid back to it.
	 */
	int longPressIndex=0;
	/**
	 * Reset to -1 by the download starters when it equals selectedIndex.
	 */
	protected int lastClickedIndex = -1;

	private String downloadBookId="";

	/**
	 * Number of leading grid positions that open free while locked. It is -1 until loadNextPage
	 * sets it: 1 for the ebook and story galleries, 0 for the shelf.
	 */
	private int freeBookCount = -1;

	/**
	 * Set when a shelf or add action needs the user to be logged in; onActivityResult reloads the
	 * list after a successful result if it is still set.
	 */
	private boolean pendingAddToShelf=false;

	/**
	 * The first matching level-list reply shows the purchase panel with the price. Later replies
	 * for the same activity place an order instead.
	 */
	private boolean isFirstActivation=true;

	private int pageOffset=0;

	String categoryId;
	String subCategoryId;
	/**
	 * Tells showBookIntro what to do with an intro reply. openBook sets it true, so the book is
	 * opened or downloaded; selectItem sets it false, so only the info dialog is shown.
	 */
	boolean isIntroRequest;
	BookGalleryItem deletingItem;
	BookGalleryItem addingItem;
	MediaBatchDownloader helper;
	ResizeLayout resizeLayout;
	boolean enterTag=false;
	boolean clickEnabled=true;
	/**
	 * Server versions of books that are about to be downloaded. recordDownload and markDownloaded
	 * copy the matching version into the record they save.
	 */
	ArrayList<DownLoadInfoItem> downloadInfoList = new ArrayList<DownLoadInfoItem>();
	com.obdetia.combination.ui.VerifyNumDialog loginDialog;
	List<RadioButton> radioButtons = new ArrayList<RadioButton>();
	List<RadioButton> visibleRadioButtons = new ArrayList<RadioButton>();
	com.obdetia.combination.ui.PurchaseSuccessDialog activationDialog;
	String currentUnit="";
	private boolean pendingRefresh=true;
	boolean isEbookPath=false;
	boolean isFromDownloadMenu = false;
	/**
	 * Set by resetPaging. The next page that arrives clears the adapter first, so a refresh
	 * replaces the grid instead of appending to it.
	 */
	private boolean needsRefresh = false;
	/**
	 * Lets the end-of-list toast in loadNextPage appear just once.
	 */
	boolean showNoMoreHint = true;

	/**
	 * When true, items the server flags for loop get loop 0 instead of 1.
	 */
	private boolean reverseLoop=false;

	protected boolean isTitleRightClickable = false;

	private ServiceConnection serviceConnection = new GalleryServiceConnection(this);
	PlayerBinder natureService;

	protected com.handmark.pulltorefresh.library.k refreshListener = new BookGalleryRefreshListener(this);
	OpenLevelDialog levelDialog;
	int pullOffset=0;
	Handler dialogHandler = new BookGalleryDialogHandler(this);
	private int retryCount = 0;
	/**
	 * Type ("abook" or "ebook") of the most recent requestDownload call.
	 */
	public String downloadType="";
	Handler promptHandler = new BookGalleryPurchaseHandler(this);
	/**
	 * Whether the last requestDownload asked for a progress dialog; selectItemAt reads it again
	 * for nested ebook downloads.
	 */
	boolean showDownloadDialog=true;
	com.obdetia.combination.ui.DownloadProgressDialog downloadDialog;
	Handler downloadProgressHandler = new BookGalleryDownloadHandler(this);
	ConfirmDownloadDialog promptDialog;
	String zipUrl="";
	/**
	 * Ids of nested ebooks whose download selectItemAt has started.
	 */
	ArrayList<Integer> ebookIds = new ArrayList<Integer>();
	Handler messageHandler = new BookGalleryHandler(this);
	Handler timerHandler = new BookGalleryPayHandler(this);
	private BookGalleryDownloadReceiver playbackReceiver;
	private BookGalleryDownloadServiceReceiver downloadReceiver;


	/**
	 * Turns a list reply into adapter items. It fixes the page count once, advances or ends
	 * paging, and then sets each item's added, read, audio, quiz, loop and downloaded flags. The
	 * server flags go first, and then the locally cached id lists and download records, before the
	 * items are appended. A failed reply changes nothing and only shows a toast.
	 */
	private void loadGalleryPage(BookGalleryResponseBean abookListResponseBean) {
		if (isSuccess(abookListResponseBean)) {
			// The page size differs by gallery. With an amount of 12, the story gallery gets
			// ceil(12/5.0) = 3 pages. With an amount of 161, the other galleries get
			// ceil(161/80.0) = 3 pages.
			if (totalPages == 0) {
				if ("com.cambkids.pep.GALERY_UNITED_STATES_STORY"
						.equals(galleryAction)) {
					totalPages = (int) Math.ceil(abookListResponseBean
							.getAmount() / 5.0F);
				} else {
					totalPages = (int) Math.ceil(abookListResponseBean
							.getAmount() / 80.0F);
				}
				Log.e("BookGallery", "totalPageSize:" + totalPages);
			}
			// Paging ends on the last page. With 3 pages, loads of pages 1 and 2 move currentPage
			// to 2 and then 3, and the page-3 load sets allLoaded instead. An amount of 0 gives 0
			// pages and ends paging at once.
			if (totalPages == 0 || currentPage == totalPages) {
				allLoaded = true;
				pullRefreshGrid
				.a(com.handmark.pulltorefresh.library.g.DISABLED);
			} else {
				currentPage++;
			}

			List<BookGalleryItem> list = abookListResponseBean.getList();
			// An empty or missing list clears the grid and stops paging, even when earlier pages
			// had already been shown.
			if (list == null || list.size() == 0) {
				showToast("没有任何数据");
				allLoaded = true;
				bookAdapter.clearBooks();
				bookAdapter.notifyDataSetChanged();
			} else {

				List<Integer> readList=abookListResponseBean.getReadList();
				List<Integer> flagList=abookListResponseBean.getFlagList();
				List<Integer> audioList=abookListResponseBean.getAudioList();
				List<Integer> quizList=abookListResponseBean.getQuizList();
				List<Integer> loopList=abookListResponseBean.getLoopList();

				for(int i=0;i<list.size();i++){

					// The added flag is used only when flagList has exactly one entry per item.
					// Otherwise every item gets 0.
					if(flagList!=null&&flagList.size()==abookListResponseBean.getList().size()&&flagList.get(i)==1){
						abookListResponseBean.getList().get(i).setAdded(1);
					}else{
						abookListResponseBean.getList().get(i).setAdded(0);
					}
					// The other flag lists are read by position without a length check. Any index
					// error is caught for that one flag, which is then set to 0. For example, a
					// read list of 3 entries for 5 items leaves items 3 and 4 unread.
					try{
						if(readList!=null&&readList.size() > 0&&readList.get(i)==1){
							abookListResponseBean.getList().get(i).setReaded(1);
						}else{
							abookListResponseBean.getList().get(i).setReaded(0);
						}
					}catch(Exception e){
						e.printStackTrace();
						abookListResponseBean.getList().get(i).setReaded(0);
					}
					try{
						if(audioList!=null&&audioList.size() > 0&&audioList.get(i)==1){
							abookListResponseBean.getList().get(i).setAudio(1);
						}else{
							abookListResponseBean.getList().get(i).setAudio(0);
						}
					}catch(Exception e){
						e.printStackTrace();
						abookListResponseBean.getList().get(i).setAudio(0);
					}
					try{
						if(quizList!=null&&quizList.size() > 0&&quizList.get(i)==1){
							abookListResponseBean.getList().get(i).setQuiz(1);
						}else{
							abookListResponseBean.getList().get(i).setQuiz(0);
						}
					}catch(Exception e){
						e.printStackTrace();
						abookListResponseBean.getList().get(i).setQuiz(0);
					}
					try{
						if(loopList!=null&&loopList.size() > 0&&loopList.get(i)==1){
							if(reverseLoop){
								abookListResponseBean.getList().get(i).setLoop(0);
							}else{
								abookListResponseBean.getList().get(i).setLoop(1);
							}
						}else{
							abookListResponseBean.getList().get(i).setLoop(0);
						}
					}catch(Exception e){
						e.printStackTrace();
						abookListResponseBean.getList().get(i).setLoop(0);
					}
					
					// The local id lists can only raise flags to 1, never clear them. A book whose
					// id is in favoriteBookIds shows as read even if the server says otherwise.
					for (int m = 0; m < favoriteBookIds.size(); m++) {
						if (favoriteBookIds.get(m).equals(
								abookListResponseBean.getList().get(i).getId()
										+ "")) {
							abookListResponseBean.getList().get(i)
									.setReaded(1);
						}
					}

					for (int m = 0; m < viewedKeys.size(); m++) {
						if (viewedKeys.get(m).equals(
								abookListResponseBean.getList().get(i).getId()
										+ "")) {
							abookListResponseBean.getList().get(i).setQuiz(1);
						}
					}

					for (int m = 0; m < searchHistory.size(); m++) {
						if (searchHistory.get(m).equals(
								abookListResponseBean.getList().get(i).getId()
										+ "")) {
							abookListResponseBean.getList().get(i).setAudio(1);
						}
					}

					for (int m = 0; m < pendingIds.size(); m++) {
						if (pendingIds.get(m).equals(
								abookListResponseBean.getList().get(i).getId()
										+ "")) {
							abookListResponseBean.getList().get(i).setLoop(1);
						}
					}

					// Download records match either the book's own id, which sets its downloaded
					// flag, or the id of its nested ebook, which sets the flag on that ebook.
					for (int m = 0; m < downloadInfos.size(); m++){
						if(downloadInfos.get(m).getBookid().equals(abookListResponseBean.getList().get(i).getId() + "")){
							abookListResponseBean.getList().get(i).setDownloaded(1);
						}
						
						if(abookListResponseBean.getList().get(i).getEbook()!=null){
							if(downloadInfos.get(m).getBookid().equals(abookListResponseBean.getList().get(i).getEbook().getId() + "")){
							
								abookListResponseBean.getList().get(i).getEbook().setDownloaded(1);
							}
						}
					}
				}
			
				// Clearing happens here, after the new list has been fully prepared, so a refresh
				// swaps the old items for the first new page in one notify.
				if (needsRefresh) {
					bookAdapter.clearBooks();
					needsRefresh = false;
				}
				bookAdapter.addBooks(list);
				bookAdapter.notifyDataSetChanged();
			}
		} else if (abookListResponseBean != null && abookListResponseBean.getResultCode() == -200) {
			ToastUtil.showToast(this, R.string.net_error);
		} else {
			showToast("加载失败，请重试");
		}
	}
	
	/**
	 * Acts on a book intro reply. With isIntroRequest set it plays, downloads or asks to unlock
	 * the audio book or ebook in the reply. Without it, the book is shown in an info dialog.
	 * Download state comes from the records whose id matches the adapter book at selectedIndex,
	 * not the id in the reply.
	 */
	private void showBookIntro(BookIntroResponseBean bookIntroResponseBean) {
		if (isSuccess(bookIntroResponseBean)) {
			if (isIntroRequest) {
				if (bookIntroResponseBean.getAbook() != null) {
					for (int m = 0; m < downloadInfos.size(); m++) {
						if (downloadInfos.get(m).getBookid().equals(bookAdapter.getBooks().get(selectedIndex).getId() + "")) {
							bookIntroResponseBean.getAbook().setDownloaded(1);
							break;
						}
					}
					// When locked, a freeType of "1" lets the book play if it is already
					// downloaded, or starts a dialog download. Any other freeType goes to
					// requestUnlock for the same position.
					if (isLocked) {
						if (bookIntroResponseBean.getAbook().getFreeType().equals("1")) {
							// 免费绘本
							if (bookIntroResponseBean.getAbook().getDownloaded() == 1) {
								playVideo(bookIntroResponseBean.getAbook());
								
							}else{
								
								downloadBookZip(bookIntroResponseBean.getAbook(), selectedIndex, "abook", true);
							}
						} else {
							requestUnlock(selectedIndex);
						}
					}else {
						if (bookIntroResponseBean.getAbook().getDownloaded() == 1) {
							playVideo(bookIntroResponseBean.getAbook());
						} else {
							// Unlocked books that are not on disk get a download record for
							// downloadBookId before the zip download starts.
							recordDownload(downloadBookId);
							downloadBookZip(bookIntroResponseBean.getAbook(),selectedIndex, "abook", true);
						}
					}
				} else if (bookIntroResponseBean.getEbook() != null) {
					for (int m = 0; m < downloadInfos.size(); m++) {
						if (downloadInfos.get(m).getBookid().equals(bookAdapter.getBooks().get(selectedIndex).getId() + "")) {
							bookIntroResponseBean.getEbook().setDownloaded(1);
							break;
						}
					}
					if (isLocked) {
						if (bookIntroResponseBean.getEbook().getFreeType().equals("1")) {
							// 免费读物，跳转到电子书播放页面
							if (bookIntroResponseBean.getEbook().getDownloaded() == 1) {
								loadBookXml(bookIntroResponseBean.getEbook(), bookIntroResponseBean.getEbook().getId());
							}else{
								downloadBookZip(bookIntroResponseBean.getEbook(), selectedIndex, "ebook", true);
							}
						} else {
							requestUnlock(selectedIndex);
						}
					} else {
						if (bookIntroResponseBean.getEbook().getDownloaded() == 1) {
							loadBookXml(bookIntroResponseBean.getEbook(), bookIntroResponseBean.getEbook().getId());
						} else {
							recordDownload(downloadBookId);
							downloadBookZip(bookIntroResponseBean.getEbook(), selectedIndex, "ebook", true);
						}
					}
				}
			}else {// 点击信息，弹出绘本信息对话框
				// Info mode. The action string passed to the dialog follows the kind of book in
				// the reply, not this activity's own action.
				BookGalleryItem item = null;
				String action = null;
				if (bookIntroResponseBean.getAbook() != null) {
					item = bookIntroResponseBean.getAbook();
					action = "com.cambkids.pep.GALERY_UNITED_STATES_STORY";
				} else if (bookIntroResponseBean.getEbook() != null) {
					item = bookIntroResponseBean.getEbook();
					action = "com.cambkids.pep.GALERY_EBOOK";
				} else {
					// A reply with neither an audio book nor an ebook shows nothing.
					return;
				}
				GalleryInfoDialog dialog = new GalleryInfoDialog(
						getActivityContext());
				dialog.bindItem(action, item);
				dialog.show();
			}
		} else {
			showToast("书籍信息获取失败，请重试");
		}
	}

	/**
	 * Starts a download of the selected book at once on Wi-Fi or when AppConstants.isReady is set,
	 * and marks it downloaded = 2 (in progress). Otherwise a confirm dialog driven by
	 * promptHandler asks first. The type and dialog choice are kept in fields so the confirm path
	 * can reuse them.
	 */
	private void requestDownload(String type,boolean showDialog) {
		downloadType = type;
		showDownloadDialog = showDialog;
		if (ApiService.isWifiConnected(this) || AppConstants.isReady) {
			bookAdapter.getBook(selectedIndex).setDownloaded(2);
			downloadBookZip(bookAdapter.getBook(selectedIndex), selectedIndex, type, showDialog);
		}else {
			if (promptDialog == null) {
				promptDialog = new ConfirmDownloadDialog(this, promptHandler);
			}else{
				if (promptDialog.isShowing()) {
					promptDialog.dismiss();
				}
			}
			promptDialog.show();
			// The dialog is scaled from a 1920x1080 layout. With halfScreenWidth 960 and a screen
			// height of 1080, it is 1920*1162/1920 = 1162 wide and 1080*585/1080 = 585 tall.
			promptDialog.getWindow().setLayout(halfScreenWidth * 2 * 1162 / 1920, ScreenUtil.getScreenHeight() * 585 / 1080);
		}
		
	}

	/**
	 * Entry point for tapping a book. A non-blank name means version type "1", a non-blank ebfname
	 * means type "2", and otherwise the shelf path fetches a book intro. Online opens usually ask
	 * the server for the lesson version first, and the job-30 reply then decides between opening
	 * and re-downloading. Offline opens fall back to local files when the book is downloaded.
	 */
	private void openBook(int pos) {
		messageHandler.sendEmptyMessage(5007);
		selectedIndex=pos;
		hideKeyboard();
		// 打开书籍
		BookGalleryItem x = bookAdapter.getBook(pos);
		
		downloadBookId = x.getId()+"";
		
		if(!AppUtils.isBlankOrNull(bookAdapter.getBook(selectedIndex).getName())) {
			if (isLocked) {
				// Free positions depend on freeBookCount. With freeBookCount 1, position 0 opens
				// as free and position 1 goes to the purchase screen.
				if (pos < freeBookCount) {// 限免
					if(ApiService.isNetworkAvailable(this)) {
						showProgress("正在加载，请稍后...");
						// downloaded == 2 means a download is already under way. If its dialog
						// still exists it is shown again; if not, the flag is reset to 0 and the
						// version check restarts the download.
						if(x.getDownloaded()==2) {
							if(downloadDialog!=null) {
								dismissLoading();
								downloadDialog.show();
							}else{
								x.setDownloaded(0);
								ApiService.getInstance().getLessonVersion(getUserKey(), x.getId()+"","1",getHandler());
							}
						}else{
							ApiService.getInstance().getLessonVersion(getUserKey(), x.getId()+"","1",getHandler());
						}
					}else{
						if(x.getDownloaded()==1){
							loadBookXml(x, x.getId());
						}else{
							ToastUtil.showToast(this, R.string.nonet);
						}
					}
				}else{// 收费
					if(!ApiService.isNetworkAvailable(this)){
						ToastUtil.showToast(this, R.string.nonet);
						return;
					}else{
						// Request code 1001 opens the purchase screen. Its result is not handled
						// in onActivityResult here.
						ActivityLauncher.startActivity(BookGalleryActivity.this, PurchaseActivity.class, 1001);
						
					}
				}
			}else{// 已购
				// Purchased books already on disk still get a version check when online, so an
				// outdated copy can be replaced. Offline they open straight away.
				if(x.getDownloaded()==1){
					if(ApiService.isNetworkAvailable(this)){
						showProgress("正在加载，请稍后...");
						ApiService.getInstance().getLessonVersion(getUserKey(), x.getId()+"","1",getHandler());
					}else{
						loadBookXml(x, x.getId());
					}
				}else{
					if(ApiService.isNetworkAvailable(this)){
						showProgress("正在加载，请稍后...");
						if(x.getDownloaded()==2){
							if(downloadDialog!=null){
								dismissLoading();
								downloadDialog.show();
							}else{
								x.setDownloaded(0);
								ApiService.getInstance().getLessonVersion(getUserKey(), x.getId()+"","1",getHandler());
							}
						}else{
							ApiService.getInstance().getLessonVersion(getUserKey(), x.getId()+"","1",getHandler());
						}
					}else{
						ToastUtil.showToast(this, R.string.nonet);
					}
				}
			}
		}
		else if(!AppUtils.isBlankOrNull(bookAdapter.getBook(selectedIndex).getEbfname())) {
			// Same decision tree as the named-book branch, but with version type "2"; offline, a
			// downloaded book plays as video instead of loading pages.
			if (isLocked) {
				if (pos < freeBookCount) {// 限免
					if(ApiService.isNetworkAvailable(this)){
						showProgress("正在加载，请稍后...");
						if(x.getDownloaded()==2){
							if(downloadDialog!=null){
								dismissLoading();
								downloadDialog.show();
							}else{
								x.setDownloaded(0);
								ApiService.getInstance().getLessonVersion(getUserKey(), x.getId()+"","2",getHandler());
							}
						}else{
							ApiService.getInstance().getLessonVersion(getUserKey(), x.getId()+"","2",getHandler());
						}
					}else{
						if (x.getDownloaded() == 1) {
							playVideo(x);
						}else{
							ToastUtil.showToast(this, R.string.nonet);
						}
					}
				}else{// 收费
					if(!ApiService.isNetworkAvailable(this)){
						ToastUtil.showToast(this, R.string.nonet);
					}else{
						ActivityLauncher.startActivity(BookGalleryActivity.this, PurchaseActivity.class, 1001);
					}
				}
			}else{// 已购
				if (x.getDownloaded() == 1) {
					if (ApiService.isNetworkAvailable(this)) {
						showProgress("正在加载，请稍后...");
						ApiService.getInstance().getLessonVersion(getUserKey(), x.getId()+"","2",getHandler());
					}else{
						playVideo(x);
					}
				}else{
					if(ApiService.isNetworkAvailable(this)){
						showProgress("正在加载，请稍后...");
						if(x.getDownloaded()==2){
							if(downloadDialog!=null){
								dismissLoading();
								downloadDialog.show();
							}else{
								x.setDownloaded(0);
								ApiService.getInstance().getLessonVersion(getUserKey(), x.getId()+"","2",getHandler());
							}
						}else{
							ApiService.getInstance().getLessonVersion(getUserKey(), x.getId()+"","2",getHandler());
						}
					}else{
						ToastUtil.showToast(this, R.string.nonet);
					}
				}
			}
		} else if("com.cambkids.pep.BOOK_SHELF".equals(galleryAction)){
			showProgress("正在加载图书信息，请稍候...");
			// Type 2 is used only for a kcctype of "flashbook"; "read" and every other value give
			// 1.
			int bookType = 2;
			String kct_type = x.getKcctype();
			if ("read".equals(kct_type)) {
				bookType = 1;
			} else if (!"flashbook".equals(kct_type)) {
				bookType = 1;
			}
			isIntroRequest=true;
			if(ApiService.isNetworkAvailable(this)){
				ApiService.getInstance().getBookIntro(getUserKey(), x.getCtnid(), bookType,getHandler());
			}else{
				// Offline, the intro reply cached by handleMessage (bookinfo_<id>.txt) is replayed
				// through showBookIntro. A missing file shows the no-network toast.
				FileInputStream inputStream = null;
				String path=StorageUtils.dataDir+ "bookinfo_" + bookAdapter.getBooks().get(selectedIndex)
						.getId() + ".txt";
				
				try {
					inputStream=new FileInputStream(new File(path));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if(inputStream!=null){
					BookIntroResponseBean bookIntroResponseBean=JsonUtil.fromJson(AppUtils.readStreamToString(inputStream), BookIntroResponseBean.class);
					showBookIntro(bookIntroResponseBean);
				}else{
					ToastUtil.showToast(this, R.string.nonet);
				}
				
				if(inputStream!=null){
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				dismissLoading();
				
			}
		}
	}

	/**
	 * Parses the book's XML pages through PageLoader with a BookParseListener, which gets the item
	 * and ebookId. The loading dialog opened here is left for that listener to close.
	 */
	private void loadBookXml(BookGalleryItem x,int ebookId) {
		messageHandler.sendEmptyMessage(5007);
		showProgress("正在加载，请稍候...");
		PageLoader.loadPages(x.getId()+"",x.getXmlfile(), new BookParseListener(this, x, ebookId),true);
	}

	/**
	 * Stores the position and asks the server for learning-number data; the reply goes to
	 * handleMessage like every other request.
	 */
	private void requestUnlock(int pos) {
		selectedIndex=pos;
		// 解锁
		if (ApiService.isNetworkAvailable(this)) {
			showLoadingDialog();
			ApiService.getInstance().searchLearningNumber(getUserKey(),getHandler());
			
		} else {
			ToastUtil.showToast(this, R.string.nonet);
		}
	}

	/**
	 * Recomputes the lock flag from the expiry date kept in the settings' download path. A
	 * yyyy-MM-dd value gets midnight appended, and the book is locked once that moment is earlier
	 * than the reference time. Offline the reference is the device clock. Online it is the server
	 * time in AppConstants.currentQuery, or the device clock if that is empty. A parse failure
	 * leaves the stored flag as it was, and the flag is always read back into isLocked and the
	 * adapter.
	 */
	final void refreshPurchaseState(){
		if(!ApiService.isNetworkAvailable(this)){
			if(App.getInstance().getComponent().getSettings()!=null&&!AppUtils.isBlankOrNull(App.getInstance().getComponent().getSettings().getDownloadPath())){
				
				String limitedTaime=App.getInstance().getComponent().getSettings().getDownloadPath()+" 00:00:00";
				long diff = 0;
				long time1 = System.currentTimeMillis();
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日期型数据
				try {
					Date date1 = df.parse(limitedTaime);
					long time2 = date1.getTime();
					diff = time2 - time1;
					String temp = "time1 : "+time2 +"  time2 : " + time1;
					if(diff<0){
						AppPrefs.getInstance();
						AppPrefs.setLocked(getUserKey(), true);
					}else{
						AppPrefs.getInstance();
						AppPrefs.setLocked(getUserKey(), false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				

			}
			
		}else if(App.getInstance().getComponent().getSettings()!=null&&!AppUtils.isBlankOrNull(App.getInstance().getComponent().getSettings().getDownloadPath())){
			
			String limitedTaime=App.getInstance().getComponent().getSettings().getDownloadPath()+" 00:00:00";
				
				long diff = 0;
				// currentQuery is filled from server replies to version and key-time requests in
				// handleMessage.
				String time1 = AppConstants.currentQuery;// 服务器当前时间
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日期型数据
				try {
					Date date1 = df.parse(limitedTaime);// 开通的过期时间
					if(time1.equals("")){
						diff = date1.getTime() - System.currentTimeMillis();
					}else{
						Date date2 = df.parse(time1);
						diff = date1.getTime() - date2.getTime();// 开通到期时间
					}
					
					String temp = "time1 : "+date1.getTime() +"  time2 : " + time1;
					if(diff<0){
						AppPrefs.getInstance();
						AppPrefs.setLocked(getUserKey(), true);
					}else{
						AppPrefs.getInstance();
						AppPrefs.setLocked(getUserKey(), false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
			
		
		// This runs on every path, even without settings or an expiry date, so isLocked always
		// matches the stored preference.
		AppPrefs.getInstance();
		isLocked=AppPrefs.isLocked(getUserKey());

		bookAdapter.setLimitEnabled(isLocked);
	
	}

	/**
	 * Opens the video player with the small media file, the id as a string, a fixed source tag and
	 * the whole item as extras.
	 */
	private void playVideo(BookGalleryItem x) {
		Intent intent=new Intent(getActivityContext(),VideoPlayerActivity.class);
		intent.putExtra("mp4", x.getSmallmfile());
		intent.putExtra("id", x.getId()+"");
		intent.putExtra("from", "abooklist");
		intent.putExtra("gallery_item", x);
		startActivity(intent);
	}

	/**
	 * Sends the next search request for the current filters when no load is running and more pages
	 * may exist. Unlike loadNextPage, it stops once currentPage equals totalPages because the test
	 * here is strictly less-than. The shelf action searches the bookcase; the galleries search the
	 * book list.
	 */
	final void searchBooks() {
		if (!isLoading && !allLoaded
				&& (currentPage < totalPages || totalPages == 0)) {
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
			}
			showProgress("正在加载，请稍候...");
			loadState = 1;
			if ("com.cambkids.pep.BOOK_SHELF".equals(galleryAction)) {
				ApiService.getInstance().searchBookcase(getUserKey(), unitKey, categoryId, subCategoryId, currentPage, getHandler());
			} else {
				int type = 1;
				// Type 2 only for the story gallery. The first test is redundant because a story
				// action can never also be the ebook action.
				if (!"com.cambkids.pep.GALERY_EBOOK".equals(galleryAction)
						&& "com.cambkids.pep.GALERY_UNITED_STATES_STORY".equals(galleryAction)) {
					type = 2;
				}
				ApiService.getInstance().searchBookList(getUserKey(), categoryId, subCategoryId, currentPage, type,
						unitKey, levelKey, currentUnit, getHandler());
			}
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.book_gallery;
	}

	/**
	 * Loads the next page for the current gallery, over the network when possible and from the
	 * per-page cache file otherwise. It also sets how many leading books are free. Network replies
	 * clear isLoading in handleMessage; the cache paths clear it themselves because no reply will
	 * arrive.
	 */
	final void loadNextPage() {
		if (!isLoading && !allLoaded
				&& (currentPage <= totalPages || totalPages == 0)) {
			isLoading = true;
			if ("com.cambkids.pep.GALERY_EBOOK".equals(galleryAction)) {
				bookAdapter.setFreeCount(1);
				freeBookCount=1;
				if (ApiService.isNetworkAvailable(this)) {

					// Each online ebook page request resets the loop inversion before its reply is
					// handled.
					reverseLoop=false;
					ApiService.getInstance().getBookRazList(
							getUserKey(),
							currentPage, searchType,filterTag,levelKey,currentUnit,getHandler());
					
					
				} else {
				
					loadEbookListFromCache();
				}
				
			} else if ("com.cambkids.pep.GALERY_UNITED_STATES_STORY".equals(galleryAction)) {
				bookAdapter.setFreeCount(1);
				freeBookCount=1;
				if (ApiService.isNetworkAvailable(this)) {
					
					ApiService.getInstance().getAbookList(getUserKey(),currentPage, searchType,filterTag,levelKey,currentUnit,getHandler());
				}else{
					// The story gallery offline shows the no-network toast and then still tries
					// the cached page abooklist_<level>_<unit>_<page>.txt. If that file is
					// missing, nothing is added.
					ToastUtil.showToast(this, R.string.nonet);
					
					FileInputStream inputStream = null;
					String path=StorageUtils.dataDir+ "abooklist_" + levelKey+"_"+currentUnit+"_"+currentPage
							+ ".txt";
							
					try {
						inputStream=new FileInputStream(new File(path));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					if(inputStream!=null){
						BookGalleryResponseBean b1=JsonUtil.fromJson(AppUtils.readStreamToString(inputStream), BookGalleryResponseBean.class);
						loadGalleryPage(b1);
					}
					
					if(inputStream!=null){
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					isLoading = false;
					dismissLoading();
					
				}
			} else {
				bookAdapter.setFreeCount(0);
				freeBookCount=0;
				if (ApiService.isNetworkAvailable(this)) {	
					
					ApiService.getInstance().getBookcaseList(getUserKey(),currentPage, getHandler());
				}else{
					
					String path=StorageUtils.dataDir+ "bookshelf_" + levelKey+"_"+currentUnit+"_"+currentPage
							+ ".txt";
					FileInputStream inputStream = null;
					try {
						inputStream=new FileInputStream(new File(path));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					
					if(inputStream!=null){
						
						BookGalleryResponseBean b1=JsonUtil.fromJson(AppUtils.readStreamToString(inputStream), BookGalleryResponseBean.class);
						// The adapter is cleared here before loadGalleryPage runs, which also
						// clears needsRefresh, so loadGalleryPage does not clear it a second time.
						if (needsRefresh) {
							bookAdapter.clearBooks();
							needsRefresh = false;
						}
						loadGalleryPage(b1);
					}
					
					
				
				if(inputStream!=null){
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				isLoading = false;
				dismissLoading();
				ToastUtil.showToast(this, R.string.nonet);
				}
			}
		} else {
			// Reached when a load is running, paging is done or the page limit has passed; only
			// the finished case shows the hint, and only once.
			if (allLoaded && showNoMoreHint) {
				showNoMoreHint = false;
				ToastUtil.showToast(this, "已无更多数据");
			}
		}
	}

	/**
	 * Reads ebooklist_<level>_<unit>_<page>.txt and applies it like a live reply. A missing file
	 * is only logged. isLoading is cleared, the dialog closed and the image memory cache emptied
	 * whether or not the file was read.
	 */
	private void loadEbookListFromCache() {
		String path=StorageUtils.dataDir+ "ebooklist_"+levelKey+"_"+currentUnit+"_"+currentPage
				+ ".txt";
		FileInputStream inputStream = null;
		try {
			inputStream=new FileInputStream(new File(path));
			String data=AppUtils.readStreamToString(inputStream);
			BookGalleryResponseBean b1=JsonUtil.fromJson(data, BookGalleryResponseBean.class);
			if (needsRefresh) {
				bookAdapter.clearBooks();
				needsRefresh = false;
			}
			loadGalleryPage(b1);
			inputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		isLoading = false;
		pullRefreshGrid.p();
		dismissLoading();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Adapter callback that opens a book through the same path as a grid tap, marking it as a
	 * plain open rather than a nested-ebook one.
	 */
	@Override
	public final void openItemAt(int position) {
		isEbookPath=false;
		isFromDownloadMenu=true;
		openBook(position);
	}

	/**
	 * Single dispatcher for server replies, keyed by job id. Each case parses the reply into its
	 * own bean or JSONObject and usually closes the loading dialog. Many cases read the book at
	 * selectedIndex, so that index must still refer to the book the request was sent for.
	 */
	@Override
	public final void handleMessage(int jobId, String result) {
		// For every job except 70, result code 110 logs the user out. It removes the account of
		// the social platform they used, clears settings and the active levels, sets result 3002
		// and opens the login screen. The switch below still runs afterwards.
		if (jobId!=70) {
			ResponseBean rb=JsonUtil.fromJson(result, ResponseBean.class);
			if(rb!=null&&rb.getResultCode()==110){// 强制踢下线
				AppPrefs.getInstance();
				int loginType=AppPrefs.getLoginType();
				if(loginType==AppConstants.modeOne){
					Platform qzone=ShareSDK.getPlatform(QZone.NAME);
					qzone.removeAccount(true);
				}else if(loginType==AppConstants.modeThree){
					Platform weibo=ShareSDK.getPlatform(SinaWeibo.NAME); 
					weibo.removeAccount(true);
				}else if(loginType==AppConstants.modeTwo){
					Platform wechat=ShareSDK.getPlatform(Wechat.NAME);
					wechat.removeAccount(true);
				}
				App.getInstance().getComponent().setSettings(null);
				AppPrefs.getInstance();
				AppPrefs.setActiveLevel("");
				setResult(3002);
				App.counter=1;
				ActivityLauncher.startActivityDirect(this, LoginActivity.class);
			}
		}
		
		switch (jobId) {
		// Level list. The first item whose role name contains "Level_" plus levelKey is used. The
		// first time, it shows the purchase panel with the price; later times, it places an order
		// for that role id.
		case 28:// 解锁等级
			dismissLoading();
			LevelListBean ll=JsonUtil.fromJson(result, LevelListBean.class);
			if(ll!=null&&ll.getList().size()>0){
				for(int j=0;j<ll.getList().size();j++){
					LevelListItem lli=ll.getList().get(j);
					if(lli.getRolename().contains("Level_"+levelKey)){
							
						if (isFirstActivation) {
							contentLayout.setVisibility(View.GONE);
							purchaseLayout.setVisibility(View.VISIBLE);
							
							isFirstActivation=false;
							
							moneyText.setText("特价：￥"+lli.getPrice());
							
						} else {
							String roleId=lli.getId();
							ApiService.getInstance().sendOrder(getUserKey(), roleId, levelKey, getHandler());
							
						}
						
						break;
					}
				}
			}
			
			break;
		// User info. Copies the reply's fields into the current settings; the expiry date goes
		// into the download-path slot that refreshPurchaseState reads. A blank expiry locks the
		// user. Otherwise the user is locked when the expiry is earlier than the server's date,
		// both taken at midnight. Nothing is updated when there are no settings.
		case 44: {
			dismissLoading();
			if (AppUtils.isBlankOrNull(result)) {
				showToast("数据获取失败，请稍后重试");
				break;
			}
			UserInfoBean userInfo = JsonUtil.fromJson(result, UserInfoBean.class);
			if (userInfo != null && isSuccess(userInfo)) {
				Settings2 settings = App.getInstance().getComponent().getSettings();
				if (settings != null) {
					settings.setNickname(AppUtils.emptyIfNull(userInfo.getGold() + ""));
					settings.setUserId(AppUtils.emptyIfNull(userInfo.getNickName() + ""));
					settings.setToken(AppUtils.emptyIfNull(userInfo.getRealName() + ""));
					settings.setLastChapterId(AppUtils.emptyIfNull(userInfo.getAppName()));
					settings.setLastBookId(AppUtils.emptyIfNull(userInfo.getAppType()));
					settings.setAvatarUrl(AppUtils.emptyIfNull(userInfo.getClassCode()));
					settings.setReadMode(userInfo.getHomework());
					settings.setCacheDir(AppUtils.emptyIfNull(userInfo.getLevel()));
					settings.setEncoding(AppUtils.emptyIfNull(userInfo.getUseLevel()));
					settings.setDownloadPath(AppUtils.emptyIfNull(userInfo.getExpireDate()));
					if (!AppUtils.isBlankOrNull(userInfo.getMobile())) {
						settings.setTheme(userInfo.getMobile());
					}
					App.getInstance().getComponent().setSettings(settings);
					if (AppUtils.isBlankOrNull(userInfo.getExpireDate())) {
						AppPrefs.getInstance();
						AppPrefs.setLocked(getUserKey(), true);
					} else {
						// Both dates are compared at midnight. An expiry on the same day as the
						// server date gives a difference of 0, which keeps the user unlocked.
						String expireTime = userInfo.getExpireDate() + " 00:00:00";
						String serverTime = userInfo.getTime() + " 00:00:00";
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							Date expireDate = df.parse(expireTime);
							Date serverDate = df.parse(serverTime);
							if (expireDate.getTime() - serverDate.getTime() < 0) {
								AppPrefs.getInstance();
								AppPrefs.setLocked(getUserKey(), true);
							} else {
								AppPrefs.getInstance();
								AppPrefs.setLocked(getUserKey(), false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					refreshPurchaseState();
					bookAdapter.notifyDataSetChanged();
				}
				break;
			}
			if (userInfo != null && userInfo.getResultCode() == -200) {
				ToastUtil.showToast(this, R.string.net_error);
				break;
			}
			showToast("数据获取失败，请稍后重试");
			break;
		}
		// Book intro. A successful reply is shown first and then cached as bookinfo_<id>.txt for
		// the book at selectedIndex, so the offline shelf path in openBook can replay it.
		case 11:
		case 5:
			dismissLoading();
			BookIntroResponseBean bookIntroResponseBean=JsonUtil.fromJson(result, BookIntroResponseBean.class);
			if(bookIntroResponseBean!=null&&bookIntroResponseBean.getResultCode()==0){
				showBookIntro(bookIntroResponseBean);
				
				String storagePath=StorageUtils.dataDir+ "bookinfo_" + bookAdapter.getBooks().get(selectedIndex).getId() + ".txt";
				try {
					FileUtils.writeText(storagePath, result);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if(bookIntroResponseBean!=null&&bookIntroResponseBean.getResultCode()==-200){
				ToastUtil.showToast(this, R.string.net_error);
			}
			
			break;
		// Add to shelf. On success the added item is removed from the gallery list. Result code 2
		// means the book is already on the shelf.
		case 10:
			dismissLoading();
			ResponseBean rb=JsonUtil.fromJson(result, ResponseBean.class);
			if(isSuccess(rb)){
				showToast("添加成功");
				bookAdapter.getBooks().remove(addingItem);
				bookAdapter.notifyDataSetChanged();
				
			}else{
				if(rb!=null){
					if (rb.getResultCode() == 2) {// 已在书架里面
	
						showToast("已添加到书架，不需要重复添加!");
					}else{
						showToast("添加失败，请重试");
					}
				}else{
					showToast("添加失败，请重试");
				}
			}
			break;
		// Remove from shelf. The book is dropped from the adapter by ctnid, and its id is added to
		// SelectedIds, which onDestroy clears.
		case 13:
			dismissLoading();
			ResponseBean rb1=JsonUtil.fromJson(result, ResponseBean.class);
			if (isSuccess(rb1)) {
				showToast("删除成功");
				bookAdapter.removeBook(deletingItem.getCtnid());
				bookAdapter.notifyDataSetChanged();
				SelectedIds.getInstance().add(deletingItem.getId());
				String delLog="删除成功 "+deletingItem.getId();
			} else {
				showToast("删除失败，请重试");
			}
			break;
		// Activation-code result. Code "0" closes the code dialog, shows the success dialog and
		// unlocks the level. Codes "1" to "4" each show their own message, and any other code
		// shows nothing.
		case 22: {// 激活结果
			dismissLoading();
			if (!AppUtils.isBlankOrNull(result)) {
				try {
					String code = new JSONObject(result).getString("resultCode");
					if (!AppUtils.isBlankOrNull(code)) {
						if (code.equals("0")) {
							if (loginDialog != null) {
								loginDialog.dismiss();
							}
							if (activationDialog == null) {
								activationDialog = new PurchaseSuccessDialog(this, levelKey);
							}
							activationDialog.show();
							activationDialog.getWindow().setLayout(halfScreenWidth, thirdScreenHeight * 3 * 2 / 3);
							saveUnlockedLevel();
						} else if (code.equals("1")) {
							ToastUtil.showToast(this, "激活码不存在");
						} else if (code.equals("2")) {
							ToastUtil.showToast(this, "激活码已使用");
						} else if (code.equals("3")) {
							ToastUtil.showToast(this, "用户不存在");
						} else if (code.equals("4")) {
							ToastUtil.showToast(this, "激活码使用级别不正确");
						}
					} else {
						ToastUtil.showToast(this, "验证失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.showToast(this, "验证失败");
			}
			break;
		}
		// Payment info. The pre-signed string is joined with the URL-encoded signature and the
		// sign type into one order string. That string is handed to a PayThread. A blank reply or
		// a blank prestr stops here with a toast.
		case 27: {// 支付信息
			dismissLoading();
			if (AppUtils.isBlankOrNull(result)) {
				ToastUtil.showToast(this, "服务器数据异常，请稍后重试");
				break;
			}
			ZhifuInfoBean payBean = JsonUtil.fromJson(result, ZhifuInfoBean.class);
			String prestr = payBean.getPrestr();
			if (AppUtils.isBlankOrNull(prestr)) {
				ToastUtil.showToast(this, "服务器数据异常，请稍后重试");
				break;
			}
			String signType = "sign_type=\"" + payBean.getSPara().getSign_type() + "\"";
			String sign = payBean.getSPara().getSign();
			String encodedSign = URLEncoder.encode(sign);
			// The order string has the form prestr&sign="<encoded sign>"&sign_type="<type>", with
			// the quotes inside the string.
			String payInfo = prestr + "&sign=\"" + encodedSign + "\"&sign_type=\""
					+ payBean.getSPara().getSign_type() + "\"";
			new PayThread(this, payInfo).start();
			break;
		}
		case 67:
			dismissLoading();
			break;
		// List pages from the gallery, shelf and search requests. The reply may carry the unit
		// after a marker; it is cut off and used in the cache file name in place of currentUnit.
		// The page is cached, the adapter is cleared if a refresh is pending, and then the page is
		// applied.
		case 3:
		case 9:
		case 12:
		case 39:
		case 70: {// 列表数据
			String unit = currentUnit;
			// For a reply of the form <json><marker>b, unit becomes "b" and result keeps only
			// <json>.
			if (!AppUtils.isBlankOrNull(result) && result.contains("iiiii")) {
				unit = result.split("iiiii")[1];
				result = result.split("iiiii")[0];
			}
			String cachePath = "";
			if ("com.cambkids.pep.GALERY_EBOOK".equals(galleryAction)) {
				File dir = new File(StorageUtils.dataDir + "ebook/");
				if (!dir.exists() || !dir.isDirectory()) {
					dir.mkdir();
				}
				cachePath = StorageUtils.dataDir + "ebooklist_" + levelKey + "_" + unit + "_" + currentPage + ".txt";
			} else if ("com.cambkids.pep.GALERY_UNITED_STATES_STORY".equals(galleryAction)) {
				File dir = new File(StorageUtils.dataDir + "abook/");
				if (!dir.exists() || !dir.isDirectory()) {
					dir.mkdir();
				}
				cachePath = StorageUtils.dataDir + "abooklist_" + levelKey + "_" + unit + "_" + currentPage + ".txt";
			} else if ("com.cambkids.pep.BOOK_SHELF".equals(galleryAction)) {
				File dir = new File(StorageUtils.dataDir + "bookshelf/");
				if (!dir.exists() || !dir.isDirectory()) {
					dir.mkdir();
				}
				cachePath = StorageUtils.dataDir + "bookshelf_" + levelKey + "_" + unit + "_" + currentPage + ".txt";
			}
			isLoading = false;
			BookGalleryResponseBean listBean = JsonUtil.fromJson(result, BookGalleryResponseBean.class);
			// Only successful, non-blank replies other than the literal "null" are cached, and job
			// 39 is never cached.
			if (isSuccess(listBean) && !AppUtils.isBlankOrNull(result) && !"null".equals(result)) {
				try {
					if (jobId != 39) {
						FileUtils.writeText(cachePath, result);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// On a network failure the pending refresh is not applied here; loadGalleryPage still
			// runs and shows the error.
			if (listBean != null && listBean.getResultCode() == -200) {
				ToastUtil.showToast(this, R.string.net_error);
			} else if (needsRefresh) {
				bookAdapter.clearBooks();
				needsRefresh = false;
			}
			// Job 70 applies the page from the cache file just written rather than parsing the
			// reply again.
			if (jobId == 70) {
				loadEbookListFromCache();
			} else {
				loadGalleryPage(listBean);
			}
			pullRefreshGrid.p();
			dismissLoading();
			break;
		}

		// Level quota. If no levels exist, or every level is already activated, the purchase
		// screen opens. Otherwise the open-level dialog shows how many remain; for example, 3
		// levels with 1 active leaves 2.
		case 71:
			dismissLoading();
			try {
				JSONObject result5 = new JSONObject(result);
				int code5 = result5.getInt("resultCode");
				if(code5==0){
				
					int total = result5.getInt("level_amount");
					int activated = result5.getInt("active_amount");
					if(total==0||(total-activated)==0){
						ActivityLauncher.startActivity(this,  PurchaseActivity.class, 1001);	
					}else{
						int rest = total-activated;
						if (levelDialog == null) {
							levelDialog = new OpenLevelDialog(this,downloadProgressHandler);
						}else{
							if (levelDialog.isShowing()) {
								levelDialog.dismiss();
							}
						}
						levelDialog.setLevelPrompt(currentUnit, rest);
						levelDialog.show();
						levelDialog.getWindow().setLayout(halfScreenWidth*2 * 1162 / 1920,ScreenUtil.getScreenHeight() * 585 / 1080);
					}
				}else{
					if (code5 == -200) {
						ToastUtil.showToast(this, R.string.net_error);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		// Open-level result. Success requests the user info again so the lock state can be
		// refreshed. Codes 1 and 3 and the network code have their own messages.
		case 72:
			dismissLoading();
			try {
				JSONObject result6 = new JSONObject(result);
				int code6 = result6.getInt("resultCode");
				if(code6==0){
				showLoadingDialog();
				if(!ApiService.isNetworkAvailable(this)){
					ToastUtil.showToast(this, R.string.nonet);
				}else{
					if(App.getInstance().getComponent().getSettings()!=null){
						ApiService.getInstance().getUserInfo(getUserKey(), getHandler());
					}
				}
				}else{
					if (code6 == 1) {
						ToastUtil.showToast(this, "购买的级别已经用完");
					}else if (code6 == 3) {
						ToastUtil.showToast(this, "开启失败");
					}else if (code6 == -200) {
						ToastUtil.showToast(this, R.string.net_error);
					}else{
						ToastUtil.showToast(this, "开启失败");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		
		// Add to the listen list. Success stores the id in AppPrefs, removes it from the
		// favourites list, reloads pendingIds and sets loop 1. A book not yet downloaded then
		// starts a silent download (no dialog) of type "abook" when it has no name and "ebook"
		// otherwise.
		case 74:// 收藏
			dismissLoading();
			
			try {
				JSONObject result7 = new JSONObject(result);
				String code7 = result7.getString("resultCode");
				if(code7.equals("0")){
					AppPrefs.getInstance();
					AppPrefs.addLoopBookId(bookAdapter.getBooks().get(selectedIndex).getId()+"", getUserKey());

					removeFavorite(bookAdapter.getBooks().get(selectedIndex).getId()+"");
					reloadPendingIds();

					bookAdapter.getBooks().get(selectedIndex).setLoop(1);
					bookAdapter.notifyDataSetChanged();
					ToastUtil.showToast(this, "已收藏");
					
					if(bookAdapter.getBook(selectedIndex).getDownloaded()==0){
						requestDownload(AppUtils.isBlankOrNull(bookAdapter.getBook(selectedIndex).getName())?"abook":"ebook",false);
					}	
					
				}else{
					// The code is a string here, so the network failure is matched by its "-200"
					// ending.
					if (code7.endsWith("-200")) {
						ToastUtil.showToast(this, R.string.net_error);
					}else{
						ToastUtil.showToast(this, "收藏失败");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Remove from the listen list. On success the id is removed from the pending ids and the
		// book's loop flag is cleared.
		case 75:// 删除收藏
			dismissLoading();
			try {
				JSONObject result8 = new JSONObject(result);
				String code8 = result8.getString("resultCode");
				if(code8.equals("0")){
					removePendingId(bookAdapter.getBooks().get(selectedIndex).getId()+"");
					
					bookAdapter.getBooks().get(selectedIndex).setLoop(0);
					bookAdapter.notifyDataSetChanged();
					ToastUtil.showToast(this, "删除收藏");
				}else{
					if (code8.endsWith("-200")) {
						ToastUtil.showToast(this, R.string.net_error);
					}else{
						ToastUtil.showToast(this, "删除收藏失败");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Lesson-version check, sent by openBook. keyTime is stored as the server time for
		// refreshPurchaseState. Code "0" means the local copy is current, so it opens if present
		// and is downloaded otherwise. Code "-200" opens a local copy if there is one. Any other
		// code carries a new version to compare with the download record.
		case 30:
			dismissLoading();
			// 如果版本号不一致，重新下载
			try {
				JSONObject result2 = new JSONObject(result);
				String code2 = result2.getString("resultCode");
				AppConstants.currentQuery = result2.getString("keyTime");
				
				if (code2.equals("0")) {
					// For a nested-ebook open, the ebook's own downloaded flag counts as well. A
					// non-blank name loads pages; otherwise the item plays as video.
					if (bookAdapter.getBook(selectedIndex).getDownloaded() == 1||(isEbookPath&&bookAdapter.getBook(selectedIndex).getEbook()!=null&&bookAdapter.getBook(selectedIndex).getEbook().getDownloaded()==1)) {// 已是最新
						if(!AppUtils.isBlankOrNull(bookAdapter.getBook(selectedIndex).getName())) {
							loadBookXml(bookAdapter.getBook(selectedIndex), bookAdapter.getBook(selectedIndex).getId());
						}else{
							playVideo(bookAdapter.getBook(selectedIndex));
							
						}
						
					}else{
						// The local files are removed before every fresh download, so a partial
						// copy can never be opened as current.
						deleteLocalBook();
						requestDownload(AppUtils.isBlankOrNull(bookAdapter.getBook(selectedIndex).getName())?"abook":"ebook",true);
					}
				} else if (code2.equals("-200")) {
					if(bookAdapter.getBook(selectedIndex).getDownloaded()==1||(isEbookPath&&bookAdapter.getBook(selectedIndex).getEbook()!=null&&bookAdapter.getBook(selectedIndex).getEbook().getDownloaded()==1)){
						
						if(!AppUtils.isBlankOrNull(bookAdapter.getBook(selectedIndex).getName())) {
							loadBookXml(bookAdapter.getBook(selectedIndex), bookAdapter.getBook(selectedIndex).getId());
						}else{
							playVideo(bookAdapter.getBook(selectedIndex));
						}
						
					}else{
						ToastUtil.showToast(this, R.string.net_error);
					}
					
				} else {// 请求到新的版本号
					// A new version was reported, so the download record for the selected book
					// decides whether its local copy is stale.
					DownLoadInfoItem downLoadInfoItem = downloadLoader.queryItem(bookAdapter.getBook(selectedIndex).getId()+"");
	
					String newVersion = result2.getString("version");
					String bookIdLog = "下载BOOKID"+ (downLoadInfoItem != null ? downLoadInfoItem.getBookid() : null);
					for (DownLoadInfoItem item : downloadInfoList) {
						String infoLog = "下载BOOKID表中已有的数据"+ item.getBookid();
					}
					if (downLoadInfoItem != null
							&& downLoadInfoItem.getBookid() != null
							&& downLoadInfoItem.getVersion() != null) {// 已经下载过,但要检查版本是否更新

						String oldVersion = downLoadInfoItem.getVersion();
						// For example, a stored version "3" and a new version "4" delete the local
						// copy, queue version "4" in downloadInfoList and download again.
						// recordDownload or markDownloaded later saves "4".
						if (!AppUtils.isBlankOrNull(oldVersion)&& !oldVersion.equals(newVersion)) {// 版本更新，删除本地书籍

							deleteLocalBook();

							downLoadInfoItem.setVersion(newVersion);
							downloadInfoList.add(downLoadInfoItem);
							requestDownload(AppUtils.isBlankOrNull(bookAdapter.getBook(selectedIndex).getName())?"abook":"ebook",true);

						} else if (bookAdapter.getBook(selectedIndex).getDownloaded() == 1) {// 版本没有更新
							if(!AppUtils.isBlankOrNull(bookAdapter.getBook(selectedIndex).getName())) {
								loadBookXml(bookAdapter.getBook(selectedIndex), bookAdapter.getBook(selectedIndex).getId());
							} else {
								playVideo(bookAdapter.getBook(selectedIndex));
							}
						} else {
							deleteLocalBook();// 先删除本地数据，再下载
							requestDownload(AppUtils.isBlankOrNull(bookAdapter.getBook(selectedIndex).getName())?"abook":"ebook",true);
						}

					} else {
						// 没有版本信息，更新
						deleteLocalBook();// 先删除本地数据，再下载

						// There is no usable record, so the new version is queued for whichever
						// save happens after the download.
						DownLoadInfoItem item = new DownLoadInfoItem();
						item.setBookid(bookAdapter.getBook(selectedIndex).getId() + "");
						item.setVersion(newVersion);
						downloadInfoList.add(item);
						
						requestDownload(AppUtils.isBlankOrNull(bookAdapter.getBook(selectedIndex).getName())?"abook":"ebook",true);

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		// Server time. The "result" field becomes the reference time, and the lock state is worked
		// out again at once.
		case 80:
			if (!AppUtils.isBlankOrNull(result)) {
				try {
					AppConstants.currentQuery = new JSONObject(result).getString("result");
					refreshPurchaseState();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
			
		default:
			dismissLoading();
			break;
		}
	}

	/**
	 * Builds the zip URL for the book from its grade, type, id and a time code. It then derives
	 * the local zip path and attaches a download-item map to the book and to the adapter entry at
	 * pos. When showDialog is true, a new progress dialog is built for the URL and path and shown.
	 * When it is false, no dialog is created; the map set on the adapter item is the only change.
	 */
	public final void downloadBookZip(BookGalleryItem x,int pos,String type,boolean showDialog){
		if (!ApiService.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, R.string.nonet);
		} else {
				selectedIndex = pos;
				if (lastClickedIndex == selectedIndex) {
					lastClickedIndex = -1;
				}

				zipUrl = "https://app.storyshelf.example/zip/level_"+x.getGrade()+"/"+type+"/" + x.getId()+".zip?key="+AppUtils.generateTimeCode()+"&system_type=HuiBenRead_android_1.3.00";
				
				String urlLog = "zip - url: " + zipUrl;
				
				// The file name is the last path segment without its query. For example,
				// .../abook/123.zip?key=... gives 123.zip, stored at StorageUtils.dataDir +
				// "123.zip".
				String storagePath[] = zipUrl.split("\\/");
				String zipname = storagePath[storagePath.length - 1];
				
				zipname = zipname.split("\\?")[0];
				String path = StorageUtils.dataDir + zipname;

				// Key 0 holds the URL; keys 1 and 2 are present but null.
				HashMap<Integer, String> downloadItem = new HashMap<Integer, String>();
				downloadItem.put(0, zipUrl);
				downloadItem.put(1, null);
				downloadItem.put(2, null);
				x.setDownloadItem(downloadItem);
				if(bookAdapter.getBooks()!=null){
					bookAdapter.getBooks().get(selectedIndex).setDownloadItem(downloadItem);
					bookAdapter.notifyDataSetChanged();
				}
				if(showDialog){
					// A new dialog is always built, so it reflects the current URL and path rather
					// than a previous download.
					if (downloadDialog == null) {
						downloadDialog=new DownloadProgressDialog(BookGalleryActivity.this, downloadProgressHandler,zipUrl, path);
					}else{
						downloadDialog = null;
						downloadDialog=new DownloadProgressDialog(BookGalleryActivity.this, downloadProgressHandler,zipUrl, path);
					}
					
					downloadDialog.show();
					downloadDialog.getWindow().setLayout(halfScreenWidth , thirdScreenHeight * 3*2/3);
				}
			
		}
	}

	/**
	 * Saves a download record for bookId unless one already exists. The version comes from any
	 * queued entry in downloadInfoList. When earlier records exist, the queued entry is removed
	 * once it has been used.
	 */
	public final void recordDownload(String  bookId){
		if(downloadInfos.size()>0){
			boolean hasDownloaded = false;
			for (int m = 0; m < downloadInfos.size(); m++) {
				if (downloadInfos.get(m).getBookid()
						.equals(bookId)) {
					hasDownloaded = true;
				}
			}
			if(!hasDownloaded){
				DownLoadInfoItem info = new DownLoadInfoItem();
				info.setBookid(bookId);
				if (downloadInfoList.size() > 0) {
					DownLoadInfoItem deleteInfo = null;
					for (DownLoadInfoItem item : downloadInfoList) {
						if (info.getBookid().equals(item.getBookid())) {
							deleteInfo = item;
							info.setVersion(item.getVersion());
							break;
						}
					}
					downloadInfoList.remove(deleteInfo);
				}
				downloadLoader.save(info);
				downloadInfos.add(info);
			}
		}else{
			DownLoadInfoItem info = new DownLoadInfoItem();
			info.setBookid(bookId);
			if (downloadInfoList.size() > 0) {
				for (int m = 0; m < downloadInfoList.size(); m++) {
					DownLoadInfoItem item = downloadInfoList.get(m);
					if (info.getBookid().equals(item.getBookid())) {
						info.setVersion(item.getVersion());
						break;
					}
				}

			}
			downloadLoader.save(info);
			downloadInfos.add(info);
	
		}
	}

	/**
	 * Starts paging again from page 1 with the count unknown. needsRefresh is set so the first
	 * page to arrive replaces the old items.
	 */
	public final void resetPaging() {
		allLoaded = false;
		totalPages = 0;
		currentPage = 1;
		needsRefresh = true;
		pullRefreshGrid.a(com.handmark.pulltorefresh.library.g.DISABLED);
	}

	/**
	 * Marks the item as downloaded and saves a record for its id if there is none, copying any
	 * queued server version. Queued entries are left in downloadInfoList.
	 */
	public final void markDownloaded(BookGalleryItem x) {
		x.setDownloaded(1);
		if(downloadInfos.size()>0){
			boolean hasDownloaded = false;
			for (int m = 0; m < downloadInfos.size(); m++) {
				if (downloadInfos.get(m).getBookid().equals(x.getId() + "")) {
					hasDownloaded = true;
				}
			}
			if(!hasDownloaded){
				DownLoadInfoItem info = new DownLoadInfoItem();
				info.setBookid(x.getId() + "");
				if (downloadInfoList.size() > 0) {
					for (int m = 0; m < downloadInfoList.size(); m++) {
						DownLoadInfoItem item = downloadInfoList.get(m);
						if (info.getBookid().equals(item.getBookid())) {
							info.setVersion(item.getVersion());
							break;
						}
					}
				}
				downloadLoader.save(info);
				downloadInfos.add(info);
			}
		}else{
			DownLoadInfoItem info = new DownLoadInfoItem();
			info.setBookid(x.getId() + "");
			if (downloadInfoList.size() > 0) {
				for (int m = 0; m < downloadInfoList.size(); m++) {
					DownLoadInfoItem item = downloadInfoList.get(m);
					if (info.getBookid().equals(item.getBookid())) {
						info.setVersion(item.getVersion());
						break;
					}
				}
			}
			downloadLoader.save(info);
			downloadInfos.add(info);
		}
	}

	/**
	 * Removes the selected book's download record and reloads the records. It then clears the
	 * downloaded flag on the first adapter item with the same id and deletes the book's folder
	 * (dataDir + id + "/").
	 */
	private void deleteLocalBook() {
		downloadLoader.deleteItem(bookAdapter.getBook(selectedIndex).getId() + "");
		reloadDownloadInfos();
		for (int i = 0; i < bookAdapter.getBooks().size(); i++) {
			if ((bookAdapter.getBook(selectedIndex).getId() + "").equals(bookAdapter.getBooks().get(i).getId()+"")) {
				bookAdapter.getBooks().get(i).setDownloaded(0);
				break;
			}
		}
		bookAdapter.notifyDataSetChanged();
		String deletePath = StorageUtils.dataDir
				+ bookAdapter.getBook(selectedIndex).getId() + "/";
		FileUtils.deleteDirectory(deletePath);
	}

	/**
	 * Adapter callback that opens the purchase screen when online.
	 */
	@Override
	public final void refreshList() {
		if (ApiService.isNetworkAvailable(this)) {
			ActivityLauncher.startActivity(BookGalleryActivity.this, PurchaseActivity.class, 1001);
		}else{
			ToastUtil.showToast(this, R.string.nonet);
		}
	}

	/**
	 * Handles results only in the ebook and story galleries. Result 100 for request 100 comes back
	 * from the shelf screen, whose back key sets it, and reloads the list from page 1. Request
	 * 8888 with RESULT_OK unlocks the level if it is now among the active levels, and reloads if a
	 * login was pending.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ("com.cambkids.pep.GALERY_EBOOK".equals(galleryAction)
				|| "com.cambkids.pep.GALERY_UNITED_STATES_STORY".equals(galleryAction)) {
			if (requestCode == 100) {
				if (resultCode == 100) {
					// REFRESH
					bookAdapter.clearBooks();
					bookAdapter.notifyDataSetChanged();
					resetPaging();
					loadNextPage();
				}
			}else if (requestCode == 8888 && resultCode == RESULT_OK) {
				AppPrefs.getInstance();
				if (AppPrefs.getActiveLevel().contains(levelKey)) {
					bookAdapter.setLimitEnabled(false);
					isLocked=false;
				}
				bookAdapter.notifyDataSetChanged();
				if (pendingAddToShelf) {
					if (ApiService.isNetworkAvailable(this)) {
						if (App.getInstance().getComponent().getSettings() != null) {
							if(pendingAddToShelf){
								bookAdapter.clearBooks();
								bookAdapter.notifyDataSetChanged();
								resetPaging();
								loadNextPage();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == talkKindLayout) {
			showListDialog("选择话题", AppConstants.categories,
					new GradeDialogListener(this));
		} else if (v == searchButton) {
			hideKeyboard();
			if(!ApiService.isNetworkAvailable(this)){
				ToastUtil.showToast(this, "没有有效的网络连接");
			}else{
				// The search runs after a 500 ms delay through a posted task, once the keyboard
				// has been hidden.
				getHandler().postDelayed(new BookGalleryRefreshTask(this), 500);
			}
		}  else if (v == getTitleBar2().getView() || v.getId() == R.id.titlebarTV) {
			// Tapping the title toggles the search bar.
			if (searchLayout.getVisibility() == View.GONE) {
				searchLayout.setVisibility(View.VISIBLE);
			}else{
				searchLayout.setVisibility(View.GONE);
			}
		} else if (v == shelfImage) {
			// The shelf opens as a new instance of this activity with the shelf action and request
			// code 100. Without settings the user is sent to log in, and the pending flag is set.
			if (App.getInstance().getComponent().getSettings() != null) {
				Intent intent = new Intent(getActivityContext(),BookGalleryActivity.class);
				intent.setAction("com.cambkids.pep.BOOK_SHELF");
				startActivityForResult(intent, 100);
			} else {
				pendingAddToShelf=true;
				ActivityLauncher.startActivity(BookGalleryActivity.this, LoginActivity.class);
			}
		}else if (v == titleRightButton) {
			ActivityLauncher.startActivityDirect(this, MoearActivity.class);
		}else if (v == payOnlineButton) {
			// The pay buttons only post messages 5002 and 5001 to messageHandler, which runs the
			// payment flows.
			messageHandler.sendEmptyMessage(5002);
		}else if (v == payAcCodeButton) {
			messageHandler.sendEmptyMessage(5001);
		}
	}

	@Override
	public final void onBitmapLoaded(String imageUri, Bitmap loadedImage) {

	}

	/**
	 * Reaching the bottom of the grid only posts message 1 to messageHandler; no page is loaded
	 * directly here.
	 */
	@Override
	public final void onBottomReached() {
		messageHandler.sendEmptyMessage(1);
	}

	/**
	 * Reads the action and level, works out the current unit, builds the adapter and sizes every
	 * view from the screen size. It then fetches the first page, binds the player service and
	 * registers the download receiver.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The action is read before super.onCreate because getTitleBar depends on it and must not
		// see it unset.
		galleryAction=getIntent().getAction();
		super.onCreate(savedInstanceState);
		// The level comes from the "sp" preferences, with "0" as the default.
		levelKey = getSharedPreferences("sp", MODE_PRIVATE).getString("level", "0");
		AppPrefs.getInstance();
		String tags=AppPrefs.getTags(levelKey);
		AppPrefs.getInstance();
		currentUnit=AppPrefs.getLastTag(levelKey);
		// Unit fallback order: last tag saved for the level, then the settings' cache dir, then
		// "aa".
		if(AppUtils.isBlankOrNull(currentUnit)){
			if(App.getInstance().getComponent().getSettings()!=null){
				String cacheDir = App.getInstance().getComponent().getSettings().getCacheDir();
				if(!AppUtils.isBlankOrNull(cacheDir)){
					currentUnit = cacheDir;
				}else{
					currentUnit = "aa";
				}
			}else{
				currentUnit = "aa";
			}
		}if(App.getInstance().getComponent().getSettings()!=null){
			String encoding = App.getInstance().getComponent().getSettings().getEncoding();
			if(!AppUtils.isBlankOrNull(encoding)&&!encoding.equals("all")){
				allowedLevels = encoding.split(",");
			}
		}
		
		// A unit outside the allowed list is replaced and saved. With encoding "b,c" and a saved
		// unit "aa", the current unit becomes "b".
		if(allowedLevels!=null&&allowedLevels.length>0){
			boolean allowed = false;
			for(String level:allowedLevels){
				if(currentUnit.equals(level)){
					allowed = true;
					break;
				}
			}
			if(!allowed){
				currentUnit = allowedLevels[0];
				AppPrefs.getInstance();
				AppPrefs.setLastTag(levelKey, currentUnit);
			}
		}
		
		
		bookAdapter = new BookGalleryAdapter(getActivityContext(),halfScreenWidth*2);
		bookAdapter.setListener(this);
		refreshPurchaseState();
		if ("com.cambkids.pep.BOOK_SHELF".equals(galleryAction)) {
			bookAdapter.setAddMode(false);
		} else {
			bookAdapter.setAddMode(true);
		}

		pullRefreshGrid = (PullToRefreshGridView) this
				.getView(R.id.gridView);
		pullRefreshGrid.a(refreshListener);
		pullRefreshGrid.a(new BookGalleryPullListener(this));
		pullRefreshGrid.a(com.handmark.pulltorefresh.library.g.DISABLED);
		gridView = pullRefreshGrid.j();
		gridView.setVerticalSpacing(thirdScreenHeight/10);
		gridView.setAdapter(bookAdapter);
		gridView.setOnItemSelectedListener(this);
		gridView.setOnItemClickListener(this);
		
		resizeLayout = (ResizeLayout) this.getView(R.id.resizeLayout);
		resizeLayout.setListener(this);

		contentLayout = (LinearLayout)this.getView(R.id.contentLin);
		purchaseLayout = (RelativeLayout)this.getView(R.id.purchaseRe);
		purchaseBackground = (ImageView)this.getView(R.id.purchaseBg);
		payOnlineButton = (Button)this.getView(R.id.payOnline);
		payOnlineButton.setOnClickListener(this);
		payAcCodeButton = (Button)this.getView(R.id.payAcCode);
		payAcCodeButton.setOnClickListener(this);
		moneyLayout = (LinearLayout)this.getView(R.id.moneyLin);
		oldMoneyImage = (ImageView)this.getView(R.id.oldMoney);
		moneyText = (TextView)this.getView(R.id.moneyTv);
		
		moneyText.setTextSize(thirdScreenHeight/22);
		
		// Button sizes scale with the screen width. With halfScreenWidth 960: w = 1920*28*3/100/4
		// = 403 and h = 403*143/372 = 154. The money layout is 154*9*174/71/10 = 339 wide and
		// 154*9/10 = 138 tall.
		int w = halfScreenWidth*2*28*3/100/4;
		int h = w*143/372;
		ScreenUtil.setWidth(payOnlineButton, w);
		ScreenUtil.setHeight(payOnlineButton, h);
		ScreenUtil.setWidth(payAcCodeButton, w);
		ScreenUtil.setHeight(payAcCodeButton, h);
		ScreenUtil.setWidth(moneyLayout, h*9*174/71/10);
		ScreenUtil.setHeight(moneyLayout, h*9/10);
		
		try {
			ScreenUtil.setMargins(payOnlineButton, 0, thirdScreenHeight * 3 *26/ 100, 0, 0);
			ScreenUtil.setMargins(payAcCodeButton, 0, thirdScreenHeight * 3 *26/ 100/2, 0, 0);
			ScreenUtil.setMargins(moneyLayout, 0, thirdScreenHeight * 3 *90/ 720, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		radiosScroll = (HorizontalScrollView)this.getView(R.id.radiosScroll);
		// Unit button width. With halfScreenWidth 960: (1920 - 300)/27 = 60. The strip is
		// 60*159/68 = 140 tall, and each button is 60*139/68 = 122 tall.
		int base = (halfScreenWidth*2-halfScreenWidth*300*2/1920)/27;
		ScreenUtil.setHeight(radiosScroll, base*159/68);
		// The 27 unit buttons are tagged "aa" and "a" to "z". Their tags are compared with
		// currentUnit, the saved tags and allowedLevels.
		RadioButton rb1 = (RadioButton)this.getView(R.id.radioaa);
		rb1.setTag("aa");
		RadioButton rb2 = (RadioButton)this.getView(R.id.radioa);
		rb2.setTag("a");
		RadioButton rb3 = (RadioButton)this.getView(R.id.radiob);
		rb3.setTag("b");
		RadioButton rb4 = (RadioButton)this.getView(R.id.radioc);
		rb4.setTag("c");
		RadioButton rb5 = (RadioButton)this.getView(R.id.radiod);
		rb5.setTag("d");
		RadioButton rb6= (RadioButton)this.getView(R.id.radioe);
		rb6.setTag("e");
		RadioButton rb7 = (RadioButton)this.getView(R.id.radiof);
		rb7.setTag("f");
		RadioButton rb8= (RadioButton)this.getView(R.id.radiog);
		rb8.setTag("g");
		RadioButton rb9= (RadioButton)this.getView(R.id.radioh);
		rb9.setTag("h");
		RadioButton rb10= (RadioButton)this.getView(R.id.radioi);
		rb10.setTag("i");
		RadioButton rb11= (RadioButton)this.getView(R.id.radioj);
		rb11.setTag("j");
		RadioButton rb12= (RadioButton)this.getView(R.id.radiok);
		
		rb12.setTag("k");
		RadioButton rb13= (RadioButton)this.getView(R.id.radiol);
		rb13.setTag("l");
		RadioButton rb14= (RadioButton)this.getView(R.id.radiom);
		rb14.setTag("m");
		RadioButton rb15= (RadioButton)this.getView(R.id.radion);
		rb15.setTag("n");
		RadioButton rb16= (RadioButton)this.getView(R.id.radioo);
		rb16.setTag("o");
		RadioButton rb17= (RadioButton)this.getView(R.id.radiop);
		rb17.setTag("p");
		RadioButton rb18= (RadioButton)this.getView(R.id.radioq);
		rb18.setTag("q");
		RadioButton rb19= (RadioButton)this.getView(R.id.radior);
		rb19.setTag("r");
		RadioButton rb20= (RadioButton)this.getView(R.id.radios);
		rb20.setTag("s");
		RadioButton rb21= (RadioButton)this.getView(R.id.radiot);
		rb21.setTag("t");
		RadioButton rb22= (RadioButton)this.getView(R.id.radiou);
		rb22.setTag("u");
		RadioButton rb23= (RadioButton)this.getView(R.id.radiov);
		rb23.setTag("v");
		RadioButton rb24= (RadioButton)this.getView(R.id.radiow);
		rb24.setTag("w");
		RadioButton rb25= (RadioButton)this.getView(R.id.radiox);
		rb25.setTag("x");
		RadioButton rb26= (RadioButton)this.getView(R.id.radioy);
		rb26.setTag("y");
		RadioButton rb27= (RadioButton)this.getView(R.id.radioz);
		rb27.setTag("z");
		radioButtons.add(rb1);
		radioButtons.add(rb2);
		radioButtons.add(rb3);
		radioButtons.add(rb4);
		radioButtons.add(rb5);
		radioButtons.add(rb6);
		radioButtons.add(rb7);
		radioButtons.add(rb8);
		radioButtons.add(rb9);
		radioButtons.add(rb10);
		radioButtons.add(rb11);
		radioButtons.add(rb12);
		radioButtons.add(rb13);
		radioButtons.add(rb14);
		radioButtons.add(rb15);
		radioButtons.add(rb16);
		radioButtons.add(rb17);
		radioButtons.add(rb18);
		radioButtons.add(rb19);
		radioButtons.add(rb20);
		radioButtons.add(rb21);
		radioButtons.add(rb22);
		radioButtons.add(rb23);
		radioButtons.add(rb24);
		radioButtons.add(rb25);
		radioButtons.add(rb26);
		radioButtons.add(rb27);
		for(int i=0;i<radioButtons.size();i++){
			ScreenUtil.setHeight(radioButtons.get(i), base*139/68);
			ScreenUtil.setWidth(radioButtons.get(i) , base);
			try {
				// The first button gets a wider left margin: 15 against 5 on a 1920 wide screen.
				if(i==0){
					ScreenUtil.setMargins(radioButtons.get(i), halfScreenWidth*2*15/1920, halfScreenWidth*2*5/1920, halfScreenWidth*2*5/1920, halfScreenWidth*2*5/1920);
				}else{
					ScreenUtil.setMargins(radioButtons.get(i), halfScreenWidth*2*5/1920, halfScreenWidth*2*5/1920, halfScreenWidth*2*5/1920, halfScreenWidth*2*5/1920);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			refreshPurchaseState();
			// onCreate only enables allowed buttons and never disables any; onResume enables or
			// disables every button again.
			if (allowedLevels != null && allowedLevels.length > 0) {
				for (String level : allowedLevels) {
					if (level.equals(radioButtons.get(i).getTag())) {
						radioButtons.get(i).setEnabled(true);
						break;
					}
				}
			}
			radioButtons.get(i).setOnClickListener(new BookGalleryClickListener(this)); 
		}
			
		shelfImage = (ImageView)this.getView(R.id.shelf);
		shelfImage.setOnClickListener(this);
		searchLayout = (LinearLayout)this.getView(R.id.searchLayout);
		talkKindLayout = (LinearLayout)this.getView(R.id.talkKindLayout);
		talkText = (TextView)this.getView(R.id.talkTV);
		
		keyWordEdit = (EditText)this.getView(R.id.keyWordET);
		searchButton = (ImageButton)this.getView(R.id.searchBtn);
		talkKindLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		titleBar = (RelativeLayout)this.getView(R.id.titleBar);
		ScreenUtil.setHeight(titleBar, thirdScreenHeight*1/3);
		titleLeftButton = (Button)this.getView(R.id.titlebarLeftButton);
		titleRightButton = (Button)this.getView(R.id.titlebarRightButton);
		// The title's right button is shown only to unlocked users.
		if(isLocked){
			titleRightButton.setVisibility(View.GONE);
		}else{
			titleRightButton.setVisibility(View.VISIBLE);
		}
		titleRightButton.setOnClickListener(this);
		getView(R.id.titlebarTV).setOnClickListener(this);
		ScreenUtil.setHeight(titleLeftButton, thirdScreenHeight*4/18);
		ScreenUtil.setWidth(titleLeftButton, (thirdScreenHeight*4/18)*343/93);
		titleRightButton.setBackgroundResource(R.drawable.icon_btn_ear);
		ScreenUtil.setHeight(titleRightButton, thirdScreenHeight*5/18);
		ScreenUtil.setWidth(titleRightButton, (thirdScreenHeight*5/18)*61/88);
		try {
			ScreenUtil.setMargins(titleRightButton, 0, 0, thirdScreenHeight*1/5, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Only units in the saved tag list are made visible; the button matching currentUnit is
		// then checked.
		if(!AppUtils.isBlankOrNull(tags)){
			String[] tagsArray = tags.split(",");
			for(int i=0;i<tagsArray.length;i++){
				for(int j=0;j<radioButtons.size();j++){
					if(radioButtons.get(j).getTag().equals(tagsArray[i])){
						radioButtons.get(j).setVisibility(View.VISIBLE);
						visibleRadioButtons.add(radioButtons.get(j));
					}
				}
			}
			if(!AppUtils.isBlankOrNull(currentUnit)){
				for(RadioButton rb:radioButtons){
					if(rb.getTag().toString().equals(currentUnit)){
						rb.setChecked(true);
						break;
					}
				}
			}else{
				currentUnit = tagsArray[0];
				radioButtons.get(0).setChecked(true);
				
			}
			
		}
		
		
		
		
		// First page request, made after the adapter and grid exist because reply handling fills
		// the adapter.
		showProgress("正在加载列表，请稍候...");
		loadNextPage();

		helper = new MediaBatchDownloader();
		
		// Binds the media player service and listens for the broadcast action named here. The
		// bound connection and the receiver live until onDestroy.
		Intent intent=new Intent(BookGalleryActivity.this, NatureService.class);  
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		downloadReceiver = new BookGalleryDownloadServiceReceiver(this);
		registerReceiver(downloadReceiver, new IntentFilter("com.obdetia.combination.activity.WeeklyCourseActivity"));
		
	}
	
	/**
	 * Clears the image loader's memory and disk caches and the shared SelectedIds. It then unbinds
	 * the service, unregisters both receivers and drops pending messages on two of the handlers.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
		SelectedIds.getInstance().clear();

		unbindService(serviceConnection);
		unregisterReceiver(playbackReceiver);
		unregisterReceiver(downloadReceiver);

		messageHandler.removeCallbacksAndMessages(null);
		timerHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Taps are ignored while clickEnabled is false, which a long press causes.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (clickEnabled) {
			isEbookPath=false;
			isFromDownloadMenu=true;
			openBook(position);
		}
	}
	
	/**
	 * Records the pressed position and turns off taps; returning false lets the grid go on with
	 * its normal handling.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		longPressIndex=position;
		clickEnabled=false;
		BookGalleryItem item=bookAdapter.getBooks().get(position);
		String name;
		if(item.getName()!=null){
			name=item.getName();
		}else{
			name=item.getEbfname();
		}
		return false;
	}

	/**
	 * Back on the shelf returns result 100 so the calling gallery reloads. Back in a gallery first
	 * closes the purchase panel if it is open. When isTitleRightClickable is set, the right button
	 * is clicked and then default back handling follows.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("com.cambkids.pep.BOOK_SHELF".equals(galleryAction)) {
				setResult(100);
				finish();
				return true;
			}
			if (purchaseLayout.getVisibility() == View.VISIBLE) {
				purchaseLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				return true;
			}
			if (isTitleRightClickable) {
				titleRightButton.performClick();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	
	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Shows the content again, unlocks the adapter and adds levelKey to the comma-joined active
	 * levels. For example, an empty value with level "2" becomes ",2".
	 */
	public final void saveUnlockedLevel() {
		contentLayout.setVisibility(View.VISIBLE);
		purchaseLayout.setVisibility(View.GONE);
		bookAdapter.setLimitEnabled(false);
		isLocked=false;
		
		bookAdapter.notifyDataSetChanged();
		
		AppPrefs.getInstance();
		String levelsString = AppPrefs.getActiveLevel();
		levelsString=levelsString+","+levelKey;
		AppPrefs.getInstance();
		AppPrefs.setActiveLevel(levelsString);
		
	}

	/**
	 * Keeps the adapter's highlighted position in step with the grid's selection.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		longPressIndex=position;
		bookAdapter.setSelectedPosition(position);
		bookAdapter.notifyDataSetChanged();
	}

	/**
	 * Registers the playback receiver, reloads the local id lists and download records, and
	 * applies them to items already loaded. It then works out the lock state and the allowed units
	 * again, restores the unit choice and scroll position, and asks the server for its time.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The playback receiver is created and registered only the first time; later resumes reuse
		// it.
		if (playbackReceiver == null) {
			playbackReceiver = new BookGalleryDownloadReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.obdetia.combination.FINISH_PLAYING");
			filter.addAction("com.obdetia.combination.UPDATE_DOWNLOAD");
			registerReceiver(playbackReceiver, filter);
		}
		
		reloadFavoriteBookIds();
		reloadSearchHistory();
		reloadViewedKeys();
		reloadPendingIds();
		reloadDownloadInfos();
		reloadFavorites();
		// The same local overrides as in loadGalleryPage are applied to items already on screen,
		// since they may have changed in other screens.
		if(bookAdapter!=null&&bookAdapter.getBooks()!=null&&bookAdapter.getBooks().size()>0){
			if (favoriteBookIds.size() > 0) {
				for (int i = 0; i < bookAdapter.getBooks().size(); i++) {
					for (int m = 0; m < favoriteBookIds.size(); m++) {
						if (favoriteBookIds.get(m).equals(
								bookAdapter.getBooks().get(i).getId() + "")) {
							bookAdapter.getBooks().get(i).setReaded(1);
						}
					}
				}
			}

			if (viewedKeys.size() > 0) {
				for (int i = 0; i < bookAdapter.getBooks().size(); i++) {
					for (int m = 0; m < viewedKeys.size(); m++) {
						if (viewedKeys.get(m).equals(
								bookAdapter.getBooks().get(i).getId() + "")) {
							bookAdapter.getBooks().get(i).setQuiz(1);
						}
					}
				}
			}

			if (searchHistory.size() > 0) {
				for (int i = 0; i < bookAdapter.getBooks().size(); i++) {
					for (int m = 0; m < searchHistory.size(); m++) {
						if (searchHistory.get(m).equals(
								bookAdapter.getBooks().get(i).getId() + "")) {
							bookAdapter.getBooks().get(i).setAudio(1);
						}
					}
				}
			}

			if (pendingIds.size() > 0) {
				for (int i = 0; i < bookAdapter.getBooks().size(); i++) {
					for (int m = 0; m < pendingIds.size(); m++) {
						if (pendingIds.get(m).equals(
								bookAdapter.getBooks().get(i).getId() + "")) {
							bookAdapter.getBooks().get(i).setLoop(1);
						}
					}
				}
			}
			if (downloadInfos.size() > 0) {
				for (int i = 0; i < bookAdapter.getBooks().size(); i++) {
					for (int m = 0; m < downloadInfos.size(); m++) {
						if (downloadInfos.get(m).getBookid()
								.equals(bookAdapter.getBooks().get(i).getId() + "")) {
							bookAdapter.getBooks().get(i).setDownloaded(1);
						}
					}
				}
			}
			// This runs after the pendingIds pass, so a book in both lists ends up with loop 0.
			if(favorites.size() > 0){
				for (int i = 0; i < bookAdapter.getBooks().size(); i++) {
					for (int m = 0; m < favorites.size(); m++) {
						if(favorites.get(m).equals(
								bookAdapter.getBooks().get(i).getId() + "")){
							bookAdapter.getBooks().get(i).setLoop(0);
						}
					}
				}
			}
		}
		refreshPurchaseState();
		bookAdapter.notifyDataSetChanged();

		// With an allowed list, each button is first disabled and then enabled only if its tag is
		// in the list; without one, every button is enabled.
		if (allowedLevels != null && allowedLevels.length > 0) {
			for (RadioButton rb : radioButtons) {
				rb.setEnabled(false);
				if (allowedLevels != null && allowedLevels.length > 0) {
					for (String level : allowedLevels) {
						if (level.equals(rb.getTag())) {
							rb.setEnabled(true);
							break;
						}
					}
				}
			}
		}else{
			for (RadioButton rb : radioButtons) {
				rb.setEnabled(true);
			}
		}
		// The unit is worked out again with the same fallbacks as onCreate, so a change made on
		// another screen shows up here.
		AppPrefs.getInstance();
		currentUnit=AppPrefs.getLastTag(levelKey);
		if(AppUtils.isBlankOrNull(currentUnit)){
			if(App.getInstance().getComponent().getSettings()!=null){
				String cacheDir = App.getInstance().getComponent().getSettings().getCacheDir();
				if(!AppUtils.isBlankOrNull(cacheDir)){
					currentUnit = cacheDir;
				}else{
					currentUnit = "aa";
				}
			}else{
				currentUnit = "aa";
			}
		}
		if(allowedLevels!=null&&allowedLevels.length>0){
			boolean allowed = false;
			for(String level:allowedLevels){
				if(currentUnit.equals(level)){
					allowed = true;
					break;
				}
			}
			if(!allowed){
				currentUnit = allowedLevels[0];
				AppPrefs.getInstance();
				AppPrefs.setLastTag(levelKey, currentUnit);
			}
		}
		
		if(!AppUtils.isBlankOrNull(currentUnit)){
		
			for(RadioButton rb:radioButtons){
				
				if(rb.getTag().toString().equals(currentUnit)){
					rb.setChecked(true);
					break;
				}
			}
			}
		
		if(!isLoading){
			
			// The grid selects a neighbour first and then the remembered position. For example,
			// index 4 of 10 selects 5 and then 4; the last index, 9 of 10, selects 8 and then 9.
			gridView.setSelection(longPressIndex==bookAdapter.getCount()-1?(longPressIndex-1):(longPressIndex+1));
			gridView.setSelection(longPressIndex);
			bookAdapter.notifyDataSetChanged();
		}
		
		// These global flags are reset on each resume while this screen is in front.
		AppConstants.enabledFlag= true;
		AppConstants.isLocked = false;
		AppConstants.isMuted = false;
		AppConstants.isDebug = false;
		if (ApiService.isNetworkAvailable(this)) {
			ApiService.getInstance().getKeyTime(getHandler());
		}
	}
	
	/**
	 * Title text depends on the action; the shelf gets a plain finish button, while the galleries
	 * get a button with their own back listener. For the ebook gallery this also overwrites
	 * levelKey from preferences, with "-1" as the default, and maps "0" to "K".
	 */
	@Override
    public final ItemViewHolder getTitleBar() {
    	String titleName = "";
        if ("com.cambkids.pep.GALERY_EBOOK".equals(galleryAction)) {
        	String name = getResources().getString(R.string.app_name);
			levelKey = getSharedPreferences("sp", MODE_PRIVATE).getString(
					"level", "-1");
			if (!AppUtils.isBlankOrNull(levelKey) && levelKey.equals("0")) {
				levelKey = "K";
			}
        	titleName = "RAZ 中国";
        }else if("com.cambkids.pep.GALERY_UNITED_STATES_STORY".equals(galleryAction)) {
            titleName = "小树苗绘本-美国动漫";
        }else if("com.cambkids.pep.BOOK_SHELF".equals(galleryAction)) {
        	titleName = "我的书架";
        }
        return "com.cambkids.pep.BOOK_SHELF".equals(galleryAction)?DialogButtonFactory.createFinishButton(this, titleName):DialogButtonFactory.createButton(titleName, new BookGalleryBackClickListener(this));
    }
	
	/**
	 * Adapter callback that adds the book to the user's shelf. It needs a network and a login, and
	 * otherwise opens the login screen with the pending flag set. The item is kept so the job-10
	 * reply can remove it from the grid.
	 */
	@Override
	public final void openInfo(BookGalleryItem x) {
		// 添加到书架
		if(!ApiService.isNetworkAvailable(this)){
			dismissLoading();
			ToastUtil.showToast(this, "网络不给力哦~");
		}else{
			pendingAddToShelf=true;
			if (App.getInstance().getComponent().getSettings() == null) {
				ActivityLauncher.startActivity(BookGalleryActivity.this, LoginActivity.class);
			} else {
				showProgress("正在添加，请稍候...");
				int type=1;
				if(!"com.cambkids.pep.GALERY_EBOOK".equals(galleryAction)&&"com.cambkids.pep.GALERY_UNITED_STATES_STORY".equals(galleryAction)){
					type=2;
				}
				addingItem=x;
				ApiService.getInstance().addBookToCase(getUserKey(),x.getId(), type,
						getHandler());
			}
		}
	}

	/**
	 * Adds the book to the listen list or removes it, depending on its current loop flag. The type
	 * is "2" when the name is blank and "1" otherwise.
	 */
	@Override
	public final void toggleFavorite(BookGalleryItem x, int position) {
		if (!ApiService.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, R.string.nonet);
		} else {
			selectedIndex = position;
			showLoadingDialog();
			if (x.getLoop() == 0) {
				ApiService.getInstance().addListen(getUserKey(), x.getId() + "",
						AppUtils.isBlankOrNull(x.getName()) ? "2" : "1", getHandler());
			} else {
				ApiService.getInstance().removeListen(getUserKey(), x.getId() + "",
						AppUtils.isBlankOrNull(x.getName()) ? "2" : "1", getHandler());
			}
		}
	}
	
	/**
	 * Adapter callback for a book's nested ebook. Books with a name open the normal way. For
	 * nameless books, a downloaded nested ebook loads its pages at once. Otherwise its zip
	 * download is set up with the last requestDownload dialog choice. A book with no nested ebook
	 * does nothing.
	 */
	@Override
	public final void selectItemAt(BookGalleryItem x, int position) {
		isEbookPath=true;
		isFromDownloadMenu=false;
		if(AppUtils.isBlankOrNull(bookAdapter.getBook(position).getName())) {// ebook
			selectedIndex=position;
			hideKeyboard();
			BookGalleryItem item=null;
			item = bookAdapter.getBook(position);
			if(item.getEbook()!=null){
				BookGalleryItem ebook=item.getEbook();
				if(ebook.getDownloaded()==1){
					loadBookXml(ebook, x.getId());
				}else{
					if (!ApiService.isNetworkAvailable(this)) {
						ToastUtil.showToast(this, R.string.nonet);
					} else {
						
						String ebookLog = "XQZ~~~~~~~~~~~~~~~~~~clickEbookOfAbookDownLoad item "+ebook.getId();
						selectedIndex = position;
						if (lastClickedIndex == selectedIndex) {
							lastClickedIndex = -1;
						}
						ebookIds.add(ebook.getId());

						// The same URL scheme as downloadBookZip, but with the type fixed to ebook
						// and the nested ebook's grade and id. The local zip name is derived the
						// same way.
						zipUrl = "https://app.storyshelf.example/zip/level_"+ebook.getGrade()+"/ebook/" + ebook.getId()+".zip?key="+AppUtils.generateTimeCode();
						
						String urlLog = "zip - url: " + zipUrl;
						
						String storagePath[] = zipUrl.split("\\/");
						String zipname = storagePath[storagePath.length - 1];
						
						zipname = zipname.split("\\?")[0];
						String path = StorageUtils.dataDir + zipname;
						
						HashMap<Integer, String> downloadItem = new HashMap<Integer, String>();
						downloadItem.put(0, zipUrl);
						downloadItem.put(1, null);
						downloadItem.put(2, null);
						ebook.setDownloadItem(downloadItem);
						if(bookAdapter.getBooks()!=null){
							bookAdapter.getBooks().get(position).getEbook().setDownloadItem(downloadItem);
						}
						if(showDownloadDialog){
							if (downloadDialog == null) {
								downloadDialog=new DownloadProgressDialog(BookGalleryActivity.this, downloadProgressHandler,zipUrl, path);
							}else{
								downloadDialog = null;
								downloadDialog=new DownloadProgressDialog(BookGalleryActivity.this, downloadProgressHandler,zipUrl, path);
							}
							
							downloadDialog.show();
							downloadDialog.getWindow().setLayout(halfScreenWidth , thirdScreenHeight * 3*2/3);
						}
						
						
					}	
				}
			}
			
		}else{
			openBook(position);
		}
	}

	/**
	 * Adapter callback for book info. On the shelf it fetches the intro from the server in info
	 * mode, with kcctype "read" as 1, "flashbook" as 2, "conversation" as 3 and anything else as
	 * 1. In galleries it shows the item in the info dialog at once.
	 */
	@Override
	public final void selectItem(BookGalleryItem x) {
		if ("com.cambkids.pep.BOOK_SHELF".equals(galleryAction)) {
			if (ApiService.isNetworkAvailable(this)) {
				showProgress("正在加载图书信息，请稍候...");
				int bookType = 1;
				String kct_type = x.getKcctype();
				if ("read".equals(kct_type)) {
					bookType = 1;
				} else if ("flashbook".equals(kct_type)) {
					bookType = 2;
				} else if ("conversation".equals(kct_type)) {
					bookType = 3;
				}
				isIntroRequest=false;
				ApiService.getInstance().getBookIntro(getUserKey(), x.getCtnid(), bookType,
						getHandler());
			} else {
				ToastUtil.showToast(this, R.string.nonet);
			}
		}else{
			GalleryInfoDialog dialog = new GalleryInfoDialog(
					getActivityContext());
			dialog.bindItem(galleryAction, x);// 绑定当前book的详细信息
			dialog.show();
		}
	}

	/**
	 * Despite its name, this loads the book's exercises from its quiz XML through ItemListFetcher.
	 * A book without a quiz file only shows a toast.
	 */
	@Override
	public final void deleteItem(BookGalleryItem x) {// 显示练习题
		String quiz=x.getQuizxmlfile();
		if(AppUtils.isBlankOrNull(quiz)){
			showToast("无练习");
		}else{
			showProgress("正在加载练习，请稍候...");
			ItemListFetcher.loadItems(x.getId()+"",quiz, new ExerciseLoadCallback4(
					this,x),false);
		}
	}

	/**
	 * Removes the book from the user's shelf by ctnid. The item is kept so the job-13 reply can
	 * drop it from the grid and record its id.
	 */
	@Override
	public final void shareItem(BookGalleryItem x) {// 移除书架
		showProgress("正在删除，请稍候...");
		int type = 1;
		if (!"com.cambkids.pep.GALERY_EBOOK".equals(galleryAction)
				&& "com.cambkids.pep.GALERY_UNITED_STATES_STORY".equals(galleryAction)) {//ABOOK
			type = 2;
		}
		deletingItem=x;
		ApiService.getInstance().deleteBookcase(getUserKey(), x.getCtnid(), type,
				getHandler());
	}
	
}
