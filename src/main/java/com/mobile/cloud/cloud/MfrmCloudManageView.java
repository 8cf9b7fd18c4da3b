/*
 * Custom view for the cloud management screen. It inflates the layout, wires clicks, and turns
 * each click into a call on the owning delegate, which is MfrmCloudManageController in this
 * package. It also renders the current account as "username(type label)" in a text field. It keeps
 * no state beyond its widget references, so the controller decides what to show and what to do.
 */
package com.mobile.cloud.cloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.L;
import com.mobile.common.vo.CloudAccount;

public class MfrmCloudManageView extends BaseView {
    private RelativeLayout cloudManageAccountsRL,cloudManageChannelRL;
    private ImageButton cloudManageAccountsImgBtn,cloudManageChannelImgBtn,cloudManageFinishImgBtn;
    private ImageView cloudManageBackImgView;
    private TextView cloudManageAccountTxt;
    public MfrmCloudManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_cloud, this);
    }

    @Override
    protected void initViews() {
    	cloudManageAccountsImgBtn = (ImageButton)findViewById(R.id.img_cloudmanege_accounts);
    	cloudManageAccountsRL = (RelativeLayout)findViewById(R.id.relativelayout_cloud_accounts);
    	cloudManageChannelImgBtn = (ImageButton)findViewById(R.id.img_cloudmanege_channel);
    	cloudManageChannelRL = (RelativeLayout)findViewById(R.id.relativelayout_cloud_channel);
    	cloudManageFinishImgBtn = (ImageButton)findViewById(R.id.img_cloud_bottom_finish);
    	cloudManageBackImgView = (ImageView)findViewById(R.id.img_cloud_back_titlemenu);
    	cloudManageAccountTxt = (TextView)findViewById(R.id.txt_cloud_account);
    }

    @Override
    protected void addListener() {
    	cloudManageAccountsImgBtn.setOnClickListener(this);
    	cloudManageAccountsRL.setOnClickListener(this);
    	cloudManageChannelImgBtn.setOnClickListener(this);
    	cloudManageChannelRL.setOnClickListener(this);
    	cloudManageFinishImgBtn.setOnClickListener(this);
    	cloudManageBackImgView.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
    	// The icon and its surrounding row share one case, so tapping either opens the same
    	// action.
    	switch (v.getId()) {
		case R.id.img_cloudmanege_accounts:
		case R.id.relativelayout_cloud_accounts:
			// The delegate is held as a generic type by BaseView. The instanceof check means a
			// view with no delegate, or a different one, simply ignores clicks.
			if (delegate instanceof MfrmCloudManageViewDelegate) {
                ((MfrmCloudManageViewDelegate) delegate).onClickCloud();
            }
			break;
		case R.id.img_cloudmanege_channel:
		case R.id.relativelayout_cloud_channel:
			if (delegate instanceof MfrmCloudManageViewDelegate) {
                ((MfrmCloudManageViewDelegate) delegate).onClickCloundChannel();
            }
			break;
		case R.id.img_cloud_bottom_finish:
			if (delegate instanceof MfrmCloudManageViewDelegate) {
                ((MfrmCloudManageViewDelegate) delegate).onClickSave();
            }
			break;
		case R.id.img_cloud_back_titlemenu:
			if (delegate instanceof MfrmCloudManageViewDelegate) {
                ((MfrmCloudManageViewDelegate) delegate).onClickBack();
            }
			break;

		default:
			break;
		}
    }
    
    
    
    @Override
    public void initData(Object... objs) {
        
    }
    
    /**
     * Implemented by the hosting controller: account selection, channel list, save, and back.
     */
    public interface MfrmCloudManageViewDelegate {
    	void onClickCloud();
    	void onClickCloundChannel();
    	void onClickSave();
    	void onClickBack();
    }
    
    public void initDeviceCloudState(CloudAccount cloudInfo) {
    	// Cloud type 0 is treated as "no account". The text field is left with its layout default
    	// instead of showing an empty label.
    	if (cloudInfo == null || cloudInfo.getCloudType() == 0) {
			L.e("cloudInfo == null || cloudInfo.getCloudType() == 0");
			return;
		}
    	// Username followed by the type label in parentheses, for example "user(" plus the type-1
    	// string plus ")".
    	cloudManageAccountTxt.setText(cloudInfo.getUsername()+"("+getCloudManageTypeName(cloudInfo.getCloudType())+")");
    }
    /**
     * Maps cloud types 1, 2 and 3 to their localized string resources. Any other type yields an
     * empty string, so type 4 would render as "user()".
     */
    private String getCloudManageTypeName(int type) {
		String typestr = "";
		switch (type) {
		case 1:
			typestr = getResources().getString(R.string.cloud_baidu);
			break;
		case 2:
			typestr = getResources().getString(R.string.cloud_dropbox);
			break;
			case 3:
			typestr = getResources().getString(R.string.cloud_onedriver);
			break;

		default:
			break;
		}

		return typestr;
	}
   
}
