/*
 * Base Fragment that drives a subclass through a fixed setup order and creates its presenter
 * lazily. onCreateView runs getBundleData, onCreateViewFunc, initViews, initDelegates and
 * addListener in that order, then calls init on the presenter. getPresenter builds that presenter
 * once through onBindPresenter and caches it. Clicks go from onClick on to onClickListener.
 */
package com.mobile.common.base.mvp;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 
 * @Description Fragment的基类
 *
 * @param <P>
 */
public abstract class BaseFragment<P extends BaseFragmentPrenster> extends Fragment implements View.OnClickListener, BaseViewContract {

	private View currentView;
	
	private P mPresenter;

	protected Context context;
	
	public P getPresenter() {
		if(mPresenter == null){
			mPresenter  = onBindPresenter();
		}
		return mPresenter;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		getBundleData();
		currentView = onCreateViewFunc(inflater, container, bundle);
		// The context comes from the new view, so onCreateViewFunc must not return null, and
		// getBundleData runs before this field is set.
		context = currentView.getContext();
		
		initViews();
		initDelegates();
		addListener();
		//P 层实例初始化
		getPresenter().init();
	
		return currentView;
	}

	@Override
	public void onClick(View v) {
		
		onClickListener(v);
	}
	
	public void setCurrentViewPararms(FrameLayout.LayoutParams params){
		currentView.setLayoutParams(params);
	}
	
	public FrameLayout.LayoutParams getCurrentViewParams(){

		if(currentView == null){
			return null;
		}else{
			// The cast expects the view to sit in a FrameLayout parent; any other layout parameter
			// type throws ClassCastException.
			return (FrameLayout.LayoutParams) currentView.getLayoutParams();
		}
	}
	
	
	protected abstract void getBundleData();
	
	protected abstract View onCreateViewFunc(LayoutInflater inflater,
			ViewGroup container, Bundle bundle);
	
	protected abstract void initDelegates();

	protected abstract void initViews();

	protected abstract void addListener();

	protected abstract void onClickListener(View v);
	
	public abstract P onBindPresenter();

	public void changeOrientationSet(){

	}

	public void onSliding(){
	}

	public void toLand(){
	}

	public void toPort(){
	}

	private FrameLayout frameLayout;
	

}
