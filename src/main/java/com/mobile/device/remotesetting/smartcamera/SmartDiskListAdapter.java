/*
 * Feeds a list of DiskInfo records into list rows that show each disk's format state as coloured
 * text and a format button, enabled or greyed by that state. getView binds a row and stores that
 * row's Holder in the shared holder field. reloadFormatData and setButtonEnable then write to
 * whatever row that field points to, so they act on the row getView bound last. Button clicks go
 * to the delegate set by setDelegate, except while the disk is formatting (state 4), when a short
 * toast is shown instead. updateDsikList swaps the backing list without notifying the view itself.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.po.DiskInfo;
import com.mobile.common.util.T;

import java.util.List;

public class SmartDiskListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holder of the row most recently bound by getView; reloadFormatData and setButtonEnable act
	 * on the row this points to.
	 */
	private Holder holder;
	private List<DiskInfo> diskInfos;
	/**
	 * Receives format clicks and is called on every click outside state 4, so setDelegate must run
	 * before the user can press a button.
	 */
	private SmartDiskAdapterDelegate delegate;
	/**
	 * Caches a row's child views so a recycled row skips findViewById; it is kept as the row
	 * view's tag.
	 */
	static class Holder {
		TextView insertDiskTxt;
		TextView formatDiskTxt;
		ImageView diskFormatImg;
		Button formatBtn;

	}
	/***
	 * 构造函数
	 * @param context
	 * @param diskInfos
	 */
	public SmartDiskListAdapter(Context context, List<DiskInfo> diskInfos){
		this.context = context;
		this.diskInfos = diskInfos;
	}

	@Override
	public int getCount() {
		// Reads the current list, so a list swapped in by updateDsikList shows on the next redraw.
		return diskInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return diskInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, not ids tied to a particular disk.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated with a null parent and gets a fresh Holder as its tag; a recycled
		// row reuses the Holder from its tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_smart_disk_item, null);  
			holder = new Holder();
			holder.insertDiskTxt = (TextView) convertView.findViewById(R.id.txt_if_insert_card);			
			holder.formatDiskTxt = (TextView) convertView.findViewById(R.id.txt_has_format_diskcard);
			holder.diskFormatImg = (ImageView) convertView.findViewById(R.id.img_disk_card);
			holder.formatBtn = (Button) convertView.findViewById(R.id.btn_format);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Final so the click listener below uses this row's record; its state is read again at
		// click time.
		final DiskInfo diskInfo = diskInfos.get(position);
		// States 0 to 4 and -1 go to reloadFormatData; any other value only gets the red text and
		// keeps whatever button look and enabled flag the recycled row already had.
		if(diskInfo.getFormatstate() == 0) {//该通道没有格式化
			reloadFormatData(0);
		}else if(diskInfo.getFormatstate() == 1){// 通道已经格式化
			reloadFormatData(1);
		}else if(diskInfo.getFormatstate() == 2) {//该通道处于保持状态
			reloadFormatData(2);
		}else if(diskInfo.getFormatstate() == 3) {//该通道格式读取中
			reloadFormatData(3);
		}else if(diskInfo.getFormatstate() == 4) {//该通道格式化中
			reloadFormatData(4);
		}else if(diskInfo.getFormatstate() == -1) {//该通道暂时没有可用于存储的磁盘
			reloadFormatData(-1);
		}else {
			holder.formatDiskTxt.setText(R.string.no_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
		}
		// A new listener is set on each bind, replacing the one left from the row's previous
		// position.
		holder.formatBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked at click time, so a record whose state became 4 after binding still
				// shows the toast instead of reaching the delegate.
				if(diskInfo.getFormatstate() == 4){//正在格式化中
					T.showShort(context,context.getResources().getString(com.mobile.EasyLiveInDZ.R.string.has_disk_formatting));
				}else{
					delegate.onClickFormtDisk(diskInfo,position);
				}
			}
		});
		
		return convertView;
	}
	/**
	 * 根据存储设备状态刷新UI
	 * @param state 通道存储设备格式化状态 0：该通道没有格式化。1:通道已经格式化
	 * 2： 该通道处于保持状态 4:该通道格式化中3:通道在格式状态下进行读取操作时
	 */
	public void reloadFormatData(int state) {
		// 0, -1 and any unlisted value share red text with an enabled button; 1 and 4 show green
		// text with a greyed, disabled button; 2 and 3 show green text with the button enabled.
		// Example: state 3 shows the reading text and still allows formatting.
		switch (state) {
		case 0://没有格式化
		case -1://当前没有存储设备可用于格式化
		default:
			holder.formatDiskTxt.setText(R.string.no_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
			setButtonEnable(true);
			break;
		case 1://已经格式化
			holder.formatDiskTxt.setText(R.string.has_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
			setButtonEnable(false);
			break;
		case 2://该通道处于保持状态
			holder.formatDiskTxt.setText(R.string.disk_format_hold);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
			setButtonEnable(true);
			break;
		case 3://该通道格式读取中
			holder.formatDiskTxt.setText(R.string.disk_format_reading);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
			setButtonEnable(true);
			break;
		case 4://该通道格式化中
			holder.formatDiskTxt.setText(R.string.disk_formatting);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
			setButtonEnable(false);			
			break;
		}
	}
	/*根据存储格式化状态  设置按钮按下是否有效*/
	private void setButtonEnable(boolean bool){
		// Background and enabled flag are set together so a greyed button is always one that
		// ignores presses.
		if(bool){//true  点击有效
			holder.formatBtn.setBackground(context.getResources().getDrawable(R.drawable.smart_disk_format));
			holder.formatBtn.setEnabled(true);
		}else{//false  点击无效
			holder.formatBtn.setBackground(context.getResources().getDrawable(R.drawable.smart_disk_format_gray));
			holder.formatBtn.setEnabled(false);
		}
	}
	
	/**
	 * Replaces the list reference only; notifyDataSetChanged is still needed for the list to
	 * redraw.
	 */
	public void updateDsikList(List<DiskInfo> diskInfos){
		this.diskInfos = diskInfos;
	}
	public void setDelegate(SmartDiskAdapterDelegate delegate){
		this.delegate = delegate;
	}
	/**
	 * 格式化点击的回调
	 */
	public interface SmartDiskAdapterDelegate{
		/**
		 * @Function: onClickFormtDisk 
		 * @Description: 点击格式化按钮时候的回调
		 * @param diskInfo 点击的具体哪一个diskInfo
		 * @param position 点击的第几行
		 */
		void onClickFormtDisk(DiskInfo diskInfo, int position);
	}
}
