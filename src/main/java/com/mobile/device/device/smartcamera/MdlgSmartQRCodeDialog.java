/*
 * Content view for the QR code prompt: it inflates its layout into itself, finds the confirm
 * button and forwards a click on it to the BaseView delegate, but only when that delegate
 * implements the nested MdlgSmartQRCodeDialogDelegate interface; any other delegate, or none,
 * makes the click do nothing.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;

public class MdlgSmartQRCodeDialog extends BaseView {

    private Button sureBtn;

    /**
     * 构造函数
     */
    public MdlgSmartQRCodeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置视图
     */
    @Override
    protected void setInflate() {
        // Inflating with this as the root attaches the layout to this view. initViews looks the
        // button up in the returned view, so it depends on this having run first.
        view = (View) LayoutInflater.from(context).inflate(
                R.layout.activity_smart_qrcode_dialog, this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Object... params) {
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        sureBtn = (Button) view.findViewById(R.id.sureBtn);
    }

    /**
     * 增加事件
     */
    @Override
    protected void addListener() {
        sureBtn.setOnClickListener(this);
    }

    /**
     * 事件回调
     */
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
        case R.id.sureBtn:
            if (delegate != null
                    && delegate instanceof MdlgSmartQRCodeDialogDelegate) {
                ((MdlgSmartQRCodeDialogDelegate) delegate).onClickSure();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 视图委托
     */
    public interface MdlgSmartQRCodeDialogDelegate {
        void onClickSure();
    }

}
