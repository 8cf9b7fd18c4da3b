/*
 * Layout for the channel configuration screen. It shows the current channel name, a title joining
 * the host and channel captions, a flip row that is hidden for smart cameras, and a dialog for
 * entering a new name. Clicks are forwarded to the delegate only when it implements
 * MfrmRemoteSettingChannelConfigurationViewDelegate. The rename dialog filters and checks input
 * before calling onClickModifyChannelName. The controller drives the spinner through the public
 * rsCircleProgressBarView field and calls updateChannelNameView after a confirmed rename.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.util.CheckInput;
import com.mobile.remotesetting.remotesetting.util.DensityUtil;
import com.mobile.remotesetting.remotesetting.util.MaxLimitTextWatcher;
import com.mobile.remotesetting.remotesetting.util.T;

public class RsMfrmRemoteSettingChannelConfigurationView extends BaseView {

    private TextView channelNameTxt;
    private RelativeLayout channelFilpRl;
    private RelativeLayout rl;
    private Button channelFilpBtn;
    private ImageView backImg;
    /**
     * The same Channel object the controller holds, so a caption set there via setStrCaption is
     * what updateChannelNameView shows.
     */
    private Channel channel;
    private Dialog dialog;
    private TextView titleText;
    private EditText inputText;
    private TextView sureText;
    private TextView cancleText;
    private TextView channelTitleText;
    /**
     * Public so the controller can show and hide the spinner around each device request.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;
    private Host host;
    public RsMfrmRemoteSettingChannelConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_remote_setting_channel_configuration_view, this);
    }


    @Override
    public void initData(Object... object) {
        // Expects a Channel in object[0] and a Host in object[1]; a null channel leaves the view
        // unchanged.
        if (object[0] == null) return;
        channel = (Channel) object[0];
        host = (Host) object[1];
        channelNameTxt.setText(channel.getStrCaption());
        if(host!=null && channel!=null) {
            // For example, host "Office" and channel "Door" give the title "Office - Door".
            channelTitleText.setText(host.getStrCaption()+" - "+channel.getStrCaption());
        }
        // The flip row is hidden only for the SmartCamera device type and shown for all others.
        if (host.getiDevTypeId() == com.mobile.remotesetting.remotesetting.macro.Enum.DevType.SmartCamera.getValue()){
            channelFilpRl.setVisibility(GONE);
        }else{
            channelFilpRl.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        channelNameTxt = (TextView) findViewById(R.id.txt_channel_name);
        rl = (RelativeLayout) findViewById(R.id.rl_modify_channel_name);
        channelFilpBtn = (Button) findViewById(R.id.btn_channel_video_filp);
        backImg = (ImageView) findViewById(R.id.img_remote_setting_channel_configuration_back);
        rsCircleProgressBarView = (RsCircleProgressBarView)findViewById(R.id.RscircleProgressBarView);
        channelTitleText = (TextView) findViewById(R.id.txt_remote_setting_channel_configuration_title);
        channelFilpRl = (RelativeLayout) findViewById(R.id.rl_channel_video_filp);
    }

    @Override
    protected void addListener() {
        rl.setOnClickListener(this);
        channelFilpBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.rl_modify_channel_name) {
            showDialog();
        } else if (id == R.id.btn_channel_video_filp) {
            // The click is dropped if the delegate does not implement the delegate interface.
            if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
                ((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickChannelFilp();
            }
        } else if (id == R.id.img_remote_setting_channel_configuration_back) {
            if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
                ((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickBack();
            }
        }
    }

    private void showDialog() {
        // A new dialog is built on each click, replacing the dialog and input fields from any
        // earlier one.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_change_channel_name_textview);

        dialog.setCanceledOnTouchOutside(false);
        titleText = (TextView) dialog.findViewById(R.id.txt_title);
        titleText.setText(context.getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name));
        // The title width of 286 dp is converted to pixels for the current screen density.
        int nWidth = DensityUtil.dip2px(context, 286);
        ViewGroup.LayoutParams param = titleText.getLayoutParams();
        param.width = nWidth;
        titleText.setLayoutParams(param);
        inputText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
        inputText.setSingleLine(true);
        inputText.setHint("");
        if(channelNameTxt != null)
        {
            // The input starts with the name currently shown on screen.
            inputText.setText(channelNameTxt.getText());
        }

        // 限制输入
        InputFilter filter=new InputFilter() {

            // Returning "" drops the inserted text and null accepts it. When the locale country is
            // CN the text must pass checkInputChannelName. The emoji check applies in every
            // locale, and a rejected insert is dropped as a whole.
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                String languageCountry = getResources().getConfiguration().locale.getCountry();
                if (languageCountry.equals("CN")) {
                    if (!CheckInput.checkInputChannelName(source.toString())) {
                        return "";
                    }
                }
                if(CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }
                return null;
            }


        };
        inputText.setFilters(new InputFilter[] { filter });
        // Length is limited by MaxLimitTextWatcher with a limit of 30, on top of the filter above.
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText, 30));

        sureText = (TextView) dialog.findViewById(R.id.dlg_sure);
        sureText.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
        sureText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name is trimmed, and an empty name or one failing CheckSpecAsc shows a toast
                // and keeps the dialog open.
                String name = inputText.getText().toString().trim();
                if (TextUtils.isEmpty(name) || !CheckInput.CheckSpecAsc(name)) {
                    T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
                    return;
                }
                onClickModifyChannelName(name.trim());
                // The dialog closes once the name is handed to the delegate, before the device has
                // answered.
                dialog.dismiss();
            }
        });
        cancleText = (TextView) dialog.findViewById(R.id.dlg_cancel);
        cancleText.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
        cancleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 更新通道名称显示
     */
    public void updateChannelNameView(String strName) {
        // strName is only checked for emptiness; the text shown is the channel's caption, which
        // the controller sets just before this call.
        if (TextUtils.isEmpty(strName)) return;
        channelNameTxt.setText(channel.getStrCaption());
    }

    /**
     * 点击修改通道名称
     * @param name
     */
    private void onClickModifyChannelName(String name) {
        if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
            ((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickModifyChannelName(name);
        }
    }
    public class TextWatcherLintener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }

    /**
     * Implemented by the configuration controller, which receives the rename, back and flip
     * actions.
     */
    public interface MfrmRemoteSettingChannelConfigurationViewDelegate {

        void onClickModifyChannelName(String name);

        void onClickBack();

        void onClickChannelFilp();

    }



}
