/*
 * Layout that shows the search failure guide and forwards its three buttons to a
 * SearchDevFailGuideDelegate. The constructor inflates the layout into this view, looks up the
 * buttons and attaches listeners, so the view is ready once built. setDelegate must be called
 * before any click, because the listener calls the delegate without a null check.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.EasyLiveInDZ.R;

public class MfrmSmartSearchDevFailGuide extends LinearLayout
{

	private View view;
	private ImageView imgBack;
	private Button checkResetBtn;
	private Button retryBtn;
	private SearchDevFailGuideDelegate searchDevFailGuideDelegate;

	public MfrmSmartSearchDevFailGuide(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		view = LayoutInflater.from(context).inflate(R.layout.activity_searchdevfailguide, this);
		initVaraible();
		addListener();
	}

	private void initVaraible()
	{
		imgBack = (ImageView) findViewById(R.id.cancelImgBtn);
		checkResetBtn = (Button) findViewById(R.id.checkResetBtn);
		retryBtn = (Button) findViewById(R.id.retryBtn);
	}

	/**
	 * Maps each button id to one delegate callback; clicks from any other id do nothing.
	 */
	private class onClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.cancelImgBtn:
				searchDevFailGuideDelegate.onClickCancel();
				break;
			case R.id.checkResetBtn:
				searchDevFailGuideDelegate.onClickCheckRest();
				break;
			case R.id.retryBtn:
				searchDevFailGuideDelegate.onClickRetry();
				break;
			}
		}
	}

	private void addListener()
	{
		imgBack.setOnClickListener(new onClick());
		// Each button gets its own listener instance; the listener holds no state, so one shared
		// instance would act the same.
		checkResetBtn.setOnClickListener(new onClick());
		retryBtn.setOnClickListener(new onClick());
	}

	public void setDelegate(SearchDevFailGuideDelegate searchDevFailGuideDelegate)
	{
		this.searchDevFailGuideDelegate = searchDevFailGuideDelegate;
	}

	public interface SearchDevFailGuideDelegate
	{
		void onClickCancel();

		void onClickCheckRest();

		void onClickRetry();
	}

}
