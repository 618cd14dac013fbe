/*
 * Binds a phone number in two server round trips. sendVerifyNum asks getNewRegVerify for a code,
 * and the reply under what 47 stores it in verifyCode and starts the resend countdown. verifyBtn
 * checks the typed code against verifyCode locally and only then calls saveRegVerify, whose reply
 * under what 49 sets RESULT_OK, opens SelectBookActivity and finishes. doBack and the back key
 * both set result 5001 and clear the component settings and the stored active level. countdown is
 * shared with VerifyCountdownHandler and with VerifyButtonEnabler.
 */
package com.obdetia.combination.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.SelectBookActivity;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.VerifyResponseBean;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;

public class VerifyMobileActivity extends BaseActivity implements View.OnClickListener {
    
	/**
	 * Runs only the countdown ticks; server replies and the delayed re-enable posts go through
	 * getHandler() instead.
	 */
	protected Handler handler = new VerifyCountdownHandler(this);
	/**
	 * 60 means no countdown is running: VerifyButtonEnabler re-enables sendVerifyNum only at 60,
	 * and onBottomReached resets the count to 60.
	 */
	int countdown=60;
	/**
	 * Filled from a successful what-47 reply and later compared with the code the user types.
	 */
	String verifyCode = "";
	ImageView	logo;
	Button doBack;
	RelativeLayout	mainPannel;
	EditText nameEt;
	EditText	verifyEt;
	Button verifyBtn;
	Button sendVerifyNum;
	LinearLayout lin1;
	LinearLayout lin2;
	RelativeLayout btnRe;
	@Override
	public final int getLayoutId () {
		
		return (R.layout.verify_mobile);
		
	} // getLayoutId
	


	
	/**
	 * Ends a countdown and is called by VerifyCountdownHandler when countdown hits 0. Removing
	 * pending message 0 first keeps a queued tick from decrementing the reset value, and the label
	 * becomes a prompt to get the code again.
	 */
	public final void onBottomReached() {
        handler.removeMessages(0);
        countdown =	60;
        sendVerifyNum.setText("重新获取验证码");
        sendVerifyNum.setEnabled(true);
    }
	
	
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        nameEt = (EditText) getView(R.id.nameEt);
	        verifyEt = (EditText) getView(R.id.verifyEt);
	        verifyBtn = (Button)getView(R.id.verifyBtn);
	        verifyBtn.setOnClickListener(this);
	        
	        
	        logo=(ImageView) getView(R.id.logo);
	         
	        mainPannel=(RelativeLayout)getView(R.id.mainPannel);
	        
	        lin1=(LinearLayout)getView(R.id.lin1);
	        
	        lin2=(LinearLayout)getView(R.id.lin2);
	        
	        btnRe=(RelativeLayout)getView(R.id.btnRe);
	        
	        
	        doBack=(Button) getView(R.id.doBack);
	        doBack.setOnClickListener(this);
	        
	        sendVerifyNum=(Button) getView(R.id.sendVerifyNum);
	        sendVerifyNum.setOnClickListener(this);
	        
	        
	        
	        // Sizes use integer arithmetic on thirdScreenHeight and halfScreenWidth, multiplying
	        // before dividing to limit truncation. With thirdScreenHeight 360 the logo is
	        // 360*3*172/1080 = 172 tall and 389 wide, and verifyBtn is 360*4/15 = 96 tall and
	        // 96*231/76 = 291 wide.
	        ScreenUtil.setHeight(logo, thirdScreenHeight*3*172/1080);
	    	ScreenUtil.setWidth(logo, thirdScreenHeight*3*389/1080);
	    	
	    	ScreenUtil.setHeight(verifyBtn, thirdScreenHeight*4/15);
	    	ScreenUtil.setWidth(verifyBtn, thirdScreenHeight*4/15*231/76);
	    	
	    	
	    	ScreenUtil.setHeight(mainPannel, thirdScreenHeight*9/15);
	    	// With halfScreenWidth 1104, the panel and the three rows below are 2208*1313/2208 =
	    	// 1313 wide.
	    	ScreenUtil.setWidth(mainPannel, halfScreenWidth*2*1313/2208);
	    	
	    	ScreenUtil.setHeight(lin1, thirdScreenHeight*4/15);
	    	ScreenUtil.setWidth(lin1, halfScreenWidth*2*1313/2208);
	    	
	    	ScreenUtil.setHeight(lin2, thirdScreenHeight*4/15);
	    	ScreenUtil.setWidth(lin2, halfScreenWidth*2*1313/2208);
	    	
	    	ScreenUtil.setHeight(btnRe, thirdScreenHeight*4/15);
	    	ScreenUtil.setWidth(btnRe, halfScreenWidth*2*1313/2208);
	    	
	    	ScreenUtil.setHeight(doBack, thirdScreenHeight*3*102/1080);
	    	ScreenUtil.setWidth(doBack, thirdScreenHeight*3*189/1080);
	    	
	    	ScreenUtil.setHeight(sendVerifyNum, thirdScreenHeight*3/15);
	    	// With thirdScreenHeight 360 this is 1080*111/47 = 2550, then /15 = 170; handleMessage
	    	// widens the button once a code is sent.
	    	ScreenUtil.setWidth(sendVerifyNum, thirdScreenHeight*3*111/47/15);
	    	
	    	 
	    	// An exception while setting margins is printed, and onCreate carries on with the
	    	// sizes already applied.
	    	try {
				ScreenUtil.setMargins(logo, 0, thirdScreenHeight*3*60/1080, 0, 0);
				ScreenUtil.setMargins(mainPannel, 0, thirdScreenHeight*4/15, 0, 0);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
	    	
	    }

	    @Override
	    public void onClick(final View v) {
	        // Every click disables the view for a second as a double-tap guard. The enabler is
	        // posted before any check, so views whose branch returns early are re-enabled too,
	        // except sendVerifyNum while countdown is below 60.
	        v.setEnabled(false);
	        getHandler().postDelayed(new VerifyButtonEnabler(this, v), 1000);

	        if (v == sendVerifyNum) {                                           // 发送验证码
	            String phone = nameEt.getText().toString().trim();
	            
	            if(AppUtils.isBlankOrNull(phone)){
	            	showToast("请输入用来绑定的手机号码");
	            	return;
	            }
	            
	            if (!ApiService.isNetworkAvailable(this)) {
                    ToastUtil.showToast(this, R.string.nonet);
                    return;
                }
	            
	            showProgress("请稍候...");//旋转框
                ApiService.getInstance().getNewRegVerify(getUserKey(), phone, getHandler());
	           
	        }
	        else if(v==doBack){
	        	// Same reset as the back key in onKeyDown, plus hiding the button and finishing
	        	// here directly.
	        	doBack.setVisibility(View.GONE);
	        	this.setResult(5001);
	        	App.getInstance().getComponent().setSettings(null);
	        	AppPrefs.getInstance().setActiveLevel("");
	        	this.finish();
	        	
	        }
	        
	        
	        
	        
	        else if (v == verifyBtn) { 
	        	
	            String verifyCodeNum = verifyEt.getText().toString().trim();
	            
	            if(AppUtils.isBlankOrNull(verifyCodeNum)){
	            	showToast("请输入验证码");
	            	return;
	            }
	            

	            // The check is local against the code the server returned, and only a match
	            // reaches saveRegVerify.
	            if (!verifyCodeNum.equals(verifyCode)) {                        // 验证码不正确
	                showToast("验证码输入错误");
	                return;
	            }
	            
	            if (!ApiService.isNetworkAvailable(this)) {
                    ToastUtil.showToast(this, R.string.nonet);
                    return;
                }
	            
	            
	            showProgress("正在验证，请稍候...");//旋转框
                ApiService.getInstance().saveRegVerify(getUserKey(), verifyCodeNum, getHandler());
                
	            
	        }
	    }

	    @Override
	    public final void handleMessage(int what, String result) {
	    	
	    	
	        // Closes the progress shown by either request before any branch runs, so failures and
	        // other what values also clear it.
	        dismissLoading();

	        if (what == 47) {                   // 获取验证码
	            if (!AppUtils.isBlankOrNull(result)) {
	                VerifyResponseBean response = JsonUtil.fromJson(result, VerifyResponseBean.class);

	                if (isSuccess(response)) {
	                    verifyCode = response.getVerifyCode();
	                   
	                    verifyEt.requestFocus();
	                    // Starts the countdown with no delay. The button is then widened to
	                    // 360*3*230/47/15 = 352 for thirdScreenHeight 360 and given the countdown
	                    // background.
	                    handler.sendEmptyMessage(0);
	                    
	                    ScreenUtil.setHeight(sendVerifyNum, thirdScreenHeight*3/15);
	                	ScreenUtil.setWidth(sendVerifyNum, thirdScreenHeight*3*230/47/15);
	                    
	       				sendVerifyNum.setBackgroundResource(R.drawable.selector_btn_cutdown);
	       				
	                    
	                } else {
	                	// A result code of -200 shows the network error string; any other failure
	                	// is reported as the phone number already existing.
	                	if(response!=null && response.getResultCode()==-200){
	                		ToastUtil.showToast(this, R.string.net_error);
	                	}else{
	                		showToast("手机号已存在");
	                	}
	                    
	                }
	            } else {
	                showToast("发送失败，请稍后重试");
	            }
	        }else if(what==49){      // 验证
	        	  if (!AppUtils.isBlankOrNull(result)) {
		                VerifyResponseBean response = JsonUtil.fromJson(result, VerifyResponseBean.class);
	
		                if (isSuccess(response)) {	 
		                	   // On success, the extra named phone carries getUserKey(), and this
		                	   // screen finishes after launching SelectBookActivity.
		                	   setResult(RESULT_OK);
		                	   Bundle b=new Bundle();
		                	   b.putString("phone", getUserKey());
		                	   ActivityLauncher.startActivityWithExtras(this,SelectBookActivity.class,b);
		                	   this.finish();
		                	   
		                	   
		                } else {
		                	if(response!=null && response.getResultCode()==-200){
		                		ToastUtil.showToast(this, R.string.net_error);
		                	}else{
		                		showToast("手机号已存在");
		                	}
		                    
		                }
	        	  }else{
	        		  showToast("验证失败，请稍后重试");
	        	  }
	        }
	    }
	    
	    
	    @Override
	    public void onDestroy() {
	        // Drops queued countdown ticks so none touches sendVerifyNum after the activity is
	        // destroyed.
	        handler.removeCallbacksAndMessages(null);
	        super.onDestroy();
	    }

	    @Override
		public boolean onKeyDown(final int keyCode, final KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back resets the same state as doBack, then the event still goes to super for its
				// normal handling.
				this.setResult(5001);
				App.getInstance().getComponent().setSettings(null);
				AppPrefs.getInstance().setActiveLevel("");
				
				break;
			default:
				;
			}
			return super.onKeyDown(keyCode, event);
		}
	    
	    
	    

		@Override
		public final ItemViewHolder getTitleBar() {
			return null;
		}

}
