/*
 * Lists textbooks in a `Gallery`, fetching them page by page from the server and caching each
 * page's raw reply in a file named by page number. When there is no network, or the server reports
 * -200, the same page is read from that file instead. Selecting the last item in the gallery asks
 * for the next page; `currentPage`, `totalPages`, `loading` and `lastPage` decide whether another
 * request may start. Clicking a book stores its id and code, then reports the code to the server.
 * Reply 46 opens the grade screen for a result, and result 1 from it opens the reader and closes
 * this screen. Cover images are downloaded after each page is added and pushed into the adapter's
 * cache as they arrive.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.JcBookGalleryAdapter;
import com.obdetia.combination.adapter.JcBookSelectionListener;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.JcBookGalleryItem;
import com.obdetia.combination.response.JcBookGalleryResponseBean;
import com.obdetia.combination.ui.ActionCallback;
import com.obdetia.combination.ui.ResizeLayout;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BitmapCallback;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.ImageDownloader;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择教材
 */
public class SelectBookActivity extends BaseActivity implements OnClickListener,
        OnItemClickListener, OnItemSelectedListener, JcBookSelectionListener, ActionCallback,
        BitmapCallback {
    Gallery bookGallery;
    /**
     * 1-based number of the next page to request. It only advances in `onBookListLoaded` after a
     * successful page that is not the last one.
     */
    int currentPage = 1;
    /**
     * 0 means the total is not yet known. It is set once, from the first successful reply's
     * `amount`.
     */
    int totalPages;
    /**
     * Prevents overlapping requests. Set in `loadNextPage` and cleared by reply 42 or by the cache
     * load.
     */
    boolean loading;
    boolean lastPage;
    private int selectedPosition = 0;
    /**
     * -1 until restored from `AppPrefs` in `onCreate`, and replaced whenever a book is clicked.
     */
    int selectedBookId = -1;
    ImageDownloader coverLoader;
    JcBookGalleryAdapter bookAdapter;
    ResizeLayout resizeLayout;
    private Button titleLeftButton;
    private RelativeLayout titleBar;
    private long lastRefreshTime;

    private String phone, appType;

    @Override
    public void onClick(View v) {
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        coverLoader = new ImageDownloader();
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null when the intent has no extras, and is passed on as is to both server
            // requests.
            phone = bundle.getString("phone");
                    
        }
        
        titleBar = (RelativeLayout) getView(R.id.titleBar);
        // Title bar is a third of `thirdScreenHeight`, and the left button keeps a 343:93 ratio.
        // At 360 the bar is 120, and the button is 1440 / 18 = 80 high and 80 * 343 / 93 = 295
        // wide after truncation.
        ScreenUtil.setHeight(titleBar, thirdScreenHeight * 1 / 3);
        titleLeftButton = (Button) getView(R.id.titlebarLeftButton);
        ScreenUtil.setHeight(titleLeftButton, thirdScreenHeight * 4 / 18);
        ScreenUtil.setWidth(titleLeftButton, thirdScreenHeight * 4 / 18 * 343 / 93);

        bookAdapter = new JcBookGalleryAdapter(getActivityContext(), thirdScreenHeight);
        bookAdapter.setSelectionListener(this);
        bookGallery = (Gallery) getView(R.id.mGalleryFlow);
        bookGallery.setAdapter(bookAdapter);
        bookGallery.setOnItemSelectedListener(this);
        bookGallery.setOnItemClickListener(this);


        resizeLayout = (ResizeLayout) getView(R.id.resizeLayout);
        resizeLayout.setListener(this);
        
        AppPrefs appPrefs = AppPrefs.getInstance();
        // Restores the book chosen in an earlier session before the list loads.
        selectedBookId = appPrefs.getJcId();
        loadNextPage();

    }

    /**
     * 获取下一页
     */
    private void loadNextPage() {
        // `&&` binds tighter than `||`, so the page test applies only once `totalPages` is known.
        // With `totalPages` 0 the first request goes through; with `totalPages` 3 and
        // `currentPage` 4 nothing is sent.
        if(loading || lastPage || currentPage > totalPages && totalPages != 0) return;
        
        loading = true;
        showProgress("正在加载列表，请稍候...");
        
        // When offline, the same page is read from its cache file synchronously, and that also
        // clears `loading` and closes the progress dialog.
        if (!ApiService.isNetworkAvailable(SelectBookActivity.this)) {
            ToastUtil.showToast(SelectBookActivity.this, R.string.nonet);
            loadBookListFromCache();
            return;
        }
        
        ApiService.getInstance().getJcBookList(phone,currentPage, getHandler());
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // `position` indexes the adapter's item list, which holds every page loaded so far in
        // order.
        selectedBookId = bookAdapter.getItems().get(position).getId();
        AppPrefs appPrefs = AppPrefs.getInstance();
        appPrefs.setJcId(selectedBookId);
        bookAdapter.setMailVisibility(position);
           bookAdapter.notifyDataSetChanged();

        appType = bookAdapter.getItems().get(position).getCode();
        
        // Without cached settings the code is not stored locally, but it is still sent to the
        // server below.
        if (App.getInstance().getComponent().getSettings()!=null) {
            App.getInstance().getComponent().getSettings().setLastBookId(appType);
            App.getInstance()
            .getComponent().setSettings(App.getInstance().getComponent().getSettings());
        }
        
        // When offline no request is sent, so reply 46 never comes and the grade screen does not
        // open.
        if (ApiService.isNetworkAvailable(this)){
            ApiService.getInstance().saveUserAppType(phone, appType, getHandler());
        }
        
     
       
        
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        
        bookAdapter.setSelectedIndex(position);
        bookAdapter.notifyDataSetChanged();
        
        // 加载下一组数据
        if (position == (bookAdapter.getCount() - 1)) {
            loadNextPage();
        }
    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the `startActivityForResult` call in reply 46. Any other result
        // code leaves this screen open.
        if (requestCode == 1) {
            if (resultCode == 1) {

                Intent intent = new Intent(getActivityContext(),
                        ReadGalleryActivity.class);
                intent.setAction("com.cambkids.pep.GALERY_EBOOK");
                startActivity(intent);
                finish();

            }
        }
        
    }
 

    /**
     * 加载缓存文件内的书籍列表数据
     */
    private void loadBookListFromCache() {
        
        // Uses the same name pattern the server reply is saved under, keyed by `currentPage`. Page
        // 2, for example, reads `jcbooklist_2.txt` under `dataDir`.
        String fileUrl = StorageUtils.dataDir + "jcbooklist_" + currentPage + ".txt";

        // A missing file or read error is only logged, so no items are added, but `loading` is
        // still cleared below.
        try {
            InputStream is = new FileInputStream(new File(fileUrl));
            String text = AppUtils.readStreamToString(is);
              
            JcBookGalleryResponseBean result = JsonUtil.fromJson(text, JcBookGalleryResponseBean.class);
            onBookListLoaded(result);
            
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Reset whatever happened above, so a later selection of the last item can try again.
        loading = false;
        dismissLoading();
    }
    
    
    @Override
    public final void handleMessage(int what, String result) {
        dismissLoading();

        switch (what) {
            case 42: {

            
                File file = new File(StorageUtils.dataDir + "ebook/");
                if (!file.exists() || !file.isDirectory()) {
                    file.mkdir();
                }

                String fileUrl = StorageUtils.dataDir + "jcbooklist_" + currentPage + ".txt";
                // Cleared before parsing, so a failed or unusable reply does not block later page
                // loads.
                loading = false;


                    JcBookGalleryResponseBean response = JsonUtil.fromJson(result,
                                    JcBookGalleryResponseBean.class);
                    // Only a successful, non-empty reply that is not the text "null" is written to
                    // the page's cache file, and it is shown even if the write fails.
                    if (isSuccess(response)&& !TextUtils.isEmpty(result) && !"null".equals(result)) {
                        try {
                            String msg = "保存路径：" + fileUrl;
                            FileUtils.writeText(fileUrl, result);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        onBookListLoaded(response);
                    } else if (response!=null&&response.getResultCode() == -200) {
                        ToastUtil.showToast(SelectBookActivity.this, R.string.net_error);
                        loadBookListFromCache();
                    } else {
                        ToastUtil.showToast(SelectBookActivity.this, R.string.error_get);
                    }


                break;
            }
            
            case 46: {
            
                Bundle bundle = new Bundle();
                bundle.putString("appType", appType);
                bundle.putString("phone", phone);
                Intent intent = new Intent(getActivityContext(), GradeActivityNew.class);
                intent.putExtras(bundle);
                // Request code 1 is what `onActivityResult` checks before opening the reader.
                startActivityForResult(intent, 1);
                
                
                break;
            }

          
        }
    }
    
    
    /**
     * 处理加载到的书籍列表数据
     */
    private void onBookListLoaded(JcBookGalleryResponseBean response) {
        // On failure `currentPage` is not advanced, so the next attempt asks for the same page.
        if (!isSuccess(response)) {
             showToast("加载失败，请重试");
            return;
        }
        
        //获取当前的记录最大页
        if(totalPages == 0){
            // Pages are counted at 80 items each, rounded up. An `amount` of 170 gives 170 / 80 =
            // 2.125, so 3 pages. An `amount` of 0 gives 0 pages, which marks the list as finished
            // just below.
            totalPages = (int) Math.ceil(response.getAmount() / 80.0f);
            
            Log.e("alex", "totalPageSize:"+totalPages);
        }
        
      //判断是否是最后一页
        if(totalPages == 0 || currentPage == totalPages){
            lastPage = true;
        }else{
            currentPage++;
        }
        
        List<JcBookGalleryItem> newList = response.getList();
        // An empty page removes every item already shown, including those from earlier pages, and
        // stops further paging.
        if(newList == null || newList.size() == 0){
            showToast("没有任何数据");
            lastPage = true;
            bookAdapter.clearItems();
            bookAdapter.notifyDataSetChanged();
            return;
        }
        
        for(int i=0;i<newList.size();i++){
          newList.get(i).getId();
        }
        
        bookAdapter.addItems(newList);
        bookAdapter.notifyDataSetChanged();
        
        ArrayList<String> urls = new ArrayList<String>();
        for(JcBookGalleryItem bean : newList){
            urls.add(bean.getLogo());
            
        }
        
        // One cover is requested per item's logo name, joined to the base URL. Each finished image
        // comes back through `onBitmapLoaded`.
        coverLoader.downloadAll(urls, this, "http://app.kidsbooks.example/attach_rsc/cover_img/");
        
    }

    @Override
    public final void onBitmapLoaded(String bookId, Bitmap bitmap) {
        // Stores the bitmap under the key the downloader passes in, then redraws the gallery so
        // the cover appears.
        bookAdapter.getCache().put(bookId, bitmap);
        lastRefreshTime = System.currentTimeMillis();
        bookAdapter.notifyDataSetChanged();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.select_book;
    }

    @Override
    public final ItemViewHolder getTitleBar() {
        return DialogButtonFactory.createFinishButton(this, "选择教材");
    }

    @Override
    public final void onBottomReached() {
        // Only redraws the gallery; it does not load another page.
        bookAdapter.notifyDataSetChanged();
        
    }
    
    
}
