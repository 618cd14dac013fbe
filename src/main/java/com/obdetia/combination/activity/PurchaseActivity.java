/*
 * Drives a purchase screen that switches among four layouts in one activity: a choice between
 * online payment and an activation code, a plan picker for online payment, a code entry form and a
 * success panel. onCreate looks up every view and sizes it against a design that is 1920 wide and
 * 1080 high. onClick changes which layout is visible and sends requests through ApiService,
 * passing getHandler(), after opening a loading dialog. handleMessage closes that dialog and reads
 * the reply to an activation (68) or an order (69). The plan taps set monthCount, and the order
 * request sends it. onKeyDown walks back through the layouts.
 */
package com.obdetia.combination.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.response.ZhifuInfoBean;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.model.ItemViewHolder;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买页面
 */
public class PurchaseActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout titleBar;//标题布局
	private Button backButton;//返回键
	private ImageView logoImage1;//logo显示
	private ImageView logoImage2;
	
	private Button payOnlineButton;//在线支付
	private Button payByCodeButton;//激活码支付
	
	LinearLayout firstLayout;//第一个布局
	
	LinearLayout payOnlineLayout;
	private LinearLayout payOnlineSubLayout;
	private TextView purchaseContentText;
	private ImageView line1Image;
	private ImageView line2Image;
	private ImageView check1Image;
	private ImageView check2Image;
	private ImageView check3Image;
	private ImageView check4Image;
	private RelativeLayout subLayout;
	private Button commitPayButton;
	private TextView moneyText;
	
	LinearLayout payByCodeLayout;
	private EditText moneyEdit;
	private ImageView tanhaoImage;
	private ImageView chaImage;
	private RelativeLayout inputLayout;
	private Button verifyButton;
	private TextView errorText;
	
	LinearLayout successLayout;//成功布局
	private RelativeLayout successSubLayout;
	private ImageView duihaoFlag;
	ImageView successFlag;
	private TextView successText;
	private TextView levelText;
	private Button sureButton;
	
	/**
	 * Starts at 3, the same value the check1 case sets, so an order placed before any plan tap
	 * asks for 3 months.
	 */
	int monthCount=3;//月份数
	
	Handler handler = new PurchaseResultHandler(this);
	
	/**
	 * 4个界面之间切换
	 */
	@Override
	public void onClick(View arg0) {
		// The layout cases only change visibility, and none of them hides a payment layout again;
		// onKeyDown is the way back to firstLayout.
		switch (arg0.getId()) {
		case R.id.payOnline://在线支付界面
			firstLayout.setVisibility(View.GONE);
			payOnlineLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.payByCode://激活码支付界面
			firstLayout.setVisibility(View.GONE);
			payByCodeLayout.setVisibility(View.VISIBLE);
			break;
		// Each plan case marks one checkbox image as checked and the other three as normal, then
		// updates the price text and monthCount together, so the price on screen matches the month
		// count that commitPay sends.
		case R.id.check1://3选中样式框，钱改变
			check1Image.setImageResource(R.drawable.icon_purchase_checkbox_checked);
			check2Image.setImageResource(R.drawable.icon_purchase_checkbox_normal);
			check3Image.setImageResource(R.drawable.icon_purchase_checkbox_normal);
			check4Image.setImageResource(R.drawable.icon_purchase_checkbox_normal);
			moneyText.setText("￥199");
			monthCount=3;
			break;
		case R.id.check2://6选中样式框，钱改变
			check1Image.setImageResource(R.drawable.icon_purchase_checkbox_normal);
			check2Image.setImageResource(R.drawable.icon_purchase_checkbox_checked);
			check3Image.setImageResource(R.drawable.icon_purchase_checkbox_normal);
			check4Image.setImageResource(R.drawable.icon_purchase_checkbox_normal);
			moneyText.setText("￥269");
			monthCount=6;
			break;
		case R.id.check3://12选中样式框，钱改变
			check1Image.setImageResource(R.drawable.icon_purchase_checkbox_normal);
			check2Image.setImageResource(R.drawable.icon_purchase_checkbox_normal);
			check3Image.setImageResource(R.drawable.icon_purchase_checkbox_checked);
			check4Image.setImageResource(R.drawable.icon_purchase_checkbox_normal);
			moneyText.setText("￥365");
			monthCount=12;
			break;
		case R.id.commitPay://提交订单
			// With no network only a toast appears and no loading dialog opens, so nothing is left
			// for handleMessage to dismiss.
			if(!ApiService.isNetworkAvailable(this)){
				ToastUtil.showToast(this, R.string.nonet);
			}else{
				showLoadingDialog();//加载等待窗口
				// The month count is sent as text, so monthCount 6 goes out as "6".
				ApiService.getInstance().sendRazOrder(
						this.getUserKey(),String.valueOf(monthCount), getHandler());
			}
			break;
		// Both ids share this case by fall-through. It clears the error state that handleMessage
		// sets after a rejected code and puts the cursor back in the empty field. It hides
		// chaImage but leaves whatever image that view currently holds.
		case R.id.cha://叉按钮
		case R.id.errorTv:
			chaImage.setVisibility(View.GONE);
			tanhaoImage.setVisibility(View.GONE);
			errorText.setVisibility(View.GONE);
			moneyEdit.setText("");
			moneyEdit.requestFocus();
			break;
		case R.id.verify://验证按钮
			if (!ApiService.isNetworkAvailable(this)) {
				ToastUtil.showToast(this, R.string.nonet);
			} else {
				// The input is trimmed first, so a code made only of spaces counts as blank and
				// returns before the loading dialog opens.
				String code=moneyEdit.getText().toString().trim();
				if(AppUtils.isBlankOrNull(code)){
					ToastUtil.showToast(this, "请输入激活码");
					return;
				}
				showLoadingDialog();//加载等待窗口
				ApiService.getInstance().activateRazCodeLevel(this.getUserKey(), code, getHandler());
			}
			break;
		case R.id.sure://确认按钮
			// Returns RESULT_OK to the starting activity, the same result that a back press on the
			// success layout gives in onKeyDown.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 加载ui
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titleBar = (RelativeLayout)getView(R.id.titleBar);
		// All sizes below use integer math, and multiplying before dividing keeps precision. With
		// thirdScreenHeight 540, the back button is 540*4/18 = 120 high and 120*343/93 = 442 wide
		// (442.58 truncated), which keeps the 343:93 shape.
		ScreenUtil.setHeight(titleBar, thirdScreenHeight*1/3);
		
		backButton = (Button)getView(R.id.titlebarLeftButton);
		ScreenUtil.setHeight(backButton, thirdScreenHeight*4/18);
		ScreenUtil.setWidth(backButton, thirdScreenHeight*4/18*343/93);
		
		
		logoImage1 = (ImageView)getView(R.id.logo1);
		logoImage2 = (ImageView)getView(R.id.logo2);
		payOnlineButton = (Button)getView(R.id.payOnline);
		payOnlineButton.setOnClickListener(this);
		payByCodeButton = (Button)getView(R.id.payByCode);
		payByCodeButton.setOnClickListener(this);
		
		firstLayout = (LinearLayout)getView(R.id.firstLin);
		payOnlineLayout =  (LinearLayout)getView(R.id.payOnlineLin);
		payOnlineSubLayout = (LinearLayout)getView(R.id.payOnlineSubLin);
		purchaseContentText = (TextView)getView(R.id.purchaseContentTv);
		line1Image = (ImageView)getView(R.id.line1);
		line2Image = (ImageView)getView(R.id.line2);
		check1Image = (ImageView)getView(R.id.check1);
		check1Image.setOnClickListener(this);
		check2Image = (ImageView)getView(R.id.check2);
		check2Image.setOnClickListener(this);
		check3Image = (ImageView)getView(R.id.check3);
		check3Image.setOnClickListener(this);
		check4Image = (ImageView)getView(R.id.check4);
		check4Image.setOnClickListener(this);
		subLayout = (RelativeLayout)getView(R.id.subRe);
		commitPayButton = (Button)getView(R.id.commitPay);
		commitPayButton.setOnClickListener(this);
		moneyText = (TextView)getView(R.id.moneyTv);
		
		payByCodeLayout = (LinearLayout)getView(R.id.payByCodeLin);
		moneyEdit = (EditText)getView(R.id.moneyEdi);
		// The left padding is 140 units of the 1920-wide design: with halfScreenWidth 640 it is
		// 1280*140/1920 = 93 (93.33 truncated). errorText gets the same padding, so its text lines
		// up with the input.
		moneyEdit.setPadding(halfScreenWidth*2*140/1920, 0, 0, 0);
		tanhaoImage = (ImageView)getView(R.id.tanhao);
		chaImage = (ImageView)getView(R.id.cha);
		chaImage.setOnClickListener(this);
		inputLayout = (RelativeLayout)getView(R.id.inputRe);
		verifyButton = (Button)getView(R.id.verify);
		verifyButton.setOnClickListener(this);
		errorText = (TextView)getView(R.id.errorTv);
		errorText.setPadding(halfScreenWidth*2*140/1920, 0, 0, 0);
		errorText.setOnClickListener(this);
				
		successLayout = (LinearLayout)getView(R.id.successLin);
		duihaoFlag = (ImageView)getView(R.id.duihaoFlag);
		successFlag = (ImageView)getView(R.id.successFlag);
		successSubLayout = (RelativeLayout)getView(R.id.successSubRe);
		successText = (TextView)getView(R.id.tv1);
		levelText = (TextView)getView(R.id.acTv);
		sureButton = (Button)getView(R.id.sure);
		sureButton.setOnClickListener(this);
		
		// Height-based values follow a 1080-high design. With thirdScreenHeight 360, 360*3*190/1080
		// = 190 and the width comes to 392.
		ScreenUtil.setHeight(logoImage1, thirdScreenHeight*3*190/1080);
		ScreenUtil.setWidth(logoImage1, thirdScreenHeight*3*392/1080);
		ScreenUtil.setHeight(logoImage2, thirdScreenHeight*3*190/1080);
		ScreenUtil.setWidth(logoImage2, thirdScreenHeight*3*392/1080);
		
		// Width-based values follow the 1920-wide design. With halfScreenWidth 640 these buttons
		// are 1280*167/1920 = 111 high and 1280*1689/1920 = 1126 wide.
		ScreenUtil.setHeight(payOnlineButton, halfScreenWidth*2*167/1920);
		ScreenUtil.setWidth(payOnlineButton, halfScreenWidth*2*1689/1920);
		ScreenUtil.setHeight(payByCodeButton, halfScreenWidth*2*167/1920);
		ScreenUtil.setWidth(payByCodeButton, halfScreenWidth*2*1689/1920);
		
		ScreenUtil.setHeight(line1Image, thirdScreenHeight*3*6/1080);
		ScreenUtil.setHeight(line2Image, thirdScreenHeight*3*6/1080);
		
		// Each checkbox is square, 136 by 136 in the design, so height and width use the same
		// formula.
		ScreenUtil.setHeight(check1Image, thirdScreenHeight*3*136/1080);
		ScreenUtil.setWidth(check1Image, thirdScreenHeight*3*136/1080);
		ScreenUtil.setHeight(check2Image, thirdScreenHeight*3*136/1080);
		ScreenUtil.setWidth(check2Image, thirdScreenHeight*3*136/1080);
		ScreenUtil.setHeight(check3Image, thirdScreenHeight*3*136/1080);
		ScreenUtil.setWidth(check3Image, thirdScreenHeight*3*136/1080);
		ScreenUtil.setHeight(check4Image, thirdScreenHeight*3*136/1080);
		ScreenUtil.setWidth(check4Image, thirdScreenHeight*3*136/1080);
		
		ScreenUtil.setHeight(commitPayButton, thirdScreenHeight*3*110/1080);
		ScreenUtil.setWidth(commitPayButton, thirdScreenHeight*3*659/1080);
		
		ScreenUtil.setHeight(moneyEdit, halfScreenWidth*2*129/1920);
		ScreenUtil.setWidth(moneyEdit, halfScreenWidth*2*1708/1920);
		ScreenUtil.setHeight(tanhaoImage, thirdScreenHeight*3*131/1080);
		ScreenUtil.setWidth(tanhaoImage, thirdScreenHeight*3*38/1080);
		ScreenUtil.setHeight(chaImage, thirdScreenHeight*3*104/1080);
		ScreenUtil.setWidth(chaImage, thirdScreenHeight*3*108/1080);
		ScreenUtil.setHeight(verifyButton, thirdScreenHeight*3*110/1080);
		ScreenUtil.setWidth(verifyButton, thirdScreenHeight*3*659/1080);
		
		ScreenUtil.setHeight(duihaoFlag, thirdScreenHeight*3*386/1080);
		ScreenUtil.setWidth(duihaoFlag, thirdScreenHeight*3*425/1080);
		ScreenUtil.setHeight(successFlag, thirdScreenHeight*3*104/1080);
		ScreenUtil.setWidth(successFlag, thirdScreenHeight*3*453/1080);
		ScreenUtil.setHeight(sureButton, thirdScreenHeight*3*110/1080);
		ScreenUtil.setWidth(sureButton, thirdScreenHeight*3*659/1080);
		
		// If any setMargins call throws, the stack trace is printed and every margin after that
		// call is skipped. The sizes set above stay applied.
		try{
			ScreenUtil.setMargins(logoImage1, 0, thirdScreenHeight*3*100/1080, 0, 0);
			ScreenUtil.setMargins(logoImage2, 0, thirdScreenHeight*3*100/1080, 0, 0);
			ScreenUtil.setMargins(payOnlineButton, 0, thirdScreenHeight*3*133/1080, 0, 0);
			ScreenUtil.setMargins(payByCodeButton, 0, thirdScreenHeight*3*66/1080, 0, 0);
			ScreenUtil.setMargins(payOnlineSubLayout, halfScreenWidth*2*80/1920, thirdScreenHeight*3*35/1080, halfScreenWidth*2*80/1920, 0);
			ScreenUtil.setMargins(purchaseContentText, halfScreenWidth*2*20/1920, 0, 0, 0);
			ScreenUtil.setMargins(check1Image, halfScreenWidth*2*120/1920, 0, 0, 0);
			ScreenUtil.setMargins(check2Image, halfScreenWidth*2*120/1920, 0, 0, 0);
			ScreenUtil.setMargins(check3Image, halfScreenWidth*2*120/1920, 0, 0, 0);
			ScreenUtil.setMargins(check4Image, halfScreenWidth*2*120/1920, 0, 0, 0);
			ScreenUtil.setMargins(line1Image, 0, thirdScreenHeight*3*30/1080, 0, 0);
			ScreenUtil.setMargins(line2Image, 0, thirdScreenHeight*3*30/1080, 0, 0);
			ScreenUtil.setMargins(subLayout, halfScreenWidth*2*165/1920, thirdScreenHeight*3*70/1080, halfScreenWidth*2*165/1920, 0);
			ScreenUtil.setMargins(inputLayout, 0, thirdScreenHeight*3*150/1080, 0, 0);
			ScreenUtil.setMargins(tanhaoImage, 0, 0, halfScreenWidth*2*10/1920, 0);
			ScreenUtil.setMargins(chaImage, 0, 0, halfScreenWidth*2*10/1920, 0);
			ScreenUtil.setMargins(verifyButton, 0, thirdScreenHeight*3*172/1080, 0, 0);
			ScreenUtil.setMargins(successSubLayout, 0, thirdScreenHeight*3*80/1080, 0, 0);
			ScreenUtil.setMargins(successFlag, halfScreenWidth*2*210/1920, 0, 0, thirdScreenHeight*3*70/1080);
			ScreenUtil.setMargins(successText, 0, thirdScreenHeight*3*73/1080, 0, 0);
			ScreenUtil.setMargins(levelText, 0, thirdScreenHeight*3*30/1080, 0, 0);
			ScreenUtil.setMargins(sureButton, 0, thirdScreenHeight*3*90/1080, 0, 0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 返回键监听处理 
	 * 四个布局之间的转换
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled. The order of the checks decides which layout counts if
		// more than one is visible, and if none is visible, only the super call runs.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(firstLayout.getVisibility()==View.VISIBLE){
				finish();
			}else if(payOnlineLayout.getVisibility()==View.VISIBLE||payByCodeLayout.getVisibility()==View.VISIBLE){
				// Both payment layouts are hidden because either one may be the layout showing.
				payOnlineLayout.setVisibility(View.GONE);
				payByCodeLayout.setVisibility(View.GONE);
				firstLayout.setVisibility(View.VISIBLE);
			}else if(successLayout.getVisibility()==View.VISIBLE){
				// Leaving from the success layout returns RESULT_OK, the same as the sure button.
				setResult(RESULT_OK);
				finish();
			}					
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.layout_purchase;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		// The title-bar button finishes without calling setResult, unlike the sure button and a
		// back press on the success layout.
		return DialogButtonFactory.createButton("$支付", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * handler 
	 */
	@Override
	public final void handleMessage(int what, String obj) {
		// Runs first for every message, so the dialog opened by commitPay or verify closes even
		// when parsing fails or the what value has no case.
		dismissLoading();
		switch (what) {
		case 68://激活码支付
			try {
				// getInt and getString throw JSONException when a key is missing, and the catch
				// only prints the trace.
				JSONObject jsonObject=new JSONObject(obj);
				int resultCode = jsonObject.getInt("resultCode");
				if (resultCode == 0) {
					chaImage.setVisibility(View.VISIBLE);
					chaImage.setImageResource(R.drawable.icon_purchase_duihao);
					// The lock is cleared before numlevel is read. A reply without numlevel
					// therefore still unlocks the user key, but it skips the delayed runnable.
					AppPrefs.getInstance().setLocked(this.getUserKey(), false);
					
					String level=jsonObject.getString("numlevel");
					// A level other than "3", "6" or "12" leaves levelText unchanged.
					if(level.equals("3")){
						levelText.setText("三个月使用权");
					}else if(level.equals("6")){
						levelText.setText("六个月使用权");
					}else if(level.equals("12")){
						levelText.setText("一年使用权");
					}
					
					// PurchaseSuccessRunnable runs after 1000 ms, and the check image on chaImage
					// stays visible until then. The no-argument Handler binds to the Looper of the
					// calling thread.
					new Handler().postDelayed(new PurchaseSuccessRunnable(this),1000);
					
				}else if(resultCode == 1){
					errorText.setText("当前激活码错误，请重新输入激活码");
					errorText.setVisibility(View.VISIBLE);
					
					chaImage.setVisibility(View.VISIBLE);
					tanhaoImage.setVisibility(View.VISIBLE);
					moneyEdit.setText("");
				}else if (resultCode == 2) {
					errorText.setText("当前激活码已使用，请重新输入激活码");
					errorText.setVisibility(View.VISIBLE);
					
					chaImage.setVisibility(View.VISIBLE);
					tanhaoImage.setVisibility(View.VISIBLE);
					moneyEdit.setText("");
				} else if (resultCode == 3) {
					errorText.setText("当前激活码错误，请重新输入激活码");
					errorText.setVisibility(View.VISIBLE);
					
					chaImage.setVisibility(View.VISIBLE);
					tanhaoImage.setVisibility(View.VISIBLE);
					moneyEdit.setText("");
				} else if (resultCode == -200) {
					ToastUtil.showToast(this, R.string.net_error);
				} else {
					errorText.setText("激活失败，请重新输入激活码");
					errorText.setVisibility(View.VISIBLE);
					
					chaImage.setVisibility(View.VISIBLE);
					tanhaoImage.setVisibility(View.VISIBLE);
					moneyEdit.setText("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
			//支付宝支付
		case 69:
			// A blank reply returns before any parsing. Using return instead of break changes
			// nothing, because no code follows the switch.
			if (AppUtils.isBlankOrNull(obj)) {
				ToastUtil.showToast(this, "服务器数据异常，请稍后重试");
					return;
				}
				// If fromJson returns null, the code falls through to the error_get toast below.
				ZhifuInfoBean razOrderBean = JsonUtil.fromJson(obj, ZhifuInfoBean.class);
			if (razOrderBean != null && razOrderBean.getResultCode() == 0) {
				String reqstr = razOrderBean.getPrestr();
				if (AppUtils.isBlankOrNull(reqstr)) {
					ToastUtil.showToast(this, "服务器数据异常，请稍后重试");
					return;
				}
				String sign_type="sign_type=\"" + razOrderBean.getSPara().getSign_type()+"\"";
				String sign=razOrderBean.getSPara().getSign();
				// Only the signature is URL-encoded, using the platform default charset of the
				// one-argument encode. For reqstr a=1, sign x+y and sign type T, the string
				// becomes a=1&sign="x%2By"&sign_type="T".
				String signEncode=URLEncoder.encode(sign);
				String needURLEncode=reqstr + "&sign=\"" + signEncode + "\"&sign_type=\"" + razOrderBean.getSPara().getSign_type()+"\"";
				// AlipayThread receives this activity and the signed request string.
				new AlipayThread(this, needURLEncode).start();
			}else if(razOrderBean!=null&&razOrderBean.getResultCode()==-200){//超时
				ToastUtil.showToast(this, R.string.net_error);
			} else {
				ToastUtil.showToast(this, R.string.error_get);
			}
		break;
		default:
			break;
		}
	}

}
