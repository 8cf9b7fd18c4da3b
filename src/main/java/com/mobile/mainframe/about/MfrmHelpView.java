/*
 * Builds the help topic list. Each topic has a row, most also have an arrow image, and a tap on
 * either calls the matching MfrmHelpViewDelegate method. Callbacks go out only when the delegate
 * implements that interface. The personal-centre row's visibility is set three times in initViews,
 * and the last setting hides it in every case. initData takes no input here.
 */
package com.mobile.mainframe.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.main.AreaUtils;

public class MfrmHelpView extends BaseView{

    public static final int AREA_INTRANET = 0;//内网
    public static final int AREA_CHINA = 1;//国内
    
	//视频预览和远程播放
	private RelativeLayout videoplayRL,remoteplayRL;
	//设备管理与远程设置
	protected RelativeLayout devicemanageRL,remotesettingRL;
	//录像管理与抓拍管理
	private RelativeLayout filemanageRL;
	//本地设置
    protected RelativeLayout localsettingRL;
    //报警管理
    private RelativeLayout alarmManageRL;
    //常见问题
    private RelativeLayout faqRl;
    //个人中心
    private RelativeLayout publicRl;
	/**
	 * Arrow images beside the rows, which share their row's click. No arrow is looked up for the
	 * local setting row.
	 */
	private ImageView videoplayImg,remoteplayImg,devicemanageImg,filemanageImg,remotesettingImg,
			alarmManageImg,faqImg,publicImg;
	
	/**
	 * MfrmHelpController implements this interface and turns most of these callbacks into help
	 * page numbers.
	 */
	public interface MfrmHelpViewDelegate{
		/**预览**/
		void onClickVideoPlayHelp();
		/**远程播放**/
		void onClickRemotePlayHelp();
		/**设备管理**/
		void onClickDeviceManageHelp();
		/**远程设置**/
		void onClickRemoteSettingHelp();
		/**文件管理**/
		void onClickFileManageHelp();
		//本地配置
		void onClickLocalSettingHelp();
		/**报警管理**/
		void onClickAlarmManageHelp();
		/**常见问题**/
		void onClickFaqHelp();
        /**个人中心**/
        void onClickPublicHelp();
	}
	
	public MfrmHelpView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_help, this);
	}
	
	@Override
	public void initData(Object... objects) {
		
	}
	
	@Override
	protected void initViews() {
		videoplayRL = (RelativeLayout) findViewById(R.id.relativelayout_help_videoplay);
		videoplayImg = (ImageView) findViewById(R.id.img_help_videoplay_arrow);
		remoteplayRL = (RelativeLayout) findViewById(R.id.relativelayout_help_remoteplay);
		remoteplayImg = (ImageView) findViewById(R.id.img_help_remoteplay_arrow);
		devicemanageRL = (RelativeLayout) findViewById(R.id.relativelayout_help_devicemanage);
		devicemanageImg = (ImageView) findViewById(R.id.img_help_devicemanage_arrow);
		filemanageRL = (RelativeLayout) findViewById(R.id.relativelayout_help_filemanage);
		filemanageImg = (ImageView) findViewById(R.id.img_help_filemanage_arrow);
		remotesettingRL = (RelativeLayout) findViewById(R.id.relativelayout_help_remotesetting);
		remotesettingImg = (ImageView) findViewById(R.id.img_help_remotesetting_arrow);
		localsettingRL = (RelativeLayout) findViewById(R.id.relativelayout_help_localsetting);

		alarmManageRL = (RelativeLayout) findViewById(R.id.relativelayout_help_alarm);
		alarmManageImg = (ImageView) findViewById(R.id.img_help_alarmmanage_arrow);

		publicRl = (RelativeLayout) findViewById(R.id.rl_public);
        publicImg = (ImageView) findViewById(R.id.img_help_public_arrow);

		faqRl = (RelativeLayout) findViewById(R.id.rl_faq);
		faqImg = (ImageView) findViewById(R.id.faq_img);

        // These three steps run in order and each overwrites the one before: build type, then
        // region, then an unconditional GONE. The row therefore stays hidden whatever the first
        // two decide.
        hidePublicHelpView();
		isHidePublicHelpView();
		publicRl.setVisibility(GONE);
	}

	/**
	 * Visible unless the build type is 5 or 6.
	 */
	private void hidePublicHelpView(){
		if(BuildConfig.app_version_type == 5
				|| BuildConfig.app_version_type == 6){
			publicRl.setVisibility(GONE);
		}else{
			publicRl.setVisibility(VISIBLE);
		}
	}


	/**
	 * Visible only when AreaUtils reports the China region.
	 */
	private void isHidePublicHelpView() {
		if(AreaUtils.isCN()){
			publicRl.setVisibility(VISIBLE);
		}else{
			publicRl.setVisibility(GONE);
		}
	}

	@Override
	protected void addListener() {
		// Every row and arrow uses this view's click handler, which routes by view id; only the
		// row is registered for local setting.
		videoplayRL.setOnClickListener(this);
		videoplayImg.setOnClickListener(this);
		remoteplayRL.setOnClickListener(this);
		remoteplayImg.setOnClickListener(this);
		devicemanageRL.setOnClickListener(this);
		devicemanageImg.setOnClickListener(this);
		filemanageRL.setOnClickListener(this);
		filemanageImg.setOnClickListener(this);
		remotesettingRL.setOnClickListener(this);
		remotesettingImg.setOnClickListener(this);
		alarmManageRL.setOnClickListener(this);
		alarmManageImg.setOnClickListener(this);
		publicRl.setOnClickListener(this);
		publicImg.setOnClickListener(this);
		faqRl.setOnClickListener(this);
		faqImg.setOnClickListener(this);
		localsettingRL.setOnClickListener(this);
	}
	
	@Override
	protected void onClickListener(View v) {
		// Row and arrow ids share a case, so either tap gives the same callback.
		switch (v.getId()) {
		case R.id.relativelayout_help_videoplay:
		case R.id.img_help_videoplay_arrow://预览
			if(delegate instanceof MfrmHelpViewDelegate){
				((MfrmHelpViewDelegate)delegate).onClickVideoPlayHelp();
			}
			break;
		case R.id.relativelayout_help_remoteplay:
		case R.id.img_help_remoteplay_arrow://远程播放
			if(delegate instanceof MfrmHelpViewDelegate){
				((MfrmHelpViewDelegate)delegate).onClickRemotePlayHelp();
			}
			break;
		case R.id.relativelayout_help_devicemanage:
		case R.id.img_help_devicemanage_arrow://设备管理
			if(delegate instanceof MfrmHelpViewDelegate){
				((MfrmHelpViewDelegate)delegate).onClickDeviceManageHelp();
			}
			break;
		case R.id.relativelayout_help_alarm:
			case R.id.img_help_alarmmanage_arrow: // 报警管理
			if (delegate instanceof MfrmHelpViewDelegate) {
				((MfrmHelpViewDelegate) delegate).onClickAlarmManageHelp();
			}
				break;
		case R.id.relativelayout_help_filemanage:
		case R.id.img_help_filemanage_arrow://文件管理
			// 录像管理与抓拍管理
			if(delegate instanceof MfrmHelpViewDelegate){
				((MfrmHelpViewDelegate)delegate).onClickFileManageHelp();
			}
			break;
		case R.id.img_help_localsetting_arrow:
		case R.id.relativelayout_help_localsetting://本地设置
			if(delegate instanceof MfrmHelpViewDelegate){
				((MfrmHelpViewDelegate)delegate).onClickLocalSettingHelp();
			}
			break;
			case R.id.img_help_remotesetting_arrow:
		case R.id.relativelayout_help_remotesetting://远程设置
			if(delegate instanceof MfrmHelpViewDelegate){
				((MfrmHelpViewDelegate)delegate).onClickRemoteSettingHelp();
			}
			break;
		case R.id.faq_img:
		case R.id.rl_faq: //常见问题
			if (delegate instanceof MfrmHelpViewDelegate) {
				((MfrmHelpViewDelegate) delegate).onClickFaqHelp();
			}
			break;
			case R.id.img_help_public_arrow:
            case R.id.rl_public:

            //个人中心
                if(delegate instanceof MfrmHelpViewDelegate){
					((MfrmHelpViewDelegate)delegate).onClickPublicHelp();
				}

                break;

		// Any other id does nothing.
		default:
			break;
		}
	}
}
