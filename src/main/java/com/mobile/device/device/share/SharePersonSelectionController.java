/*
 * Screen that picks a user to share a device's channels with, either by looking up a contact
 * string or by tapping an entry in the locally stored share history. A contact lookup starts an
 * asynchronous task whose handle is kept in getUserInfoFd; its reply, delivered to MessageNotify,
 * fills shareUser and opens a confirm dialog. Confirming, or choosing a history entry, calls
 * shareChannelToUser, which starts a second task tracked by shareDeviceFd. When a share succeeds,
 * the user is merged into a history list of at most ten entries, the list is saved and the screen
 * finishes. A handle of -1 means no task, and each task is stopped before it is replaced and in
 * onDestroy.
 */
package com.mobile.device.device.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.User;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分享设备的用户
 */
public class SharePersonSelectionController extends BaseController
		implements SharePersonSelectionView.SharePersonSelectionViewDelegate {

	/**
	 * Result code in a share reply that is answered with the same sharing-with-oneself message as
	 * the local check in onClickSure.
	 */
	private static final int ERROR_NOT_SHARE_SELF = -25;
	/** 分享的用户列表视图 */
	private SharePersonSelectionView sharePersonSelectionView;
	/** 获取用户信息的任务句柄 */
	private long getUserInfoFd = -1;
	/** 分享设备的任务句柄 */
	private long shareDeviceFd = -1;
	/** 设备id */
	private String hostId;
	/** 设备下的通道 */
	private List<Channel> shareChannels;
	/** 查询到的用户信息 */
	private ShareUserInfo shareUser;
	/** 分享历史 */
	private List<ShareUserInfo> shareChannelInfos;
	/** 分享历史记录 */
	private ShareChannelHistoryUtils shareChannelHistoryUtils;

	@Override
	protected void getBundleData() {
		// Both extras are read once; if the bundle is missing they stay null, and
		// shareChannelToUser later returns without doing anything.
		Bundle bundle = getIntent().getExtras();
		if (null == bundle) {
			L.e("bundle == null");
			return;
		}
		hostId = bundle.getString("hostId");
		shareChannels = (List<Channel>) bundle.getSerializable("channels");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sharepersonselection_controller);
		sharePersonSelectionView = (SharePersonSelectionView) findViewById(R.id.shareperson_selection_view);
		sharePersonSelectionView.setDelegate(this);
		// shareUser starts empty and is filled by a lookup reply or replaced by a history entry
		// before any share.
		shareUser = new ShareUserInfo();
		shareChannelHistoryUtils = new ShareChannelHistoryUtils(this, "history_share_channel_info");
		shareChannelInfos = shareChannelHistoryUtils.getDataList("history_share_channel_list");
		// A missing stored list becomes an empty one, so the later size checks and adds need no
		// null checks.
		if(null == shareChannelInfos ){
			shareChannelInfos = new ArrayList<ShareUserInfo>();
		}
		sharePersonSelectionView.showShareHistoryData(shareChannelInfos);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and is paired with the end call in onPause.
		MobclickAgent.onPageStart("设备分享");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设备分享");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickSure(int infoType, String info) {
		
		User user = LoginUtils.getUserInfo(SharePersonSelectionController.this);
		// With no logged-in user or no input, the action ends silently.
		if (user == null) {
			return;
		}
		if (info == null) {
			return;
		}
		
		/**添加自己的分享判断*/
		if(user.getEmail().equals(info) || user.getPhoneNum().equals(info)){
			T.showShort(this, R.string.share_selt_error);
			return;
		}
		getUserInfoByContact(infoType, info);
	}

	@Override
	public void onClickShareByHistoryList(ShareUserInfo shareUserInfo) {
		// A history entry already carries the user id, so the lookup and confirm dialog are
		// skipped and the share starts at once.
		shareUser = shareUserInfo;
		shareChannelToUser();
	}

	@Override
	public void onClickDelete() {
		MobclickAgent.onEvent(this, "delete_share_history_btn_click", ViewMap.view(SharePersonSelectionController.class));
		// An empty history shows a notice instead of the dialog; otherwise the store is cleared
		// only when the dialog's listener fires.
		if (shareChannelInfos.size() <= 0) {
			T.showShort(this, R.string.no_share_history_to_delete);
			return;
		}
		CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
		commomDialog.show();
		commomDialog.setTitle(getResources()
				.getString(R.string.clear_local_share_history));
		commomDialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				shareChannelHistoryUtils.deleteAllData();
				T.showShort(SharePersonSelectionController.this, R.string.sucess_to_clear_local_share_history);
				// After clearing, the list is read back from the store and shown again, falling
				// back to an empty list.
				shareChannelInfos = shareChannelHistoryUtils.getDataList("history_search_list");
				if(null == shareChannelInfos ){
					shareChannelInfos = new ArrayList<ShareUserInfo>();
				}
				sharePersonSelectionView.showShareHistoryData(shareChannelInfos);
			}
		});
	}
	
	/**
	 * 获取用户信息
	 * @param infoType
	 * @param info
	 */
	private void getUserInfoByContact(int infoType,String info){
		MobclickAgent.onEvent(this, "share_channel_to_user_btn_click", ViewMap.view(getClass()));
		// Any lookup still running is stopped first, so only the newest request's reply matches
		// getUserInfoFd.
		if (getUserInfoFd != -1) {
			BusinessController.getInstance().stopTask(getUserInfoFd);
			getUserInfoFd = -1;
		}
		getUserInfoFd = BusinessController.getInstance().getPersonInfoByConnectInfo(infoType, info, messageCallBack);
		// -1 means the task could not be created and a nonzero startTask result means it failed to
		// start; both show the same failure message.
		if (getUserInfoFd == -1) {
			T.showShort(SharePersonSelectionController.this, R.string.share_get_user_failed);
			return;
		}
		if (0 != BusinessController.getInstance().startTask(getUserInfoFd)) {
			L.e("!startTask");
			T.showShort(SharePersonSelectionController.this, R.string.share_get_user_failed);
			return;
		}
		// Progress is shown only once the task has started, and MessageNotify hides it when the
		// reply arrives.
		if(null != sharePersonSelectionView.circleProgressBarView){
			sharePersonSelectionView.circleProgressBarView.showProgressBar();
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int fileIndex, int size) {
		try {
			// Replies are matched by task handle; a reply that matches neither current handle is
			// ignored.
			if (getUserInfoFd == fd) {
				
				// Progress is hidden before parsing, so it goes away even for empty or unparsable
				// replies.
				if(null != sharePersonSelectionView.circleProgressBarView){
					sharePersonSelectionView.circleProgressBarView.hideProgressBar();
				}
				
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject json = new JSONObject(buf);
				if (json.has("ret")) {
					int ret = json.getInt("ret");
					// ret 0 carries a content object whose four fields are copied into shareUser;
					// a missing field throws, the catch below swallows it, and no dialog appears.
					if (ret == 0) {
						JSONObject jsonObject = json.getJSONObject("content");
						String phone = jsonObject.getString("phoneNum");
						shareUser.setPhoneNum(phone);
						String sCaption = jsonObject.getString("sCaption");
						shareUser.setUserName(sCaption);
						String sId = jsonObject.getString("sId");
						shareUser.setStrId(sId);
						String email = jsonObject.getString("email");
						shareUser.setEmail(email);

						// 显示分享视图
						if (AreaUtils.isCN()) {
							showShareChannelToUserDialog(shareUser.getUserName(), shareUser.getPhoneNum());
						} else {
							showShareChannelToUserDialog(shareUser.getUserName(), shareUser.getEmail());
						}
					} else if(ret == -11){//用户不存在
						T.showShort(SharePersonSelectionController.this, R.string.share_user_not_exist);
					} else {
						T.showShort(SharePersonSelectionController.this,R.string.share_get_user_failed);
					}
				}else{
					// A lookup reply without ret gets the generic failure message.
					T.showShort(SharePersonSelectionController.this,R.string.share_get_user_failed);
				}
			} else if (shareDeviceFd == fd) {
				
				if(null != sharePersonSelectionView.circleProgressBarView){
					sharePersonSelectionView.circleProgressBarView.hideProgressBar();
				}
				
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject json = new JSONObject(buf);
				// Unlike the lookup branch, a share reply without ret shows no message.
				if (json.has("ret")) {
					int ret = json.getInt("ret");
					if (ret == 0) {
						T.showShort(SharePersonSelectionController.this,R.string.share_success);

						//处理分享历史，10个用户，并更新user对象的名字
						if(shareChannelInfos.size() >=10){
							shareChannelInfos.remove(0);
						}
						boolean isHaveThisHistory = false;
						// A user already present, matched by id, only has the name refreshed and
						// keeps its place; a new user is added at the end as the newest.
						for(int i = 0 ;i < shareChannelInfos.size();i++){
							if(shareChannelInfos.get(i).getStrId().equals(shareUser.getStrId())){
								shareChannelInfos.get(i).setUserName(shareUser.getUserName());
								isHaveThisHistory = true;
								break;
							}
						}
						if(isHaveThisHistory == false){
							shareChannelInfos.add(shareUser);
						}
						// The updated history is saved before the screen closes.
						shareChannelHistoryUtils.setDataList("history_share_channel_list", shareChannelInfos);
						finish();
					} else {
						//对自己的分享处理
						if(ret == ERROR_NOT_SHARE_SELF){
							T.showShort(SharePersonSelectionController.this, R.string.share_selt_error);
						}else {
							T.showShort(SharePersonSelectionController.this,
									R.string.share_failed);
						}
					}
				}
			}
		} catch (Exception e) {
			// Parse errors and missing fields are only logged, so the user sees no message for
			// them.
			e.printStackTrace();
		}
	}

	/**
	 * 弹出分享给某用戶的提示框
	 * @param userName
	 *            用戶名
	 * @param userNumber
	 *            用戶號碼
	 */
	private void showShareChannelToUserDialog(String userName, String userNumber) {
		// If either value is empty, no dialog is shown.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userNumber)) {
			return;
		}
		View view = LayoutInflater.from(SharePersonSelectionController.this).inflate(R.layout.dlg_sharechannel_to_user, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(SharePersonSelectionController.this).create();
		alertDialog.show();
		// The dialog is shown before its window is changed; clearing FLAG_ALT_FOCUSABLE_IM lets
		// the window with the custom layout take the soft keyboard.
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.getWindow().setContentView(view);
		// The width is fixed at 267 dp converted to pixels, for example 801 px at density 3; the
		// height wraps the content.
		int dp_267 = DensityUtil.dip2px(SharePersonSelectionController.this, 267);
		alertDialog.getWindow().setLayout(dp_267, LayoutParams.WRAP_CONTENT);
		TextView txtUsername = (TextView) view.findViewById(R.id.txt_username);
		TextView txtUsercontact = (TextView) view.findViewById(R.id.txt_usercontact);
		TextView txtSure = (TextView) view.findViewById(R.id.txt_sure);
		ImageView imgCancel = (ImageView) view.findViewById(R.id.img_cancel);
		// 显示【用戶名】【用戶號碼】
		txtUsername.setText(userName);
		txtUsercontact.setText(userNumber);
		// 点【确定】
		txtSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SharePersonSelectionController.this, "share_to_other_user_btn_click", ViewMap.view(SharePersonSelectionController.class));
				shareChannelToUser();
				alertDialog.dismiss();
			}
		});
		// 点【取消】
		imgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// Touches outside the dialog do not close it.
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 分享设备通道给当前选中的用户
	 */
	private void shareChannelToUser() {
		// 检验有无用户id和设备id
		if(null == shareUser 
				|| TextUtils.isEmpty(shareUser.getStrId()) 
				|| TextUtils.isEmpty(hostId)){
			return;
		}
		// 判断分享数据源是否有数据
		if(null == shareChannels || shareChannels.size() <= 0){
			return;
		}
		//创建json数组
		JSONArray array = new JSONArray();
		// Channel numbers are collected into JSON array text, for example channels 1 and 3 give
		// [1,3]; null channels are skipped.
		for(Channel channel : shareChannels){
			if(null == channel){
				continue;
			}
			array.put(channel.getiNum());
		}
		// The host id and channel numbers are set on shareUser, so a history entry newly added on
		// success carries them.
		shareUser.setHostId(hostId);
		shareUser.setChannelNums(array.toString());
		//分享
		if (shareDeviceFd != -1) {
			// A share still running is stopped so that only the newest reply matches
			// shareDeviceFd.
			BusinessController.getInstance().stopTask(shareDeviceFd);
			shareDeviceFd = -1;
		}
		shareDeviceFd = BusinessController.getInstance().shareHostChannelToUser(shareUser.getStrId(), hostId, array.toString(), messageCallBack);
		// Creation failure (-1) and start failure (nonzero) both show the share-failed message,
		// and no progress is shown.
		if (shareDeviceFd == -1) {
			T.showShort(SharePersonSelectionController.this, R.string.share_failed);
			return;
		}
		if (0 != BusinessController.getInstance().startTask(shareDeviceFd)) {
			L.e("!startTask");
			T.showShort(SharePersonSelectionController.this, R.string.share_failed);
			return;
		}
		if(null != sharePersonSelectionView.circleProgressBarView){
			sharePersonSelectionView.circleProgressBarView.showProgressBar();
		}
	}

	@Override
	public void MainNotifyFun(int id, int ret, String msg, int arg2, Object arg3) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both pending tasks are stopped with stopTaskEx when the screen is destroyed, and their
		// handles are reset to -1.
		if (getUserInfoFd != -1) {
			BusinessController.getInstance().stopTaskEx(getUserInfoFd);
			getUserInfoFd = -1;
		}
		if (shareDeviceFd != -1) {
			BusinessController.getInstance().stopTaskEx(shareDeviceFd);
			shareDeviceFd = -1;
		}
	}
}
