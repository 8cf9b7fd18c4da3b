package com.mobile.device.share;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the pager tabs (public list, file manager): builds the view like BaseFragmentController
 * and loads lazily, calling lazyLoad when the pager makes the tab the visible one.
 */
public abstract class PublicBaseFragment extends Fragment {

	protected Context context;
	/** Whether the pager shows this tab (its user-visible hint). */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// lazyLoad runs on every switch to visible. The pager may set the hint before
		// onCreateView, so lazyLoad must cope with having no view yet.
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Bundle data is read before the view is built, so onCreateViewFunc can use it.
		getBundleData();
		View view = onCreateViewFunc(inflater, container, savedInstanceState);
		// context stays null until the first onCreateView.
		context = view.getContext();
		return view;
	}

	protected abstract void getBundleData();

	protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/** Loads the tab's data once it is both created and visible. */
	protected abstract void lazyLoad();
}
