/*
 * Shows a device-sharing screen built around a QR code. It inflates the share layout, loads one
 * image URL into both a small preview and an enlarged overlay, and passes taps to a delegate of
 * type MfrmQRCodeShareDelegate. The eight share-channel rows report fixed numbers one to eight,
 * and the other-country text reuses number four, so the delegate decides what each number means.
 * Tapping the small code or the overlay switches between the overlay and the channel list.
 * showAbroadType and showNormalUserText change which sections and labels appear, and a long press
 * on the password field copies its text to the clipboard.
 */
package com.mobile.device.device.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.UserManagementParam;

/**
 * Taps from every control registered in addListener arrive in onClickListener. The delegate field
 * it checks is inherited from BaseView and is not assigned in this class.
 */
public class MfrmQRCodeShareView extends BaseView {
    private ImageView backImg;
    private TextView titleTxt;

    /**
     * The numbered text, row and image fields form eight parallel sets. The digit in each name is
     * the value passed to onClickShare when that row is tapped.
     */
    private TextView shareType1Txt,shareType2Txt,shareType3Txt,shareType4Txt,shareType5Txt,shareType6Txt,shareType7Txt,shareType8Txt;
    private LinearLayout shareType1RL,shareType2RL,shareType3RL,shareType4RL,shareType5RL,shareType6RL,shareType7RL,shareType8RL;
    private RelativeLayout showBigQRcodeRl;

    private CircleProgressBarView QRCodeShowProgress;
    private LinearLayout showNormalUserText;
    //图片二维码
    private ImageView shareQRCodeImg;


    //显示二维码
    private ImageView showBigQRcodeImg,shareType1Img,shareType2Img,shareType3Img,shareType4Img,shareType5Img,shareType6Img,shareType7Img,shareType8Img;

    private TextView shareQRCodeTxt;
    private TextView showNormalUsername;
    private EditText showNormalPassword;
    private LinearLayout shareContentLl;
    //保存二维码
    private Button saveQRcodeBtn;

    private LinearLayout chinaLL,otherCountryLL;
    private TextView shareOtherCountryText;
    public MfrmQRCodeShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout under this view, which is what
        // lets the findViewById calls in initViews find its children.
        view = LayoutInflater.from(context).inflate(
                R.layout.activity_device_qrcode_share_view, this);
    }

    @Override
    public void initData(Object... datas) {
        if (datas!=null&&datas[0] != null) {
            String QRcodeUrl = (String) datas[0];
            showQRcodeImg(shareQRCodeImg,QRcodeUrl);
            showQRcodeImg(showBigQRcodeImg,QRcodeUrl);
        }
    }

    /**
     * The signature comes from the current time, so each load gets a new cache key and Glide
     * fetches the image again rather than reusing a cached copy from an earlier load of the same
     * URL. If the load fails, the default QR drawable is shown instead.
     */
    public void showQRcodeImg(ImageView imageView,String QRcodeUrl){
        Glide.with(context).load(QRcodeUrl).signature(new StringSignature(System.currentTimeMillis() + ""))
                .error(R.drawable.img_qrcode_default).into(imageView);
    }

    @Override
    protected void initViews() {
        // 界面控件初始化
        backImg = (ImageView) findViewById(R.id.img_back);
        titleTxt = (TextView) findViewById(R.id.txt_title);
        titleTxt.setText(getResources().getString(R.string.device_share_qrcode));
        //二维码图片
        shareQRCodeImg = (ImageView) findViewById(R.id.img_share_qrcode);
        //分享渠道的图片
        shareType1Img = (ImageView) findViewById(R.id.img_share_type1);
        shareType2Img = (ImageView) findViewById(R.id.img_share_type2);
        shareType3Img = (ImageView) findViewById(R.id.img_share_type3);
        shareType4Img = (ImageView) findViewById(R.id.img_share_type4);
        shareType5Img = (ImageView) findViewById(R.id.img_share_type5);
        shareType6Img = (ImageView) findViewById(R.id.img_share_type6);
        shareType7Img = (ImageView) findViewById(R.id.img_share_type7);
        shareType8Img = (ImageView) findViewById(R.id.img_share_type8);
        shareQRCodeTxt = (TextView) findViewById(R.id.txt_share_qrcode);
        //分享渠道的文字
        shareType1Txt = (TextView) findViewById(R.id.txt_share_type1);
        shareType2Txt = (TextView) findViewById(R.id.txt_share_type2);
        shareType3Txt = (TextView) findViewById(R.id.txt_share_type3);
        shareType4Txt = (TextView) findViewById(R.id.txt_share_type4);
        shareType5Txt = (TextView) findViewById(R.id.txt_share_type5);
        shareType6Txt = (TextView) findViewById(R.id.txt_share_type6);
        shareType7Txt = (TextView) findViewById(R.id.txt_share_type7);
        shareType8Txt = (TextView) findViewById(R.id.txt_share_type8);
        //分享渠道的布局文件
        shareType1RL = (LinearLayout) findViewById(R.id.rl_share_type1);
        shareType2RL = (LinearLayout) findViewById(R.id.rl_share_type2);
        shareType3RL = (LinearLayout) findViewById(R.id.rl_share_type3);
        shareType4RL = (LinearLayout) findViewById(R.id.rl_share_type4);
        shareType5RL = (LinearLayout) findViewById(R.id.rl_share_type5);
        shareType6RL = (LinearLayout) findViewById(R.id.rl_share_type6);
        shareType7RL = (LinearLayout) findViewById(R.id.rl_share_type7);
        shareType8RL = (LinearLayout) findViewById(R.id.rl_share_type8);
        QRCodeShowProgress = (CircleProgressBarView) findViewById(R.id.QRCodeShowProgress);
        showNormalUserText = (LinearLayout) findViewById(R.id.showNormalUserText);
        showNormalUsername = (TextView) findViewById(R.id.showNormalUsername);
        showNormalPassword = (EditText) findViewById(R.id.showNormalPassword);
        //显示大二维码图片
        showBigQRcodeRl = (RelativeLayout) findViewById(R.id.rl_show_qrcode);
        //保存二维码的按钮
        saveQRcodeBtn = (Button) findViewById(R.id.btn_save_qrcode);
        showBigQRcodeImg = (ImageView) findViewById(R.id.img_show_big_qrcode);
        //显示渠道文件的布局文件
        shareContentLl = (LinearLayout) findViewById(R.id.ll_share_content);

        chinaLL= (LinearLayout) findViewById(R.id.ll_share_china);//中国用户
        otherCountryLL= (LinearLayout) findViewById(R.id.ll_share_other_country);//国外用户
        shareOtherCountryText= (TextView) findViewById(R.id.text_share_other_country);//其他方式

    }
    /**
     * Hands the circular progress view to callers, which then control it directly.
     */
    public CircleProgressBarView getProgress(){
        return QRCodeShowProgress;
    }

    @Override
    protected void addListener() {
        // 各控件监听事件处理方法
        backImg.setOnClickListener(this);
        //各分享渠道的监听
        shareType1RL.setOnClickListener(this);
        shareType2RL.setOnClickListener(this);
        shareType3RL.setOnClickListener(this);
        shareType4RL.setOnClickListener(this);
        shareType5RL.setOnClickListener(this);
        shareType6RL.setOnClickListener(this);
        shareType7RL.setOnClickListener(this);
        shareType8RL.setOnClickListener(this);
        //点击二维码显示大二维码的监听
        shareQRCodeImg.setOnClickListener(this);
        showBigQRcodeRl.setOnClickListener(this);
        //点击保存二维码的按钮
        saveQRcodeBtn.setOnClickListener(this);
        shareOtherCountryText.setOnClickListener(this);
        // Returning false leaves the long press unconsumed, so the EditText's own long-press
        // handling still runs after the copy. The copied text includes the label prefix that
        // showNormalUserText puts before the password.
        showNormalPassword.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(showNormalPassword.getText().toString());
                return false;
            }
        });
    }

    /**
     * Exposed together with getShareContentLl so that callers can set the same pair of
     * visibilities that the tap toggles in onClickListener use.
     */
    public RelativeLayout getShowBigQRcodeRl(){
            return showBigQRcodeRl;
    }
    public LinearLayout getShareContentLl(){
        return shareContentLl;
    }
    @Override
    protected void onClickListener(View v) {
        // 各控件点击处理
        switch (v.getId()){
            case R.id.img_back:
                if (delegate instanceof MfrmQRCodeShareDelegate){
                    ((MfrmQRCodeShareDelegate) delegate).onClickBack();
                }
                break;
            case R.id.rl_show_qrcode:
                // The overlay and the channel list are kept in opposite states, one VISIBLE and
                // the other GONE. If the overlay is showing, a tap hides it and restores the list;
                // otherwise the overlay opens and the list is hidden.
                if (showBigQRcodeRl.getVisibility() == View.VISIBLE) {
                    showBigQRcodeRl.setVisibility(View.GONE);
                    shareContentLl.setVisibility(View.VISIBLE);
                } else {
                    showBigQRcodeRl.setVisibility(View.VISIBLE);
                    shareContentLl.setVisibility(View.GONE);
                }
                break;
            // Runs the same toggle as the overlay case. Tapping the small code opens the enlarged
            // one, and tapping the overlay closes it again.
            case R.id.img_share_qrcode:
                if (showBigQRcodeRl.getVisibility() == View.VISIBLE) {
                    showBigQRcodeRl.setVisibility(View.GONE);
                    shareContentLl.setVisibility(View.VISIBLE);
                } else {
                    showBigQRcodeRl.setVisibility(View.VISIBLE);
                    shareContentLl.setVisibility(View.GONE);
                }
                break;

            case R.id.rl_share_type1:
                if (delegate instanceof MfrmQRCodeShareDelegate){
                    ((MfrmQRCodeShareDelegate) delegate).onClickShare(1);
                }
                break;
            case R.id.rl_share_type2:
                if (delegate instanceof MfrmQRCodeShareDelegate){
                    ((MfrmQRCodeShareDelegate) delegate).onClickShare(2);
                }
                break;
            case R.id.rl_share_type3:
                if (delegate instanceof MfrmQRCodeShareDelegate){
                    ((MfrmQRCodeShareDelegate) delegate).onClickShare(3);
                }
                break;
            // The type-4 row case has no break before the next label, so the other-country text
            // also reaches this branch and reports share type 4.
            case R.id.rl_share_type4:
            case R.id.text_share_other_country:
                    if (delegate instanceof MfrmQRCodeShareDelegate){
                        ((MfrmQRCodeShareDelegate) delegate).onClickShare(4);
                    }
                break;
            case R.id.rl_share_type5:
                    if (delegate instanceof MfrmQRCodeShareDelegate){
                        ((MfrmQRCodeShareDelegate) delegate).onClickShare(5);
                    }
                    break;
            case R.id.rl_share_type6:
                    if (delegate instanceof MfrmQRCodeShareDelegate){
                        ((MfrmQRCodeShareDelegate) delegate).onClickShare(6);
                    }
                    break;
            case R.id.rl_share_type7:
                    if (delegate instanceof MfrmQRCodeShareDelegate){
                        ((MfrmQRCodeShareDelegate) delegate).onClickShare(7);
                    }
                    break;
            case R.id.rl_share_type8:
                    if (delegate instanceof MfrmQRCodeShareDelegate){
                        ((MfrmQRCodeShareDelegate) delegate).onClickShare(8);
                    }
                    break;
            case R.id.btn_save_qrcode:
                if (delegate instanceof MfrmQRCodeShareDelegate){
                    ((MfrmQRCodeShareDelegate) delegate).onClickSaveQrcode();

                }
                break;
        }
    }

    /**
    *@param isAbroad 是否为国外用户
    */
    public void showAbroadType(boolean isAbroad){
        if(isAbroad){
            chinaLL.setVisibility(View.GONE);
            otherCountryLL.setVisibility(View.VISIBLE);
            // In the abroad case, slots one to four get the wechat, wechat-friend, qq and other
            // icons with matching strings. Slots five to eight keep what the layout defines.
            // Because slot numbers are the onClickShare values, the qq slot still reports 3 and
            // the more slot reports 4.
            shareType1Img.setBackground(getResources().getDrawable(R.drawable.logo_wechat));
            shareType2Img.setBackground(getResources().getDrawable(R.drawable.logo_weichat_friend));
            shareType3Img.setBackground(getResources().getDrawable(R.drawable.logo_qq));
            shareType4Img.setBackground(getResources().getDrawable(R.drawable.logo_other));

            shareType1Txt.setText(getResources().getString(R.string.device_share_qrcode_wechat));
            shareType2Txt.setText(getResources().getString(R.string.device_share_qrcode_wechat_friend));
            shareType3Txt.setText(getResources().getString(R.string.device_share_qrcode_qq));
            shareType4Txt.setText(getResources().getString(R.string.device_list_more));
        }else{
            chinaLL.setVisibility(View.GONE);
            otherCountryLL.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Swaps the generic QR caption for the account block. Each line is the localized label
     * followed directly by the value with no separator, so label L and username u display as Lu. u
     * must be non-null.
     */
    public void showNormalUserText(UserManagementParam u){
        shareQRCodeTxt.setVisibility(View.GONE);
        showNormalUserText.setVisibility(View.VISIBLE);
        showNormalUsername.setText(getResources().getString(R.string.device_remotesetting_usersmanage_username) + u.getUsername());
        showNormalPassword.setText(getResources().getString(R.string.device_remotesetting_usersmanage_userpassword) + u.getPassword());
    }

    /**
     * A long-press handler that reports share type 1 to the delegate. It returns true, which
     * consumes the press.
     */
    private class onLongClick implements View.OnLongClickListener{
        @Override
        public boolean onLongClick(View v) {
                if (delegate instanceof MfrmQRCodeShareDelegate){
                    ((MfrmQRCodeShareDelegate) delegate).onClickShare(1);
                }
            return true;
        }
    }
    /**
     * Callbacks made from onClickListener. onClickShare receives the slot number, from 1 to 8, of
     * the tapped channel.
     */
    public interface MfrmQRCodeShareDelegate{
        public void onClickBack();
        public void onClickSaveQrcode();
        public void onClickShare(int type);
    }
}
