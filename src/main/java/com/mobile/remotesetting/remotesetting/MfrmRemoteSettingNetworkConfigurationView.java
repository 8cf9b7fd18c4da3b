/*
 * Shows the list of filter IPs and three mode selectors (white 2, black 1, disabled 0), with add,
 * delete, save and back actions. initData receives the controller's list, so every add and delete
 * made here is exactly what onClickSave later receives. Choosing a mode sets type, highlights its
 * button, stamps that type on every entry and clears their selection. Adding goes through a dialog
 * that validates the IP, rejects duplicates and caps the list at 16 entries. Deleting removes the
 * selected entries after confirmation. Save and back are forwarded to the delegate only when it
 * implements the interface declared at the end.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.remotesetting.remotesetting.util.CheckInput;
import com.mobile.remotesetting.remotesetting.util.DensityUtil;
import com.mobile.remotesetting.remotesetting.util.T;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 网络管理界面
 */
public class MfrmRemoteSettingNetworkConfigurationView extends BaseView {
    private RelativeLayout networkWhiteListRL;
    private RelativeLayout networkBlackListRL;
    private RelativeLayout networkDisableListRL;
    private ImageButton networkWhiteListImgBtn;
    private ImageButton networkBlackListImgBtn;
    private ImageButton networkDisableListImgBtn;
    private ImageView backImg;
    private ImageView saveImg;
    private ImageButton addImgBtn;
    private ImageButton deleteImgBtn;
    private Button saveBtn;
    private ListView dataListView;
    private RemoteSettingNetworkListViewAdapter adapter;
    private List<RemoteSettingNetwork> list;
    /**
     * The current value is passed to onClickSave and stamped on each new or existing entry.
     */
    private int type;//类型分为白名单:2、黑名单:1、禁用名单:0,默认为白名单
    private Host host;
    /**
     * Public so the controller can show and hide it around its get and save tasks.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;

    public MfrmRemoteSettingNetworkConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_remote_setting_network_configuration_view, this);
    }

    @Override
    public void initData(Object... args) {
        // Expects at least two arguments. A null list is replaced with a fresh one that the
        // controller does not hold, and both branches start in white-list mode.
        if (args[0] != null) {
            list = (List<RemoteSettingNetwork>) args[0];
            type = 2;
        } else {
            list = new ArrayList<RemoteSettingNetwork>();
            type = 2;
        }
        if (args[1] != null) {
            host = (Host) args[1];
        }
        initListView();
        updateViewType(type);
    }

    private void initListView() {
        // The adapter is built only once, around whatever list is present at that moment.
        if (adapter == null) {
            adapter = new RemoteSettingNetworkListViewAdapter(context, list);
        }
        dataListView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        networkWhiteListRL = (RelativeLayout) findViewById(R.id.rl_network_white_list);
        networkBlackListRL = (RelativeLayout) findViewById(R.id.rl_network_black_list);
        networkDisableListRL = (RelativeLayout) findViewById(R.id.rl_network_disable_list);
        networkWhiteListImgBtn = (ImageButton) findViewById(R.id.imgbtn_network_white_list);
        networkBlackListImgBtn = (ImageButton) findViewById(R.id.imgbtn_network_black_list);
        networkDisableListImgBtn = (ImageButton) findViewById(R.id.imgbtn_network_disable_list);
        backImg = (ImageView) findViewById(R.id.img_remote_setting_network_configuration_back);
        addImgBtn = (ImageButton) findViewById(R.id.imgbtn_remote_setting_network_configuration_add);
        deleteImgBtn = (ImageButton) findViewById(R.id.imgbtn_remote_setting_network_configuration_delete);
        saveBtn = (Button) findViewById(R.id.btn_remote_setting_network_configuration_save);
        saveImg = (ImageView) findViewById(R.id.img_remote_setting_network_configuration_save);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
        dataListView = (ListView) findViewById(R.id.listview_network_name_list);
    }

    @Override
    protected void addListener() {
        networkWhiteListRL.setOnClickListener(this);
        networkBlackListRL.setOnClickListener(this);
        networkDisableListRL.setOnClickListener(this);
        networkWhiteListImgBtn.setOnClickListener(this);
        networkBlackListImgBtn.setOnClickListener(this);
        networkDisableListImgBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        addImgBtn.setOnClickListener(this);
        deleteImgBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        saveImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // The row and its image button select the same mode.
        if (id == R.id.imgbtn_network_white_list || id == R.id.rl_network_white_list) {
            type = 2;
            updateViewType(type);
            // Switching mode also clears every entry's selection, so a delete after a mode change
            // needs the items selected again.
            updateListViewType(type);
        } else if (id == R.id.imgbtn_network_black_list || id == R.id.rl_network_black_list) {
            type = 1;
            updateViewType(type);
            updateListViewType(type);
        } else if (id == R.id.imgbtn_network_disable_list || id == R.id.rl_network_disable_list) {
            type = 0;
            updateViewType(type);
            updateListViewType(type);
        } else if (id == R.id.img_remote_setting_network_configuration_back) {
            if (delegate instanceof MfrmRemoteSettingNetworkConfigurationViewDelegate) {
                ((MfrmRemoteSettingNetworkConfigurationViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.imgbtn_remote_setting_network_configuration_add) {
            showAddDialog();
        } else if (id == R.id.imgbtn_remote_setting_network_configuration_delete) {
            // Delete needs a non-empty list and at least one selected entry before the
            // confirmation dialog opens.
            if (list.size() == 0) {
                T.showShort(context, context.getResources().getString(R.string.remote_setting_network_configuration_no_ip_delete));
                return;
            }
            int selectCount = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect()) {
                    selectCount++;
                }
            }
            if (selectCount == 0) {
                T.showShort(context, getResources().getString(R.string.device_alarm_delete_plz_select));
            } else {
                showDeleteDialog();
            }
        } else if (id == R.id.btn_remote_setting_network_configuration_save
                || id == R.id.img_remote_setting_network_configuration_save) {
            if (delegate instanceof MfrmRemoteSettingNetworkConfigurationViewDelegate) {
                ((MfrmRemoteSettingNetworkConfigurationViewDelegate) delegate).onClickSave(list, type);
            }
        }
    }

    private void showDeleteDialog() {
        CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(R.string.remote_setting_network_configuration_delete_title));
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Runs only from the confirmation dialog's listener, never directly from the
                // delete button.
                deleteIp();
            }
        });
    }

    private void showAddDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.remote_setting_network_dialog_add);
        dialog.setCanceledOnTouchOutside(false);
        //标题
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText(context.getResources().getString(R.string.remote_setting_network_configuration_ip));
        // Fixes the title width at 286 dp, converted to pixels for the current screen density.
        int width = DensityUtil.dip2px(context, 286);
        ViewGroup.LayoutParams linearParams = txt_title.getLayoutParams();
        linearParams.width = width;
        txt_title.setLayoutParams(linearParams);
        final EditText inputText = (EditText) dialog.findViewById(R.id.edittxt_input_ip);
        inputText.setSingleLine(true);
        TextView positiveButton = (TextView) dialog.findViewById(R.id.dlg_sure);
        positiveButton.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String ip = inputText.getText().toString().trim();
                // The checks run in order: empty or invalid IP, then duplicate, then the 16-entry
                // cap. For example, with 16 entries a duplicate gets the "exists" message, while a
                // new valid IP gets the cap message.
                if (TextUtils.isEmpty(ip) || !CheckInput.CheckIP(ip)) {
                    T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
                    return;
                }
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Compares the trimmed input with stored IPs as exact strings, so
                        // differently formatted forms of one address count as different.
                        if (ip.trim().equals(list.get(i).getIp())) {
                            T.showShort(context, context.getResources().getString(R.string.remote_setting_net_configuration_ip_exists));
                            return;
                        }
                    }
                }
                if (list.size() >= 16) {
                    T.showShort(context, context.getResources().getString(R.string.remote_setting_net_configuration_ip_max_16));
                    return;
                }
                addIp(ip.trim());
                // The dialog closes only after a successful add; after a rejection it stays open
                // with the input kept.
                dialog.dismiss();
            }
        });
        TextView negativeButton = (TextView) dialog.findViewById(R.id.dlg_cancel);
        negativeButton.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 添加ip
     */
    private void addIp(String ip) {
        RemoteSettingNetwork remoteSettingNetwork = new RemoteSettingNetwork();
        remoteSettingNetwork.setIp(ip);
        // A new entry takes the current mode's type and starts unselected.
        remoteSettingNetwork.setType(type);
        remoteSettingNetwork.setSelect(false);
        list.add(remoteSettingNetwork);
        adapter.notifyDataSetChanged();
    }

    private void deleteIp() {
        // Removing through the iterator lets entries be dropped during the scan without a
        // ConcurrentModificationException.
        Iterator<RemoteSettingNetwork> it = list.iterator();
        while (it.hasNext()) {
            RemoteSettingNetwork remoteSettingNetwork = it.next();
            if (remoteSettingNetwork.isSelect()) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only switches the button highlights; values other than 0, 1 and 2 leave the buttons
     * unchanged.
     */
    private void updateViewType(int type) {
        switch (type) {
            case 2:
                networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_white_list_press));
                networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_black_list));
                networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_disable_list));
                break;
            case 1:
                networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_white_list));
                networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_black_list_press));
                networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_disable_list));
                break;
            case 0:
                networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_white_list));
                networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_black_list));
                networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_disable_list_press));
                break;
            default:
                break;
        }
    }

    /**
     * 更新ListView数据
     */
    public void updateListViewType(int type) {
        // Called by the mode buttons and by the controller after loading. It sets the field and
        // the highlight, rewrites every entry's type, clears selection and then refreshes the
        // adapter.
        this.type = type;
        updateViewType(type);
        for (RemoteSettingNetwork rsn : list) {
            rsn.setType(type);
            rsn.setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 远程配置网络配置回调接口
     */
    public interface MfrmRemoteSettingNetworkConfigurationViewDelegate {
        void onClickSave(List<RemoteSettingNetwork> updateList, int type);

        void onClickBack();
    }
}
