package com.mobile.common.po;

/**
 * This class has no fields. The comment inside records the JSON layout of the alarm input and
 * output configuration.
 */
public class GetAlertChannelConfig {
/*
 * 报警输入 MIAN_CFG_ALM_IN_AF:
	{"Sensor":"Sensor1","SensorType":"CLOSEDNORMAL"}
报警输出
	MAIN_CFG_ALM_OUT_AF:
	[
	{"Name":"Output1","OnDelay":5,"Period":6}
	{"Name":"Output2","OnDelay":5,"Period":6}
	{"Name":"Output3","OnDelay":5,"Period":6} 
	]


报警输入：
Name：报警名称，字符串类型，比如：“Sensor1”，名称。
SensorType：探头类型，字符串类型，以枚举方式列出，以“CLOSEDNORMAL”常开的方式。
报警输出：
Name：输出名称，字符串类型。
OnDelay：持续时间，整数类型。Period：设备恢复时间，整数类型。*/
}
