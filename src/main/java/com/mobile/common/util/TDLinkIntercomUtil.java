package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TDLinkIntercomUtil {

    /**
     * The file name and the key are both "intercomType". apply() writes asynchronously, so a read
     * right after sees the in-memory value.
     */
    public static void setIntercomType(Context context,boolean type){
        SharedPreferences preferences = context.getSharedPreferences("intercomType",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("intercomType",type);
        editor.apply(); // 提交编辑参数
    }
    public static boolean getIntercomType(Context context){
        SharedPreferences preferences = context.getSharedPreferences("intercomType",Context.MODE_PRIVATE);
       // Returns false when the flag has never been saved.
       return preferences.getBoolean("intercomType",false);

    }


}
