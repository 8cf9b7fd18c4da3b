/*
 * Renders the update prompt: it fills a version label and a scrollable changelog from
 * AppVersionInfo. Taps on ignore, confirm and the close image are forwarded to a delegate that
 * implements MfrmAppUpdateViewDelegate. A bottom hint (rlBottom) marks changelog text taller than
 * the scroll area. It hides when the scroll view reports the bottom and reappears at the top if
 * the content still overflows. The controller calls setView once after creation and setPullView
 * when focus changes.
 */
package com.mobile.mainframe.main;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.notify.SmartScrollView;
import com.mobile.mainframe.version.AppVersionInfo;

public class MfrmAppUpdateView extends BaseView implements SmartScrollView.ISmartScrollChangedListener {

    private LinearLayout yesLL;
    private ImageView cancelImg;
    private TextView ignoreTxt,lastVersionTxt,newVersionContent;
    public MfrmAppUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LinearLayout bottomLl;
    private RelativeLayout updateViewRl;
    private SmartScrollView scrollView;
    private RelativeLayout rlBottom;
    @Override
    protected void setInflate() {
        // Inflating with this as root attaches the layout to this view, so findViewById on this
        // and on view reach the same children.
        view = LayoutInflater.from(context).inflate(R.layout.app_update_view,this);
    }

    @Override
    protected void initViews() {
        newVersionContent=((TextView)findViewById(R.id.txt_app_update_params));
        ignoreTxt=((TextView)findViewById(R.id.txt_app_update_ignore));
        lastVersionTxt=(TextView)view.findViewById(R.id.txt_app_max_version);
        yesLL=(LinearLayout)view.findViewById(R.id.ll_app_update_yes);
        cancelImg=(ImageView)view.findViewById(R.id.img_cancel);
        bottomLl=(LinearLayout)view.findViewById(R.id.ll_bottom);
        updateViewRl=(RelativeLayout)view.findViewById(R.id.rl_update_view);
        //设置软件描述信息滚动条
        newVersionContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        scrollView=(SmartScrollView)findViewById(R.id.scroll_view);
        rlBottom=(RelativeLayout)findViewById(R.id.rl_bottom);
    }

    /**
     * Compares measured heights, e.g. content 900 px inside a 600 px scroll view shows the hint,
     * while 400 px hides it. Before layout both heights are 0, which hides it.
     */
    public void setPullView(){
        if(newVersionContent.getHeight()<= scrollView.getHeight()){
            rlBottom.setVisibility(INVISIBLE);
        }else{
            rlBottom.setVisibility(VISIBLE);
        }
    }

    /**
     * Flag 0 shows the ignore text and bottom row, flag 1 removes both, and any other flag removes
     * only the ignore text. A null appVersionInfo leaves every widget unchanged.
     */
    public void setView(int flag,AppVersionInfo appVersionInfo){
        if(appVersionInfo == null) {
            return;
        }

        // The label is the resource prefix followed directly by the version string, with no
        // separator added.
        lastVersionTxt.setText(getResources().getString(R.string.update_app_last_version)+appVersionInfo.getNewVersion());
        newVersionContent.setText(appVersionInfo.getUpdateContent());
        if(flag == 0){
            ignoreTxt.setVisibility(View.VISIBLE);
            bottomLl.setVisibility(VISIBLE);
        }else if(flag == 1){
            ignoreTxt.setVisibility(View.GONE);
            bottomLl.setVisibility(GONE);
        }else{
            ignoreTxt.setVisibility(View.GONE);
            bottomLl.setVisibility(VISIBLE);
        }


    }

    @Override
    protected void addListener() {
        ignoreTxt.setOnClickListener(this);
        yesLL.setOnClickListener(this);
        cancelImg.setOnClickListener(this);
        // Registers this view for the scroll view's bottom and top callbacks below.
        scrollView.setScanScrollChangedListener(this);
        
    }

    @Override
    public void initData(Object... params) {
    }
    @Override
    protected void onClickListener(View v) {
        // Each of the three ids maps to one delegate method. If the delegate does not implement
        // MfrmAppUpdateViewDelegate, the click is dropped silently.
        switch (v.getId()){
        case R.id.txt_app_update_ignore:
            if(delegate instanceof MfrmAppUpdateViewDelegate){
                ((MfrmAppUpdateViewDelegate) delegate).onClickIngore();
            }
            break;
        case R.id.ll_app_update_yes:
            if(delegate instanceof MfrmAppUpdateViewDelegate){
                ((MfrmAppUpdateViewDelegate) delegate).onClickConfirm();
            }
            break;
        case R.id.img_cancel:
            if(delegate instanceof MfrmAppUpdateViewDelegate){
                ((MfrmAppUpdateViewDelegate) delegate).onClickCancel();
            }
            break;
        }
    }

    /**
     * Reaching the end of the changelog hides the hint regardless of content height.
     */
    @Override
    public void onScrolledToBottom() {
        rlBottom.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrolledToTop() {
        // The hint returns at the top only when the changelog overflows the scroll area, matching
        // the rule in setPullView.
        if(newVersionContent.getHeight()> scrollView.getHeight()){
            rlBottom.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Implemented by MfrmAppUpdateController; onClickIngore keeps its spelling here and there.
     */
    public interface MfrmAppUpdateViewDelegate{
        void onClickConfirm();
        void onClickCancel();
        void onClickIngore();
    }
}
