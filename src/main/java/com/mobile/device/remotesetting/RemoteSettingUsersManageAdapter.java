/*
 * Lists device user accounts with a name, a role label, a modify-password button and a selection
 * toggle. getView binds each row from a UserManagementParam and hides the toggle for accounts
 * whose names match UIMacro.Username or UIMacro.Defaultname. It also tags both buttons with the
 * row position. onClick uses that tag either to pass the account and position to the delegate set
 * through setDelegate, or to flip the account's select flag and repaint the toggle. Selection
 * state lives in the list items, so the caller reads it back from its own list.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.UserManagementParam;

import java.util.List;

public class RemoteSettingUsersManageAdapter extends BaseAdapter implements View.OnClickListener{

	/**
	 * Auth levels compared with getAuth(); value 4 marks an administrator.
	 */
	private int USER_AUTH_NORMAL = 1;
	private int USER_AUTH_SPECLAL = 2;
	private int USER_AUTH_SUPER = 3;
	private int USER_AUTH_ADMIN = 4;
	private int USER_AUTH_DEFAULT = 5;
	/**
	 * May stay null, in which case password button taps are ignored.
	 */
	private RemoteSettingUsersManageAdapterDelegate delegate;
	
	private Context context;
	private List<UserManagementParam> list;
	
			
	public interface RemoteSettingUsersManageAdapterDelegate{
		void onClickModifyUserPassword(UserManagementParam userresult, int position);
	}
	
	/**
	 * Without a list the adapter reports zero rows until updataList is called.
	 */
	public RemoteSettingUsersManageAdapter(Context context) {
		this.context = context;
	}

	public RemoteSettingUsersManageAdapter(Context context,List<UserManagementParam> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if(list == null)
			return 0;
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if(list == null)
			return null;
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		if(list == null)
			return 0;
		
		return position;
	}
	
	/**
	 * Only swaps the reference; the view refreshes once notifyDataSetChanged is called.
	 */
	public void updataList(List<UserManagementParam> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		ViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_usermanage_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.userManageName = (TextView) convertView.findViewById(R.id.tv_remotesetting_usermanage_name);
			viewHolder.userManageType = (TextView) convertView.findViewById(R.id.tv_remotesetting_usermanage_type);
			viewHolder.userManageModifyPassword = (ImageButton) convertView.findViewById(R.id.btn_remotesetting_usermanage_modify_password);
			viewHolder.userManageSelect = (ImageButton) convertView.findViewById(R.id.btn_remotesetting_usermanage_selete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.userManageName.setText(list.get(position).getUsername());

		// Only auth 4 gets the admin label; for example, auth 3 or 1 shows the normal user label.
		if (list.get(position).getAuth() == USER_AUTH_ADMIN) {
			viewHolder.userManageType.setText(context.getResources().getString(R.string.device_remotesetting_usermanage_admin));
		}else{
			viewHolder.userManageType.setText(context.getResources().getString(R.string.device_remotesetting_usermanage_normaluser));
		}

		// Both sides are lowercased, so a name that differs from the macro value only in letter
		// case still counts as a match.
		if (list.get(position).getUsername().toLowerCase().equals(UIMacro.Username.toLowerCase()) ||
				list.get(position).getUsername().toLowerCase().equals(UIMacro.Defaultname.toLowerCase())) {
			// INVISIBLE rather than GONE keeps the button's space, so these rows stay aligned with
			// the others.
			viewHolder.userManageSelect.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.userManageSelect.setVisibility(View.VISIBLE);
		}

		// Repainted on every bind so a recycled toggle shows this account's state, not the
		// previous row's.
		if(list.get(position).isSelect()){
			viewHolder.userManageSelect.setBackgroundResource(R.drawable.img_filemanage_selectall_normal);
		}else{
			viewHolder.userManageSelect.setBackgroundResource(R.drawable.img_listitem_unselected);;
		}
		
		// Tags and listeners are set on each bind because recycled rows move to new positions.
		viewHolder.userManageModifyPassword.setTag(position);
		viewHolder.userManageModifyPassword.setOnClickListener(this);

		viewHolder.userManageSelect.setTag(position);
		viewHolder.userManageSelect.setOnClickListener(this);
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView userManageName;
		TextView userManageType;
		ImageButton userManageSelect;
		ImageButton userManageModifyPassword;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_remotesetting_usermanage_modify_password:
			if (delegate != null) {
				// The tag is the Integer stored in getView, unboxed to index the list.
				delegate.onClickModifyUserPassword(list.get((int)v.getTag()), (int)v.getTag());
			}
			break;

		case R.id.btn_remotesetting_usermanage_selete:
			int position = (Integer) v.getTag();
			if(list.get(position).isSelect()){
				list.get(position).setSelect(false);
				v.setBackgroundResource(R.drawable.img_listitem_unselected);
			}else{
				list.get(position).setSelect(true);
				v.setBackgroundResource(R.drawable.img_filemanage_selectall_normal);
			}
		break;

		default:
			break;
		}
	}
	
	public void setDelegate(RemoteSettingUsersManageAdapterDelegate delegate) {
		this.delegate = delegate;
	}

}
