/*
 * Base for the module's fragments: onCreateView creates the message callback, lets the subclass
 * read its arguments, builds the view through the subclass hook and keeps both the view and its
 * context. Orientation, sliding, guide and main-notify hooks are empty defaults that subclasses
 * may override, and the layout-params helpers read or replace the kept view's params.
 */
package com.mobile.remotesetting.remotesetting.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

/**
 * @Description: Fragment基类
 */
public abstract class BaseFragmentController extends Fragment implements MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {
    protected MessageCallBackController messageCallBack;
    private View currentView;
    protected Context context;
    private FrameLayout frameLayout;

    /**
     * Order matters: getBundleData runs before onCreateViewFunc so arguments are ready when the
     * view is built, and context comes from the returned view, so onCreateViewFunc must not return
     * null.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageCallBack = new MessageCallBackController(this);
        getBundleData();
        currentView = onCreateViewFunc(inflater, container, savedInstanceState);
        context = currentView.getContext();
        return currentView;
    }


    protected abstract void getBundleData();

    protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);



    public void toLand(){
    }
    public void toPort(){
    }

    /**
     * Needs onCreateView to have run first; unlike getCurrentViewParams, it does not check for a
     * null view.
     */
    public void setCurrentViewPararms(FrameLayout.LayoutParams layoutParams){
        currentView.setLayoutParams(layoutParams);
    }
    public FrameLayout.LayoutParams getCurrentViewParams(){
        if (null==currentView){
            return null;
        }
        // The cast assumes the view's params are FrameLayout params; any other params type throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) currentView.getLayoutParams();
        return layoutParams;
    }

    @Override
    public void MainNotifyFun(int main, int minor, String guid_str, int para, Object objlist) {

    }

    public void changeOrientationSet(){

    }

    public void onSliding(){

    }

    public void continueGuide(boolean b) {

    }

}
