/*
 * Shows the favourite groups in a ListView and turns gestures into calls on a controller delegate
 * implementing MfrmAddFvoritegroupViewDelegate. A tap opens a group's channel list, a long press
 * opens the MdlgFavoriteGroupView dialog for renaming or deleting, and the add button opens an
 * input dialog whose non-empty text becomes a new group. The view changes no groups itself: the
 * delegate makes each change and pushes the reloaded list back through refreshList or
 * showFavoriteGroup, which keep favouriteGroupsList and the adapter in step.
 */
package com.mobile.mainframe.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.L;
import com.mobile.common.vo.FavouriteGroup;

import java.util.List;

public class MfrmAdvEditFavoriteGroupView extends BaseView
		implements AdapterView.OnItemLongClickListener, MdlgFavoriteGroupView.MdlgFavoriteGroupViewDelegate, AdapterView.OnItemClickListener {

	private ImageView editFavoriteGroupAddBtn;
	private ListView editFavoriteGroupListView;
	private ImageView addFavoritegroupBackImg;
	private AttributeSet attributeSet;
	/**
	 * Positions from the list view and the long-press dialog refer to this list, so it is swapped
	 * together with the adapter's data.
	 */
	private List<FavouriteGroup> favouriteGroupsList;
	private MdlgFavoriteGroupView favoriteGroupView;
	private FavoriteGroupListAdapter favoriteGroupListAdapter;

	public MfrmAdvEditFavoriteGroupView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		this.attributeSet = attributeSet;
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_mainfram_localsetting_favorite_group_view, this);
	}

	@Override
	public void initData(Object... data) {
		if (null == data) {
			L.e("data = null");
			return;
		}
		// Only the first argument is read, and it must be a List of FavouriteGroup because the
		// cast is unchecked.
		favouriteGroupsList = (List<FavouriteGroup>) data[0];
	}

	@Override
	protected void initViews() {
		editFavoriteGroupAddBtn = (ImageView) findViewById(R.id.img_add);
		editFavoriteGroupListView = (ListView) findViewById(R.id.lv_localsetting_editFavoriteGroup);
		addFavoritegroupBackImg = (ImageView) findViewById(R.id.img_add_favorite_group_back);
		// One dialog is built here and reused for every long press, each time handed the current
		// list.
		favoriteGroupView = new MdlgFavoriteGroupView(favouriteGroupsList, context);
		favoriteGroupView.setDelegate(this);

	}

	@Override
	protected void addListener() {
		editFavoriteGroupAddBtn.setOnClickListener(this);
		addFavoritegroupBackImg.setOnClickListener(this);
		editFavoriteGroupListView.setOnItemLongClickListener(this);
		editFavoriteGroupListView.setOnItemClickListener(this);
	}

	public interface MfrmAddFvoritegroupViewDelegate {
		public void onClickAddGroupName(String groupName);

		public void onClickBack();

		public void onClickEditName(String oldName, String newName);

		public void onClickJumpToChannelList(int position);

		public void onClickDelete(int position);
	}

	public void refreshList(List<FavouriteGroup> favouriteGroupsList) {
		// Until showFavoriteGroup has built the adapter, refreshes are ignored, so the first list
		// must arrive through showFavoriteGroup.
		if (null == favouriteGroupsList || null == favoriteGroupListAdapter) {
			return;
		}
		this.favouriteGroupsList = favouriteGroupsList;
		favoriteGroupListAdapter.setFavouriteGroups(favouriteGroupsList);
		favoriteGroupListAdapter.notifyDataSetChanged();
	}

	public void showFavoriteGroup(List<FavouriteGroup> favouriteGroupsList) {
		this.favouriteGroupsList = favouriteGroupsList;
		if (null == this.favouriteGroupsList) {
			L.e("favouriteGroupsList == null");
			return;
		}
		// The first call creates and binds the adapter; later calls, such as the controller's
		// reload on resume, re-bind it and push the new list.
		if (null == favoriteGroupListAdapter) {
			favoriteGroupListAdapter = new FavoriteGroupListAdapter(context, favouriteGroupsList);
			editFavoriteGroupListView.setAdapter(favoriteGroupListAdapter);
		} else {
			editFavoriteGroupListView.setAdapter(favoriteGroupListAdapter);
			favoriteGroupListAdapter.showFavoriteGroup(favouriteGroupsList);
			favoriteGroupListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * 添加组
	 */
	private void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.video_menu_add_favorite_group));
		final View dialogView = View.inflate(context, R.layout.dlg_add_favoritegroupname, null);
		builder.setView(dialogView);
		builder.setPositiveButton(getResources().getString(R.string.local_setting_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

						EditText input = (EditText) dialogView.findViewById(R.id.dlg_add_editgroupname);
						String groupName = input.getText().toString();
						if (null != groupName && "".equals(groupName)) {
							groupName.replaceAll(" ", "");
						}
						// TextUtils.isEmpty is true for both null and the empty string, so empty
						// input only shows a toast and no group is added.
						if (TextUtils.isEmpty(groupName) == true) {
							Toast.makeText(context,
									getResources().getString(R.string.device_input_can_not_be_empty),
									Toast.LENGTH_SHORT).show();
							return;
						}
						addGroupName(groupName);
					}

				});
		builder.setNegativeButton(getResources().getString(R.string.local_setting_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
		builder.show();
	}

	private void addGroupName(String groupName) {
		// instanceof is false for a null delegate, so the call is dropped until a delegate of this
		// type is set; every forwarding method below uses the same guard.
		if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
			((MfrmAddFvoritegroupViewDelegate) delegate).onClickAddGroupName(groupName);
		}
	}

	/**
	 * 
	 * 编辑组名
	 * 
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		favoriteGroupView.showFavoriteGroupView(favouriteGroupsList, MfrmAdvEditFavoriteGroupView.this, position);
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// gesture.
		return true;
	}

	/**
	 * 
	 * 跳转到编辑组内列表
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
			((MfrmAddFvoritegroupViewDelegate) delegate).onClickJumpToChannelList(position);
		}
	}

	@Override
	protected void onClickListener(View v) {
		// Clicks from the add and back buttons registered in addListener arrive here; any other id
		// falls through with no action.
		switch (v.getId()) {
		case R.id.img_add:
			showDialog();
			break;

		case R.id.img_add_favorite_group_back:
			if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
				((MfrmAddFvoritegroupViewDelegate) delegate).onClickBack();
			}
			break;
		}

	}

	/**
	 * 
	 * 删除
	 * 
	 */
	@Override
	public void onClickDelete(int position) {
		// Called back by the long-press dialog through its delegate; the position goes on
		// unchanged for the controller to map to a group id.
		if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
			((MfrmAddFvoritegroupViewDelegate) delegate).onClickDelete(position);
		}
	}

	@Override
	public void onClickEditName(String oldName, String newName) {
		// The old and new names from the long-press dialog go on unchanged, since the controller
		// renames by name rather than by position.
		if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
			((MfrmAddFvoritegroupViewDelegate) delegate).onClickEditName(oldName, newName);
		}
	}

}
