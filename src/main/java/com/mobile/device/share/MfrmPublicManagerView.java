/*
 * Shows the share tabs: a MagicIndicator title strip bound to a ViewPager of fragments. showData
 * builds the pager adapter and a navigator from the share types, one title per type, and links the
 * strip to the pager. addListener relies on the views found by initViews, so initViews has to run
 * first. The selected page index is stored from onPageSelected for callers. A tap on the cancel
 * icon is forwarded to the delegate only when it implements the nested delegate interface.
 */
package com.mobile.device.share;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.device.share.magicindicator.MagicIndicator;
import com.mobile.device.share.magicindicator.ViewPagerHelper;
import com.mobile.device.share.magicindicator.buildins.UIUtil;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.indicators.HXLinePagerIndicator;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.mobile.mainframe.main.MainActivity;

import java.util.List;

public class MfrmPublicManagerView extends BaseView implements
		ViewPager.OnPageChangeListener {

	private MagicIndicator tablayout;
	private ViewPager viewPager;
	private List<Fragment> mFragments;
	private List<ShareType> shareTypes;
	private FragmentAdapter fragmentAdapter;
	private ImageView titmeCancelTxt ;


	public MfrmPublicManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			view = inflater.inflate(R.layout.fragment_public_manager_view,
					this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initData(Object... params) {

	}

	@Override
	protected void initViews() {
		tablayout = (MagicIndicator)findViewById(R.id.tablayout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		titmeCancelTxt = (ImageView) findViewById(R.id.txt_title_cancel_public);
	}

	public void showData(List<Fragment> fragments,List<ShareType> shareTypes) {
		this.mFragments = fragments;
		this.shareTypes = shareTypes;
		// The adapter uses the support fragment manager of the instance that
		// MainActivity.getInstanceActivity() returns, so that instance must exist when this runs.
		fragmentAdapter = new FragmentAdapter(context, MainActivity
				.getInstanceActivity().getSupportFragmentManager(), mFragments,this.shareTypes);
		viewPager.setAdapter(fragmentAdapter);
		tablayout.setBackgroundColor(Color.WHITE);
		CommonNavigator commonNavigator = new CommonNavigator(context);
		// The navigator takes its titles and indicator from MyCommonNavigatorAdapter, which reads
		// the shareTypes field set just above.
		commonNavigator.setAdjustMode(false);
		commonNavigator.setAdapter(new MyCommonNavigatorAdapter());
		tablayout.setNavigator(commonNavigator);
		// Binding lets the pager's scroll and selection drive the title strip.
		ViewPagerHelper.bind(tablayout, viewPager);
	}

	public ViewPager getCurrentViewPager() {
		return viewPager;
	}

	public FragmentAdapter getFragmentAdapter() {
		return fragmentAdapter;
	}

	@Override
	protected void addListener() {
		viewPager.setOnPageChangeListener(this);
		titmeCancelTxt.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.txt_title_cancel_public:
			// Any other delegate type makes the click do nothing.
			if (delegate instanceof MfrmPublicManagerDegelte){
				((MfrmPublicManagerDegelte) delegate).onClickToMyShare();
			}
			break;
		} 
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
    	
	}
	/**
	 * Starts at 0 and changes only in onPageSelected, so it holds the last page the pager reported
	 * as selected.
	 */
	private int position;
    @Override
    public void onPageSelected(int i) {
    	position = i;
    }
    
    public int getViewPagerPosition(){
    	return position;
    }


	interface MfrmPublicManagerDegelte {
		void onClickToMyShare();
	}

	public class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {

		@Override
		public int getCount() {
			// The tab count comes from shareTypes, not the fragment list, so titles line up with
			// pages only if both lists share the same order and length.
			return shareTypes == null ? 0 : shareTypes.size();
		}

		@Override
		public IPagerTitleView getTitleView(Context context, final int index) {
			SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);

			// Picks the Chinese name only when the locale's country is "CN": zh_CN uses getNameCN,
			// while zh_TW or en_US use getName.
			boolean isZh = context.getResources().getConfiguration().locale.getCountry().equals("CN");
			String title = isZh ? shareTypes.get(index).getNameCN() : shareTypes.get(index).getName();

			simplePagerTitleView.setText(title);
			simplePagerTitleView.setNormalColor(getResources().getColor(R.color.tab_un_select_color));
			simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));

			simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// index is captured per title, so each tap moves the pager to its own page.
					viewPager.setCurrentItem(index);
				}
			});

			return simplePagerTitleView;
		}

		@Override
		public IPagerIndicator getIndicator(Context context) {
			HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
			indicator.setMode(2);
			indicator.setYOffset(0);
			// The underline is 3dp tall and 30dp wide with 3dp rounded corners; it accelerates as
			// it leaves a tab and decelerates as it arrives.
			indicator.setLineHeight(UIUtil.dip2px(context, 3));
			indicator.setLineWidth(UIUtil.dip2px(context, 30));
			indicator.setRoundRadius(UIUtil.dip2px(context, 3));
			indicator.setStartInterpolator(new AccelerateInterpolator());
			indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

			return indicator;
		}

	}

}
