/*
 * Fragment controller for the public view screen: it builds one tab per cached share type plus a
 * final catch-all tab, hands the fragments to MfrmPublicManagerView, and restores the last viewed
 * tab across pauses. Share types are read from the same shared-preferences JSON that the modify
 * dialog uses; if that cache is empty, the view is returned without tabs. onPause saves the pager
 * index under positionFlag, and onResume reads it back unless AppMacro.FIRST_FLAG is 1, in which
 * case the saved index is cleared. The view calls back through MfrmPublicManagerDegelte when the
 * user asks to modify shares.
 */
package com.mobile.device.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 公共模块, 设备管理 controller
 *
 */

public class MfrmPublicManagerController extends BaseFragmentController implements
		MfrmPublicManagerView.MfrmPublicManagerDegelte {

	private MfrmPublicManagerView mfrmDeviceManagerView;
	private List<Fragment> mFragments;
	private final String all = "全部";
	private final String all_en = "All";
	private List<ShareType> shareTypes;
	private String[] typeId;
	private int position = 0;

	@Override
	protected View onCreateViewFunc(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_public_manager_controller, null);
		mfrmDeviceManagerView = view
				.findViewById(R.id.device_share_mfrmpublicmanagerview);
		mfrmDeviceManagerView.setDelegate(this);

		String dataPublic = ShareSaveUtil.getShareTypeDataForSharedPreferences(
				getActivity(), "ShareTypeData", "shareType");

		// With no cached types the method returns before shareTypes, typeId and mFragments are
		// set, leaving them null.
		if (dataPublic == null || "".equals(dataPublic)) {
			T.showShort(getActivity(), getResources().getString(R.string.get_share_type_failed));
			return view;
		}

		shareTypes = new ArrayList<>();

		try {
			JSONArray array = new JSONArray(dataPublic);
			for (int i = 0; i < array.length(); i++) {
				ShareType shareType = new ShareType();
				shareType.setOid(array.optJSONObject(i).optString("oid"));
				shareType.setNameCN(array.optJSONObject(i).optString("nameCN"));
				shareType.setName(array.optJSONObject(i).optString("name"));
				shareType.setSelect(false);
				shareTypes.add(shareType);
			}

		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(context, getResources().getString(R.string.get_share_type_failed));
		}

		// The catch-all tab with oid default is appended after the parsed types, so it is always
		// last: two cached types give three tabs, with the catch-all at index 2.
		ShareType shareType = new ShareType();
		shareType.setOid("default");
		shareType.setNameCN(all);
		shareType.setName(all_en);
		shareTypes.add(shareType);

		typeId = new String[shareTypes.size()];
		for (int i = 0; i < shareTypes.size(); i++) {
			typeId[i] = shareTypes.get(i).getOid();
		}

		// 创建fragment的集合
		mFragments = new ArrayList<Fragment>();
		// Each tab fragment is built from its type's oid, so mFragments, shareTypes and typeId
		// share the same indexes.
		for (int i = 0; i < shareTypes.size(); i++) {
			Fragment tabFragment = TabFragment.newInstance(shareTypes.get(i).getOid());
			mFragments.add(tabFragment);
		}
		mfrmDeviceManagerView.showData(mFragments, shareTypes);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计相关统计方法
		MobclickAgent.onPageStart("公共视界");
		MobclickAgent.onResume(context);
		// A FIRST_FLAG of 1 clears the saved index instead of restoring it; onPause and onDestroy
		// reset the flag to 0.
		if (AppMacro.FIRST_FLAG == 1) {
			context.getSharedPreferences("position", Context.MODE_PRIVATE)
					.edit().clear().apply();
		} else {
			SharedPreferences preferences = context.getSharedPreferences(
					"position", Context.MODE_PRIVATE);
			// 利用getXxx()方法得到数据
			position = preferences.getInt("positionFlag", 0);

			// The saved index, 0 by default, is written into the pager's mCurItem by reflection; a
			// failure there is only logged, and setCurrentItem below moves the pager to the same
			// index either way.
			try {
				Class c = mfrmDeviceManagerView.getCurrentViewPager()
						.getClass();
				// 获取 mCurItem 字段
				Field mCurItem = c.getField("mCurItem");
				// 强制设置访问权限
				mCurItem.setAccessible(true);
				// 修改该变量值
				mCurItem.set(mfrmDeviceManagerView.getCurrentViewPager(), true);
				mCurItem.setInt(mfrmDeviceManagerView.getCurrentViewPager(),
						position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The fragment adapter is refreshed, if present, before the page is selected.
			if (mfrmDeviceManagerView.getFragmentAdapter() != null) {
				mfrmDeviceManagerView.getFragmentAdapter()
						.notifyDataSetChanged();
			}

			mfrmDeviceManagerView.getCurrentViewPager().setCurrentItem(position);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("公共视界");
		MobclickAgent.onPause(context);

		// The current pager index is stored with apply, which writes in the background, before
		// TabFragment.stopNohttp() runs.
		position = mfrmDeviceManagerView.getViewPagerPosition();
		// 存入数据
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"position", Context.MODE_PRIVATE).edit();
		editor.putInt("positionFlag", position);
		editor.apply();
		TabFragment.stopNohttp();
		AppMacro.FIRST_FLAG = 0;
	}

	@Override
	public void onDestroy() {
		TabFragment.stopNohttp();
		AppMacro.FIRST_FLAG = 0;
		super.onDestroy();
	}

	@Override
	protected void getBundleData() {

	}

	/**
	 * 点击公共视界界面 “修改分享” 按钮,进入 设备修改列表界面
	 */
	@Override
	public void onClickToMyShare() {
		//友盟统计
		MobclickAgent.onEvent(context, "android_share_modify_click", ViewMap.view(MfrmPublicManagerController.class));
		// Any islogin() result other than 0 shows the login-status toast, and
		// MfrmMinePublicManagerController is not opened.
		if (BusinessController.getInstance().islogin() != 0) {
			T.showShort(context, R.string.alarm_platform_login_status);
			return;
		}
		Intent iten = new Intent(getActivity(), MfrmMinePublicManagerController.class);
		startActivity(iten);
	}

	@Override
	public void MessageNotify(long msgID, String msgType, int param1,
			int param2) {

	}

}
