/*
 * A tab fragment that lists recorded files in an ExpandableListView and shows a grid of shared
 * channels, each of which opens MfrmPublicLiveController when tapped. Its type id and file list
 * come from the arguments set by newInstance; they are read when the view is created and then
 * handed to ListViewAdapter. Clicks and long clicks in the list arrive through
 * ListViewAdapterDelegate and pass unchanged to an optional TabFileManagerFragmentDelegate set
 * with setDelegate. setNoDataView toggles an empty-state placeholder.
 */
package com.mobile.mainframe.filemanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.share.MfrmPublicLiveController;
import com.mobile.device.share.Public;
import com.mobile.device.share.PublicBaseFragment;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabFileManagerFragment extends PublicBaseFragment
        implements AdapterView.OnItemClickListener, ListViewAdapter.ListViewAdapterDelegate {

    private View view = null;
    private ArrayList<Public> publics = new ArrayList<>();
    private TabFileManagerFragmentDelegate delegate;
    private ArrayList<RecodeFile> recodeFiles;

    /**
     * Static, so one map is shared by every instance of this fragment.
     */
    public static Map<String, Boolean> myShareChangeMap = new HashMap<>();
    private boolean flag = false;

    private ListViewAdapter expandListViewAdapter;

    private ExpandableListView exPandListView;

    private String typeId;

    public CircleProgressBarView circleProgressBarView;
    private GridView gridview;
    /**
     * Set once the view exists; lazyLoad checks it together with isVisible and mHasLoadedOnce.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private LinearLayout noDataLl;

    /**
     * 获取一个实例
     *
     * @param typeId      type id stored in the arguments
     * @param recodeFiles record files stored in the arguments
     * @return the new fragment
     */
    public static TabFileManagerFragment newInstance(String typeId, ArrayList<RecodeFile> recodeFiles) {

        //1、传值
        Bundle args = new Bundle();
        // Values travel in the arguments Bundle, which the system keeps when it recreates the
        // fragment.
        args.putString("typeId", typeId);
        args.putSerializable("recodeFiles", recodeFiles);

        //2、创建
        TabFileManagerFragment fragment = new TabFileManagerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_filemanagerfragment, null);

        // Views are looked up before listeners are attached, and both happen before the arguments
        // are read and the adapter is filled.
        initView();
        addListener();

        isPrepared = true;

        typeId = getArguments().getString("typeId");

        // Unchecked cast of the Serializable stored by newInstance.
        recodeFiles = (ArrayList<RecodeFile>) getArguments().getSerializable("recodeFiles");

        lazyLoad();
        flag = false;
        initAdapter(recodeFiles);

        return view;
    }

    @Override
    protected void lazyLoad() {

        if (isPrepared && isVisible && mHasLoadedOnce) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        gridview = (GridView) view.findViewById(R.id.public_manager);


        exPandListView = (ExpandableListView) view.findViewById(R.id.listView);


        noDataLl = (LinearLayout) view.findViewById(R.id.ll_file_no_data);

        expandListViewAdapter = new ListViewAdapter(InitApplication.getInstance().getApplicationContext());
        expandListViewAdapter.setDelegate(this);

    }

    public void setNoDataView(boolean isSetData) {
        // If this is called before onCreateViewFunc, the placeholder does not exist yet, so the
        // call is logged and ignored.
        if (noDataLl == null) {
            L.e("noDataLl == null");
            return;
        }

        // true shows the empty-state placeholder and false hides it.
        if (isSetData) {
            noDataLl.setVisibility(View.VISIBLE);
        } else {
            noDataLl.setVisibility(View.GONE);
        }
    }

    public void initAdapter(ArrayList<RecodeFile> recodeFiles) {
        // The adapter is filled first and attached next; openGroup then receives the list view
        // that now holds it.
        expandListViewAdapter.update(recodeFiles);

        exPandListView.setAdapter(expandListViewAdapter);
        expandListViewAdapter.openGroup(exPandListView);
    }

    public ExpandableListView getExPandListView() {
        return exPandListView;
    }

    public ListViewAdapter getListViewAdapter() {
        return expandListViewAdapter;
    }

    private void addListener() {
        gridview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //共享预览
        MobclickAgent.onEvent(context, "android_share_preview_click",
                ViewMap.view(TabFileManagerFragment.class));
        // Guards against a tap on a grid position with no matching entry by showing a toast
        // instead of opening the stream.
        if (publics == null || position >= publics.size()) {
            T.showShort(InitApplication.getInstance().getApplicationContext(),
                    R.string.share_channel_list_details_error);
            return;
        }

        Public publicInfo = publics.get(position);
        // fromType 1, along with the channel's host, channel number, username, password and share
        // name, is passed as extras to MfrmPublicLiveController.
        Intent intent = new Intent(MainActivity.getInstanceActivity(), MfrmPublicLiveController.class);
        intent.putExtra("hostId", publicInfo.getHostId());
        intent.putExtra("fromType", 1);
        intent.putExtra("channelNum", publicInfo.getChannelNum());
        intent.putExtra("username", publicInfo.getUserName());
        intent.putExtra("password", publicInfo.getPassword());
        intent.putExtra("shareName", publicInfo.getShareName());
        startActivity(intent);
    }

    private void getPicUrl(Public publicInfo, String strUrl) {
        // An empty path is ignored. A path is kept as the image URL only when the file exists and
        // its size is not below 1, so an empty file leaves the old URL in place.
        if (strUrl.isEmpty()) {
            return;
        }
        if (FileUtils.isFileExists(strUrl)) {
            if (FileUtils.getFileSize(strUrl) < 1) {
                return;
            }
            publicInfo.setImageUrl(strUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void getBundleData() {

    }


    @Override
    public void onClickRecodeFileDetails(int type) {
        // Each adapter callback is forwarded unchanged to the delegate; with no delegate set, the
        // event is dropped.
        if (delegate != null)
            delegate.onClickRecodeFileDetails(type);
    }

    @Override
    public void onLongClickRecodeFile() {
        if (delegate != null)
            delegate.onLongClickRecodeFile();
    }

    /**
     * Callbacks a host registers through setDelegate to receive this fragment's list events.
     */
    public interface TabFileManagerFragmentDelegate {
        void onClickRecodeFileDetails(int type);

        void onLongClickRecodeFile();

        void onClickChangeSelectStatus(boolean isAllSelect);

        void onClickChangeDeleteStatus(boolean isChoiceAll);
    }

    @Override
    public void onClickChangeSelectStatus(boolean isAllSelect) {
        if (delegate != null)
            delegate.onClickChangeSelectStatus(isAllSelect);
    }

    @Override
    public void onClickChangeDeleteStatus(boolean isChoiceAll) {
        if (delegate != null)
            delegate.onClickChangeDeleteStatus(isChoiceAll);
    }

    public void setDelegate(TabFileManagerFragmentDelegate delegate) {
        this.delegate = delegate;
    }
}
