/*
 * Shows a device's user accounts in a list and turns header taps and list callbacks into add,
 * delete and change-password requests for a delegate. The list arrives through showUpdatelist and
 * is kept in the shared field list, which the adapter and every edit path read. Each edit changes
 * that list or its entries, sets sign (0 add, 1 delete, 2 password change) and passes the list to
 * onClickUsersManageSave. Adding and changing a password each open a dialog built on demand. That
 * dialog's views and flags live in fields, so each later step acts on whichever dialog was opened
 * last. Password fields get a live strength check that can block confirmation.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.AlertDialog;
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

import com.mobile.common.po.UserManagementParam;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.macro.Enum.DevType;
import com.mobile.remotesetting.remotesetting.macro.UIMacro;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.remotesetting.remotesetting.util.CheckInput;
import com.mobile.remotesetting.remotesetting.util.CheckPasswordStrength;
import com.mobile.remotesetting.remotesetting.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the adapter's delegate, so a tap on a row's password control comes back through
 * onClickModifyUserPassword with that row's entry and index.
 */
public class RsMfrmRemoteSettingUsersManageView extends BaseView implements RemoteSettingUsersManageAdapter.RemoteSettingUsersManageAdapterDelegate {

    private ImageView usersManageTopReturnImg;
    private ImageButton usersManageTopDelete;
    private Button usersManageTopAdd;
    private ImageView usersManageAddImg;
    private ListView usersManageListView;
    /**
     * Accounts currently shown. The same list object is handed to the adapter on first display,
     * grown by addUserManagementParam and scanned for selection flags when deleting.
     */
    private List<UserManagementParam> list = new ArrayList<UserManagementParam>();

    private RemoteSettingUsersManageAdapter adapter;

    private ImageView userPasswordSureImg;
    private ImageView userPasswordImg;

    private EditText userNameEd;
    private EditText userPasswordEd;
    private EditText userPasswordSureEd;

    private boolean isUserPasswordOpen;
    private boolean isUserPasswordSureOpen;
    private String userName;
    private String userPassword;
    private String userPasswordSure;

    private ImageView passwordImg;

    private EditText presiousPasswordEd;
    private EditText newPasswordEd;
    private EditText newPasswordConfEd;
    private ImageView userPswEditConfImg;
    private LinearLayout userPswEditConfir;
    private LinearLayout userPswEditCancle;
    private String presiousPassword;
    /**
     * Row index of the account being edited. It is set by onClickModifyUserPassword and forwarded
     * unchanged with the password-change save.
     */
    private int position;


    private String newPassword;
    private String newPasswordConfir;
    private AlertDialog builder;
    /**
     * Permission level for a new user. Its value is the radio index plus one, so it is 1 for the
     * normal-user choice and 4 for the admin choice.
     */
    private int userAuth;

    private ImageView newPasswordStrenthImg;
    private TextView txtModifyPasswordLevel;
    private TextView txtAddPasswordLevel;

    /**
     * Five radio slots in each array, but only indexes 0 and 3 are bound to dialog views. The rest
     * stay as detached placeholders with no id.
     */
    private ImageView[] userTypes = new ImageView[5];
    private TextView[] userTypesTxt = new TextView[5];

    /**
     * Device type as set by setDevTypeId. At its default of 0, only the 16-user limit in the add
     * dialog is compared against it.
     */
    private int devTypeId = 0;


    /**
     * Account chosen for a password change. modifyUserPassword reads and overwrites its password.
     */
    private UserManagementParam userManagementParam;

    /**
     * Operation code sent with each save: 0 after adding, 1 for deleting and 2 for a password
     * change.
     */
    private int sign;


    /**
     * Set by the strength watchers when the typed password gets a not-allowed rating. The confirm
     * handlers refuse to proceed while the flag is true.
     */
    private boolean modifyPasswordIsNotAllow = false;
    private boolean addPasswordIsNotAllow = false;
    private boolean isNewPasswordOpen = false;
    private boolean isNewPasswordConfirOpen = false;

    public RsCircleProgressBarView rsCircleProgressBarView;

    /**
     * Callbacks implemented by the owner of this view. Each call below is made only when the
     * BaseView delegate is an instance of this interface.
     */
    public interface MfrmRemoteSettingUsersManageViewDelegate {
        void onClickUsersManageTopReturn();

        /**
         * 保存设置
         */
        void onClickUsersManageSave(List<UserManagementParam> list, int signyz,
                                    int position, List<UserManagementParam> list2,String presiousPassword);
    }

    /**
     * The first call creates the adapter, attaches it to the ListView and registers this view as
     * its delegate. Later calls pass the new list to the existing adapter and refresh it. Call it
     * only after initViews has found the ListView.
     */
    public void showUpdatelist(List<UserManagementParam> list){
        this.list = list;
        if (adapter == null){
            adapter = new RemoteSettingUsersManageAdapter(context,list);
            usersManageListView.setAdapter(adapter);
            adapter.setDelegate(this);
        } else {
            adapter.updataList(list);
            adapter.notifyDataSetChanged();
        }
    }

    public RsMfrmRemoteSettingUsersManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData(Object... params) {


    }

    @Override
    protected void setInflate() {
        // Inflates the layout with this view as the parent, so the child views become children of
        // this view and findViewById below finds them.
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_remotesetting_usersmanage_view, this);
    }

    @Override
    protected void initViews() {

        usersManageTopReturnImg = (ImageView) findViewById(R.id.img_usersmanage_top_return);
        usersManageTopDelete = (ImageButton) findViewById(R.id.imgbtn_usersmanage_top_delete);
        usersManageTopAdd = (Button) findViewById(R.id.btn_usersmanage_add);
        usersManageAddImg = (ImageView) findViewById(R.id.img_usersmanage_add);
        usersManageListView = (ListView) findViewById(R.id.lv_remotesetting_usersmanage_list);
        // Assigned to a public field so the owner can show or hide the progress indicator
        // directly.
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);

    }
    /**
     * Registers this view as the click listener for the four header controls. onClickListener
     * branches on their ids.
     */
    protected void addListener(){


        usersManageTopReturnImg.setOnClickListener(this);
        usersManageTopDelete.setOnClickListener(this);
        usersManageTopAdd.setOnClickListener(this);
        usersManageAddImg.setOnClickListener(this);

    }



    /**
     * Collects the checked accounts into a second list and sends both the full list and the
     * checked subset. The position argument is fixed at 0 and no previous password is sent.
     * Removing entries from the full list is left to the receiver.
     */
    private void deleteRemoteSettingUsers(){

        sign = 1;
        List<UserManagementParam> list2 = new ArrayList<UserManagementParam>();
        for (UserManagementParam mUserManagementParam : list){
            if(mUserManagementParam.isSelect()){
                list2.add(mUserManagementParam);
            }
        }
        // A null delegate or one of another type fails the instanceof test, so no save is
        // requested.
        if (this.delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
            ((MfrmRemoteSettingUsersManageViewDelegate)this.delegate).onClickUsersManageSave(list, sign, 0, list2,null);
        }

    }

    public void setDevTypeId(int devTypeId) {
        this.devTypeId = devTypeId;
    }



    /***
     * 增加用户
     * @param userName
     * @param userPassword
     */
    private void addUserManagementParam(String userName,String userPassword,int userAuth){
        // Rejects a new name that equals the reserved UIMacro.Username while ignoring case. For
        // example, if that constant is "admin", then "ADMIN" is refused here.
        if (userName.toLowerCase().equals(UIMacro.Username.toLowerCase())){
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_add_user_failed));
            return;
        }
        // This duplicate test is case-sensitive, unlike the reserved-name test. A name differing
        // only in case from an existing user passes it.
        for (UserManagementParam mUserManagementParam:list){
            if (mUserManagementParam.getUsername().equals(userName)){
                T.showShort(context, context.getResources().getString(R.string.device_remotesetting_username_exists));
                return;
            }
        }

        UserManagementParam mUserManagementParam2 = new UserManagementParam();
        mUserManagementParam2.setUsername(userName);
        mUserManagementParam2.setPassword(userPassword);
        mUserManagementParam2.setAuth(userAuth);
        mUserManagementParam2.setSelect(false);
        // The entry is added before the callback, so the list sent to the delegate already
        // contains the new user, unselected.
        list.add(mUserManagementParam2);
        sign = 0;
        if (this.delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
            ((MfrmRemoteSettingUsersManageViewDelegate)this.delegate).onClickUsersManageSave(list, sign, 0, null,null);
        }

    }

    /***
     * 修改用户密码
     * @param position
     */
    private void modifyUserPassword(int position){
        if (userManagementParam.getUsername().toLowerCase().equals(UIMacro.Username.toLowerCase())
                && userManagementParam.getPassword().equals("Admin")
                && (presiousPassword.equals("admin")
                || presiousPassword.equals("Admin")
                || presiousPassword.equals("1111"))){
            userManagementParam.setPassword(newPassword);
            sign = 2;
            if (this.delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
                ((MfrmRemoteSettingUsersManageViewDelegate)this.delegate).onClickUsersManageSave(list, sign, position, null,presiousPassword);
            }
            return;
        }

        // The stored password is compared with the typed previous password character for
        // character. On a match, the entry inside list is updated in place and the whole list is
        // sent with the row index and the previous password.
        if (userManagementParam.getPassword().equals(presiousPassword)){
            userManagementParam.setPassword(newPassword);
            sign = 2;
            if (this.delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
                ((MfrmRemoteSettingUsersManageViewDelegate)this.delegate).onClickUsersManageSave(list, sign, position, null,presiousPassword);
            }
        } else {
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_presious_password));
        }


    }

    /**
     * Confirms and deletes the checked accounts. An empty list or a list with nothing checked only
     * shows a message, and no dialog opens.
     */
    private void showDeleteDialog(){

        if (list.size() == 0){

            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_no_user_delete));
            return;

        }

        // Counts the checked entries. Only whether the count is zero matters below.
        int selectedCount = 0;
        for (int i = 0;i < list.size();i ++){
            if (list.get(i).isSelect()){
                selectedCount += 1;
            }
        }

        if (selectedCount != 0){
            CommomDialog dialog = new CommomDialog(context, R.style.dialog);
            dialog.show();
            dialog.setTitle(getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
            // Runs the delete only from the dialog's confirm callback. Cancelling sends nothing.
            dialog.setListener(new CommomDialog.OnCloseListener() {

                @Override
                public void onClick(Dialog dialog) {

                    deleteRemoteSettingUsers();

                }
            });
        } else {
            T.showShort(context,getResources().getString(R.string.device_remotesetting_delete_users));
        }

    }



    private void showAddRemoteSettingUsersDialog(){

        // Caps the number of users by device type. For example, an IpCamera or SmartCamera with 8
        // users gets the camera message. Any other type, including the default 0, is capped at 16.
        // A SmartCamera never reaches the second check once it has 8 users, because the first
        // check returns.
        if (list.size() >= 8 && (devTypeId == DevType.IpCamera.getValue() || devTypeId == DevType.SmartCamera.getValue())){
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_ipc_users_count));
            return;
        }
        if (list.size() >= 16 && devTypeId != DevType.IpCamera.getValue()){
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_users_count));
            return;
        }


        // The dialog cannot be closed by touching outside it, so it ends only through its confirm
        // or cancel buttons. The field lookups below replace those kept from any earlier dialog.
        final Dialog userAdddialog = new Dialog(context, R.style.dialog);
        userAdddialog.setCanceledOnTouchOutside(false);
        userAdddialog.setContentView(R.layout.dlg_remotesetting_usermanage_addcontent);

        userNameEd = (EditText) userAdddialog.findViewById(R.id.ed_dlg_username);
        userPasswordEd = (EditText) userAdddialog.findViewById(R.id.ed_dlg_userpassword);
        userPasswordImg = (ImageView) userAdddialog.findViewById(R.id.img_addcontene_password);
        userPasswordSureEd = (EditText) userAdddialog.findViewById(R.id.ed_dlg_userpassword_sure);
        userPasswordSureImg = (ImageView) userAdddialog.findViewById(R.id.img_addcontene_password_sure);


        newPasswordStrenthImg = (ImageView) userAdddialog.findViewById(R.id.img_password_level_useradd);
        txtAddPasswordLevel = (TextView)userAdddialog.findViewById(R.id.txt_remote_setting_add_password_level);
        userPswEditConfir = (LinearLayout) userAdddialog.findViewById(R.id.ll_btn_sure_useradd);
        userPswEditCancle = (LinearLayout) userAdddialog.findViewById(R.id.ll_btn_cancel_useradd);

        // The watcher updates the shared strength image and label and sets addPasswordIsNotAllow
        // on every edit of the first password field.
        userPasswordEd.addTextChangedListener(new AddUserChangedListener());

        // Fills every slot with a throwaway view first, so the listener loop below never meets a
        // null in the three slots that the layout does not supply.
        for (int i = 0;i<userTypes.length;i++){
            userTypes[i]=new ImageView(context);
            userTypesTxt[i]=new TextView(context);
        }
        // Normal user is preselected: userAuth starts at 1 and slot 0 shows the pressed radio
        // image.
        userTypes[0] = (ImageView) userAdddialog.findViewById(R.id.img_remotesetting_usertype_normaluser);
        userTypesTxt[0] = (TextView) userAdddialog.findViewById(R.id.txt_remotesetting_usertype_normaluser);
        userAuth = 1;
        userTypes[0].setImageResource(R.drawable.img_localsetting_radiobutton_press);

        userTypes[3] = (ImageView) userAdddialog.findViewById(R.id.img_remotesetting_usertype_admin);
        userTypesTxt[3] = (TextView) userAdddialog.findViewById(R.id.txt_remotesetting_usertype_admin);

        // Every slot gets a listener, including the placeholders. Those are never attached to the
        // dialog, so they cannot receive taps.
        for (int i = 0;i < userTypes.length;i ++){
            userTypes[i].setOnClickListener(new OnClickUserType());
            userTypesTxt[i].setOnClickListener(new OnClickUserType());
        }

        // The show/hide icon of each password field is visible only while that field has focus.
        userPasswordEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    userPasswordImg.setVisibility(View.VISIBLE);
                } else {
                    userPasswordImg.setVisibility(View.INVISIBLE);
                }
            }
        });

        userPasswordSureEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    userPasswordSureImg.setVisibility(View.VISIBLE);
                } else {
                    userPasswordSureImg.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Each tap toggles between masked text (PasswordTransformationMethod) and plain text, and
        // swaps the icon. The isUserPasswordOpen field remembers which state is shown.
        userPasswordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUserPasswordOpen){
                    userPasswordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isUserPasswordOpen = false;
                    userPasswordImg.setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    userPasswordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isUserPasswordOpen = true;
                    userPasswordImg.setBackgroundResource(R.drawable.device_pwd_hide);
                }
            }
        });

        userPasswordSureImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUserPasswordSureOpen){
                    userPasswordSureEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isUserPasswordSureOpen = false;
                    userPasswordSureImg.setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    userPasswordSureEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isUserPasswordSureOpen = true;
                    userPasswordSureImg.setBackgroundResource(R.drawable.device_pwd_hide);
                }
            }
        });

        userPswEditConfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Name and both passwords are trimmed before checks, so entries that are only
                // spaces count as empty.
                userName = userNameEd.getText().toString().trim();
                userPassword = userPasswordEd.getText().toString().trim();
                userPasswordSure = userPasswordSureEd.getText().toString().trim();
                if (TextUtils.isEmpty(userName)){
                    T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_username_empty));
                } else if (TextUtils.isEmpty(userPassword) || TextUtils.isEmpty(userPasswordSure)){
                    T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_password_empty));
                } else {

                    // Checks are applied in order: non-empty, allowed characters in the name,
                    // equal passwords, then strength. The first failure shows its message and the
                    // dialog stays open.
                    if (!CheckInput.checkNumAndLetter(userName)){
                        T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_username));
                        return;
                    }

                    if (!userPassword.equals(userPasswordSure)){
                        T.showShort(context, context.getResources().getString(R.string.input_different_password));
                        return;
                    }

                    // Set by AddUserChangedListener from the last edit of the first password
                    // field. The confirmation field is not rated.
                    if (addPasswordIsNotAllow) {
                        T.showShort(context, context.getResources().getString(R.string.device_pwd_not_allow));
                        return;
                    }

                    // userAuth holds the radio choice last tapped in this dialog, or 1 if none was
                    // tapped.
                    addUserManagementParam(userName,userPassword,userAuth);
                    userAdddialog.dismiss();
                }

            }
        });

        userPswEditCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userAdddialog.dismiss();
            }
        });

        userAdddialog.show();


    }




    /**
     * Built fresh on each row tap, like the add dialog. It reassigns the shared confirm and cancel
     * fields and the strength image to this dialog's views.
     */
    private void showModifyUserPasswordDialog(){
        final Dialog userPswEditdialog = new Dialog(context, R.style.dialog);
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

        // Only the new-password field is rated. modifyPasswordIsNotAllow follows its latest text.
        newPasswordEd.addTextChangedListener(new ModifyUserPasswordChangedListener());

        newPasswordEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    passwordImg.setVisibility(View.VISIBLE);
                } else {
                    passwordImg.setVisibility(View.INVISIBLE);
                }
            }
        });

        passwordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isNewPasswordOpen){
                    newPasswordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isNewPasswordOpen = false;
                    passwordImg.setBackgroundResource(R.drawable.device_pwd_apper);
                }else {
                    newPasswordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isNewPasswordOpen = true;
                    passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
                }

            }
        });


        newPasswordConfEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    userPswEditConfImg.setVisibility(View.VISIBLE);
                } else {
                    userPswEditConfImg.setVisibility(View.INVISIBLE);
                }
            }
        });


        userPswEditConfImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNewPasswordConfirOpen){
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



        userPswEditConfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Unlike the add dialog, these values are not trimmed, so leading or trailing
                    // spaces count as part of each password.
                    presiousPassword = presiousPasswordEd.getText().toString();
                    newPassword = newPasswordEd.getText().toString();
                    newPasswordConfir = newPasswordConfEd.getText().toString();
                    // All three fields must be filled. Then the new password must match its
                    // confirmation and must not carry a not-allowed rating before
                    // modifyUserPassword runs.
                    if (TextUtils.isEmpty(presiousPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordConfir)){

                        T.showShort(context, context.getResources().getString(R.string.password_empty));

                    } else {

                        if (!newPassword.equals(newPasswordConfir)){
                            T.showShort(context, context.getResources().getString(R.string.input_different_password));
                            return;
                        }

                        if(modifyPasswordIsNotAllow){
                            T.showShort(context, context.getResources().getString(R.string.device_pwd_not_allow));
                            return;
                        }

                        // Uses the row index stored by onClickModifyUserPassword, not one taken
                        // from the dialog.
                        modifyUserPassword(position);
                        userPswEditdialog.dismiss();
                    }


            }
        });

        userPswEditCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                userPswEditdialog.dismiss();
            }
        });


        userPswEditdialog.show();

    }


    /**
     * Routes header taps by view id. The add button and the add image both open the same add
     * dialog.
     */
    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_usersmanage_top_return) {
            if (this.delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
                ((MfrmRemoteSettingUsersManageViewDelegate)this.delegate).onClickUsersManageTopReturn();
            }

        } else if (id == R.id.imgbtn_usersmanage_top_delete) {
            showDeleteDialog();

        } else if (id == R.id.btn_usersmanage_add) {
            showAddRemoteSettingUsersDialog();

        } else if (id == R.id.img_usersmanage_add) {
            showAddRemoteSettingUsersDialog();

        }
    }

    /**
     * Called by the adapter for a row. The entry and index are stored before the dialog opens,
     * because its confirm handler reads them later.
     */
    @Override
    public void onClickModifyUserPassword(UserManagementParam mUserManagementParam, int position) {

        this.userManagementParam = mUserManagementParam;
        this.position = position;
        showModifyUserPasswordDialog();    }



    /**
     * Acts as a radio group over the user-type views. For example, tapping the admin label (slot
     * 3) presses slot 3, sets userAuth to 4 and resets the others to the normal image. Placeholder
     * slots have no id, so a real dialog view never matches them.
     */
    public class OnClickUserType implements OnClickListener{
        @Override
        public void onClick(View view) {


            for (int i = 0;i < userTypes.length;i ++){

                if (view.getId() == userTypes[i].getId() || view.getId() == userTypesTxt[i].getId()){
                    userTypes[i].setImageResource(R.drawable.img_localsetting_radiobutton_press);
                    userAuth = i+1;
                } else {
                    userTypes[i].setImageResource(R.drawable.img_localsetting_radiobutton_normal);
                }
            }
        }
    }



    /**
     * Rates the new password in the change-password dialog after each edit and keeps
     * modifyPasswordIsNotAllow in step with that rating.
     */
    class ModifyUserPasswordChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A fresh checker is made on each edit. Only the integer code it returns is used.
            CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
            // Empty text resets the image to the default level and hides the label. The
            // not-allowed flag keeps its last value, but the empty-field check on confirm stops
            // the save anyway.
            if (newPasswordEd.getText().toString().equals("")) {
                newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                txtModifyPasswordLevel.setVisibility(View.GONE);

            } else {
                txtModifyPasswordLevel.setVisibility(View.VISIBLE);
                int strenth = checkPasswordStrength.checkPassword(newPasswordEd.getText().toString());
                // Codes 1001, 1002 and 1003 show the weak, medium and strong image, colour and
                // text and clear the flag. Codes 3001 and 3002 show the not-allowed text in red
                // and set the flag. Any other code changes nothing except making the label
                // visible.
                switch (strenth) {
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
                    case 3002:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                        txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.red));
                        txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
                        modifyPasswordIsNotAllow = true;
                        break;

                    case 3001:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                        txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.red));
                        txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
                        modifyPasswordIsNotAllow = true;
                        break;

                }

            }
        }
    }

    /**
     * Same rating steps as ModifyUserPasswordChangedListener, applied to the add dialog's first
     * password field. It writes to txtAddPasswordLevel and addPasswordIsNotAllow.
     */
    class AddUserChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // newPasswordStrenthImg was pointed at the add dialog's level image when this dialog
            // was built, so the image updates here show in this dialog.
            CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
            if (userPasswordEd.getText().toString().equals("")) {
                newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                txtAddPasswordLevel.setVisibility(View.GONE);
            } else {
                txtAddPasswordLevel.setVisibility(View.VISIBLE);
                int strenth = checkPasswordStrength.checkPassword(userPasswordEd.getText().toString());
                // Same code mapping as in the change-password watcher. Only 3001 and 3002 block
                // adding the user through addPasswordIsNotAllow.
                switch (strenth) {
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
                    case 3002:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                        txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.red));
                        txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
                        addPasswordIsNotAllow = true;
                        break;
                    case 3001:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                        txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.red));
                        txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
                        addPasswordIsNotAllow = true;
                        break;

                }
            }
        }
    }
}
