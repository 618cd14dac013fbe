/*
 * Displays download progress in a non-cancelable dialog. One constructor only builds the UI and
 * relies on the caller feeding setProgress. The other also starts a download through
 * DownloadStarter, handing it the progress bar, text and handler, and keeps the returned task.
 * Hide and close just dismiss, while cancel stops the kept task if there is one, posts message
 * 5004 to the handler and dismisses.
 */
package com.obdetia.combination.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.external.http.task.DownloadHandler;
import com.obdetia.combination.R;
import com.obdetia.combination.util.download.support.DownloadStarter;

/**下载提示UI
 */
public final class DownloadProgressDialog extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener{
	Context context;
	Handler handler;
	DownloadHandler downloadTask;
	Button closeButton;
	ProgressBar progressBar;	//进度条
	TextView progressText;		//进度百分比
	ImageButton cancelButton, hideButton;

	/** 只显示进度，不启动下载 */
	public DownloadProgressDialog(Context context,Handler handler) {
		super(context,R.style.customDialog);
		this.context = context;
		this.handler = handler;
		
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dl_progress_dialog, null);
		//控件初始化
		closeButton = (Button) view.findViewById(R.id.close);
		closeButton.setOnClickListener(this);
		hideButton = (ImageButton)view.findViewById(R.id.doHide);
		hideButton.setOnClickListener(this);
		cancelButton = (ImageButton)view.findViewById(R.id.doCancel);
		cancelButton.setOnClickListener(this);
		progressBar = (ProgressBar)view.findViewById(R.id.progress); //初始化下载进度条
		progressText = (TextView)view.findViewById(R.id.progressTv); //初始化下载进度百分比显示
		
		//设置对话框不可取消
		setCancelable(false);
		
		//关闭后的操作， 现在是空操作
		setOnDismissListener(this);
		setContentView(view);
		
	}
	
	/**启动下载任务*/
	public DownloadProgressDialog(Context context,Handler handler,String urlStr,String path) {
		super(context,R.style.customDialog);
		this.context = context;
		this.handler = handler;
		
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dl_progress_dialog, null);
		//控件初始化
		closeButton = (Button)view.findViewById(R.id.close);
		closeButton.setOnClickListener(this);
		hideButton = (ImageButton)view.findViewById(R.id.doHide);
		hideButton.setOnClickListener(this);
		cancelButton = (ImageButton)view.findViewById(R.id.doCancel);
		cancelButton.setOnClickListener(this);
		progressBar = (ProgressBar)view.findViewById(R.id.progress); //初始化下载进度条
		progressText = (TextView)view.findViewById(R.id.progressTv); //初始化下载进度百分比显示
		
		//设置对话框不可取消
		setCancelable(false);
		
		//关闭后的操作， 现在是空操作
		setOnDismissListener(this);
		setContentView(view);
		
		//开始下载
		if(downloadTask!=null){
			downloadTask.cancel();
		}
		// The returned task is kept so the cancel button can stop this download. The progress bar
		// and text are handed to the starter.
		downloadTask = DownloadStarter.startDownload(context, urlStr, path, progressText, progressBar, handler);
		
	}

	/**设置下载进度显示*/
	public final void setProgress(int value){
		// The value goes straight to the bar; 42 shows "42%", but 100 switches the text to 解压中...
		// instead of a percentage. Call this on the UI thread, since it touches views.
		progressBar.setProgress(value);
		if(value == 100){
			progressText.setText("解压中...");
		}else{
		    progressText.setText(value+"%");
		}
	}

	@Override
	public void onClick(View v) {
		// Hiding or closing dismisses without calling cancel on downloadTask.
		if(v==hideButton || v==closeButton){
			this.dismiss();
		}else if(v==cancelButton){
			// Null when the progress-only constructor was used, hence the check.
			if(downloadTask!=null){
				downloadTask.cancel();
			}
			// Message 5004 is sent whether or not a task existed.
			handler.sendEmptyMessage(5004);
			this.dismiss();
		}
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
