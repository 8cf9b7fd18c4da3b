/*
 * Binds UserManagementParam rows with a username, an admin or normal-user label, a password button
 * and a select toggle. Both buttons carry the row position as their tag and share this adapter as
 * click listener. The password button hands the user and position to the delegate. The select
 * button flips the user's select flag in the shared list. Rows whose username equals
 * UIMacro.Username or UIMacro.Defaultname, ignoring case, hide the select button, so those users
 * cannot be marked from this list.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.common.po.UserManagementParam;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.macro.UIMacro;

import java.util.List;

public class RemoteSettingUsersManageAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<UserManagementParam> list;
	/**
	 * Of these authority codes only USER_AUTH_ADMIN is compared in this class.
	 */
	private int USER_AUTH_NORMAL = 1;// 普通用户
	private int USER_AUTH_SPECLAL = 2;// 特权用户
	private int USER_AUTH_SUPER = 3;// 超级用户
	private int USER_AUTH_ADMIN = 4;// 管理员
	private int USER_AUTH_DEFAULT = 5;// 系统默认游客
	private RemoteSettingUsersManageAdapterDelegate delegate;

	public RemoteSettingUsersManageAdapter(Context context) {
		this.context = context;
	}

	public RemoteSettingUsersManageAdapter(Context context, List<UserManagementParam> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	/**
	 * Only replaces the reference; the caller must trigger notifyDataSetChanged to redraw.
	 */
	public void updataList(List<UserManagementParam> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the four views only for new rows; recycled rows reuse the ViewHolder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_usermanage_listitem,
					null);
			holder = new ViewHolder();
			holder.userManageName = (TextView) convertView.findViewById(R.id.tv_remotesetting_usermanage_name);
			holder.userManageType = (TextView) convertView.findViewById(R.id.tv_remotesetting_usermanage_type);
			holder.userManageModifyPassword = (ImageButton) convertView
					.findViewById(R.id.btn_remotesetting_usermanage_modify_password);
			holder.userManageSelect = (ImageButton) convertView.findViewById(R.id.btn_remotesetting_usermanage_selete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.userManageName.setText(list.get(position).getUsername());
		// Auth 4 shows the admin label; any other value, such as 1 or 5, shows the normal-user
		// label.
		if (list.get(position).getAuth() == USER_AUTH_ADMIN) {
			// 管理员
			holder.userManageType.setText(context.getResources().getString(R.string.device_remotesetting_usermanage_admin));
		} else {
			holder.userManageType.setText(context.getResources().getString(R.string.device_remotesetting_usermanage_normaluser));
		}
		// 当前用户和默认用户不能删除
		if (list.get(position).getUsername().toLowerCase().equals(UIMacro.Username.toLowerCase())
				|| list.get(position).getUsername().toLowerCase().equals(UIMacro.Defaultname.toLowerCase())) {
			// INVISIBLE keeps the button's space so rows stay aligned, and both branches set the
			// visibility because a recycled row may carry the other state.
			holder.userManageSelect.setVisibility(View.INVISIBLE);
		} else {
			holder.userManageSelect.setVisibility(View.VISIBLE);
		}

		// The background is always redrawn from the model flag so a recycled row does not keep
		// another user's selected look.
		if (list.get(position).isSelect()) {
			holder.userManageSelect.setBackgroundResource(R.drawable.img_filemanage_selectall_normal);
		} else {
			holder.userManageSelect.setBackgroundResource(R.drawable.img_listitem_unselected);
		}

		// Tags and listeners are reset on every bind so a recycled row reports its current
		// position.
		holder.userManageModifyPassword.setTag(position);
		holder.userManageModifyPassword.setOnClickListener(this);

		holder.userManageSelect.setTag(position);
		holder.userManageSelect.setOnClickListener(this);
		return convertView;

	}

	private class ViewHolder {
		TextView userManageName;
		TextView userManageType;
		ImageButton userManageModifyPassword;
		ImageButton userManageSelect;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both buttons share this listener, so the view id decides which action runs.
		if (id == R.id.btn_remotesetting_usermanage_modify_password) {
			if (delegate != null) {
				delegate.onClickModifyUserPassword(list.get((Integer) v.getTag()), (Integer) v.getTag());
			}
		} else if (id == R.id.btn_remotesetting_usermanage_selete) {
			// Flips the model flag and updates this button's background directly, matching what
			// getView would draw.
			int position = (Integer) v.getTag();
			if (list.get(position).isSelect()) {
				list.get(position).setSelect(false);
				v.setBackgroundResource(R.drawable.img_listitem_unselected);
			} else {
				list.get(position).setSelect(true);
				v.setBackgroundResource(R.drawable.img_filemanage_selectall_normal);
			}
		}

	}

	public void setDelegate(RemoteSettingUsersManageAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Implemented by the screen that opens password editing for the tapped user.
	 */
	public interface RemoteSettingUsersManageAdapterDelegate {
		public void onClickModifyUserPassword(UserManagementParam user, int position);
	}

}
