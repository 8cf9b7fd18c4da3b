/*
 * Runs a popup where the user picks one host from a grid and then channels of that host from a
 * second grid, and reports reset, confirm and dismiss through a delegate. The constructor inflates
 * the layout and builds the PopupWindow; updateHostList supplies the hosts that showPopubWindow
 * restores a prior choice against, and host clicks from the host adapter refill the channel grid.
 * Selection lives in the Host and Channel objects via setSelect, so it is shared with the adapters
 * and the caller. A snapshot of the channel flags taken at show time and an OK flag are both
 * handed to the delegate on dismiss.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义弹框.
 */
public class MdlgAlarmSelectHostView implements View.OnClickListener,
        SelectHostGridViewAdapter.SelectHostAdapterDelegate, SelectChannelGridViewAdapter.SeelctChannelAdapterDelegate {

	private RelativeLayout selectHostRl;

	private RelativeLayout seelctHostAndChannleRl;

	private TextView selectHostTxt;

	private TextView hasSelectHostTxt;

	private TextView selectChannelTxt;

	private TextView selectReset;

	private TextView selectOK;

	private GridView selectHostGridview;

	private GridView selectChannelGridview;

	private PopupWindow slectHostPopupWindow;

	private Context context;

	private MdlgSelecthostViewDelegate delegate;

	private SelectHostGridViewAdapter selectHostGridViewAdapter;

	private List<Host> hostArrayList;

	private Host host;

	private List<Channel> channelArrayList = new ArrayList<Channel>();

	private SelectChannelGridViewAdapter selectChannelGridViewAdapter;

	/**
	 * Selection flags of the matching host's channels, in channel order, captured in
	 * showPopubWindow before anything changes; it stays empty when no previous host was given.
	 */
	private List<Boolean> beforeChannelsSelect = new ArrayList<Boolean>();

	/**
	 * Set to true by OK and only cleared through setClickTrue, so the caller must reset it before
	 * the next showing.
	 */
	private boolean isClickTrue = false;

	public MdlgAlarmSelectHostView(Context context) {
		this.context = context;
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		selectHostRl = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.dlg_alarm_select_host_view, null);
		seelctHostAndChannleRl = (RelativeLayout) selectHostRl
				.findViewById(R.id.rl_select_host_and_channel);
		selectHostTxt = (TextView) selectHostRl
				.findViewById(R.id.txt_select_host);
		selectChannelTxt = (TextView) selectHostRl
				.findViewById(R.id.txt_select_channel);
		hasSelectHostTxt = (TextView) selectHostRl
				.findViewById(R.id.txt_has_select_host);

		selectReset = (TextView) selectHostRl
				.findViewById(R.id.txt_select_host_reset);

		selectOK = (TextView) selectHostRl
				.findViewById(R.id.txt_select_host_ok);
		selectHostGridview = (GridView) selectHostRl
				.findViewById(R.id.select_host_gridview);

		selectChannelGridview = (GridView) selectHostRl
				.findViewById(R.id.select_channel_gridview);

		selectReset.setOnClickListener(this);
		selectOK.setOnClickListener(this);

		slectHostPopupWindow = new PopupWindow(selectHostRl);
		slectHostPopupWindow.setFocusable(true);
		slectHostPopupWindow.setOutsideTouchable(false);
		slectHostPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		slectHostPopupWindow.setWidth(ScreenUtils.getScreenWidth(context));

		// Default height is three quarters of the screen, e.g. 1920 px high gives 1440 px;
		// showPopubWindow recomputes it each time.
		slectHostPopupWindow
				.setHeight(ScreenUtils.getScreenHeight(context) * 3 / 4);

		// Every dismissal, whether after OK or by the back key, passes the OK flag and the
		// snapshot so the caller can restore the earlier channel choice.
		slectHostPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (delegate != null) {
					delegate.onClickDismiss(isClickTrue, beforeChannelsSelect);
				}
			}
		});
	}

	public boolean isShowHostPopubWindow() {
		if (slectHostPopupWindow != null) {
			return slectHostPopupWindow.isShowing();
		}
		// With no window this reports true, the same as a window that is showing.
		return true;
	}
	
	public void dissHostPopubWindow() {
		if (slectHostPopupWindow != null && slectHostPopupWindow.isShowing()) {
			slectHostPopupWindow.dismiss();
		}
	}

	/**
	 * 展示下拉框布局
	 * 
	 * @param view
	 */
	public void showPopubWindow(View view, Host host, List<Channel> channelList) {
		RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) seelctHostAndChannleRl
				.getLayoutParams();
		// If the container is currently shorter than the three-quarter cap, its own layout-params
		// height is used; otherwise the cap applies, e.g. 1440 px on a 1920 px screen.
		if (seelctHostAndChannleRl.getHeight() < ScreenUtils
				.getScreenHeight(context) * 3 / 4) {
			slectHostPopupWindow.setHeight(layParams.height);
		} else {
			slectHostPopupWindow.setHeight(ScreenUtils.getScreenHeight(context)
					* 3 / 4);
		}
		slectHostPopupWindow.showAsDropDown(view, 1, 0);
		beforeChannelsSelect.clear();
		// With a previous host, the host whose strId matches is marked selected and its channel
		// flags are recorded, while every other host and its channels are cleared.
		if (host != null && channelList != null) {
			if (hostArrayList != null) {
				for (Host hosts : hostArrayList) {
					if (hosts.getStrId().equals(host.getStrId())) {
						hosts.setSelect(true);
						for (Channel channel : hosts.getChannels()) {
							beforeChannelsSelect.add(channel.isSelect());
						}
					} else {
						hosts.setSelect(false);
						for (Channel channel : hosts.getChannels()) {
							channel.setSelect(false);
						}
					}
				}
			}
			updateHostList(hostArrayList);
			// The channel grid shows the channels of the host argument, while the snapshot above
			// comes from the matching entry in hostArrayList.
			updateChannelList(host.getChannels());
			this.host = host;
			channelArrayList = host.getChannels();
		} else {
			// Without a previous host, all hosts and channels are cleared and the snapshot stays
			// empty.
			if (hostArrayList != null) {
				for (Host hosts : hostArrayList) {
					hosts.setSelect(false);
					for (Channel channel : hosts.getChannels()) {
						channel.setSelect(false);
					}
				}
			}
		}
	}

	/**
	 * 上次选中的通道
	 */
	public List<Boolean> getBeforeChannelsSelect() {
		return beforeChannelsSelect;
	}

	/**
	 * 隐藏下拉框列表
	 */
	public void hidePopupWindow() {
		if (slectHostPopupWindow.isShowing())
			slectHostPopupWindow.dismiss();
	}

	/**
	 * 设置数据
	 * 
	 * @param hostArrayList
	 */

	public void updateHostList(List<Host> hostArrayList) {
		// A null or empty list is ignored and the previous list and adapter stay in place.
		if (hostArrayList != null && hostArrayList.size() > 0) {
			this.hostArrayList = hostArrayList;
			if (selectHostGridViewAdapter == null) {
				selectHostGridViewAdapter = new SelectHostGridViewAdapter(
						context, hostArrayList);
				selectHostGridview.setAdapter(selectHostGridViewAdapter);
			} else {
				selectHostGridViewAdapter.update(hostArrayList);
			}
			// Height is computed after the adapter is attached, because the measurement reads
			// items from the grid's adapter.
			setListViewHeightBasedOnChildren(selectHostGridview);
			selectHostGridViewAdapter.notifyDataSetChanged();
			selectHostGridViewAdapter.setDelegate(this);
		}
	}

	public void updateChannelList(List<Channel> channelList) {
		// A null list leaves the channel grid unchanged.
		if (channelList == null) {
			return;
		}
		if (selectChannelGridViewAdapter == null) {
			selectChannelGridViewAdapter = new SelectChannelGridViewAdapter(
					context, channelList);
			selectChannelGridview.setAdapter(selectChannelGridViewAdapter);
		} else {
			selectChannelGridViewAdapter.update(channelList);
		}
		setListViewHeightBasedOnChildren(selectChannelGridview);
		selectChannelGridViewAdapter.notifyDataSetChanged();
		selectChannelGridViewAdapter.setDelegate(this);
	}

	public void setDelegate(MdlgSelecthostViewDelegate delegate) {
		this.delegate = delegate;
	}

	public interface MdlgSelecthostViewDelegate {
		void onClickReset();

		void onClickSure(Host host, List<Channel> channelList);

		void onClickDismiss(boolean isOK, List<Boolean> beforeChannelsSelect);
	}

	/**
	 * True shows the channel grid and a bold black title with the chosen host's caption; false
	 * hides both and greys the title.
	 */
	public void setChannelTxtView(boolean isSelect) {
		if (isSelect) {
			selectChannelTxt.setTextColor(context.getResources().getColor(
					R.color.black));
			selectChannelTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			selectChannelGridview.setVisibility(View.VISIBLE);
			hasSelectHostTxt.setVisibility(View.VISIBLE);
			if (host != null) {
				hasSelectHostTxt
						.setText("("
								+ context
										.getResources()
										.getString(
												R.string.alarm_type_host_has_select)
								+ host.getStrCaption() + ")");
			}
		} else {
			selectChannelTxt.setTextColor(context.getResources().getColor(
					R.color.gray));
			selectChannelTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			selectChannelGridview.setVisibility(View.GONE);
			hasSelectHostTxt.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClickHostItem(int position) {
		// Only the tapped host stays selected; this relies on hostArrayList having been set by
		// updateHostList, which also created the adapter that calls back here.
		for (int i = 0; i < hostArrayList.size(); i++) {
			if (i == position) {
				hostArrayList.get(position).setSelect(true);
			} else {
				hostArrayList.get(i).setSelect(false);
			}
		}
		selectHostGridViewAdapter.notifyDataSetChanged();
		host = hostArrayList.get(position);
		setChannelTxtView(true);
		channelArrayList = host.getChannels();
		// Choosing a host clears all its channel flags, so channel selection always starts empty
		// for the new host.
		for (Channel channel : channelArrayList) {
			channel.setSelect(false);
		}
		updateChannelList(channelArrayList);
	}

	@Override
	public void onClickChannelItem(Channel channel) {
	}

	/**
	 * 解决grivdview只能显示第一行
	 */
	public void setListViewHeightBasedOnChildren(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int length = 3;
		// Steps through the items three at a time and measures only the first item of each row,
		// adding its height plus 8 dp per row. With 100 px items and 24 px spacing, the rows give
		// 124, 248, 372, then 496, which reaches 400 and stops, so the grid never exceeds four
		// rows. Eight items give three rows and 372 px.
		for (int i = 0; i < listAdapter.getCount(); i += length) {
			View listItem = listAdapter.getView(i, null, listView);
			// Both measure specs of 0 are UNSPECIFIED, so each item reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight()
					+ DensityUtil.dip2px(context, 8);
			if (totalHeight >= listItem.getMeasuredHeight() * 4) {
				break;
			}
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_select_host_reset:
			// Reset does nothing until a host has been chosen or restored.
			if(host == null) {
				return;
			}
			// Only the current host and its channels are cleared; the host itself stays stored, so
			// a later OK sends a null host.
			host.setSelect(false);
			for (int i = 0; i < host.getChannels().size(); i++) {
				host.getChannels().get(i).setSelect(false);
			}
			setChannelTxtView(false);
			selectHostGridViewAdapter.notifyDataSetChanged();
			selectChannelGridViewAdapter.notifyDataSetChanged();

			if (delegate != null) {
				delegate.onClickReset();
			}
			break;
		case R.id.txt_select_host_ok:
			isClickTrue = true;
			// 只返回选中的通道，没有选中时返回全部通道
			List<Channel> selectChannel = new ArrayList<Channel>();
			for (int i = 0; i < channelArrayList.size(); i++) {
				if (channelArrayList.get(i).isSelect()) {
					selectChannel.add(channelArrayList.get(i));
				}
			}
			// When nothing is selected the live channelArrayList itself is passed on, and before
			// any host is chosen it is an empty list.
			if (selectChannel.size() == 0) {
				selectChannel = channelArrayList;
			}
			if (delegate != null) {
				// A null host or a host deselected by reset both produce a null host; OK does not
				// close the window itself.
				if (host == null) {
					delegate.onClickSure(null, selectChannel);
					return;
				}
				if (host.isSelect()) {
					delegate.onClickSure(host, selectChannel);
				} else {
					delegate.onClickSure(null, selectChannel);
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Lets the caller clear the OK flag so a later dismissal without OK is reported as such.
	 */
	public void setClickTrue(boolean isClickTrue) {
		this.isClickTrue = isClickTrue;
	}
}
