/*
 * Screen for editing an IP filter. Three mode buttons choose off (0), blacklist (1) or whitelist
 * (2), a list shows the IPs, and add, delete, save and back controls act on it. The entries and
 * the current mode live in list and type. Mode changes, adds and deletes change list in place and
 * refresh the adapter, while save and back are passed to the delegate. initData must be called
 * before any click handling or updateListViewType, because it sets list and creates the adapter
 * those methods use.
 */
package com.mobile.device.remotesetting;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MfrmRemoteSettingNetworkConfigurationView extends BaseView {

	private RelativeLayout networkWhiteListRL, networkBlackListRL, networkDisableListRL;
	private ImageButton networkWhiteListImgBtn, networkBlackListImgBtn, networkDisableListImgBtn;
	private ImageView backImg,saveImg;
	private ImageButton addImgBtn, deleteImgBtn;
	private Button saveBtn;
	private ListView dataListView;	//show network name list
	/**
	 * Created once in initListView over list; every change to list is followed by
	 * notifyDataSetChanged on it.
	 */
	private RemoteSettingNetworkListViewAdapter adapter;
	
	/**
	 * Entries currently shown; the reference comes from initData and is shared with the caller
	 * that passed it in.
	 */
	private List<RemoteSettingNetwork> list;
	
	/**
	 * Current filter mode: 0 off, 1 blacklist, 2 whitelist. It is sent with the list on save and
	 * given to new entries.
	 */
	private int type;
	
	private Host host;
	
	// 进度条
	public CircleProgressBarView circleProgressBarView;
	
	
	
	public MfrmRemoteSettingNetworkConfigurationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflates into this view itself, so findViewById on this view finds the layout's widgets.
		view = LayoutInflater.from(context)
				.inflate(
						R.layout.activity_remote_setting_network_configuration_view,
						this);
	}

	@Override
	protected void initViews() {
		networkWhiteListRL = (RelativeLayout) findViewById(R.id.rl_network_white_list);
		networkBlackListRL = (RelativeLayout) findViewById(R.id.rl_network_black_list);
		networkDisableListRL = (RelativeLayout) findViewById(R.id.rl_network_disable_list);
		networkWhiteListImgBtn = (ImageButton) findViewById(R.id.imgbtn_network_white_list);
		networkBlackListImgBtn = (ImageButton) findViewById(R.id.imgbtn_network_black_list);
		networkDisableListImgBtn = (ImageButton) findViewById(R.id.imgbtn_network_disable_list);
		backImg = (ImageView) findViewById(R.id.img_remote_setting_network_configuration_back);
		addImgBtn = (ImageButton) findViewById(R.id.imgbtn_remote_setting_network_configuration_add);
		deleteImgBtn = (ImageButton) findViewById(R.id.imgbtn_remote_setting_network_configuration_delete);
		saveBtn = (Button) findViewById(R.id.btn_remote_setting_network_configuration_save);
		saveImg = (ImageView) findViewById(R.id.img_remote_setting_network_configuration_save);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		dataListView = (ListView) findViewById(R.id.listview_network_name_list);
	}

	@Override
	protected void addListener() {
		networkWhiteListRL.setOnClickListener(this); 
		networkBlackListRL.setOnClickListener(this);
		networkDisableListRL.setOnClickListener(this);
		networkWhiteListImgBtn.setOnClickListener(this);
		networkBlackListImgBtn.setOnClickListener(this);
		networkDisableListImgBtn.setOnClickListener(this);
		backImg.setOnClickListener(this);
		addImgBtn.setOnClickListener(this);
		deleteImgBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		saveImg.setOnClickListener(this);
	}

	/**
	 * Expects at least two arguments. The list comes first; a null one is replaced by a new empty
	 * list. The host comes second; null leaves host unchanged. The mode always starts at whitelist
	 * (2) until updateListViewType sets it from fetched data.
	 */
	@Override
	public void initData(Object... args) {
		int index = 0;
		if(args[index] != null){
			list = (List<RemoteSettingNetwork>) args[index];
			type = 2;
			
		}else{
			list = new ArrayList<RemoteSettingNetwork>();
			type = 2;
		}
		
		index++;
		if(args[index] != null){
			host = (Host) args[index];
		}
		initListView();
		updateViewType(type);
		
	}
	
	private void initListView(){
		// The adapter is built only on the first call; later calls reattach the same adapter.
		if(adapter == null){
			adapter = new RemoteSettingNetworkListViewAdapter(context,list);
		}
		dataListView.setAdapter(adapter);
	}
	
	
	@Override
	protected void onClickListener(View v) {
		// The row and the button of each mode share a case, so tapping either one switches mode
		// the same way.
		switch (v.getId()) {
		case R.id.img_remote_setting_network_configuration_back:
			if (delegate instanceof MfrmRemoteSettingNetworkConfigurationViewDelegate) {
				((MfrmRemoteSettingNetworkConfigurationViewDelegate) delegate)
						.onClickBack();
			}
			break;
		case R.id.btn_remote_setting_network_configuration_save:
		case R.id.img_remote_setting_network_configuration_save:
			if (delegate instanceof MfrmRemoteSettingNetworkConfigurationViewDelegate) {
				((MfrmRemoteSettingNetworkConfigurationViewDelegate) delegate)
						.onClickSave(list,type);
			}
			break;
		case R.id.rl_network_white_list:
		case R.id.imgbtn_network_white_list:
			// Switching mode keeps the IP entries but re-tags them and clears their selection
			// through updateListViewType.
			type = 2;
			updateViewType(type);
			updateListViewType(type);
			break;
		case R.id.rl_network_black_list:
		case R.id.imgbtn_network_black_list:
			type = 1;
			updateViewType(type);
			updateListViewType(type);
			break;
		case R.id.rl_network_disable_list:
		case R.id.imgbtn_network_disable_list:
			type = 0;
			updateViewType(type);
			updateListViewType(type);
			break;
		case R.id.imgbtn_remote_setting_network_configuration_add:
			showAddDialog();
			
			break;
		case R.id.imgbtn_remote_setting_network_configuration_delete:
			// Delete needs at least one selected entry. An empty list and a list with nothing
			// selected get different messages, and only a sum above 0 opens the confirmation
			// dialog.
			if(list.size() == 0){
				T.showShort(context, context.getResources().getString(R.string.remote_setting_network_configuration_no_ip_delete));
				return;
			}
			int sum = 0;
			for(int i = 0;i<list.size();i++){
				if(list.get(i).isSelect()){
					sum++;
				}
			}
			if(sum != 0){
				showDeleteDialog();
			}else{
				T.showShort(context, getResources().getString(R.string.device_alarm_delete_plz_select));
			}
			break;
		default:
			break;
		}
		
	}


	/**
	 * Confirmation dialog whose listener runs deleteIp, which removes every selected entry.
	 */
	private void showDeleteDialog() {
		final CommomDialog dialog = new CommomDialog(context, R.style.dialog);
		dialog.show();
		dialog.setTitle(getResources().getString(R.string.remote_setting_network_configuration_delete_title));
		dialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				deleteIp();
			}
		});
	}

	/**
	 * Asks for one IP in a dialog that does not close on outside touches. Confirm checks the text
	 * and adds it; cancel only dismisses.
	 */
	private void showAddDialog() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.remote_setting_network_dialog_add);
		dialog.setCanceledOnTouchOutside(false);
		TextView txtTitle = (TextView) dialog
				.findViewById(R.id.txt_title);
		txtTitle.setText(context.getResources().getString(R.string.remote_setting_network_configuration_ip));
		// The title width is fixed at 286 dp, converted to pixels for the screen's density.
		int width = DensityUtil.dip2px(context, 286);
		ViewGroup.LayoutParams params = txtTitle
				.getLayoutParams();
		params.width = width;
		txtTitle.setLayoutParams(params);

		final EditText inputText = (EditText) dialog
				.findViewById(R.id.edittxt_input_ip);
		inputText.setSingleLine(true);
		TextView confirmTxt = (TextView) dialog.findViewById(R.id.dlg_sure);
		confirmTxt.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
		confirmTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String ip = inputText.getText().toString().trim();
				// Rejects empty or non-IP text and returns before dismiss, so the dialog stays
				// open for another try.
				if(TextUtils.isEmpty(ip) || !(CheckInput.CheckIP(ip))){
					T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
					return;
				}
				// Duplicates are found by exact string match against the trimmed input. This check
				// runs before the size limit, so a duplicate entered into a full list reports that
				// it already exists.
				if(list.size()>0){
					for(int i = 0;i<list.size();i++){
						if(ip.trim().equals(list.get(i).getIp())){
							T.showShort(context, context.getResources().getString(R.string.remote_setting_net_configuration_ip_exists));
							return;
						}
					}
				}
				
				// At most 16 entries: with 15, the add succeeds and the list reaches 16; with 16,
				// any new address is refused.
				if(list.size()>=16){
					T.showShort(context, context.getResources().getString(R.string.remote_setting_net_configuration_ip_max_16));
					return;
				}
				
				addIp(ip.trim());
				
				dialog.dismiss();
			}

		});
		TextView cancelTxt = (TextView) dialog.findViewById(R.id.dlg_cancel);
		cancelTxt.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
		cancelTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
		
	}

	/**
	 * Shows the pressed drawable on the button for aType and the normal one on the other two;
	 * values other than 0, 1 or 2 leave all three buttons unchanged.
	 */
	private void updateViewType(int aType){
		switch (aType) {
		case 0://disable
			networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_white_list));
			networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_black_list));
			networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_disable_list_press));
			break;
		case 1://black
			networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_white_list));
			networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_black_list_press));
			networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_disable_list));
			break;
		case 2://white
			networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_white_list_press));
			networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_black_list));
			networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_disable_list));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets the mode and redraws the buttons, then gives every entry the new type and clears its
	 * selection, so selections from the previous mode do not carry into a delete.
	 */
	public void updateListViewType(int aType){
		type = aType;
		updateViewType(type);
		for(RemoteSettingNetwork network:list){
			network.setType(type);
			network.setSelect(false);
		}
		adapter.notifyDataSetChanged();
	}
	
	private void addIp(String aIp){
		RemoteSettingNetwork network = new RemoteSettingNetwork();
		network.setIp(aIp);
		// New entries take the current mode, matching the tag updateListViewType gives existing
		// ones.
		network.setType(type);
		network.setSelect(false);
		list.add(network);
		adapter.notifyDataSetChanged();
	}
	
	private void deleteIp(){
		// Removes through the iterator so entries can be dropped while the list is being walked;
		// list.remove inside a for-each would throw ConcurrentModificationException.
		for(Iterator<RemoteSettingNetwork> iterator = list.iterator(); iterator.hasNext();){
			RemoteSettingNetwork network = iterator.next();
			if(network.isSelect()){
				iterator.remove();
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Implemented by the controller. Back and save check instanceof before calling, so setDelegate
	 * must receive an instance of this for either to have any effect.
	 */
	public interface MfrmRemoteSettingNetworkConfigurationViewDelegate {
		void onClickBack();
		void onClickSave(List<RemoteSettingNetwork> list,int type);
	}
}
