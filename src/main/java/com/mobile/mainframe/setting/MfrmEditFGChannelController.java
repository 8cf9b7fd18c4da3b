/*
 * Activity for editing the channels of a favourite group. It reads the group from the
 * "FavouriteGroup" extra, shows it in MfrmEditFGChannelView, and handles the view's back, add,
 * delete and cancel callbacks. Channels to add arrive through the static deviceDetails list set by
 * setDevicesForEasyLive. onResume consumes that list: it adds the channels to the group, reloads
 * the group, clears the list and refreshes the view. Deleting removes each selected channel
 * through BusinessController, reloads the group and resets the button state. Umeng page tracking
 * brackets resume and pause.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 编辑点位组
 */
public class MfrmEditFGChannelController extends BaseController implements MfrmEditFGChannelView.MfrmEditFGChannelViewDelegate {

    /**
     * Request code passed to startActivityForResult when the channel picker is opened from
     * onClickAddBtn.
     */
    private static final int         IS_FROM_FG_CHANNEL = 1;
    private static final int         IS_FROM_EASYLIVE_CHANNEL = 2;
    private              FavouriteGroup favourite = null;
    private              MfrmEditFGChannelView mfrmEditFGChannelView;
    /**
     * Static, so the list can be set by other code before this screen resumes. onResume sets it
     * back to null after use, so the same channels are not added twice.
     */
    private static List<Channel>    deviceDetails    = null;

    public static void setDevicesForEasyLive(List<Channel> devices)
    {
        deviceDetails = devices;
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, favourite stays null and onCreateFunc skips initData.
        if(null == bundle)
        {
            return;
        }

        favourite = (FavouriteGroup) bundle.getSerializable("FavouriteGroup");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_fg_channe_controller);
        mfrmEditFGChannelView = (MfrmEditFGChannelView)findViewById(R.id.favoriter_channel_list_view);
        mfrmEditFGChannelView.setDelegate(this);
        if(favourite != null)
        {
            mfrmEditFGChannelView.initData(favourite);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟页统计面
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        FavouriteGroup fg = null;
        // Only a non-empty pending list triggers adding. The group is then re-read by id so the
        // view shows the stored state; otherwise fg stays null when passed to refreshList.
        if(deviceDetails != null && deviceDetails.size() > 0)
        {
            addGroupChannel(deviceDetails);
            fg = BusinessController.getInstance().getFavoriteGroupByGroupId(favourite.getGroupId());
            // Clearing here makes the add one-shot: a later resume without a new list only
            // refreshes.
            deviceDetails = null;
        }
        mfrmEditFGChannelView.refreshList(fg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页统计面
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


    @Override
    public void MainNotifyFun(int event, int errorId, String param1, int param2, Object param3) {

    }

    @Override
    public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickAddBtn()
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The current group travels under the "FAVOURITE" key, a different key from the
        // "FavouriteGroup" read in getBundleData.
        bundle.putSerializable("FAVOURITE", favourite);
        intent.setClass(MfrmEditFGChannelController.this,MfrmHostChannelControler.class);
        intent.putExtras(bundle);        
        startActivityForResult(intent,IS_FROM_FG_CHANNEL);
    }

    @Override
    public void onClickDeleteBtn(List<Channel> channels) {
        // Walks the list by index and deletes only the channels flagged isSelect. The list itself
        // is not changed; the group is re-read afterwards instead.
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).isSelect()) {
                BusinessController.getInstance().deleteFavoriteGroupChannel(favourite.getGroupId(), channels.get(i).getStrId());
            }
        }
        // When the build type is 5 or 6, the group is reloaded with the Ex lookup; other builds
        // use the plain lookup. Both key on the same group id.
        if (5 == BuildConfig.app_version_type || 6 == BuildConfig.app_version_type) {
            favourite = BusinessController.getInstance().getFavoriteGroupByGroupIdEx(favourite.getGroupId());
        } else {
            favourite = BusinessController.getInstance().getFavoriteGroupByGroupId(favourite.getGroupId());
        }
        mfrmEditFGChannelView.refreshList(favourite);
        // Same call as onClickCancel, so after a delete the buttons return to the state that
        // cancelling gives.
        mfrmEditFGChannelView.setBtnView(false);

    }

    @Override
    public void onClickCancel() {
        mfrmEditFGChannelView.setBtnView(false);
    }

    private void addGroupChannel(List<Channel> deviceDetails)
    {
        for(Channel channel : deviceDetails)
        {
            // A return of 0 from addFavoriteGroupChannel counts as success, and only then is the
            // channel appended to the in-memory group. For example, with three channels where the
            // second returns nonzero, two are appended.
            if(0 == (BusinessController.getInstance().addFavoriteGroupChannel(favourite.getGroupId(),
                    channel.getStrId())))
            {
                this.favourite.getChannels().add(channel);
            }
        }
    }
}
