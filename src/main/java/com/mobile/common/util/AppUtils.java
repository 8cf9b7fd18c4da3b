/*
 * Static helpers that read package metadata through PackageManager and keep small values in
 * private SharedPreferences files. Each getter reads from the same file and key that its setter
 * writes. Getters return a fixed default when nothing is stored. The SIP id and push token share
 * the "sipId" file. A single Gson instance serializes the directory-server config.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.wiget.business.BusinessController;

import java.util.List;

/**
 * 应用相关的信息工具类
 *
 */
public class AppUtils {
	/**
	 * Throwing from the private constructor keeps the class static-only, even when it is reached
	 * through reflection.
	 */
	private AppUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 获取应用程序名称
	 */
	public static String getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo;
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			// The label is looked up as a resource id in the app's own resources, not read as a
			// literal string.
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// null means the package lookup failed, so callers must handle a missing name.
		return null;
	}


	/**
	 * 获取应用程序版本名称信息
	 *
	 */
	public static String getVersionName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo;
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isAvilible(Context context, String packageName){
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		for (int i = 0; i < pinfo.size(); i++) {
			// The match ignores case, so "Com.Foo" and "com.foo" count as the same installed
			// package.
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
     * 获取账户SipId
     */
    public static String getSipId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sipId", Context.MODE_PRIVATE);
        // Returns "" rather than null before any id has been saved.
        return sp.getString("id", "");
    }

    public static void setSipId(Context context, String id) {
        context.getSharedPreferences("sipId", Context.MODE_PRIVATE).edit().putString("id", id).apply();
    }


    public static String getTokenId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sipId", Context.MODE_PRIVATE);
        // Same "sipId" file as the SIP id, under a separate key, so both survive or clear
        // together.
        return sp.getString("pushToken", "");
    }
    public static void setTokenId(Context context, String pushToken) {
        context.getSharedPreferences("sipId", Context.MODE_PRIVATE).edit().putString("pushToken", pushToken).apply();
    }



    /**
     * 获取二维码UUID
     */
    public static String getQrcodeUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        return sp.getString("UUID", "");
    }

    public static void setQrcodeUUID(Context context, String uuid) {
        context.getSharedPreferences("UUID", Context.MODE_PRIVATE).edit().putString("UUID", uuid).apply();
    }


    /**
     * 是否显示新手引导
     */
    public static boolean isShowNoviceGuidance(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isShowNoviceGuidance", Context.MODE_PRIVATE);
        // Defaults to true, so the guide shows on first run until setNoviceGuidance(context,
        // false) is called.
        return sp.getBoolean("isShowNoviceGuidance", true);
    }

    public static void setNoviceGuidance(Context context, boolean b) {
        context.getSharedPreferences("isShowNoviceGuidance", Context.MODE_PRIVATE).edit().putBoolean("isShowNoviceGuidance", b).apply();
    }


    /**
     * One Gson instance is shared by all calls to saveActiveModeParam.
     */
    private static Gson gson = new Gson();


    //获取主动模式服务器参数
    public static DirectoryServerCfg getActiveModeParam(Context context) {

        // The config is built from fixed values each time; the context and anything stored by
        // saveActiveModeParam are not consulted.
        DirectoryServerCfg cfg = new DirectoryServerCfg();
        cfg.setDirectoryServerIp("p2pdl.cloud.example");
        cfg.setDirectoryServerPort(6004);
        cfg.setDirectoryServerUsername("YOUR_USERNAME");
        cfg.setDirectoryServerPassword("YOUR_PASSWORD");
        // The same cfg object passed to the business controller is the one returned, so any change
        // the controller makes to it reaches the caller.
        BusinessController.getInstance().getDirectoryServerInfo(cfg);
        return cfg;
    }

    //保存主动模式服务器参数
    public static void saveActiveModeParam(Context context, DirectoryServerCfg cfg) {
        SharedPreferences sp = context.getSharedPreferences("active_mode", Context.MODE_PRIVATE);
        // The whole config is stored as one JSON string, so a field added to DirectoryServerCfg is
        // saved with no change here.
        String json = gson.toJson(cfg);
        sp.edit().putString("active_mode_param", json).apply();
    }
}
