/*
 * Shows a popup menu for one favourite group, offering to rename or delete it, and passes the
 * user's choice to a delegate. The constructor inflates the menu content and wraps it in a
 * PopupWindow. showFavoriteGroupView records which group was tapped and shows the popup. A tap on
 * the edit or delete label opens a confirmation dialog and closes the popup. Confirming the dialog
 * calls onClickEditName with the group's id and new name, or onClickDelete with the group's
 * position.
 */
package com.mobile.mainframe.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.device.video.mvp.VideoPlayViewController;

import java.util.List;

/**
 * 收藏页删除/管理收藏
 * 
 */
public class MdlgFavoriteGroupView extends LinearLayout implements View.OnClickListener{
	
	
	/** Delegate */
	private MdlgFavoriteGroupViewDelegate delegate;
	/** 控件 **/
	private RelativeLayout editDeleteLl;
	/**
	 * The edit and delete labels; both are wired to this view's onClick, which tells them apart by
	 * view id.
	 */
	private TextView  editNameTxt,deleteNameTxt;
	private PopupWindow favoriteGroupPopupWindow;
	private List<FavouriteGroup> favouriteGroups;
	private Context context;
	/**
	 * Set by showFavoriteGroupView and read again by both dialogs when they open and when they are
	 * confirmed, so it must index into favouriteGroups.
	 */
	private int position;//点击的收藏组的item position
	
	/**
	 * The popup is built here but not shown. The list passed in is replaced by the one given to
	 * each showFavoriteGroupView call.
	 */
	public MdlgFavoriteGroupView(List<FavouriteGroup> favouriteGroups,Context context) {
		super(context);
		this.context = context;
		this.favouriteGroups = favouriteGroups;
		this.initViews();
	}

	private void initViews() {
		editDeleteLl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_localsetting_favoritegroup_view, null);
		editNameTxt = (TextView) editDeleteLl.findViewById(R.id.txt_favoritegroup_edit);
		deleteNameTxt = (TextView) editDeleteLl.findViewById(R.id.txt_favoritegroup_delete);
		// Tapping the backdrop image closes the popup without calling the delegate.
		editDeleteLl.findViewById(R.id.img_bg_alpha).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				favoriteGroupPopupWindow.dismiss();
			}
		});
		this.addListener();
		
		// Only the content view is given here. Width and height are set in showFavoriteGroupView
		// just before showing.
		favoriteGroupPopupWindow = new PopupWindow(editDeleteLl);

	}

	public void addListener() {
		editNameTxt.setOnClickListener(this);
		deleteNameTxt.setOnClickListener(this);
	}

	/**
	 * The argument is cast straight to the delegate interface, so an object that does not
	 * implement it throws ClassCastException here.
	 */
	public void setDelegate(Object delegate) {
		this.delegate = (MdlgFavoriteGroupViewDelegate) delegate;
	}
		
	
	
	/**
	 * Stores the list and position that the later dialogs use, then shows the popup at the bottom
	 * of parent's window, sized to the screen minus the status bar.
	 */
	public void showFavoriteGroupView(List<FavouriteGroup> favouriteGroups,View parent,int position){
		this.favouriteGroups = favouriteGroups;
		this.position = position;
		// For example, a 1920 px screen with a 60 px status bar gives a popup 1860 px tall.
		int screenHeight = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
		ViewGroup.LayoutParams viewChangeDevLayoutParams = editDeleteLl.getLayoutParams();
		// Layout params already set by an earlier call are reused. New ones are created only the
		// first time.
		if(viewChangeDevLayoutParams == null){
			viewChangeDevLayoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,screenHeight);
		}
		editDeleteLl.setLayoutParams(viewChangeDevLayoutParams);
		favoriteGroupPopupWindow.setHeight(screenHeight);
		favoriteGroupPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		// Focusable so the popup takes touch and key input while it is open.
		favoriteGroupPopupWindow.setFocusable(true);
		favoriteGroupPopupWindow.setBackgroundDrawable(new BitmapDrawable(null , ""));
		favoriteGroupPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0  , 0 );
	}
	
    /**
     * 设置添加屏幕的背景透明度
     * 
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = VideoPlayViewController.getInstance().getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        VideoPlayViewController.getInstance().getActivity().getWindow().setAttributes(lp);
    }
	
	//编辑，删除（收藏组的itme点击事件）
	@Override
	public void onClick(View v) {
		// The dialog is built from the context, not from the popup, so it stays open after the
		// popup is dismissed in the next step.
		switch (v.getId()) {
		case R.id.txt_favoritegroup_delete://删除收藏组
			showDleteDialog();
			favoriteGroupPopupWindow.dismiss();
			break;
		case R.id.txt_favoritegroup_edit://编辑收藏组名称
			showDialog();
			favoriteGroupPopupWindow.dismiss();
			break;
		default:
			break;
		}
		
	}

	// 编辑收藏组名称
	private void showDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.setting_edit_favorite_group));
		final View view = View.inflate(context, R.layout.dlg_ptedit_favoritegroupname, null);
		builder.setView(view);
		EditText nameEdit = (EditText) view.findViewById(R.id.dlg_edit_groupname);
		// If the entry is null, the method returns before builder.show(), so no dialog appears.
		if(favouriteGroups.get(position) == null){
			return;
		}
		String groupName = favouriteGroups.get(position).getGroupName();
		nameEdit.setText(groupName);
		
		builder.setPositiveButton(getResources().getString(R.string.local_setting_confirm),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				EditText nameEdit = (EditText) view.findViewById(R.id.dlg_edit_groupname);
				
				// Trimmed first, so input of only spaces counts as empty and triggers the toast.
				// Nothing is sent to the delegate in that case.
				String groupName = nameEdit.getText().toString().trim();
				if(TextUtils.isEmpty(groupName)){
					Toast.makeText(context, getResources().getString(R.string.device_input_can_not_be_empty), Toast.LENGTH_SHORT).show();
					return;
				}
				// 用收藏组的id和新名称编辑收藏组
				editGroupName(favouriteGroups.get(position).getGroupId(),groupName);//收藏组的position
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.local_setting_cancel),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.show();
		
	}
	
	// 删除收藏组
		private void showDleteDialog() {
			AlertDialog.Builder builder=new AlertDialog.Builder(context);
			builder.setTitle(getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
			// Same null guard as the rename dialog: a null entry means no dialog is shown.
			if(favouriteGroups.get(position) == null){
				return;
			}
			builder.setNegativeButton(getResources().getString(R.string.local_setting_cancel),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder.setPositiveButton(getResources().getString(R.string.local_setting_confirm),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					deleteGroupName();
				}
			});
			builder.show();
		}
	    
	    /**
		 * 编辑收藏组名称
		 * @param id 收藏组的id，用来编辑具体的哪一个组
		 * @param groupname 收藏组的名称
		 */
		private void editGroupName(String id,String groupname){
			// instanceof is false for null, so without a delegate the edit is silently dropped.
			if(delegate instanceof MdlgFavoriteGroupViewDelegate){
				MdlgFavoriteGroupView.this.delegate.onClickEditName(id,groupname);
			}
		}
		/**
		 * 删除收藏组
		 */
		private void deleteGroupName(){
			if(delegate instanceof MdlgFavoriteGroupViewDelegate){
				// Unlike editing, deletion passes the list position rather than the group id.
				MdlgFavoriteGroupView.this.delegate.onClickDelete(position);
			}
		}
	
	/**
	 * Callbacks raised only after the user confirms a dialog.
	 */
	public interface MdlgFavoriteGroupViewDelegate{
		/**
		 * @param id 具体编辑的收藏组
		 * @param groupname 收藏组名称
		 */
		public void onClickEditName(String id, String groupname);
		/**
		 * @param position 具体收藏组的item位置
		 */
		public void onClickDelete(int position);
	}

	
}
