/*
 * Presenter base for a BaseFragmentActivity that holds the activity only through a weak reference.
 * isViewAttach is true only after bindView and before detachView, and only while the activity is
 * still reachable.
 */
package com.mobile.common.base.mvp;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public class BaseFragmentActivityPrenster<V extends BaseFragmentActivity> {

	private WeakReference<V> viewWeRef;
	
	public void bindView(@NonNull V activity) {
		viewWeRef = new WeakReference<>(activity);
	}
	
	public boolean isViewAttach(){
		return (null != viewWeRef && null != viewWeRef.get());
	}
	
	public WeakReference<V> getView () {
		return viewWeRef;
	}
	
	public void detachView() {
        if (viewWeRef != null) {
            viewWeRef.clear();
            viewWeRef = null;
        }
    }
}
