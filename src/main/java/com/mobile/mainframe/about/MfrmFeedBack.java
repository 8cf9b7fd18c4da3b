/*
 * The layout is inflated into this view, the children are looked up, and the back, module and
 * submit clicks are registered with this view and handled in onClickListener. A module-row tap
 * asks the delegate, which can call showFuctionalModuleView. Tapping a module puts its name in the
 * row and hides the list. A submit passes the content text and leaves the module and contact for
 * the delegate to read through the getters.
 */
package com.mobile.mainframe.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.T;

import java.util.List;

/**
 * Feedback form: the function module the feedback is about (picked from a list), the text and a
 * contact. Clicks go to a MfrmFeedBackDelegate.
 */
public class MfrmFeedBack extends BaseView {

	private ImageView backImg;
	private RelativeLayout fuctionalModuleRL;
	private TextView fuctionalModuleText;
	private ListView fuctionalModuleList;
	private EditText contentEdit;
	private EditText contactEdit;
	private TextView submitText;
	/**
	 * Public so the delegate can show and hide the progress bar around a submit.
	 */
	public CircleProgressBarView circleProgressBarView;

	public interface MfrmFeedBackDelegate {
		void onClickBack();

		void onClicksubmit(String userFeedBackContent);

		void onClickArrow();
	}

	public MfrmFeedBack(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_feedback_view, this);
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_feedback_back);
		fuctionalModuleRL = (RelativeLayout) findViewById(R.id.rl_feedback_fuctional_module);
		fuctionalModuleText = (TextView) findViewById(R.id.txt_feedback_fuctional_module);
		fuctionalModuleList = (ListView) findViewById(R.id.list_feedback_fuctional_module);
		contentEdit = (EditText) findViewById(R.id.edt_feedback_content);
		contactEdit = (EditText) findViewById(R.id.edt_feedback_contact);
		submitText = (TextView) findViewById(R.id.txt_feedback_submit);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.feedback_circleProgressBarView);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		fuctionalModuleRL.setOnClickListener(this);
		submitText.setOnClickListener(this);
		fuctionalModuleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The adapter is built from a List<String>, so each item is a String and the cast
				// holds.
				fuctionalModuleText.setText((String) parent.getItemAtPosition(position));
				fuctionalModuleList.setVisibility(GONE);
			}
		});
	}

	@Override
	public void initData(Object... obj) {
	}

	@Override
	protected void onClickListener(View v) {
		// With no delegate, or one of another type, every click is ignored.
		if (!(delegate instanceof MfrmFeedBackDelegate)) {
			return;
		}
		int id = v.getId();
		if (id == R.id.img_feedback_back) {
			((MfrmFeedBackDelegate) delegate).onClickBack();
		} else if (id == R.id.rl_feedback_fuctional_module) {
			((MfrmFeedBackDelegate) delegate).onClickArrow();
		} else if (id == R.id.txt_feedback_submit) {
			String content = contentEdit.getText().toString();
			// Text that is empty after trimming shows a toast and never reaches the delegate;
			// otherwise the untrimmed text is passed on.
			if (content.trim().isEmpty()) {
				T.showShort(context, R.string.feed_content_empty);
				return;
			}
			((MfrmFeedBackDelegate) delegate).onClicksubmit(content);
		}
	}

	/** Shows the modules to choose from under the module row; a tap on one takes it. */
	public void showFuctionalModuleView(List<String> modules) {
		// Each call sets a new adapter, which replaces any earlier module list.
		fuctionalModuleList.setAdapter(new ArrayAdapter<String>(context, R.layout.main_list_item, modules));
		fuctionalModuleList.setVisibility(VISIBLE);
	}

	public void setfuctionalModuleText(String text) {
		fuctionalModuleText.setText(text);
	}

	public String getfuctionalModuleText() {
		return fuctionalModuleText.getText().toString();
	}

	public String getUserContact() {
		// Trimmed, and may be empty because the contact is not checked.
		return contactEdit.getText().toString().trim();
	}

	public void closeSoftKeyBoard() {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the content field's window token, which is the window the contact field is in too,
		// so the keyboard hides whichever field has focus.
		manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}
}
