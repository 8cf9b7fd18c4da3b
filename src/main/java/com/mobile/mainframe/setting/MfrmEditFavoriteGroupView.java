/*
 * Shows every favourite group with its channels in an ExpandableListView kept fully expanded, and
 * lets the user rename a group or delete selected groups and channels. The adapter reports rename
 * requests and selection changes through ExpandableListViewAdapterDelegate; finished actions go on
 * to a MfrmEditFavoriteGroupViewDelegate. Renaming takes two steps: the adapter callback stores
 * the group id, and then the dialog's confirm stores the new name and sends both. The adapter is
 * built on the first showFavoriteGroup call and reused after that.
 */
package com.mobile.mainframe.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.FavouriteGroup;

import java.util.List;

public class MfrmEditFavoriteGroupView extends BaseView implements ExpandableListViewAdapter.ExpandableListViewAdapterDelegate ,View.OnClickListener{
	private ImageView backImg;
	private ExpandableListView expandableListView;
	private ImageButton deleteImgBtn;
	private ExpandableListViewAdapter expandableListViewAdapter;
	/**
	 * Set by initData and showFavoriteGroup; the delete dialog counts selections from it.
	 */
	private List<FavouriteGroup> favouriteGroupsList;
	/**
	 * Together with groupNewNameStr, holds the rename request between the adapter callback and the
	 * dialog confirm.
	 */
	private String groupIdString;
	private String groupNewNameStr;
	private AttributeSet attributeSet;

	public MfrmEditFavoriteGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attributeSet=attrs;
	}


	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_mainfram_setting_favorite_group_view, this);
	}

	@Override
	public void initData(Object... t) {
		// Unchecked cast of the first argument; a null argument leaves the list null, and the
		// delete button then does nothing.
		favouriteGroupsList=(List<FavouriteGroup>)t[0];
	}

	@Override
	protected void initViews() {
		expandableListView=(ExpandableListView) view
				.findViewById(R.id.expandable_listview); 
		backImg=(ImageView)findViewById(R.id.img_edit_favorite_group_back);
		deleteImgBtn=(ImageButton)findViewById(R.id.imgbtn_delete_all);
		
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		deleteImgBtn.setOnClickListener(this);
	}

	/**
	 * A null list is logged and the current display is kept. The first call builds and attaches
	 * the adapter; later calls update that adapter and redraw. Every group is expanded each time
	 * so that newly listed groups show their channels.
	 */
	public void showFavoriteGroup(List<FavouriteGroup> favouriteGroupsList){
		if(favouriteGroupsList==null){
			L.e("favouriteGroupsList == null");
			return;
		}
		this.favouriteGroupsList = favouriteGroupsList;
		if(expandableListViewAdapter==null){
			expandableListViewAdapter= new ExpandableListViewAdapter(
					context , favouriteGroupsList);
			expandableListView.setAdapter(expandableListViewAdapter);
			expandableListViewAdapter.setDelegate(this);
			expandableListViewAdapter.setDelegate(this);
			for (int i = 0; i < favouriteGroupsList.size(); i++) {
				expandableListView.expandGroup(i);
			}
		}else{
			for (int i = 0; i < favouriteGroupsList.size(); i++) {
				expandableListView.expandGroup(i);
			}
			expandableListViewAdapter.update(favouriteGroupsList);
			expandableListViewAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sends the id stored by onclickEditGroupName with the name read in the dialog.
	 */
	private void setGroupName(){
		if (delegate instanceof MfrmEditFavoriteGroupViewDelegate) {
			((MfrmEditFavoriteGroupViewDelegate) delegate).
			onclickEditGroupName(groupIdString, groupNewNameStr);
		}
	}
	
	private void dialog(){
	    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setTitle(getResources().getString(R.string.favoite_group_name_is_null));
	    // Inflated on each call, and the confirm handler reads the EditText from this same
	    // inflated view.
	    final View view = View.inflate(context,R.layout.dlg_edit_favoritegroupname, null);
	    builder.setView(view);
	    
	    builder.setPositiveButton(getResources().getString(R.string.local_setting_confirm), 
	    	new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditText editText = (EditText)view.findViewById(R.id.dlg_edit_editgroupname);
					groupNewNameStr = (editText.getText().toString().trim());
					// Input is trimmed first, so a name of only spaces is empty too; a toast is
					// shown and no rename is sent.
					if (TextUtils.isEmpty(groupNewNameStr)) {
						Toast.makeText(context, getResources().getString(R.string.device_input_can_not_be_empty),
								Toast.LENGTH_SHORT).show();
						return;
					}
					setGroupName();
					dialog.dismiss();
				}
			});
	    builder.setNegativeButton(getResources().getString(R.string.local_setting_cancel), 
	    	new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
	    builder.show();
	}

	@Override
	public void onclickEditGroupName(String groupIdString) {
		this.groupIdString = groupIdString;
		dialog();
	}

	/**
	 * The adapter reports a selection change, and the rows are redrawn to show it.
	 */
	@Override
	public void onClickChangeStatue(){
		expandableListViewAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_edit_favorite_group_back:
			if (delegate instanceof MfrmEditFavoriteGroupViewDelegate) {
				((MfrmEditFavoriteGroupViewDelegate) delegate).onClickBack();
			}
			break;
		case R.id.imgbtn_delete_all:
			//弹出弹框
			showDeleteFavouriteGroupsDialog();

			break;
		default:
			break;
		}
		
	}
	//删除喜爱组或喜爱组的频道
	private void showDeleteFavouriteGroupsDialog(){
		// With no groups there is nothing to select, so no dialog and no toast.
		if(favouriteGroupsList==null || favouriteGroupsList.size() == 0)
			return;
		//判断是否有组或频道被选中
		int isSelectGroupCount=0,isSelectChannelCount=0;
		// Channels are counted even inside selected groups; only whether either total is above
		// zero matters. With nothing selected both stay 0 and the else branch shows the toast.
		for(int i=0;i<favouriteGroupsList.size();i++ ){
			if(favouriteGroupsList.get(i).isSelect()){
				isSelectGroupCount++;
			}
			for (int j=0;j<favouriteGroupsList.get(i).getChannels().size();j++){
				if (favouriteGroupsList.get(i).getChannels().get(j).isSelect()){
					isSelectChannelCount++;
				}
			}
		}
		//弹出弹框
		if(isSelectChannelCount>0||isSelectGroupCount>0){
			AlertDialog.Builder builder = new AlertDialog.Builder(
					context);
			builder.setTitle(getResources().getString(
					R.string.device_delete_dialog_title));
			builder.setMessage(getResources().getString(
					R.string.device_delete_dialog_message));
		 	builder.setNegativeButton(
					getResources().getString(R.string.device_videoplay_talk_type_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
						}
					});
			builder.setPositiveButton(
					getResources().getString(R.string.device_delete_dialog_sure),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							// The view does not reload itself; the delegate is expected to call
							// showFavoriteGroup with the new list.
							if (delegate instanceof MfrmEditFavoriteGroupViewDelegate) {
								((MfrmEditFavoriteGroupViewDelegate) delegate).onClickDelete();
							}
							dialog.dismiss();
							
						}
					});
			builder.show();
		}
		else{
			//吐司
			T.showShort(context,context.getResources().getString(
					R.string.device_alarm_delete_plz_select));
		}
	}

	/**
	 * Implemented by the controller; calls are made only when the delegate is an instance of this
	 * type.
	 */
	public interface MfrmEditFavoriteGroupViewDelegate{
		void onClickBack();
		void onclickEditGroupName(String groupId,String groupName);
		void onClickDelete();
	}
	
}
