/*
 * Shows one device's details screen (name, ID, a connection-type label and version-check rows) and
 * passes taps on to a delegate. setHost stores the Host and fills the name, ID and type texts
 * through setDeviceDetailInfo, which builds the type label with getDeviceType from the configured
 * and current connection types. The owning screen hides rows with setDDNSDisaper,
 * setAutoTimeisaper and setDeviceVersionInfo, and writes version-check results with the
 * setDeviceUpdate methods. These setters work on views found in initViews, so initViews must have
 * run before they are called, or they hit null fields.
 */
package com.mobile.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

/**
 * Silences Android lint's resource-type checks for this class.
 */
@SuppressWarnings("ResourceType")
public class MfrmDeviceDetailsView extends BaseView{

	private ImageView deviceDetailsBackImg;
	private ImageView deviceIdLineImg;
	private ImageView deviceTimingLineImg;
	private ImageView deviceVersionLineImg;
	private TextView deviceNameText;
	private TextView deviceTypeNameText;
	private TextView deviceIdText;
	private TextView deviceIsNewVersion;
	private TextView DeviceIsNewVersionBytest;
	private TextView deviceVersion;
	private TextView deviceVersionTxt;
	private ImageButton autoTimeImgBtn;
	private RelativeLayout checkNewVersionLayout;
	private RelativeLayout checkNewVersionLayoutTest;
	private RelativeLayout rlDeviceIdfather;
	private RelativeLayout rlDeviceDetailsAutotime;
	private RelativeLayout rlDeviceChecknewversion;
	/**
	 * Public so the owning screen can drive the progress ring directly; this class only looks it
	 * up.
	 */
	public CircleProgressBarView circleProgressBarView;
	
	/**
	 * Stays null until setHost receives a non-null Host; setDeviceDetailInfo returns early while
	 * it is null.
	 */
	private Host host=null;
	private DeviceVersion latestVersion=null;

	MfrmDeviceDetailsDelegate delegate;

	/**
	 * The test flag of onClickDeviceVersion is true for taps on the test version row and false for
	 * the normal row.
	 */
	public interface MfrmDeviceDetailsDelegate {
		void onClickBack();
		void onClickDeviceName();
		void onClickAutoTimeImgBtn();
		void onClickDeviceVersion(boolean test);
	}

	public MfrmDeviceDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as the root attaches the layout's views as children, which is
		// what lets findViewById in initViews find them.
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_details, this);

	}
	
	/**
	 * A null host is only logged; the previous host and the texts already shown stay in place.
	 */
	public void setHost(Host host){
		if(host==null||"".equals(host)){
			L.e("host==null");
		}else{
			this.host=host;
			setDeviceDetailInfo();
		}
	}

	public void setDeviceDetailInfo(){
		if(this.host==null){
			L.e("host==null");
			return;
		}
		// The auto-time row is hidden each time the details are filled, whatever the host.
		this.rlDeviceDetailsAutotime.setVisibility(View.GONE);
		this.deviceNameText.setText(this.host.getStrCaption());
		this.deviceIdText.setText(this.host.getStrProductId());
		this.deviceTypeNameText.setText(getDeviceType(this.host));
	}

	/**
	 * Picks the label from the pair (configured type, current type). For example, configured P2P
	 * and current DDNS gives P2P's name followed by the ip_connection string in parentheses.
	 * Configured DDNS and current P2P with an IP address and a non-ACTIVE sub-type gives the
	 * ip_connection string followed by P2P's name in parentheses.
	 */
	public String getDeviceType(Host host) {
		String connType = "";
		if (host.getiConnType() == ConnType.P2P.getValue() && host.getiCurConntype() == ConnType.P2P.getValue()) {
			connType = ConnType.P2P.getName();
		} else if (host.getiConnType() == ConnType.P2P.getValue() && host.getiCurConntype() == ConnType.DDNS.getValue()) {
			connType = ConnType.P2P.getName() + "("
					+ context.getResources().getString(R.string.ip_connection) + ")";
		} else if (host.getiConnType() == ConnType.DDNS.getValue() && host.getiCurConntype() == ConnType.DDNS.getValue()) {
			// If the address passes CheckIP, the label is the active or IP wording chosen by the
			// sub-type; otherwise it is the DDNS name.
			if (CheckInput.CheckIP(host.getAddress())) {
				if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
					connType = context.getResources().getString(R.string.active_modle);
				} else {
					connType = context.getResources().getString(R.string.ip_connection);
				}
			} else {
				connType = ConnType.DDNS.getName();
			}
		} else if (host.getiConnType() == ConnType.DDNS.getValue() && host.getiCurConntype() == ConnType.P2P.getValue()) {
			String second = "";
			if(CheckInput.CheckIP(host.getAddress())){
				if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
					second = context.getResources().getString(R.string.active_modle);
				}else {
					second = context.getResources().getString(R.string.ip_connection);
				}
			}else {
				second = ConnType.DDNS.getName();
			}
			// The current P2P path is appended in parentheses after the configured-mode wording
			// worked out above.
			connType = second + "(" + ConnType.P2P.getName() + ")";
		}else {
			// Any other pair, including one where either type is neither P2P nor DDNS, falls back
			// to the host's own device-type caption.
			connType = host.getStrDevTypeCaption();
		}
		return connType;
	}

	@Override
	protected void initViews() {
		deviceDetailsBackImg = (ImageView) findViewById(R.id.img_device_back);
		deviceNameText = (TextView) findViewById(R.id.txt_device_name);
		deviceTypeNameText = (TextView)findViewById(R.id.txt_device_typename);
		deviceIdText = (TextView) findViewById(R.id.txt_device_id);
		autoTimeImgBtn = (ImageButton) findViewById(R.id.imgbtn_device_autotime);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_device);
		checkNewVersionLayout = (RelativeLayout) findViewById(R.id.rl_device_checknewversion);
		checkNewVersionLayoutTest = (RelativeLayout) findViewById(R.id.rl_device_checknewversiontest);
		rlDeviceIdfather = (RelativeLayout) findViewById(R.id.rl_device_idfather);
		rlDeviceDetailsAutotime = (RelativeLayout) findViewById(R.id.rl_device_details_autotime);
		deviceIsNewVersion = (TextView) findViewById(R.id.txt_device_isnewversion);
		DeviceIsNewVersionBytest = (TextView) findViewById(R.id.txt_device_isnewversiontest);
		deviceVersion = (TextView) findViewById(R.id.txt_device_version);
		deviceVersionTxt = (TextView) findViewById(R.id.text_tedt);
		deviceIdLineImg = (ImageView) findViewById(R.id.deviceid_line);
		deviceTimingLineImg = (ImageView) findViewById(R.id.timing_line);
		deviceVersionLineImg = (ImageView) findViewById(R.id.deviceversion_line);
		// Starts out marked as not needing an update.
		latestVersion = new DeviceVersion();
		latestVersion.setUpdate(false);
	}
	
	public void setDeviceVersionInfo(boolean showTest) {
		// Only the test row is toggled; the normal version-check row keeps its visibility.
		if (showTest) {
			// 显示测试用的设备版本检测入口
			checkNewVersionLayoutTest.setVisibility(View.VISIBLE);
		} else {
			checkNewVersionLayoutTest.setVisibility(View.GONE);
		}
	}

	@Override
	protected void addListener() {
		deviceDetailsBackImg.setOnClickListener(this);
		autoTimeImgBtn.setOnClickListener(this);
		checkNewVersionLayout.setOnClickListener(this);
		checkNewVersionLayoutTest.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		// Each case checks the delegate's type first, so with no delegate, or one of another type,
		// the tap does nothing.
		switch (view.getId()) {
		case R.id.img_device_back:
			if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
				((MfrmDeviceDetailsDelegate) super.delegate).onClickBack();
			}
			break;
		case R.id.imgbtn_device_autotime:
			if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
				((MfrmDeviceDetailsDelegate) super.delegate).onClickAutoTimeImgBtn();
			}
			break;
		case R.id.imgbtn_device_isnewversion:	//设备版本检测入口
		// Both ids go to the same non-test version check.
		case R.id.rl_device_checknewversion:	//设备版本检测入口
			if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
				((MfrmDeviceDetailsDelegate) super.delegate).onClickDeviceVersion(false);
			}
			break;
		case R.id.rl_device_checknewversiontest:
			if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
				((MfrmDeviceDetailsDelegate) super.delegate).onClickDeviceVersion(true);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Hides the ID, auto-time and version-check rows together with their separator lines, so no
	 * stray divider is left between the rows that remain visible.
	 */
	public void setDDNSDisaper(){
		this.rlDeviceIdfather.setVisibility(View.GONE);
		this.rlDeviceDetailsAutotime.setVisibility(View.GONE);
		this.checkNewVersionLayout.setVisibility(View.GONE);
		this.deviceIdLineImg.setVisibility(View.GONE);
		this.deviceTimingLineImg.setVisibility(View.GONE);
		this.deviceVersionLineImg.setVisibility(View.GONE);
	}
	
	public void setAutoTimeisaper() {
		this.rlDeviceDetailsAutotime.setVisibility(View.GONE);
	}
	
	/**
	 * true sets the turn_on drawable and false sets turn_off; a null argument throws on unboxing.
	 */
	public void setAutoTimeImgBtn(Boolean on){
		if(on){
			this.autoTimeImgBtn.setBackgroundResource(R.drawable.turn_on);
		}else{
			this.autoTimeImgBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}

	@Override
	public void initData(Object... params) {

	}

	/**
	 * Shows the given string exactly as passed, with no formatting.
	 */
	public void setDeviceInfo(String versionInfo){
		deviceVersion.setText(versionInfo);
	}

	public void setDeviceUpdateTrue(){
		// Red text marks that a newer version is available; setDeviceUpdateFalse puts back the
		// normal colour.
		deviceIsNewVersion.setText(R.string.device_discover_new_version);
		deviceIsNewVersion.setTextColor(getResources().getColor(R.color.red));
	}

	public void setDeviceUpdateFalse(){
		deviceIsNewVersion.setText(R.string.device_latest_version);
		deviceIsNewVersion.setTextColor(getResources().getColor(R.color.selectedtext_color));
	}

	/*-----------------------------------------性能测试---------------------------------------*/
	public void setDeviceUpdateTrueByTest(){
		// Mirrors setDeviceUpdateTrue and setDeviceUpdateFalse, but writes to the test row's text
		// so its result doesn't overwrite the normal row's.
		DeviceIsNewVersionBytest.setText(R.string.device_discover_new_version);
		DeviceIsNewVersionBytest.setTextColor(getResources().getColor(R.color.red));
	}

	public void setDeviceUpdateFalseByTest(){
		DeviceIsNewVersionBytest.setText(R.string.device_latest_version);
		DeviceIsNewVersionBytest.setTextColor(getResources().getColor(R.color.selectedtext_color));
	}
}
