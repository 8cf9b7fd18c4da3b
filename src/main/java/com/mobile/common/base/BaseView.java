/*
 * Base for custom layouts. The constructor stores the context and then calls setInflate, initViews
 * and addListener in that order, so each subclass inflates before it looks up children and
 * attaches listeners. Clicks go to onClickListener, and delegate is an untyped target that
 * subclasses cast.
 */
package com.mobile.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 父类实现图层
 */
public abstract class BaseView extends LinearLayout implements View.OnClickListener {
	protected View view;
	protected Context context;
	protected Object delegate;
	protected abstract void setInflate();
	protected abstract void initViews();
	protected abstract void addListener();

	protected abstract void onClickListener(View v);
	
	public abstract void initData(Object ...obj);

	

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setInflate();
		initViews();
		addListener();
	}
	
	@Override
	public void onClick(View v) {
		onClickListener(v);
	}
	
	public void setDelegate(Object delegate){
		this.delegate = delegate;
	}
}
