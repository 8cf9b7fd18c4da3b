/*
 * Static helpers that read this app's own package data through PackageManager and keep small
 * values in private SharedPreferences files. Getters fall back to fixed defaults when a key is
 * unset, and every setter writes asynchronously with apply. getActiveModeParam builds
 * directory-server settings from fixed values and hands the object to BusinessController before
 * returning it; saveActiveModeParam stores such an object as Gson JSON.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.mobile.remotesetting.remotesetting.ActiveModeParam;
import com.mobile.wiget.business.BusinessController;

import java.util.List;

public class AppUtils {

    /**
     * Throws so the class is used only through its static members.
     */
    private AppUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * Shared Gson instance used to serialize ActiveModeParam.
     */
    private static Gson gson = new Gson();

    /**
     * Reads the label resource id from this app's ApplicationInfo and resolves it to a string;
     * returns null when the package lookup throws NameNotFoundException.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the package lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks every installed package and compares names case-insensitively, so the cost grows with
     * the number of installed packages; returns false when none matches.
     */
    public static boolean isAvilible(Context context, String packageName) {

        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    public static String getSipId(Context context) {
        return context.getSharedPreferences("sipId", Context.MODE_PRIVATE).getString("id", "");
    }

    public static void setSipId(Context context, String sipId) {
        context.getSharedPreferences("sipId", Context.MODE_PRIVATE).edit().putString("id", sipId).apply();
    }

    /**
     * Kept in the same sipId preferences file as the id, under its own key, with an empty-string
     * default.
     */
    public static String getTokenId(Context context){
        return context.getSharedPreferences("sipId", Context.MODE_PRIVATE).getString("pushToken", "");
    }

    public static void setTokenId(Context context, String tokenId){
        context.getSharedPreferences("sipId", Context.MODE_PRIVATE).edit().putString("pushToken", tokenId).apply();
    }

    public static String getQrcodeUUID(Context context){
        return context.getSharedPreferences("UUID", Context.MODE_PRIVATE).getString("UUID","");
    }

    public static void setQrcodeUUID(Context context, String uuid){
        context.getSharedPreferences("UUID", Context.MODE_PRIVATE).edit().putString("UUID", uuid).apply();
    }

    /**
     * Defaults to true, so the guidance counts as shown until false is stored through
     * setNoviceGuidance.
     */
    public static boolean isShowNoviceGuidance(Context context){
        return context.getSharedPreferences("isShowNoviceGuidance", Context.MODE_PRIVATE).getBoolean("isShowNoviceGuidance", true);
    }

    public static void setNoviceGuidance(Context context, boolean isShow){
        context.getSharedPreferences("isShowNoviceGuidance", Context.MODE_PRIVATE).edit().putBoolean("isShowNoviceGuidance",isShow).apply();
    }


    /**
     * Fills a new object with fixed server defaults, then passes that same object to
     * BusinessController.getDirectoryServerInfo before returning it.
     */
    public static ActiveModeParam getActiveModeParam(Context context){
        ActiveModeParam activeModeParam = new ActiveModeParam();
        activeModeParam.setServiceIP("p2pdl.directory.example");
        activeModeParam.setPort(6004);
        activeModeParam.setServiceName("QQ");
        activeModeParam.setServicePwd("SERVICE_PASSWORD");
        BusinessController.getInstance().getDirectoryServerInfo(activeModeParam);
        return activeModeParam;
    }

    public static void saveActiveModeParam(Context context, ActiveModeParam activeModeParam){
        // Stored as Gson JSON under the active_mode_param key in the active_mode file.
        context.getSharedPreferences("active_mode", Context.MODE_PRIVATE).edit().putString("active_mode_param", gson.toJson(activeModeParam)).apply();
    }


    /**
     * synchronized on the class, so concurrent calls to this method run one at a time; any
     * exception from the lookup yields null.
     */
    public synchronized static String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
