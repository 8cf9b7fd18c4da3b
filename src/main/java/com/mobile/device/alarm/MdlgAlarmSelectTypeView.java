/*
 * Shows a popup list of alarm types for the user to pick from. initViews inflates the layout,
 * binds an AlarmTypeAdapter to the list, registers this object as the adapter's delegate and
 * builds a PopupWindow. updateAlarmTypeList pushes new data into the adapter. Picking an item
 * dismisses the popup and forwards the AlarmType to the delegate, and every dismissal also fires
 * onClickTypeDissmiss.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.po.AlarmType;
import com.mobile.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MdlgAlarmSelectTypeView implements View.OnClickListener ,AlarmTypeAdapter.AlarmTypeDelegate{

	private Context context;
	private RelativeLayout alarmSelectTypeRl; //选择报警类型

	private PopupWindow alarmSelectTypePopupWindow;

	private List<AlarmType> alarmTypeList = new ArrayList<>();
	private AlarmTypeAdapter alarmTypeAdapter;
	private ListView listView;

	private MdlgAlarmSelectTypeViewDelegate delegate;


	public MdlgAlarmSelectTypeView(Context context) {
		this.context = context;

		initViews();
	}


    private void initViews() {
    	alarmSelectTypeRl =  (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.dlg_alarm_select_type_view,null);

		listView = (ListView)alarmSelectTypeRl.findViewById(R.id.alarm_select_type_list);
		// The adapter starts with the empty alarmTypeList field; real items arrive later through
		// updateAlarmTypeList.
		alarmTypeAdapter = new AlarmTypeAdapter(context,alarmTypeList);
		listView.setAdapter(alarmTypeAdapter);
		alarmTypeAdapter.notifyDataSetChanged();
		alarmTypeAdapter.setDelegate(this);

        //报警类型选择popupWindow
		alarmSelectTypePopupWindow = new PopupWindow(alarmSelectTypeRl);
		alarmSelectTypePopupWindow.setFocusable(true);
		alarmSelectTypePopupWindow.setOutsideTouchable(false);
		alarmSelectTypePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		alarmSelectTypePopupWindow.setWidth(ScreenUtils.getScreenWidth(context));
		alarmSelectTypePopupWindow.setHeight(ScreenUtils.getScreenHeight(context) /2);
		alarmSelectTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				if (delegate != null)
				{
					delegate.onClickTypeDissmiss();
				}

			}
		});

    }


	public void showPopupWindow(View view)
	{

		// Caps the popup at half the screen. With a 1600-pixel screen the cap is 800: a 600-pixel
		// list gives 600, and a 1000-pixel list gives 800. The MATCH_PARENT and WRAP_CONTENT
		// constants are negative, so they pass the check and go to setHeight unchanged.
		RelativeLayout.LayoutParams listViewLP = (RelativeLayout.LayoutParams) listView.getLayoutParams();

		if (listViewLP.height < ScreenUtils.getScreenHeight(context) /2)
		{
			alarmSelectTypePopupWindow.setHeight(listViewLP.height);
		}
		else
			{
			alarmSelectTypePopupWindow.setHeight(ScreenUtils.getScreenHeight(context) /2);
		}
		alarmSelectTypePopupWindow.showAsDropDown(view, 1, 0);
	}


	public void updateAlarmTypeList(List<AlarmType> alarmTypeLists)
	{
		// A null or empty list is ignored, so the adapter keeps its previous items.
		if (alarmTypeLists != null && alarmTypeLists.size() > 0)
		{
			if (alarmTypeAdapter == null){
				alarmTypeAdapter = new AlarmTypeAdapter(context,alarmTypeLists);
				listView.setAdapter(alarmTypeAdapter);
			}else {
				alarmTypeAdapter.update(alarmTypeLists);
			}

			alarmTypeAdapter.notifyDataSetChanged();
			alarmTypeAdapter.setDelegate(this);
		}
	}


	public void hidePopupWindow() {
		if (alarmSelectTypePopupWindow.isShowing()) {
			alarmSelectTypePopupWindow.dismiss();
		}
	}

	public  void setDelegate(MdlgAlarmSelectTypeViewDelegate delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public void onClickItem(AlarmType alarmType) {
		// Hiding first runs the dismiss listener, so the delegate receives onClickTypeDissmiss
		// before onClickTypeItem.
		hidePopupWindow();

		if (delegate != null)
		{
			delegate.onClickTypeItem(alarmType);
		}
	}

	public  interface MdlgAlarmSelectTypeViewDelegate
	{
		/**
		 * 取消
		 */
		void onClickTypeDissmiss();


		/**
		 * 选中事件
		 * @param alarmType
		 */
		void onClickTypeItem(AlarmType alarmType);
	}

	@Override
	public void onClick(View v) {

		// No view ids are handled; every click falls to the empty default.
		switch (v.getId()){
			default:break;
		}
	}


}
