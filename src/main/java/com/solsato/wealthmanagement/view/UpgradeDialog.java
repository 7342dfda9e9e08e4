/*
 * Shows an available app update and either installs an APK already on the device or downloads it
 * first and then installs it. onCreate binds the views, then showUpdateInfo fills them and sets
 * the file name. The action button hands off to the host's storage-permission request, and
 * startUpdate does the install or download. Progress, success and failure from the download are
 * posted as messages 259, 261 and 260 to a handler, which updates the dialog on its Looper's
 * thread. The hosting context must implement ApkInstallListener, since it is cast to that type.
 */
package com.solsato.wealthmanagement.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.net.FileDownloadTask;
import com.solsato.wealthmanagement.net.ProgressListener;
import com.solsato.wealthmanagement.net.SingletonNetworkApi;
import com.solsato.wealthmanagement.util.ApkInstallListener;
import com.solsato.wealthmanagement.util.DeviceUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpgradeDialog extends Dialog {
	/**
	 * Static so the static handler class can read it when installing after a download.
	 */
	private static String apkFileName;
	private String downloadUrl;
	private TextView versionText,contentText,statusText;
	private Button cancelButton,actionButton;
	private ProgressBar progressBar;
	Context context;
	/**
	 * Static, so each new dialog replaces it and messages reach the most recently constructed
	 * dialog.
	 */
	private static UpdateHandler handler;
	public UpgradeDialog(Context context) {
		super(context,R.style.AlertDialogStyle);
		this.context=context;
		// Throws ClassCastException if the context does not implement ApkInstallListener.
		handler=new UpdateHandler(this, (ApkInstallListener) context);
	}
	
	/**
	 * 开始更新：安装包已存在时直接安装，否则下载
	 */
	public void startUpdate(){
		// Depends on showUpdateInfo having set apkFileName beforehand.
		File apk=new File(DeviceUtils.getStorageDir("wealthmanagement"), apkFileName);
		if(apk.exists()){
			// The install runs at once; the button stays as "install" so the user can retry it.
			cancelButton.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText("安装");
			actionButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((ApkInstallListener)context).installApk(apkFileName);
				}
			});
			((ApkInstallListener)context).installApk(apkFileName);
		}
		else{
			// The cancel button is hidden for the whole download, so it cannot be used to leave
			// the dialog mid-download.
			cancelButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.GONE);
			statusText.setText("更新中");
			SingletonNetworkApi.getInstance().downloadFile(context, null, downloadUrl, new Callback<ResponseBody>() {

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable arg1) {
					showDownloadFailed();
				}

				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					if(response.isSuccessful()){
						// The body is written on a new thread, and its outcome comes back through
						// downloadListener.
						new Thread(new FileDownloadTask(response, downloadListener, apkFileName, "wealthmanagement")).start();
					}
					else{
						Log.d("caifuguanli", "server contact failed");
						showDownloadFailed();
					}
				}
			}, new ProgressListener() {
				
				@Override
				public void onProgress(long read, long size, boolean isEnd) {
					Bundle data = new Bundle();
					// Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
					// 51200/2048 = 25.
					data.putLong("msg", read*100/size);
					Message msg = new Message();
					msg.setData(data);
					msg.what=259;
					handler.sendMessage(msg);
				}
			});
		}
	}

	public void showUpdateInfo(String version,String content,String url,final boolean forceExit){
		downloadUrl=url;
		// Example: version "2.1" gives "wealthmanagement2.1.apk".
		apkFileName="wealthmanagement"+version+".apk";
		// For a forced update, back and outside taps cannot dismiss the dialog, and the cancel
		// button exits the process.
		if(forceExit){
			setCancelable(false);
			cancelButton.setText("退出");
		}
		else{
			setCancelable(true);
			cancelButton.setText("取消");
		}
		versionText.setText("发现新版本："+version);
		contentText.setText(content);
		// The label shows whether the versioned APK already exists in storage.
		if (!(new File(DeviceUtils.getStorageDir("wealthmanagement"), apkFileName)).exists()) {
			actionButton.setText("更新");
		}
		else{
			actionButton.setText("安装");
		}
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(forceExit){
					if(isShowing())
						dismiss();
					System.exit(0);
				}
				else{
					if(isShowing())
						dismiss();
				}
			}
		});
		// This button does not start the download itself; it asks the host for storage permission.
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ApkInstallListener)context).requestStoragePermission();
			}
		});
	}
	
	/**
	 * 告知下载失败
	 */
	public void showDownloadFailed(){
		statusText.setText("下载失败，请重启应用");
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText("退出");
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				System.exit(0);
			}
		});
	}
	
	/**
	 * 下载完成
	 */
	public void showDownloadComplete(){
		statusText.setText("下载完成");
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText("安装");
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((ApkInstallListener)context).installApk(apkFileName);
			}
		});
	}
	
	/**
	 * 更新进度
	 */
	public void updateProgress(int progress){
		statusText.setText("下载进度："+progress+"%");
		progressBar.setProgress(progress);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		cancelButton = findViewById(R.id.button_cancel);
		actionButton = findViewById(R.id.button_action);
		versionText = findViewById(R.id.textview_version);
		contentText=findViewById(R.id.textview_content);
		progressBar=findViewById(R.id.progressBar1);
		statusText=findViewById(R.id.textView_status);
	}
	
	/**
	 * The download thread calls this, so it posts messages to the handler instead of touching
	 * views.
	 */
	FileDownloadTask.DownloadCallback downloadListener=new FileDownloadTask.DownloadCallback() {
		
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onSuccess(String filePath) {
			Bundle data = new Bundle();
			data.putString("msg", filePath);
			Message msg = new Message();
			msg.setData(data);
			msg.what=261;
			handler.sendMessage(msg);
		}
		
		@Override
		public void onFailure(String msg) {
			Bundle data = new Bundle();
			data.putString("msg", msg);
			Message msgMsg = new Message();
			msgMsg.setData(data);
			msgMsg.what=260;
			handler.sendMessage(msgMsg);
		}
	};
	
	/**
	 * Weak references let a queued message avoid holding the dialog or activity in memory.
	 */
	private static class UpdateHandler extends Handler{
		WeakReference<UpgradeDialog> dialogRef;
		WeakReference<ApkInstallListener> activityRef;
		public UpdateHandler(UpgradeDialog dialog,ApkInstallListener activity) {
			dialogRef=new WeakReference<UpgradeDialog>(dialog);
			activityRef=new WeakReference<ApkInstallListener>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			Bundle data=null;
			switch (msg.what) {
			case 261:
				//成功
				dialogRef.get().showDownloadComplete();
				// After success, installation starts without waiting for a tap.
				activityRef.get().installApk(apkFileName);
				break;
			case 260:
				//失败
				dialogRef.get().showDownloadFailed();
				break;
			case 259:
				//进度
				data=msg.getData();
				long progress=data.getLong("msg");
				// The narrowing cast is lossless because the percentage computed in onProgress is
				// a small value.
				dialogRef.get().updateProgress((int)progress);
				break;
			default:
				break;
			}
		}
	}
}
