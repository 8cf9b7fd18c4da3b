/*
 * Custom view for the login device screen: it finds its child views, shows the device list through
 * a UserDeviceManagerAdapter with a count line, and toggles an empty-state layout. Back taps and
 * per-row cancel taps from the adapter are both forwarded to the delegate when it implements
 * UserDeviceManagerViewDelegate. UserDeviceManagerController sets itself as that delegate and
 * calls showData and setNoDataView with its results.
 */
package com.mobile.mainframe.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

import java.util.List;

public class UserDeviceManagerView extends BaseView implements UserDeviceManagerAdapter.UserDeviceManagerAdapterDelegate {

    private TextView mineDeviceCountTxt;

    private ListView mineDeviceListView;

    private LinearLayout noDataLL;

    private ImageView backImg;

    private List<UserDevice> userDevices;

    private UserDeviceManagerAdapter adapter;

    /**
     * Public so the controller can show and hide the progress bar around its request.
     */
    public CircleProgressBarView mineDeviceCircleView;

    public UserDeviceManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData(Object... obj) {
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_mine_device_manager_view, this);
    }

    @Override
    protected void initViews() {
        mineDeviceCountTxt = (TextView) findViewById(R.id.txt_mine_device_count);
        backImg = (ImageView) findViewById(R.id.img_back);
        mineDeviceListView = (ListView) findViewById(R.id.lv_mine_device);
        mineDeviceCircleView = (CircleProgressBarView)findViewById(R.id.login_device_circle);
        noDataLL = (LinearLayout) findViewById(R.id.ll_no_data);

        // The count starts at 0 until showData supplies one.
        setDeviceCountTxt(0);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    /**
     * Fills the list. A null list leaves the current list and adapter untouched and shows the
     * empty view on gray. An empty list shows the empty view and a count of 0; otherwise the empty
     * view is hidden and the count is set, so three devices give a count of 3 on a white list.
     */
    public void showData(List<UserDevice> devices) {

        if (devices == null) {
            setNoDataView(true);
            mineDeviceListView.setBackgroundColor(getResources().getColor(R.color.gray));
            return;
        }

        userDevices = devices;
        if (userDevices.size() > 0) {
            setNoDataView(false);
            setDeviceCountTxt(userDevices.size());
            mineDeviceListView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            setNoDataView(true);
            setDeviceCountTxt(0);
            mineDeviceListView.setBackgroundColor(getResources().getColor(R.color.gray));
        }
        // The adapter is created and attached on the first call only; later calls hand it the new
        // list and refresh the rows.
        if (adapter == null) {
            adapter = new UserDeviceManagerAdapter(context, this.userDevices);
            mineDeviceListView.setAdapter(adapter);
            adapter.setDelegate(this);
        }else {
            adapter.updataList(userDevices);
            adapter.notifyDataSetChanged();
        }


    }

    public void setNoDataView(boolean visiable) {
        if (visiable) {
            noDataLL.setVisibility(VISIBLE);
        } else {
            noDataLL.setVisibility(GONE);
        }
    }

    public void setDeviceCountTxt(int count) {
        // The count sits after two string resources and before a third.
        mineDeviceCountTxt.setText(getResources().getString(R.string.user_login_device) + getResources().getString(R.string.device_update_progress_unit1)
                + count + getResources().getString(R.string.pt_device_list_title_right));
    }


    @Override
    protected void onClickListener(View view) {
        if (view.getId() == R.id.img_back) {
            // Taps are dropped when no delegate of the right type is set.
            if (delegate instanceof UserDeviceManagerViewDelegate) {
                ((UserDeviceManagerViewDelegate) delegate).onClickBack();
            }
        }
    }

    /**
     * Called by the adapter for a row's cancel action; the device is passed on unchanged.
     */
    @Override
    public void onClickCancel(UserDevice userDevice) {
        if (delegate instanceof UserDeviceManagerViewDelegate) {
            ((UserDeviceManagerViewDelegate) delegate).onClickCancel(userDevice);
        }
    }

    public interface UserDeviceManagerViewDelegate {
        void onClickBack();

        void onClickCancel(UserDevice userDevice);
    }
}
