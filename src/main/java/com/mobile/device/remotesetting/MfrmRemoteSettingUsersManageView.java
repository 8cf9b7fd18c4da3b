/*
 * Android view (extends BaseView) that lists a device's user accounts and lets the operator add
 * users, delete selected users and change a user's password, reporting each change to a host
 * delegate. The list arrives through showUpdatelist and is shared with
 * RemoteSettingUsersManageAdapter, which calls back onClickModifyUserPassword for a row. Adding
 * and modifying each build a fresh Dialog, validate the input, edit the shared list, then call
 * onClickUsersManageSave with a sign code: 0 for add, 1 for delete, 2 for a password change. Text
 * watchers grade the typed password with CheckPasswordStrength and set a flag that blocks
 * confirmation of a disallowed password. Dialog widgets and visibility flags live in fields that
 * each dialog opening either overwrites or keeps.
 */
package com.mobile.device.remotesetting;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.T;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户管理
 * 
 */
public class MfrmRemoteSettingUsersManageView extends BaseView implements
		RemoteSettingUsersManageAdapter.RemoteSettingUsersManageAdapterDelegate
{
	/**
	 * Host callback contract. Every call is guarded by an instanceof check, so a null or unrelated
	 * delegate receives nothing.
	 */
	public interface MfrmRemoteSettingUsersManageViewDelegate
	{

		/**
		 * Fired by the top return image; the view itself does nothing else on that click.
		 */
		void onClickUsersManageTopReturn();
		/**
		 * One save callback serves all three edits. For sign 0, list already holds the new entry,
		 * position is 0, and there is no deleteList or previous password. For sign 1, list is
		 * unchanged and deleteList holds the selected entries. For sign 2, position is the adapter
		 * row, that entry already carries the new password, and presiousPassword is what the user
		 * typed.
		 */
		void onClickUsersManageSave(List<UserManagementParam> list, int sign, int position, List<UserManagementParam> deleteList, String presiousPassword);
	}
	/** 用户管理头部返回 */
	private ImageView usersManageTopReturnImg;
	/** 用户管理头部删除 */
	private ImageButton usersManageTopDelete;
	/** 用户管理头部增加 */
	private Button usersManageTopAdd;
	/** 用户管理增加 */
	private ImageView usersManageAddImg;
	/** 用户管理listview */
	private ListView usersManageListView;
	/**
	 * Shared user list. showUpdatelist replaces this reference with the caller's list, and the add
	 * path appends to that same object, so the caller's list grows too.
	 */
	private List<UserManagementParam> list = new ArrayList<UserManagementParam>();
	/** 适配器 */
	private RemoteSettingUsersManageAdapter adapter;
	/**新用户对话框：用户名*/
	private EditText userNameEd;
	/**
	 * Trimmed name read when the add dialog is confirmed, then passed straight to
	 * addUserManagementParam.
	 */
	private String userName;
	/**新用户对话框：用户密码*/
	private EditText userPasswordEd;
	private String userPassword;
	/**新用户对话框：用户确认密码*/
	private EditText userPasswordSureEd;
	private String userPasswordSure;
	/**用户类型*/
	private ImageView[] userTypes = new ImageView[5];
	/**
	 * Five slots indexed by user type, where index i maps to auth value i + 1. Only slots 0 and 3
	 * receive dialog widgets; the rest hold detached placeholders.
	 */
	private TextView[] userTypesTxt = new TextView[5];
	/** 修改用户密码 */
	private EditText presiousPasswordEd;
	private EditText newPasswordEd;
	/** 新密码可见性 */
	private ImageView passwordImg;
	/** 新确认密码可见性 */
	private ImageView userPswEditConfImg;	
	private EditText newPasswordConfEd;
	/** 修改密码确定 */
	private LinearLayout userPswEditConfir;
	/** 修改密码取消 */
	private LinearLayout userPswEditCancle;
	/**
	 * Previous password as typed in the modify dialog, without trimming. It is compared in
	 * modifyUserPassword and then passed on to the delegate.
	 */
	private String presiousPassword;
	/** 修改密码不可用 */
	private boolean modifyPasswordIsNotAllow = false;
	/** 添加密码不可用 */
	private boolean addPasswordIsNotAllow = false;
	/** 修改密码等级 */
	private TextView txtModifyPasswordLevel;
	/** 增加密码等级 */
	private TextView txtAddPasswordLevel;
	/** 新密码强度验证图标 */
	private ImageView newPasswordStrenthImg;
	/** 新密码可见性标识 */
	private boolean isNewPasswordOpen = false;
	/** 新确认密码可见性标识 */
	private boolean isNewPasswordConfirOpen = false;
	/** 用户密码可见性标识 */
	private boolean isUserPasswordOpen;
	/** 用户确认密码可见性标识 */
	private boolean isUserPasswordSureOpen;
	/** 用户密码可见 */
	private ImageView userPasswordImg;
	/** 用户确认密码可见 */
	private ImageView userPasswordSureImg;
	/**
	 * New password and its confirmation from the modify dialog, read without trimming. They must
	 * be equal before modifyUserPassword runs.
	 */
	private String newPassword;
	private String newPasswordConfir;
	/** 通过点击*/
    private UserManagementParam userManagementParam;
    /** 用户权限*/
	private int userAuth;
	/** 保存状态 */
	private int sign;
	/** 点击下标 */
	private int position;
	/**
	 * Device type value compared against DevType entries to pick the user-count limit. It stays 0
	 * until setDevTypeId is called.
	 */
	private int devTypeId = 0;
    /**
     * Public so the host can drive the progress ring found in initViews; this class only looks it
     * up.
     */
    public CircleProgressBarView circleProgressBarView;

	/**
	 * Set this before the add dialog opens, because showAddRemoteSettingUsersDialog reads it on
	 * every call.
	 */
	public void setDevTypeId(int devTypeId)
	{
		this.devTypeId = devTypeId;
	}

	public MfrmRemoteSettingUsersManageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	/**
	 * Inflates with this view as parent, so findViewById in initViews can resolve the layout's
	 * ids.
	 */
	protected void setInflate()
	{
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_remotesetting_usersmanage_view, this);
	}
	/**
	 * 更新用户列表
	 * @param list
	 */
	public void showUpdatelist(List<UserManagementParam> list){
		// Must run after initViews, because the first call binds the adapter to
		// usersManageListView. Later calls reuse the adapter and only swap in the new list before
		// refreshing.
		this.list = list;
		if (adapter == null) {
			adapter = new RemoteSettingUsersManageAdapter(context, list);
			usersManageListView.setAdapter(adapter);
			// Registers this view so that a row's modify action reaches onClickModifyUserPassword.
			adapter.setDelegate(this);
		}else {
			adapter.updataList(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Looks up the page widgets from the inflated layout. Dialog widgets are looked up separately
	 * each time a dialog is built.
	 */
	protected void initViews()
	{
		usersManageTopReturnImg = (ImageView) findViewById(R.id.img_usersmanage_top_return);
		usersManageTopDelete = (ImageButton) findViewById(R.id.imgbtn_usersmanage_top_delete);
		usersManageTopAdd = (Button) findViewById(R.id.btn_usersmanage_add);
		usersManageAddImg = (ImageView) findViewById(R.id.img_usersmanage_add);
		usersManageListView = (ListView) findViewById(R.id.lv_remotesetting_usersmanage_list);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);



	}

	/**
	 * The two add controls, delete and return all route to onClickListener, which dispatches on
	 * view id.
	 */
	protected void addListener()
	{
		usersManageTopReturnImg.setOnClickListener(this);
		usersManageTopDelete.setOnClickListener(this);
		usersManageTopAdd.setOnClickListener(this);
		usersManageAddImg.setOnClickListener(this);
	}

	/**
	 * 删除用户
	 */
	private void deleteRemoteSettingUsers()
	{
		// Sign 1 marks a delete for the delegate.
		sign = 1;
		// Collects every entry whose select flag is set. The local list itself is not modified
		// here.
		List<UserManagementParam> deleteList = new ArrayList<UserManagementParam>();
		for (UserManagementParam userManagementParam : list) {
			if (userManagementParam.isSelect()) {
				deleteList.add(userManagementParam);
			}
		}
		if (delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
			((MfrmRemoteSettingUsersManageViewDelegate) delegate).onClickUsersManageSave(list,sign , 0 , deleteList , null );
		}
	}
	
	/**
	 * 添加用户
	 * @param userName
	 * @param userPassword
	 * @param userType
	 */
	private void addUserManagementParam(String userName , String userPassword , int userType){
		// The reserved account name is refused case-insensitively, so any upper- or mixed-case
		// spelling of UIMacro.Username is rejected as well.
		if (userName.toLowerCase().equals(UIMacro.Username.toLowerCase())) {
			T.showShort(context, context.getResources().getString(R.string.device_remotesetting_add_user_failed));
			return;
		}
		// The duplicate check is case-sensitive, unlike the reserved-name check above, so two
		// names differing only in case both pass.
		for (UserManagementParam info : list) {
			if (info.getUsername().equals(userName)) {
				T.showShort(context, context.getResources().getString(R.string.device_remotesetting_username_exists));
				return;
			}
		}
		// The new entry starts unselected, so a later delete does not pick it up.
		UserManagementParam userManagementParam = new UserManagementParam();
		userManagementParam.setUsername(userName);
		userManagementParam.setPassword(userPassword);
		userManagementParam.setAuth(userType);
		userManagementParam.setSelect(false);
		// Appended before the delegate call so the save sees the full list including the new user.
		// A rejected name returns before this point and adds nothing.
		list.add(userManagementParam);
		// Sign 0 tells the delegate the list now holds an added user. Position is passed as 0
		// because it does not apply.
		sign = 0;
		if (delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
			((MfrmRemoteSettingUsersManageViewDelegate) delegate).onClickUsersManageSave(list,sign , 0 , null , null);
			}
	}
	

	/**
	 * 修改用户密码
	 * @param i
	 */
	private void modifyUserPassword(int i){
		// 修改admin原密码 有三个 ：admin ,Admin , 1111 
		if (userManagementParam.getUsername().toLowerCase().equals(UIMacro.Username.toLowerCase()) && userManagementParam.getPassword().equals("Admin")) {
			// Special case: the account has the reserved name and its stored password equals
			// "Admin", so any of the three listed previous values passes. Other accounts need the
			// typed previous password to match the stored one exactly.
			if (presiousPassword.equals("admin") || presiousPassword.equals("Admin") || presiousPassword.equals("1111")) {
				// The entry is changed in place before notifying, so the list sent with sign 2
				// already carries the new password at index i.
				userManagementParam.setPassword(newPassword);
				sign =2;
				if (delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
					((MfrmRemoteSettingUsersManageViewDelegate) delegate).onClickUsersManageSave(list,sign , i , null , presiousPassword );
				}
			}else {
				T.showShort(context, context.getResources().getString(R.string.device_remotesetting_presious_password));
				return;
			}
		} else {
			// Exact, case-sensitive comparison with the stored password. On mismatch nothing is
			// changed and the delegate is not called.
			if (userManagementParam.getPassword().equals(presiousPassword)) {
				userManagementParam.setPassword(newPassword);
				sign =2;
				if (delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
					((MfrmRemoteSettingUsersManageViewDelegate) delegate).onClickUsersManageSave(list,sign , i , null , presiousPassword );
				}
			}else {
				T.showShort(context, context.getResources().getString(R.string.device_remotesetting_presious_password));
				return;
			}
		}
	}

	/**
	 * 提示框
	 */
	private void showDeleteDialog(){
		// Counts selected entries. An empty list and a list with nothing selected get different
		// messages, and neither opens a dialog.
		int count = 0;
		if (list.size() == 0) {
			T.showShort(context, context.getResources().getString(R.string.device_remotesetting_no_user_delete));
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelect()) {
				count ++;
			}
		}
		if (count != 0) {
			CommomDialog dialog = new CommomDialog(context , R.style.dialog );
			dialog.show();

			dialog.setTitle(getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
			// deleteRemoteSettingUsers runs only from this confirmation listener.
			dialog.setListener(new CommomDialog.OnCloseListener() {
				
				@Override
				public void onClick(Dialog dialog) {

					deleteRemoteSettingUsers();
				}
			});
		} else {
			T.showShort(context, getResources().getString(R.string.device_remotesetting_delete_users));
		}
	}

	/**Dialog添加用户*/
	private void showAddRemoteSettingUsersDialog(){
		// IpCamera and SmartCamera stop at 8 users, other types at 16. A SmartCamera with 8 users
		// is caught here. An IpCamera never trips the second test, because its condition excludes
		// that type.
		if (list.size() >= 8 &&
				(devTypeId == DevType.IpCamera.getValue() || devTypeId == DevType.SmartCamera.getValue())){
			T.showShort(context, context.getResources().getString(R.string.device_remotesetting_ipc_users_count));
			return;
		}
		if(list.size() >= 16 && devTypeId != DevType.IpCamera.getValue()){
			T.showShort(context, context.getResources().getString(R.string.device_remotesetting_users_count));
			return;
		}
		// Each opening creates a new Dialog and new widget lookups. The fields below then point at
		// the latest dialog's widgets, replacing any from an earlier one.
		final Dialog userAdddialog = new Dialog(context , R.style.dialog );
		// Outside taps do not close it; dismissal in this code comes only from the sure and cancel
		// layouts.
		userAdddialog.setCanceledOnTouchOutside(false);
		userAdddialog.setContentView(R.layout.dlg_remotesetting_usermanage_addcontent);
		userNameEd = (EditText) userAdddialog.findViewById(R.id.ed_dlg_username);
		userPasswordEd = (EditText) userAdddialog.findViewById(R.id.ed_dlg_userpassword);
		userPasswordImg = (ImageView) userAdddialog.findViewById(R.id.img_addcontene_password);
		userPasswordSureEd = (EditText) userAdddialog.findViewById(R.id.ed_dlg_userpassword_sure);
		userPasswordSureImg = (ImageView) userAdddialog.findViewById(R.id.img_addcontene_password_sure);
		newPasswordStrenthImg = (ImageView) userAdddialog.findViewById(R.id.img_password_level_useradd);
		txtAddPasswordLevel = (TextView) userAdddialog.findViewById(R.id.txt_remote_setting_add_password_level);

		userPswEditConfir = (LinearLayout) userAdddialog.findViewById(R.id.ll_btn_sure_useradd);
		userPswEditCancle = (LinearLayout) userAdddialog.findViewById(R.id.ll_btn_cancel_useradd);

		// Grades the password on every edit. The result sets addPasswordIsNotAllow, which the sure
		// button checks.
		userPasswordEd.addTextChangedListener(new AddUserChangedListener());

		// 未在布局中出现的用户类型使用占位控件
		for (int i = 0; i < userTypes.length; i++) {
			// Every slot first gets a detached widget, so neither the listener loop nor
			// OnClickUserType meets a null slot. A new view has View.NO_ID as its id, which no
			// layout view found by id shares.
			userTypes[i] = new ImageView(this.context);
			userTypesTxt[i] = new TextView(this.context);
		}
		userTypes[0] = (ImageView) userAdddialog.findViewById(R.id.img_remotesetting_usertype_normaluser);
		userTypesTxt[0] = (TextView) userAdddialog.findViewById(R.id.txt_remotesetting_usertype_normaluser);
        // The default selection is the first type with auth 1, reset on each opening whatever was
        // chosen before.
        userAuth = 1;
        userTypes[0].setImageResource(R.drawable.img_localsetting_radiobutton_press);
		// Slot 3 is the admin type, so choosing it sets userAuth to 4.
		userTypes[3] = (ImageView) userAdddialog.findViewById(R.id.img_remotesetting_usertype_admin);
		userTypesTxt[3] = (TextView) userAdddialog.findViewById(R.id.txt_remotesetting_usertype_admin);

		for (int i = 0; i < userTypes.length; i++) {
			userTypes[i].setOnClickListener(new OnClickUserType());
			userTypesTxt[i].setOnClickListener(new OnClickUserType());
		}
		// The eye icon shows only while its field has focus.
		userPasswordEd.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus == true){
					userPasswordImg.setVisibility(View.VISIBLE);
				}else {
					userPasswordImg.setVisibility(View.INVISIBLE);
				}

			}
		});
		userPasswordSureEd.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus == true){
					userPasswordSureImg.setVisibility(View.VISIBLE);
				}else {
					userPasswordSureImg.setVisibility(View.INVISIBLE);
				}

			}
		});
		// Toggles the field between masked and plain text. isUserPasswordOpen is a field, so its
		// value carries over to the next opening while the new dialog's text field starts as its
		// layout defines it.
		userPasswordImg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(isUserPasswordOpen ){
					userPasswordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isUserPasswordOpen = false;
					userPasswordImg.setBackgroundResource(R.drawable.device_pwd_apper);
				}else{
					userPasswordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isUserPasswordOpen = true;
					userPasswordImg.setBackgroundResource(R.drawable.device_pwd_hide);
				}
			}
		});
		userPasswordSureImg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(isUserPasswordSureOpen ){
					userPasswordSureEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isUserPasswordSureOpen = false;
					userPasswordSureImg.setBackgroundResource(R.drawable.device_pwd_apper);
				}else{
					userPasswordSureEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isUserPasswordSureOpen = true;
					userPasswordSureImg.setBackgroundResource(R.drawable.device_pwd_hide);
				}
			}
		});

		userPswEditConfir.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Name and passwords are trimmed, so surrounding spaces are dropped before
				// validation and saving.
				userName = userNameEd.getText().toString().trim();
				userPassword = userPasswordEd.getText().toString().trim();
				userPasswordSure =userPasswordSureEd.getText().toString().trim();

				// Checks run in order: empty name, empty passwords, name characters, mismatch,
				// then the strength flag. The first failure returns and leaves the dialog open.
				if(TextUtils.isEmpty(userName)){
					T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_username_empty));
					return;
				}
				if(TextUtils.isEmpty(userPassword)|| TextUtils.isEmpty(userPasswordSure)){
					T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_password_empty));
					return;
				}

				// The name must pass CheckInput.checkNumAndLetter; otherwise the dialog stays
				// open.
				boolean isNumOrLetter = CheckInput.checkNumAndLetter(userName);
				if(!isNumOrLetter){
					T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_username));
					return ;
				}
				if(!userPassword.equals(userPasswordSure)){
					T.showShort(context, context.getResources().getString(R.string.input_different_password));
					return;
				}
				// The flag reflects the last graded password and is set only by
				// AddUserChangedListener.
				if (addPasswordIsNotAllow) {
					T.showShort(context, context.getResources().getString(R.string.device_pwd_not_allow));
				} else {
					// The dialog closes after this call even when addUserManagementParam refuses a
					// reserved or existing name.
					addUserManagementParam(userName, userPassword, userAuth);
					userAdddialog.dismiss();
				}
			}
		});
		userPswEditCancle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				userAdddialog.dismiss();
			}
		});
		userAdddialog.show();
	}
	
	/**Dialog修改用户密码*/
	private void showModifyUserPasswordDialog(){
		// Built fresh each time a row's modify action fires. userManagementParam and position must
		// already be set by onClickModifyUserPassword.
		final Dialog userPswEditdialog = new Dialog(context , R.style.dialog );
		userPswEditdialog.setCanceledOnTouchOutside(false);
		userPswEditdialog.setContentView(R.layout.dlg_remotesetting_usermanage_modifypassword);
		presiousPasswordEd = (EditText) userPswEditdialog.findViewById(R.id.ed_dlg_presious_userpassword);
		newPasswordEd = (EditText) userPswEditdialog.findViewById(R.id.ed_dlg_new_userpassword);
		passwordImg = (ImageView) userPswEditdialog.findViewById(R.id.img_new_password);
		newPasswordStrenthImg = (ImageView) userPswEditdialog.findViewById(R.id.img_password_level_usermanage);
		txtModifyPasswordLevel = (TextView) userPswEditdialog.findViewById(R.id.txt_remote_setting_password_level);
		newPasswordConfEd = (EditText) userPswEditdialog.findViewById(R.id.ed_dlg_new_userpassword_comfir);
		userPswEditConfImg = (ImageView) userPswEditdialog.findViewById(R.id.img_new_password_comfir);
		userPswEditConfir = (LinearLayout) userPswEditdialog.findViewById(R.id.ll_btn_sure_usermanage);
		userPswEditCancle = (LinearLayout) userPswEditdialog.findViewById(R.id.ll_btn_cancel_usermanage);
		// newPasswordStrenthImg is shared with the add dialog; opening this dialog repoints it at
		// this layout's strength icon.
		newPasswordEd.addTextChangedListener(new ModifyUserPasswordChangedListener());

		newPasswordEd.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus == true){
					passwordImg.setVisibility(View.VISIBLE);
				}else {
					passwordImg.setVisibility(View.INVISIBLE);
				}

			}
		});
		// Same masking toggle as in the add dialog, driven by isNewPasswordOpen, which also keeps
		// its value between openings.
		passwordImg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(isNewPasswordOpen ){
					newPasswordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isNewPasswordOpen = false;
					passwordImg.setBackgroundResource(R.drawable.device_pwd_apper);
				}else{
					newPasswordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isNewPasswordOpen = true;
					passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
				}
			}
		});


		newPasswordConfEd.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus == true) {
					userPswEditConfImg.setVisibility(View.VISIBLE);
				} else {
					userPswEditConfImg.setVisibility(View.INVISIBLE);
				}

			}
		});
		userPswEditConfImg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isNewPasswordConfirOpen) {
					newPasswordConfEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isNewPasswordConfirOpen = false;
					userPswEditConfImg.setBackgroundResource(R.drawable.device_pwd_apper);
				} else {
					newPasswordConfEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isNewPasswordConfirOpen = true;
					userPswEditConfImg.setBackgroundResource(R.drawable.device_pwd_hide);
				}
			}
		});
		// Values are not trimmed here, unlike in the add dialog.
		userPswEditConfir.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				presiousPassword = presiousPasswordEd.getText().toString();
				newPassword = newPasswordEd.getText().toString();
				newPasswordConfir = newPasswordConfEd.getText().toString();

				// All three fields must be non-empty, then the new pair must match, then the
				// strength flag must allow it. Any failure keeps the dialog open.
				if(TextUtils.isEmpty(presiousPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordConfir)){
					T.showShort(context,context.getResources().getString(R.string.password_empty));
					return ;
				}
				if(!newPassword.equals(newPasswordConfir)){
					T.showShort(context,context.getResources().getString(R.string.input_different_password));
					return ;
				}
				if (modifyPasswordIsNotAllow) {
					T.showShort(context, context.getResources().getString(R.string.device_pwd_not_allow));
				} else {
					// position was stored by onClickModifyUserPassword. The dialog is dismissed
					// after this call even when the previous password did not match.
					modifyUserPassword(position);
					userPswEditdialog.dismiss();
				}
			}
		});
		userPswEditCancle.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				userPswEditdialog.dismiss();
			}
		});
		userPswEditdialog.show();
	}
	@Override
	protected void onClickListener(View v)
	{
		// Both add controls share one case, delete opens a confirmation, and return only notifies
		// the delegate.
		switch (v.getId())
		{
		case R.id.btn_usersmanage_add:
		case R.id.img_usersmanage_add:
			showAddRemoteSettingUsersDialog();
			break;
			
		case R.id.imgbtn_usersmanage_top_delete:
			showDeleteDialog();
			break;
			
		case R.id.img_usersmanage_top_return:
			if (delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
				((MfrmRemoteSettingUsersManageViewDelegate) delegate).onClickUsersManageTopReturn();
			}
			break;
		}
	}

	/**
	 * Empty; nothing here reads args.
	 */
	public void initData(Object... args)
	{
	}

	/**
	 * Adapter callback for a row: stores the entry and its index, then opens the modify dialog
	 * that uses them.
	 */
	@Override
	public void onClickModifyUserPassword(UserManagementParam userManagementParam,int i) {
		this.userManagementParam = userManagementParam;
		this.position = i;
		showModifyUserPasswordDialog();
	}

	class AddUserChangedListener implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		/**
		 * An empty field resets the icon and hides the level text without touching
		 * addPasswordIsNotAllow.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
			if(userPasswordEd.getText().toString().equals("")){
				newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
				txtAddPasswordLevel.setVisibility(View.GONE);
			} else {
				txtAddPasswordLevel.setVisibility(View.VISIBLE);
				// 1001/1002/1003：弱/中/强；3001/3002：不允许使用
				int passwordStrength = checkPasswordStrength.checkPassword(userPasswordEd.getText().toString());
				// A result outside the five listed codes matches no case, so the icon, text and
				// flag keep their earlier values.
				switch (passwordStrength){
					case 1001:
						newPasswordStrenthImg.setImageResource(R.drawable.password_lv_low);
						txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.red));
						txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_weak));
						addPasswordIsNotAllow = false;

						break;
					case 1002:
						newPasswordStrenthImg.setImageResource(R.drawable.password_lv_mi);
						txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.password_yellow));
						txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_medium));
						addPasswordIsNotAllow = false;

						break;
					case 1003:
						newPasswordStrenthImg.setImageResource(R.drawable.password_lv_hi);
						txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.password_blue));
						txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_strong));
						addPasswordIsNotAllow = false;

						break;
					// Both disallowed codes show the default icon and set the flag that blocks the
					// sure button.
					case 3001:
						newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
						txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.red));
						txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
						addPasswordIsNotAllow = true;

						break;
					case 3002:
						newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
						txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.red));
						txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
						addPasswordIsNotAllow = true;

						break;
				}
			}

		}
	}
	/**
	 * Radio behaviour: clicking an icon or its label selects that slot, and every other slot is
	 * drawn unselected.
	 */
	public class OnClickUserType implements OnClickListener{
		@Override
		public void onClick(View v) {
			for (int i = 0; i < userTypes.length; i++) {
				// Matches by id, so clicking either the icon or its text works. Placeholder slots
				// share no id with layout views and stay unselected.
				if (v.getId() == userTypes[i].getId() || v.getId() == userTypesTxt[i].getId()) {
					userTypes[i].setImageResource(R.drawable.img_localsetting_radiobutton_press);
					// Auth is index + 1; for example, clicking the admin slot at index 3 gives 4.
					userAuth= i + 1;
				}else {
					userTypes[i].setImageResource(R.drawable.img_localsetting_radiobutton_normal);	
				}
			}
		}	
	}

	/**
	 * Same grading as AddUserChangedListener, applied to the new password field and writing
	 * modifyPasswordIsNotAllow instead.
	 */
	class ModifyUserPasswordChangedListener implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
			// Empty input resets the icon and hides the level label while modifyPasswordIsNotAllow
			// keeps its last value. An empty password is rejected by the confirm handler before
			// that flag is read.
			if(newPasswordEd.getText().toString().equals("")){
				newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
				txtModifyPasswordLevel.setVisibility(View.GONE);
			} else {
				txtModifyPasswordLevel.setVisibility(View.VISIBLE);
				// 1001/1002/1003：弱/中/强；3001/3002：不允许使用
				int passwordStrength = checkPasswordStrength.checkPassword(newPasswordEd.getText().toString());
				switch (passwordStrength){
					case 1001:
						newPasswordStrenthImg.setImageResource(R.drawable.password_lv_low);
						txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.red));
						txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_weak));
						modifyPasswordIsNotAllow = false;

						break;
					case 1002:
						newPasswordStrenthImg.setImageResource(R.drawable.password_lv_mi);
						txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.password_yellow));
						txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_medium));
						modifyPasswordIsNotAllow = false;

						break;
					case 1003:
						newPasswordStrenthImg.setImageResource(R.drawable.password_lv_hi);
						txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.password_blue));
						txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_strong));
						modifyPasswordIsNotAllow = false;

						break;
					// Disallowed codes set the flag that makes the confirm handler refuse the
					// change.
					case 3001:
						newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
						txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.red));
						txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
						modifyPasswordIsNotAllow = true;

						break;
					case 3002:
						newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
						txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.red));
						txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
						modifyPasswordIsNotAllow = true;

						break;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	}


}
