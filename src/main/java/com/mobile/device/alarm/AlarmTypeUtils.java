/*
 * Maps numeric alarm codes to localized display names and builds one-line alarm descriptions.
 * Every string comes from resources through the Context passed in, so each method needs a live
 * Context. getAlarmTypeName names a main type. getAlarmSubTypeName splits a packed
 * intelligent-event code into a parent type (high 16 bits) and a subtype (low 16 bits), adds an
 * optional target-kind prefix, and passes the subtype to the old, IPC or NVR table.
 * montageAlarmDescription joins host and channel captions and hands port alarms to
 * montagePortAlarmDescription; the class keeps no state between calls.
 */
package com.mobile.device.alarm;

import android.content.Context;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.AlarmType;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:报警类型辅助工具类
 */
public class AlarmTypeUtils {
    /**
     * Device-level event codes start at 10001, well above the small main types below, so the same
     * type field can carry either kind; of these four, only ALARM_DEVICE_OFFLINE gets a name and
     * its own description branch in this class.
     */
    public static final int ALARM_DEVICE_OFFLINE = 10001;
    public static final int ALARM_DEVICE_SHARE = 10002;
    public static final int ALARM_DEVICE_CANCEL_SHARE = 10003;
    public static final int ALARM_DEVICE_UPDATE_SHARE = 10004;


    //老报警类型
    public static final int ALARM_TYPE_MOTION = 1;  //移动侦测
    public static final int ALARM_TYPE_LOST = 2;    //视频丢失
    public static final int ALARM_TYPE_COVER = 3;   //遮挡
    public static final int ALARM_TYPE_INTEL = 4;   //智能报警 - NVR报警的智能报警类型
    public static final int ALARM_TYPE_PORT = 5;    //端口报警
    public static final int ALARM_TYPE_HUMAN_BODY_INDUCTION = 6;//人体感应
    public static final int ALARM_TYPE_TEMPERATURE_ANOMALY = 7;//温度异常
    public static final int ALARM_TYPE_DOOR = 8;//门磁
    public static final int ALARM_TYPE_SMOKE = 9;//烟感
    public static final int ALARM_TYPE_HUMAN_INFRARED_SENSOR = 10;//人体红外感应
    public static final int ALARM_TYPE_WATER_OUT = 11;//冒水
    public static final int ALARM_TYPE_FACE_ALARM = 15;// 人脸对比报警
    /**
     * Face alarm (15) and head detection (14) are listed out of numeric order; both have cases in
     * getAlarmTypeName and entries in getAlarmTypes, while 12 and 13 have neither.
     */
    public static final int ALARM_TYPE_ADV_MOTION = 14;// 人头检测报警


    //智能分析小类型
    //v1 种类型
    public static final int ALARM_SUBTYPE_OLD = 0;//old 老类型
    /**
     * These values are read from the low 16 bits when the parent type is 0 or ALARM_TYPE_INTEL.
     * TRIPWIRE shares 0 with ALARM_SUBTYPE_OLD, and IPC_VCA shares 4 with PARKING, so
     * getAlarmTypeOld always resolves 4 as parking.
     */
    public static final int ALARM_SUBTYPE_TRIPWIRE = 0;//	绊线
    public static final int ALARM_SUBTYPE_DBTRIPWIRE = 1;//	双绊线
    public static final int ALARM_SUBTYPE_PERIMETER = 2;//	周界
    public static final int ALARM_SUBTYPE_LOITER = 3;//	徘徊
    public static final int ALARM_SUBTYPE_IPC_VCA = 4;//	IPC vca
    public static final int ALARM_SUBTYPE_PARKING = 4;//	停车
    public static final int ALARM_SUBTYPE_RUN = 5;//	跑步
    public static final int ALARM_SUBTYPE_HIGH_DENSITY = 6;//	 高密度
    public static final int ALARM_SUBTYPE_ABANDUM = 7;//弃包
    public static final int ALARM_SUBTYPE_OBJSTOLEN = 8;//盗窃
    public static final int ALARM_SUBTYPE_FACESPOT = 9;//人脸
    public static final int ALARM_SUBTYPE_AVD = 10;//遮挡
    public static final int ALARM_SUBTYPE_CAP = 11;//人流量统计
    public static final int ALARM_SUBTYPE_CAP_TD = 12;//停车
    public static final int ALARM_SUBTYPE_CPC = 13;//	人流量统计
    public static final int ALARM_SUBTYPE_CDD = 14;//	老板检测
    public static final int ALARM_SUBTYPE_SVD = 15;//声强突变
    public static final int ALARM_SUBTYPE_AAD = 16;//声音突变
    public static final int ALARM_SUBTYPE_VFD = 17;//头盔
    public static final int ALARM_SUBTYPE_LPR = 18;//车牌检测
    public static final int ALARM_SUBTYPE_FACEMOSAIC = 19;//人脸抓拍
    public static final int ALARM_SUBTYPE_ALPARK = 20;//alpark
    public static final int ALARM_SUBTYPE_ALERT = 22;//alert
    public static final int ALARM_SUBTYPE_HEATMAP = 24;//热力图

    public static final int ALARM_SUBTYPE_PARKGUARD = 28;//巡检机器人，园区安全，违章停车

    public static final int ALARM_SUBTYPE_HELMET = 30;//巡检机器人，安全帽

    public static final int ALARM_SUBTYPE_PLATESHADE = 36;//车牌遮挡

    public static final int ALARM_SUBTYPE_STRUCTURE = 37;//结构化检测

    public static final int ALARM_SUBTYPE_MAX = 38;


    /**
     * These two lie far above the 0-37 range but still fit in the low 16 bits, so they arrive
     * through the same parent 0 or 4 path and are matched in getAlarmTypeOld.
     */
    public static final int ALARM_SUBTYPE_AL_PERIMETER = 0x01f4;//  周界
    public static final int ALARM_SUBTYPE_AL_TRIPWIRE = 0x01f5;//   绊线


    /********************************VCA NVR 报警子类型 - start***********************************/
    public static final int ALARM_SUBTYPE_NVR_VCA = 21; // NVR智能事件报警的父类型
    /**
     * Read when the high 16 bits of the packed code equal ALARM_SUBTYPE_NVR_VCA (21), and resolved
     * by getAlarmTypeNVR.
     */
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_DET = 0x0001;//	写死的人形检测报警，一定有声音
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE = 0x0002;//	人脸对比报警，根据中断的设置，有没有声音
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER = 0x0003;//人脸非陌生人报警，根据中断的设置，有没有声音
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY = 0x0004;//人脸对比高频报警，需要前端设置上报
    public static final int ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD = 0x0005;//高频类型
    /******************************** VCA NVR 报警子类型 - end**********************************/


    /********************************VCA IPC 报警子类型 - start***********************************/
    public static final int ALARM_SUBTYPE_IPC_DISCERN = 0x0014; // IPC智能事件报警的父类型
    /**
     * Read when the high 16 bits equal ALARM_SUBTYPE_IPC_DISCERN (20), and resolved by
     * getAlarmTypeIPC. Numbering starts at 0 here, so one low value names different events under
     * different parents.
     */
    public static final int ALARM_SUBTYPE_DISCERN_IPC_TYPE_COMPARE = 0x0000; //VCA IPC 人脸对比报警
    public static final int ALARM_SUBTYPE_DISCERN_IPC_TYPE_STRANGER = 0x0001; //IPC 人脸对比陌生人报警

    /******************************** VCA IPC 报警子类型 - end**********************************/


    /**
     * 方法描述：获取报警的名字 - 只根据报警大类型
     * 用于智能事件类型模糊的（只知道是但不知道啥）的，或者手机告警的时候拿不到类型
     *
     * @param context     上下文
     * @param iAlarmType  报警的大类型
     * @return String
     * @see AlarmTypeUtils#getAlarmSubTypeName
     */
    public static String getAlarmTypeName(Context context, int iAlarmType) {
        // Each lookup goes through context.getResources(), so the name follows the device locale.
        // Codes without a case fall to the unknown-alarm string, for example 0, 12, 13 or the
        // share codes 10002-10004.
        switch (iAlarmType) {
            case ALARM_TYPE_MOTION: //移动侦测
                return context.getResources().getString(R.string.type_motion_alarm);
            case ALARM_TYPE_LOST: //视频丢失
                return context.getResources().getString(R.string.type_lost_alarm);
            case ALARM_TYPE_COVER: //遮挡
                return context.getResources().getString(R.string.type_cover_alarm);
            case ALARM_TYPE_INTEL: //智能报警
                return context.getResources().getString(R.string.type_intel_alarm);
            case ALARM_TYPE_PORT: //端口报警
                return context.getResources().getString(R.string.type_alarmport_alarm);
            case ALARM_TYPE_HUMAN_BODY_INDUCTION: //人体感应
                return context.getResources().getString(R.string.type_human_body_induction_alarm);
            case ALARM_TYPE_TEMPERATURE_ANOMALY: //温度异常
                return context.getResources().getString(R.string.type_temperature_anomaly_alarm);
            case ALARM_TYPE_DOOR: //门磁
                return context.getResources().getString(R.string.type_door_alarm);
            case ALARM_TYPE_SMOKE: //烟感
                return context.getResources().getString(R.string.type_smoke_alarm);
            case ALARM_TYPE_HUMAN_INFRARED_SENSOR: // 人体红外感应
                return context.getResources().getString(R.string.type_human_infrared_sensor_alarm);
            case ALARM_TYPE_WATER_OUT: // 漏水
                return context.getResources().getString(R.string.type_water_out);
            // The offline code is matched here as well, so the offline filter entry built by
            // getAlarmTypes resolves to the same string.
            case ALARM_DEVICE_OFFLINE:
                return context.getResources().getString(R.string.alarm_type_offline_alarm);
            case ALARM_TYPE_ADV_MOTION:
                return context.getResources().getString(R.string.type_adv_motion_alarm);
            case ALARM_TYPE_FACE_ALARM:
                return context.getResources().getString(R.string.face_alarm);
            default:
                return context.getResources().getString(R.string.type_unknown_alarm);
        }
    }


    /**
     * 方法描述：拼接报警详细信息
     *
     * @param context
     * @param alarm
     * @param host
     * @return 报警描述
     */
    public static String montageAlarmDescription(Context context, Alarm alarm, Host host) {
        if (alarm == null || host == null) {
            return alarm.getStrDescription();
        }
        // If host.getChannels() returns null, or any resource or caption call throws, the catch
        // returns the alarm's stored description instead of a partial text.
        try {
            // Port alarms count ports rather than channels, so they use their own format and skip
            // the channel lookup.
            if (alarm.getiAlarmTypeId() == ALARM_TYPE_PORT) { // 端口报警
                return montagePortAlarmDescription(context, alarm, host);
            } else { //其余报警
                // Every non-port text starts with the come-from label and the host caption; a
                // channel part follows after a comma.
                StringBuilder builder = new StringBuilder();
                //设备名称
                builder.append(context.getResources().getString(R.string.alarm_come_from)).append(host.getStrCaption());
                //通道拼接: 如果为设备拼接 则无通道
                if (alarm.getiAlarmTypeId() == ALARM_DEVICE_OFFLINE) {
                    return builder.toString();
                }
                // Finds the host channel whose iNum equals the alarm's channel number, so the
                // current caption is shown; null list entries are skipped and the first match
                // wins.
                Channel channel = null;
                for (Channel ch : host.getChannels()) {
                    if (ch != null && ch.getiNum() == alarm.getiChannelNum()) {
                        channel = ch;
                        break;
                    }
                }
                if (channel != null) {
                    builder.append(",").append(context.getResources().getString(R.string.alarm_channel)).append(channel.getStrCaption());
                } else {
                    // With no matching channel, the caption stored on the alarm is used, so the
                    // text keeps the same shape either way.
                    builder.append(",").append(context.getResources().getString(R.string.alarm_channel)).append(alarm.getChannelCaption());
                }
                return builder.toString();
            }
        } catch (Exception e) {
            return alarm.getStrDescription();
        }
    }

    /**
     * 方法描述：端口报警描述拼接
     *
     * @param context
     * @param alarm
     * @param host
     * @return 报警描述
     */
    public static String montagePortAlarmDescription(Context context, Alarm alarm, Host host) {
        if (alarm == null || host == null) {
            return alarm.getStrDescription();
        }
        try {
            // Builds the come-from label and host caption, then a comma, the port label and the
            // zero-based channel number plus one, so channel number 0 shows as port 1.
            StringBuilder builder = new StringBuilder();
            //设备名称
            builder.append(context.getResources().getString(R.string.alarm_come_from)).append(host.getStrCaption());
            //端口拼接: 端口号从1开始显示
            builder.append(",").append(context.getResources().getString(R.string.alarm_port)).append(alarm.getiChannelNum() + 1);
            return builder.toString();
        } catch (Exception e) {
            // Same fallback as montageAlarmDescription: any exception returns the alarm's stored
            // description.
            return alarm.getStrDescription();
        }
    }




    /**
     * 方法描述：获取报警的名字 - 根据报警大类型和小类型
     * 和{@link AlarmTypeUtils#getAlarmTypeName}结合使用
     *
     * @param context           上下文
     * @param alarmType         报警的大类型
     * @return String
     */
    public static String getAlarmSubTypeName(Context context, int alarmType, int vDevicetype) {
        // Result is the target-kind prefix followed by the subtype name, trimmed. vDevicetype 1, 2
        // or 3 picks the person, car or goods prefix; any other value adds nothing. An alarmType
        // of -1 marks an intelligent event of unknown kind and returns the generic
        // intelligent-alarm name with no prefix.
        StringBuilder builder = new StringBuilder();
        //智能事件类型模糊的（只知道是但不知道啥）的
        if (alarmType == -1) {
            builder.append(context.getString(R.string.type_intel_alarm));
            String result = builder.toString().trim();
            return result;
        }

        //前面的
        String vcaDeviceTypeName = "";
        switch (vDevicetype){
            case 1:
                vcaDeviceTypeName = context.getString(R.string.alarm_subtype_personnel);
                break;
            case 2:
                vcaDeviceTypeName = context.getString(R.string.alarm_subtype_car);
                break;
            case 3:
                vcaDeviceTypeName = context.getString(R.string.alarm_subtype_goods);
                break;
        }
        builder.append(vcaDeviceTypeName);

        //高16位是报警类型，低16位是数据类型
        int parentType = (alarmType & 0xFFFF0000) >> 16;
        // Example: 0x00150002 gives parent 0x15 = 21 (NVR) and subtype 2, the NVR face-compare
        // name. 0x00140001 gives parent 20 (IPC) and subtype 1, IPC stranger. A plain 3 gives
        // parent 0 and loiter from the old table. Because >> keeps the sign, a code with the top
        // bit set yields a negative parent and reaches the default.
        int subType = (alarmType & 0x0000FFFF);
        String alarmSubTypeName = "";
        // Parent 0 and the main intelligent type 4 share the old table. An unknown parent leaves
        // the subtype name empty, so the result is just the prefix, or an empty string when
        // vDevicetype adds none.
        switch (parentType) {
            case ALARM_SUBTYPE_OLD:
            case ALARM_TYPE_INTEL:
                alarmSubTypeName = getAlarmTypeOld(context, subType); //智能分析
                break;
            case ALARM_SUBTYPE_IPC_DISCERN: //VCA_IPC
                alarmSubTypeName = getAlarmTypeIPC(context, subType);
                break;
            case ALARM_SUBTYPE_NVR_VCA: //VCA_NVR
                alarmSubTypeName = getAlarmTypeNVR(context, subType);
                break;
            default:
                break;
        }
        builder.append(alarmSubTypeName);
        String result = builder.toString().trim();
        return result;
    }

    /**
     * 智能事件(V1版小类型) 老报警类型
     * @param context
     * @param subType
     * @return 小类型名称
     */
    private static String getAlarmTypeOld(Context context, int subType) {
        String alarmSubTypeName;
        // Switches on the low 16 bits only. Each case value is distinct, and a value with no case,
        // such as 21, 23 or 38, maps to the unknown-alarm string.
        switch (subType) {
            case ALARM_SUBTYPE_TRIPWIRE: //绊线
                alarmSubTypeName = context.getString(R.string.alarm_subtype_triptwire);
                break;
            case ALARM_SUBTYPE_DBTRIPWIRE: //双绊线
                alarmSubTypeName = context.getString(R.string.alarm_subtype_dbtriptwire);
                break;
            case ALARM_SUBTYPE_PERIMETER: //周界
                alarmSubTypeName = context.getString(R.string.alarm_subtype_perimeter);
                break;
            case ALARM_SUBTYPE_LOITER: //徘徊
                alarmSubTypeName = context.getString(R.string.alarm_subtype_loiter);
                break;
            case ALARM_SUBTYPE_PARKING: //停车
                alarmSubTypeName = context.getString(R.string.alarm_subtype_parking);
                break;
            case ALARM_SUBTYPE_RUN: //跑步
                alarmSubTypeName = context.getString(R.string.alarm_subtype_run);
                break;
            case ALARM_SUBTYPE_HIGH_DENSITY: //高密度
                alarmSubTypeName = context.getString(R.string.alarm_subtype_high_density);
                break;
            case ALARM_SUBTYPE_ABANDUM: //弃包
                alarmSubTypeName = context.getString(R.string.alarm_subtype_abandum);
                break;
            case ALARM_SUBTYPE_OBJSTOLEN: //盗窃
                alarmSubTypeName = context.getString(R.string.alarm_subtype_objstolen);
                break;
            case ALARM_SUBTYPE_FACESPOT: //人脸
                alarmSubTypeName = context.getString(R.string.alarm_subtype_facespot);
                break;
            case ALARM_SUBTYPE_AVD: //遮挡
                alarmSubTypeName = context.getString(R.string.alarm_subtype_avd);
                break;
            case ALARM_SUBTYPE_CAP: //人流量统计
                alarmSubTypeName = context.getString(R.string.alarm_subtype_cap);
                break;
            case ALARM_SUBTYPE_CAP_TD: //停车
                alarmSubTypeName = context.getString(R.string.alarm_subtype_cap_td);
                break;
            case ALARM_SUBTYPE_CPC: //人流量统计
                alarmSubTypeName = context.getString(R.string.alarm_subtype_cpc);
                break;
            case ALARM_SUBTYPE_CDD: //老板检测
                alarmSubTypeName = context.getString(R.string.alarm_subtype_cdd);
                break;
            case ALARM_SUBTYPE_SVD: //声强突变
                alarmSubTypeName = context.getString(R.string.alarm_subtype_svd);
                break;
            case ALARM_SUBTYPE_AAD: //声音突变
                alarmSubTypeName = context.getString(R.string.alarm_subtype_aad);
                break;
            case ALARM_SUBTYPE_VFD: //头盔
                alarmSubTypeName = context.getString(R.string.alarm_subtype_vfd);
                break;
            case ALARM_SUBTYPE_LPR: //车牌检测
                alarmSubTypeName = context.getString(R.string.alarm_subtype_lpr);
                break;
            case ALARM_SUBTYPE_FACEMOSAIC: //人脸抓拍
                alarmSubTypeName = context.getString(R.string.alarm_subtype_facemosaic);
                break;
            case ALARM_SUBTYPE_ALPARK: //alpark
                alarmSubTypeName = context.getString(R.string.alarm_subtype_alpark);
                break;
            case ALARM_SUBTYPE_ALERT: //alert
                alarmSubTypeName = context.getString(R.string.alarm_subtype_alert);
                break;
            case ALARM_SUBTYPE_HEATMAP: //热力图
                alarmSubTypeName = context.getString(R.string.alarm_subtype_heatmap);
                break;
            case ALARM_SUBTYPE_PARKGUARD: //园区安全
                alarmSubTypeName = context.getString(R.string.alarm_subtype_parkguard);
                break;
            case ALARM_SUBTYPE_HELMET: //安全帽
                alarmSubTypeName = context.getString(R.string.alarm_subtype_helmet);
                break;
            case ALARM_SUBTYPE_PLATESHADE: //车牌遮挡
                alarmSubTypeName = context.getString(R.string.alarm_subtype_plateshade);
                break;
            case ALARM_SUBTYPE_STRUCTURE: //结构化检测
                alarmSubTypeName = context.getString(R.string.alarm_subtype_structure);
                break;
            case ALARM_SUBTYPE_AL_PERIMETER: //周界
                alarmSubTypeName = context.getString(R.string.alarm_subtype_al_perimeter);
                break;
            case ALARM_SUBTYPE_AL_TRIPWIRE: //绊线
                alarmSubTypeName = context.getString(R.string.alarm_subtype_al_tripwire);
                break;

            default:
                alarmSubTypeName = context.getString(R.string.type_unknown_alarm);
                break;
        }
        return alarmSubTypeName;
    }

    /**
     * NVR_VCA 报警自定义的类型
     * @param context
     * @param subType
     * @return 小类型名称
     */
    public static String getAlarmTypeNVR(Context context, int subType) {
        String alarmSubTypeName;
        // Codes 1-5 are the NVR subtypes; 0 and anything above 5 give the unknown-alarm name.
        // Unlike the other two tables this one is public, so a caller that already holds an NVR
        // subtype can use it directly.
        switch (subType) {
            case ALARM_SUBTYPE_VCA_NVR_TYPE_DET: //人形检测
                alarmSubTypeName = context.getString(R.string.alarm_subtype_vca_nvr_type_det);
                break;
            case ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE: //人脸对比
                alarmSubTypeName = context.getString(R.string.alarm_subtype_vca_nvr_type_compare);
                break;
            case ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER: //陌生人
                alarmSubTypeName = context.getString(R.string.alarm_subtype_vca_nvr_type_stranger);
                break;
            case ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY: //高频
                alarmSubTypeName = context.getString(R.string.alarm_subtype_vca_nvr_type_frequency);
                break;
            case ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD: //hold
                alarmSubTypeName = context.getString(R.string.alarm_subtype_vca_nvr_alarm_type_hold);
                break;
            default:
                alarmSubTypeName = context.getString(R.string.type_unknown_alarm);
                break;
        }
        return alarmSubTypeName;
    }

    /**
     * VCA_IPC 类型
     * @param context
     * @param subType
     * @return 小类型名称
     */
    private static String getAlarmTypeIPC(Context context, int subType) {
        String name;
        // Only 0 (face compare) and 1 (stranger) are known IPC subtypes; any other low value gives
        // the unknown-alarm string.
        switch (subType){
            case ALARM_SUBTYPE_DISCERN_IPC_TYPE_COMPARE:
                name = context.getString(R.string.alarm_subtype_discern_ipc_type_compare);
                break;
            case ALARM_SUBTYPE_DISCERN_IPC_TYPE_STRANGER:
                name = context.getString(R.string.alarm_subtype_discern_ipc_type_stranger);
                break;
            default:
                name = context.getString(R.string.type_unknown_alarm);
                break;
        }

        return name;
    }
    /**
     * Returns the low 16 bits of the packed code, for example 0x00150003 gives 3; context and
     * vDevicetype do not change the result.
     */
    public static int getAlarmSubType(Context context, int type, int vDevicetype) {
        int subType = (type & 0x0000FFFF);
        return subType;
    }

    /**
     * 方法描述：获取所有的报警类型
     *
     * @param context 上下文
     * @return List
     * @see AlarmType
     */
    public static List<AlarmType> getAlarmTypes(Context context) {
        // Builds a new list on each call in a fixed display order. The default entry with id -1
        // comes first and is the only one created with true as its third argument. The eight
        // entries after it each have a case in getAlarmTypeName, so an id picked from this list
        // can be named there.
        List<AlarmType> alarmTypeList = new ArrayList<AlarmType>();
        alarmTypeList.add(new AlarmType(-1, context.getResources().getString(R.string.pt_remoteplay_storagetype_default), true));
        alarmTypeList.add(new AlarmType(ALARM_TYPE_MOTION, context.getResources().getString(R.string.type_motion_alarm), false));//移动侦测
        alarmTypeList.add(new AlarmType(ALARM_TYPE_LOST, context.getResources().getString(R.string.type_lost_alarm), false));//视频丢失
        alarmTypeList.add(new AlarmType(ALARM_TYPE_COVER, context.getResources().getString(R.string.type_cover_alarm), false));//遮挡报警
        alarmTypeList.add(new AlarmType(ALARM_TYPE_INTEL, context.getResources().getString(R.string.type_intel_alarm), false));//智能报警
        alarmTypeList.add(new AlarmType(ALARM_TYPE_PORT, context.getResources().getString(R.string.type_alarmport_alarm), false));//端口报警
        alarmTypeList.add(new AlarmType(ALARM_TYPE_ADV_MOTION, context.getResources().getString(R.string.type_adv_motion_alarm), false));//人头检测
        alarmTypeList.add(new AlarmType(ALARM_DEVICE_OFFLINE, context.getResources().getString(R.string.alarm_type_offline_alarm), false));//设备掉线
        alarmTypeList.add(new AlarmType(ALARM_TYPE_FACE_ALARM, context.getResources().getString(R.string.face_alarm), false));//人脸陌生人报警

        return alarmTypeList;
    }
}
