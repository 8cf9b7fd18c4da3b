/*
 * Storage-card screen view: it inflates the layout and shows a title, a spinner, and either a disk
 * list or a "no card inserted" panel. The controller drives it through reloadListData,
 * setNoDiskVIew and the public spinner field. The back button and each row's format action are
 * forwarded to a delegate that implements MfrmTfCardViewDelegate.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.DiskInfo;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;

import java.util.List;

/**
 * 智能设备存储卡管理
 */
public class RsMfrmSmartDiskView extends BaseView implements SmartDiskListAdapter.SmartDiskAdapterDelegate {

    private ImageView backImg;
    private TextView titleTxtView;
    /**
     * Public so the controller can show and hide the spinner directly.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;
    private ListView smartDiskListview;
    private SmartDiskListAdapter smartDiskAdapter;

    private RelativeLayout noDiskRl;

    public RsMfrmSmartDiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_tf_card_format, this);
    }

    @Override
    protected void initViews() {
        backImg = findViewById(R.id.img_back);
        titleTxtView = findViewById(R.id.tv_title_name);
        titleTxtView.setText(R.string.remote_setting_disk_manage);
        rsCircleProgressBarView = findViewById(R.id.RscircleProgressBarView);
        smartDiskListview = findViewById(R.id.smart_disk_listview);
        noDiskRl = findViewById(R.id.rl_not_insert_card);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    /**
     * The no-card panel and the list are always shown one at a time, never both.
     */
    public void setNoDiskVIew(boolean isNoDisk) {
        if (isNoDisk) {
            noDiskRl.setVisibility(VISIBLE);
            smartDiskListview.setVisibility(GONE);
        } else {
            noDiskRl.setVisibility(GONE);
            smartDiskListview.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.img_back) {
            // A delegate of any other type is ignored, so the click does nothing.
            if (delegate instanceof MfrmTfCardViewDelegate) {
                ((MfrmTfCardViewDelegate) delegate).onClickBack();
            }
        }
    }

    public void initData(Object... args) {

    }

    /**
     * The first call creates the adapter around the given list. Later calls pass the list to
     * updateDsikList and then refresh the rows, and a null list is ignored.
     */
    public void reloadListData(List<DiskInfo> diskInfos) {
        if (diskInfos == null) {
            return;
        }
        if (smartDiskAdapter == null) {
            smartDiskAdapter = new SmartDiskListAdapter(context, diskInfos);
            smartDiskListview.setAdapter(smartDiskAdapter);
            smartDiskAdapter.setDelegate(this);
        } else {
            smartDiskAdapter.updateDsikList(diskInfos);
            smartDiskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the fixed title set in initViews with the host's caption, and a null host leaves
     * the title unchanged.
     */
    public void setTitle(Host host) {
        if (host == null) {
            return;
        }
        titleTxtView.setText(host.getStrCaption());
    }

    @Override
    public void onClickFormtDisk(DiskInfo diskInfo, int position) {
        // The adapter's row position is passed through unchanged, and the controller uses it as an
        // index into its own disk list.
        if (delegate instanceof MfrmTfCardViewDelegate) {
            ((MfrmTfCardViewDelegate) delegate).onClickFormat(diskInfo, position);
        }
    }

    public interface MfrmTfCardViewDelegate {
        void onClickBack();

        void onClickFormat(DiskInfo diskInfo, int position);
    }

}
