/*
 * Custom view for the disk page: it inflates the layout, finds the back button, title, spinner,
 * disk list and no-disk panel, and sets the title text. The back click and the adapter's format
 * clicks are forwarded to a delegate only if it implements MfrmTfCardViewDelegate. The controller
 * drives the view through reloadListData, setNoDiskVIew and the public circleProgressBarView
 * field.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.DiskInfo;
import com.mobile.common.vo.Host;

import java.util.List;

public class MfrmSmartDiskView extends BaseView implements SmartDiskListAdapter.SmartDiskAdapterDelegate {
	/** 返回图标 */
	private ImageView backImg;
	/** 标题设置标题 */
	private TextView titleTxtView;

	/**
	 * Public so the controller can show and hide it directly; findViewById gives null if the
	 * layout lacks the id, which is why callers check it.
	 */
	public CircleProgressBarView circleProgressBarView;

	// 没有磁盘
	private RelativeLayout noDiskRl;

	/** 磁盘列表 **/
	private ListView smartDiskListview;
	private SmartDiskListAdapter smartDiskAdapter;

	/**
	 * Implemented by the controller to receive back and format actions.
	 */
	public interface MfrmTfCardViewDelegate {
		/** 返回键 */
		public void onClickBack();

		public void onClickFormat(DiskInfo diskInfo,int position);

	}

	public MfrmSmartDiskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_tf_card_format, this);

	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		titleTxtView = (TextView) findViewById(R.id.tv_title_name);
		titleTxtView.setText(R.string.remote_setting_disk_manage);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		smartDiskListview=(ListView)findViewById(R.id.smart_disk_listview);
		noDiskRl = (RelativeLayout) findViewById(R.id.rl_not_insert_card);

	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
	}
/**
 * true shows the no-disk panel and hides the list; false does the reverse, so exactly one of them
 * is visible.
 */
public void setNoDiskVIew(boolean nedialPrompt){
	if(nedialPrompt){
		noDiskRl.setVisibility(View.VISIBLE);
		smartDiskListview.setVisibility(View.GONE);
	}else{
		noDiskRl.setVisibility(View.GONE);
		smartDiskListview.setVisibility(View.VISIBLE);	
	}
}
	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// instanceof is false for a null delegate, so the click is dropped until a matching
			// delegate is set.
			if (delegate instanceof MfrmTfCardViewDelegate) {
				((MfrmTfCardViewDelegate) delegate).onClickBack();
			}
			break;

		default:

			break;
		}
	}
	
  /**
   * A null list is ignored. The first call creates the adapter, sets it on the ListView and
   * registers this view as the adapter's delegate. Later calls hand the list to the existing
   * adapter and refresh it.
   */
  public void reloadListData(List<DiskInfo> datas){
	  if(datas==null){
		  return;
	  }
	  if (smartDiskAdapter == null) {
		  smartDiskAdapter=new SmartDiskListAdapter(context, datas);
		smartDiskListview
				.setAdapter(smartDiskAdapter);
		smartDiskAdapter.setDelegate(this);
	} else {
		smartDiskAdapter.updateDsikList(datas);
		smartDiskAdapter.notifyDataSetChanged();
	}
  }

	/**
	 * 修改标题
	 * 
	 * @param host
	 */
	public void setTitle(Host host) {
		if (host == null) {
			return;
		}

		titleTxtView.setText(host.getStrCaption());
	}

	@Override
	public void initData(Object... params) {

	}
	/**
	 * Passes the adapter row's disk and position on unchanged; the controller uses that position
	 * as an index into diskInfos.
	 */
	@Override
	public void onClickFormtDisk(DiskInfo diskInfo,int position) {
		if(delegate instanceof MfrmTfCardViewDelegate){
			((MfrmTfCardViewDelegate)delegate).onClickFormat(diskInfo,position);
		}
		
	}

}
