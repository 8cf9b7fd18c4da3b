package com.mobile.common.base.mvp;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mobile.common.util.ViewUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.MfrmWelcome;

/**
 * 
 * @Description Fragment Activity 容器基类
 *载体Activity，View层常用控件的一些统一业务的跳转，管理&封装
 */
public abstract class BaseFragmentActivity<P extends BaseFragmentPrenster> extends FragmentActivity implements View.OnClickListener ,BaseViewContract{
	
	/**
	 * Lazily binds the presenter once, reusing it after that; getPresenter is never called in
	 * onCreate here.
	 */
	public P getPresenter() {
		if(mPresenter == null){
			mPresenter  = onBindPresenter();
		}
		return mPresenter;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: bundle data is read before onCreateFunc, which sets up content from it,
		// and views exist before listeners are attached.
		this.getBundleData();
		this.onCreateFunc(savedInstanceState);
		this.initViews();
		this.addListener();
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		// Any restore of saved state sends the user to the welcome screen instead of restoring
		// this screen.
		super.onRestoreInstanceState(savedInstanceState);
		//视图初始化重建时Instance还原状态，进入 欢迎界面
		Intent intent =new Intent(this , MfrmWelcome.class);
		// If MainActivity is already launched, the existing stack is cleared back to the welcome
		// screen. Otherwise a new task with its parent stack is built and started, which already
		// includes the welcome screen.
		if (ViewUtils.isLaunchedActivity(this,MainActivity.class))
		{
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			//setup the stack
			TaskStackBuilder.create(this)
					.addParentStack(intent.getComponent())
					.addNextIntent(intent)
					.startActivities();
			return;
			
		}
		startActivity(intent);
	}

	/*
	获取intent携带数据
	 */
	protected abstract void getBundleData();

	/*
	根据Intent携带参数设置组件数据和外部请求初始化
	 */
	protected abstract void onCreateFunc(Bundle savedInstanceState);

	/*
	实例化控件
	 */
	protected abstract void initViews();

	/*
	组件监听者（广播、接口回调、异步回调、监听者）
	 */
	protected abstract void addListener();

	/*
	控件响应回调
	 */
	protected abstract void onClickListener(View v);
	
	public abstract P onBindPresenter();

	private P mPresenter;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is only detached if it was ever created through getPresenter.
		if (mPresenter != null){
			mPresenter.detachView();
		}
	}
}
