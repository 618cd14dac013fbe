/*
 * Shows a two-level browser of graded reading units: a main gallery lists units fetched a page at
 * a time, and tapping a unit swaps in a sub gallery of that unit's books. List replies arrive in
 * handleMessage, which writes the raw JSON to a per-grade, per-topic, per-page text file that
 * loadGalleryFromFile reads back when offline. Opening a book first checks its server version. The
 * reply then leads either to loading the local copy through downloadBook or to deleting it and
 * downloading a zip through showBookAccessDialog and showBookIntro. clickedPosition is shared
 * state: each reply branch reads the sub item at that index, so it must still point at the book
 * the request was made for.
 */
package com.obdetia.combination.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdetia.combination.R;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.adapter.GalleryItemListener;
import com.obdetia.combination.adapter.KetangGalleryAdapter;
import com.obdetia.combination.adapter.KetangGalleryAdapter2;
import com.obdetia.combination.adapter.KetangSelectionListener;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.cache.SelectedIds;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.BookIntroResponseBean;
import com.obdetia.combination.response.DownLoadInfoItem;
import com.obdetia.combination.response.KetangGalleryItem;
import com.obdetia.combination.response.KetangGalleryResponseBean;
import com.obdetia.combination.response.KetangGallerySubItem;
import com.obdetia.combination.response.ResponseBean;
import com.obdetia.combination.ui.ActionCallback;
import com.obdetia.combination.ui.ConfirmDownloadDialog;
import com.obdetia.combination.ui.DownloadProgressDialog;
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
import com.obdetia.combination.util.download.services.TrafficCounterService;
import com.obdetia.combination.util.download.support.StorageUtils;
import com.obdetia.combination.util.mediaplayer.NatureService;
import com.obdetia.combination.util.mediaplayer.PlayerBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadGalleryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
                , AdapterView.OnItemSelectedListener, KetangSelectionListener, GalleryItemListener,
                ActionCallback,BitmapCallback {
	/**
	 * Top-level gallery of units; shown while listMode is true.
	 */
	Gallery mainGallery;
    Gallery subGallery;
    KetangGalleryAdapter mainGalleryAdapter;
    private HorizontalScrollView radioScrollView;
    private RelativeLayout titleBar;
    RelativeLayout subGalleryLayout,mainGalleryLayout;
    /**
     * Adapter for the books of the unit last tapped in the main gallery; its list ends with an
     * extra entry flagged vertical that opens a separate gallery.
     */
    KetangGalleryAdapter2 subGalleryAdapter;
    private Button leftTitleButton;
    private LinearLayout contentLayout;
    LinearLayout filterLayout;
    EditText searchEdit;
    TextView titleText;
    ImageButton refreshButton;
    /**
     * Mirrors the locked state from AppPrefs (true while locked); onCreate uses it to decide
     * whether the right title button is shown.
     */
    private boolean rightButtonHidden = true;
    Button rightTitleButton;
    private ImageView backgroundView;
    /**
     * Index in the sub gallery of the book the latest action applies to; reply handlers use it to
     * find that book again.
     */
    int clickedPosition = 0;
    
    /**
     * Book that is about to be opened from local files; it is set just before each downloadBook
     * call.
     */
    private KetangGallerySubItem pendingItem;

    ResizeLayout gal_root;
    MediaBatchDownloader trafficHelper;
    String intentAction;
    String extraText;
    String extraParam;
    @Override
    public final int getLayoutId() {
        return R.layout.read_gallery;
    }
    /** 当前选中的图书id **/
    private String currentBookId = "";
    /**
     * Maps grade strings "1" to "6" to a Chinese grade name with a leading space, e.g. "3" gives "
     * 三年级". Any other value, including the empty default, gives "", so titles never end in a stray
     * space.
     */
    final String getGradeLabel() {
        final String gradeLabel = grade.equals("1")?"一年级"
                        :grade.equals("2")?"二年级"
                        :grade.equals("3")?"三年级"
                        :grade.equals("4")?"四年级"
                        :grade.equals("5")?"五年级"
                        :grade.equals("6")?"六年级"
                        :"";
        return TextUtils.isEmpty(gradeLabel)? "" : " " + gradeLabel;
    }

    /**
     * Up-state backgrounds for the upper-term radio button, indexed by grade minus one; onCreate
     * needs grade to be 1 to 6 to pick one.
     */
    private int buttonBackgrounds[] = new int[]{R.drawable.g1_up, R.drawable.g2_up, R.drawable.g3_up
            , R.drawable.g4_up, R.drawable.g5_up, R.drawable.g6_up};
    /**
     * Down-state backgrounds for the lower-term radio button, indexed the same way as
     * buttonBackgrounds.
     */
    private int downBtns[] = new int[]{R.drawable.g1_down, R.drawable.g2_down, R.drawable.g3_down
            , R.drawable.g4_down, R.drawable.g5_down, R.drawable.g6_down};
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen started with request 100 that returns 100 asks for a full reload: the
        // list is emptied and paging restarts from page 1.
        if(requestCode == 100){
            if (resultCode == 100) {
                mainGalleryAdapter.clearItems();
                mainGalleryAdapter.notifyDataSetChanged();
                resetPaging();
                loadNextPage();
            }
        }else if(requestCode == 8888){
            if(resultCode == RESULT_OK){
                AppPrefs.getInstance();
                // After request 8888 succeeds, a grade found in the active level string unlocks
                // the view: read badges are hidden and the right button flag is cleared.
                if(AppPrefs.getActiveLevel().contains(grade)){
                    mainGalleryAdapter.setReadedVisible(false);
                    rightButtonHidden = false;
                }
                mainGalleryAdapter.notifyDataSetChanged();
                subGalleryAdapter.notifyDataSetChanged();
                // The reload runs only when resumeRefresh is set, the network is up and a user is
                // signed in; otherwise only the adapters are redrawn.
                if(resumeRefresh){
                    if(!ApiService.isNetworkAvailable(this)){
                        return;
                    }
                    if(App.getInstance().getComponent().getSettings()==null){
                        return;
                    }
                    if(resumeRefresh){
                        mainGalleryAdapter.clearItems();
                        mainGalleryAdapter.notifyDataSetChanged();
                        resetPaging();
                        loadNextPage();
                    }
                }
            }
        }
    }

    private boolean resumeRefresh = false;

    /**
     * Version records taken from version-check replies and waiting to be saved; recordDownload and
     * recordDownloadById copy the version from here when a book's download is recorded.
     */
    ArrayList<DownLoadInfoItem> tempList = new ArrayList<DownLoadInfoItem>();
    private ReadGalleryDownloadServiceReceiver receiver;
    VerifyNumDialog dialogHolder;
    ConfirmDownloadDialog promptDialog;
    DownloadProgressDialog downloadDialog;

    ItemViewHolder titleController;
    
    /**
     * Handles taps on the topic selector, the search refresh button, the title bar and the right
     * title button.
     */
    @Override
    public void onClick(View v) {
        if(v == topicLayout) {
            showListDialog("选择话题"
                    , AppConstants.categories
                    , new FilterDialogClickListener(this));
        }else if(v == refreshButton) {

            // Hides the keyboard first, so the search text is settled before the delayed refresh
            // runs; the 500 ms delay goes through the activity handler.
            hideKeyboard();
            if (!ApiService.isNetworkAvailable(this)) {
                ToastUtil.showToast(this, "没有有效的网络连接");
                return;
            }
            getHandler().postDelayed(new SearchRefreshRunnable(this), 500);
        }else if(v == getTitleBar2().getView()){
            // Tapping the title bar toggles the filter strip between shown and gone.
            if(filterLayout.getVisibility() == View.GONE){
                filterLayout.setVisibility(View.VISIBLE);
            }else{
                filterLayout.setVisibility(View.GONE);
            }
        }else if(v == rightTitleButton){
            ActivityLauncher.startActivityDirect(ReadGalleryActivity.this, MoearActivity.class);
        }
    }

    /**
     * Position of a book whose zip is being fetched, or -1 for none; showBookIntro resets it when
     * the same position is requested again.
     */
    protected int downloadingPosition = -1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In list mode a tap opens a unit. It switches to the sub gallery, sets the title and
        // copies the unit's books into the sub adapter.
        if(listMode){
            listMode = false;
            mainGalleryLayout.setVisibility(View.GONE);
            subGalleryLayout.setVisibility(View.VISIBLE);
            // Title is user name, grade label, term and unit. For example the upper-term radio
            // checked, grade "2" and position 4 give the name plus " 二年级上 五单元". Positions past 22
            // get the generic "N单元".
            String t = userName + getGradeLabel();
            String tf = radioButtons.get(0).isChecked()?t + "上 ":t + "下 ";
            String t2 = tf + (position==0?"一单元":position==1?"二单元"
                    :position==2?"三单元":position==3?"四单元"
                    :position==4?"五单元":position==5?"六单元"
                    :position==6?"七单元":position==7?"八单元"
                    :position==8?"九单元":position==9?"十单元"
                    :position==10?"十一单元":position==11?"十二单元"
                    :position==12?"十三单元":position==13?"十四单元"
                    :position==14?"十五单元":position==15?"十六单元"
                    :position==16?"十七单元":position==17?"十八单元"
                    :position==18?"十九单元":position==19?"二十单元"
                    :position==20?"廿一单元":position==21?"廿二单元"
                    :position==22?"廿三单元":"N单元")
                    ;
            titleController.setText(t2);
            
            subGalleryAdapter.clearItems();
            // The books are copied into a new list so that clearItems on the sub adapter later
            // does not touch the main item's own list; an empty or null unit leaves the sub
            // gallery empty.
            if(mainGalleryAdapter.getItems().get(position).getItemList()!=null
                        &&mainGalleryAdapter.getItems().get(position).getItemList().size()>0){
                ArrayList<KetangGallerySubItem> tempList = new ArrayList<KetangGallerySubItem>();
                for(KetangGallerySubItem item:mainGalleryAdapter.getItems().get(position).getItemList()){
                    tempList.add(item);
                }
                subGalleryAdapter.addItems(tempList);
            }
          subGalleryAdapter.notifyDataSetChanged();
          // Moves the sub gallery back to its first book, so a unit always opens at the start
          // rather than at the index left by the last unit.
          if(subGalleryAdapter.getItems()!=null
                      &&subGalleryAdapter.getItems().size() > 0){
              subGallery.setSelection(0);
          }
        }else{
            // The last sub entry is the vertical placeholder appended in handleGalleryResponse;
            // tapping it opens the book gallery instead of a book.
            if(position == subGalleryAdapter.getCount()-1){
                Intent galeeryIntent = new Intent(getActivityContext(), BookGalleryActivity.class);
                galeeryIntent.setAction("com.cambkids.pep.GALERY_EBOOK");
                startActivity(galeeryIntent);
            }else{
                // A plain tap counts as listening, so the record flag is cleared before opening.
                isRecord = false;
                isListen = true;
                openBook(subGalleryAdapter.getSubItem(position), position);
            }
        }
    }

    /** 打开图书：未登录时只能打开第一本；有网络时先检查版本，离线时直接加载已下载的图书 **/
    private void openBook(final KetangGallerySubItem selected, int position){
        // Stores the position first; version-check and book-info replies read the book back
        // through clickedPosition.
        this.clickedPosition = position;
        hideKeyboard();
        // Only the first book may be opened without a signed-in user; any other position sends the
        // user to login.
        if(position == 0||App.getInstance().getComponent().getSettings()!=null){
                currentBookId = selected.getBookid() + "";
                // A downloaded book is version-checked when online. When offline it is opened
                // straight from local files through downloadBook.
                if(selected.getDownloaded() == 1){
                    if (ApiService.isNetworkAvailable(this)) {
                        showProgress("正在加载，请稍后...");
                        ApiService.getInstance().getLessonVersion(getUserKey(), selected.getBookid() + "",
                                "1", getHandler());
                        return;
                    }else{
                        pendingItem = selected;
                        downloadBook(selected);
                        return;
                    }
                    
                }
                // A book not yet downloaded also starts with a version check; the reply decides
                // whether to fetch it.
                if (ApiService.isNetworkAvailable(this)) {
                    showProgress("正在加载，请稍后...");
                    ApiService.getInstance().getLessonVersion(getUserKey(), selected.getBookid() + "", "1"
                                    , getHandler());
                }else{//无网络
                    ToastUtil.showToast(this, R.string.nonet);
                }
        }else{//登录
            ActivityLauncher.startActivity(ReadGalleryActivity.this, LoginActivity.class);
        }
    }

    @Override
    public final void onBitmapLoaded(final String path, Bitmap bitmap) {
    }

    /** 列表是否来自本地缓存 **/
    private boolean fromCache = false;

    /**
     * Handler for gallery-side messages such as the bottom-reached and open-book signals.
     */
    Handler mainHandler = new GalleryMessageHandler(this);
    /**
     * Handler given to the download confirm and progress dialogs to report their results.
     */
    Handler dialogHandler = new DownloadResultHandler(this);
    
    /**
     * Last main-gallery position seen in list mode; onResume restores it.
     */
    private int selectedPosition = 0;
    
    /**
     * Fetches the next page unless a fetch is running or the end is reached. totalPages of 0 means
     * the count is not known yet, so the first page is always allowed.
     */
    final void loadNextPage(){
        if(loading || reachedEnd){
            return;
        }
        if(currentPage <= totalPages || totalPages == 0){
            loading = true;
            showProgress("正在加载列表，请稍候...");
            // Offline, the same page is read from the cache file instead; loadGalleryFromFile
            // clears loading and the progress dialog itself.
            if(!ApiService.isNetworkAvailable(this)){
                ToastUtil.showToast(this, R.string.nonet);
                loadGalleryFromFile();
                return;
            }
            ApiService api = ApiService.getInstance();
            // A network load is not from cache, so loop flags from the server are kept.
            fromCache = false;
            api.getGuoneiPepReadList(getUserKey(), currentPage, topicId,userId, getHandler());
        }
    }

    private void loadGalleryFromFile(){
        // Cache key is grade, topic and page, e.g. grade "3", topic "" and page 1 give
        // "ketanglist_3__1.txt" under the data dir, the same name handleMessage writes to.
        final String path = StorageUtils.dataDir + "ketanglist_" 
        		+ grade + "_" +topicId+"_" + currentPage + ".txt";
        InputStream fis = null;
        try {
            fis = new FileInputStream(new File(path));
            KetangGalleryResponseBean r = JsonUtil.fromJson(AppUtils.readStreamToString(fis), KetangGalleryResponseBean.class);
            fromCache = true;
            // Parsing and display happen inside the try; a missing file is logged and the list is
            // left as it was.
            handleGalleryResponse(r);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every path, so a failed read never leaves paging stuck in the loading state.
        loading = false;
        dismissLoading();
    }

    /**
     * Applies one page: it updates paging, merges local state into each book, works out each
     * unit's read badge and appends the units to the main adapter.
     */
    private void handleGalleryResponse(KetangGalleryResponseBean r){
        if(isSuccess(r)){
            // Page count is set once from the total with 80 units per page. For example an amount
            // of 170 gives ceil(2.125) = 3 pages, and an amount of 0 gives 0, which the next check
            // treats as the end.
            if(totalPages == 0){
                totalPages = (int)Math
                        .ceil((float)r.getAmount()/(float)80);
                String log = "totalPageSize:" + totalPages;
            }
            // The page counter moves on unless this was the last page. With 3 pages, replies for
            // pages 1 and 2 raise it to 2 and 3, and the reply for page 3 sets reachedEnd.
            if(totalPages != 0 && currentPage != totalPages){
                currentPage++;
            }else{
                reachedEnd = true;
            }
            final List<KetangGalleryItem> list = r.getList();
            // An empty page also ends paging and clears the main adapter, so an empty result
            // leaves the gallery blank.
            if(list == null || list.size() == 0){
                showToast("没有任何数据");
                reachedEnd = true;
                mainGalleryAdapter.clearItems();
                mainGalleryAdapter.notifyDataSetChanged();
                return;
            }
            for(int i=0;i<r.getList().size();i++){
            	KetangGalleryItem kgi = r.getList().get(i);
            	if(kgi.getItemList()!=null&&kgi.getItemList().size()>0){
            	  // For each unit, a counts read books, b counts books with audio, g counts
            	  // quizzed books and k counts books that have a quiz file.
            	  int a=0,b=0,g=0,k = 0;
            	for(KetangGallerySubItem ksi :kgi.getItemList()){
            		if(fromCache){
            			ksi.setLoop(0);
            		}
            		// Each lookup below marks a book by comparing its id, as a string, with an id
            		// list loaded from local storage.
            		if(favoriteBookIds.size()>0){
            			for(int j=0;j<favoriteBookIds.size();j++){
            				if(favoriteBookIds.get(j).equals(ksi.getBookid()+"")){
            					ksi.setRead(1);
            				}
            			}
            		}
            		a=ksi.getRead()==1?a+1:a;
            		for(int j=0 ;j<downloadInfos.size();j++){
            			if(downloadInfos.get(j).getBookid().equals(ksi.getBookid()+"")){
            		     ksi.setDownloaded(1);
            			}
            		}
            		if(searchHistory.size()>0){
            			for(int j=0;j<searchHistory.size();j++){
            				if(searchHistory.get(j).equals(ksi.getBookid()+"")){
            					ksi.setAudio(1);
            				}
            			}
            		}
            		b=ksi.getAudio()==1?b+1:b;
            		if(viewedKeys.size()>0){
                         for(int j=0;j<viewedKeys.size();j++){
                        	 if(viewedKeys.get(j).equals(ksi.getBookid()+"")){
                        		 ksi.setQuiz(1);
                        	 }
                         }
            		}
            		g=ksi.getQuiz()==1?g+1:g;
            		k=!AppUtils.isBlankOrNull(ksi.getQuizxmlfile())?k+1:k;
            		// Pending ids set the loop flag to 1; for cached lists this runs after the
            		// flag was cleared above, so local pending ids win.
            		if(pendingIds.size()>0){
            			for(int j=0;j<pendingIds.size();j++){
            				if(pendingIds.get(j).equals(ksi.getBookid()+"")){
            					ksi.setLoop(1);
            				}
            			}
            		}
            	}
            		
            		// A unit gets the read badge when every book is read and has audio and quizzed
            		// books are at least as many as books with a quiz file. For example, 4 books
            		// all read and with audio, 2 quiz files and 2 quizzes give 1.
            		if(a==kgi.getItemList().size() &&b==kgi.getItemList().size()&&g-k>=0){                           				
            				list.get(i).setReaded(1);
            		
            		}else{
            				list.get(i).setReaded(0);
            		
            		}
            		// Appends the vertical placeholder after the counts, so it does not affect the
            		// badge; onItemClick treats the last sub entry as this placeholder.
            		KetangGallerySubItem kgsi = new KetangGallerySubItem();
            		kgsi.setVetical(1);
            		kgi.getItemList().add(kgsi);
            	}
            }
            mainGalleryAdapter.addItems(list);
            mainGalleryAdapter.notifyDataSetChanged();
        }else{
            // A failed reply leaves the adapter and paging as they were; loading was already
            // cleared by the caller.
            showToast("加载失败，请重试");

        }
    }

    boolean loading;
    boolean reachedEnd;
    int totalPages;
    String grade = "";
    String extraKey = "";
    /**
     * Puts paging back to page 1 with an unknown total; callers clear the adapter first so pages
     * are not appended twice.
     */
    public final void resetPaging(){
        reachedEnd = false;
        totalPages = 0;
        currentPage = 1;
    }

    /** WiFi下直接下载，否则先弹出确认对话框 **/
    private void showBookAccessDialog(){
        // On Wi-Fi the download starts at once. On other networks a confirm dialog is shown first
        // and reports to dialogHandler.
        if(ApiService.isWifiConnected(this)){
            showBookIntro(subGalleryAdapter.getSubItem(clickedPosition), clickedPosition, "ebook");
        }else{
            // The confirm dialog is created once and reused; an open one is dismissed before it is
            // shown again.
            if(promptDialog == null){
                promptDialog = new ConfirmDownloadDialog(this, dialogHandler);
            }else{
                if(promptDialog.isShowing()){
                    promptDialog.dismiss();
                }
            }
            promptDialog.show();
            // Size is scaled from a 1920 by 1080 design: with halfScreenWidth 960 the width is
            // 1162, and on a 1080-tall screen the height is 585.
            promptDialog.getWindow().setLayout(halfScreenWidth*2*1162/1920, ScreenUtil.getScreenHeight()*585/1080);
        }
    }

    private void downloadBook(final KetangGallerySubItem selected){
    	// Signals mainHandler before the pages are parsed. ParseResultCallback gets the book and
    	// opens it when parsing ends.
    	mainHandler.sendEmptyMessage(5007);
        showProgress("正在加载，请稍候...");
        PageLoader.loadPages(selected.getBookid()+"", selected.getXmlfile(),new ParseResultCallback(this, selected),true);
    }
    
    private int lastClickedPosition = 0;

    /**
     * Records a downloaded book once: if its id is already in downloadInfos nothing happens.
     * Otherwise a record is saved through downloadLoader and added to the in-memory list. The
     * version comes from the first tempList entry with the same id, if any; an empty downloadInfos
     * always adds.
     */
    public final void recordDownload(KetangGallerySubItem selected2){
        if(downloadInfos.size()>0){
            boolean isYet = false;
            for(int i=0;i<downloadInfos.size();i++){
                if(downloadInfos.get(i).getBookid().equals(selected2.getBookid()+"")){
                    isYet = true;
                }
            }
            if(!isYet){
                DownLoadInfoItem d = new DownLoadInfoItem();
                d.setBookid(selected2.getBookid()+"");
                if(tempList.size()>0){
                     for(int j=0;j<tempList.size();j++){
                    	 DownLoadInfoItem info = tempList.get(j);
                    	if(d.getBookid().equals(info.getBookid())){
                    		d.setVersion(info.getVersion());
                    		break;
                    	}
                     }
                }
                downloadLoader.save(d);
                downloadInfos.add(d);
            }
        }else{
            DownLoadInfoItem d = new DownLoadInfoItem();
            d.setBookid(selected2.getBookid()+"");
            if(tempList.size()>0){
                for(int j=0;j<tempList.size();j++){
                	DownLoadInfoItem info = tempList.get(j);
               	if(d.getBookid().equals(info.getBookid())){
               		d.setVersion(info.getVersion());
               		break;
               	}
                }
           }
            downloadLoader.save(d);
            downloadInfos.add(d);
        }
        
    }

    /**
     * Same as recordDownload but keyed by a book id string instead of a sub item.
     */
    public final void recordDownloadById(String bookId){
        if(downloadInfos.size()>0){
            boolean isYet = false;
            for(int i=0;i<downloadInfos.size();i++){
                if(downloadInfos.get(i).getBookid().equals(bookId)){
                    isYet = true;
                }
            }
            if(!isYet){
                DownLoadInfoItem d = new DownLoadInfoItem();
                d.setBookid(bookId);
                if(tempList.size()>0){
                     for(int j=0;j<tempList.size();j++){
                    	 DownLoadInfoItem info = tempList.get(j);
                    	if(d.getBookid().equals(info.getBookid())){
                    		d.setVersion(info.getVersion());
                    		break;
                    	}
                     }
                }
                downloadLoader.save(d);
                downloadInfos.add(d);
            }
        }else{
            DownLoadInfoItem d = new DownLoadInfoItem();
            d.setBookid(bookId);
            if(tempList.size()>0){
                for(int j=0;j<tempList.size();j++){
                	DownLoadInfoItem info = tempList.get(j);
               	if(d.getBookid().equals(info.getBookid())){
               		d.setVersion(info.getVersion());
               		break;
               	}
                }
           }
            downloadLoader.save(d);
            downloadInfos.add(d);
        }
    }

    /** 删除本地已下载的图书及其下载记录 **/
    private void removeDownloadedBook(){
        // Deletes the stored record, then reloads downloadInfos so the list matches storage, then
        // clears the downloaded flag on the matching sub item.
        downloadLoader.deleteItem(subGalleryAdapter.getSubItem(clickedPosition).getBookid()+"");
        reloadDownloadInfos();
        for(int i=0;i<subGalleryAdapter.getItems().size();i++){
        	if((subGalleryAdapter.getSubItem(clickedPosition).getBookid()+"").equals(subGalleryAdapter.getItems().get(i).getBookid() +"")){
        		subGalleryAdapter.getItems().get(i).setDownloaded(0);
        		break;
        	}
        }
        subGalleryAdapter.notifyDataSetChanged();
	   // The book's unpacked files sit in a folder named by its id under the data dir; the whole
	   // folder is removed.
	   final String path = StorageUtils.dataDir+subGalleryAdapter.getSubItem(clickedPosition).getBookid()+"/";
       FileUtils.deleteDirectory(path);

    }

    /** 按会员到期日更新锁定状态：离线时与本机时间比较，在线时与服务器时间比较 **/
    private void refreshVipState(){
        // The expiry date comes from getDownloadPath as yyyy-MM-dd and is taken at midnight.
        // Offline it is compared with the device clock; an expiry before now locks the user.
        if(!ApiService.isNetworkAvailable(this)){
	        if(App.getInstance().getComponent().getSettings()!=null
        			&&!AppUtils.isBlankOrNull(App.getInstance().getComponent().getSettings().getDownloadPath())){
        	final String mState = App.getInstance().getComponent().getSettings().getDownloadPath()+" 00:00:00" ;
	        long now = System.currentTimeMillis();
	        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        try {
	        Date dt1 = df.parse(mState);
	        long diff = dt1.getTime() - now;
	        String s = "time1 : " + dt1.getTime() + "  time2 : " + now;
	        
	        if (diff < 0) {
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
        }else{
            if(App.getInstance().getComponent().getSettings()!=null
        			&&!AppUtils.isBlankOrNull(App.getInstance().getComponent().getSettings().getDownloadPath())){
        	final String mState = App.getInstance().getComponent().getSettings().getDownloadPath()+" 00:00:00" ;
	        // Online, the reference time is the server key time that handleMessage stored from the
	        // last version-check reply, not the device clock.
	        String time2 = AppConstants.currentQuery;
	        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        try {
	        Date dt1 = df.parse(mState);
	        Date dt2 = df.parse(time2);
	        long diff = dt1.getTime() - dt2.getTime();

	        String s = "time1 : " + dt1.getTime() + "  time2 : " + time2;
	        
	        if (diff < 0) {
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
        }
        // The lock state is read back whichever branch ran; a locked user gets the read badges
        // shown and the right button flag set.
        AppPrefs.getInstance();
        rightButtonHidden = AppPrefs.isLocked(getUserKey());
        mainGalleryAdapter.setReadedVisible(rightButtonHidden);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // userId must be set before the grade is read, because the grade is stored per user key
        // and userId.
        intentAction = getIntent().getAction();
        if(App.getInstance().getComponent().getSettings()!=null){
        	userId = App.getInstance().getComponent().getSettings().getLastBookId();
        	userName = AppUtils.emptyIfNull(App.getInstance().getComponent().getSettings().getTheme());
        }
        AppPrefs.getInstance();
        grade = AppPrefs.getBookType(getUserKey(),userId);
        super.onCreate(savedInstanceState);

        // Both galleries are sized from thirdScreenHeight, which BaseActivity provides.
        mainGalleryAdapter = new KetangGalleryAdapter(getActivityContext(), thirdScreenHeight);
        mainGalleryAdapter.setSelectionListener(this);
        AppPrefs.getInstance();
        AppPrefs.getActiveLevel();
        refreshVipState();
        mainGallery = (Gallery) getView(R.id.mGalleryFlow);
        mainGallery.setAdapter(mainGalleryAdapter);
        mainGallery.setOnItemSelectedListener(this);
        mainGallery.setOnItemClickListener(this);
        gal_root = (ResizeLayout) getView(R.id.resizeLayout);
        gal_root.setListener(this);
        contentLayout = (LinearLayout) getView(R.id.contentLin);
        backgroundView = (ImageView) getView(R.id.bg);
        // Background is cached on disk but not in memory and decoded as RGB_565, which uses 2
        // bytes per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageOnLoading(R.color.main_bg3)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage("drawable://2130838398"
        				, backgroundView, options);

        int l = halfScreenWidth;
        subGalleryLayout = (RelativeLayout) getView(R.id.subGaRe);
        mainGalleryLayout = (RelativeLayout) getView(R.id.mainGaLin);
        subGallery = (Gallery) getView(R.id.subGalleryFlow);
        subGalleryAdapter = new KetangGalleryAdapter2(this, thirdScreenHeight);
        subGalleryAdapter.setListener(ReadGalleryActivity.this);
        subGallery.setAdapter(subGalleryAdapter);
        subGallery.setOnItemSelectedListener(ReadGalleryActivity.this);
        subGallery.setOnItemClickListener(ReadGalleryActivity.this);
        
        titleBar = (RelativeLayout) getView(R.id.titleBar);
        // Title parts are scaled from thirdScreenHeight. For 360 the bar is 120 high, the left
        // button is 80 by 295 (ratio 343:93) and the right button is 100 by 69 (ratio 61:88).
        ScreenUtil.setHeight(titleBar, thirdScreenHeight*1/3);
        leftTitleButton = (Button) getView(R.id.titlebarLeftButton);
        rightTitleButton = (Button) getView(R.id.titlebarRightButton);
        if(rightButtonHidden){
            rightTitleButton.setVisibility(View.GONE);
        }else{
            rightTitleButton.setVisibility(View.VISIBLE);
        }
        rightTitleButton.setOnClickListener(this);
        ScreenUtil.setHeight(leftTitleButton, thirdScreenHeight*4/18);
        ScreenUtil.setWidth(leftTitleButton, thirdScreenHeight*4/18*343/93);
        rightTitleButton.setBackgroundResource(R.drawable.icon_btn_ear);
        ScreenUtil.setHeight(rightTitleButton, thirdScreenHeight*5/18);
        ScreenUtil.setWidth(rightTitleButton, thirdScreenHeight*5/18*61/88);
        try {
			ScreenUtil.setMargins(rightTitleButton
					, 0, 0, thirdScreenHeight/5, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
        radioScrollView = (HorizontalScrollView) getView(R.id.radiosScroll);
        ScreenUtil.setHeight(radioScrollView, thirdScreenHeight*4/9);
        RadioButton r1 = (RadioButton) getView(R.id.radioUp);
        RadioButton r2 = (RadioButton) getView(R.id.radioDown);
        // grade must parse to 1 to 6 here; an empty or non-numeric grade throws
        // NumberFormatException, and a value outside 1 to 6 goes past the array.
        r1.setBackgroundResource(buttonBackgrounds[
			Integer.parseInt(grade) - 1]);
        r2.setBackgroundResource(downBtns[
 			Integer.parseInt(grade) - 1]);
        radioButtons.add(r1);
        radioButtons.add(r2);
        AppPrefs.getInstance();
        // Each radio button carries its term's id as a tag, taken from prefs for this user, for
        // use by CategoryClickListener.
        r1.setTag(AppPrefs.getUpId(userId));
        AppPrefs.getInstance();
        r2.setTag(AppPrefs.getDownId(userId));
        refreshVipState();
        // Radio buttons are a third of thirdScreenHeight high. For 360 that is 120 high and
        // 360*330/3/106 = 373 wide.
        for(int i=0;i<radioButtons.size();i++){
            ScreenUtil.setHeight(radioButtons.get(i)
            		, thirdScreenHeight*1/3);
            ScreenUtil.setWidth(radioButtons.get(i)
                    , thirdScreenHeight*330/3/106);
            radioButtons.get(i).setOnClickListener(
                    new CategoryClickListener(this));
        }
        // Fires the upper-term button's click listener as if tapped, so a term is chosen on start.
        r1.performClick();
        refreshVipState();
        Intent intent = new Intent(ReadGalleryActivity.this,
  				TrafficCounterService.class);
 		startService(intent);
  		intent = new Intent("com.obdetia.combination.util.download.services.IDownloadService");
  		intent.setPackage(getPackageName());
 		intent.putExtra("type", 2);
 		startService(intent);
 		receiver = new ReadGalleryDownloadServiceReceiver(this);
  		IntentFilter filter = new IntentFilter();
  		filter.addAction("com.obdetia.combination.activity.WeeklyCourseActivity");
  		// From API 33 a runtime receiver must state its export flag; NOT_EXPORTED limits it to
  		// broadcasts from this app.
  		if (Build.VERSION.SDK_INT >= 33) {
  			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
  		} else {
  			registerReceiver(receiver, filter);
  		}
  		trafficHelper = new MediaBatchDownloader();
  	    // Binds the media player service; MediaServiceConnection is expected to fill pb, and
  	    // onDestroy unbinds.
  	    intent = new Intent(this,NatureService.class);
  	    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);		
    }

    @Override
    public final void onListenClick(final KetangGallerySubItem selected, int position){
        isRecord = false;
        isListen = true;
        openBook(selected, position);
    }

    /** 根据图书等级拼出下载地址并显示下载进度对话框 **/
    public final void showBookIntro(KetangGallerySubItem selected, int position, String type){
        if (!ApiService.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.nonet);
        } else if (TextUtils.isEmpty(selected.getGrade())) {
            ToastUtil.showToast(this, R.string.ser_exception);
        } else {
            clickedPosition = position;
            if (downloadingPosition == clickedPosition) {
                downloadingPosition = -1;
            }
            zipUrl = "https://app.example/zip/level_" + selected.getGrade() + "/" + type + "/" + selected.getBookid()
                    + ".zip?key=" + AppUtils.generateTimeCode();
            String log = "zip - url: " + zipUrl;
            String[] urlParts = zipUrl.split("\\/");
            // The file name is the last path part without the query, e.g. book 42 gives "42.zip",
            // saved directly under the data dir.
            String zipName = urlParts[urlParts.length - 1].split("\\?")[0];
            String savePath = StorageUtils.dataDir + zipName;
            // Download item keys 0 to 2 hold the zip address and two empty slots; the sub
            // adapter's copy at the same position is set too, so the list can show progress.
            HashMap<Integer, String> downloadItem = new HashMap<Integer, String>();
            downloadItem.put(0, zipUrl);
            downloadItem.put(1, null);
            downloadItem.put(2, null);
            selected.setDownloadItem(downloadItem);
            if (subGalleryAdapter.getItems() != null) {
                subGalleryAdapter.getItems().get(position).setDownloadItem(downloadItem);
                subGalleryAdapter.notifyDataSetChanged();
            }
            // A new progress dialog is built each time, since its address and save path are fixed
            // when it is created.
            if (downloadDialog == null) {
                downloadDialog = new DownloadProgressDialog(this, dialogHandler, zipUrl, savePath);
            } else {
                downloadDialog = null;
                downloadDialog = new DownloadProgressDialog(this, dialogHandler, zipUrl, savePath);
            }
            downloadDialog.show();
            // Dialog is half the screen wide and twice thirdScreenHeight high.
            downloadDialog.getWindow().setLayout(halfScreenWidth, thirdScreenHeight * 3 * 2 / 3);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back from the sub gallery returns to the unit list, hides the right button, restores the
    	// plain title and uses up the key. From the unit list Back goes to the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK && !listMode) {
    	    listMode = true;
    	    subGalleryLayout.setVisibility(View.GONE);
    	    mainGalleryLayout.setVisibility(View.VISIBLE);
    	    rightTitleButton.setVisibility(View.GONE);
    	    titleController.setText(userName + getGradeLabel());
        } else{
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    int lastSelectedIndex = 0;
    /**
     * True while the main unit gallery is shown; false while a unit's books are shown.
     */
    boolean listMode = true;
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // Only main-gallery selections count. Reaching the last loaded unit asks for the next
        // page, which gives endless paging by scrolling.
        if(listMode){
            selectedPosition = position;
            if(position == mainGalleryAdapter.getCount() - 1){
                loadNextPage();
            }
        }
    }
    private boolean firstLoad = true;
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    String userName = "";
    private String userId = "";
    @Override
    public void onPause() {
        super.onPause();

    }
    String zipUrl;
    @Override
    protected void onResume() {
        super.onResume();
    	// Each reload refreshes an id list from storage before the flags are applied again, so
    	// changes made on other screens appear here.
    	reloadFavoriteBookIds();
        reloadSearchHistory();
    	reloadViewedKeys();
        reloadPendingIds();
        reloadDownloadInfos();
        reloadFavorites();
        if(subGalleryAdapter != null && subGalleryAdapter.getItems() != null && subGalleryAdapter.getItems().size() > 0 && favoriteBookIds.size() > 0){
            for(int i = 0; i < subGalleryAdapter.getItems().size(); i++){
                for(int j = 0; j < favoriteBookIds.size(); j++){
                    if(favoriteBookIds.get(j).equals(subGalleryAdapter.getItems().get(i).getBookid() + "")){
                        subGalleryAdapter.getItems().get(i).setRead(1);
                    }
                }
            }
        }
        if(subGalleryAdapter != null && subGalleryAdapter.getItems() != null && subGalleryAdapter.getItems().size() > 0&& searchHistory.size()>0){
        	for(int i = 0; i < subGalleryAdapter.getItems().size(); i++){
                for(int j = 0; j < searchHistory.size(); j++){
                    if(searchHistory.get(j).equals(subGalleryAdapter.getItems().get(i).getBookid() + "")){
                        subGalleryAdapter.getItems().get(i).setAudio(1);
                    }
                }
            }	
        }
        if(subGalleryAdapter != null && subGalleryAdapter.getItems() != null && subGalleryAdapter.getItems().size() > 0&& viewedKeys.size()>0){
        	for(int i = 0; i < subGalleryAdapter.getItems().size(); i++){
                for(int j = 0; j < viewedKeys.size(); j++){
                    if(viewedKeys.get(j).equals(subGalleryAdapter.getItems().get(i).getBookid() + "")){
                        subGalleryAdapter.getItems().get(i).setQuiz(1);
                    }
                }
            }	
        }
        if(subGalleryAdapter != null && subGalleryAdapter.getItems() != null && subGalleryAdapter.getItems().size() > 0&& pendingIds.size()>0){
        	for(int i = 0; i < subGalleryAdapter.getItems().size(); i++){
                for(int j = 0; j < pendingIds.size(); j++){
                    if(pendingIds.get(j).equals(subGalleryAdapter.getItems().get(i).getBookid() + "")){
                        subGalleryAdapter.getItems().get(i).setLoop(1);
                    }
                }
            }	
        }
        // Runs after the pending-id pass, so a book in both lists ends with its loop flag at 0.
        if(subGalleryAdapter != null && subGalleryAdapter.getItems() != null && subGalleryAdapter.getItems().size() > 0&& favorites.size()>0){
        	for(int i = 0; i < subGalleryAdapter.getItems().size(); i++){
                for(int j = 0; j < favorites.size(); j++){
                    if(favorites.get(j).equals(subGalleryAdapter.getItems().get(i).getBookid() + "")){
                        subGalleryAdapter.getItems().get(i).setLoop(0);
                    }
                }
            }	
        }
        if(subGalleryAdapter != null && subGalleryAdapter.getItems() != null && subGalleryAdapter.getItems().size() > 0&& downloadInfos.size()>0){
        	for(int i = 0; i < subGalleryAdapter.getItems().size(); i++){
                for(int j = 0; j < downloadInfos.size(); j++){
                    if(downloadInfos.get(j).getBookid().equals(subGalleryAdapter.getItems().get(i).getBookid() + "")){
                        subGalleryAdapter.getItems().get(i).setDownloaded(1);
                    }
                }
            }	
        }
        subGalleryAdapter.notifyDataSetChanged();
        // Read badges for units are worked out again from the updated flags.
        if(mainGalleryAdapter != null && mainGalleryAdapter.getItems() != null && mainGalleryAdapter.getItems().size()>0){
        	for(int i = 0; i < mainGalleryAdapter.getItems().size(); i++){
        		if(mainGalleryAdapter.getItems().get(i).getItemList() == null){
        			continue;
        		}
        		int a = 0,b = 0,c = 0, d = 0;
        		for(int j = 0; j < mainGalleryAdapter.getItems().get(i).getItemList().size(); j++){
        			a = mainGalleryAdapter.getItems().get(i).getItemList().get(j).getRead()==1?a+1:a;
                	b = mainGalleryAdapter.getItems().get(i).getItemList().get(j).getAudio()==1?b+1:b;
                	c = mainGalleryAdapter.getItems().get(i).getItemList().get(j).getQuiz()==1?c+1:c;
                	d = !AppUtils.isBlankOrNull(mainGalleryAdapter.getItems().get(i).getItemList().get(j).getQuizxmlfile())?d+1:d;
                	for(String k : favorites){
                    	if(k.equals(mainGalleryAdapter.getItems().get(i).getItemList().get(j).getBookid())){
                    		mainGalleryAdapter.getItems().get(i).getItemList().get(j).setLoop(0);
                    	}
                    }
            	}
        		// Compares against size minus one, because each unit list now holds the vertical
        		// placeholder appended in handleGalleryResponse. For example, 5 books plus the
        		// placeholder need 5 read and 5 with audio.
        		if(a == mainGalleryAdapter.getItems().get(i).getItemList().size() - 1
                		&&b == mainGalleryAdapter.getItems().get(i).getItemList().size() - 1
                		&&c-d>=0){
        		mainGalleryAdapter.getItems().get(i).setReaded(1);
        		}else{
        		mainGalleryAdapter.getItems().get(i).setReaded(0);
        		}
        	}
        }
        mainGalleryAdapter.notifyDataSetChanged();
        AppPrefs.getInstance();
        // Clears the stored id of a loop book removed for the time being, for this user.
        AppPrefs.setTempRemovedLoopBookId(getUserKey(), "");
        if(!loading){
            // Moves to a neighbour first, then back, so the second call is a real change of
            // selection. At the last index 9 it goes to 8 then 9; otherwise it goes one forward.
            mainGallery.setSelection(selectedPosition == mainGalleryAdapter.getCount()-1
                    ?selectedPosition - 1
                    :selectedPosition + 1);
            mainGallery.setSelection(selectedPosition);
            mainGalleryAdapter.notifyDataSetChanged();
            subGalleryAdapter.notifyDataSetChanged();
        }
        // Resets the app-wide flags to their defaults each time this screen comes back.
        AppConstants.enabledFlag = true;
        AppConstants.isLocked = false;
        AppConstants.isMuted = false;
        AppConstants.isDebug = false;
    }   
    
    List<RadioButton> radioButtons = new ArrayList<RadioButton>();
    LinearLayout topicLayout;

    int currentPage = 1;
    String topicId = "";

    private ServiceConnection serviceConnection = new MediaServiceConnection(this);
    PlayerBinder pb;
    
	@Override
	public void onDestroy() {
        // Clears the sub adapter helper and the image loader's memory and disk caches, and empties
        // the shared selection cache. It then unregisters the receiver and unbinds the player
        // service registered in onCreate.
        subGalleryAdapter.getHelper().clear();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        SelectedIds.getInstance().clear();
        unregisterReceiver(receiver);
        unbindService(serviceConnection);
		super.onDestroy();
	}
	@Override
	public final ItemViewHolder getTitleBar() {
		// The title holder is kept in titleController so that onItemClick and onKeyDown can change
		// the title text later.
		titleController = DialogButtonFactory.createButton(userName + getGradeLabel()
		       , new BackButtonListener(this));
		return titleController;
	}
	@Override
	public final void onExerciseClick(final KetangGallerySubItem selected) {
        // A book with no quiz file shows a toast; otherwise its exercise items are loaded and
        // ExerciseLoadCallback3 gets the book.
        final String path = selected
                .getQuizxmlfile();
        if (TextUtils.isEmpty(path)) {
            showToast("无练习");
        } else {
            showProgress("正在加载练习，请稍候...");
            ItemListFetcher.loadItems(selected.getBookid()
                    , path
                    , new ExerciseLoadCallback3(this, selected),false);
        }
    }
	
	boolean isRecord = false;
	
	@Override
	public final void onRecordClick(final KetangGallerySubItem selected, int position){
	    // Recording opens the book with the record flag set and the listen flag cleared.
	    isRecord = true;
	    isListen = false;
		openBook(selected,position);
	}
	
	boolean isListen = false;
	/**
	 * 收藏按钮
	 */
	@Override
	public final void onCollectClick(final KetangGallerySubItem selected, int position) {
            if (!ApiService.isNetworkAvailable(this)) {
                ToastUtil.showToast(this,R.string.nonet);
                return;
            }
            // Stores the position so the add or remove reply updates the right sub item; a loop
            // flag of 0 means the book is not in the favourite list yet.
            clickedPosition = position;
            showLoadingDialog();
            if(selected.getLoop() == 0){
                ApiService.getInstance().addListen(getUserKey(),selected
                            .getBookid() + "", "1", getHandler());

            }else{
                ApiService.getInstance().removeListen(getUserKey(),selected
                            .getBookid() + "", "1", getHandler());

            }
	}
	@Override
	public final void onBottomReached() {
		mainHandler.sendEmptyMessage(1);
	}
@Override
public final void handleMessage(int method, String message) {
// Takes down the loading dialog and then routes the reply by request code.
dismissLoading();
	ResponseBean r = JsonUtil.fromJson(message, ResponseBean.class);
	// Result code 110 signs the user out: it removes the linked social account for the login type,
	// clears settings and the active level, sets result 3002 and opens login. The switch below
	// still runs.
	if(r!=null&&r.getResultCode() == 110){
        AppPrefs.getInstance();
        int type = AppPrefs.getLoginType();
        if(type == AppConstants.modeOne){
            ShareSDK.getPlatform(QZone.NAME).removeAccount(true);
        }else if(type == AppConstants.modeThree){
            ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount(true);
        }else if(type == AppConstants.modeTwo){
            ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
        }
        App.getInstance().getComponent().setSettings(null);
        AppPrefs.getInstance();
        AppPrefs.setActiveLevel("");
        ReadGalleryActivity.this.setResult(3002);
        App.counter = 1;
        ActivityLauncher.startActivityDirect(ReadGalleryActivity.this, LoginActivity.class);
    }
	switch(method){
	case 2:
	case 4:
	case 9:
	case 3:
	case 6:
	case 37:
	case 43:
	case 12:{
		// Creates the ebook folder under the data dir if it is missing or is not a folder.
		File ebookdir = new File(StorageUtils.dataDir+"ebook/");
        if(!ebookdir.exists()||!ebookdir.isDirectory()){
            ebookdir.mkdir();
        }
        // Same cache name as loadGalleryFromFile, built with the page being requested.
        String path = StorageUtils.dataDir
                + "ketanglist_"+grade+"_"+ topicId+"_" + currentPage + ".txt";
        loading = false;
        KetangGalleryResponseBean r2 = JsonUtil.fromJson(message, KetangGalleryResponseBean.class);
        // A failed, empty or "null" reply is not cached. Only code -200 falls back to the cached
        // file; other failures return without changing the list.
        if(!isSuccess(r2)
        		||TextUtils.isEmpty(message)
        		||"null".equals(message)){//服务器返回不成功的结果
            if(r2!=null&&r2.getResultCode()==-200){
                ToastUtil.showToast(ReadGalleryActivity.this, R.string.net_error);
                loadGalleryFromFile();
            }
            return;
        }
        // 将字符串写入文件
        try {
            String log2 = "保存路径：" + path;
            // The raw reply is saved before parsing, so the page can be shown offline later; a
            // write error is only logged.
            FileUtils.writeText(path, message);
        } catch (IOException e) {
            e.printStackTrace();
        }
        handleGalleryResponse(r2);
	}
	break;
	case 5:
	case 11://获取图书简介
	{	final String path = StorageUtils.dataDir
		               + "bookinfo_"+subGalleryAdapter.getSubItem(clickedPosition).getBookid()+".txt";
	    String log2 = "保存路径：" + path;
	    try {
	        FileUtils.writeText(path, message);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		BookIntroResponseBean d = JsonUtil.fromJson(message, BookIntroResponseBean.class);
        if(isSuccess(d)){
            // Stores the level on the sub item, which showBookIntro needs to build the zip
            // address, and saves the page and quiz file names in prefs for this book.
            subGalleryAdapter.getSubItem(clickedPosition).setGrade(d.getEbook().getGrade());
            AppPrefs.getInstance();
            AppPrefs.setXmlFile(subGalleryAdapter.getSubItem(clickedPosition).getBookid(), d.getEbook().getXmlfile());
            AppPrefs.getInstance();
            AppPrefs.setQuizXmlFile(subGalleryAdapter.getSubItem(clickedPosition).getBookid(), d.getEbook().getQuizxmlfile());
            showBookAccessDialog();
        }else{
            showToast("书籍信息获取失败，请重试");
        }
	}break;
	
	case 30:{
		try {
            JSONObject json = new JSONObject(message);
            String code = json.getString("resultCode");
            // Saves the server key time first; refreshVipState compares the expiry date with it
            // when online. A missing field throws, and the whole reply is skipped.
            AppConstants.currentQuery = json.getString("keyTime");
            if(code.equals("0")){
                // Code 0: a downloaded book is opened from local files; otherwise any leftover
                // files are deleted and the download is offered.
                if(subGalleryAdapter.getSubItem(clickedPosition).getDownloaded() == 1){
                    pendingItem = subGalleryAdapter.getSubItem(clickedPosition);
                    downloadBook(subGalleryAdapter.getSubItem(clickedPosition));
                    return;
                }else{
                    removeDownloadedBook();
                    showBookAccessDialog();
                }
                
            }else if(code.equals("-200")){
                if(subGalleryAdapter.getSubItem(clickedPosition).getDownloaded() == 1){
                    pendingItem = subGalleryAdapter.getSubItem(clickedPosition);
                    downloadBook(subGalleryAdapter.getSubItem(clickedPosition));
                    return;
                }else{
                    ToastUtil.showToast(ReadGalleryActivity.this, "请求失败，请稍后重试");
                }
            }else{
                DownLoadInfoItem info = downloadLoader.queryItem(subGalleryAdapter.getSubItem(clickedPosition).getBookid()+"");
                String version = json.getString("version");
                // With no local version record, the book is deleted and the server version is
                // queued in tempList so that recording the download saves it.
                if(info==null||info.getBookid()==null||info.getVersion() == null){//没有本地版本记录
                    removeDownloadedBook();
                    DownLoadInfoItem it = new DownLoadInfoItem();
                    it.setBookid(subGalleryAdapter.getSubItem(clickedPosition).getBookid()+"");
                    it.setVersion(version);
                    tempList.add(it);
                    showBookAccessDialog();
                    return;
                }
                String oldVersion = info.getVersion();
                // A known local version that differs from the server's means an update: the old
                // copy is deleted and the new version is queued.
                if(!TextUtils.isEmpty(oldVersion) && !oldVersion.equals(version)){//比对版本号,不同就重新下载
                    removeDownloadedBook();//先删除以前版本的图书
                    info.setVersion(version);
                    tempList.add(info);
                    showBookAccessDialog();
                    return;
                }
                // When versions match or the local version is empty, a downloaded book is opened
                // locally and any other book is downloaded again.
                if(subGalleryAdapter.getSubItem(clickedPosition).getDownloaded() == 1){
                    pendingItem = subGalleryAdapter.getSubItem(clickedPosition);
                    downloadBook(subGalleryAdapter.getSubItem(clickedPosition));
                    return;
                }else{
                    removeDownloadedBook();
                    showBookAccessDialog();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	break;
		case 74://收藏
        {
        	dismissLoading();	
        	try {
    			 String result = new JSONObject(message).getString("resultCode");
    			 // Adds the book id to the loop list in prefs, reloads pendingIds and sets the
    			 // item's loop flag so the star updates at once. Codes ending in -200 count as
    			 // network errors.
    			 if(result.equals("0")){
    				 AppPrefs.getInstance();
    				 AppPrefs.addLoopBookId(subGalleryAdapter.getItems().get(clickedPosition).getBookid()+"",getUserKey());
    				 reloadPendingIds();
    				 subGalleryAdapter.getItems().get(clickedPosition).setLoop(1);
    				 subGalleryAdapter.notifyDataSetChanged();
    				 ToastUtil.showToast(this, "已收藏");
    			 }else if(result.endsWith("-200")){
    				 ToastUtil.showToast(this, R.string.net_error);
    			 }else{
    				 ToastUtil.showToast(this, "收藏失败");
    			 }
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}		
        }
        break;
		case 75://删除收藏
        {
        	dismissLoading();
           try{
                String code = new JSONObject(message).getString("resultCode");
                // Removes the book id from the pending list and clears the item's loop flag; codes
                // ending in -200 count as network errors.
                if(code.equals("0")){
                    removePendingId(subGalleryAdapter.getItems().get(clickedPosition).getBookid()+"");
                    subGalleryAdapter.getItems().get(clickedPosition).setLoop(0);
                    subGalleryAdapter.notifyDataSetChanged();
                    ToastUtil.showToast(this, "删除收藏");
                }else if(code.endsWith("-200")){
                    ToastUtil.showToast(this, R.string.net_error);
                }else{
                    ToastUtil.showToast(this, "删除收藏失败");
                }
             } catch (JSONException e) {
                    e.printStackTrace();
             }
        }
        break;
	}

	}
}
