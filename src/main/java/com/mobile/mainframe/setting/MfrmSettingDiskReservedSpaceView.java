/*
 * View holding five rows for disk reserved space choices, each tap forwarded to the delegate
 * method matching that row. It inflates its layout into itself, looks up the five rows and
 * registers itself as their click listener. onClickListener switches on the clicked id and calls
 * one of the five delegate methods.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;

/**
 * 磁盘预留空间选择框
 *
 */

public class MfrmSettingDiskReservedSpaceView extends BaseView {

    MfrmSettingDiskReservedPaceDalegate dalegate;

    /**
     * Implemented by the hosting controller; methods One to Five correspond in order to the five
     * rows of the layout.
     */
    public interface MfrmSettingDiskReservedPaceDalegate {

        public void onClickDiskReservedPaceOne();

        public void onClickDiskReservedPaceTwo();

        public void onClickDiskReservedPaceThree();

        public void onClickDiskReservedPaceFour();

        public void onClickDiskReservedPaceFive();

    }

    public MfrmSettingDiskReservedSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as root attaches the inflated rows as children of this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_setting_disk_reserved_space_view, this);
    }


    //磁盘预留空间的按钮
    private LinearLayout llSettingDiskReservedPaceOne;
    /**
     * Each field holds one row looked up in initViews; they stay null until then.
     */
    private LinearLayout llSettingDiskReservedPaceTwo;
    private LinearLayout llSettingDiskReservedPaceThree;
    private LinearLayout llSettingDiskReservedPaceFour;
    private LinearLayout llSettingDiskReservedPaceFive;

    @Override
    protected void initViews() {

        // Every id must exist in the inflated layout; findViewById returns null otherwise and
        // addListener would then throw a NullPointerException.
        llSettingDiskReservedPaceOne = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_one);
        llSettingDiskReservedPaceTwo = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_two);
        llSettingDiskReservedPaceThree = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_three);
        llSettingDiskReservedPaceFour = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_four);
        llSettingDiskReservedPaceFive = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_five);

    }

    @Override
    protected void addListener() {
        // Must run after initViews, since it dereferences each row field.
        llSettingDiskReservedPaceOne.setOnClickListener(this);
        llSettingDiskReservedPaceTwo.setOnClickListener(this);
        llSettingDiskReservedPaceThree.setOnClickListener(this);
        llSettingDiskReservedPaceFour.setOnClickListener(this);
        llSettingDiskReservedPaceFive.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {

        // Only the five row ids are handled; any other id leaves the switch without action.
        switch (v.getId()) {

            case R.id.ll_setting_disk_reserved_pace_one:

                // The instanceof check is false for a null delegate, so taps before setDelegate
                // are ignored; the same guard repeats in every case.
                if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                    ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceOne();
                }

                break;
            case R.id.ll_setting_disk_reserved_pace_two:

                if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                    ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceTwo();
                }

                break;
            case R.id.ll_setting_disk_reserved_pace_three:

                if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                    ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceThree();
                }

                break;
            case R.id.ll_setting_disk_reserved_pace_four:

                if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                    ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceFour();
                }

                break;
            case R.id.ll_setting_disk_reserved_pace_five:

                if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                    ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceFive();
                }

                break;

        }

    }

    /**
     * No data to load; the rows come entirely from the layout.
     */
    @Override
    public void initData(Object... args) {

    }

}
