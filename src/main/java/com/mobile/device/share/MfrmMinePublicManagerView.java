/*
 * Shows the user's own shared devices as an expandable list of hosts and their channels, and lets
 * the user either select channels for cancelling sharing or rename one channel and change its
 * share type. Header buttons, list clicks and the dialog's confirm button lead to calls on a
 * delegate implementing MfrmMyShareViewDelegate, and the cancel and rename actions run in the
 * delegate, not here. The longClick flag set by showPublicDevices picks the mode: when true,
 * clicks toggle selection flags stored on the PublicHost and PublicChannel objects; when false, a
 * child click opens the modify dialog. The dialog keeps its edit box, parsed share types, chosen
 * index and target channel in fields that the confirm branch of onClickListener reads later, so
 * showModifyDialog must run before that branch can act.
 */
package com.mobile.device.share;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.T;
import com.mobile.device.video.DialogShareTypeGridViewAdapter;
import com.mobile.mainframe.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class MfrmMinePublicManagerView extends BaseView implements
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnGroupExpandListener {

	private ImageView backImg;
	private RelativeLayout backRL;

	private ExpandableListView expandablelistview;
	private PublicDevicesAdapter adapter;

	/**
	 * Host list last passed to showPublicDevices; the selection handlers change its items in place
	 * and the adapter reads the same objects.
	 */
	private List<PublicHost> publicHosts = null;
	private DialogShareTypeGridViewAdapter modifyAdapter;

	private RelativeLayout selectAllstatusRl;
	private TextView selectAllstatustv;

	private RelativeLayout cannelRl;
	private TextView cannelTxt;

	private LinearLayout noDataLl;
	private TextView noDataTxt;
	private ImageView editMyShareImg;
	public CircleProgressBarView circleProgressBarView;

	/**
	 * Share types parsed for the open modify dialog; the confirm branch indexes it with
	 * shareTypePosition.
	 */
	private ArrayList<ShareType> data;
	private EditText editText;

	/**
	 * Selection mode: true makes group and child clicks toggle selection, false makes a child
	 * click open the rename dialog.
	 */
	private boolean longClick = false;
	private GridView gridview;
	private TextView cancelShareText;
	private AlertDialog alertDialog;
	/**
	 * Channel being edited in the open dialog, handed back to the delegate on confirm.
	 */
	private PublicChannel publicChannel;
	/**
	 * Index into data of the chosen share type; set when the dialog opens and updated by
	 * OnItemTypeClick.
	 */
	private int shareTypePosition;
	
	/**
	 * Rejects a whole insertion when any character in it matches the pattern and shows a toast;
	 * returning an empty string drops the inserted text, while returning null keeps it as typed.
	 */
	private class LimitInputemojiFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
																					 Spanned dest, int dstart, int dend) {
			Pattern pattern= Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE
							| Pattern.CASE_INSENSITIVE);
			Matcher matcher=pattern.matcher(source);
			if(matcher.find())
			{
				T.showShort(context, R.string.share_name_not_support_emoticons);
				return "";
			}
			return null;
		}
		
	}

	/**
	 * construction method
	 */
	public MfrmMinePublicManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Passing this as the root attaches the layout's views to this view, which is why
		// initViews can find them with findViewById.
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_my_share_view, this);
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		editMyShareImg = (ImageView) findViewById(R.id.img_edit_myshare_select);

		expandablelistview = findViewById(R.id.expandablelistview);

		cancelShareText = findViewById(R.id.text_mine_cancel_share);
		selectAllstatusRl = findViewById(R.id.rl_select_state);
		selectAllstatustv = findViewById(R.id.txt_select_state);

		cannelRl = findViewById(R.id.rl_cannel);
		cannelTxt = findViewById(R.id.txt_cannel);

		noDataLl = findViewById(R.id.ll_public_no_data);
		noDataTxt = findViewById(R.id.txt_no_data);
		circleProgressBarView = findViewById(R.id.circleProgressBarView);

		backRL = (RelativeLayout) findViewById(R.id.rl_back);
	}

	@Override
	protected void addListener() {
		// The ids registered here are the ones handled by the switch in onClickListener.
		backImg.setOnClickListener(this);

		expandablelistview.setOnChildClickListener(this);
		expandablelistview.setOnGroupClickListener(this);
		expandablelistview.setOnGroupExpandListener(this);
		expandablelistview.setOnChildClickListener(this);

		cancelShareText.setOnClickListener(this);
		selectAllstatustv.setOnClickListener(this);
		selectAllstatusRl.setOnClickListener(this);

		cannelRl.setOnClickListener(this);
		cannelTxt.setOnClickListener(this);

		editMyShareImg.setOnClickListener(this);
		backRL.setOnClickListener(this);
	}

	/**
	 * Besides showing the message, dims the edit icon to 30% opacity and makes it non-clickable
	 * while the list is empty.
	 */
	public void setNoDataText(String msg) {
		noDataLl.setVisibility(VISIBLE);
		noDataTxt.setText(msg);
		editMyShareImg.setAlpha(0.3f);
		editMyShareImg.setClickable(false);
	}

	/**
	 * True switches the header to selection mode, showing the cancel-share, cancel and select-all
	 * controls and hiding back and edit; false reverses each visibility.
	 */
	public void isShowBtn(boolean b) {
		if (b) {
			cancelShareText.setVisibility(VISIBLE);
			cannelRl.setVisibility(VISIBLE);
			selectAllstatusRl.setVisibility(VISIBLE);
			backImg.setVisibility(GONE);
			editMyShareImg.setVisibility(GONE);
		} else {
			cancelShareText.setVisibility(GONE);
			cannelRl.setVisibility(GONE);
			selectAllstatusRl.setVisibility(GONE);
			backImg.setVisibility(VISIBLE);
			editMyShareImg.setVisibility(VISIBLE);
		}
	}

	/**
	 * True means everything is selected, so the toggle offers to clear the selection; false offers
	 * to select all.
	 */
	public void setText(boolean b) {
		if (b) {
			selectAllstatustv.setText(R.string.alert_channel_checknone);
		} else {
			selectAllstatustv.setText(R.string.alert_channel_checkall);
		}
	}

	/**
	 * @param publicHosts
	 *            设备列表
	 * @param longClick
	 *            是否处于选择模式
	 */
	public void showPublicDevices(List<PublicHost> publicHosts,
			boolean longClick) {
		// A null list leaves the previous data and mode untouched.
		if (publicHosts == null) {
			return;
		}
		this.publicHosts = publicHosts;
		this.longClick = longClick;
		// The adapter is built once and every group is expanded only then; later calls just
		// refresh the existing adapter.
		if (adapter == null) {
			adapter = new PublicDevicesAdapter(context, this.publicHosts,
					longClick);
			expandablelistview.setAdapter(adapter);
			for (int i = 0; i < this.publicHosts.size(); i++) {
				expandablelistview.expandGroup(i);
			}
		} else {
			notifyDataSetChanged();
		}
	}

	/**
	 * Callbacks supplied through delegate; each click case checks the delegate's type first, so a
	 * delegate of another type simply ignores the click.
	 */
	public interface MfrmMyShareViewDelegate {
		void onItemEditClick();

		void onClickCannelShare();

		void onClickSelectCannel();

		void onClickSelectAll();

		void onClickBack();

		void onClickModifyName(String name, String realTypeId,
				PublicChannel publicChannel);
	}

	@Override
	public void initData(Object... params) {

	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.text_mine_cancel_share:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onClickCannelShare();
			}
			break;
		case R.id.rl_select_state:
		case R.id.txt_select_state:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onClickSelectAll();
			}
			break;
		case R.id.rl_cannel:
		case R.id.txt_cannel:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onClickSelectCannel();
			}
			break;
		case R.id.img_edit_myshare_select:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onItemEditClick();
			}
			break;
		case R.id.img_back:
		case R.id.rl_back:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onClickBack();
			}
			break;
		// Confirm button of the modify dialog; editText stays null until showModifyDialog has run.
		case R.id.dlg_text_share_sure:
			if (editText != null) {
				// A name that is blank after trimming is refused with a toast and the dialog stays
				// open.
				if (editText.getText().toString().trim().length() < 1) {
					T.showShort(context, R.string.input_share_name);
				} else if (shareTypePosition >= data.size()) {
					T.showShort(context, R.string.get_share_type_failed);
				} else {
					// The dialog closes only after a delegate of the right type receives the
					// trimmed name, the chosen type's oid and the channel.
					if (delegate instanceof MfrmMyShareViewDelegate) {
						((MfrmMyShareViewDelegate) delegate).onClickModifyName(
								editText.getText().toString().trim(),
								data.get(shareTypePosition).getOid(),
								publicChannel);
						alertDialog.dismiss();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 刷新adapter的数据
	 */
	private void notifyDataSetChanged() {
		// Pushes the current list and mode into the adapter before redrawing, because
		// showPublicDevices may have replaced the list object.
		if (adapter != null) {
			adapter.updataList(publicHosts, longClick);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Compares selected hosts with all hosts: 3 of 3 switches the label to the clear-all wording,
	 * 2 of 3 back to select-all.
	 */
	public void updateText(int size, int groupSize) {
		if (size == groupSize) {
			setText(true);
		} else {
			setText(false);
		}
	}

	/**
	 * Counts hosts whose isHostPublic flag is set, which the click handlers use to mark a fully
	 * selected host; publicHosts must be non-null here.
	 */
	public int getSelectGroupItemCount() {
		int selectCount = 0;
		for (PublicHost host : publicHosts) {
			if (host.isHostPublic()) {
				selectCount++;
			}
		}
		return selectCount;
	}

	private int getSelectChildItemCount(List<PublicChannel> channels) {
		int selectCount = 0;
		for (PublicChannel channel : channels) {
			if (channel.isChannelSelect()) {
				selectCount++;
			}
		}
		return selectCount;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returns true in selection mode, marking the click as handled.
		if (longClick) {
			if (publicHosts != null && publicHosts.size() >= groupPosition) {
				PublicHost host = publicHosts.get(groupPosition);
				if (host == null)
					return true;
				List<PublicChannel> publicChannels = host.getPublicChannels();
				if (publicChannels != null
						&& publicChannels.size() >= childPosition) {
					PublicChannel publicChannel = publicChannels
							.get(childPosition);
					if (publicChannel == null)
						return true;
					if (publicChannel.isChannelSelect()) {
						publicChannel.setChannelSelect(false);
					} else {
						publicChannel.setChannelSelect(true);
					}
					// The host is marked selected only when every channel is: after ticking the
					// last of 4 channels the count reaches 4 and the host flag turns on, and
					// unticking any one turns it off.
					int selectCount = getSelectChildItemCount(publicChannels);
					if (selectCount == publicChannels.size()) {
						host.setHostPublic(true);
					} else {
						host.setHostPublic(false);
					}
					updateText(getSelectGroupItemCount(), publicHosts.size());
					notifyDataSetChanged();
				}
			}

		} else {
			// Outside selection mode the clicked channel opens the rename dialog, and false is
			// returned.
			PublicChannel channel = publicHosts.get(groupPosition)
					.getPublicChannels().get(childPosition);
			showModifyDialog(channel);
			return false;
		}
		return true;
	}

	private void showModifyDialog(PublicChannel channel) {
		if (channel == null) {
			return;
		}
		publicChannel = channel;
		// Share types come from a JSON array cached in shared preferences; each element supplies
		// oid, nameCN and name, and every parsed type starts unselected.
		String dataShare = ShareSaveUtil.getShareTypeDataForSharedPreferences(
				context, "ShareTypeData", "shareType");
		ArrayList<ShareType> list = new ArrayList<>();
		data = list;
		try {
			JSONArray array = new JSONArray(dataShare);
			for (int i = 0; i < array.length(); i++) {
				ShareType shareType = new ShareType();
				shareType.setOid(array.optJSONObject(i).optString("oid"));
				shareType.setNameCN(array.optJSONObject(i).optString("nameCN"));
				shareType.setName(array.optJSONObject(i).optString("name"));
				shareType.setSelect(false);
				list.add(shareType);
			}
			// The field always refers to the list the dialog shows, even when the parse fails.

		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(context, getResources().getString(R.string.get_share_type_failed));
		}
		View view = LayoutInflater.from(context).inflate(
				R.layout.dlg_share2public, null);

		// The dialog is shown before its content and size are set; clearing FLAG_ALT_FOCUSABLE_IM
		// lets the EditText inside bring up the soft keyboard.
		AlertDialog alert_dialog = new AlertDialog.Builder(context).create();
		alert_dialog.show();
		alert_dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alert_dialog.getWindow().setContentView(view);
		// Width is fixed at 286 dp converted to pixels; height wraps the content.
		int width = DensityUtil.dip2px(context, 286);
		alert_dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
		alertDialog = alert_dialog;
		GridView gridView = (GridView) view.findViewById(R.id.public_type);
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getCountry();
		// Country code CN gets three grid columns, every other country two.
		if (language.equals("CN")) {
			gridView.setNumColumns(3);
		} else {
			gridView.setNumColumns(2);
		}

		// gridview must be set before setGridviewAdapter, which attaches the adapter to this
		// field.
		this.gridview = gridView;
		gridView.setOnItemClickListener(new OnItemTypeClick(list));

		setGridviewAdapter(list);
		final AlertDialog alertDialog = alert_dialog;
		TextView tvTitle = (TextView) view.findViewById(R.id.share_title);
		tvTitle.setText(R.string.modify_public);

		final EditText editText = (EditText) view
				.findViewById(R.id.dlg_shareName);

		// Preselects the type whose oid equals the channel's type id, and prefills the name only
		// when the channel address passes checkInputChannelName; if no type matches, nothing is
		// preselected.
		for (int i = 0; i < list.size(); i++) {
			if (channel.getTypeId().equals(list.get(i).getOid())) {
				list.get(i).setSelect(true);
				if (CheckInput.checkInputChannelName(channel
						.getChannelAddress())) {
					editText.setText(channel.getChannelAddress());
				}

				break;
			}
		}

		// Cursor stays hidden until the field is tapped.
		editText.setCursorVisible(false);

		editText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setCursorVisible(true);
			}
		});
		this.editText = editText;
		InputFilter[] filters = new InputFilter[1];
		// Replaces the field's filters: under country code CN the inserted text must pass
		// checkInputChannelName, and in every country text flagged by
		// CheckInput.LimitInputemojiFilter is dropped. Returning an empty string discards the
		// insertion, returning null keeps it.
		filters[0] = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				Locale locale = getResources().getConfiguration().locale;
				String language = locale.getCountry();
				if (language.equals("CN")) {
					boolean zhongwen = true;
					zhongwen = CheckInput.checkInputChannelName(source
							.toString());
					if (!zhongwen) {
						return "";
					}
				}
				boolean charResult = CheckInput
						.LimitInputemojiFilter(source.toString());
				if (charResult) {
					return "";
				}
				return null;
			}
		};
		editText.setFilters(filters);
		MaxLimitTextWatcher mSearchNameLimitTextWatcher = new MaxLimitTextWatcher(
				editText, 30);
		editText.addTextChangedListener(mSearchNameLimitTextWatcher);

		ImageView etLinearClear = (ImageView) view
				.findViewById(R.id.dlg_share_clear);
		etLinearClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});

		TextView tvSure = (TextView) view
				.findViewById(R.id.dlg_text_share_sure);
		// Confirm goes to onClickListener, which reads editText, data and shareTypePosition from
		// the fields set here.
		tvSure.setOnClickListener(this);
		TextView tvCancel = (TextView) view
				.findViewById(R.id.dlg_text_share_cancel);
		// Cancel hides the keyboard before dismissing the dialog.
		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeSoftKeyBoard(editText);
				alertDialog.dismiss();
			}
		});
		// Touches outside the dialog do not close it.
		alert_dialog.setCanceledOnTouchOutside(false);

		// shareTypePosition becomes the preselected index; if no type matched it keeps its earlier
		// value, 0 on a fresh view.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelect()) {
				shareTypePosition = i;
				break;
			}
		}
	}

	/**
	 * Hides the keyboard using the given field's window token; MainActivity.getInstanceActivity()
	 * must return a live activity for the service lookup.
	 */
	public void closeSoftKeyBoard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) MainActivity
				.getInstanceActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 隐藏键盘
	}

	/**
	 * Builds a new grid adapter over the given list and sets it on gridview, then refreshes the
	 * device list adapter; gridview and adapter must already exist.
	 */
	public void setGridviewAdapter(ArrayList<ShareType> publics) {
		if ((publics == null) || (publics.size() < 0)) {
			L.e("publics == null");
      return;
		} else {
			modifyAdapter = new DialogShareTypeGridViewAdapter(context,
					publics);
			gridview.setAdapter(modifyAdapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Single-choice selection over the dialog's share types: the clicked item is selected, all
	 * others are cleared, and shareTypePosition records the index for confirm; an empty list
	 * ignores clicks.
	 */
	private class OnItemTypeClick implements AdapterView.OnItemClickListener {

		private ArrayList<ShareType> list;

		public OnItemTypeClick(ArrayList<ShareType> list) {
			super();
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

      if (list.size() < 1) {
        return;
      }
			list.get(position).setSelect(true);
			shareTypePosition = position;

			for (int i = 0; i < list.size(); i++) {
				if (i != position) {
					list.get(i).setSelect(false);
				}
			}
			modifyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * In selection mode, tapping a host toggles it and gives all its channels the same state;
	 * returning true consumes every group click, so taps never expand or collapse groups.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if (longClick) {
			if (publicHosts != null && publicHosts.size() >= groupPosition) {
				PublicHost host = publicHosts.get(groupPosition);
				if (host == null)
					return true;
				List<PublicChannel> publicChannels = host.getPublicChannels();
				if (host.isHostPublic()) {
					host.setHostPublic(false);
					// When deselecting, a null channel list or a null channel returns early,
					// skipping the label update and refresh.
					if (publicChannels == null || publicChannels.size() < 0) {
						return true;
					}
					for (PublicChannel publicChannel : publicChannels) {
						if (publicChannel == null)
							return true;
						publicChannel.setChannelSelect(false);
					}
				} else {
					host.setHostPublic(true);
					for (PublicChannel publicChannel : publicChannels) {
						publicChannel.setChannelSelect(true);
					}
				}
				updateText(getSelectGroupItemCount(), publicHosts.size());
				notifyDataSetChanged();
			}

		}
		return true;
	}

	@Override
	public void onGroupExpand(int groupPosition) {

	}
}
