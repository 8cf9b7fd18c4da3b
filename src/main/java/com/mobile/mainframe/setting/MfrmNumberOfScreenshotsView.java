/*
 * Presents four rows for choosing a screenshot count and forwards each tap to the matching method
 * of the delegate. onClickListener maps the tapped row's view ID to one of four callbacks. Each
 * call first checks that the delegate stored by BaseView implements
 * MfrmNumberOfScreenshotsDalegate, and the tap is ignored otherwise. initViews must run before
 * addListener, which makes this view the click listener of every row.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;

public class MfrmNumberOfScreenshotsView extends BaseView {

    /**
     * onClickListener reads BaseView's delegate through super, not this field.
     */
    MfrmNumberOfScreenshotsDalegate delegate ;

    private LinearLayout llNumberOfScreenshotsOne,llNumberOfScreenshotsTwo,llNumberOfScreenshotsThree,llNumberOfScreenshotsFour;
    public MfrmNumberOfScreenshotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(
                R.layout.activity_number_of_screenshots_view, this);
    }

    @Override
    protected void initViews() {

        llNumberOfScreenshotsOne=(LinearLayout)findViewById(R.id.ll_number_of_screenshots_one);
        llNumberOfScreenshotsTwo=(LinearLayout)findViewById(R.id.ll_number_of_screenshots_two);
        llNumberOfScreenshotsThree=(LinearLayout)findViewById(R.id.ll_number_of_screenshots_three);
        llNumberOfScreenshotsFour=(LinearLayout)findViewById(R.id.ll_number_of_screenshots_four);

    }

    @Override
    protected void addListener() {
        llNumberOfScreenshotsOne.setOnClickListener(this);
        llNumberOfScreenshotsTwo.setOnClickListener(this);
        llNumberOfScreenshotsThree.setOnClickListener(this);
        llNumberOfScreenshotsFour.setOnClickListener(this);

    }

    /**
     * Each row ID maps to one callback; any other ID falls to default and does nothing.
     */
    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_number_of_screenshots_one:
                if(super.delegate instanceof  MfrmNumberOfScreenshotsDalegate){
                    ((MfrmNumberOfScreenshotsDalegate)super.delegate).onClickNumberOne();
                }
                break;
            case R.id.ll_number_of_screenshots_two:
                if(super.delegate instanceof  MfrmNumberOfScreenshotsDalegate){
                    ((MfrmNumberOfScreenshotsDalegate)super.delegate).onClickNumberTwo();
                }
                break;
            case R.id.ll_number_of_screenshots_three:
                if(super.delegate instanceof  MfrmNumberOfScreenshotsDalegate){
                    ((MfrmNumberOfScreenshotsDalegate)super.delegate).onClickNumberThree();
                }
                break;
            case R.id.ll_number_of_screenshots_four:
                if(super.delegate instanceof  MfrmNumberOfScreenshotsDalegate){
                    ((MfrmNumberOfScreenshotsDalegate)super.delegate).onClickNumberFour();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Object... obj) {

    }

    /**
     * Implemented by MfrmNumberOfScreenshotsController, which turns each call into a result code
     * equal to the count.
     */
    public interface MfrmNumberOfScreenshotsDalegate {

         void onClickNumberOne();
         void onClickNumberTwo();
         void onClickNumberThree();
         void onClickNumberFour();
    }
}
