/*
 * Turns a list of UserDevice records into ListView rows that show the phone name, model and last
 * login time, plus either a current-device label or a cancel button. The adapter is the click
 * listener for every cancel button. It finds the tapped record through the position stored in the
 * button's tag and passes it to the delegate's onClickCancel.
 */
package com.mobile.mainframe.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

import java.util.List;

public class UserDeviceManagerAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * May be null, in which case the list shows no rows.
     */
    private List<UserDevice> userDevices;

    /**
     * listView中条目的点击事件回调
     */
    private UserDeviceManagerAdapterDelegate delegate;

    public interface UserDeviceManagerAdapterDelegate {
        void onClickCancel(UserDevice userDevice);
    }

    public UserDeviceManagerAdapter(Context context, List<UserDevice> userDevices) {
        this.context = context;
        this.userDevices = userDevices;
    }

    @Override
    public int getCount() {
        return userDevices == null ? 0 : userDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return userDevices == null ? null : userDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return userDevices == null ? 0 : position;
    }

    /**
     * Only replaces the list; the caller must call notifyDataSetChanged for the ListView to
     * redraw.
     */
    public void updataList(List<UserDevice> userDevices) {
        this.userDevices = userDevices;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel: {
                // Without a delegate a cancel tap is ignored.
                if (delegate == null) {
                    return;
                }

                // The tag holds the row position set in getView, so this picks the record of the
                // tapped row.
                UserDevice userDevice = userDevices.get((Integer) v.getTag());
                delegate.onClickCancel(userDevice);
                break;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // New rows are inflated and their child views cached in a ViewHolder; recycled rows reuse
        // the cached holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.login_device_item, null);

            viewHolder = new ViewHolder();
            viewHolder.mineDeviceAccountTxt = (TextView) convertView.findViewById(R.id.txt_login_device_account);
            viewHolder.curDeviceTxt = (TextView) convertView.findViewById(R.id.txt_cur_device);
            viewHolder.loginDeviceTypeTxt = (TextView) convertView.findViewById(R.id.txt_login_device_type);
            viewHolder.lastLoginTimeTxt = (TextView) convertView.findViewById(R.id.txt_last_login_time);
            viewHolder.cancelTxt = (TextView) convertView.findViewById(R.id.txt_cancel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserDevice userDevice = userDevices.get(position);

        // Visibility is set in both branches because a recycled row keeps whatever the previous
        // device left.
        if (userDevice.isCurDevice()) {
            viewHolder.curDeviceTxt.setVisibility(View.VISIBLE);
            viewHolder.cancelTxt.setVisibility(View.GONE);
        } else {
            viewHolder.curDeviceTxt.setVisibility(View.GONE);
            viewHolder.cancelTxt.setVisibility(View.VISIBLE);
        }

        viewHolder.mineDeviceAccountTxt.setText(userDevice.getPhoneName());
        // The localized label is joined directly to the value with no separator.
        viewHolder.loginDeviceTypeTxt.setText(context.getResources().getString(R.string.user_phone_model) + userDevice.getPhoneModel());
        viewHolder.lastLoginTimeTxt.setText(context.getResources().getString(R.string.user_last_login) + userDevice.getLastLoginTime());
        // Set on every bind, because a recycled button still holds the position of its previous
        // row.
        viewHolder.cancelTxt.setTag(position);

        viewHolder.cancelTxt.setOnClickListener(this);

        return convertView;
    }

    private class ViewHolder {
        TextView mineDeviceAccountTxt;
        TextView curDeviceTxt;
        TextView loginDeviceTypeTxt;
        TextView lastLoginTimeTxt;
        TextView cancelTxt;
    }

    /**
     * Must be set for cancel taps to have any effect.
     */
    public void setDelegate(UserDeviceManagerAdapterDelegate delegate) {
        this.delegate = delegate;
    }
}
