/*
 * An activity that takes a serialized host list from the "listHost" extra, shows it in
 * MfrmAdvSearchView, and handles that view's search callback. On search it logs an analytics event
 * and rejects a start after the end, or an empty host array, with a toast. Otherwise it returns
 * the start, end and host array under result code 2 and finishes.
 */
package com.mobile.mainframe.filemanage;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 本地文件管理高级搜索界面
 * @see com.mobile.mainframe.filemanage.MfrmAdvSearchView.MfrmAdvSearchViewDelegate
 */
public class MfrmAdvSearchController extends BaseController implements MfrmAdvSearchView.MfrmAdvSearchViewDelegate{

	/** 设备集合 */
	private List<Host> listHost;
	/** 开始搜索请求码 */
	private final int INTENT_TO_SEARCH = 2;

	/**
	 * (功能描述：获取intent数据)
	 *
	 */
	@Override
	protected void getBundleData() {
		// The launching intent must carry extras, with the host list serialized under "listHost".
		listHost = (List<Host>) getIntent().getExtras().getSerializable("listHost");
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_filemanager_advsearch_controller);
		MfrmAdvSearchView searchView = (MfrmAdvSearchView) this.findViewById(R.id.mfrmfileManagerAdvSearchView);
		searchView.setDelegate(this);
		// With no list, the view is left without data.
		if(listHost != null){
			searchView.setListData(listHost);
		}
	}

	/**
	 * (功能描述：界面退出)
	 *
	 */
	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {
	}

	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3,Object arg4) {
	}

	/**
	 *  高级搜索的开始时间是否大于结束时间
	 *
	 * @param starTime(高级搜索的开始时间)
	 * @param endTime(高级搜索的结束时间)
	 * @return true(开始时间大于结束时间)
	 */
	private boolean getCurrentTime(String starTime, String endTime) {
		// 判断开始时间是否大于结束时间
		Date dt1;
		// Both strings must match yyyy-MM-dd HH:mm:ss. If either fails to parse, the method
		// returns false, so the range counts as valid.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			dt1 = df.parse(starTime);
			Date dt2 = df.parse(endTime);
			// True only when the start is strictly later; equal times pass.
			if (dt1.getTime() > dt2.getTime()) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onClickSeniorSearch(String startTime, String endTime, String[] listHostIdInformation) {
		MobclickAgent.onEvent(MfrmAdvSearchController.this, "android_search_custom_click", ViewMap.view(MfrmAdvSearchController.class));
		// 判断开始时间是否大于结束时间
		if (getCurrentTime(startTime, endTime)) {
			T.showShort(this, getResources().getString(R.string.filemanage_time_error));
		}else if((listHostIdInformation == null) || (listHostIdInformation.length == 0)){
			T.showShort(this, getResources().getString(R.string.filemanage_select_device_please));
		}else{
			Intent mintent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("startTime", startTime);
			bundle.putString("endTime", endTime);
			bundle.putSerializable("hostInfo",listHostIdInformation );
			mintent.putExtras(bundle);
			// The result code is INTENT_TO_SEARCH (2), so the caller must match on 2 and read the
			// startTime, endTime and hostInfo keys.
			setResult(INTENT_TO_SEARCH, mintent);
			finish();
		}
	}
}
