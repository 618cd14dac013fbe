/*
 * Switches the guide screen between tabs by the clicked view's tag. Tag b opens the homework
 * gallery with 1001 and reselects the previous tab. Tag a shows the score layout and, if scores
 * are not loaded yet, either loads user books or opens login. Tag c shows the class layout and
 * loads user info. currentType changes only when the click does not return early.
 */
package com.obdetia.combination.activity;

import android.view.View;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.homework.HomeWorkGalleryActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.ToastUtil;

final class GuideTabClickListener implements View.OnClickListener {

	final ReadGuideActivity activity;

	GuideTabClickListener(ReadGuideActivity activity) {
		this.activity = activity;
	}

	public void onClick(View paramView) {
		activity.hideKeyboard();
		// getTag().equals is called on the tag itself, so every tab view needs a non-null tag.
		if (paramView.getTag().equals("b")) {
			ActivityLauncher.startActivity(activity, HomeWorkGalleryActivity.class, 1001);
			// performClick re-enters onClick and sets currentType, so this outer call returns
			// without changing it.
			if (activity.currentType.equals("a")) {
				((View) activity.tabButtons.get(0)).performClick();
			} else {
				((View) activity.tabButtons.get(2)).performClick();
			}
			// Returning here keeps b out of currentType, so it always holds the last real tab.
			return;
		} else if (paramView.getTag().equals("a")) {
			activity.guideLayout.setVisibility(8);
			activity.scoreLayout.setVisibility(0);
			activity.classLayout.setVisibility(8);
			if (!activity.scoreLoaded) {
				// Without network a toast is shown, and the early return leaves currentType
				// unchanged.
				if (!ApiService.isNetworkAvailable(activity)) {
					ToastUtil.showToast(activity, R.string.nonet);
					return;
				}else if(App.getInstance().getComponent().getSettings()!=null){
					activity.showProgress("正在加载，请稍候...");
					// The progress dialog is shown first, and readUserBook replies through the
					// activity's handler.
					ApiService.getInstance().readUserBook(activity.getUserKey(), activity.getHandler());
				}else{
					// Login opens when the settings component returns null.
					ActivityLauncher.startActivity(activity, LoginActivity.class);
				}
			}
		} else if (paramView.getTag().equals("c")) {
			activity.guideLayout.setVisibility(8);
			activity.scoreLayout.setVisibility(8);
			activity.classLayout.setVisibility(0);
			// loadUserInfo runs every time tab "c" is shown, before the loaded check.
			activity.loadUserInfo();
			if (!activity.userInfoLoaded) {
				if (!ApiService.isNetworkAvailable(activity)) {
					ToastUtil.showToast(activity, R.string.nonet);
					return;
				}
				App.getInstance().getComponent().getSettings();
			}
		}
		activity.currentType = paramView.getTag().toString();
	}
}
