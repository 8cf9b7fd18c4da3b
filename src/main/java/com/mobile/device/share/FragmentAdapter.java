/*
 * Pages a list of fragments in a ViewPager and titles each page from the ShareType at the same
 * index, so both lists must match in length and order. Titles use getNameCN when the locale's
 * country is CN and getName otherwise.
 */
package com.mobile.device.share;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter{
	private Context context;
	public List<Fragment> fragments;
	private List<ShareType> shareTypes;
	
	public FragmentAdapter(Context context, FragmentManager fm,List<Fragment> fragment,List<ShareType> shareTypes) {
		super(fm);
		this.context = context;
		this.fragments = fragment;
		this.shareTypes = shareTypes;
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		if(context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
			return shareTypes.get(position).getNameCN();
		} else {
			return shareTypes.get(position).getName();
		}
	}
	
	/**
	 * Empty body, so the superclass's removal and state saving for pages leaving the window never
	 * run and those fragments stay in the FragmentManager.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
	} 
}
