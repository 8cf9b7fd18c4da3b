/*
 * Backs the favourite-group editing screen: it loads every favourite group from the
 * BusinessController singleton, hands the list to the bound view, and answers the view's add,
 * rename, delete, open and back callbacks. After a change is accepted, it reloads the whole list
 * from the store and calls refreshList, so favouriteGroupsList is always what position-based
 * callbacks index into. Builds whose app_version_type is 5 or 6 read groups through
 * getAllFavoriteGroupEx, all others through getAllFavoriteGroup.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加或编辑喜爱组
 */
public class MfrmAdvEditFavoriteGroupController extends BaseController
		implements MfrmAdvEditFavoriteGroupView.MfrmAddFvoritegroupViewDelegate {

	/**
	 * Positions from the view are resolved against this list, so it must be replaced in step with
	 * every list the view is given.
	 */
	private List<FavouriteGroup> favouriteGroupsList = new ArrayList<FavouriteGroup>();
	private MfrmAdvEditFavoriteGroupView favoriteGroupView;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_mainfram_localsetting_favorite_group_controller);
		favoriteGroupView = (MfrmAdvEditFavoriteGroupView) findViewById(R.id.setting_rename_group);
		favoriteGroupView.setDelegate(this);
		setData();
	}

	private void setData() {
		if (BuildConfig.app_version_type == 5 || BuildConfig.app_version_type == 6) {
			favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
		} else {
			favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
		}
		favoriteGroupView.showFavoriteGroup(favouriteGroupsList);
	}

	@Override
	public void MainNotifyFun(int what, int result, String pData, int data, Object obj) {

	}

	@Override
	public void MessageNotify(long session_id, String pdata, int arg1, int arg2) {

	}

	/**
	 * 
	 * 添加组
	 */
	@Override
	public void onClickAddGroupName(String groupName) {
		int funcAdd_ret = BusinessController.getInstance().addFavoriteGroup(groupName, "");
		// A result of -30 only shows the name-exists message; any other result, failure codes
		// included, falls through to a reload.
		if (funcAdd_ret == -30) {
			T.showShort(getApplicationContext(), getApplicationContext().getResources()
					.getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
		} else {

			if (BuildConfig.app_version_type == 5 || BuildConfig.app_version_type == 6) {
				favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
			} else {
				favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
			}

			favoriteGroupView.refreshList(favouriteGroupsList);
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}

	/**
	 * 
	 * 编辑组名
	 * 
	 */
	@Override
	public void onClickEditName(String oldName, String newName) {
		int editResult = BusinessController.getInstance().modifyFavoriteGroup(oldName, newName);
		// -0 equals 0, so only a zero result counts as success and any other result leaves the
		// shown list untouched.
		if (editResult != -0) {
			return;
		}

		if (BuildConfig.app_version_type == 5 || BuildConfig.app_version_type == 6) {
			favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
		} else {
			favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
		}
		favoriteGroupView.refreshList(favouriteGroupsList);
	}

	/**
	 * 
	 * 跳转到编辑组内列表
	 * 
	 */
	@Override
	public void onClickJumpToChannelList(int position) {
		Intent intent = new Intent(MfrmAdvEditFavoriteGroupController.this, MfrmEditFGChannelController.class);
		Bundle bundle = new Bundle();
		// The whole group object travels to MfrmEditFGChannelController as a serializable extra
		// under the key "FavouriteGroup".
		bundle.putSerializable("FavouriteGroup", favouriteGroupsList.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 
	 * 删除
	 * 
	 */
	@Override
	public void onClickDelete(int poistion) {
		// The position becomes a group id through the current list; for example, position 2
		// deletes the third group the view displayed.
		int result = BusinessController.getInstance().deleteFavoriteGroup(favouriteGroupsList.get(poistion).getGroupId());
		if (result != 0) {
			return;
		}
		if (BuildConfig.app_version_type == 5 || BuildConfig.app_version_type == 6) {
			favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
		} else {
			favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
		}
		favoriteGroupView.refreshList(favouriteGroupsList);

	}

	@Override
	protected void getBundleData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name goes to onPageEnd in onPause, pairing the two analytics calls.
		MobclickAgent.onPageStart("本地配置-编辑喜爱组");// 手动统计页面
		MobclickAgent.onResume(this);
		// Reloading on every resume lets the list show store changes made while another screen,
		// such as the channel list, was on top.
		setData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("本地配置-编辑喜爱组");
		MobclickAgent.onPause(this);
	}

}
