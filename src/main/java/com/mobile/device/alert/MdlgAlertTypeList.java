/*
 * Popup listing alert plan items and, for one chosen item, its guard models, with row clicks
 * passed on to an OnItemClickListener. The constructor inflates the layout, builds one row per
 * plan item except those whose detail matches the R.string.device_videoplay_custom text, and then
 * configures the window. dynamicChildList rebuilds the second list for a chosen item, and
 * setOldAlertDisplay shows one list while hiding the other. Each row's view ID is its index in the
 * source list, which is how a listener tells rows apart.
 */
package com.mobile.device.alert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.device.remotesetting.alertball.AlertPlanItem;
import com.mobile.device.remotesetting.alertball.GuardModel;

import java.util.List;

/**
 * 报警项下拉列表PopupWindow
 */
public class MdlgAlertTypeList extends PopupWindow implements View.OnClickListener{
    
	private Context context;
	/**
	 * 用来显示报警列表的界面
	 */
	private View alertListPopView;
	
	/**
	 * 报警列表选项的父容器的LinearLayout
	 */
	private LinearLayout alertKindRootLl;
	
	/**
	 * 报警子列表的父容器的LinearLayout
	 */
	
	private LinearLayout alertKindChildRootLl;

	/**报警信息对象列表*/
	private List<AlertPlanItem> alertPlanItemList = null;
	
	
	/**列表点击事件接口监听器**/
	private OnItemClickListener alertListOnClickListener;
	/**
	 * 报警PopupWindow构造函数
	 * @param context
	 * @param alertPlanItems 布防计划项集合对象
	 */
	public MdlgAlertTypeList(Context context, List<AlertPlanItem> alertPlanItems) {
		
		super(context);
        if(alertPlanItems != null){
            // The field stays null when null is passed, and dynamicChildList reads this field
            // rather than the argument.
            alertPlanItemList = alertPlanItems;
        }
		this.context = context;
		init(context, alertPlanItems);
		setPopupWindow();
	}

	private void init(Context context, List<AlertPlanItem> alertPlanItems){     
     //初始化报警PopupWindow的列表视图
	    alertListPopView = LayoutInflater.from(context).inflate(R.layout.dlg_alert_typelist, null);
	    //初始化报警PopupWindow列表视图中的滚动列表的条目列表LinearLayout
	    alertKindRootLl = (LinearLayout) alertListPopView.findViewById(R.id.ll_alert_typelist_root);
	    //初始化报警 PopupWindow列表视图中的滚动的子条目列表LinearLayout
	    alertKindChildRootLl = (LinearLayout) alertListPopView.findViewById(R.id.ll_alert_childtypelist_root);
	    dynamicList(alertPlanItems);
	}
	
	private void dynamicList(List<AlertPlanItem> alertPlanItems){
		for(int i = 0; i < alertPlanItems.size(); i++){
			// 未定义报警时不显示
			if(!context.getResources().getString(R.string.device_videoplay_custom).equals(alertPlanItems.get(i).getPlanDetail())) {
				LinearLayout ll = new LinearLayout(context);
				TextView tv = new TextView(context);
				LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(tvLp);
				tv.setText(alertPlanItems.get(i).getPlanDetail());	
				tv.setTextColor(context.getResources().getColor(R.color.optiontext_color));
				tv.setTextSize(15);
				ll.addView(tv);
				LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
				ll.setLayoutParams(llLp);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				// Padding is 10 px, while the 50 dp row height is converted by DensityUtil and the
				// text size of 15 is in sp.
				ll.setPaddingRelative(10, 0, 0, 0);
				// The ID is i from the full list, so skipped items leave gaps: if item 1 is
				// skipped, the rows carry IDs 0 and 2.
				ll.setId(i);
				ll.setOnClickListener(this);
				alertKindRootLl.addView(ll);
			}
		}
		
	}
	
	/**
	 * 动态更新底部新版报警列表
	 */
	public void dynamicChildList(int index){
		alertKindChildRootLl.removeAllViews();
		// index is a position in the constructor's full list, matching the ID dynamicList gave the
		// top-level row, so skipped items do not shift it. With no guard models the child list is
		// left empty.
		if(alertPlanItemList.get(index).getGuardModels().size() == 0){
			return;
			
		}else{
			for(int childIndex = 0; childIndex < alertPlanItemList.get(index).getGuardModels().size(); childIndex++){
				LinearLayout childItemRootLl = new LinearLayout(context);
                LinearLayout.LayoutParams itemLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
                childItemRootLl.setLayoutParams(itemLl);
                childItemRootLl.setGravity(Gravity.CENTER_VERTICAL);
                childItemRootLl.setPaddingRelative(10, 0, 0, 0);
                TextView childItemTextView = new TextView(context);
                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                childItemTextView.setLayoutParams(tvLp);
                childItemTextView.setText(((GuardModel) alertPlanItemList.get(index).getGuardModels().get(childIndex)).getModelDesc());
                childItemTextView.setTextColor(context.getResources().getColor(R.color.optiontext_color));
                childItemTextView.setTextSize(15);
                childItemRootLl.addView(childItemTextView);
                // Child IDs restart at 0 and overlap the top-level IDs; setOldAlertDisplay keeps
                // only one list visible at a time.
                childItemRootLl.setId(childIndex);
				childItemRootLl.setOnClickListener(this);
				alertKindChildRootLl.addView(childItemRootLl);
			}
		}
	}
	
	/**
	 * 设置PopupWindow的参数
	 */
	@SuppressLint("InlinedApi")
	private void setPopupWindow(){
		this.setContentView(alertListPopView);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable lets a tap outside the window dismiss the popup.
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		alertListPopView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				/**
				 * 在PopupWindow中的ScrollView之外点击，就关闭PopupWindow
				 */
				int height = alertListPopView.findViewById(R.id.scr_alert_list).getTop();
				int y = (int) event.getY();
				// Only a release above the ScrollView's top edge dismisses the popup. The listener
				// returns true, consuming every touch that lands on the content view itself.
				if(event.getAction() == MotionEvent.ACTION_UP ){
                    if(y < height){
                        dismiss();
                    }
				}
				return true;
			}
			
		});
	}
	
	public void setOldAlertDisplay(boolean isOldAlertShow){
	    // True shows the plan-item list; false shows the guard-model list.
	    if(isOldAlertShow){
	        alertKindRootLl.setVisibility(View.VISIBLE);
		    alertKindChildRootLl.setVisibility(View.GONE);
	    }else{
	        alertKindRootLl.setVisibility(View.GONE);
            alertKindChildRootLl.setVisibility(View.VISIBLE);
	    }
	}
	
	public void setOnItemClickListener(OnItemClickListener onClickListener){
		alertListOnClickListener = onClickListener;
	}

	@Override
	public void onClick(final View v) {
		// Clicks are dropped while no listener is set; the clicked row view is passed on, so its
		// ID identifies the item.
		if(alertListOnClickListener != null){
			alertListOnClickListener.setOnItemClick(v);
		}
	}
	
	
	public interface OnItemClickListener{
		public void setOnItemClick(View view);
	}
	
}
