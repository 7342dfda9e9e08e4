/*
 * Device helpers: network checks through ConnectivityManager, an IMEI lookup, creation of
 * external-storage directories and a stable device id. getDeviceId returns the id cached in
 * preferences under "device_id". On the first call, generateDeviceId builds that id as an MD5 hash
 * of the IMEI, Android ID, model and serial, then stores it, so later calls return the same value.
 */
package com.solsato.wealthmanagement.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;

public class DeviceUtils
{
	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkConnected(Context context)
	{
		// True when either the mobile network or Wi-Fi reports a connection.
		return isMobileConnected(context) || isWifiConnected(context);
	}

	private static String getAndroidId(Context context)
	{
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// This one value is mapped to empty, so it adds nothing to the id and counts as absent in
		// generateDeviceId.
		if ("9774d56d682e549c".equals(androidId))
		{
			return "";
		}
		return androidId;
	}

	public static String getDeviceId(Context context)
	{

		String deviceId = PrefsHelper.getInstance().getString("device_id");

		// A null or empty stored value both lead to generating a new id.
		if (deviceId != null && !"".equals(deviceId))
		{

			return deviceId;

		}
		else
		{

			return generateDeviceId(context);

		}
	}

	public static String getImei(Context context)
	{

		String imei = "";

		try
		{

			TelephonyManager telephonyManager = (TelephonyManager) context

					.getSystemService(Context.TELEPHONY_SERVICE);

			// Chooses the source by API level: getDeviceId below Lollipop, getImei by reflection
			// below Q, and the Android ID setting from Q on; any exception leaves the empty
			// string.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{

				imei = telephonyManager.getDeviceId();

			}
			else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
			{

				Method method = telephonyManager.getClass().getMethod("getImei");

				imei = (String) method.invoke(telephonyManager);

			}
			else
			{

				imei = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			}

		}
		catch (Exception e)
		{

			e.printStackTrace();

		}

		return imei;

	}

	private static String getDeviceModel()
	{

		return Build.MODEL;

	}

	public static String getStorageDir(String dir)
	{

		String dirPath = "";
		// For "a/b" this creates <external>/a/ and then <external>/a/b/, one level per mkdir; the
		// returned path always ends with "/".
		if (dir.contains("/"))
		{

			String[] dirs = dir.split("/");
			dirPath = Environment.getExternalStorageDirectory().getPath() + "/";

			for (String subDir : dirs)
			{

				dirPath = dirPath + subDir + "/";
				File file = new File(dirPath);
				if (!file.exists())
				{
					//一个一个文件夹创建
					file.mkdir();

				}

			}

		}
		else
		{
			dirPath = Environment.getExternalStorageDirectory().getPath() + "/" + dir + "/";
			File file = new File(dirPath);
			if (!file.exists())
			{
				file.mkdir();

			}

		}

		return dirPath;

	}

	private static String getSerialNumber()
	{

		return Build.SERIAL;

	}

	private static String generateDeviceId(Context context)
	{
		String imei = getImei(context);
		String androidId = getAndroidId(context);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(imei);
		stringBuilder.append(androidId);
		stringBuilder.append(getDeviceModel());
		if (!TextUtils.isEmpty(getSerialNumber()))
		{
			stringBuilder.append(getSerialNumber());
		}
		// Example: an empty IMEI and an empty Android ID concatenate to "", so the current time is
		// added to the hashed text; because the result is then saved, the id stays the same on
		// later calls.
		if (TextUtils.isEmpty(androidId + imei))
		{
			stringBuilder.append(System.currentTimeMillis());
		}
		String deviceId = Md5Utils.md5(stringBuilder.toString());
		PrefsHelper.getInstance().putString("device_id", deviceId);
		return deviceId;
	}

	/**
	 * 判断数据连接是否有效
	 */
	public static boolean isMobileConnected(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		return (mobileNetInfo != null && mobileNetInfo.isConnected());

	}

	/**
	 * 判断无线连接是否有效
	 */
	public static boolean isWifiConnected(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		return (wifiNetInfo != null && wifiNetInfo.isConnected());
	}
}
