/*
 * Runs an exercise of up to twelve questions, one ExercisePageView per question in a swipeable
 * pager, with a row of radio buttons that track each question's progress and result. onCreate
 * reads the intent extras, builds the pages and records a start time, and onOptionSelected
 * recolors the matching button whenever an option is picked. The done button checks that every
 * page is answered, builds a result string and a quiz record, and merges the record with any
 * pending one kept in AppPrefs. Online, it sends the record and handles the reply in handleMessage
 * (case 31); offline, it stores the record and updates the local counters. Both paths mark the
 * exercise as viewed, show the results on the buttons, lock the pages and open
 * ExerciseResultActivity with request code 1, and onActivityResult forwards that screen's result
 * code to this activity's caller.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.ViewPagerAdapter;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.model.BookItem;
import com.obdetia.combination.model.Category;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.ExerciseResultBean;
import com.obdetia.combination.response.ExerciseResultItem;
import com.obdetia.combination.ui.CustomViewPager;
import com.obdetia.combination.ui.ExerciseListener;
import com.obdetia.combination.ui.ExercisePageView;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseActivity extends BaseActivity implements OnClickListener, ExerciseListener {

	CustomViewPager viewPager;
	List<ExercisePageView> items;
	ViewPagerAdapter<ExercisePageView> adapter;
	RadioGroup radioGroup;
	/**
	 * Filled in onCreate in order radio1 to radio12, so index i is the button for page i;
	 * showResults and onOptionSelected both rely on that match.
	 */
	List<RadioButton> radioButtons = new ArrayList<RadioButton>();
	Button doneButton;
	
	private Button closeButton;

	Category exercise;
	/**
	 * Holds one "r," or "w," per page, with a trailing comma, in page order. It is null until the
	 * done button builds it, and showResults and the "result" extra both read it.
	 */
	StringBuilder resultBuilder;

	final static int[] RADIO_DRAWABLES = { R.drawable.radio1, R.drawable.radio2, R.drawable.radio3, R.drawable.radio4, R.drawable.radio5,
			R.drawable.radio6, R.drawable.radio7, R.drawable.radio8, R.drawable.radio9, R.drawable.radio10, R.drawable.radio11, R.drawable.radio12 };

	/**
	 * Indexed by page position in onOptionSelected; its twelve entries cover the most pages
	 * onCreate can build.
	 */
	final static int[] RADIO_DONE_DRAWABLES = { R.drawable.done_radio1, R.drawable.done_radio2, R.drawable.done_radio3, R.drawable.done_radio4,
			R.drawable.done_radio5, R.drawable.done_radio6, R.drawable.done_radio7, R.drawable.done_radio8, R.drawable.done_radio9,
			R.drawable.done_radio10, R.drawable.done_radio11, R.drawable.done_radio12 };

	private boolean isHomework;

	private String homeworkId = "";
	private String startDate;
	private String bookId;
	private String extraId;
	private boolean isFromEbook = true;
	private boolean showMore = false;

	private String bookType = "";

	private int readed = -1;

	boolean fromCourse = false;

	/**
	 * The reward values start at 0 or "", so the result screen gets those defaults when the reply
	 * fails to parse, its resultCode is not "0", or show is not 1.
	 */
	@Override
	public final void handleMessage(int what, String message) {
		int uptype = 0;
		int ratup = 0;
		int upgold = 0;
		int show = 0;
		int readTotal = 0;
		String newLevel = "";
		int quizTotal = 0;
		// Runs before the switch, so the progress dialog is closed for every message code, not
		// only for 31.
		dismissLoading();
		switch (what) {

		// 保存做题记录的返回
		case 31: {

			try {
				JSONObject json = new JSONObject(message);

				String resultCode = json.getString("resultCode");
				// On success the server holds every merged record, so the pending record and the
				// offline exercise count are cleared.
				if ("0".equals(resultCode + "")) {

					AppPrefs.getInstance().setSaveUserQuizRecord("");
					AppPrefs.getInstance().setOfflineExerciseNum(getUserKey(), 0);
					rate = json.getString("rate");

					show = json.getInt("show");

					if (show == 1) {
						readTotal = json.getInt("readTotal");
						upgold = json.getInt("upgold");
						ratup = json.getInt("ratup");
						uptype = json.getInt("uptype");
						newLevel = json.getString("newLevel");
						quizTotal = json.getInt("quizTotal");

						// Reads the stored level before the pair is saved, so AppPrefs gets the
						// old and the new level together.
						SharedPreferences sp = this.getSharedPreferences("sp", MODE_PRIVATE);
						String oldLevel = sp.getString("level", "0");
						AppPrefs.getInstance().setLastTag(oldLevel, newLevel);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent;

			// Uses extraId when it is present and falls back to bookId otherwise; the offline
			// branch of onClick keys the same way.
			if (AppUtils.isBlankOrNull(extraId)) {
				addViewedKey(bookId);
			} else {
				addViewedKey(extraId);
			}

			// Runs whether or not the reply parsed, so the user always reaches the result screen
			// once the request returns.
			showResults(resultBuilder.toString());
			intent = new Intent(getActivityContext(), ExerciseResultActivity.class);
			intent.putExtra("result", resultBuilder.toString());
			intent.putExtra("title", exercise.getName());
			intent.putExtra("if_from_course", fromCourse);
			intent.putExtra("isFromEbook", isFromEbook);
			intent.putExtra("rate", rate);
			intent.putExtra("logo", logo);

			intent.putExtra("readTotal", readTotal);
			intent.putExtra("upgold", upgold);
			intent.putExtra("ratup", ratup);
			intent.putExtra("show", show);
			intent.putExtra("uptype", uptype);

			intent.putExtra("quizTotal", quizTotal);

			intent.putExtra("newLevel", newLevel);// 新等级

			intent.putExtra("ifShowMore", showMore);

			startActivityForResult(intent, 1);

			break;
		}
		}
	}

	/**
	 * Example: "r,w,r," splits into three items, because String.split drops trailing empty
	 * strings. Buttons 0 and 2 get the right background and button 1 gets the wrong one. Any item
	 * other than "r" counts as wrong.
	 */
	private void showResults(String result) {
		String logText = "QWER~~~~~~~~~~~~~~~~~~~~" + result;
		if (!TextUtils.isEmpty(result)) {

			String[] results = result.split(",");

			for (int i = 0; i < results.length; i++) {
				String r = results[i];
				if (!TextUtils.isEmpty(r)) {
					if ("r".equals(r)) {
						radioButtons.get(i).setBackgroundResource(R.drawable.result_right);
					} else {
						radioButtons.get(i).setBackgroundResource(R.drawable.result_wrong);
					}
				}
			}
		}
		// Locks every page and the done button after results are shown, so the answers can't be
		// changed or sent a second time.
		for (ExercisePageView page : items) {
			page.disableOptions();
		}
		doneButton.setClickable(false);
	}

	@Override
	public final void onOptionSelected(ExercisePageView item) {
		// Finds the page's position by looking it up in the adapter list; that one position picks
		// both the radio button and its done drawable.
		int position = adapter.getItems().indexOf(item);
		radioButtons.get(position).setBackgroundResource(RADIO_DONE_DRAWABLES[position]);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.exercise;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(this, exercise.getName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 1 to 3 from the result screen are passed to this activity's caller and
		// close it. Code 4 sets 3 but leaves this screen open.
		if (requestCode == 1 && resultCode == 1) {

			setResult(1);
			finish();

		} else if (requestCode == 1 && resultCode == 2) {
			setResult(2);
			finish();
		} else if (requestCode == 1 && resultCode == 3) {
			setResult(3);
			finish();
		} else if (requestCode == 1 && resultCode == 4) {
			setResult(3);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == doneButton) {
			// 检查是否全部完成
			List<ExercisePageView> items = adapter.getItems();
			// Stops at the first unanswered page: shows a toast, moves the pager to that page and
			// returns before anything is built or saved.
			for (int i = 0; i < items.size(); i++) {
				ExercisePageView page = items.get(i);
				if (!page.isAnswered()) {
					showToast("\u8fd8\u6709\u7ec3\u4e60\u9898\u672a\u5b8c\u6210");
					viewPager.setCurrentItem(i);
					return;
				}
			}

			items = adapter.getItems();
			resultBuilder = new StringBuilder();
			StringBuilder quizBuilder = new StringBuilder();
			StringBuilder error = new StringBuilder();
			// Example, three pages answered right, wrong with "B" and wrong with "N": result
			// "r,w,w,", quiz "0,1,N,", error "B,N,".
			for (int i = 0; i < items.size(); i++) {
				ExercisePageView page = items.get(i);
				if (page.isCorrect()) {
					resultBuilder.append("r,");
					quizBuilder.append("0,");
				} else {
					resultBuilder.append("w,");

					if (page.getSelectedOption().equals("N")) {
						quizBuilder.append("N,");
					} else {
						quizBuilder.append("1,");
					}

					error.append(page.getSelectedOption()).append(",");
				}
			}
			// The timestamp is in seconds, like startDate, so the offline branch can subtract the
			// two.
			String endDate = AppUtils.formatTimestamp(System.currentTimeMillis() / 1000L);

			ArrayList<ExerciseResultItem> list = new ArrayList<ExerciseResultItem>();
			ExerciseResultItem item = new ExerciseResultItem();
			item.setBookId(bookId);
			item.setBookType(bookType);
			item.setStartDate(startDate);
			item.setEndDate(endDate);
			// Drops the trailing comma, e.g. "0,1,N," becomes "0,1,N".
			item.setQuiz(quizBuilder.toString().substring(0, quizBuilder.toString().length() - 1));
			String str_error = error.toString();
			// When every answer is right the error builder is empty, so the error is set to "" and
			// the trim is skipped.
			if (str_error.length() > 0) {
				item.setError(str_error.substring(0, str_error.length() - 1));
			} else {
				item.setError("");
			}

			item.setUserName(getUserKey());
			list.add(item);

			// 初始化保存到本地的Bean类
			ExerciseResultBean bean;
			// Appends to any pending record left from earlier runs, so every unsent result goes
			// out in one request or stays stored together.
			String quizString = AppPrefs.getInstance().getSaveUserQuizRecord();
			if (!TextUtils.isEmpty(quizString)) {
				bean = JsonUtil.fromJson(quizString, ExerciseResultBean.class);
				bean.getList().addAll(list);
			} else {
				bean = new ExerciseResultBean();
				bean.setList(list);
			}

			Intent intent;
			// Online, the merged bean is stored before the request is sent, so it is still there
			// if the request fails; handleMessage clears it only on resultCode "0".
			if (ApiService.isNetworkAvailable(this)) {
				showProgress("\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u540e...");
				AppPrefs.getInstance().setSaveUserQuizRecord(JsonUtil.toJson(bean));
				// 保存做题结果
				ApiService.getInstance().saveQuizRecord(bean.getList(), getHandler());

				if (isHomework) {
					// 保存作业
					String question = quizBuilder.toString().substring(0, quizBuilder.toString().length() - 1);
					// The homework question string is the same trimmed quiz code list that was set
					// on the record.
					ApiService.getInstance().saveUserHomework(getUserKey(), homeworkId, question, 2, getHandler());

				}
			} else {
				// 保存到本地
				AppPrefs.getInstance().setSaveUserQuizRecord(JsonUtil.toJson(bean));

				// read_log
				int readLog = (int) (AppUtils.parseTimestamp(item.getEndDate()) - AppUtils.parseTimestamp(item.getStartDate()));
				if (readLog < 60) {
					readLog = 60;
				}
				AppPrefs.getInstance().setCommitReadLog(AppPrefs.getInstance().getCommitReadLog() + readLog);

				// 设置离线完成的题目数量
				boolean isViewAdd = false;
				if (AppUtils.isBlankOrNull(extraId)) {
					isViewAdd = addViewedKey(bookId);
				} else {
					isViewAdd = addViewedKey(extraId);
				}

				// The offline count grows by the number of pages only when addViewedKey returns
				// false for the chosen key.
				if (!isViewAdd) {
					int exercesNum = AppPrefs.getInstance().getOfflineExerciseNum(getUserKey());
					AppPrefs.getInstance().setOfflineExerciseNum(getUserKey(), exercesNum + adapter.getItems().size());
				}

				showResults(resultBuilder.toString());
				intent = new Intent(getActivityContext(), ExerciseResultActivity.class);
				intent.putExtra("result", resultBuilder.toString());
				intent.putExtra("title", exercise.getName());
				intent.putExtra("isFromEbook", isFromEbook);
				intent.putExtra("if_from_course", fromCourse);
				intent.putExtra("logo", logo);
				intent.putExtra("ifShowMore", showMore);
				startActivityForResult(intent, 1);

				// Returns here because the offline branch already opened the result screen; the
				// online branch waits for handleMessage to do so.
				return;
			}
		} else if (v == closeButton) {
			// Uses the same result code 3 that onActivityResult forwards.
			setResult(3);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras are read first because getTitleBar and the page loop below use exercise.
		exercise = (Category) getIntent().getSerializableExtra("exercise");
		fromCourse = getIntent().getBooleanExtra("if_from_course", false);
		bookId = getIntent().getStringExtra("id");
		extraId = getIntent().getStringExtra("extra_id");
		homeworkId = getIntent().getStringExtra("homework_id");
		isHomework = getIntent().getBooleanExtra("isHomework", false);
		isFromEbook = getIntent().getBooleanExtra("isFromEbook", true);
		bookType = getIntent().getStringExtra("booktype");
		showMore = getIntent().getBooleanExtra("ifShowMore", false);
		try {
			logo = getIntent().getStringExtra("logo");
		} catch (Exception e) {
		}
		try {
			readed = getIntent().getIntExtra("readed", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);

		// 初始化按钮
		RadioButton radio1 = (RadioButton) getView(R.id.radio1);
		RadioButton radio2 = (RadioButton) getView(R.id.radio2);
		RadioButton radio3 = (RadioButton) getView(R.id.radio3);
		RadioButton radio4 = (RadioButton) getView(R.id.radio4);
		RadioButton radio5 = (RadioButton) getView(R.id.radio5);
		RadioButton radio6 = (RadioButton) getView(R.id.radio6);
		RadioButton radio7 = (RadioButton) getView(R.id.radio7);
		RadioButton radio8 = (RadioButton) getView(R.id.radio8);
		RadioButton radio9 = (RadioButton) getView(R.id.radio9);
		RadioButton radio10 = (RadioButton) getView(R.id.radio10);
		RadioButton radio11 = (RadioButton) getView(R.id.radio11);
		RadioButton radio12 = (RadioButton) getView(R.id.radio12);
		radioButtons.add(radio1);
		radioButtons.add(radio2);
		radioButtons.add(radio3);
		radioButtons.add(radio4);
		radioButtons.add(radio5);
		radioButtons.add(radio6);
		radioButtons.add(radio7);
		radioButtons.add(radio8);
		radioButtons.add(radio9);
		radioButtons.add(radio10);
		radioButtons.add(radio11);
		radioButtons.add(radio12);

		// Each button is a square 13/40 of thirdScreenHeight on a side; for example, 400 gives
		// 13*400/40 = 130. The multiply comes first, so integer division loses less.
		ScreenUtil.setWidth(radio1, 13 * thirdScreenHeight / 40);
		ScreenUtil.setHeight(radio1, 13 * thirdScreenHeight / 40);
		ScreenUtil.setWidth(radio2, 13 * thirdScreenHeight / 40);
		ScreenUtil.setHeight(radio2, 13 * thirdScreenHeight / 40);
		ScreenUtil.setWidth(radio3, 13 * thirdScreenHeight / 40);
		ScreenUtil.setHeight(radio3, 13 * thirdScreenHeight / 40);
		ScreenUtil.setWidth(radio4, 13 * thirdScreenHeight / 40);
		ScreenUtil.setHeight(radio4, 13 * thirdScreenHeight / 40);
		ScreenUtil.setWidth(radio5, 13 * thirdScreenHeight / 40);
		ScreenUtil.setHeight(radio5, 13 * thirdScreenHeight / 40);
		ScreenUtil.setWidth(radio6, 13 * thirdScreenHeight / 40);
		ScreenUtil.setHeight(radio6, 13 * thirdScreenHeight / 40);
		ScreenUtil.setWidth(radio7, 13 * thirdScreenHeight / 40);
		ScreenUtil.setHeight(radio7, 13 * thirdScreenHeight / 40);
		ScreenUtil.setWidth(radio8, 13 * thirdScreenHeight / 40);
		ScreenUtil.setHeight(radio8, 13 * thirdScreenHeight / 40);
		ScreenUtil.setWidth(radio9, 13 * thirdScreenHeight / 40);
		ScreenUtil.setHeight(radio9, 13 * thirdScreenHeight / 40);
		ScreenUtil.setWidth(radio10, 13 * thirdScreenHeight / 40);
		ScreenUtil.setHeight(radio10, 13 * thirdScreenHeight / 40);
		ScreenUtil.setWidth(radio11, 13 * thirdScreenHeight / 40);
		ScreenUtil.setHeight(radio11, 13 * thirdScreenHeight / 40);
		ScreenUtil.setWidth(radio12, 13 * thirdScreenHeight / 40);
		ScreenUtil.setHeight(radio12, 13 * thirdScreenHeight / 40);

		doneButton = (Button) getView(R.id.done);
		doneButton.setOnClickListener(this);

		closeButton = (Button) getView(R.id.doClose);
		closeButton.setOnClickListener(this);
		ScreenUtil.setWidth(closeButton, thirdScreenHeight / 4);
		ScreenUtil.setHeight(closeButton, thirdScreenHeight / 4);
		try {
			// Sets top and right margins of one sixteenth of thirdScreenHeight.
			ScreenUtil.setMargins(closeButton, 0, thirdScreenHeight / 16, thirdScreenHeight / 16, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ScreenUtil.setWidth(doneButton, 13 * thirdScreenHeight / 40);
		ScreenUtil.setHeight(doneButton, 13 * thirdScreenHeight / 40);

		viewPager = (CustomViewPager) getView(R.id.viewPager);
		viewPager.setOnPageChangeListener(new ExercisePageChangeListener(this));

		items = new ArrayList<ExercisePageView>();
		// Only buttons that have a page are made visible. The break after index 11 caps the pages
		// at twelve, matching radioButtons and the drawable arrays.
		for (int i = 0; i < exercise.getItems().size(); i++) {
			radioButtons.get(i).setVisibility(View.VISIBLE); // 显示控件
			ExercisePageView page = new ExercisePageView(getActivityContext(), this, thirdScreenHeight);
			page.bind(exercise.getItems().get(i));
			items.add(page);

			if (i >= 11) {
				break;
			}

		}

		adapter = new ViewPagerAdapter<ExercisePageView>(items);
		viewPager.setAdapter(adapter);

		radioGroup = (RadioGroup) getView(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new ExerciseRadioListener(this));

		// The start time used for the record and the offline reading time is taken when setup
		// ends.
		startDate = AppUtils.formatTimestamp(System.currentTimeMillis() / 1000L);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops audio on every page so none keeps playing after the screen is gone.
		for (ExercisePageView item : adapter.getItems()) {
			item.stopAudio();
		}
	}

	/**
	 * rate is replaced by the server's value in handleMessage, and logo comes from the intent;
	 * both are passed to the result screen.
	 */
	private String rate = "";
	private String logo = "";

}
