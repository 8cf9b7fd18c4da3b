/*
 * Base fragment mirroring BaseController. onCreateView creates a MessageCallBackController for the
 * fragment, calls getBundleData, and then lets the subclass build its view through
 * onCreateViewFunc. The returned view is kept so its layout params can be read and replaced later.
 * MainNotifyFun and the orientation, sliding and guide hooks are empty defaults for subclasses to
 * override.
 */
package com.mobile.common.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.common.util.L;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

/**
 *@描述 BaseFragment  说明：所有  Fragment  都必须实现此Fragment
**/
public abstract class BaseFragmentController extends Fragment implements MessageCallBackController.MessageCallBackControllerListener,BusinessController.MainNotifyListener{

	protected MessageCallBackController messageCallBack;
	protected Context context;
	private View currentView ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		L.i("onCreateView");

		messageCallBack = new MessageCallBackController(this);
		getBundleData();
		currentView = onCreateViewFunc( inflater,  container,  savedInstanceState);
		// context is taken from the created view, so onCreateViewFunc must return a non-null view.
		context =  currentView.getContext();

		return currentView;
	}
	
	protected abstract void getBundleData();
	
	protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	
	
	public void setCurrentViewPararms(FrameLayout.LayoutParams params) {
		// Valid only after onCreateView has stored the view.
		currentView.setLayoutParams(params);
	}
	
	public FrameLayout.LayoutParams getCurrentViewParams() {

		if(null == currentView)
		{
			return null;
		}
		
		// The cast assumes FrameLayout params; params of any other type throw ClassCastException.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) currentView.getLayoutParams();
		return lp;
	}


	@Override
	public void MainNotifyFun(int type,int status,String data,int fd,Object senderObject) {}

	public void toLand() {

	};

	public void toPort() {

	};

	public void onSliding(){};


	public void continueGuide(boolean isLand){

	}

	public void changeOrientationSet() {

	}

}
