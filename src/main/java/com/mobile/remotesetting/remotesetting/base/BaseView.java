/*
 * Base LinearLayout for the module's custom views that calls setInflate, initViews and addListener
 * from its constructor and sends every click to onClickListener.
 */
package com.mobile.remotesetting.remotesetting.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * view 基类
 */

public abstract class BaseView extends LinearLayout implements View.OnClickListener {
    protected View view;
    protected Context context;
    protected Object delegate;


    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // These hooks run during super construction, before the subclass's own field initializers,
        // so they must not rely on those fields; setInflate goes first so the later hooks have the
        // inflated children.
        setInflate();
        initViews();
        addListener();
    }
    protected abstract void initViews();
    protected abstract void addListener();
    protected abstract void onClickListener(View v);

    protected abstract void setInflate();

    public abstract void initData(Object... params);

    @Override
    public void onClick(View v) {
        onClickListener(v);
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

}
