/*
 * Shows a three-choice storage type picker (default, service, device) built from an inflated
 * layout. The chosen choice is marked by a visible radio image and green text, and the other two
 * get black text. A tap on the row, label or radio image of a choice first asks the delegate to
 * hide the list, then calls setStorageLocation. That method both updates the display and reports
 * the value to the delegate. The constructor selects 0 before any delegate can be set, so that
 * first selection is not reported.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

public class StorageTypeSelectView extends LinearLayout{

	/**
	 * Callbacks to the owner. setStorageType receives whatever id reached setStorageLocation,
	 * normally 0, 1 or 2. hideStorageTypeListView is called on every choice click, before the
	 * selection changes.
	 */
	public interface StorageTypeSelectViewDelegate {

		public void setStorageType(int storageType);
		
		public void hideStorageTypeListView();

	}
	
	private Context context;

	private StorageTypeSelectViewDelegate delegate;
	
	/**
	 * These values are passed to setStorageLocation and on to the delegate. The switch cases need
	 * them to be distinct.
	 */
	private static final int DefaultStorageType = 0;
	private static final int ServiceStorageType = 1;
	private static final int DeviceStorageType = 2;
	
	private RelativeLayout defaultStorageTypeRL;
	private RelativeLayout serviceStorageRL;
	private RelativeLayout deviceStorageRL;

	private TextView defaultStorageTypeTxt;
	private TextView serviceStorageTxt;
	private TextView deviceStorageTxt;
	private ImageView defaultStorageTypeRdo;
	private ImageView serviceStorageRdo;
	private ImageView deviceStorageRdo;
	private TextView storagetypetitleTxt;
	private RelativeLayout storagetypetitleRL;

	
	public StorageTypeSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout must be inflated into this view before initViews, because findViewById only
		// finds children once they are attached. initViews must also run before addListener and
		// setStorageLocation, which both use the fields it fills.
		LayoutInflater.from(context).inflate(R.layout.include_remoteplay_storagetype_view, this);
		initViews();
		addListener();
		// The delegate is still null here, so this initial selection of 0 only updates the
		// display.
		setStorageLocation(0);
	}

	private void initViews() {
		defaultStorageTypeRL = (RelativeLayout) findViewById(R.id.rl_remoteplay_defaultstorage);
		serviceStorageRL = (RelativeLayout) findViewById(R.id.rl_remoteplay_servicestorage);
		deviceStorageRL = (RelativeLayout) findViewById(R.id.rl_remoteplay_devicestorage);
		defaultStorageTypeTxt = (TextView) findViewById(R.id.txt_remoteplay_defaultstorage);
		serviceStorageTxt = (TextView) findViewById(R.id.txt_remoteplay_servicestorage);
		deviceStorageTxt = (TextView) findViewById(R.id.txt_remoteplay_devicestorage);
		defaultStorageTypeRdo = (ImageView) findViewById(R.id.radio_remoteplay_defaultstorage);
		serviceStorageRdo = (ImageView) findViewById(R.id.radio_remoteplay_servicestorage);
		deviceStorageRdo = (ImageView) findViewById(R.id.radio_remoteplay_devicestorage);
		storagetypetitleTxt = (TextView) findViewById(R.id.txt_remoteplay_storagetypetitle);
		storagetypetitleRL = (RelativeLayout) findViewById(R.id.rl_remoteplay_storagetypetitle);
	}

	/**
	 * Each of the nine views gets its own OnClickEvent instance. The instances hold no state and
	 * dispatch only on the view id, so they all behave the same.
	 */
	private void addListener() {
		defaultStorageTypeRL.setOnClickListener(new OnClickEvent());
		serviceStorageRL.setOnClickListener(new OnClickEvent());
		deviceStorageRL.setOnClickListener(new OnClickEvent());
		defaultStorageTypeTxt.setOnClickListener(new OnClickEvent());
		serviceStorageTxt.setOnClickListener(new OnClickEvent());
		deviceStorageTxt.setOnClickListener(new OnClickEvent());
		defaultStorageTypeRdo.setOnClickListener(new OnClickEvent());
		serviceStorageRdo.setOnClickListener(new OnClickEvent());
		deviceStorageRdo.setOnClickListener(new OnClickEvent());
	}
	
	public void setStorageLocation(int id){
		switch (id) {
		case DefaultStorageType:
			defaultStorageTypeRdo.setVisibility(VISIBLE);
			serviceStorageRdo.setVisibility(INVISIBLE);
			deviceStorageRdo.setVisibility(INVISIBLE);
			defaultStorageTypeTxt.setTextColor(getResources().getColor(R.color.tittle_background_green));
			serviceStorageTxt.setTextColor(getResources().getColor(R.color.black));
			deviceStorageTxt.setTextColor(getResources().getColor(R.color.black));
			break;
		case ServiceStorageType:
			defaultStorageTypeRdo.setVisibility(INVISIBLE);
			serviceStorageRdo.setVisibility(VISIBLE);
			deviceStorageRdo.setVisibility(INVISIBLE);
			defaultStorageTypeTxt.setTextColor(getResources().getColor(R.color.black));
			serviceStorageTxt.setTextColor(getResources().getColor(R.color.tittle_background_green));
			deviceStorageTxt.setTextColor(getResources().getColor(R.color.black));
			break;
		case DeviceStorageType:
			defaultStorageTypeRdo.setVisibility(INVISIBLE);
			serviceStorageRdo.setVisibility(INVISIBLE);
			deviceStorageRdo.setVisibility(VISIBLE);
			defaultStorageTypeTxt.setTextColor(getResources().getColor(R.color.black));
			serviceStorageTxt.setTextColor(getResources().getColor(R.color.black));
			deviceStorageTxt.setTextColor(getResources().getColor(R.color.tittle_background_green));
			break;
		// An unknown id leaves the display as it was, but it is still forwarded to the delegate
		// below.
		default:
			break;
		}
		if (delegate != null) {
			delegate.setStorageType(id);
		}
	}
	
	/**
	 * haveStorageType picks the title style: white text on a black background when true, black
	 * text on a gray background when false.
	 */
	public void setStorageTypeTitleStyle(boolean haveStorageType,int storageType){
		if (haveStorageType) {
			storagetypetitleTxt.setTextColor(getResources().getColor(R.color.white));
			storagetypetitleRL.setBackgroundColor(getResources().getColor(R.color.black));
			} else {
				storagetypetitleTxt.setTextColor(getResources().getColor(R.color.black));
				storagetypetitleRL.setBackgroundColor(getResources().getColor(R.color.gray));
			}
	}
	
	private class OnClickEvent implements OnClickListener{

		@Override
		public void onClick(View v) {
			// The radio image, row and label of one choice share a case, so a tap anywhere on that
			// choice has the same effect. For example, a tap on the service label calls
			// hideStorageTypeListView and then setStorageLocation(1), which reports 1 to the
			// delegate.
			switch(v.getId()){
			case R.id.radio_remoteplay_defaultstorage:
			case R.id.rl_remoteplay_defaultstorage:
			case R.id.txt_remoteplay_defaultstorage:
				if (delegate != null) {
					delegate.hideStorageTypeListView();
				}
				setStorageLocation(DefaultStorageType);
				break;
			case R.id.radio_remoteplay_servicestorage:
			case R.id.rl_remoteplay_servicestorage:
			case R.id.txt_remoteplay_servicestorage:
				if (delegate != null) {
					delegate.hideStorageTypeListView();
				}
				setStorageLocation(ServiceStorageType);
				break;
			case R.id.radio_remoteplay_devicestorage:
			case R.id.rl_remoteplay_devicestorage:
			case R.id.txt_remoteplay_devicestorage:
				if (delegate != null) {
					delegate.hideStorageTypeListView();
				}
				setStorageLocation(DeviceStorageType);
				break;
			}
		}

	}

	/**
	 * Setting the delegate does not resend the current selection. It only hears about later
	 * setStorageLocation calls and clicks.
	 */
	public void setDelegate(StorageTypeSelectViewDelegate delegate) {
		this.delegate = delegate;
	}
	
}
