/*
 * Lets the user pick an area before entering MainActivity. A tap on the area field or icon opens
 * DlgAreaSelectInfo for a result and records the "HAD" marker through SaveMessage. The returned
 * country and continents fill the text field. The confirm button moves to MainActivity and closes
 * this screen once that field is non-empty. The AlREADYCLICK guard prevents the selector from
 * being launched twice.
 */
package com.mobile.mainframe.main;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
import com.mobile.common.util.SaveMessage;
import com.mobile.common.util.T;
import com.umeng.analytics.MobclickAgent;

/**************************************************************************************
 * 所有功能模块框架-地区选择Controller
 **************************************************************************************
 */
public class MfrmAreaSelectController extends BaseController implements MfrmAreaSelectView.MfrmAreaSelectDelegate{

	private MfrmAreaSelectView areaSelectView;
	/**
	 * Request code for the selector; onActivityResult does not check it.
	 */
	private int resultNum=0;
	private SaveMessage saveMessage;
	/**
	 * The marker string passed to SaveMessage.saveMsg on each selector launch.
	 */
	private final String MSG="HAD";
	
	/**
	 * Guard against opening the dialog twice. It is set when launching and cleared when the
	 * dialog returns without data or with result 0 or 1.
	 */
	private int AlREADYCLICK = 0;

	@Override
	protected void getBundleData() {
	}
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_area_select_controller);
		areaSelectView=(MfrmAreaSelectView)findViewById(R.id.mainframe_main_areaSelectViewWfrm);
		areaSelectView.setDelegate(this);
		saveMessage=new SaveMessage(this);
	}

    @Override
    public void MainNotifyFun(int mid, int wParam, String msg, int lParam, Object body) {
    }

	@Override
	public void MessageNotify(long seconds, String arg0, int arg1, int arg2) {

    }
	@Override
    protected void onResume() {
        super.onResume();
		MobclickAgent.onPageStart("地区选择");

        //友盟数据统计
		MobclickAgent.onResume(this);

    }
    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("地区选择");
		//友盟数据统计
		MobclickAgent.onPause(this);
    }
	@Override
	public void onClickAreaSelect() {
		// The guard is set after launching, so taps made before the result returns are dropped.
		if(AlREADYCLICK == 0){
			Intent intent = new Intent();
			intent.setClass(MfrmAreaSelectController.this, DlgAreaSelectInfo.class);
			startActivityForResult(intent, resultNum);
			saveMessage.saveMsg(MSG);
			AlREADYCLICK = 1;
		}
	}

	@Override
	public void onClickConmit() {
		// Blocks navigation until an area has been filled in, showing a toast instead.
		if (areaSelectView.getTextViewInfo() == null || "".equals(areaSelectView.getTextViewInfo())){
			T.showShort(MfrmAreaSelectController.this,getResources().getString(R.string.device_alarm_delete_plz_select));
			return;
		}
		Intent intent = new Intent();
		intent.setClass(MfrmAreaSelectController.this,MainActivity.class);
		startActivity(intent);
		// Finishing removes this screen, so back from MainActivity does not return here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent) {
		// With no data intent the guard is reset so the selector can be opened again.
		if(intent == null)
		{
			L.i("data == null");
			AlREADYCLICK = 0;
			return;
		}
		switch (resultCode) {
		
		case 0:
			String countries=intent.getStringExtra("continents");
			// Country comes first, then continents, e.g. "China" and "Asia" give "China,Asia". A
			// missing extra becomes the text "null" through string concatenation.
			String totalString=intent.getStringExtra("country")+","+countries;
			areaSelectView.setTextViewInfo(totalString);
			AlREADYCLICK = 0;
			break;
		case 1:
			AlREADYCLICK = 0;
			break;
		}
	}
}
