/*
 * Drives the file manager screen: it builds a picture tab and a video tab, then loads hosts and
 * record files once on a Timer thread and hands them to the view on the UI thread. initData splits
 * records into pictures (file type 1) and videos (every other type). Keyword search filters either
 * the full record set or the last advanced search result, chosen by the isFromSeniorSearch flag.
 * Advanced search comes either straight from the view or from the result of
 * MfrmAdvSearchController, and filters server results by host caption. Opening an image shares the
 * chosen list through MainActivity.list and refreshes the view when that screen returns.
 */
package com.mobile.mainframe.filemanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.share.ShareType;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmFileManageController extends BaseFragmentController implements MfrmFileManageView
        .MfrmFileManageViewDelegate {

    private MfrmFileManageView fileManageView;
    private List<ShareType> shareTypes;
    private List<TabFileManagerFragment> mFragments;
    private List<Host> listHost;
    private final int PIC = 1;
    private Timer timer;
    /**
     * Used as both the request code and the expected result code when the advanced search screen
     * returns.
     */
    private final int INTENT_TO_SEARCH = 2;
    private static final int INTENT_TO_SHOW_IMAGE = 1;
    private ArrayList<RecodeFile> recodeFiles;
    /**
     * Last advanced search result; while isFromSeniorSearch is true, keyword search filters this
     * list instead of all files.
     */
    private ArrayList<RecodeFile> chanageSearchFiles;
    private ArrayList<RecodeFile> files;
    private ArrayList<RecodeFile> videos;
    /**
     * Set by a successful, non-empty advanced search or by the view through setSeniorSearchStatus.
     */
    private boolean isFromSeniorSearch;

    @Override
    protected View onCreateViewFunc(LayoutInflater getinflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getinflater.inflate(R.layout.fragment_filemanage_controller, null);
        fileManageView = (MfrmFileManageView) view.findViewById(R.id.mainframe_filemanage_filemanageview);
        fileManageView.setDelegate(this);
        mFragments = new ArrayList<>();
        shareTypes = new ArrayList<>();

        // Builds two tab types: oid "0" for pictures and oid "1" for videos, each with a fragment
        // created from that oid.
        for (int i = 0; i < 2; i++) {
            if (mFragments.size() == 2) {
                break;
            }
            ShareType st = new ShareType();
            st.setOid(String.valueOf(i));
            st.setSelect(false);
            if (i == 0) {
                st.setName(getResources().getString(R.string.filemanage_picture));
            } else {
                st.setName(getResources().getString(R.string.filemanage_video));
            }
            shareTypes.add(st);
            // Receives whatever recodeFiles holds at this moment; loaded data reaches the view
            // later through initData.
            TabFileManagerFragment tf = TabFileManagerFragment.newInstance(shareTypes.get(i).getOid(), recodeFiles);
            mFragments.add(tf);
        }
        fileManageView.showData(mFragments, shareTypes);

        // Cancels a Timer left from an earlier view creation so only one load stays pending.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so these fetches stay off the UI thread; the results
                // are kept in fields.
                listHost = BusinessController.getInstance().getAllHosts();
                recodeFiles = BusinessController.getInstance().getAllRecordFiles();
                // The fragment may have been detached by the time the task runs; the fetched data
                // then stays in the fields without reaching the view.
                if (getActivity() == null) {
                    L.e("getActivity() == null");
                    return;
                }
                // View updates are posted back to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(recodeFiles);
                        fileManageView.initHostData(listHost);
                    }
                });
            }
        };
        // A delay of 0 with no period makes the load run once, as soon as possible.
        timer.schedule(task, 0);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Does nothing when the list or the view is null. Otherwise it rebuilds files and videos from
     * scratch; records typed [1, 2, 1] give two pictures and one video.
     */
    private void initData(ArrayList<RecodeFile> recodeFiles) {
        if (recodeFiles == null) {
            return;
        }
        if (fileManageView != null) {
            fileManageView.reloadData(recodeFiles);
            files = new ArrayList<RecodeFile>();
            videos = new ArrayList<RecodeFile>();
            this.recodeFiles = recodeFiles;
            for (RecodeFile file : recodeFiles) {
                if (file.getiFileType() == 1) {
                    files.add(file);
                } else {
                    videos.add(file);
                }
            }
            fileManageView.initFileAdapter(files);
            fileManageView.initVideoAdapter(videos);
        }
    }

    @Override
    public void onSliding() {
        super.onSliding();
        if (fileManageView != null) {
            fileManageView.closeSoftKeyBoard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("文件管理");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文件管理");
        MobclickAgent.onPause(context);
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {

    }

    /**
     * Tag 0 shares the picture list and any other tag shares the video list through the static
     * MainActivity.list. The bundle's "tag" is always 1.
     */
    @Override
    public void onClickShowPic(int index, int tag) {
        if (tag == 0) {
            MainActivity.list = files;
        } else {
            MainActivity.list = videos;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("tag", 1);
        intent.putExtras(bundle);
        intent.setClass(context, MfrmShowImageController.class);
        startActivityForResult(intent, INTENT_TO_SHOW_IMAGE);
    }

    @Override
    public void onChanageSearchFiles(String trim) {
        MobclickAgent.onEvent(context, "android_search_btn_click", ViewMap.view(MfrmFileManageController.class));
        // This local list is used only to return early when the view has no records yet.
        ArrayList<RecodeFile> recodeFiles = fileManageView.getRecodesFiles();
        ArrayList<RecodeFile> searchFiles = new ArrayList<>();
        if (recodeFiles == null) {
            L.e("recodeFiles == null");
            return;
        }
        String trim1 = trim.toLowerCase();
        if (isFromSeniorSearch) {
            if ("".equals(trim1)) {
                fileManageView.updateListData(chanageSearchFiles);
            }
            for (RecodeFile recodeFile : chanageSearchFiles) {
                if (recodeFile.getStrFileName().toLowerCase().contains(trim1)) {
                    searchFiles.add(recodeFile);
                }
            }
        } else {
            // Outside advanced search mode, all record files are fetched again, so the search
            // ignores any earlier filtering.
            ArrayList<RecodeFile> allRecordFiles = BusinessController.getInstance().getAllRecordFiles();
            fileManageView.reloadData(allRecordFiles);
            for (RecodeFile recodeFile : allRecordFiles) {
                if (recodeFile.getStrFileName().toLowerCase().contains(trim1)) {
                    searchFiles.add(recodeFile);
                }
            }
        }
        // The view ends up holding just the matches, both as its data and as its visible list.
        fileManageView.reloadData(searchFiles);
        fileManageView.updateListData(searchFiles);

    }

    @Override
    public void onClickSeniorSearch(String startTime, String endTime, String[] strCaptions) {
        MobclickAgent.onEvent(context, "android_search_custom_click", ViewMap.view(MfrmFileManageController.class));
        fileManageView.closeSoftKeyBoard();
        fileManageView.setOnClickSearchTime(startTime, endTime, strCaptions);
        fileManageView.setADVSearch(true);
        if (getCurrentTime(startTime, endTime)) {
            T.showShort(context, getResources().getString(R.string.filemanage_time_error));
            return;
        }
        if (strCaptions == null || strCaptions.length == 0) {
            T.showShort(context, getResources().getString(R.string.filemanage_select_device_please));
            return;
        }
        // The query gets a single "_" entry as its channel argument; narrowing to the chosen
        // devices happens in the loop below.
        String cid = "_";
        recodeFiles = BusinessController.getInstance().getSeniorSearch(startTime, endTime, new String[]{cid});
        fileManageView.dissPopUpWindow();
        fileManageView.setCannelUpSearch(true);
        // A null or empty result returns before isFromSeniorSearch is set, so keyword search keeps
        // its previous source.
        if (recodeFiles == null) {
            L.e("recodeFiles == null");
            return;
        }
        if (recodeFiles.size() == 0) {
            T.showShort(context, getResources().getString(R.string.device_file_manage_no_data));
            fileManageView.updateListData(recodeFiles);
            return;
        }
        fileManageView.reloadData(recodeFiles);
        ArrayList<RecodeFile> searchFiles = new ArrayList<>();
        for (RecodeFile recodeFile : recodeFiles) {
            String strChannelId = recodeFile.getStrChannelId();
            // Files whose channel maps to no known host are dropped; a file is kept once even if
            // several captions match.
            Host host = LogonController.getInstance().getHostByChannelId(strChannelId);
            if (host == null) {
                continue;
            }
            for (String strCaption : strCaptions) {
                if (host.getStrCaption().equals(strCaption)) {
                    searchFiles.add(recodeFile);
                    break;
                }
            }
        }
        // Both fields refer to the same filtered list, which becomes the base for later keyword
        // searches.
        recodeFiles = searchFiles;
        chanageSearchFiles = searchFiles;
        fileManageView.updateListData(recodeFiles);
        isFromSeniorSearch = true;
    }

    @Override
    public void onClickAdvSearch(List<Host> hosts) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("listHost", (Serializable) hosts);
        intent.putExtras(bundle);
        intent.setClass(context, MfrmAdvSearchController.class);
        startActivityForResult(intent, INTENT_TO_SEARCH);
    }

    @Override
    public void updateDate(ArrayList<RecodeFile> files, ArrayList<RecodeFile> videos) {
        this.files = files;
        this.videos = videos;
    }

    @Override
    public void setSeniorSearchStatus(boolean is_ADVSearch) {
        this.isFromSeniorSearch = is_ADVSearch;
    }

    /**
     * Returns true only when both strings parse and the start is strictly later. "D 00:00:00" to
     * "D 23:59:59" gives false, equal times give false, and a parse failure also gives false.
     */
    private boolean getCurrentTime(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        Date date1;
        try {
            date = sdf.parse(startTime);
            date1 = sdf.parse(endTime);
            if (date.getTime() > date1.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_TO_SHOW_IMAGE) {
            if (fileManageView != null) {
                fileManageView.upDateList();
            }
        }
        // The extras hold the date strings and the caption array under "startTime", "endTime" and
        // "hostInfo", and feed the same path as a search started on this screen.
        if (requestCode == INTENT_TO_SEARCH && resultCode == INTENT_TO_SEARCH) {
            Bundle bundle = data.getExtras();
            String startTime = bundle.getString("startTime");
            String endTime = bundle.getString("endTime");
            String[] hostInfo = (String[]) bundle.getSerializable("hostInfo");
            onClickSeniorSearch(startTime, endTime, hostInfo);
        }
    }

    @Override
    public void update(ArrayList<RecodeFile> recodeFiles) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the load Timer so its thread does not outlive the fragment.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
