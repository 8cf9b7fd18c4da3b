/*
 * Decodes per-channel alarm bit masks from a JSON array into lists of AlarmEnable entries attached
 * to a host's Channel objects, or fills channels with all-off default entries. decode walks the
 * array alongside host.getChannels() and unpacks each int with getSupportByJson into four values:
 * -1 for unsupported, 0 for off and 1 for on. getAlarmTypeByCode labels each entry with a
 * localized name. defaultIt reads the static host field, so an instance must be constructed before
 * it is called; decode uses its own host parameter instead. For SmartCamera hosts both methods
 * keep only the motion entry (type 0).
 */
package com.mobile.device.remotesetting;

import android.content.Context;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 报警布防对象解析类
 *
 *
 */
public class AlarmEnableDecodeUtils {
    /**
     * Static, so each new instance replaces the host seen by every later defaultIt call; decode
     * does not read this field.
     */
    private static Host host;
    public AlarmEnableDecodeUtils(Host host1){
        host=host1;
    }

    /**
     * The returned list holds the host's own Channel objects, each changed in place by setLists.
     * Array elements past the channel count are skipped, and channels past the array length are
     * left out of the result.
     */
    public static List<Channel> decode(Host host,Context context,JSONArray jarr) throws Exception{
        List<Channel> list = new ArrayList<Channel>();

        List<Channel> outputChannelList = host.getChannels();
        //判断是否支持报警总开关
        boolean isChannelAlarmTypeEnable =host.isChannelAlarmTypeEnable();

        for (int i = 0; i < jarr.length(); i++) {
            if (i < outputChannelList.size()) {
                Channel channel = outputChannelList.get(i);
                int[] jsonSupportArray;
                // An IpCamera decodes element 0 for every channel, so all of its channels get the
                // same flags.
                if(host.getiDevTypeId() == DevType.IpCamera.getValue()){
                    jsonSupportArray = getSupportByJson(jarr.getInt(0),isChannelAlarmTypeEnable);
                }else{
                    jsonSupportArray = getSupportByJson(jarr.getInt(i),isChannelAlarmTypeEnable);
                }
                List<AlarmEnable> alarmEnableList = new ArrayList<AlarmEnable>();
                for (int j = 0; j < jsonSupportArray.length; j++) {
                    // SmartCamera skips types 1 to 3, so its list holds a single entry whose type
                    // is 0; entries keep type j, not their list index.
                    if(host.getiDevTypeId() == DevType.SmartCamera.getValue()&&
                            (j == 1||j == 2||j == 3 )){
                        continue;
                    }
                    if (j < jsonSupportArray.length) {
                        AlarmEnable al = new AlarmEnable();
                        al.setEnable(jsonSupportArray[j]);
                        al.setType(j);
                        al.setAlarmType(getAlarmTypeByCode(context,j));
                        alarmEnableList.add(al);
                    }
                }
                channel.setLists(alarmEnableList);
                list.add(channel);
            }
        }
        return list;
    }

    /**
     * Gives every channel four entries with enable 0 (one entry for SmartCamera). Because it uses
     * the static host, a null host here means no instance was created first, and the call fails.
     */
    public static List<Channel> defaultIt(Context context,List<Channel> channelList){
        List<Channel> list = new ArrayList<Channel>();
        for(int i = 0;i<channelList.size();i++){
            Channel channel = channelList.get(i);
            List<AlarmEnable> alarmEnableList = new ArrayList<AlarmEnable>();
            for(int j = 0;j<4;j++){
                if(host.getiDevTypeId() == DevType.SmartCamera.getValue()&&
                        (j == 1||j == 2||j == 3 )){
                    continue;
                }
                AlarmEnable al = new AlarmEnable();
                al.setEnable(0);
                al.setType(j);
                al.setAlarmType(getAlarmTypeByCode(context,j));
                alarmEnableList.add(al);
            }
            channel.setLists(alarmEnableList);
            list.add(channel);
        }
        return list;
    }

    /**
     * Codes 0 to 3 map to motion, loss, cover and smart analysis names; any other code returns
     * null.
     */
    private static String getAlarmTypeByCode(Context context,int typeCode){
        switch (typeCode) {
            case 0:
                return context.getResources().getString(R.string.remote_setting_alarm_enable_type_move);//移动报警
            case 1:
                return context.getResources().getString(R.string.remote_setting_alarm_enable_type_lose);//丢失报警
            case 2:
                return context.getResources().getString(R.string.remote_setting_alarm_enable_type_cover);//遮挡报警
            case 3:
                return context.getResources().getString(R.string.remote_setting_alarm_enable_type_smart);//智能分析
        }
        return null;
    }

    /**
     * 根据JsonArray解析每个按钮是否可以点击
     */
    private static boolean[]getEnableByJson(int value){
        // Pads the binary string to at least four digits and reverses it, so index 0 is the lowest
        // bit; e.g. 5 gives "101", then "0101", then [true, false, true, false]. Values above 15
        // give arrays longer than four, and negative values give 32 entries.
        String valuebyString = Integer.toBinaryString(value);
        int len = valuebyString.getBytes().length;
        for(int i= 0;i<4-len;i++){
            valuebyString = "0"+valuebyString;
        }
        boolean[] boolenArray = new boolean[valuebyString.trim().length()];
        //0和1倒转一下顺序
        for(int i = 0;i<boolenArray.length;i++){
            if(valuebyString.charAt(i) == '0'){
                boolenArray[boolenArray.length-1-i] = false;
            }else{
                boolenArray[boolenArray.length-1-i] = true;
            }
        }
        return  boolenArray;
    }

    /**
     * 根据JsonArray解析每个按钮是否支持报警
     */
    private static int[] getSupportByJson(int value,boolean bSupport){
        // The low four bits hold the on/off state of motion, loss, cover and smart. When bSupport
        // is set, bits 16 to 19 say whether each type is supported, and an unsupported type
        // becomes -1. Example: 0x00050003 with bSupport gives support 5, so loss and smart are
        // unsupported, and the result is [1, -1, 0, -1].
        int[] intArray = new int[4];
        int fMotion = 1;
        int fLoss = 1;
        int fCover = 1;
        int fSmart = 1;
        if(bSupport){
            //高16位为各报警类型的支持标志
            int support = (value & 0xFFFF0000) >> 16;
            fMotion = support & 0x00000001;//移动报警
            fLoss = (support >> 1) & 0x00000001;//丢失报警
            fCover = (support >> 2) & 0x00000001;//遮挡报警
            fSmart = (support >> 3) & 0x00000001;//智能分析
        }
        int bMotion = value & 0x00000001;
        int bLoss = (value >> 1) & 0x00000001;
        int bCover = (value >> 2) & 0x00000001;
        int bSmart = (value >> 3) & 0x00000001;

        if(fMotion == 0){
            intArray[0] = -1;
        }else{
            intArray[0] = bMotion;
        }
        if(fLoss == 0){
            intArray[1] = -1;
        }else{
            intArray[1] = bLoss;
        }

        if(fCover == 0){
            intArray[2] = -1;
        }else{
            intArray[2] = bCover;
        }

        if(fSmart == 0){
            intArray[3] = -1;
        }else{
            intArray[3] = bSmart;
        }
        return intArray;
    }


}
