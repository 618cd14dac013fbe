/*
 * Decides what to show at startup. `state` is 0 when `onCreate` checks it, so the preference flag
 * chooses the path. When the flag is set, the flag is updated and the notice screen opens;
 * otherwise the `sys_msg` layout is shown with a checkbox and confirm and exit buttons. Pressing
 * back twice within 2 seconds closes every activity and kills the process.
 */
package com.obdetia.combination.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.ActivityStack;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.DialogButtonFactory;

public class SysMsgActivity extends BaseActivity {
	/**
	 * Starts at 0 and is read in `onCreate` right after `super.onCreate`. The 1 branch opens the
	 * notice directly.
	 */
	public int state = 0;
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		if (state == 0) {

			boolean flag = AppPrefs.getInstance().isSysMsg101();
			if (flag) {
				 AppPrefs.getInstance().setSysMsg101();
				 openNotice();
				
			} else {
				// Sets `sys_msg` as the content view and wires the two buttons. The checkbox is
				// handed to the confirm listener.
				setContentView(R.layout.sys_msg);
			    CheckBox cb = (CheckBox) findViewById(R.id.sys_cb);
			    Button button= (Button) findViewById(R.id.buuton_ok);
			    Button cancel= (Button) findViewById(R.id.buuton_no);
			    button.setOnClickListener(new SysMsgClearCacheClickListener(this, cb));
			    cancel.setOnClickListener(new SysMsgExitClickListener(this));
			}
		} else if (state == 1) {
			openNotice();
		}

	}


	  private long lastBackPressTime = 0;
	@Override
	  public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Stays true for back, so that key is always consumed here; other keys get the
	    // superclass's answer.
	    boolean flag = true;

	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	      long time = System.currentTimeMillis();
	      // `lastBackPressTime` starts at 0, so the first press always shows the toast. Presses at
	      // 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms just show the toast again.
	      if (time - lastBackPressTime > 2000){
	        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	        lastBackPressTime = time;
	      }else{
	        ActivityStack.getInstance().finishAll();
	        android.os.Process.killProcess(android.os.Process.myPid());
	        finish();

	        System.exit(0);
	      }
	      break;
	    default:
	      flag = super.onKeyUp(keyCode, event);
	      break;
	    }

	    return flag;
	  }
	

	@Override
	public final int getLayoutId() {
		return R.layout.layout_guide;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createButton("", null);
	}

	final void openNotice() {
        // No extras are passed. Finishing keeps this screen out of the back stack.
        ActivityLauncher.startActivityWithExtras(this, NoticeActivity.class, null);
        finish();
	}
 
	
	
}
