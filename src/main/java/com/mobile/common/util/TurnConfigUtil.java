package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 将对象序列化为Base64存入SharedPreferences，读取时同样需要传入Key
 */

public class TurnConfigUtil {
    /**
     * The SharedPreferences file that holds every serialized object; each object is stored under
     * the key the caller gives.
     */
    private static final String SHARE_PREFERENCES_NAME = "turn_config_info";

    /**
     * 保存对象
     * @param context
     * @param key
     * @param obj
     */
    public static void saveTurnConfigInfoToLocal(Context context,String key,Object obj){
        /*序列化	*/
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME,Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = null;
        ObjectOutputStream os = null;
        // Checked before opening any stream, so a value that is not Serializable throws instead of
        // being swallowed by the IOException handler.
        if(!(obj instanceof Serializable)) //检查序列化接口
            throw new IllegalArgumentException("the obj must implement Serializble");
        try {
            baos = new ByteArrayOutputStream();
            os = new ObjectOutputStream(baos);

            // Can still throw NotSerializableException if a field of obj is not serializable. It
            // is caught below and logged, and nothing is stored.
            os.writeObject(obj);

            // DEFAULT encoding adds padding and line breaks every 76 characters; the decoder below
            // tolerates both.
            String productBase64 = new String (Base64.encode(baos.toByteArray(),Base64.DEFAULT));//字节数组转base64编码

            // apply() is asynchronous; a read in the same process sees the new value at once.
            sharedPreferences.edit().putString(key, productBase64).apply();

            return;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存的对象
     * @param context
     * @param key
     * @return
     */
    public static Object getTurnConfigInfoFromLocal(Context context,String key){

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME,Context.MODE_PRIVATE);

        Object readObj = null;
        try
        {
            // A missing key maps to "", which is reported as null just like a failed read.
            String productBase64 = sharedPreferences.getString(key, "");

            if(productBase64.equals("")){
                return null;
            }

            //读取byte数组
            byte[] base64Bytes = Base64.decode(productBase64.getBytes(),Base64.NO_PADDING);

            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);

            // The caller must cast the result to the type that was saved. Any failure, including a
            // changed class, is logged and yields null.
            readObj = ois.readObject();
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        return readObj;
    }
}
