package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.SortComparatorUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:【设备管理】监控画面操作 <br>
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {
	/** 当前视图对象  **/
	private MfrmVideoPlay videoPlayView;  
	/** 当前主机对象 ***/
	private Host currentHost;        
	/** 播放任务队列 ***/
	private Map<Integer, PlayStatus> playStatusMap;   //key 是当前屏幕索引，value是playStatus对象
	/** 左右快速切换屏幕时的连接标志 ***/
	private boolean isConnectAll;
	
	/** 收藏夹一个功能下，输入组名的显示的dialog **/
	private AlertDialog editFavoriteGroupsDialog;
	/** 收藏夹下，输入组名 **/
	private EditText editFavoriteGroupsEditText;
	/** 一屏的码流类型 **/
	private int oneScreenStreamType;
	/** 解码类型 **/
	private int decoderType;	
	
	/**
	 * 功能简述: 弹出Dialog界面输入分组名称
	 */
	private void showAddFavoriteGroupDialog(final int screencount){
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_addcollection_textview, null);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		editFavoriteGroupsDialog = dialog;
		dialog.show();
		// Clearing this flag after show() lets the dialog's EditText bring up the soft keyboard.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setContentView(view);
		int width= DensityUtil.dip2px(context, 286); 
		dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		final EditText editText = (EditText) view.findViewById(R.id.edit_favorite_group_caption);
		editFavoriteGroupsEditText = editText;
		editText.addTextChangedListener(new MaxLimitTextWatcher(editText, 30));  //只支持输入30个字符串
		
		TextView suer=(TextView)view.findViewById(R.id.dlg_sure);
		TextView cancel=(TextView)view.findViewById(R.id.dlg_cancel);
		
		suer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String inputInfo = editText.getText().toString().trim();
				// The trimmed string is never null here, and replaceAll returns a new string that
				// is discarded, so only the trim above takes effect.
				if(inputInfo!=null||"".equals(inputInfo)){
					inputInfo.replaceAll(" ", "");
				}
				if (inputInfo.length() == 0) {
					Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_groupname), Toast.LENGTH_SHORT).show();
					return;
				}
				
				//收起键盘
				InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); 
				}
				saveFavoriteGroupView(inputInfo,screencount);	//保存当前组
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//对话框外部点击，dialog不消失
		dialog.setCanceledOnTouchOutside(false);
	}
	
	private void saveFavoriteGroupView(String paramString, int paramInt) {
		MobclickAgent.onEvent(context, "android_favorite_add", ViewMap.view(MfrmVideoPlayController.class));
		String channelId = getChnnelId();	
		if (paramString == null || "".equals(paramString)) {
			Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecollection_pleaseinputname), Toast.LENGTH_SHORT).show();
			return;
		}
			
		if (channelId == null || "".equals(channelId) ) {
			Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecollection_keepopen), Toast.LENGTH_SHORT).show();
			return;
		}
		
		int result = BusinessController.getInstance().addFavoriteGroupEx(paramString, paramInt, channelId);
		if (result == 0) {
			updateFavouriteView();		//更新新组到组列表
			T.showShort(context, R.string.device_videoplay_favoritecolection_add_group_success);
		}
		
		// A result of -30 means the group name already exists. Other non-zero results show no
		// message.
		if(result == -30){
			T.showShort(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
		}
	}
	
	/**
	 * 功能简述; 取得正在播放的窗口的通道ID和索引
	 **/
	private String getChnnelId(){
		String channelJSONResult = null;
		try {
			if(playStatusMap==null)
				return null;
			JSONArray channel_ids=new JSONArray();
			JSONArray channel_index=new JSONArray();
			for (Integer key:playStatusMap.keySet()) {
				PlayStatus tp=playStatusMap.get(key);
				
				// Windows with fd -1 are not playing and are left out, so a group saves only the
				// live channels. The ids and indices stay in matching order.
				if (tp.getPlayFd() == -1) {
					continue;
				}
	
				String channelid=tp.getChannel().getStrId();
				int iindex=tp.getIndex();
			
				channel_ids.put(channelid);
				channel_index.put(iindex);
			}
			
			if (channel_ids.length()==0) {
				return null;
			}
			
			JSONObject json=new JSONObject();    
			
			json.put("channel_ids", channel_ids);
			json.put("channel_index", channel_index);
			channelJSONResult=json.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channelJSONResult;
	}

	/**
	 * 功能简述; 取得当前窗口的通道ID和名称
	 **/
	private String getChannelIDArr(){
		String channelJSONResult = null;
		try {
			if(playStatusMap==null)
				return null;
			JSONArray channel_ids=new JSONArray();
			JSONArray channel_captions=new JSONArray();
			for (Integer key:playStatusMap.keySet()) {
				PlayStatus tp=playStatusMap.get(key);	
					
				String channelid=tp.getChannel().getStrId();
				String caption=tp.getChannel().getStrCaption();
				
				channel_ids.put(channelid);
				channel_captions.put(caption);
			}
			
			if (channel_ids.length()==0) {
				return null;
			}
			if (channel_captions.length()==0) {
				return null;
			}
			
			JSONObject json=new JSONObject();
			
			json.put("channel_captions", channel_captions);
			json.put("channel_ids", channel_ids);
			channelJSONResult=json.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channelJSONResult;
	}

	//*******************************屏幕视图左右切换屏幕相关支持*****************************************
	/**
	 * 功能简述: 左右切换屏幕
	 * @param paramInt1 当前屏幕索引
	 * @param paramInt2  屏幕的个数
	 * @param type 左右方向按钮「0:表示左按钮 1:表示右按钮」
	 * @param currentHost 当前的主机对象
	 * @param surfaceArry 当前所有的SurfaceView视图对象
	 * @param ring  当前场景：0:表示多屏拖动 1表示一屏切换按钮
	 **/
	@Override
	public void onClickLeftRightScreen(int paramInt1, int paramInt2, int type, Host currentHost,final SurfaceView[] surfaceArry,final int ring) {
		if(videoPlayView.isPtzOpen()){  //处于PTZ状态，直接退出
			return;
		}
		if(ring==0){  //处理多屏拖动事件
			pageLeftRightScreen(paramInt1, type,surfaceArry);
			videoPlayView.hideCutButton();  //每次滑动，隐藏"截"图按钮
			checkIsShowCutBtn(currentHost);
		}else if(ring==1){  //处理一屏左右切换事件
			leftRightScreen(paramInt1, paramInt2, type,currentHost,surfaceArry);
		}
	}
	
	/**
	 * 功能简述：左右快速切换屏幕
	 **/
	public void pageLeftRightScreen(int paramInt1, int type,final SurfaceView[] surfaceArry) {	
	    // isConnectAll marks a fast page switch in progress. Every exit path below resets it to
	    // false.
	    isConnectAll=true;
		if(surfaceArry==null||surfaceArry.length<1){
			L.e("surface == null");
			isConnectAll=false;
			return ;
		}
		
		// The reconnect view is hidden while switching and restored from this saved state on each
		// exit.
		boolean bol=videoPlayView.getConnectStatus();   //返回当前屏幕是否显示连接按钮状态
		
		switch (type) {
		case 0:  //左按钮——快速切换到前一页
			  int sreenIndex0=paramInt1-1;
			  if(paramInt1<=0){  //已是第一页
				  T.showToast(getActivity(), context.getResources().getString(R.string.device_movetofirst),1000);
				  isConnectAll=false;
				  return ;
			  }
			  //停止所有已开启的视频
			  for (int i = 0; i < 16; i++) {
				  if (videoPlayView.getVideoplayOnline(i)==7) {
					  onMoveUpDestroy(i, true,true);
					  videoPlayView.setPlayStatus(paramInt1, 7,"");   //设置播放标志
					  videoPlayView.setReplayStatus(false,paramInt1);    //设置回放标志状态
				  }else{
					  // The left button passes false for the second flag here, while the right
					  // button passes true in both branches.
					  onMoveUpDestroy(i, false,true);
				  }
			  }
			  // The page being left keeps its PlayStatus with fd -1 and play false, so returning
			  // to it later can find its channel again.
			  PlayStatus status = this.playStatusMap.get(paramInt1);
			  if (status != null) {
				  //保存当前页停止播放的PlayStatus
					status.setPlayFd(-1);
			    status.setPlay(false);
			  }
				
			 setScreenViewAndPage(sreenIndex0);
			 PlayStatus status0 = this.playStatusMap.get(sreenIndex0);
			 
			 videoPlayView.setDisConnectAndReconnectImg(false);     //首先让单一屏幕显示的视图消失
			 if(status0==null){
				  isConnectAll=false;
				  videoPlayView.setDisConnectAndReconnectImg(bol);     //恢复视图
				  return ;
			 }else{
			 	  Channel ctemp = status0.getChannel();
			 	  if(ctemp==null){
					  isConnectAll=false;
					  videoPlayView.setDisConnectAndReconnectImg(bol);     //恢复视图
					  return ;
			 	  }
			 	  
			    ctemp.setIndex(status0.getIndex());
				startPlayPageLeftRight(ctemp,surfaceArry[sreenIndex0]);
				isConnectAll=false;
			 }
		    break;
		case 1:  //右按钮——快速切换到后一页
			 int sreenIndex1=paramInt1+1;
             // The last page index is the previous screen count minus one, because each page shows
             // one former split-screen slot.
             if(paramInt1>=videoPlayView.getBeforeSreenNum()-1){  //已是最后一页
            	T.showToast(getActivity(),context.getResources().getString(R.string.device_movetolast),1000);
            	isConnectAll=false;
            	return ;
             }
	  		   //停止所有已开启的视频
			 for (int i = 0; i < 16; i++) {
				if (videoPlayView.getVideoplayOnline(i)==7) {
					  onMoveUpDestroy(i, true,true);
					  videoPlayView.setPlayStatus(paramInt1, 7,"");   //设置播放标志
					  videoPlayView.setReplayStatus(false,paramInt1);    //设置回放标志状态
				}else{
					  onMoveUpDestroy(i, true,true);
				}
			 }
			 PlayStatus stauts = this.playStatusMap.get(paramInt1);
			 if (stauts != null) {
				  //保存当前页停止播放的PlayStatus
				  stauts.setPlayFd(-1);
				  stauts.setPlay(false);
			 }
				
			 setScreenViewAndPage(sreenIndex1); 
			 PlayStatus status1 = this.playStatusMap.get(sreenIndex1);
			 if(status1==null){
				  isConnectAll=false;
				  videoPlayView.setDisConnectAndReconnectImg(bol);     //恢复视图
				  return ;
			 }else{
			    Channel ctemp = status1.getChannel();
			    if(ctemp==null){
					  isConnectAll=false;
					  videoPlayView.setDisConnectAndReconnectImg(bol);     //恢复视图
					  return ;
		 	    }
		 	  
		 	    ctemp.setIndex(status1.getIndex());
			    startPlayPageLeftRight(ctemp,surfaceArry[sreenIndex1]);
			    isConnectAll=false;
			 }
		    break;
		default:
			break;
		}
		
		videoPlayView.setDisConnectAndReconnectImg(bol);
	}
	
	//设置索引和屏幕分割窗口的个数
	private void setScreenViewAndPage(int paramInt) {
		videoPlayView.setIndexNum(paramInt);   //设置索引
		videoPlayView.setScreenNum(1);   //设置1个屏幕
		int screenNum=videoPlayView.getBeforeSreenNum();
		// The page label is 1-based, so index 2 out of 4 screens shows "3/4".
		videoPlayView.showPage(true,(paramInt + 1)+"/"+screenNum);
	}
	
	/**
	 * 功能简述：开启指定通道在对应窗口上的视频播放
	**/
	public void startPlayPageLeftRight(Channel channel, SurfaceView surfaceView) {
		// The channel is looked up again by id from the logon data, so the latest permissions and
		// index are used instead of the stored copy.
		channel = LogonController.getInstance().getChannelByChannelId(channel.getStrId());
		if (channel == null) {
			return;
		}
		
		Host host = LogonController.getInstance().getHostByChannelId(channel.getStrId());
		int index = channel.getIndex();

		if (host == null) {
			L.e("host == null");
			return;
		}
		
		if (surfaceView == null) {
			L.e("surface == null");
			return;
		}
		
		// Only non-admin users on devices other than IP or smart cameras are checked. Permission 0
		// means denied and -1 means the permission is still being fetched.
		if (host.getiDevTypeId() != DevType.IpCamera.getValue()
				&& host.getiDevTypeId() != DevType.SmartCamera.getValue()
				&& !host.isAdmin()) {
			if (channel.getRmtRealplayAuth() == 0) {
				T.showShort(context, R.string.no_authority);
				return;
			} else if (channel.getRmtRealplayAuth() == -1) {
				T.showShort(context, R.string.channel_authority_getting_auth);
				return;
			}
		}
		
		for (Integer key:playStatusMap.keySet()) {
			PlayStatus tp=playStatusMap.get(key);
			// If the same host channel is parked in another slot (fd -1 and not playing), the
			// target slot is torn down first before playback starts again.
			if (tp != null && tp.getHost() != null && tp.getChannel() != null
					&& host.getStrId().equals(tp.getHost().getStrId())
					&& channel.getStrId().equals(tp.getChannel().getStrId())
					&& tp.getPlayFd() == -1 && !tp.isPlay() && tp.getIndex() != index) {
				L.d("host channel has played backgroud, onMoveUpDestroy");
				if (videoPlayView.getVideoplayOnline(index)==7) {
					  onMoveUpDestroy(index, false,true);
					  videoPlayView.setPlayStatus(index, 7,"");  
					  videoPlayView.setReplayStatus(false,index);
				  }else{
					  onMoveUpDestroy(index, false,true);
				  }
				
				break;
			}
		}
		
		if (videoPlayView.isPtzOpen()) {  //正处于云控状态
			videoPlayView.closePTZ(); // 关闭云台控制
		}
		
		if (videoPlayView.getVideoplayOnline(index)==7) {
			onMoveUpDestroy(index, true,true);
			videoPlayView.setPlayStatus(index, 7,"");  
			videoPlayView.setReplayStatus(false,index);
		}else{
			onMoveUpDestroy(index, true,true);
		}
		startPlay(index,host,channel,surfaceView,oneScreenStreamType,decoderType);

	}
	
	/**
	 * 功能简述：左右快速切换屏幕
	 **/
	public void leftRightScreen(final int paramInt1,int paramInt2,int type,Host currentHost,final SurfaceView[] surfaceArry) {
		//左右按钮前，先处理当前遗留的视图状态
		for (int i = 0; i < 16; i++) {
			// PlayStatus entries whose screen index lies outside the page [paramInt1,
			// paramInt1+paramInt2) are dropped first, so the searches below only see the current
			// page. For example, paramInt1=4 and paramInt2=4 keeps indices 4 to 7.
			PlayStatus tp=playStatusMap.get(i);
			if(tp!=null){
				int index=tp.getIndex();
				if(index<paramInt1||index>=(paramInt1+paramInt2)){
					//移除其中没有用的PlayStatus
					playStatusMap.remove(i);
				}
			}
		}
		
		if (currentHost == null) {
			L.e("host == null");
			return;
		}
		
		this.currentHost=currentHost;		
		if(surfaceArry==null||surfaceArry.length<1){
			L.e("surface == null");
			return ;
		}

		List<Channel> channels_old = currentHost.getChannels();
		List<Channel> channels=new ArrayList<Channel>();
		if(channels_old==null || channels_old.size()<1){
			L.e("channels == null && channels.size() < 1");
			 return ;
		}

		for (int i = 0; i < channels_old.size(); i++) {
			//0:关闭，1:正常开启
			if(channels_old.get(i).getStatus()==1 && channels_old.get(i).getRmtRealplayAuth() == 1)
				channels.add(channels_old.get(i));
		}

		if(channels.size()==0){  //没有可播放的通道
			return ;
		}

		int[] cnum=new int[channels.size()];    //可播放通道的通道号
		for (int iter = 0; iter < cnum.length; iter++) {
			cnum[iter]=channels.get(iter).getiNum();
		}
		Arrays.sort(cnum);

		int end=0;
		Channel tp=null;
		List<Channel> tp2=new ArrayList<Channel>(); 
		switch (type) {
		case 0:  //左按钮
			// This starts at the channel count so any real channel number is smaller. Only
			// playable channels become tp, but tphmin also drops for unplayable ones.
			int tphmin=currentHost.getiChannelCount();    //通道的总数，最大的通道数	
			if(paramInt2==1){   //只显示一屏时
				 PlayStatus tpstatus=playStatusMap.get(videoPlayView.getCurScreenIndex());   //当前选中屏幕的播放状态
				  if(tpstatus!=null){
					  if(tpstatus.getHost().getStrId().equals(currentHost.getStrId())&&tpstatus.getChannel().getStatus()==1 && tpstatus.getChannel().getRmtRealplayAuth() == 1){
						  tp=tpstatus.getChannel();
					  }else{
						  tp=null;
					  }
				  }else{
					   tp=null;
				}
			}else{
				for (int i = 0; i < 16; i++) {
					PlayStatus tpstatus=playStatusMap.get(i);
					if(tpstatus!=null){
						// The scan stops at the first screen playing a channel of another host, so
						// screens after it are ignored when finding the smallest channel number.
						if(!tpstatus.getHost().getStrId().equals(currentHost.getStrId())){
							 break;
						}
						if(playStatusMap!=null){
							int currentNum=tpstatus.getChannel().getiNum();
							if(currentNum<tphmin){  //通道值更小
								if(tpstatus.getChannel().getStatus()==1 && tpstatus.getChannel().getRmtRealplayAuth() == 1){
									tp=tpstatus.getChannel();
								}
								tphmin=currentNum;
							}
						}
					}
				}
			}

			//当前视图窗口没有可用通道时，从第一个通道开始取
			if(tp==null){   
				for (int i = 0; i < currentHost.getChannels().size(); i++) {
					Channel tpTemp=channels_old.get(i);
					if(tpTemp!=null){
						if(tp2.size()>=paramInt2){
							break;
						}
	
						if(tpTemp.getStatus()==1 && tpTemp.getRmtRealplayAuth() == 1){
							tp2.add(tpTemp);  //增加单个的元素
						}
					}	
				}
			}else{  //当前视图焦点
				 // cnum is sorted and holds only playable channel numbers, so cnum[0] is the
				 // leftmost channel that can be played.
				 if(tp.getiNum()<=cnum[0]){   //当前通道已在最左端
					T.showToast(getActivity(),context.getResources().getString(R.string.device_movetofirst),1000);
					 return ;
				 }
				 
				 end=tp.getiNum();
				 //找到该通道在通道列表中的位置
				 for (int i=0;i<channels_old.size();i++) {
					 if(end==channels_old.get(i).getiNum()){
						end=i;
						break;
					 }
				 }

				 int cTemp=end-1;
				 for (int i = cTemp; i >=0; i--) {   //向前取通道
					Channel tpTemp=channels_old.get(i);
					if(tpTemp!=null){
						if(tp2.size()>=paramInt2){
							break;
						}

						if(tpTemp.getStatus()==1 && tpTemp.getRmtRealplayAuth() == 1){
							tp2.add(tpTemp);  //增加单个的元素
						}
					}
				}
					
				 // When too few channels lie to the left, the page is filled forward starting from
				 // the current channel itself, at position end.
				 if(tp2.size()<paramInt2){  //说明起始位置不够
					 for (int i =end; i<channels_old.size(); i++) {
						 Channel tpTemp=channels_old.get(i);
						 if(tpTemp!=null){
							if(tp2.size()>=paramInt2){
								break;
							}

							if(tpTemp.getStatus()==1 && tpTemp.getRmtRealplayAuth() == 1){
								tp2.add(tpTemp);  //增加单个的元素
							}
						}
					}
				 }
			}
		
			// Both scans add channels out of order (the backward scan adds them descending), so
			// they are sorted before being assigned to screens paramInt1, paramInt1+1, and so on.
			Collections.sort(tp2,new SortComparatorUtil());   //按由小到大排序
			//视图处理
			//1、停止所有已开启的视频
			for (int i = 0; i < 16; i++) {
					onMoveUpDestroy(i, false,true);
			}
			
			//2、根据最新加入到的列表播放新的视图对象
			for (int i = 0; i < tp2.size(); i++) {
			   Channel ctemp=tp2.get(i);	
			   if(ctemp!=null){
				   // Only single-screen layout uses the configured one-screen stream type. Split
				   // screens always request stream type 1.
				   if(videoPlayView.getScreenCount()==1){
					   onClickStartPlay(paramInt1+i, currentHost, ctemp, surfaceArry[i],oneScreenStreamType,decoderType);
				   }else{
					   onClickStartPlay(paramInt1+i, currentHost, ctemp, surfaceArry[i],1,decoderType);
				   }   
			    }	
			}			
		   break;
		case 1:  //右按钮  
			//找出当前最大的一个通道，判断是否越界
			int hmax=0;	
			for (int i = 0; i < 16; i++) {
				PlayStatus tpstatus=this.playStatusMap.get(i);
				if(this.playStatusMap!=null&&tpstatus!=null){
					if(!tpstatus.getHost().getStrId().equals(currentHost.getStrId())){
						break;
					}

					int currentNum=tpstatus.getChannel().getiNum();
					if(currentNum>hmax){
						 if(tpstatus.getChannel().getStatus()==1 && tpstatus.getChannel().getRmtRealplayAuth() == 1){
							 tp=tpstatus.getChannel();
							 hmax=currentNum;
						 }
					}else{
						// A screen showing channel 0 can never beat hmax, which starts at 0, so it
						// is taken here. This happens even if the channel is closed or not
						// authorised.
						if(currentNum==0){
							tp=tpstatus.getChannel();
						}
					}
				}
			}
				
		    if(tp==null){  //当前视图窗口没有可用通道时，从第一个通道开始取
				for (int i = 0; i < currentHost.getChannels().size(); i++) {
					Channel temp=channels_old.get(i);
					 if(temp!=null){
						 if(tp2.size()>=paramInt2){
							break;
						 }
						 if(temp.getStatus()==1 && temp.getRmtRealplayAuth() == 1){
							tp2.add(temp);
						 }
					 }
				}
			}else{
				if(tp.getiNum()>=cnum[channels.size()-1]){   //当前通道已在最右端
					 T.showToast(getActivity(),context.getResources().getString(R.string.device_movetolast),1000);
					 return ;
				 }
			 
				end=tp.getiNum();
				//找到该通道在通道列表中的位置
				for (int i=0;i<channels_old.size();i++) {
					 if(end==channels_old.get(i).getiNum()){
						end=i;
					 }
				 }
	
				// Both branches run the same forward scan, so the size check does not change which
				// channels are picked.
				if(playStatusMap.size()<paramInt2){
					for (int i=end+1;i<channels_old.size();i++) {   //向后取通道
						Channel temp=channels_old.get(i);
						 if(temp!=null){
							 if(tp2.size()>=paramInt2){
								break;
							 }
			
							 if(temp.getStatus()==1 && temp.getRmtRealplayAuth() == 1){
								  tp2.add(temp);
							 }
						 } 
					}
				}else{
					for (int i=end+1;i<channels_old.size();i++) {   //向后取通道
						Channel temp=channels_old.get(i);
						 if(temp!=null){
							 if(tp2.size()>=paramInt2){
								break;
							 }
			
							 if(temp.getStatus()==1 && temp.getRmtRealplayAuth() == 1){
								 tp2.add(temp);
							 }
						 }
					}
				}
				
				if(tp2.size()<paramInt2){  //说明终止位置不够
					// This loop starts at end+1, which is one past the current channel and may
					// equal channels_old.size() when that channel is last, so get(j) would throw.
					// Entries already in tp2 are compared by reference, not by id.
					for (int j=end+1;j>=0;j--) {   //向前取通道，且不能和已取的重复
						Channel temp=channels_old.get(j);
						
						boolean ishav=false;
						for (Channel v:tp2) {
							if(v==temp){
								ishav=true;
							}
						}
						
						if(!ishav){
							 if(temp!=null){
									if(tp2.size()>=paramInt2){
										break;
									}
	
									if(temp.getStatus()==1 && temp.getRmtRealplayAuth() == 1){
										tp2.add(temp);  //增加单个的元素
									}
								}
						}
					}
				}  
		   }
		  
		    Collections.sort(tp2,new SortComparatorUtil());   //按由小到大排序
	
			//视图处理
			//1、停止所有已开启的视频
			for (int i = 0; i < 16; i++) {
				onMoveUpDestroy(i, false,true);
			}
			
			//2、根据最新加入到的列表播放新的视图对象
			for (int i = 0; i < tp2.size(); i++) {
				Channel ctemp=tp2.get(i);
				if(ctemp!=null){
					if(videoPlayView.getScreenCount()==1){
						onClickStartPlay(paramInt1+i, currentHost, ctemp, surfaceArry[i],oneScreenStreamType,decoderType);
					}else{
						onClickStartPlay(paramInt1+i, currentHost, ctemp, surfaceArry[i],1,decoderType);
					}
					
				}		
			}
			 
			break;
		default:
		    break;
		}
		showPageNum();
	}
}
