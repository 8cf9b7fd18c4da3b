/*
 * Turns per-channel alarm enable integers from a JSON array into AlarmEnable lists stored on the
 * host's Channel objects. Each integer packs a support mask in its upper 16 bits and an enable
 * mask in its lower 16 bits. getSupportByJson splits the two masks, and getEnableByJson expands
 * each mask into bit flags. Each alarm type then becomes -1 when unsupported, 1 when enabled and 0
 * when disabled. defaultIt builds all-zero lists instead. It reads the static host set by the
 * constructor, whereas decode uses its own argument.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;

import com.mobile.common.po.AlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.macro.Enum.DevType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AlarmEnableDecodeUtils {
	/**
	 * This field is static, so every instance shares it and the most recently constructed one
	 * decides what defaultIt sees.
	 */
	private static Host host;
	
	public AlarmEnableDecodeUtils(Host host) {
		this.host = host;
	}
	
	/**
	 * 解析协议参数
	 *
	 * @param host
	 *            设备
	 * @param context
	 *            上下文对象
	 * @param oneChannel
	 *            各通道的报警使能值
	 * @return 通道列表
	 */
	public static List<Channel> decode(Host host,Context context, JSONArray oneChannel) throws Exception {
		List<Channel> list = new ArrayList<Channel>();
		List<Channel> channels = host.getChannels();

		boolean isCurrentAlermEnableMode = host.isChannelAlarmTypeEnable();

		for (int i = 0; i < oneChannel.length(); i++) {

			// Extra JSON entries beyond the host's channel count are ignored; with fewer entries,
			// the trailing channels are left out of the returned list.
			if (i >= channels.size()){
				break;
			}
			Channel channel = channels.get(i);

			int supportEnable[];
			// For an IP camera, every channel is decoded from the first JSON entry.
			if (host.getiDevTypeId() == DevType.IpCamera.getValue()){
				supportEnable = getSupportByJson(oneChannel.getInt(0),isCurrentAlermEnableMode,channel);
			}else {
				supportEnable = getSupportByJson(oneChannel.getInt(i),isCurrentAlermEnableMode,channel);
			}

			List<AlarmEnable> lists = new ArrayList<>();
			for (int j = 0; j < supportEnable.length; j++) {
				// For a smart camera, types 1 to 3 are skipped, so each channel's list holds only
				// type 0.
				if (host.getiDevTypeId() == DevType.SmartCamera.getValue()){
					// 智能摄像机不显示类型1~3
					if (j == 1 || j==2 || j == 3){
						continue;
					}
				}
				if (j >= supportEnable.length){
					break;
				}
				AlarmEnable alarmEnable = new AlarmEnable();
				alarmEnable.setEnable(supportEnable[j]);
				alarmEnable.setType(j);
				alarmEnable.setAlarmType(getAlarmTypeByCode(context,j));
				lists.add(alarmEnable);
			}
			// The host's own Channel objects are changed in place, and those same objects are
			// returned.
			channel.setLists(lists);
			list.add(channel);
		}
		return list;
	}

	public static List<Channel> defaultIt(Context context,List<Channel> channels){
		List<Channel> list = new ArrayList<Channel>();
		for (int i = 0;i < channels.size();i++){
			Channel channel = channels.get(i);
			List<AlarmEnable> lists = new ArrayList<>();
			// Types 0 to 3 here match the four codes that getAlarmTypeByCode knows.
			for (int j = 0;j < 4; j++){
				if (host.getiDevTypeId() == DevType.SmartCamera.getValue()){
					// 智能摄像机不显示类型1~3
					if (j == 1 || j==2 || j == 3){
						continue;
					}
				}
				AlarmEnable alarmEnable = new AlarmEnable();
				alarmEnable.setEnable(0);
				alarmEnable.setType(j);
				alarmEnable.setAlarmType(getAlarmTypeByCode(context,j));
				lists.add(alarmEnable);
			}
			channel.setLists(lists);
			list.add(channel);
		}
		return list;
	}
	
	/**
	 * Any code outside 0 to 3 returns null.
	 */
	private static String getAlarmTypeByCode(Context context,int code){
		switch (code) {
		case 0:// 移动侦测
			return context.getResources().getString(R.string.remote_setting_alarm_enable_type_move);
		case 1: // 视频丢失
			return context.getResources().getString(R.string.remote_setting_alarm_enable_type_lose);
		case 2: // 视频遮挡
			return context.getResources().getString(R.string.remote_setting_alarm_enable_type_cover);
		case 3: // 智能分析
			return context.getResources().getString(R.string.remote_setting_alarm_enable_type_smart);
		default:
			break;
		}
		return null;
	}
	
	/**
	 * 将json中的值转换成bit数据
	 *
	 * @param value json中的值
	 * @return 0:移动侦测,1:丢失,2:遮挡,3:智能分析
	 */
	private static boolean[] getEnableByJson(int value) {
		// The binary digits are left-padded to at least four and then reversed, so index 0 is the
		// lowest bit. For example, 5 becomes "101", then "0101", then [true,false,true,false].
		// Larger masks give longer arrays, of which getSupportByJson reads only the first four
		// entries.
		String oneString = Integer.toBinaryString(value);

		// 设置长度
		int oringLenght = oneString.getBytes().length;
		for (int i = 0; i < 4 - oringLenght; i++) {
			oneString = "0" + oneString;
		}

		boolean[] isEnable = new boolean[oneString.trim().length()];
		int start = 0;
		int end = isEnable.length;

		for (int j = start; j < end; j++) {

			int d = isEnable.length - j - 1;
			char dIndex = oneString.charAt(j);
			if (dIndex == '0'){
				isEnable[d] = false;
			}else{
				isEnable[d] = true;
			}

		}
		return isEnable;
	}
	
	/**
	 * 将json中的值转换成各报警类型的使能值（-1表示不支持）
	 *
	 * @param value json中的值
	 * @return 0:移动侦测,1:丢失,2:遮挡,3:智能分析
	 */
	private static int[] getSupportByJson(int value,boolean isCurrentAlermEnableMode,Channel channel) {
		boolean[] supportTemp = new boolean[4];
		boolean[] enableTemp = new boolean[4];
		int[] result = new int[4];
		if (isCurrentAlermEnableMode){
			// For example, 0x000F0003 gives support mask 0xF, so all four types are supported, and
			// enable mask 3, so types 0 and 1 are on; the result is [1,1,0,0].
			int supporMode = (0xffff0000 & value) >> 16;
			supportTemp = getEnableByJson(supporMode);
			// 如果通道支持智能报警
			if (channel.isEnableIntelAlarm()) {
				// A channel with intelligent alarm enabled counts type 0 as supported whatever its
				// mask says.
				supportTemp[0] = true;
			}
		}else{
			// When the support mode is off, all four types count as supported, so no entry becomes
			// -1.
			for (int i = 0; i < 4; i++) {
				supportTemp[i] = true;
			}
		}


		int enableMode = 0x0000ffff & value;
		enableTemp = getEnableByJson(enableMode);

		for (int i = 0; i < result.length; i++) {
			if (!supportTemp[i]) {
				result[i] = -1;
			}else{
				result[i] = enableTemp[i] ? 1 : 0;
			}
		}
		return result;
	}

}
