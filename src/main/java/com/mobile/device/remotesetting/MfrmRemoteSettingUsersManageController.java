/*
 * Loads a device's user accounts, lets the view add, delete or edit them, and sends each change to
 * the device through BusinessController tasks. Each request returns a task handle that is kept in
 * a field, and MessageNotify compares the incoming message id against those handles to route the
 * reply. onCreateFunc reads host and logonHostfd, which only getBundleData sets. When an edit
 * succeeds for the logged-in user's account, the new password is copied into the host, the device
 * list entry and the logon record, and the stored device is saved again. For P2P hosts, the
 * share-channel password is also changed through an HTTP request whose result arrives in
 * onSucceed.
 */
package com.mobile.device.remotesetting;

import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmRemoteSettingUsersManageController extends BaseController implements MfrmRemoteSettingUsersManageView.MfrmRemoteSettingUsersManageViewDelegate,OnResponseListener<String> {
    /**
     * Connection handle for this host from LogonController. A value of -1 means no logon, and then
     * both loading and saving are refused.
     */
    private int logonHostfd=-1;
    private Host host=null;
    private MfrmRemoteSettingUsersManageView usersManageView;
    /**
     * Working copy of the users shown by the view. Each save replaces it with the view's list, and
     * MessageNotify appends to it or removes from it.
     */
    private List<UserManagementParam> list=new ArrayList<UserManagementParam>();
    /**
     * Handle of the pending read task, or -1 when there is none. MessageNotify matches read
     * replies against it.
     */
    private long getUserManged=-1l;
    /**
     * Handle of the pending write task, or -1 when there is none. MessageNotify matches add,
     * delete and edit replies against it.
     */
    private long setUserMangefd=-1l;
    /**
     * Operation of the last save: 0 add, 1 delete, 2 edit. MessageNotify uses it to decide how to
     * apply the reply.
     */
    private int sign;
    /**
     * Copy of the entry sent by the last edit. It is read back after success to sync passwords.
     */
    private UserManagementParam userManagementParam;
    /**
     * Handle of the DDNS host save task started by modifyLocalDevice.
     */
    private long modifyFlag;
    private long modifyP2PFlag=-1l;
    /**
     * The what code for the share-channel request, so onSucceed can dispatch its response.
     */
    private static final int MODIFY_PASSWORD_PUBLIC_SHARE_DATA  = 0;
    private String newPassword;
    /**
     * Password before the edit. It is only set for P2P hosts and is sent to the share-channel
     * service.
     */
    private String oldPassword;
    /**
     * Cancel sign attached to the HTTP request, so onDestroy can cancel it through NetWorkServer.
     */
    private Object cancelObject = new Object();
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remotesetting_usersmanage_controller);
        usersManageView = (MfrmRemoteSettingUsersManageView) findViewById(R.id.remotesetting_usersmanage_view);
        usersManageView.setDelegate(this);
        getUsersManageListData();
        usersManageView.setDevTypeId(host.getiDevTypeId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics start
        // and end pair up.
        MobclickAgent.onPageStart("用户管理");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户管理");
        MobclickAgent.onPause(this);
    }
    //获取用户管理列表
    private void getUsersManageListData(){
        // Without a logon handle nothing can be read, so a message is shown and the screen closes.
        if (logonHostfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickUsersManageTopReturn();
            return;
        }
        // Stops an earlier read task before issuing a new one, so only one read handle is live.
        if(-1!=getUserManged) {
            BusinessController.getInstance().stopTask(getUserManged);
            getUserManged=-1l;
        }
        usersManageView.circleProgressBarView.showProgressBar();
        // The request carries an array sized to the current list, which is empty on the first
        // load. The users from the device are parsed from the reply text in MessageNotify.
        UserManagementParam[] list=new UserManagementParam[this.list.size()];
        ConfigUserManagement userManagementConfig = new ConfigUserManagement(3,list);
        // Returns a task handle, or -1 if the request could not be created. The task only runs
        // once startTask returns 0.
        getUserManged=BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 0, 36, userManagementConfig, messageCallBack);
        if (-1 == getUserManged) {
            if(usersManageView.circleProgressBarView!=null) {
                usersManageView.circleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
            onClickUsersManageTopReturn();
            return;
        } else {
            if (0 != BusinessController.getInstance().startTask(getUserManged)) {
                if (usersManageView.circleProgressBarView != null) {
                    usersManageView.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
                onClickUsersManageTopReturn();
                return;
            }
        }
        // Shows the current list at once. Users from the device are appended when MessageNotify
        // handles the read reply.
        usersManageView.showUpdatelist(this.list);
    }


    @Override
    protected void getBundleData() {
        // With no extras, host stays null and logonHostfd stays -1.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        host=(Host)bundle.getSerializable("Host");
        // The handle is looked up by host id together with its connection type.
        logonHostfd= LogonController.getInstance().getLogonFdByConnType(host.getStrId(),host.getiConnType());
    }


    @Override
    public void onClickUsersManageTopReturn() {
        finish();
    }

    //添加用户，删除用户,编辑用户
    @Override
    public void onClickUsersManageSave(List<UserManagementParam> list,int sign,int index,List<UserManagementParam> deleteList, String oldPassword) {
        // Kept in fields because MessageNotify needs them to finish the operation when the device
        // replies.
        this.list=list;
        this.sign=sign;
        // An empty list stops here, before anything is sent.
        if(null==list || list.size()<=0) {
            L.e("list == null || list.size() <= 0");
            return;
        }
        if (logonHostfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        // Stops any earlier write task so that only the newest save is tracked.
        if(-1!=setUserMangefd) {
            BusinessController.getInstance().stopTask(setUserMangefd);
            setUserMangefd=-1l;
        }
        usersManageView.circleProgressBarView.showProgressBar();
        UserManagementParam[] managementParams;
        // For an add, only the last list entry is sent. If the device rejects it, MessageNotify
        // removes that last entry again.
        if(sign==0) {
            MobclickAgent.onEvent(MfrmRemoteSettingUsersManageController.this, "android_remote_user_add", ViewMap.view(MfrmRemoteSettingUsersManageController.class));
            managementParams=new UserManagementParam[1];
            UserManagementParam managementParam=new UserManagementParam();
            String username=list.get(list.size()-1).getUsername();
            String password=list.get(list.size()-1).getPassword();
            int auth=list.get(list.size()-1).getAuth();
            managementParam.setUsername(username);
            managementParam.setPassword(password);
            managementParam.setAuth(auth);
            managementParams[0]=managementParam;
        }else if(sign==1) {//删除
            MobclickAgent.onEvent(MfrmRemoteSettingUsersManageController.this, "android_remote_user_delete", ViewMap.view(MfrmRemoteSettingUsersManageController.class));
            managementParams=new UserManagementParam[deleteList.size()];
            for(int i=0;i<deleteList.size();i++) {
                UserManagementParam managementParam=new UserManagementParam();
                String username=deleteList.get(i).getUsername();
                String password=deleteList.get(i).getPassword();
                int auth=deleteList.get(i).getAuth();
                managementParam.setUsername(username);
                managementParam.setPassword(password);
                managementParam.setAuth(auth);
                managementParams[i]=managementParam;
            }
        }else if(sign==2) {//编辑
            MobclickAgent.onEvent(MfrmRemoteSettingUsersManageController.this, "android_remote_user_modify", ViewMap.view(MfrmRemoteSettingUsersManageController.class));
            managementParams=new UserManagementParam[1];
            UserManagementParam managementParam=new UserManagementParam();
            String username=list.get(index).getUsername();
            String password=list.get(index).getPassword();
            int auth=list.get(index).getAuth();
            managementParam.setUsername(username);
            managementParam.setPassword(password);
            managementParam.setAuth(auth);
            this.userManagementParam=managementParam;
            managementParams[0]=managementParam;
            if(host.getiConnType() == Enum.ConnType.P2P.getValue()) {
            	this.oldPassword = oldPassword;
            }
        }else {
            return;
        }
        // The sign is passed into the config together with the entries it applies to.
        ConfigUserManagement userManagementConfig = new ConfigUserManagement(sign,managementParams);
        setUserMangefd=BusinessController.getInstance().sdkSetconfigEx(logonHostfd, 0, 35, userManagementConfig, messageCallBack);
        // When the task cannot be created, only the progress bar is hidden and no message is
        // shown.
        if (-1 == setUserMangefd) {
            if(usersManageView.circleProgressBarView!=null) {
                usersManageView.circleProgressBarView.hideProgressBar();
            }
            return;
        } else {
            if (0 != BusinessController.getInstance().startTask(setUserMangefd)) {
                if(usersManageView.circleProgressBarView!=null) {
                    usersManageView.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
            }
        }
    }

    /**
     * Sends the host id, the login user name and both passwords, each password encrypted with
     * AESUtil, to the share-channel password endpoint. The response is handled by onSucceed under
     * MODIFY_PASSWORD_PUBLIC_SHARE_DATA. A null or empty password on either side skips the call.
     */
    private void modifyShareChannelPassword(String oldPassword, String newPassword) {
		if(oldPassword== null || "".equals(oldPassword) || newPassword == null || "".equals(newPassword)){
			return;
		}
        // Falls back to a fixed base address when the configured one is empty, and writes it back
        // to AppMacro for later callers.
        if(TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) AppMacro.WEB_SERVICE_URL = "http://p2pdl.example:7000";
        String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelModifyPassword";

		NetWorkServer mNetWorkServer = NetWorkServer.getInstance();
		Request<String> mRequest = new StringRequest(url);
		// If encryption throws, the request is still queued with whatever parameters were added
		// before the failure.
		try {
			mRequest.add("hostId", host.getStrId());
			mRequest.add("username", host.getUsername());
			mRequest.add("password", AESUtil.encrypt(oldPassword));
			mRequest.add("newPassword", AESUtil.encrypt(newPassword));
            mRequest.setCancelSign(cancelObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Set again outside the try, so the sign is present even when the try block fails early.
        mRequest.setCancelSign(cancelObject);
		mNetWorkServer.add(MODIFY_PASSWORD_PUBLIC_SHARE_DATA, mRequest, this);
	}

    /**
     * Saves the host record again after its password changed. P2P and DDNS hosts each start their
     * own BusinessController task, whose reply comes back through MessageNotify on modifyP2PFlag
     * or modifyFlag. Other connection types start no task.
     */
    private void modifyLocalDevice() {
        modifyFlag=-1l;
        int type;
        if(LogonController.getInstance().getHostICurConnect(host.getStrId()) == -1) {
        	type = host.getiConnType();
        }else {
        	type = LogonController.getInstance().getHostICurConnect(host.getStrId());
        }
        if(host.getiConnType() == Enum.ConnType.P2P.getValue()) {
        	// Stops an earlier P2P save task before starting a new one.
        	if (-1 != modifyP2PFlag) {
    			BusinessController.getInstance().stopTask(modifyP2PFlag);
    			modifyP2PFlag = -1;
    		}
    		modifyP2PFlag = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
    		if (-1 == modifyP2PFlag) {
    			T.showShort(this, R.string.device_modify_failed);
    			return;
    		} else {
    			if (0 != BusinessController.getInstance().startTask(modifyP2PFlag)) {
    				T.showShort(this, R.string.device_modify_failed);
    				return;
    			}
    		}
    		// The progress bar is shown only after the task has started. The P2P branch of
    		// MessageNotify hides it.
    		if(usersManageView.circleProgressBarView!=null) {
    			usersManageView.circleProgressBarView.showProgressBar();
    		}
        }else if(host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
        	if (-1 != modifyFlag) {
            	BusinessController.getInstance().stopTask(modifyFlag);
                modifyFlag = -1;
            }
        	modifyFlag = BusinessController.getInstance().modifyDDNSHost(host, messageCallBack);
        	if (-1 == modifyFlag) {
        		T.showShort(this, R.string.device_modify_failed);
        		return;
        	} else {
        		if (0 != BusinessController.getInstance().startTask(modifyFlag)) {
        			T.showShort(this, R.string.device_modify_failed);
        			return;
        		}
        	}
        }
    }

    @Override
    public void MessageNotify(long lMsgId, String strMsg, int iParam1, int iParam2) {
        try {
            // The write reply hides the progress bar before the reply is checked.
            if(setUserMangefd==lMsgId) {//编辑(设置)
                if(usersManageView.circleProgressBarView!=null) {
                    usersManageView.circleProgressBarView.hideProgressBar();
                }
                if (null == strMsg || "".equals(strMsg)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject obj = new JSONObject(strMsg);
                int ret = obj.getInt("ret");
                if (0 == ret) {
                    // A delete succeeded, so entries flagged as selected are dropped. For example,
                    // [admin, a(selected), b(selected)] becomes [admin].
                    if(sign==1) {//删除成功
                        Iterator<UserManagementParam> it=list.iterator();
                        while(it.hasNext()) {
                            UserManagementParam managementParam=it.next();
                            if(managementParam.isSelect()) {
                                it.remove();
                            }
                        }
                        T.showShort(MfrmRemoteSettingUsersManageController.this, getResources().getString(R.string.device_remotesetting_delete_successed));
                    }else if(sign==2) {// 编辑成功之后再修改
                        if(host.getiConnType() == Enum.ConnType.P2P.getValue()) {
                            // For P2P hosts the share password is updated first, whether or not
                            // the edited user is the logged-in one.
                            modifyShareChannelPassword(oldPassword, userManagementParam.getPassword());
                        }
                        if(list.size()<1) {
                            L.e("list == null");
                            return;
                        }
                        if(null==userManagementParam.getUsername() || "".equals(userManagementParam.getUsername())) {
                            L.e("userManagementParam.getUsername() == null");
                            return;
                        }
                        //编辑成功后，用户名与当前登录用户相同时同步修改密码
                        boolean isEqualUserName=userManagementParam.getUsername().toLowerCase().equals(host.getUsername().toLowerCase());
                        if(isEqualUserName) {// 当前登录用户名密码被修改
                            // Updates the host copy, the device list copy, the stored record and
                            // the logon info, so that later logons use the new password.
                            host.setPassword(userManagementParam.getPassword());
                            LogonController.getInstance().getHostById(host.getStrId()).setPassword(userManagementParam.getPassword());//同步设备列表用户的密码
                            modifyLocalDevice();
                            LogonController.getInstance().changeLogonHostInfo(host.getStrId(), host.getPassword());
                        }
                    }else {
                        T.showShort(MfrmRemoteSettingUsersManageController.this, getResources().getString(R.string.device_remotesetting_save_successed));
                    }
                    // 刷新列表
                    usersManageView.showUpdatelist(list);
                } else {// 设置失败时删除新添加的数据
                    // A failed add removes the entry the view appended at the end, so the list
                    // matches the device again.
                    if(sign==0) {
                        list.remove(list.size()-1);
                    }
                    usersManageView.showUpdatelist(list);
                    //错误码
                    int leo = BusinessController.getInstance().getLastErrorCode();
                    //删除
                    if(sign==1) {
                        T.showShort(MfrmRemoteSettingUsersManageController.this, getResources().getString(R.string.pt_filemanage_delete_failed)+"("+leo+")");
                    }else {
                        T.showShort(MfrmRemoteSettingUsersManageController.this, getResources().getString(R.string.device_remotesetting_save_failed)+"("+leo+")");
                    }
                }
            }else if(getUserManged==lMsgId) {// 获取配置参数（主机用户管理）
                // 关闭进度条
                if(usersManageView.circleProgressBarView!=null) {
                    usersManageView.circleProgressBarView.hideProgressBar();
                }
                if (null == strMsg || "".equals(strMsg)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject obj = new JSONObject(strMsg);
                int ret = obj.getInt("ret");
                if(ret==0) {
                    JSONObject jsonObject=obj.getJSONObject("content");
                    JSONArray jsonArray = jsonObject.getJSONArray("UserInfo");
                    UserManagementParam userManagementParam;
                    for(int i=0;i<jsonArray.length();i++) {
                        userManagementParam=new UserManagementParam();
                        JSONObject jsobj = (JSONObject) jsonArray.get(i);
                        userManagementParam.setUsername(jsobj.getString("name"));
                        userManagementParam.setPassword(jsobj.getString("password"));
                        userManagementParam.setAuth(jsobj.getInt("auth"));
                        userManagementParam.setSelect(false);
                        list.add(userManagementParam);
                    }
                    // 填充列表
                    usersManageView.showUpdatelist(list);
                } else {
                    //错误码
                    int leo = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(MfrmRemoteSettingUsersManageController.this, getResources().getString(R.string.remote_setting_get_param_failed)+"("+leo+")");
                    // A failed read closes the screen, because there is nothing to manage.
                    onClickUsersManageTopReturn();
                }
            }
            else if(modifyFlag==lMsgId) {
            	if (null == strMsg || strMsg.equals("")) {
    				L.e("MessageNotify buf == null");
    				return;
    			}
    			JSONObject obj = new JSONObject(strMsg);
    			int ret = obj.getInt("ret");
    			if (0 == ret) {
    			} else if (-30 == ret) {
    				T.showShort(MfrmRemoteSettingUsersManageController.this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
    				return;
    			} else if(-31 == ret) {
    				T.showShort(MfrmRemoteSettingUsersManageController.this, R.string.device_is_already_exist);
    				return;
    			}else {
    				T.showShort(MfrmRemoteSettingUsersManageController.this, R.string.device_error_default_hint);
    			}
            } else if(modifyP2PFlag == lMsgId){
    			// The P2P save reply hides the progress bar shown in modifyLocalDevice, then
    			// handles the same codes as the DDNS reply.
    			if(usersManageView.circleProgressBarView!=null) {
                    usersManageView.circleProgressBarView.hideProgressBar();
                }
    			if (null == strMsg || strMsg.equals("")) {
    				L.e("MessageNotify buf == null");
    				return;
    			}
    			JSONObject obj = new JSONObject(strMsg);
    			int ret = obj.getInt("ret");
    			if (0 == ret) {
    			} else if (-30 == ret) {
    				T.showShort(MfrmRemoteSettingUsersManageController.this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
    				return;
    			} else if(-31 == ret) {
    				T.showShort(MfrmRemoteSettingUsersManageController.this, R.string.device_is_already_exist);
    				return;
    			}else {
    				T.showShort(MfrmRemoteSettingUsersManageController.this, R.string.device_error_default_hint);
    			}
    		}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the read, write and P2P save tasks and cancels the HTTP request tagged with
        // cancelObject, so no reply reaches this finished screen.
        super.onDestroy();
        if (-1 != getUserManged) {// 关闭获取主机用户管理参数监听任务
            BusinessController.getInstance().stopTask(getUserManged);
            getUserManged=-1;
        }
        if (-1 != setUserMangefd) {// 关闭设置主机用户管理参数监听任务
            BusinessController.getInstance().stopTask(setUserMangefd);
            setUserMangefd=-1;
        }
        if(-1!=modifyP2PFlag) {// 关闭编辑监听任务
            BusinessController.getInstance().stopTask(modifyP2PFlag);
            modifyP2PFlag=-1;
        }
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void MainNotifyFun(int uiMsg, int iLen, String pBuf, int iExtLen, Object pExtBuf) {
    }

	@Override
	public void onStart(int what) {
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		// Only HTTP 200 bodies are parsed. The request code picks the handler.
		if (response.responseCode() == 200) {
			String result = response.get().toString();
			switch (what) {
			case MODIFY_PASSWORD_PUBLIC_SHARE_DATA:
				checkChannelShareModifyResult(result);
				break;
			default:
				break;
			}
		}
	}

	private void checkChannelShareModifyResult(String result) {
		// The outcome is only logged. A non-zero or missing "ret" writes an error log and nothing
		// is shown to the user.
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.has("ret")) {
				if (obj.optInt("ret") != 0) {
					L.e("checkChannelShareModifyResult error");
				}
			}else {
                L.e("checkChannelShareModifyResult error");
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
	}

	@Override
	public void onFinish(int what) {
	}
	
}
