/*
 * Shows up to six grade buttons built from a grade list. The list is fetched over the network, or
 * read from a cached copy when offline or when the fetch returns result code -200. onCreate starts
 * the fetch, and handleMessage caches the raw JSON and passes the parsed list to showGrades.
 * showGrades pairs each grade with its 上 and 下 item ids and binds the sorted grades to the buttons
 * in order. A tap in onClick sends the level update when online, and finishWithGrade stores the
 * grade and its paired ids in AppPrefs before opening ReadGalleryActivity or returning a result,
 * reading the grade from the name field.
 */
package com.obdetia.combination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.response.GradeBean;
import com.obdetia.combination.response.GradeItem;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年级选择界面
 * 
 */
public class GradeActivityNew extends BaseActivity implements OnClickListener {
	ArrayList<GradeItem> gradeItems;
	/**
	 * One entry per distinct normalized grade, built and sorted in showGrades; finishWithGrade
	 * looks entries up by name to get their path and title ids.
	 */
	ArrayList<GradeItem2> gradeItems2;
	private Button titlebar_button_l;
	private RelativeLayout titleBar;
	private Button grade1,grade2,grade3,grade4,grade5,grade6;
	private String savedGrade;
	private boolean from_login;
	// 手机号
	private String phone;
	/**
	 * Indexed by grade number minus one, so a grade name of "3" selects new_g3_button; a grade
	 * name outside 1 to 6 would fall outside this array.
	 */
	private int[] gradeBGs = { R.drawable.new_g1_button,
			R.drawable.new_g2_button, R.drawable.new_g3_button,
			R.drawable.new_g4_button, R.drawable.new_g5_button,
			R.drawable.new_g6_button,  };
	/**
	 * Filled in onCreate in grade1 to grade6 order; showGrades binds the i-th sorted grade to the
	 * i-th button, so at most six grades can be shown.
	 */
	private ArrayList<Button> buttons = new ArrayList<Button>();
	private String appType = "";
	/**
	 * Grade chosen by the last tap; onClick sets it from the button tag and finishWithGrade saves
	 * and returns it.
	 */
	String name = null;
	/**
	 * 处理返回的数据
	 * 
	 * @param info
	 */
	private void showGrades(GradeBean info) {
		if (isSuccess(info)) {
			// 年级集合
			Map<String, String> listGrade = new HashMap<String, String>();
			if (info != null && info.getList().size() > 0) {
				gradeItems2=new ArrayList<GradeItem2>();
				gradeItems = info.getList();
				for (int i = 0; i < info.getList().size(); i++) {
					String name = info.getList().get(i).getName();
					name = AppUtils.normalizeGrade(name);
					listGrade.put(name, AppUtils.gradeNumberFromName(name));
				}
				for (Entry<String, String> en : listGrade.entrySet()) {
					String k = en.getKey();
					GradeItem2 item2 = new GradeItem2(this);
					item2.id = k;
					item2.name = AppUtils.gradeNumberFromName(k);
					// Scans every item for this grade: one whose name contains the key followed by
					// 上 supplies path, one followed by 下 supplies title; if several match, the
					// last one wins, and no match leaves that field untouched.
					for (GradeItem item : gradeItems)
					{	
						if(item.getName().contains(k+"上"))
						{
							item2.path = item.getId();
						}
						else if(item.getName().contains(k+"下"))
						{
							item2.title = item.getId();	
						}
					}
					gradeItems2.add(item2);
				}
				// 重新排序
				Comparator sort = new GradeNameComparator(this, (byte) 0);
				Collections.sort(gradeItems2, sort);
				for(GradeItem2 g: gradeItems2)
				{
					String name=g.name;
				}
				// Each name must parse as an integer; e.g. "3" gives background gradeBGs[2] and
				// tag "3", and the button is pressed if savedGrade is "3". Buttons past the list
				// size keep their layout visibility.
				for (int i = 0; i < gradeItems2.size(); i++) {
					buttons.get(i).setVisibility(View.VISIBLE);
					
					buttons.get(i).setBackgroundResource(
							gradeBGs[Integer.parseInt(gradeItems2.get(i)
									.name)-1]);
					buttons.get(i).setTag(gradeItems2.get(i).name);
					// Parsing and re-stringifying the name means a name like "03" still matches a
					// saved "3".
					if(savedGrade.equals(""+Integer.parseInt(gradeItems2.get(i)
							.name)))
					{
						buttons.get(i).setPressed(true);
					}
				}
			}
		} else {
			// Reached when isSuccess rejects the bean, including a cached file whose content fails
			// it.
			showToast("加载失败，请稍后重试");
		}
	}

	/**
	 * 加载本地数据
	 */
	private void onBottomReached() {
		// Reads the same per-appType file that handleMessage writes after a successful fetch; a
		// missing or unreadable file only prints the stack trace, and the loading indicator is
		// dismissed either way.
		String path = StorageUtils.dataDir+"grade_data_"+appType+".txt";
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(new File(path));
			String json = AppUtils.readStreamToString(inputStream);
			showGrades(JsonUtil.fromJson(json, GradeBean.class));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		dismissLoading();
	}

	@Override
	public final void handleMessage(int action, String obj) {
		super.handleMessage(action, obj);
		// Every response, including actions that are ignored, clears the progress dialog.
		dismissLoading();
		switch (action) {
		case 73:
			try {
				JSONObject j=new JSONObject(obj);
				// Only resultCode 0 finishes the screen; any other code leaves it open, while
				// malformed JSON still finishes with the chosen grade.
				if(0==j.getInt("resultCode"))
				{
					String level = j.getString("level");
					// The level previously stored under "level" in the "sp" preferences is passed
					// along with the new level to AppPrefs.setLastTag.
					String l=getSharedPreferences("sp", Context.MODE_PRIVATE).getString("level", "0");
					AppPrefs.getInstance();
					AppPrefs.setLastTag(l, level);
					finishWithGrade();
				}
				
			} catch (JSONException e1) {
				e1.printStackTrace();
				finishWithGrade();
			}
			
			break;
		case 36:

			File h5file = new File(StorageUtils.dataDir + "ebook/");
			if (!h5file.exists() || !h5file.isDirectory()) {
				// mkdir creates only the last directory, so this needs dataDir to exist already.
				h5file.mkdir();
			}
			// 年级
			String path = StorageUtils.dataDir+"grade_data_"+appType+".txt";
			GradeBean gradeList = JsonUtil.fromJson(obj, GradeBean.class);
			// The raw response is cached only when it parsed as success and is neither empty nor
			// the text "null", so onBottomReached reads only a response that passed these checks.
			if (isSuccess(gradeList) && !TextUtils.isEmpty(obj)
					&& !"null".equals(obj)) {
				try {
					String log = "保存路径："+path;
					FileUtils.writeText(path, obj);

				} catch (IOException e) {
					e.printStackTrace();
				}
				showGrades(gradeList);
			} else {
					// 加载失败时检测本地是否有缓存数据，如果有，就进行填充
							if (null != gradeList
									&& gradeList.getResultCode() == -200) {
								ToastUtil.showToast(this, R.string.net_error);
								onBottomReached();
							}
			}
			break;
		default:
			break;
		}
	}
	private void finishWithGrade() {
		// 記錄當前設置的等級
		AppPrefs.getInstance().setBookType(phone,  appType,name);
		// Stores the chosen grade's path as the up id and its title as the down id for this
		// appType; e.g. name "2" matches the entry whose name is "2".
		for (GradeItem2 g : gradeItems2) {
			if (g.name.equals(name)) {
				AppPrefs.getInstance().setUpId(g.path, appType);
				AppPrefs.getInstance().setDownId(g.title, appType);
				String s="保存年级id  up:"+g.path+"  down:"+g.title;
			}
		}
		Intent intent = getIntent();
		intent.putExtra("tempGrade", name);
		// From login, the next screen opens directly; otherwise the caller receives result code 1
		// with the grade under "tempGrade".
		if (from_login) {
			Intent intent2 = new Intent(
					getActivityContext(),
					ReadGalleryActivity.class);
			startActivity(intent2);
		} else {
			setResult(1, intent);
		}
		finish();
	}
	@Override
	public final int getLayoutId() {
		return R.layout.grade_new;
	}

	/**
	 * 获得顶部标题栏
	 */
	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(this, getResources().getString(R.string.app_name)
				+ "-切换级别");
	}

	@Override
	public void onClick(View v) {
		if(v==grade1)
		{
			name ="1";
		}
		else if(v==grade2)
		{
			name ="2";
		}
		else if(v==grade3)
		{
			name ="3";
		}
		else if(v==grade4)
		{
			name ="4";
		}
		else if(v==grade5)
		{
			name ="5";
		}
		else if(v==grade6)
		{
			name ="6";
		}
	
		// The tag set in showGrades decides the grade, so each button reports the grade it was
		// bound to after sorting.
		name = (String) v.getTag();
		// Online, the outcome arrives in handleMessage, which finishes on success; offline, the
		// grade is saved locally at once.
		if (ApiService.isNetworkAvailable(this)) {
			this.showLoadingDialog();
			ApiService.getInstance().updateUserLevel(phone, appType, name,
					this.getHandler());
		} else {
			finishWithGrade();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bunde = this.getIntent().getExtras();
		if (bunde != null) {
			appType = bunde.getString("appType");
			phone = bunde.getString("phone");
		}

		// Read before the grade list loads so showGrades can press the button matching the saved
		// grade.
		savedGrade = AppPrefs.getInstance().getBookType(phone, appType);
		grade1=(Button)getView(R.id.new_grade1);
		grade2=(Button)getView(R.id.new_grade2);
		grade3=(Button)getView(R.id.new_grade3);
		grade4=(Button)getView(R.id.new_grade4);
		grade5=(Button)getView(R.id.new_grade5);
		grade6=(Button)getView(R.id.new_grade6);
		grade1.setOnClickListener(this);
		grade2.setOnClickListener(this);
		grade3.setOnClickListener(this);
		grade4.setOnClickListener(this);
		grade5.setOnClickListener(this);
		grade6.setOnClickListener(this);

		buttons.add(grade1);
		buttons.add(grade2);
		buttons.add(grade3);
		buttons.add(grade4);
		buttons.add(grade5);
		buttons.add(grade6);
		// Sizes scale a 1080-unit height, multiplying before dividing to keep integer precision;
		// with thirdScreenHeight 360, each button is 407 by 182.
		ScreenUtil.setWidth(grade1, 3 * thirdScreenHeight * 407 / 1080);
		ScreenUtil.setHeight(grade1,  3 * thirdScreenHeight * 182/ 1080);
		ScreenUtil.setWidth(grade2, 3 * thirdScreenHeight * 407 / 1080);
		ScreenUtil.setHeight(grade2, 3 * thirdScreenHeight * 182 / 1080);
		ScreenUtil.setWidth(grade3, 3 * thirdScreenHeight * 407 / 1080);
		ScreenUtil.setHeight(grade3,  3 * thirdScreenHeight * 182/ 1080);
		ScreenUtil.setWidth(grade4, 3 * thirdScreenHeight * 407 / 1080);
		ScreenUtil.setHeight(grade4, 3 * thirdScreenHeight * 182 / 1080);
		ScreenUtil.setWidth(grade5, 3 * thirdScreenHeight * 407 / 1080);
		ScreenUtil.setHeight(grade5,  3 * thirdScreenHeight * 182/ 1080);
		ScreenUtil.setWidth(grade6, 3 * thirdScreenHeight * 407 / 1080);
		ScreenUtil.setHeight(grade6, 3 * thirdScreenHeight * 182 / 1080);
		
		from_login = this.getIntent().getBooleanExtra("from_login", false);
	
		titleBar = (RelativeLayout) getView(R.id.titleBar);
		ScreenUtil.setHeight(titleBar, thirdScreenHeight * 1 / 3);
		titlebar_button_l = (Button) getView(R.id.titlebarLeftButton);
		ScreenUtil.setHeight(titlebar_button_l, thirdScreenHeight * 4 / 18);
		// Keeps the 343:93 shape of the title button; with thirdScreenHeight 360, its height is 80
		// and its width 80*343/93 = 295.
		ScreenUtil.setWidth(titlebar_button_l, thirdScreenHeight * 4 / 18 * 343 / 93);



		// The progress dialog stays up until handleMessage or onBottomReached dismisses it.
		showProgress("正在加载，请稍候...");
		if (ApiService.isNetworkAvailable(this)) {
			ApiService.getInstance().getKidClassList(appType, this.getHandler());
		} else {
			ToastUtil.showToast(this, R.string.nonet);
			onBottomReached();
		}

	}
}
