/*
 * Lets a newly registered user submit a real name and a class number, or just one of them, to the
 * server, then closes on success. Tapping finish sends the name first if it was entered.
 * `handleMessage` treats reply 34 as the name result and, once it succeeds, sends any class text
 * itself. Reply 35 is treated as the class result. Both the click handler and the replies read the
 * two edit fields, so the field text at reply time is what gets cached or sent.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 注册成功输入姓名界面
 */
public class RegistSuccessActivity extends BaseActivity implements OnClickListener {
    
    /**
     * Read again in `handleMessage` when reply 34 arrives, so edits made while the request is in
     * flight change what is cached.
     */
    EditText nameEt;
    
    Button cancelButton;
    Button finishButton;
    EditText classEt;
    ImageView logoView;
    TextView infoView;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(View v) {
        // Cancel closes the screen without sending or saving anything.
        if (v == cancelButton) {
            finish();
        } 
        else if (v == finishButton) {
            String name = nameEt.getText().toString();
            String myClass = classEt.getText().toString();
            // The prompt shows only when both fields are empty. If a name is present, only the
            // name is sent here even when a class is also filled in. For example, name "Li" with
            // class "3" sends `updateNickName` now, and `updateUserClass` follows from reply 34.
            if(TextUtils.isEmpty(name) && TextUtils.isEmpty(myClass)){
                ToastUtil.showToast(RegistSuccessActivity.this, "请输入真实姓名和班级号");
            }
            
            else if(!TextUtils.isEmpty(name))
            {
                // The network check comes before `showProgress`, so an offline tap leaves no
                // progress dialog showing.
                if (!ApiService.isNetworkAvailable(this)) {
                    ToastUtil.showToast(RegistSuccessActivity.this, R.string.nonet);
                    return;
                }
                showProgress("正在加载，请稍候...");
                ApiService.getInstance().updateNickName(getUserKey(), name, getHandler());
            }
            
            else if(!TextUtils.isEmpty(myClass))
            {
                if (!ApiService.isNetworkAvailable(this)) {
                    ToastUtil.showToast(RegistSuccessActivity.this, R.string.nonet);
                    return;
                }
                showProgress("正在加载，请稍候...");
                // Reached only when the name is empty, so the class goes out on its own and its
                // reply is handled as case 35.
                ApiService.getInstance().updateUserClass(getUserKey(), myClass, getHandler());
            }

        }
    }
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameEt = (EditText) getView(R.id.nameEt);
        
        classEt = (EditText) getView(R.id.classEt);           
        cancelButton = (Button) getView(R.id.cancel);
        finishButton = (Button) getView(R.id.finish);
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        
        logoView = (ImageView) getView(R.id.logo);
        infoView = (TextView) getView(R.id.info);
        infoView.setTypeface(App.appFont);
        // Sizes scale with thirdScreenHeight and keep the image ratios. At thirdScreenHeight 360 the logo is
        // 1032 x 143. Multiplying before dividing keeps the integer truncation to the last step.
        ScreenUtil.setHeight(logoView, thirdScreenHeight * 3 * 143 / 1080);
        ScreenUtil.setWidth(logoView, thirdScreenHeight * 3 * 1032 / 1080);
        // Buttons keep a 231:76 ratio. At thirdScreenHeight 360 the height is 1080 / 11 = 98 and the
        // width is 98 * 231 / 76 = 297, with each division truncated.
        ScreenUtil.setHeight(cancelButton, thirdScreenHeight * 3 / 11);
        ScreenUtil.setWidth(cancelButton, thirdScreenHeight * 3 / 11 * 231 / 76);
        ScreenUtil.setHeight(finishButton, thirdScreenHeight * 3 / 11);
        ScreenUtil.setWidth(finishButton, thirdScreenHeight * 3 / 11 * 231 / 76);
        
    // A failure here is only logged and the logo keeps its layout margin. The top margin is a
    // sixth of `thirdScreenHeight`, so 360 gives 60.
    try {
      ScreenUtil.setMargins(logoView , 0, thirdScreenHeight/6, 0, 0 );
        } catch (Exception e) {
        e.printStackTrace();
    }

        
    }
 

    @Override
    public final void handleMessage(int what, String result) {
        // Dismissed before the switch, so the progress dialog closes for every reply, including
        // unhandled codes.
        dismissLoading();
        switch (what) {
        case 34:
            try {
                JSONObject obj = new JSONObject(result);
                String resultCode = obj.getString("resultCode");
                // `resultCode` is compared as a string. A reply without that key throws
                // `JSONException`, which is only logged, so the user sees no message and the
                // screen stays open.
                if ("0".equals(resultCode)) {
                    hideKeyboard();
                    // With no cached settings nothing is stored, no class request is chained and
                    // the screen does not close, even though the server accepted the name.
                    if (App.getInstance().getComponent().getSettings() != null) {
                        App.getInstance().getComponent().getSettings().setUserId(nameEt.getText().toString().trim());
                        App.getInstance().getComponent().setSettings(App.getInstance().getComponent().getSettings());
                        // Checked again because the follow-up class request needs the network.
                        // When offline, the name is already saved but the class is not sent.
                        if (!ApiService.isNetworkAvailable(this)) {
                            ToastUtil.showToast(RegistSuccessActivity.this, R.string.nonet);
                            return;
                        }
                        // An empty trimmed class means the name was all that was asked for, so the
                        // screen closes here. Otherwise the class request is chained and its reply
                        // arrives as case 35.
                        if (!TextUtils.isEmpty(classEt.getText().toString().trim())) {
                            showProgress("正在加载，请稍候...");        
                            ApiService.getInstance().updateUserClass(getUserKey(), classEt.getText().toString().trim(),getHandler());
                        } else
                        {
                            ToastUtil.showToast(RegistSuccessActivity.this, "姓名设置成功");
                            finish();
                        }
                    }
                
                } else
                    ToastUtil.showToast(this, "设置昵称失败，请稍后再试");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
            
        // Only "0" closes the screen. "1" keeps it open for a new class number, and any other code
        // just shows a failure message.
        case 35:
            try {
                JSONObject obj = new JSONObject(result);
                String resultCode = obj.getString("resultCode");
                
                if ("0".equals(resultCode)) {
                    hideKeyboard();
                    if (App.getInstance().getComponent().getSettings() != null) {
                        App.getInstance().getComponent().getSettings().setAvatarUrl(classEt.getText().toString().trim());
                        App.getInstance().getComponent().setSettings(App.getInstance().getComponent().getSettings());
                    }
                    
                    ToastUtil.showToast(RegistSuccessActivity.this, "设置成功");
                    finish();
                } else if ("1".equals(resultCode)) {
                    ToastUtil.showToast(this, "班级不存在，请重新输入");

                    // The name field keeps its text, so the next finish tap sends the name again
                    // and then the class through reply 34.
                    classEt.setText("");
                    classEt.requestFocus();

                } else
                    ToastUtil.showToast(this, "设置班级号失败，请稍后再试");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.regist_success;
    }

    @Override
    public final ItemViewHolder getTitleBar() {
        // No title bar is supplied for this screen.
        return null;
    }

   
}
