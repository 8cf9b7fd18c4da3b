package com.mobile.common.base.mvp;

import android.app.Activity;

/**
 * 
 * @Description View层负责接口框架
 *
 */
public interface BaseViewContract {
	/**
	 * 当前界面显示进度
	 */
	void showProgressBar();
	/**
	 * 当前界面隐藏进度
	 */
	void hideProgressBar();

	/**
	 * 获取当前的Activity实例，在类型转换时注意
	 */
	public  <T extends Activity> T getSelfActivity();
}
