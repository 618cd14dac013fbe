/*
 * An Android screen for a user's message box with three summary rows (class, activity and system
 * messages), each showing the first message's send date and title. It loads server data through
 * ApiService at the end of onCreate and again from onBottomReached, and all replies come back
 * through handleMessage, switched on a request type. Each category also has a JSON cache in
 * AppPrefs keyed by the user key. Tapping a row opens a sub-page that merges server and cached
 * items into one list and writes the result back to the cache. A long press asks, through a
 * ConfirmDialog, whether to delete that category, and the deletion runs later in request type 54
 * only while deletePending is set.
 */
package com.obdetia.combination.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.k;
import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.MessageBoxAdapter;
import com.obdetia.combination.adapter.SignUpListener;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.MessageItem;
import com.obdetia.combination.response.MessagesResponseBean;
import com.obdetia.combination.ui.ConfirmDialog;
import com.obdetia.combination.ui.PromptDialog;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBox extends BaseActivity implements View.OnClickListener,
		View.OnLongClickListener, SignUpListener {
	private Button closeButton;// 关闭键
	private ImageView avatarView;// 头像
	private RelativeLayout titleLayout;// 首页标题栏
	private RelativeLayout subTitleLayout;// 子页标题栏
	private TextView systemTime;// 系统消息，时间
	private TextView classTime;// 班级消息，时间
	private TextView activeTime;// 活动消息，时间
	private TextView systemContent;// 系统消息，消息内容
	private TextView classContent;// 班级消息，消息内容
	private TextView activeContent;// 活动消息，消息内容
	private Button backButton;// 后退键
	private TextView titleView;// 子页标题
	private ImageView systemIcon;// 系统消息小图
	private ListView listView;// 内容列表页面
	private PullToRefreshListView pullView;

	RelativeLayout systemLayout;// 系统消息布局
	RelativeLayout classLayout;// 班级消息布局
	RelativeLayout activeLayout;// 活动消息布局

	private LinearLayout mainLayout;

	private LinearLayout subLayout;

	private MessageBoxAdapter messageAdapter;

	/**
	 * Set after a successful sign-up or a pull. A later successful message fetch then clears items.
	 */
	boolean refresh = false;

	/**
	 * Registered on pullView in onCreate via pullView.a.
	 */
	protected k refreshListener = new MessageRefreshListener(this);

	/**
	 * Backing list given to MessageBoxAdapter in onCreate. Each tab open clears and refills it,
	 * then calls notifyDataSetChanged so the list view shows the new contents.
	 */
	private ArrayList<MessageItem> items = new ArrayList<MessageItem>();

	/**
	 * Passed to the ConfirmDialog, so the dialog reports its result through this handler.
	 */
	Handler handler = new MessageBoxHandler(this);

	private PromptDialog progressDialog;

	/**
	 * Id from the last onSignUp call, -1 until then. Request type 55 marks the item with this id
	 * as read.
	 */
	private int selectedId = -1;

	/**
	 * The three flags below make saveReadMessages go out at most once per category for this
	 * activity instance. onClick sets each one after sending, the matching on...MessagesSaved
	 * method also sets it, and nothing shown here resets it.
	 */
	boolean classRequested = false;
	boolean activeRequested = false;
	boolean systemRequested = false;

	/**
	 * Last parsed message response, assigned even when the result is not a success. Opening a tab
	 * drains the matching list into items, so reopening that tab rebuilds from the cache alone
	 * until a new response arrives.
	 */
	MessagesResponseBean messages;

	/**
	 * Set by onMessagesSaved. Request type 54 acts only while it is true and sets it back to
	 * false.
	 */
	boolean deletePending = false;

	/**
	 * Category of the last tap or long press: 1 class, 2 activity, 3 system.
	 */
	int tabIndex;

	/**
	 * Created on the first long press and reused after that.
	 */
	ConfirmDialog deleteDialog;

	final void requestData() {
		refresh = true;
	}

	final void onMessagesSaved() {
		deletePending = true;
	}

	final void onClassMessagesSaved() {
		classRequested = true;
	}

	final void onActiveMessagesSaved() {
		activeRequested = true;
	}

	final void onSystemMessagesSaved() {
		systemRequested = true;
	}

	/**
	 * Also called at the end of onCreate for the first load. With no network it only shows a
	 * toast, sends nothing and leaves the rows as they are.
	 */
	final void onBottomReached() {
		if (!ApiService.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, R.string.nonet);
		} else {
			showLoadingDialog();
			ApiService.getInstance().getUserMessages(this.getUserKey(),
					getHandler());
		}
	}

	/**
	 * The size is set after show() in both branches. Width is 1162/1920 of the full screen width
	 * (2 * halfScreenWidth) and height is 585/1080 of the screen height. For example,
	 * halfScreenWidth 540 gives 1162*1080/1920 = 653 px, and a screen height of 1920 gives 1040
	 * px. Only the first call sets the content text, so a reused dialog keeps it.
	 */
	private void showDeleteDialog() {
		if (deleteDialog == null) {
			deleteDialog = new ConfirmDialog(this, handler);
			deleteDialog.show();
			deleteDialog.setContent("您确定删除该类型消息？");
			deleteDialog.getWindow().setLayout(
					1162 * 2 * halfScreenWidth / 1920,
					585 * ScreenUtil.getScreenHeight() / 1080);
		} else {
			if (deleteDialog.isShowing())
				deleteDialog.dismiss();
			deleteDialog.show();
			deleteDialog.getWindow().setLayout(
					1162 * 2 * halfScreenWidth / 1920,
					585 * ScreenUtil.getScreenHeight() / 1080);
		}

	}

	@Override
	public final int getLayoutId() {
		return R.layout.message_box;
	}

	@Override
	public final void onSignUp(int id) {
		// Stored before the network check, so an offline attempt still replaces the previous id.
		selectedId = id;
		if (!ApiService.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, R.string.nonet);
		} else {
			showLoadingDialog();
			ApiService.getInstance().joinActive(this.getUserKey(),
					id + "", getHandler());
		}
	}

	@Override
	public final void handleMessage(int reqType, String response) {
		super.handleMessage(reqType, response);
		// Runs for every request type, so any reply closes the loading dialog.
		dismissLoading();
		switch (reqType) {
		case 52:
			pullView.p();
			// A blank response only shows a toast. It does not touch messages, and the rows keep
			// whatever they showed before.
			if (!AppUtils.isBlankOrNull(response)) {
				messages = JsonUtil
						.fromJson(response, MessagesResponseBean.class);
				if (isSuccess(messages)) {
					// The same fallback repeats for all three categories. The row shows item 0 of
					// the server list, or item 0 of that category's cache if the server list is
					// null or empty, or is hidden if both are empty. String concatenation makes a
					// null date or title appear as the text "null".
					if (messages.getList1() != null
							&& messages.getList1().size() > 0) {
						classLayout.setVisibility(View.VISIBLE);
						classTime.setText((messages.getList1().get(0)
								.getSenddate()) + "");
						classContent.setText((messages.getList1().get(0)
								.getTitle()) + "");
					} else {
						String json = AppPrefs.getInstance()
								.getMessageBoxClass(this.getUserKey());
						ArrayList<MessageItem> list = null;
						if (!AppUtils.isBlankOrNull(json)) {
							list = JsonUtil.fromJsonList(json,
									MessageItem.class);
						}
						if (list != null && list.size() > 0) {
							classLayout.setVisibility(View.VISIBLE);
							classTime.setText((list.get(0).getSenddate()) + "");
							classContent
									.setText((list.get(0).getTitle()) + "");
						} else
							classLayout.setVisibility(View.GONE);
					}

					if (messages.getList2() != null
							&& messages.getList2().size() > 0) {
						activeLayout.setVisibility(View.VISIBLE);
						activeTime.setText((messages.getList2().get(0)
								.getSenddate()) + "");
						activeContent.setText((messages.getList2().get(0)
								.getTitle()) + "");
					} else {
						String json = AppPrefs.getInstance()
								.getMessageBoxActive(this.getUserKey());
						ArrayList<MessageItem> list = null;
						if (!AppUtils.isBlankOrNull(json)) {
							list = JsonUtil.fromJsonList(json,
									MessageItem.class);
						}
						if (list != null && list.size() > 0) {
							activeLayout.setVisibility(View.VISIBLE);
							activeTime.setText(list.get(0).getSenddate() + "");
							activeContent.setText((list.get(0).getTitle()) + "");
						} else
							activeLayout.setVisibility(View.GONE);
					}

					if (messages.getList3() != null
							&& messages.getList3().size() > 0) {
						systemLayout.setVisibility(View.VISIBLE);
						systemTime.setText((messages.getList3().get(0).getSenddate()) + "");
						systemContent.setText((messages.getList3().get(0).getTitle()) + "");
					} else {
						String json = AppPrefs.getInstance()
								.getMessageBoxSystem(this.getUserKey());
						ArrayList<MessageItem> list = null;
						if (!AppUtils.isBlankOrNull(json)) {
							list = JsonUtil.fromJsonList(json,
									MessageItem.class);
						}
						if (list != null && list.size() > 0) {
							systemLayout.setVisibility(View.VISIBLE);
							systemTime.setText((list.get(0).getSenddate()) + "");
							systemContent.setText((list.get(0).getTitle()) + "");
						} else
							systemLayout.setVisibility(View.GONE);
					}

					// refresh is set after a successful sign-up or a pull. Clearing items here means
					// the next tab opening rebuilds the list from the new server data and the
					// cache.
					if (refresh) {
						items.clear();
					}
				} else {
					// A result code of -200 fills all three rows from the caches alone, ignoring
					// the server lists. Any other failure, or a response that parsed to null,
					// shows error_get and leaves the rows unchanged.
					if (messages != null
							&& messages.getResultCode() == -200) {
						ToastUtil.showToast(this, R.string.net_error);
						String json = AppPrefs.getInstance()
								.getMessageBoxClass(this.getUserKey());
						ArrayList<MessageItem> list = null;
						if (!AppUtils.isBlankOrNull(json)) {
							list = JsonUtil.fromJsonList(json,
									MessageItem.class);
						}
						if (list != null && list.size() > 0) {
							classLayout
									.setVisibility(RelativeLayout.VISIBLE);
							classTime.setText((list.get(0).getSenddate()) + "");
							classContent
									.setText((list.get(0).getTitle()) + "");

						} else
							classLayout.setVisibility(RelativeLayout.GONE);

						json = AppPrefs.getInstance().getMessageBoxActive(
								this.getUserKey());
						list = null;
						if (!AppUtils.isBlankOrNull(json)) {
							list = JsonUtil.fromJsonList(json,
									MessageItem.class);
						}
						if (list != null && list.size() > 0) {
							activeLayout
									.setVisibility(RelativeLayout.VISIBLE);
							activeTime.setText((list.get(0).getSenddate()) + "");
							activeContent
									.setText((list.get(0).getTitle()) + "");

						} else
							activeLayout
									.setVisibility(RelativeLayout.GONE);
						json = AppPrefs.getInstance().getMessageBoxSystem(
								this.getUserKey());
						list = null;
						if (!AppUtils.isBlankOrNull(json)) {
							list = JsonUtil.fromJsonList(json,
									MessageItem.class);
						}
						if (list != null && list.size() > 0) {
							systemLayout
									.setVisibility(RelativeLayout.VISIBLE);
							systemTime.setText((list.get(0).getSenddate()) + "");
							systemContent
									.setText((list.get(0).getTitle()) + "");

						} else
							systemLayout
									.setVisibility(RelativeLayout.GONE);
					} else {
						ToastUtil.showToast(this,
								R.string.error_get);
					}
				}
			} else {
				showToast("数据获取失败，请稍后重试");
			}

			break;
		case 55:
			if (!AppUtils.isBlankOrNull(response)) {
				try {
					// A missing or non-integer resultCode makes getInt throw JSONException, which
					// is caught below and treated as a failure.
					JSONObject obj = new JSONObject(response);
					int code = obj.getInt("resultCode");
					if (code == 0) {
						if (progressDialog != null)
							progressDialog.dismiss();
						showToast("操作成功!");
						refresh = true;
						// Only the first item with the matching id is marked as read (value 2). If
						// selectedId is not in items, nothing changes, but the list is still
						// redrawn and saved.
						for (MessageItem item : items) {
							if (item.getId() == selectedId) {
								item.setRead(2);
								break;
							}
						}
						messageAdapter.notifyDataSetChanged();
						// Whatever items currently holds is stored under the activity-message
						// cache key. An empty list leaves that cache as it was.
						if (items.size() > 0) {
							String s = JsonUtil.toJson(items);
							AppPrefs.getInstance().setMessageBoxActive(s,
									this.getUserKey());
						}
					} else {
						if (code == -200) {
							ToastUtil.showToast(this, R.string.net_error);
						} else {
							showToast("操作失败，请稍后重试");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("操作失败，请稍后重试");
				}
			} else {
				showToast("操作失败，请稍后重试");
			}
			break;
		// This only acts while deletePending is true. tabIndex picks the list to clear (1 class, 2
		// active, 3 system), so it must still hold the value set by the long press. messages or
		// its lists may be null here.
		case 54:
			if (deletePending) {
				deletePending = false;

				if (tabIndex == 1) {
					if (messages != null && messages.getList1() != null)
						messages.getList1().clear();
					AppPrefs.getInstance().setMessageBoxClass("", getUserKey());
					this.classLayout.setVisibility(View.GONE);
				} else if (tabIndex == 2) {
					if (messages != null && messages.getList2() != null)
						messages.getList2().clear();
					AppPrefs.getInstance()
							.setMessageBoxActive("", getUserKey());
					this.activeLayout.setVisibility(View.GONE);
				} else if (tabIndex == 3) {
					if (messages != null && messages.getList3() != null)
						messages.getList3().clear();
					AppPrefs.getInstance().setMessageBoxSystem("", getUserKey());
					this.systemLayout.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(this, "");
	}

	@Override
	public void onClick(View v) {
		// A disabled view gets no further clicks, so repeat taps are ignored. The view stays
		// disabled until the MessageButtonEnabler posted for 1000 ms later runs.
		v.setEnabled(false);
		getHandler().postDelayed(new MessageButtonEnabler(this, v), 1000);

		if (v == closeButton) {// 关闭按钮
			this.finish();
		} else if (v == systemLayout) {// 系统消息
			tabIndex = 3;
			mainLayout.setVisibility(View.GONE);
			subLayout.setVisibility(View.VISIBLE);
			titleView.setText("星河学堂");
			items.clear();
			ArrayList<MessageItem> list = null;
			String json = AppPrefs.getInstance().getMessageBoxSystem(
					this.getUserKey());
			if (!AppUtils.isBlankOrNull(json)) {
				list = JsonUtil.fromJsonList(json, MessageItem.class);
			}
			// Unlike the class tab, the system tab marks messages read without checking the first
			// item's read value. It only needs the flag to be unset and a network connection.
			if (messages != null && messages.getList3() != null
					&& messages.getList3().size() > 0) {
				if (!systemRequested
						&& ApiService.isNetworkAvailable(MessageBox.this)) {
					ApiService.getInstance().saveReadMessages(getUserKey(),
							messages.getMessagesId3(), getHandler());
					systemRequested = true;
				}
				// Server items come first, then the cached ones, with no de-duplication, so an
				// item present in both is listed twice. Clearing the server list stops the same
				// items from being added again on the next open.
				items.addAll(messages.getList3());
				messages.getList3().clear();
			}
			if (list != null && list.size() > 0) {
				items.addAll(list);
			}
			// The merged list replaces the cache. For example, 2 server items plus 3 cached items
			// give 5 items, and the cache then holds all 5.
			if (items.size() > 0) {
				String s = JsonUtil.toJson(items);
				AppPrefs.getInstance().setMessageBoxSystem(s, this.getUserKey());
			}
			messageAdapter.setMode(3);
			messageAdapter.notifyDataSetChanged();
			listView.setSelection(0);
		} else if (v == classLayout) {// 班级通知
			tabIndex = 1;
			mainLayout.setVisibility(View.GONE);
			subLayout.setVisibility(View.VISIBLE);
			titleView.setText("班级通知");
			items.clear();
			String json = AppPrefs.getInstance().getMessageBoxClass(
					this.getUserKey());
			ArrayList<MessageItem> list = null;
			if (!AppUtils.isBlankOrNull(json)) {
				list = JsonUtil.fromJsonList(json, MessageItem.class);
			}
			if (messages != null && messages.getList1() != null
					&& messages.getList1().size() > 0) {
				// Read receipts for class messages go out only when the first server item has read
				// value 0, and only once because of classRequested.
				if (!classRequested && messages.getList1().get(0).getRead() == 0
						&& ApiService.isNetworkAvailable(MessageBox.this)) {
					ApiService.getInstance().saveReadMessages(getUserKey(),
							messages.getMessagesId1(), getHandler());
					classRequested = true;
				}
				items.addAll(messages.getList1());
				messages.getList1().clear();
			}
			if (list != null && list.size() > 0) {
				items.addAll(list);
			}
			if (items.size() > 0) {
				String s = JsonUtil.toJson(items);
				AppPrefs.getInstance().setMessageBoxClass(s, this.getUserKey());
			}
			messageAdapter.setMode(1);
			messageAdapter.notifyDataSetChanged();
			// Scrolls to the top so a refilled list does not keep the previous tab's position.
			listView.setSelection(0);
		} else if (v == activeLayout) {// 活动通知
			tabIndex = 2;
			mainLayout.setVisibility(View.GONE);
			subLayout.setVisibility(View.VISIBLE);
			titleView.setText("活动通知");
			items.clear();
			String json = AppPrefs.getInstance().getMessageBoxActive(
					this.getUserKey());
			ArrayList<MessageItem> list = null;
			if (!AppUtils.isBlankOrNull(json)) {
				list = JsonUtil.fromJsonList(json, MessageItem.class);
			}
			// Same steps as the system tab, using list 2, messagesId2 and the activity cache.
			if (messages != null && messages.getList2() != null
					&& messages.getList2().size() > 0) {
				if (!activeRequested
						&& ApiService.isNetworkAvailable(MessageBox.this)) {
					ApiService.getInstance().saveReadMessages(getUserKey(),
							messages.getMessagesId2(), getHandler());
					activeRequested = true;
				}
				items.addAll(messages.getList2());
				messages.getList2().clear();
			}
			if (list != null && list.size() > 0) {
				items.addAll(list);
			}
			if (items.size() > 0) {
				String s = JsonUtil.toJson(items);
				AppPrefs.getInstance().setMessageBoxActive(s, this.getUserKey());
			}
			messageAdapter.setMode(2);
			messageAdapter.notifyDataSetChanged();
			listView.setSelection(0);
		} else if (v == backButton) {// 返回
			// Returns to the summary rows without clearing items or changing tabIndex.
			subLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 关闭按钮
		closeButton = (Button) getView(R.id.doClose);
		closeButton.setOnClickListener(this);
		// 头像
		avatarView = (ImageView) getView(R.id.meIcon);
		// 标题栏
		titleLayout = (RelativeLayout) getView(R.id.mainTitleRe);
		// 系统消息 时间
		systemTime = (TextView) getView(R.id.timeTv1);
		// 班级消息 时间
		classTime = (TextView) getView(R.id.timeTv2);
		// 活动消息 时间
		activeTime = (TextView) getView(R.id.timeTv3);
		// 系统消息 消息内容
		systemContent = (TextView) getView(R.id.contentTv1);
		// 班级消息 消息内容
		classContent = (TextView) getView(R.id.contentTv2);
		// 活动消息 消息内容
		activeContent = (TextView) getView(R.id.contentTv3);
		// 系统消息布局
		systemLayout = (RelativeLayout) getView(R.id.toSystem);
		systemLayout.setOnLongClickListener(this);
		systemLayout.setOnClickListener(this);
		// 班级消息布局
		classLayout = (RelativeLayout) getView(R.id.toClass);
		classLayout.setOnClickListener(this);
		classLayout.setOnLongClickListener(this);
		// 活动消息布局
		activeLayout = (RelativeLayout) getView(R.id.toActive);
		activeLayout.setOnClickListener(this);
		activeLayout.setOnLongClickListener(this);
		// 子页面布局
		subLayout = (LinearLayout) getView(R.id.subRe);
		// 主页面布局
		mainLayout = (LinearLayout) getView(R.id.mainLin);
		// 后退按钮
		backButton = (Button) getView(R.id.doBack);
		backButton.setOnClickListener(this);
		// 系统消息小图
		systemIcon = (ImageView) getView(R.id.sysIcon);
		// 标题
		titleView = (TextView) getView(R.id.titleTv);
		// 子页标题栏
		subTitleLayout = (RelativeLayout) getView(R.id.subTitleRe);
		// 列表
		pullView = (PullToRefreshListView) getView(R.id.listview);
		pullView.a(refreshListener);
		listView = pullView.j();

		// Sizes are scaled from a 1080-pixel-high design: 3 * thirdScreenHeight stands for the
		// screen height, and multiplying before dividing keeps integer precision. For example,
		// thirdScreenHeight 640 gives 3*640*160/1080 = 284 px for the close button.
		ScreenUtil.setHeight(closeButton, 3 * thirdScreenHeight * 160 / 1080);
		ScreenUtil.setWidth(closeButton, 3 * thirdScreenHeight * 160 / 1080);
		ScreenUtil.setHeight(avatarView, 3 * thirdScreenHeight * 169 / 1080);
		ScreenUtil.setWidth(avatarView, 3 * thirdScreenHeight * 876 / 1080);

		ScreenUtil.setHeight(titleLayout, 3 * thirdScreenHeight * 206 / 1080);
		ScreenUtil.setHeight(subTitleLayout, 3 * thirdScreenHeight * 206 / 1080);
		ScreenUtil.setHeight(backButton, 3 * thirdScreenHeight * 170 / 1080);
		ScreenUtil.setWidth(backButton, 3 * thirdScreenHeight * 206 / 1080);
		ScreenUtil.setHeight(systemIcon, 3 * thirdScreenHeight * 130 / 1080);
		ScreenUtil.setWidth(systemIcon, 3 * thirdScreenHeight * 130 / 1080);

		// An exception in one margin call skips the calls after it but is only printed, so
		// onCreate goes on.
		try {
			ScreenUtil.setMargins(closeButton, 0, 0, 2 * halfScreenWidth * 25 / 1080, 0);
			ScreenUtil.setMargins(avatarView, 2 * halfScreenWidth * 30 / 1920, 0, 0, 0);
			ScreenUtil.setMargins(systemIcon, 0, 0, 2 * halfScreenWidth * 50 / 1920, 0);
			ScreenUtil.setMargins(listView, 2 * halfScreenWidth * 120 / 1920, 0,
					2 * halfScreenWidth * 120 / 1920, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The adapter gets the full screen width and calls back onSignUp through the listener set
		// on the next line.
		messageAdapter = new MessageBoxAdapter(this, items, halfScreenWidth * 2);
		messageAdapter.setListener(this);
		listView.setAdapter(messageAdapter);

		// Placed after the adapter is attached so a reply can update the list and rows safely.
		onBottomReached();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the sub-page, Back returns to the summary rows and consumes the key. On the
			// summary page it finishes the activity and still passes the key to super.
			if (mainLayout.getVisibility() != View.VISIBLE) {
				subLayout.setVisibility(View.GONE);
				mainLayout.setVisibility(View.VISIBLE);
				return true;
			} else
				this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true for the three rows consumes the long press, so Android does not also
		// deliver a click that would open the tab.
		boolean flag = true;
		if (v == systemLayout) {// 系统消息
			tabIndex = 3;
			showDeleteDialog();
		} else if (v == classLayout) {// 班级通知
			tabIndex = 1;
			showDeleteDialog();
		} else if (v == activeLayout) {// 活动通知
			tabIndex = 2;
			showDeleteDialog();
		} else
			flag = false;
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
