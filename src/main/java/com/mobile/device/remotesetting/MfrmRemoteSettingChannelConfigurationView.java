/*
 * A settings screen for one channel: it shows the channel's name and a "host - channel" title, and
 * offers a rename row, a flip-image button and a back button. initData fills the labels from the
 * Channel and Host it is given, so the views that initViews looks up must exist before it runs.
 * Renaming happens in a dialog that checks the input. Flip, back and any accepted name are passed
 * to the delegate, and only when that delegate implements the nested interface. The view never
 * changes the Channel itself; callers report the result back through updateChannelNameView.
 */
package com.mobile.device.remotesetting;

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

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.Locale;

/**
 * 远程设置-->参数通道配置/通道管理(选择通道)
 * 远程设置-->模式配置
 */

public class MfrmRemoteSettingChannelConfigurationView extends BaseView {

    //通道名称，头部通道LOGO和通道名称
    private TextView channelNameTxt, channelTitleText;
    /**
     * rl is the row that opens the rename dialog; channelFilpRl is the row holding the flip button
     * and is hidden for smart cameras.
     */
    private RelativeLayout rl, channelFilpRl;
    private Button channelFilpBtn;
    /**
     * Set by initData from params[0] and params[1]; later used for the labels and the device-type
     * check.
     */
    private Channel channel;
    private Host host;
    private ImageView backImg;

    public MfrmRemoteSettingChannelConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_remote_setting_channel_configuration_view, this);
    }

    @Override
    public void initData(Object... params) {
        // Only the first argument is checked; without a channel the view keeps its current labels.
        if (params[0] == null)
            return;

        channel = (Channel) params[0];
        // The host may be null, so every later use of it is guarded.
        host = (Host) params[1];

        channelNameTxt.setText(channel.getStrCaption());
        if (host != null && channel != null) {
            // Example: host caption "Office" and channel caption "Cam 1" give the title "Office -
            // Cam 1".
            channelTitleText.setText(host.getStrCaption() + " - " + channel.getStrCaption());
        }

        //智能摄像机隐藏翻转图像按钮
        if (host != null && host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
            // GONE removes the row from layout rather than only hiding it, so the rows below move
            // up.
            channelFilpRl.setVisibility(GONE);
        } else {
            channelFilpRl.setVisibility(VISIBLE);
        }

    }

    @Override
    protected void initViews() {
        channelNameTxt = (TextView) findViewById(R.id.txt_channel_name);
        rl = (RelativeLayout) findViewById(R.id.rl_modify_channel_name);
        channelFilpBtn = (Button) findViewById(R.id.btn_channel_video_filp);
        backImg = (ImageView) findViewById(R.id.img_remote_setting_channel_configuration_back);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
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
        // Rename is handled here through a dialog; flip and back are forwarded, and they do
        // nothing if the delegate lacks the interface.
        switch (v.getId()) {
            //通道名称修改
            case R.id.rl_modify_channel_name:
                showDialog();
                break;
            case R.id.btn_channel_video_filp:
                if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
                    ((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickChannelFilp();
                }
                break;
            case R.id.img_remote_setting_channel_configuration_back:
                if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
                    ((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickBack();
                }
                break;
        }
    }

    /**
     * These fields are reassigned on every showDialog call, and the dialog's button listeners read
     * them.
     */
    private EditText inputText;
    private TextView sureText, cancleText, titleText;
    private Dialog dialog;

    /**
     * 弹出对话框
     */
    private void showDialog() {
        // A new dialog is built on each tap of the rename row.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_videoplay_addcollection_textview);
        dialog.setCanceledOnTouchOutside(false);
        titleText = (TextView) dialog.findViewById(R.id.txt_title);
        titleText.setText(context.getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name));
        //固定标题宽度
        int dlgWidth = DensityUtil.dip2px(context, 286.0f);
        ViewGroup.LayoutParams params = titleText.getLayoutParams();
        params.width = dlgWidth;
        titleText.setLayoutParams(params);
        inputText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
        inputText.setSingleLine(true);
        inputText.setHint("");
        if (channelNameTxt != null) {
            // The input starts with the name currently shown, so the user edits it rather than
            // retyping it.
            inputText.setText(channelNameTxt.getText());
        }
        InputFilter[] fiters = new InputFilter[1];
        //限制通道名称字符及emoji表情符号
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The filter runs on each inserted piece of text (source). Returning "" drops that
                // piece, and returning null accepts it unchanged.
                Locale locale = getResources().getConfiguration().locale;
                String language = locale.getCountry();//获取区域，比如:CN
                // The channel-name character check applies only when the locale's country is "CN";
                // the emoji check below applies in every locale.
                if (language.equals("CN")) {
                    if (!CheckInput.checkInputChannelName(source.toString())) {
                        return "";
                    }
                }
                //限制输入emoji表情符号
                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        fiters[0] = filter;
        inputText.setFilters(fiters);
        // The length cap of 30 is enforced by the shared MaxLimitTextWatcher, separately from the
        // character filter.
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText, 30));
        sureText = (TextView) dialog.findViewById(R.id.dlg_sure);
        sureText.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
        sureText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String invitationCode = inputText.getText().toString().trim();
                // An empty name, or one that fails CheckSpecAsc after trimming, shows a toast and
                // leaves the dialog open for another try.
                if (TextUtils.isEmpty(invitationCode) || !CheckInput.CheckSpecAsc(invitationCode)) {
                    T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
                    return;
                }
                // The dialog closes only after the name is handed to the delegate; the label stays
                // as it is until updateChannelNameView is called.
                onClickModifyChannelName(invitationCode.trim());
                dialog.dismiss();
            }
        });

        cancleText = (TextView) dialog.findViewById(R.id.dlg_cancel);
        cancleText.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
        cancleText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * An empty argument leaves the label unchanged; otherwise the text shown is the stored
     * channel's caption, not the argument itself.
     */
    public void updateChannelNameView(String channelName) {
        if (TextUtils.isEmpty(channelName))
            return;

        channelNameTxt.setText(channel.getStrCaption());
    }

    private void onClickModifyChannelName(String channelName) {
        if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
            ((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickModifyChannelName(channelName);
        }
    }

    /**
     * Implemented by the screen's controller to receive the rename request, the flip tap and the
     * back tap.
     */
    public interface MfrmRemoteSettingChannelConfigurationViewDelegate {

        void onClickModifyChannelName(String channelName);

        void onClickChannelFilp();

        void onClickBack();

    }

    /**
     * Looked up in initViews and public, so callers can reach the progress indicator directly.
     */
    public CircleProgressBarView circleProgressBarView;

    public class TextWatcherLintener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }

    }


}
