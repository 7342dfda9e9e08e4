/*
 * Shows centred custom toasts through one shared Toast. showToast does nothing when toasts are
 * disabled, the message is empty or contains "@_@", the activity is finishing or destroyed, or the
 * device brand is Meizu. A duration of 0 or 1 shows the toast once. Any other duration re-shows it
 * every 2 seconds through a single shared CountDownTimer, which cancels the toast and clears
 * itself when it finishes.
 */
package com.solsato.wealthmanagement.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.solsato.wealthmanagement.R;

/**
 * Toast统一管理类
 */

public class ToastUtils
{
	private static boolean toastEnabled = true;
	private static Toast toast;
	private static CountDownTimer countDownTimer;

	public static void cancelToast()
	{
		if (toastEnabled)
		{
			if (toast != null)
			{
				toast.cancel();
			}
		}
	}

	private static Toast makeToast(Context context)
	{
		// Also stores the new toast in the static field.
		toast = new Toast(context);
		View view = LayoutInflater.from(context).inflate(R.layout.toast_bussy, null);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		return toast;
	}

	/**
	 * 自定义居中显示Toast
	 *
	 * @param context      上下文。
	 * @param msg          消息内容。
	 * @param duration     时长 值为 1 = long， 值为 0 = short。若不在0与1之间，则开启定时器，它为定时总时长，每间隔2秒显示一次。
	 * @param defaultGravity 是否放默认位置。
	 */
	public static void showToast(Context context, CharSequence msg, int duration, Boolean... defaultGravity)
	{
		if (!toastEnabled || context == null || TextUtils.isEmpty(msg) || msg.toString().contains("@_@"))
		{
			return;
		}

		if(context instanceof Activity){
			Activity activity = (Activity)context;
			if(activity.isDestroyed() || activity.isFinishing()){
				return;
			}
		}

		// 魅族机型不显示
		if (Build.BRAND.equalsIgnoreCase("Meizu"))
		{
			return;
		}

		if (toast == null)
		{
			// Built from the application context, so the shared toast does not hold on to an
			// activity.
			toast = makeToast(context.getApplicationContext());
		}

		toast.setText(msg);
		if (defaultGravity == null)
		{
			toast.setGravity(Gravity.CENTER, 0, 0);
		}

		if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG)
		{
			toast.setDuration(duration);
			try
			{
				toast.show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// Only one repeating timer runs at a time. A call made while one is running starts
			// nothing new, but the text has already been updated, so the running timer shows the
			// new message.
			if (countDownTimer == null)
			{
				// Example: a duration of 6000 ticks about every 2000 ms, showing the toast roughly
				// three times before onFinish cancels it.
				countDownTimer = new CountDownTimer(duration, 2000)
				{
					@Override
					public void onFinish()
					{
						if (countDownTimer != null)
						{
							cancelToast();
							countDownTimer.cancel();
							countDownTimer = null;
						}
					}

					@Override
					public void onTick(long millisUntilFinished)
					{
						try
						{
							toast.show();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}.start();

			}
		}
	}


}
