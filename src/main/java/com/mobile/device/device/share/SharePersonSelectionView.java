/*
 * A view that collects the person to share with and forwards the choice to a delegate implementing
 * SharePersonSelectionViewDelegate. The confirm button classifies the trimmed text, testing email
 * before phone number, and passes the matching INFO_TYPE constant along with it. The history list
 * shows one row per ShareUserInfo, and a tap on a row hands that object back. The setInflate,
 * initViews and addListener overrides fill the base class hooks that inflate the layout, find the
 * widgets and attach the listeners.
 */
package com.mobile.device.device.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分享的用户: the user is entered by phone number or email, or picked from the share history.
 */
public class SharePersonSelectionView extends BaseView implements AdapterView.OnItemClickListener {
	/** The contact types that getPersonInfoByConnectInfo takes. */
	public static final int INFO_TYPE_PHONE = 0;
	public static final int INFO_TYPE_EMAIL = 1;

	private ImageView backImg;
	private EditText userEdit;
	private TextView sureTxt;
	private TextView deleteHistoryTxt;
	private ListView historyListView;
	public CircleProgressBarView circleProgressBarView;
	/**
	 * Holds the list last passed to showShareHistoryData. onItemClick indexes into it by row
	 * position, so rows and entries line up one to one.
	 */
	private List<ShareUserInfo> historyList = new ArrayList<ShareUserInfo>();

	public SharePersonSelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.view_shareperson_selection, this);
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_share_person_back);
		userEdit = (EditText) findViewById(R.id.edit_share_person);
		sureTxt = (TextView) findViewById(R.id.txt_share_person_sure);
		deleteHistoryTxt = (TextView) findViewById(R.id.txt_share_history_delete);
		historyListView = (ListView) findViewById(R.id.lv_share_history);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_share_person);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		sureTxt.setOnClickListener(this);
		deleteHistoryTxt.setOnClickListener(this);
		historyListView.setOnItemClickListener(this);
	}

	@Override
	public void initData(Object... obj) {
	}

	/**
	 * 显示分享历史
	 */
	public void showShareHistoryData(List<ShareUserInfo> list) {
		// The list is kept by reference, not copied, so later changes by the caller show up in
		// onItemClick without the rows being rebuilt.
		historyList = list;
		List<String> rows = new ArrayList<String>();
		for (ShareUserInfo info : list) {
			// Phone number takes priority over email. For example, a user with a name and only an
			// email gives the row "name  email" with two spaces, and a user with neither gives
			// just "name".
			String contact = TextUtils.isEmpty(info.getPhoneNum()) ? info.getEmail() : info.getPhoneNum();
			rows.add(info.getUserName() + (TextUtils.isEmpty(contact) ? "" : "  " + contact));
		}
		historyListView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_share_history, R.id.txt_share_history_item, rows));
	}

	@Override
	protected void onClickListener(View v) {
		// Clicks are dropped when no delegate is set or when it does not implement this view's
		// delegate interface.
		if (!(delegate instanceof SharePersonSelectionViewDelegate)) {
			return;
		}
		SharePersonSelectionViewDelegate personDelegate = (SharePersonSelectionViewDelegate) delegate;
		switch (v.getId()) {
			case R.id.img_share_person_back:
				personDelegate.onClickBack();
				break;
			case R.id.txt_share_person_sure:
				String info = userEdit.getText().toString().trim();
				if (TextUtils.isEmpty(info)) {
					T.showShort(context, R.string.share_input_user_empty);
					return;
				}
				// Email is checked before phone, so input that passes both checks is reported as
				// INFO_TYPE_EMAIL. Input that passes neither shows an error toast and calls
				// nothing.
				if (CheckInput.isEmail(info)) {
					personDelegate.onClickSure(INFO_TYPE_EMAIL, info);
				} else if (CheckInput.checkPhoneNum(info)) {
					personDelegate.onClickSure(INFO_TYPE_PHONE, info);
				} else {
					T.showShort(context, R.string.share_input_user_error);
				}
				break;
			case R.id.txt_share_history_delete:
				personDelegate.onClickDelete();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position past the end of historyList is ignored.
		if (delegate instanceof SharePersonSelectionViewDelegate && position < historyList.size()) {
			((SharePersonSelectionViewDelegate) delegate).onClickShareByHistoryList(historyList.get(position));
		}
	}

	public interface SharePersonSelectionViewDelegate {
		void onClickBack();

		void onClickSure(int infoType, String info);

		void onClickShareByHistoryList(ShareUserInfo shareUserInfo);

		void onClickDelete();
	}
}
