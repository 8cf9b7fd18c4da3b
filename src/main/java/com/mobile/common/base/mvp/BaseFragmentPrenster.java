/*
 * Presenter base for a BaseFragment that holds the fragment only through a weak reference.
 * isViewAttach is true only between bindView and detachView, and only while the fragment is still
 * reachable. After detachView, getView returns null. The lifecycle callbacks do nothing unless
 * overridden.
 */
package com.mobile.common.base.mvp;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 
 * @Description presenter层基类
 *
 * @param <V>
 */
public class BaseFragmentPrenster<V extends BaseFragment> implements BasePrensterContract {

	private WeakReference<V> viewWeRef;

	public void bindView(@NonNull V activity) {
		viewWeRef = new WeakReference<V>(activity);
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

	@Override
	public void init() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}
}
