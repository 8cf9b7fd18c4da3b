package com.mobile.remotesetting.remotesetting.base;

import android.os.Bundle;

import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

/**
 * @Description: the remote-settings module's activity base. Every screen of the module extends it:
 * it reads the intent's data (getBundleData), then builds the screen (onCreateFunc), and gives the
 * screen a MessageCallBackController for its SDK calls.
 */
public abstract class BaseController extends BasicFragmentActivity implements MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {

    protected MessageCallBackController messageCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before getBundleData and onCreateFunc, so both can already make SDK calls
        // through it.
        messageCallBack = new MessageCallBackController(this);
        // Bundle data is read before onCreateFunc so subclasses can use the extras while building
        // their views.
        getBundleData();
        onCreateFunc(savedInstanceState);
    }

    /**
     * Subclasses read their intent extras here. The views are built only afterwards, in
     * onCreateFunc.
     */
    protected abstract void getBundleData();

    protected abstract void onCreateFunc(Bundle savedInstanceState);
}
