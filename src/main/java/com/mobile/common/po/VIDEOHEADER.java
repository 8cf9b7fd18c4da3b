package com.mobile.common.po;

public class VIDEOHEADER 	{
	 /**
	  * TriggerLow and TriggerHigh together make up one trigger time value, split into low and high
	  * halves.
	  */
	 public int TriggerLow; 	//触发时间（低四位）
	 public int TriggerHigh;	//触发时间（高四位）
	 /**
	  * This is a bit mask. The low 16 bits select level 1 channels and the high 16 bits select
	  * level 2 channels, for example 0x00010000 means channels 1 to 2 at level 2.
	  */
	 public int CoverMask;		//掩码（4个byte）
	 /*0x0000             不录像
	 0x0001          1~2级别1工作模式
	 0x0002          1~3级别1工作模式
	 0x0004          1~4级别1工作模式
	 0xFFFF         1~16级别1工作模式
	 0x00010000    1~2级别2工作模式
	 0x00020000    1~3级别2工作模式
	 0x00040000    1~4级别2工作模式
	 0xFFFF0000    1~16级别2工作模式
	 0xFFFFFFFF（全F）      ：录像（1~2  ，3~4级别都是工作的）。*/
	 public int Mode;			//TD:表示的是记录类型（1~4） TW: 2,3表示的是记录类型
	 public int reserved;	//TD: 4~8表示记录类型，1表示是否支持视音频 TW:1,4 满足相应条件的就（无动或者有触等）录像（相当于V3.30X版  本中的HeadState）
	 public int Width;			//宽度
	 public int Height;			//高度
	 public int Year;			//年
	 public int Month;			//月
	 public int Day;			//日
	 public int Hour;			//时
	 public int Minute;			//分
	 public int Second;			//秒
	 /**
	  * These are kept as Strings although they describe counts and sample sizes.
	  */
	 public String AChannels;	//音频通道个数
	 public String BitsPerSample;	//音频的采样
	 public int FrameRate;			//音频的帧率（视频的帧率和音频的帧率分开同步）
	 public int SamplesPerSec;		//音频输入采样率
	 /**
	  * Only position 10 of this string carries the trigger code listed below.
	  */
	 public String cCovWord;		 //表示触发方式（报警,动检）
	 /*cCovWord[10] = 0;             没录像
	 cCovWord[10] = 1;              定时
	 cCovWord[10] = 2;              报警
	 cCovWord[10] = 3;              动检
	 cCovWord[10] = 4;              自动分辨（有无motion）
	 cCovWord[10] = 5;              无动
	 cCovWord[10] = 6;              无动+ 定时
	 cCovWord[10] = 10;            手动。
	 cCovWord[10] = 20              预览 ，
	 cCovWord[10] = 24              强制。
	 cCovWork [10] = 99              全录像/定时*/
	 public int bAudio;			//表示是否支持音频（即是否有音频，量化位数是否一致）
	 /**
	  * A single file holds at most 2G, so the size fits in an int.
	  */
	 public int TotalSize;		 //总大小 一个文件最大为2G
	 public int TotalFrames;	//总共帧数
}
