/*
 * Hosts MfrmEditFavoriteGroupView and serves as its delegate, backing it with favourite groups
 * read from BusinessController. The groups are loaded once at creation and handed to the view;
 * every rename or delete is written through BusinessController, after which the whole list is read
 * again and shown again. Analytics page timing is started and ended with the activity's resume and
 * pause.
 */
package com.mobile.mainframe.setting;

import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MfrmEditFavoriteGroupController extends BaseController implements MfrmEditFavoriteGroupView.MfrmEditFavoriteGroupViewDelegate{
	
	private MfrmEditFavoriteGroupView mfrmEditFavoriteGroupView;
	/**
	 * The same list is passed to the view, and onClickDelete reads the isSelect flags on these
	 * objects.
	 */
	private List<FavouriteGroup> favouriteGroupsList;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mainfram_setting_favorite_group_controller);
		mfrmEditFavoriteGroupView=(MfrmEditFavoriteGroupView)findViewById(R.id.setting_edit_group);
		// Must come after the view lookup because initDate calls initData on the view.
		initDate();
		mfrmEditFavoriteGroupView.setDelegate(this);
		mfrmEditFavoriteGroupView.showFavoriteGroup(favouriteGroupsList);
	}

	@Override
	protected void getBundleData() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd use the same page name so the two calls pair up into one timed
		// page visit.
		MobclickAgent.onPageStart("本地配置-编辑喜爱组");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("本地配置-编辑喜爱组");
		MobclickAgent.onPause(this);
	}

	private void initDate() {
		favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
		mfrmEditFavoriteGroupView.initData(favouriteGroupsList);
	}
	@Override
	public void MainNotifyFun(int sourceType, int sendType, String param,
			int result, Object data) {
		
	}

	@Override
	public void MessageNotify(long arg1, String arg2, int arg3, int arg4) {
		
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onclickEditGroupName(String groupIdString,String groupString) {
		BusinessController.getInstance().modifyFavoriteGroup(groupIdString, groupString);
		// Reloads after the write so the view shows the stored names and not an edited copy.
		favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
		mfrmEditFavoriteGroupView.showFavoriteGroup(favouriteGroupsList);
	}

	/**
	 * A selected group is deleted whole and its channels are not examined; only in unselected
	 * groups are selected channels removed one by one. For example, group A selected with channel
	 * x checked gives just deleteFavoriteGroup(A), while unselected group B with channel y checked
	 * gives deleteFavoriteGroupChannel(B, y).
	 */
	@Override
	public void onClickDelete(){
		//第一次遍历，检查喜爱组是否被选中
		for (int i = 0 ; i<favouriteGroupsList.size();i++){
			if (favouriteGroupsList.get(i).isSelect()){
				BusinessController.getInstance().deleteFavoriteGroup(favouriteGroupsList.get(i).getGroupId());
			}else {
				//第二次遍历，检查喜爱组里的频道是否被选中
				for (int j = 0 ; j<favouriteGroupsList.get(i).getChannels().size();j++){
					if (favouriteGroupsList.get(i).getChannels().get(j).isSelect()){
						BusinessController.getInstance().deleteFavoriteGroupChannel(favouriteGroupsList.get(i).
								getGroupId(),favouriteGroupsList.get(i).getChannels().get(j).getStrId());
					}
				}
			}
		}

		// Reloaded after all deletions so the view shows what the store now holds.
		favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
		mfrmEditFavoriteGroupView.showFavoriteGroup(favouriteGroupsList);
	}

}
