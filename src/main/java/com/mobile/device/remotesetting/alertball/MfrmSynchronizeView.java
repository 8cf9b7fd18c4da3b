/*
 * Shows a fixed-size panel that lists channels with a per-row selection toggle, plus sync, cancel
 * and select-all controls. initViews reads widgets from the layout that setInflate attaches to
 * this view, and addListener then wires them. onClickListener forwards each button to the
 * delegate, but only when the delegate implements MfrmSynchronizeViewDelegate. showUpdatelist
 * hands the same List object to SyncChannelsAdapter. onItemClick flips a channel's flag in that
 * list, refreshes the adapter and updates the select-all label.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.vo.Channel;

import java.util.List;

/**
 * 
 * <p>描述:自定义同步配置Dialog</p>
 */
public class MfrmSynchronizeView extends BaseView implements AdapterView.OnItemClickListener
{
	private RelativeLayout synchronizeViewRl;
	private TextView syncBtn;
	private LinearLayout syncll;
	private TextView cancelBtn;
	private LinearLayout cancelll;
	private List<Channel> channels = null;
	private ListView channelListView ;
	private SyncChannelsAdapter syncChannelsAdapter;
	private TextView selectStateTxt;
    private RelativeLayout selectStateRl;
	public CircleProgressBarView circleProgressBarView;
	 

	public MfrmSynchronizeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void setInflate()
	{
         view = LayoutInflater.from(context)
                    .inflate(R.layout.activity_synchronize_view, this);
	}

	@Override
	protected void initViews()
	{
		// Inflating with this as root attaches the layout to this view, so lookups on this and on
		// view find the same widgets.
		synchronizeViewRl = (RelativeLayout) findViewById(R.id.rl_synchronize_view);
		ViewGroup.LayoutParams params = synchronizeViewRl.getLayoutParams();
		// Width and height are overridden with 320 by 460 dp converted to pixels, so any size set
		// in the layout XML for this panel is replaced.
		params.width = DensityUtil.dip2px(context, 320);
		params.height = DensityUtil.dip2px(context, 460);
		synchronizeViewRl.setLayoutParams(params);
		syncBtn = (TextView) view.findViewById(R.id.btn_sync);
		syncll = (LinearLayout) view.findViewById(R.id.ll_sync);
		cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
		cancelll = (LinearLayout) view.findViewById(R.id.ll_cancel);
		channelListView = (ListView) view.findViewById(R.id.lv_channel_list);
		selectStateTxt = (TextView) view.findViewById(R.id.txt_select_state);
		selectStateRl = (RelativeLayout) view.findViewById(R.id.rl_select_state);
        circleProgressBarView = (CircleProgressBarView)view.findViewById(R.id.circleProgressBarView);
	}
	
	/**
	 * Pass true when every channel is selected, so the label offers the check-none action; pass
	 * false to show check-all.
	 */
	public void setText(boolean flag){
	    if(flag){
	        selectStateTxt.setText(R.string.alert_channel_checknone);
	    }else{
	        selectStateTxt.setText(R.string.alert_channel_checkall);
	    }
	}

	@Override
	protected void addListener()
	{
		//同步
		syncBtn.setOnClickListener(this);
		// The text and its surrounding layout both register, and onClickListener maps both ids to
		// one case, so a tap anywhere on the control acts the same.
		syncll.setOnClickListener(this);
		//取消
		cancelBtn.setOnClickListener(this);
		cancelll.setOnClickListener(this);
        //设置全选
		selectStateTxt.setOnClickListener(this);
		selectStateRl.setOnClickListener(this);
		channelListView.setOnItemClickListener(this);
	}

	public interface MfrmSynchronizeViewDelegate
	{
	    /**
	     * 点击同步
	     */
		void onClickSync();
		/**
		 * 点击取消
		 */
		void onClickCancel();
		/**
		 * 全选
		 */
		void onClickSelectAll();
	}

	/**
	 * Left empty: the channel data arrives through showUpdatelist instead.
	 */
	@Override
	public void initData(Object... args)
	{
	    
	}
	
	public void showUpdatelist(List<Channel> channels){
	    
	            // A null list is ignored, leaving the previous list and adapter in place.
	            if(channels==null)
	            {
	                return;
	            }
	            this.channels=channels;
	        // The first call creates the adapter and attaches it; later calls swap the list into
	        // the existing adapter and notify it, so the ListView keeps one adapter.
	        if(syncChannelsAdapter==null)
	        {
	            syncChannelsAdapter=new SyncChannelsAdapter(context, this.channels);
	            channelListView.setAdapter(syncChannelsAdapter);
	        }
	        else
	        {
	            syncChannelsAdapter.updataList(channels);
	            syncChannelsAdapter.notifyDataSetChanged();
	        }
	}

	@Override
	protected void onClickListener(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_sync:
			case R.id.ll_sync:
				// A delegate that does not implement the interface makes these clicks do nothing.
				if (delegate instanceof MfrmSynchronizeViewDelegate)
				{
					((MfrmSynchronizeViewDelegate) delegate).onClickSync();
				}
				break;
			case R.id.btn_cancel:
			case R.id.ll_cancel:
				if (delegate instanceof MfrmSynchronizeViewDelegate)
				{
					((MfrmSynchronizeViewDelegate) delegate).onClickCancel();
				}
				break;
			case R.id.rl_select_state:
			case R.id.txt_select_state:
			    if(delegate instanceof MfrmSynchronizeViewDelegate){
			        ((MfrmSynchronizeViewDelegate) delegate).onClickSelectAll();
			    }
			    break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
	{

		if(channels!=null&&channels.size()>=0&&channels.size()>=position)
		{
		    // The flag is flipped on the shared list object, so the adapter sees the change;
		    // updataList hands it the same list again before the redraw.
		    if(channels.get(position).isSelect()){
		        channels.get(position).setSelect(false);
		    }else{
		        channels.get(position).setSelect(true);
		    }
		    if(syncChannelsAdapter!=null){
		        syncChannelsAdapter.updataList(channels);
		        syncChannelsAdapter.notifyDataSetChanged();
		    }
		    // Counts selected channels to choose the label, e.g. 3 of 3 selected calls
		    // setText(true) for check-none, while 2 of 3 calls setText(false) for check-all.
		    int count = 0;
		    for (Channel channel : channels) {
                if(channel.isSelect()){
                    count++;
                }
            }
		    if(count==channels.size()){
		        setText(true);
		    }else{
		        setText(false);
		    }
		}
	}

}
