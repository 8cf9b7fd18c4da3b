/*
 * Shows the per-device add results in a themed dialog with a single confirm button. The views are
 * found in onCreate, so updateList needs the dialog to have been created first. The first
 * updateList call creates the adapter, and later calls swap its list and refresh it. Confirming
 * calls the OnSureListener, if one is set, and then dismisses the dialog.
 */
package com.mobile.device.device.autoSearch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

import java.util.List;

public class AddSuccessDialog extends Dialog implements View.OnClickListener {
    private OnSureListener listener;
    private Context mContext;
    private String sureStr;
    private TextView sureText;
    private ListView listView;
    private AddSuccessDeviceAdapter addSuccessDeviceAdapter;
    private List<HostAddState> hostAddStates;

    /**
     * Lets the owner act after the user confirms; it receives this dialog, which is dismissed
     * right after the callback returns.
     */
    public interface OnSureListener {
        void onClick(Dialog dialog);

    }

    public AddSuccessDialog(Context context, int themeResId, OnSureListener linstener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = linstener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_device_lan_add_success);
        intView();
        addListener();
    }

    private void intView() {
        sureText = (TextView) findViewById(R.id.txt_share_to_public_sure);
        listView = (ListView) findViewById(R.id.list_add_success);
    }

    /**
     * The adapter is created on first use, so repeated updates reuse one adapter instead of
     * resetting the ListView.
     */
    public void updateList(List<HostAddState> hostAddStates) {
        if(addSuccessDeviceAdapter == null) {
            addSuccessDeviceAdapter = new AddSuccessDeviceAdapter(mContext, hostAddStates);
            listView.setAdapter(addSuccessDeviceAdapter);
        } else {
            addSuccessDeviceAdapter.updataList(hostAddStates);
            addSuccessDeviceAdapter.notifyDataSetChanged();
        }
    }

    private void addListener() {
        sureText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_share_to_public_sure:
                if (listener != null) {
                    listener.onClick(this);
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
