/*
 * Runs a timed local-network device search, lists the devices it finds, and adds the ones the user
 * picks. Discovery callbacks arrive in FindServerNotifyFun, are filtered against saved and
 * already-found hosts, and are posted to MyHandler, which updates the list. The same handler
 * starts the search after one second and stops it ten seconds later. Adding goes from
 * onClickAddNow to the credential dialog, then to onClickBtnSure, getAddDeviceInfo and
 * devInfoSave. The count field tracks pending adds; it is decremented on immediate results and in
 * MessageNotify, and finishWhenAllAdded returns the selection once it reaches zero.
 */
package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.NetAdminController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class MfrmDeviceAutoSearchController extends BaseController implements MfrmDeviceAutoSearchView.MfrmDeviceAutoSearchDelegate,NetAdminController.NetAdminControllerDelegate {

	private MfrmDeviceAutoSearchView		 		mfrmDeviceAutoSearchView;
    private Handler handler;
    private boolean isMultipleChoice;							//搜索模式（单选 和 多选）
    /**
     * Read from the "FromType" extra; the values 2001, 2002 and 2006 pick the duplicate rules, the
     * connection type and the fields built for each host, and single-choice selection returns this
     * value as its result code.
     */
    private int addFromType;
    private List<Host> hostlist;
    /**
     * Guards the discovery service so that NetAdminStartup and NetAdminCloseup each run only once
     * per search.
     */
    private boolean starDeviceSelfDiscoveryService = false;    
    /**
     * Nothing in this class reassigns it, so every added host gets a channel count of 0.
     */
    private int channelCount = 0;
    private List<Host> selectHost;//用于多选之后显示用
    /**
     * Snapshot of saved hosts, refreshed in onResume; both discovery filtering and the add step
     * compare against it.
     */
    List<Host> currentHosts;
    /**
     * Maps a product id to the task handle from addDDNSHost, so MessageNotify can tie a
     * notification's hFactory to its host.
     */
    private Map<String,Long> logonFdMap = new HashMap<String, Long>();
    /**
     * Same as logonFdMap, but holds the handles from addHostById for P2P adds.
     */
    private Map<String,Long> logonP2pMap = new HashMap<String,Long>();
    /**
     * Number of adds still pending a result; reaching 0 makes finishWhenAllAdded return and close
     * the screen.
     */
    private int count = 0;
	/**
	 * Values of the "ret" field in notifications for DDNS-path adds.
	 */
	private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
	private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
	private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;
	private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
	/**
	 * If there are no extras, addFromType stays 0, which matches none of the mode branches.
	 */
	protected void getBundleData() {

		Bundle bundle = getIntent().getExtras();
		if (null == bundle) {
			return;
		}
		addFromType = bundle.getInt("FromType");
		
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
	
	    setContentView(R.layout.activity_device_auto_search_controller);
		mfrmDeviceAutoSearchView = (MfrmDeviceAutoSearchView) this.findViewById(R.id.device_auto_search_view);
		// The view delegate and the NetAdmin delegate are set before the delayed search starts, so
		// callbacks already reach this object.
		mfrmDeviceAutoSearchView.setDelegate(this);
		handler = new MyHandler();
		hostlist = new ArrayList<Host>();
		NetAdminController.GetInstance().setDelegate(this);
		mfrmDeviceAutoSearchView.loading();
		delayedStartAndStopSearch();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so hosts saved while this screen was away are treated as
		// already added.
		currentHosts = BusinessController.getInstance().getAllHosts();
		MobclickAgent.onPageStart("设备搜索");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设备搜索");
		MobclickAgent.onPause(this);
	}
	
    /**
     * Posts what 0 after 1000 ms to start the search and what 2 after 11000 ms to stop it, so each
     * search runs for about 10 seconds.
     */
    public void delayedStartAndStopSearch() {		 
		 Message message = new Message();
		  message.what = 0;
		  handler.sendMessageDelayed(message, (long)1000);
		  
		  Message message1 = new Message();
		  message1.what = 2;
		  handler.sendMessageDelayed(message1, (long)(1000+10000));
	    }

    public void startSearch() {
		 // Earlier results are cleared even when the service is already running.
		 hostlist.clear();		 
		 if(starDeviceSelfDiscoveryService == false) {
			 starDeviceSelfDiscoveryService = true;			 			 		    	
			 // Startup, search mode, notify registration and the server seek are issued in this
			 // order.
			 NetAdminController.GetInstance().NetAdminStartup();
			 NetAdminController.GetInstance().NetAdminStartupSetSearchMode(1);
			 NetAdminController.GetInstance().NetAdminSetNotify();
			 NetAdminController.GetInstance().NetAdminSeekServers();
		 }
	    }

   public void stopSearch() {
	        if (this.starDeviceSelfDiscoveryService == true) {
	        	starDeviceSelfDiscoveryService = false;
	        	NetAdminController.GetInstance().NetAdminCloseup();
	        }
    }
    
		
	@Override
	public void FindServerNotifyFun(String szDeviceIp, String szSubnet,
			String szGateway, String szMac, String szFirstDns,
			int iAutoUseDHCP, int iDeviceWebPort, int iTcpAppPort,
			int iDeviceType, int iDeviceSoftVersion,
			int iDeviceUpgradeVersion, String szDeviceId, String szDeviceName,
			String szDeviceDdnsServer) {
		Host host=new Host();
		// Every "ID" substring is removed; for example, "ID12345" becomes "12345". Devices left
		// with an empty id are ignored.
		String productID = szDeviceId.replace("ID", "");
		if(TextUtils.isEmpty(productID))
			return;
		// Only device types 4 and 12 get past this check; all other types return here.
		if(iDeviceType!=4){//只接受设备类型 4 和 12
			if(iDeviceType!=12){
				return;
			}
		}
		host.setStrId("");
		host.setAddress(szDeviceIp);
		host.setiPort(iDeviceWebPort);
		host.setStrCaption(productID);
		host.setStrProductId(productID);
		host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
		host.setiConnType(ConnType.P2P.getValue());
		host.setStrDevTypeCaption(ConnType.P2P.getName());
		// Skips devices already saved. Mode 2001 matches by product id. Mode 2002 matches by IP,
		// or by an active host whose QR code equals the product id. Mode 2006 matches saved P2P
		// hosts only through an active QR code, and other saved hosts by QR code or IP.
		if(currentHosts!=null){
			if(currentHosts.size()>0){
				for(Host temphost:currentHosts){
					if(addFromType == 2001){		
						if(temphost.getStrProductId().equals(productID))
							return;
					}else if(addFromType == 2002){
						if(temphost.getAddress().equals(szDeviceIp))
							return;
						else if(temphost.getiSubConnType()==com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()&&temphost.getStrQrcode().equals(productID))
							return;
					}else if(addFromType == 2006){//激活模式
						if(temphost.getiConnType()==com.mobile.common.macro.Enum.ConnType.P2P.getValue()){//P2P模式
							if(temphost.getiSubConnType()==com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()&&temphost.getStrQrcode().equals(productID))
								return;
						}else{
							if(temphost.getStrQrcode().equals(productID))
								return;
							if(temphost.getAddress().equals(szDeviceIp))
								return;
						}					
					}		
				}
			}
		}	
		// Skips devices already found in this search: by product id in modes 2001 and 2006, and by
		// IP in mode 2002.
		for(int i=0;i<hostlist.size();i++){
			String strProductID=hostlist.get(i).getStrProductId();
			if(addFromType == 2001){
				if(productID.equals(strProductID))
					return;
			}
			String address = hostlist.get(i).getAddress();
			if(addFromType == 2002){
				if(szDeviceIp.equals(address))
					return;
			}
			if(addFromType == 2006){//激活模式
				if(productID.equals(strProductID))
					return;
			}
		}
		// The handler was created without a Looper argument in onCreateFunc, so the list and view
		// are changed on that thread's looper.
		Message msg = new Message();
        msg.obj = host;
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@Override
	public void MessageNotify(long hFactory, String arg1, int arg2, int arg3) {
		// Each selected host is checked against both handle maps. A match decrements count and
		// reads "ret"; a nonzero ret shows a message and removes the host from selectHost, so it
		// is not returned.
		try{
		  Iterator<Host> it = selectHost.iterator();
		  while (it.hasNext()) {
		  Host host = it.next(); 
		  if(logonFdMap.containsKey(host.getStrProductId())){
              if (hFactory == logonFdMap.get(host.getStrProductId())) {
               count--;
               JSONObject jsonObject = new JSONObject(arg1);
   		       int ret = jsonObject.getInt("ret");
   		       if(ret != ACTIVE_RET_OPERATE_ADD_SUCCESS)
   		       {
   		    	   // For example, ret -31 reports that the IP exists, while -30 or -32 report that
   		    	   // the device already exists.
   		    	   if(ret == ACTIVE_RET_OPERATE_DEVICE_IP_EXIST){
   		    		   com.mobile.common.util.T.showShort(this, R.string.remote_setting_net_configuration_ip_exists);
   		    	   }else if(ret == ACTIVE_RET_OPERATE_ADD_EXIST ||ret == ACTIVE_RET_OPERATE_DEVICE_EXIST){      			   
   		    		   com.mobile.common.util.T.showShort(this, R.string.device_name_is_already_exist);
   		    	   }else{
   		    		com.mobile.common.util.T.showShort(this, R.string.device_add_failed);
   		    	   }
   		       }        
  		       if(ret != ACTIVE_RET_OPERATE_ADD_SUCCESS){        	   
  		        it.remove();   
  		        }          
              }
            }
		  if(logonP2pMap.containsKey(host.getStrProductId())){
              if (hFactory == logonP2pMap.get(host.getStrProductId())) {
               count--;
               JSONObject jsonObject = new JSONObject(arg1);
   		       int ret = jsonObject.getInt("ret");
   		       if(ret != ACTIVE_RET_OPERATE_ADD_SUCCESS)
   		       {
   		    	   // P2P results: -10 and -22 have their own messages, and any other nonzero value
   		    	   // shows a generic failure.
   		    	   if(ret == -10)
   		    		   com.mobile.common.util.T.showShort(this, R.string.device_notaddtwice);
   		    	   else if(ret == -22)
   		    		   com.mobile.common.util.T.showShort(this, R.string.device_notregister);
   		    	   else
   		    		   com.mobile.common.util.T.showShort(this, R.string.device_add_failed);
   		       }        
  		       if(ret != ACTIVE_RET_OPERATE_ADD_SUCCESS){        	   
  		        it.remove();  
  		        }          
              }
            }
        }
          // Runs after every notification, including ones that match no host, and closes the
          // screen only once count is 0.
          finishWhenAllAdded();
		}catch(Exception e)
		{
			e.printStackTrace();
			// If parsing fails, the progress bar is hidden only when no adds are still pending.
			if(count == 0){
				mfrmDeviceAutoSearchView.circleProgressBarView.hideProgressBar();
				com.mobile.common.util.T.showShort(this, R.string.device_add_failed);
			}
		}
	}
		
	@Override
	public void MainNotifyFun(int iFlag, int iResult, String arg3, int arg4,
			Object arg5) {
	}
	
	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickMultipleChoice() {
		
	   // Leaving multiple choice clears every selection; the flag changes only when the view
	   // accepts the switch.
	   if(isMultipleChoice)
        {
         for(int i=0;i<hostlist.size();i++)
         {
            hostlist.get(i).setSelect(false);        
         }
         if(mfrmDeviceAutoSearchView.setMultipleChoiceView(false))
         isMultipleChoice=false;
         
        }else{
           
           if(mfrmDeviceAutoSearchView.setMultipleChoiceView(true))
           isMultipleChoice=true;
        }
	}
	
    public class MyHandler extends Handler
    {
    	 @Override
         public void handleMessage(Message msg) {
    	 super.handleMessage(msg);
	 
		  // what 0 starts the search, what 1 carries a found Host, and what 2 ends the search.
		  if (msg.what == 0) {
		   startSearch();
		  }
		  if (msg.what == 1) {
		  mfrmDeviceAutoSearchView.setNoData(false);
          Host host = (Host) msg.obj;
          // Found hosts are de-duplicated again by product id in every mode before the list is
          // redrawn.
          if(hostlist != null)
          {
        	  if (hostlist.size() > 0) {
        		  Iterator<Host> it = hostlist.iterator();
                  while (it.hasNext()) {
                	  Host temp = it.next();
                  if (temp.getStrProductId().equals(host.getStrProductId())) {
                   return;        
                  }
                }
              }
          }
          hostlist.add(host);
		  mfrmDeviceAutoSearchView.updateSearchList(hostlist, addFromType);
		 }
		  if(msg.what == 2){		 
			 stopSearch();
			 mfrmDeviceAutoSearchView.setSearchStop();
			 // The no-data state is shown only when the whole search found nothing.
			 if(hostlist.size() == 0)
				 mfrmDeviceAutoSearchView.setNoData(true);
		  }
       }
  }

	@Override
	public void onClickDeviceSearchListItem(Host host,int position) {
		
		// In single choice, the tapped host is returned at once with addFromType as the result
		// code.
		if(!isMultipleChoice){
			Intent intent =new Intent();
			intent.putExtra("SelectHost", host);
			this.setResult(addFromType,intent);
			finish();
		}else{
			// In multiple choice, a tap toggles the host's selection and the view redraws the
			// selection marks.
			if(hostlist.get(position).isSelect()){
				hostlist.get(position).setSelect(false);
			}else{
				hostlist.get(position).setSelect(true);
			}
			mfrmDeviceAutoSearchView.updateSelectIndex();
		}
	} 
	
	
	/**
	 * Marks each selected host as P2P for mode 2001 and DDNS otherwise. The method then only opens
	 * the credential dialog; the adding happens in onClickBtnSure.
	 */
	public void onClickAddNow() {
		MobclickAgent.onEvent(this,"android_multi_add_btn_click",ViewMap.view(MfrmDeviceAutoSearchController.class));
		List<Host> selectList=new ArrayList<Host>();
		for(int i=0;i<hostlist.size();i++)
		{
		  if(hostlist.get(i).isSelect())
		  {
			  if(addFromType == 2001){
				  hostlist.get(i).setiConnType(ConnType.P2P.getValue());
			  }else{
				  hostlist.get(i).setiConnType(ConnType.DDNS.getValue());
			  }
			  selectList.add(hostlist.get(i));
		  }      
		}  
		if(selectList.size()==0)
		{
	    	com.mobile.common.util.T.showShort(this, this.getResources().getString(R.string.device_auto_search_not_select));
	    	return ;        	   
	    }
		mfrmDeviceAutoSearchView.showDialog();
	}
	
	/**
	 * Returns false if the username or password fails CheckInput, without building the remaining
	 * fields. Otherwise it fills the host for its mode: 2001 becomes a P2P host whose id is the
	 * product id and whose address is empty. Any other mode becomes a DDNS host with a random id,
	 * sub-type ACTIVE for 2006 or IPDOMAIN otherwise.
	 */
	private boolean getAddDeviceInfo(Host host){
		String devId=host.getStrProductId();
		String other = host.getStrCaption();
		// In mode 2002 the IP address is used as both the device id and the caption.
		if(addFromType == 2002){
			devId=host.getAddress();
			other=host.getAddress();
			if(TextUtils.isEmpty(String.valueOf(host.getiPort()))){
				com.mobile.common.util.T.showShort(this, R.string.device_input_can_not_be_empty);
			}
		}
		if(!CheckInput.InputName(host.getUsername())){
			com.mobile.common.util.T.showShort(this, this.getResources().getString(R.string.device_remotesetting_edittext_username));
			return false;
		}
		if(!CheckInput.CheckPassword(host.getPassword())){			
			com.mobile.common.util.T.showShort(this, this.getResources().getString(R.string.device_remotesetting_edittext_password));
			return false;
		}
		if(addFromType == 2001){
			host.setStrId(devId);
			host.setStrCaption(other);
			host.setStrProductId(devId);
			host.setAddress("");
			host.setUsername(host.getUsername());
			host.setPassword(host.getPassword());
			host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
			host.setiConnType(ConnType.P2P.getValue());
			host.setStrDevTypeCaption(ConnType.P2P.getName());
		}else{
			// A UUID string has 36 characters; removing its four dashes gives a 32-character hex
			// id.
			host.setStrId(UUID.randomUUID().toString().replace("-", ""));
			host.setAddress(host.getStrAddress());
			host.setiPort(host.getiPort());
			host.setUsername(host.getUsername());
			host.setPassword(host.getPassword());	
			host.setiConnType(ConnType.DDNS.getValue());
			host.setStrDevTypeCaption(ConnType.DDNS.getName());
			if(addFromType == 2006){
				host.setStrCaption(devId);
			}else{
				host.setStrCaption(other);
			}
			if(addFromType == 2006){
				host.setiSubConnType(SubConnType.ACTIVE.getValue());
			}else{
				host.setiSubConnType(SubConnType.IPDOMAIN.getValue());
			}
			if(addFromType == 2006){
				// Active mode connects through the directory server from AppUtils and stores the
				// product id as the QR code.
				DirectoryServerCfg dirCfg=AppUtils.getActiveModeParam(InitApplication.getInstance());	
				host.setAddress(dirCfg.getDirectoryServerIp());
				host.setiPort(dirCfg.getDirectoryServerPort());
				host.setServerPassword(dirCfg.getDirectoryServerPassword());
				host.setServerUsername(dirCfg.getDirectoryServerUsername());
				host.setStrQrcode(devId);		
			}	
		}			
		return true;	
	}

	/* (non-Javadoc)
	 * @see com.mobile.device.device.MfrmDeviceAutoSearchView.MfrmDeviceAutoSearchDelegate#onClickBtnSure(java.lang.String, java.lang.String)
	 */
	@Override
	public void onClickBtnSure(String username, String password) {
		// The selection is rebuilt from hostlist, because the dialog result can come after further
		// taps.
		selectHost=new ArrayList<Host>();
		for(int i=0;i<hostlist.size();i++)
		{
		  if(hostlist.get(i).isSelect())
		  {
			  selectHost.add(hostlist.get(i));
		  }      
		}
		if(selectHost.size()==0) {
	    	com.mobile.common.util.T.showShort(this, this.getResources().getString(R.string.device_auto_search_not_select));
	    	return ;        	   
	    }
		
		// Count is set to the remaining size by the first host that proceeds. For example, with 3
		// selected hosts where the first already exists, size drops to 2 while count is still 0.
		// The second host then sets count to 2 and shows the progress bar, and a third existing
		// host drops count to 1.
		count = 0;
		int size=selectHost.size();
		for(int index=0;index<selectHost.size();index++){
			selectHost.get(index).setUsername(username);
    		selectHost.get(index).setPassword(password);
	    	if(getAddDeviceInfo(selectHost.get(index))){
	    		// A host that matches a saved id is skipped and taken out of the pending count; later
	    		// hosts are still added.
	    		boolean exists = false;
	    		// Existence is checked by the strId that getAddDeviceInfo has just assigned.
	    		for(Host temp : currentHosts){
	    			if(temp.getStrId().equals(selectHost.get(index).getStrId())){
	    				com.mobile.common.util.T.showShort(this, R.string.device_is_already_exist);
	    				exists = true;
	    				break;
	    			}
	    		}
	    		if(exists){
	    			if(count == 0){
	    				size--;
	    			}else{
	    				count--;
	    				finishWhenAllAdded();
	    			}
	    			continue;
	    		}
	    		if(selectHost.get(index) == null)
				{
					L.e("host == null");
					return;
				}
				selectHost.get(index).setiChannelCount(channelCount);
				if(count ==  0){
				 	count=size;
				 	mfrmDeviceAutoSearchView.circleProgressBarView.showProgressBar();
				 	mfrmDeviceAutoSearchView.closeDialog();
				}
				// Each call either decrements count at once or leaves that to MessageNotify.
				devInfoSave(selectHost.get(index));
	       }
	    }
		
	}
	
	/**
	 * For P2P hosts, a nonzero islogin() adds the host synchronously and settles count
	 * immediately; otherwise addHostById starts a task whose result arrives in MessageNotify. DDNS
	 * hosts always go through addDDNSHost and startTask.
	 */
	private void devInfoSave(Host host){
		if(host.getiConnType()==com.mobile.common.macro.Enum.ConnType.P2P.getValue()){
			if(BusinessController.getInstance().islogin()!=0){				
				int ret=BusinessController.getInstance().addLocalP2PHost(host);
				count--;
				if(ret!=0){
					// Both -30 and -32 are reported as an existing device.
					if(ret==-30){
						com.mobile.common.util.T.showShort(this, R.string.device_is_already_exist);
					}else if(ret==-32){
						com.mobile.common.util.T.showShort(this, R.string.device_is_already_exist);
					}else{
		    		 com.mobile.common.util.T.showShort(this, R.string.device_add_failed);
					}
		    	}
				finishWhenAllAdded();
			}else{
				long  ID=BusinessController.getInstance().addHostById(host,messageCallBack);
    		    // An immediate failure gets no MessageNotify, so it is counted here.
    		    if(ID==-1){
    			com.mobile.common.util.T.showShort(this, R.string.device_add_failed);
    			count--;
    		    }else{
    			    // A nonzero return from startTask counts as a failed add, because no
    			    // notification will follow it.
    			    long ret_ID=BusinessController.getInstance().startTask(ID);
    			    if(ret_ID!=0){ com.mobile.common.util.T.showShort(this, R.string.device_add_failed); count--; }
    		    }
    		    finishWhenAllAdded();
    		    // The handle is stored even when it is -1, keyed by product id.
    		    logonP2pMap.put(host.getStrProductId(), ID);
			}			
		}else if(host.getiConnType() == ConnType.DDNS.getValue()){
			long ID = BusinessController.getInstance().addDDNSHost(host, messageCallBack);
    		if(ID==-1){
    			com.mobile.common.util.T.showShort(this, R.string.device_add_failed);
    			count--;
    		}else{
    		     long ret_ID=BusinessController.getInstance().startTask(ID);
    			 if(ret_ID!=0){ com.mobile.common.util.T.showShort(this, R.string.device_add_failed); count--; }
    		}
    		finishWhenAllAdded();
    		// MessageNotify matches later DDNS notifications against this handle.
    		logonFdMap.put(host.getStrProductId(), ID);	     		    
		}
	}
	
	/**
	 * The result is returned only after the last pending add.
	 */
	private void finishWhenAllAdded(){
		// Returns selectHost, minus the hosts removed for a failed ret, under "SelectHosts" with
		// result code 2005.
		if(count == 0){
		  mfrmDeviceAutoSearchView.circleProgressBarView.hideProgressBar();
		  Intent intent =new Intent();
		  Bundle  bundle = new Bundle();
		  bundle.putSerializable("SelectHosts", (Serializable)selectHost);
		  intent.putExtras(bundle);
		  this.setResult(2005,intent);
		  this.finish(); 
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if(this.starDeviceSelfDiscoveryService)
		    this.stopSearch();
		// Drops any delayed what 0 or what 2 message, so neither runs after the screen is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		if(hostlist.size() > 0)
			hostlist.clear();
		for(int index=0;index<hostlist.size();index++){
			long fd=logonFdMap.get(hostlist.get(index).getStrProductId());
			if(fd!=-1){
		    	BusinessController.getInstance().stopTask(fd);
		    	fd=-1;
		    }
		    logonFdMap.put(hostlist.get(index).getStrProductId(), fd);
		 }
	    for(int k=0;k<hostlist.size();k++){
	    	long p2pLogon=logonP2pMap.get(hostlist.get(k).getStrProductId());
	    	if(p2pLogon!=-1){
	    		BusinessController.getInstance().stopTask(p2pLogon);
	    		p2pLogon=-1;
	    	}
	    	logonP2pMap.put(hostlist.get(k).getStrProductId(), p2pLogon);
	    }
	}

}
