/*
 * Shows a swipeable gallery of recorded files from MainActivity.list, starting at the page given
 * by the launching intent, and lets the user share, rotate or delete the current page. The field
 * index is the shared cursor: onPageSelected moves it, and sharing, rotating and deleting all act
 * on list.get(index). Files of type 0 are handled as recordings. Tapping one opens
 * MfrmLocalPlayController, and sharing one first transcodes the saved file to an MP4 through
 * FFmpegAPI, then hands that MP4 to a share dialog or the system share sheet. The pager adapter
 * reports zoom, tap and current-fragment changes back through the ViewPagerAdapterDeleget
 * callbacks.
 */
package com.mobile.mainframe.filemanage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.ffmpeg.FFmpegAPI;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.util.TDShareManager;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.MDlgShareToOtherApplicationView;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MfrmShowImageController extends FragmentActivity implements ImageViewPagerAdapter.ViewPagerAdapterDeleget, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Compared against the four hex digits returned by getVideoFormatType; VIDEO_H264 is also that
     * method's fallback result.
     */
    private static final String VIDEO_H264 = "1500";
    private static final String VIDEO_H265 = "1700";
    public CircleProgressBarView circleProgressBarView;
    private PhotoViewPager viewPager;
    private ArrayList<RecodeFile> list = new ArrayList<RecodeFile>();
    /**
     * Position of the page on screen: set from the intent, moved by onPageSelected, and clamped
     * during delete.
     */
    private int index;
    private ImageViewPagerAdapter pagerAdapter;
    private RelativeLayout fileManageShowImgTitleRL;
    private RelativeLayout fileManageShowImgBottomRL;
    private ImageView img_showimgview_titlemenu_back;
    private ImageView fileManageTurnLeftImg;
    private TextView fileManageDeleteImgView;
    private ImageView fileManageShareImg;
    private RelativeLayout backRL;
    private String fileName;
    private TextView dateText;
    private TextView nameText;
    /**
     * Current page's fragment as reported by onItemChange; the rotate handlers act on it and do
     * nothing while it is null.
     */
    private ImageFragment fragment;
    /**
     * Lets zoomOpen hide the control bars once; zoomOpen clears it when it does so, and
     * toggleControllBar sets it again each time it shows the bars.
     */
    private boolean isStart = true;
    private TDShareManager tdShareManager;
    /**
     * True from the start of a transcode until FFmpegAPI reports back; while it is set, onKeyDown
     * does not finish the activity.
     */
    private boolean isShare;
    /**
     * From the intent extra "tag" (default 1): 1 deletes by record id and stays on the remaining
     * pages, 0 deletes by image path and closes, and any other value makes delete do nothing.
     */
    private int fromView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filemanage_showimageview);
        // getBundle must run before init, because init hands list and index to the adapter.
        getBundle();
        init();
        addListener();
        tdShareManager = new TDShareManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面开始
        MobclickAgent.onPageStart("文件管理-文件浏览");
        MobclickAgent.onResume(MfrmShowImageController.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面结束
        MobclickAgent.onPageEnd("文件管理-文件浏览");
        MobclickAgent.onPause(MfrmShowImageController.this);
    }

    private void getBundle() {

        Intent intent = getIntent();

        if (intent != null) {

            // Holds the same ArrayList object as MainActivity.list, so removing an entry on delete
            // also removes it from MainActivity.list.
            list = MainActivity.list;

            // Missing extras give index 0 and fromView 1.
            index = intent.getIntExtra("index", 0);
            fromView = intent.getIntExtra("tag", 1);
        }
    }

    private void init() {
        viewPager = (PhotoViewPager) findViewById(R.id.pager_activity_filedetails);
        pagerAdapter = new ImageViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.initData(list);
        viewPager.setAdapter(pagerAdapter);
        // The page-change listener is attached later in addListener, so this call does not reach
        // onPageSelected; the block below fills the labels and bar visibility for the start page
        // itself.
        viewPager.setCurrentItem(index);

        img_showimgview_titlemenu_back = (ImageView) findViewById(R.id.img_showimgview_titlemenu_back);

        fileManageTurnLeftImg = (ImageView) this.findViewById(R.id.img_showimgview_turn_left);
        fileManageShareImg = (ImageView) this.findViewById(R.id.img_showimgview_bottom_share);
        fileManageDeleteImgView = (TextView) this.findViewById(R.id.img_showimgview_bottom_delete);

        fileManageShowImgTitleRL = (RelativeLayout) this.findViewById(R.id.linearlayout_showimgview_titlemenu);
        fileManageShowImgBottomRL = (RelativeLayout) this.findViewById(R.id.relativelayout_showimgview_bottommenu);
        backRL = (RelativeLayout) this.findViewById(R.id.rl_showimgview_titlemenu_back);

        dateText = (TextView) findViewById(R.id.filemanage_localplay_time);
        nameText = (TextView) findViewById(R.id.filemanage_localplay_name);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        // Skips the labels when the start index is past the end, e.g. index 5 with 3 files, so get
        // does not throw.
        if (list != null && list.size() > index) {
            dateText.setText(list.get(index).getStrStartDate()
                    + " " + list.get(index).getStrStartTime());
            String strName = list.get(index).getStrFileName();
            // Keeps the file name up to its first "(". A name with no "(" is shown whole.
            int bracket = strName.indexOf("(");
            String s = bracket < 0 ? strName : strName.substring(0, bracket);
            nameText.setText(s);

            // Type 0 always shows both bars and hides the rotate button; other types keep the bars
            // as laid out and show rotate.
            if (list.get(index).getiFileType() == 0) {
                fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
                fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
                fileManageTurnLeftImg.setVisibility(View.GONE);
            } else {
                fileManageTurnLeftImg.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addListener() {
        pagerAdapter.setOnZoom(this);
        img_showimgview_titlemenu_back.setOnClickListener(this);
        backRL.setOnClickListener(this);
        fileManageTurnLeftImg.setOnClickListener(this);
        fileManageShareImg.setOnClickListener(this);
        fileManageDeleteImgView.setOnClickListener(this);
        viewPager.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);

    }

    @Override
    public void zoomOpen() {
        // Locking stops the pager from turning pages while the image is zoomed; zoomClose unlocks
        // it.
        viewPager.setLocked(true);
        if (!isStart) {
            return;
        }
        // For non-type-0 files, the first zoom after the bars were shown toggles them and clears
        // isStart. Later zooms then leave the bars alone until they are shown again.
        if (list.get(index).getiFileType() != 0) {
            isStart = false;
            toggleControllBar();
        }
    }

    @Override
    public void zoomClose() {
        viewPager.setLocked(false);
    }

    private void toExec(String fileName) {
        // The command string is cut at each single space into the argument array passed to
        // FFmpegAPI.
        String[] command = fileName.split(" ");
        FFmpegAPI.exec(command, new FFmpegAPI.OnExecListener() {

            @Override
            public void onExecuted(final int ret) {
                // The result is posted to the UI thread because the handler touches the progress
                // bar and shows a toast; ret 0 counts as success and any other value as failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        circleProgressBarView.hideProgressBar();
                        // Cleared on both outcomes, so the back key works again.
                        isShare = false;
                        if (ret == 0) {
                            shareMp4();
                        } else {
                            T.showShort(getApplicationContext(), R.string.share_failed);
                        }
                    }
                });
            }
        });
    }

    public String getVideoFormatType(String videoPath) {

        try {
            File file = new File(videoPath);

            if (!file.exists()) {
                return VIDEO_H264;
            }

            // Reads up to 88 bytes into a zero-filled buffer, so the hex string is always 176
            // characters and substring(12, 16) stays in range even for short files.
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] bytes = new byte[88];
            fileInputStream.read(bytes);
            String string = bytesToHexString(bytes);
            // Characters 12 to 15 are the hex of bytes 6 and 7; for example, bytes 0x17 and 0x00
            // give "1700", which equals VIDEO_H265.
            String substring = string.substring(12, 16);

            fileInputStream.close();
            return substring;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return VIDEO_H264;
    }

    /**
     * Converts the input byte array into a hexadecimal string,
     * or returns null for a null or empty array.
     */
    public static String bytesToHexString(byte[] data) {

        StringBuilder sb = new StringBuilder("");

        if (data == null || data.length <= 0) {
            return null;
        }

        for (byte aData : data) {
            // Masking maps a negative byte into 0 to 255, so -1 becomes 255 and prints "ff"
            // instead of "ffffffff".
            int v = aData & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero so every byte gives two characters, e.g. 10
            // becomes "0a".
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }

        return sb.toString();
    }

    private void sdvToMp4() {
        // Earlier MP4 output in the recordings folder is removed before a new file is written.
        if (FileUtils.checkVideoFileName(AppMacro.RECORDFILE_PATH)) {//if mp4 files exist, all delete
            FileUtils.deleteMp4File(AppMacro.RECORDFILE_PATH);
        }
        isShare = true;
        // The timestamp makes each output name unique; shareMp4 later reads this field to find the
        // file.
        fileName = AppMacro.RECORDFILE_PATH + "td_out" + System.currentTimeMillis() + ".mp4";

        String string = getVideoFormatType(list.get(index).getStrSavePath());
        // ffmpeg reads the saved file, copies its video stream, sets audio to a 32k bitrate at
        // 8000 Hz and writes the MP4 to fileName.
        String command = VIDEO_H265.equals(string) ?
                "ffmpeg -i " + list.get(index).getStrSavePath() + " -strict -2 -b:a 32k -ar 8000 -vcodec copy -b:v 400k -s 704x576 " + fileName :
                "ffmpeg -i " + list.get(index).getStrSavePath() + " -strict -2 -b:a 32k -ar 8000 -vcodec copy -b:v 400k -s 704x576 " + fileName;

        toExec(command);
    }

    private void shareMp4() {
        // Region decides the share path: inside the CN region the app's own share dialog is used
        // with the flag true, and elsewhere the system share sheet with a video MIME type; the
        // share manager is recreated if it is null.
        if (AreaUtils.isCN()) {
            MDlgShareToOtherApplicationView mDlgShareToOtherApplicationView = new MDlgShareToOtherApplicationView(this);
            mDlgShareToOtherApplicationView.setShareFilePath(fileName, true);
            mDlgShareToOtherApplicationView.show();
        } else {
            if (tdShareManager == null) {
                tdShareManager = new TDShareManager(this);
            }
            tdShareManager.showSystemShareBord(fileName, "video/*");
        }
    }

    private void shareImage() {
        // Shares the current page's image path, with the same region split as shareMp4 but with
        // the flag false and an image MIME type.
        if (AreaUtils.isCN()) {
            MDlgShareToOtherApplicationView mDlgShareToOtherApplicationView = new MDlgShareToOtherApplicationView(this);
            mDlgShareToOtherApplicationView.setShareFilePath(list.get(index).getStrImage(), false);
            mDlgShareToOtherApplicationView.show();
        } else {
            if (tdShareManager == null) {
                tdShareManager = new TDShareManager(this);
            }
            tdShareManager.showSystemShareBord(list.get(index).getStrImage(), "image/*");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the pager shows or hides both control bars.
            case R.id.pager_activity_filedetails:
                toggleControllBar();
                break;
            case R.id.img_showimgview_titlemenu_back:
            case R.id.rl_showimgview_titlemenu_back:
                setResultInfo();
                finish();
                break;
            case R.id.img_showimgview_turn_left:
                MobclickAgent.onEvent(MfrmShowImageController.this, "android_rotate_btn_click",
                        ViewMap.view(MfrmShowImageController.class));
                // Rotate works only for non-type-0 files and only after onItemChange has supplied
                // a fragment. Adding 270 modulo 360 turns a quarter turn back, e.g. 0 becomes 270
                // and 90 becomes 0.
                if (fragment != null && list.get(index).getiFileType()!=0) {
                    float rotation = (fragment.getRotation() + 270) % 360;
                    fragment.rotate(MfrmShowImageController.this, rotation);
                }
                break;
            case R.id.img_showimgview_turn_right:
                MobclickAgent.onEvent(MfrmShowImageController.this, "android_rotate_btn_click",
                        ViewMap.view(MfrmShowImageController.class));
                if (fragment != null && list.get(index).getiFileType()!=0) {
                    // Adding 90 modulo 360 turns a quarter turn forward, e.g. 270 becomes 0.
                    float rotation = (fragment.getRotation() + 90) % 360;
                    fragment.rotate(MfrmShowImageController.this, rotation);
                }
                break;
            case R.id.img_showimgview_bottom_share:
                MobclickAgent.onEvent(MfrmShowImageController.this, "android_share_file_click",
                        ViewMap.view(MfrmShowImageController.class));
                // Type 0 files are transcoded first; the progress bar stays up until the callback
                // in toExec hides it.
                if (list.get(index).getiFileType() == 0) {
                    circleProgressBarView.showProgressBar();
                    T.showShort(MfrmShowImageController.this, R.string.video_is_transcoding);
                    sdvToMp4();
                } else {
                    shareImage();
                }
                break;
            case R.id.img_showimgview_bottom_delete:
                MobclickAgent.onEvent(MfrmShowImageController.this, "android_delete_btn_click",
                        ViewMap.view(MfrmShowImageController.class));
                final CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
                commomDialog.show();
                commomDialog.setTitle(getResources().getString(R.string.filemanage_delete_file_issure));
                commomDialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Clamps index to the last element if it points past the end, e.g. index 3
                        // with 3 files becomes 2.
                        if (list.size() <= index) {
                            index = list.size() - 1;
                        }
                        RecodeFile recodeFile = list.get(index);
                        if (fromView == 1) {
                            // Deletion by record id. A return of 0 is success, and only then is
                            // the entry removed from list and the pager rebuilt.
                            int retDB = BusinessController.getInstance()
                                    .deleteRecordFile(Integer.parseInt(recodeFile.getStrId()));
                            if (retDB == 0) {
                                list.remove(index);
                                pagerAdapter.updateData(list);
                                // Setting the adapter again and re-selecting index rebuilds the
                                // pages from the shortened list.
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(index);
                                pagerAdapter.notifyDataSetChanged();

                                // After deleting the last page, index equals the new size, so the
                                // previous page is selected: with 3 files, deleting index 2 leaves
                                // 2 files and selects 1. Otherwise index now names the file that
                                // followed the deleted one.
                                if (index == list.size() && list.size() != 0) {
                                    onPageSelected(list.size() - 1);
                                } else {
                                    onPageSelected(index);
                                }
                                // With no files left, the viewer closes.
                                if (list == null || list.size() == 0) {
                                    setResultInfo();
                                    finish();
                                }
                            } else {
                                L.e("delete" + recodeFile.getStrId() + "fail");
                            }
                        } else if (fromView == 0) {
                            // Deletion by image path; on success the activity closes without
                            // changing list.
                            int retDB = BusinessController.getInstance().deleteRecordFileByPath(recodeFile.getStrImage());
                            if (retDB == 0) {
                                finish();
                            } else {
                                L.e("delete" + recodeFile.getStrId() + "fail");
                            }
                        }
                    }
                });

                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is handled; repeats and other keys are returned
        // unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // While a transcode is running, the key is not consumed here and the activity is not
            // finished.
            if (isShare) {
                return false;
            }
            setResultInfo();
            finish();
            return true;

        } else {
            return false;
        }
    }

    @Override
    public void onClickPhotoView(RecodeFile file) {
        // The type is read from the current index, while the file passed in is the one opened for
        // replay.
        if (list.get(index).getiFileType() == 0) {
            doJumpToVideoReplay(file);
        } else {
            toggleControllBar();
        }
    }

    private void toggleControllBar() {
        // The title bar's visibility decides the direction; both bars always change together.
        if (fileManageShowImgTitleRL.getVisibility() == View.VISIBLE) {
            fileManageShowImgTitleRL.setVisibility(View.GONE);
            fileManageShowImgBottomRL.setVisibility(View.GONE);
        } else {
            // Showing the bars lets the next zoom hide them again.
            isStart = true;
            fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
            fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
        }
    }

    private void doJumpToVideoReplay(RecodeFile recodeFile) {
        Intent mfrmLocalPlayItent = new Intent(this, MfrmLocalPlayController.class);
        Bundle bundle = new Bundle();
        // The record is sent as a Serializable extra under "bundleRecord".
        bundle.putSerializable("bundleRecord", recodeFile);
        mfrmLocalPlayItent.putExtras(bundle);
        startActivity(mfrmLocalPlayItent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The labels follow the position being scrolled, so they update during a swipe before
        // onPageSelected fires; the name is cut at its first "(" just as in init.
        if (list.size() > position) {
            dateText.setText(list.get(position).getStrStartDate()
                    + " " + list.get(position).getStrStartTime());
            String strName = list.get(position).getStrFileName();
            int bracket = strName.indexOf("(");
            String s = bracket < 0 ? strName : strName.substring(0, bracket);
            nameText.setText(s);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int newId) {
        // Out-of-range positions are logged and ignored. This also covers the call made from
        // delete once the list is empty, where position 0 equals size 0.
        if (newId < 0 || newId >= list.size()) {
            L.e("newId < 0 || newId >= list.size()");
            return;
        }
        index = newId;

        // Type 0 pages force both bars and the share button visible and hide rotate; other pages
        // only show rotate and leave the bars as they are.
        if (list.get(index).getiFileType() == 0) {
            fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
            fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
            fileManageTurnLeftImg.setVisibility(View.GONE);
            fileManageShareImg.setVisibility(View.VISIBLE);
        } else {
            fileManageTurnLeftImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemChange(ImageFragment fragment) {
        // The adapter reports the fragment now on screen; the rotate handlers use it.
        this.fragment = fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setResultInfo() {
    }
}
