package com.mobile.device.device.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName:ShareChannelHistoryUtils.java
* @PackageName: com.mobile.device.device.share
* @Description: 历史分享人本地保存工具类
*/
public class ShareChannelHistoryUtils {
    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    /**
     * 存放历史shareboject初始化
     * 
     * @param context
     * @param prefsName 存放历史文件名字
     */
    public ShareChannelHistoryUtils(Context context, String prefsName) {
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * 
     * @Title: setDataList @Description: 把分享人保存到本地 @param @param tag 保存tag @param @param
     *         datalist 需要保存的list @return void 返回类型 @throws
     */
    public void setDataList(String tag, List<ShareUserInfo> datalist) {

        // An empty or null list returns before the editor is touched, so the previously saved
        // history stays as it was.
        if (null == datalist || datalist.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        // 转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        // Clearing first means the file only ever holds the one tag just written; any other tag
        // saved through this instance is dropped.
        editor.clear();
        editor.putString(tag, strJson);
        // commit() writes synchronously and blocks until the file is on disk.
        editor.commit();
    }

    /**
     * 
     * @Title: getDataList @Description: 获取历史shareUser @param @param
     *         tag 提取tag @param @return @return List<T> 返回类型 @throws
     */
    public List<ShareUserInfo> getDataList(String tag) {
        List<ShareUserInfo> datalist = new ArrayList<ShareUserInfo>();
        // A missing tag yields a new empty list, never null.
        String strJson = preferences.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        // Stored data is parsed without a catch, so malformed JSON under the tag throws out of
        // this method.
        datalist = gson.fromJson(strJson, new TypeToken<List<ShareUserInfo>>() {
        }.getType());
        return datalist;

    }

    /**
     * 
     * @Title: deleteAllData @Description: 删除历史分享人 @param 设定文件 @return void
     * 返回类型 @throws
     */
    public void deleteAllData() {
        // Uses a fresh editor and removes every key in this preferences file, not only one tag.
        preferences.edit().clear().commit();
    }
}
