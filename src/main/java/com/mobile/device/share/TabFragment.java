/*
 * Shows one category's shared public channels in a grid with pull-to-refresh and load-more,
 * fetched from the getShareHostsLimit service. newInstance stores the typeId argument, and
 * onCreateViewFunc inflates the views and calls lazyLoad, which fetches only when the view is
 * prepared and visible and no load has finished yet. Both fetches go through the shared
 * NetWorkServer under a static cancel sign and send index and limit as paging values. In
 * onSucceed, PUBLIC_DATA replaces the list and PUBLIC_DATA_PULLUPREFRESH appends to it, and index
 * then moves to the list size. onResume reloads when the static myShareChangeMap marks this typeId
 * as true.
 */
package com.mobile.device.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.BGANormalRefreshViewHolder;
import com.mobile.common.util.BGARefreshLayout;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabFragment extends PublicBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener, OnResponseListener {

    public CircleProgressBarView circleProgressBarView;

    /**
     * What tags for the requests: PUBLIC_DATA replaces the list with the page fetched from index,
     * and PUBLIC_DATA_PULLUPREFRESH appends the next page.
     */
    private static final int PUBLIC_DATA = 1;
    private static final int PUBLIC_DATA_PULLUPREFRESH = 2;

    private View view = null;
    /**
     * Paging offset sent to the server. It is reset to 0 for a full reload and set to the list
     * length after each successful page, e.g. 20 after a first page of 20 items.
     */
    private int index = 0;
    /**
     * Page size sent with every request.
     */
    private int limit = 20;
    private GridView gridview;
    private MfrmPublicManagerGridViewAdapter adapter;
    private ArrayList<Public> publics = new ArrayList<>();
    /**
     * When true, onStart skips the centre progress bar for PUBLIC_DATA. onResume and pull-down
     * refresh set it to true, and onCreateViewFunc sets it to false after lazyLoad.
     */
    private boolean flag = false;

    private LinearLayout noDataLl;

    /**
     * Static, so all TabFragment instances share one cancel sign; onDestroy or stopNohttp cancels
     * the pending list requests of every tab, not only this one.
     */
    private static Object cancelObject = new Object();

    private BGARefreshLayout mRefreshLayout;

    /**
     * Index of the last tapped item, -1 until a tap; onResume uses it to redraw that grid cell.
     */
    private int position = -1;

    /**
     * Keyed by typeId; a true value makes onResume reload that tab from index 0. onDestroy sets it
     * to null and onResume recreates it.
     */
    public static Map<String,Boolean> myShareChangeMap = new HashMap<>();

    /**
     * isPrepared is set once the views exist; mHasLoadedOnce is set in onFinish, and after that
     * lazyLoad no longer fetches.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    private String typeId;
    /**
     * The type id travels as a fragment argument, so it is restored when the fragment is
     * re-created and is read in onCreateViewFunc.
     */
    public static TabFragment newInstance(String typeId) {
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        TabFragment fragment = new TabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_fragment, null);
        initView();
        addListener();
        isPrepared = true;
        // Must be read before lazyLoad, because getPublicData sends typeId with the request.
        typeId = getArguments().getString("typeId");
        lazyLoad();
        flag = false;
        return view;
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from the base class. Once any request has finished, mHasLoadedOnce stays
        // true, so later changes in visibility fetch nothing here.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        //填充各控件的数据
        getPublicData();
    }


    @Override
    public void onResume() {
        super.onResume();
        flag = true;
        if(myShareChangeMap == null){
            myShareChangeMap = new HashMap<>();
        }
        boolean typeIdChange = false;
        if(myShareChangeMap.containsKey(typeId)) {
            typeIdChange = myShareChangeMap.get(typeId);
        }
        // Reloads the first page when AppMacro.FIRST_FLAG is non-zero, when this typeId is flagged
        // true in myShareChangeMap, or when the tab is the default category.
        if(AppMacro.FIRST_FLAG != 0 || typeIdChange || "default".equals(typeId)) {
            index = 0;
            getPublicData();
        }

        // Redraws the last tapped item's cell through the adapter. For example, position 7 with
        // first visible 4 gives child 3; position -1, or a position above the visible range, gives
        // a negative offset and is skipped.
        if (gridview != null) {
            int first_position = gridview.getFirstVisiblePosition();
            if (position - first_position >= 0) {
                if (publics != null && publics.size() > position) {
                    View view = gridview.getChildAt(position - first_position);
                    if (adapter != null)
                        adapter.updateView(view, position);
                }
            }
        }
    }

    private void initView() {
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        gridview = (GridView) view.findViewById(R.id.public_manager);
        noDataLl = (LinearLayout) view.findViewById(R.id.ll_public_no_data);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_complaint_refresh);
        initFresh();
    }

    private void addListener() {
        gridview.setOnItemClickListener(this);
    }

    public void setGridviewAdapter(ArrayList<Public> publiclist){
        // A null list is ignored. Otherwise the empty hint follows the list size, and the adapter
        // is created on the first call and handed the list on later calls.
        if (publiclist == null) {
            L.e("publics == null || publics.size() < 0");
            return;
        }
        setNoDataTxt(publiclist.size());
        if (adapter == null) {
            adapter = new MfrmPublicManagerGridViewAdapter(InitApplication.getInstance().getApplicationContext(), publiclist);
            gridview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.updateList(publiclist);
            adapter.notifyDataSetChanged();
        }
    }

    public void getPublicData() {
        // Same request as getPublicDataPullUpRefresh except for the what tag, which decides in
        // onSucceed whether the response replaces the list or extends it.
        if(TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://p2pdl.cloud.example:7000";
        }
        String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareHostsLimit";
        NetWorkServer mNetWorkServer = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(url);
        request.setCancelSign(cancelObject);
        request.add("index", index);
        request.add("limit", limit);
        request.add("typeId", typeId);
        mNetWorkServer.add(PUBLIC_DATA, request, this);
    }

    private void getPublicDataPullUpRefresh() {
        // Sends the current index, which onSucceed left at the list length, so the server returns
        // the items after those already shown.
        if(TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://p2pdl.cloud.example:7000";
        }
        String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareHostsLimit";
        NetWorkServer mNetWorkServer = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(url);
        request.setCancelSign(cancelObject);
        request.add("index", index);
        request.add("limit", limit);
        request.add("typeId", typeId);
        mNetWorkServer.add(PUBLIC_DATA_PULLUPREFRESH, request, this);
    }

    public void setNoDataTxt(int size) {
        // The empty hint is shown for a size of 0 or below and hidden otherwise.
        if (size < 1) {
            noDataLl.setVisibility(View.VISIBLE);
        } else {
            noDataLl.setVisibility(View.GONE);
        }
    }

    private void initFresh() {
        //设置刷新代理
        mRefreshLayout.setDelegate(this);
        //设置头
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(InitApplication.getInstance().getApplicationContext(), true);
        mRefreshLayout.setRefreshViewHolder(normalRefreshViewHolder);
    }

    /**
     * 停止刷新
     */
    public void endRefreshLayout() {
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down reload restarts paging at 0 and sets flag, so only the refresh header shows
        // progress.
        flag = true;
        index = 0;
        getPublicData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns true on every call, so a load-more request is sent each time; onFinish ends the
        // footer through endRefreshLayout.
        getPublicDataPullUpRefresh();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(context, "android_share_preview_click", ViewMap.view(TabFragment.class));
        // A tap on an index outside the current list only shows an error toast.
        if (publics == null || position >= publics.size()) {
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.share_channel_list_details_error);
            return;
        }
        // Remembered so that onResume can redraw this cell when the fragment resumes.
        this.position = position;
        Public p = publics.get(position);
        // fromType 1 and the share's fields, including the decrypted password, go to the live
        // screen as extras.
        Intent intent = new Intent(MainActivity.getInstanceActivity(), MfrmPublicLiveController.class);
        intent.putExtra("hostId", p.getHostId());
        intent.putExtra("fromType", 1);
        intent.putExtra("channelNum", p.getChannelNum());
        intent.putExtra("username", p.getUserName());
        intent.putExtra("password", p.getPassword());
        intent.putExtra("shareName", p.getShareName());
        intent.putExtra("shareEndTime", p.getShareEndTime());
        intent.putExtra("sipServerId", p.getSipServerId());
        intent.putExtra("haveImage", p.isHaveImage());
        startActivity(intent);
    }

    @Override
    public void onStart(int what) {
        // Only PUBLIC_DATA can show the centre progress bar, and only while flag is false;
        // load-more relies on the refresh footer.
        switch (what) {
            case PUBLIC_DATA:
                if (flag) {
                    return;
                }
                circleProgressBarView.showProgressBar();
                break;
            default:
                break;
        }
    }

    /**
     * Parses the share list response; returns null when the response or its content is missing.
     */
    private ArrayList<Public> analyzePublicListData(String result) {
        // An empty list is returned when ret is absent or non-zero, while null is returned for an
        // empty body or a missing content object, so callers must handle both. A parse error part
        // way through returns the items built so far.
        if (result == null || "".equals(result)) {
            L.e("result == null");
            T.showShort(getActivity(), R.string.get_public_data_failed);
            return null;
        }
        ArrayList<Public> publics1 = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            if (!json.has("ret")) {
                T.showShort(getActivity(), R.string.get_public_data_failed);
                return publics1;
            }
            int ret = json.optInt("ret");
            if (ret != 0) {
                T.showShort(getActivity(), R.string.get_public_data_failed);
                return publics1;
            }
            JSONObject content = json.optJSONObject("content");
            if (content == null) {
                T.showShort(getActivity(), R.string.get_public_data_failed);
                return null;
            }
            JSONArray array = content.optJSONArray("channels");
            for (int i = 0; i < array.length(); i++) {
                Public p = new Public();
                JSONObject temp = (JSONObject) array.get(i);
                p.setHostId(temp.optString("hostId"));
                p.setChannelNum(temp.optInt("channelNum"));
                p.setUserName(temp.optString("username"));
                String password = temp.optString("password");
                // Passwords arrive encrypted and are stored after AESUtil.decrypt.
                password = AESUtil.decrypt(password);
                p.setPassword(password);
                p.setShareName(temp.optString("shareName"));
                p.setImageUrl(temp.optString("imgUrl"));
                p.setShareEndTime(temp.optLong("shareEndTime"));
                p.setSipServerId(temp.optString("sipServerId"));
                // Prefers a cached local image named SHARE_IMAGE_PATH + hostId + "-" + channelNum
                // + ".jpg", e.g. host abc with channel 2 gives abc-2.jpg.
                getPicUrl(p, AppMacro.SHARE_IMAGE_PATH + p.getHostId() + "-" + p.getChannelNum() + ".jpg");
                publics1.add(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(getActivity(), R.string.get_public_data_failed);
        }
        return publics1;
    }

    private void getPicUrl(Public p, String imgUrl) {
        // The server's imgUrl is kept unless the local file exists and is at least 1 byte long.
        if (imgUrl.isEmpty())return;
        if (!FileUtils.isFileExists(imgUrl) || FileUtils.getFileSize(imgUrl) < 1) {
            return;
        }
        p.setImageUrl(imgUrl);
    }

    @Override
    public void onSucceed(int what, Response response) {
        try {

            switch (what) {
                case PUBLIC_DATA:
                    // Non-200 responses are dropped without a toast or any list change.
                    if(response.responseCode()==200){
                        String result = (String) response.get();
                        if (publics != null) {
                            publics.clear();
                        }
                        // The whole list is replaced by the new page; a null result becomes an
                        // empty list so the empty hint appears.
                        publics = analyzePublicListData(result);
                        if (publics == null) {
                            publics = new ArrayList<>();
                        }
                        setGridviewAdapter(publics);
                        if (publics.size() > 0) {
                            // The next load-more starts after these items. On an empty page, index
                            // keeps its earlier value, which the reload paths have already set to
                            // 0.
                            index = publics.size();
                        } else {
                            //显示无数据提示
                            setNoDataTxt(0);
                        }
                    }

                    break;
                case PUBLIC_DATA_PULLUPREFRESH:
                    if(response.responseCode()==200){
                        String result = (String) response.get();
                        // Appends the next page and moves index to the new length, e.g. 20 + 20
                        // gives 40; the adapter receives the same list object again.
                        ArrayList<Public> publicsTemp = analyzePublicListData(result);
                        if (publics != null) {
                            publics.addAll(publicsTemp);
                            index = publics.size();
                            setGridviewAdapter(publics);
                        }
                    }

                    break;
            }
        } catch (Exception e) {
            // Any exception from parsing or updating the grid ends here with the generic failure
            // toast.
            e.printStackTrace();
            T.showShort(getActivity(), R.string.get_public_data_failed);
            return;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        Exception exception = response.getException();
        // The empty hint appears only when nothing is loaded, so a failed load-more keeps the
        // items already shown.
        if (publics == null || publics.size() < 1) {
            setNoDataTxt(0);
        }
        // Network, timeout and unknown-host errors get their own toasts; other failures use the
        // generic message for either tag.
        if (exception instanceof NetworkError) {
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.network_error);

        } else if (exception instanceof SocketTimeoutException || exception instanceof TimeoutError) {
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.network_error);
        } else {
            switch (what) {
                case PUBLIC_DATA:
                    T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.get_public_data_failed);
                    break;
                case PUBLIC_DATA_PULLUPREFRESH:
                    T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.get_public_data_failed);
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after success or failure. It ends the header and footer animations, hides the
        // progress bar, and marks a load as done, which stops lazyLoad from fetching again.
        endRefreshLayout();
        circleProgressBarView.hideProgressBar();
        mHasLoadedOnce = true;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        NetWorkServer mNetWorkServer = NetWorkServer.getInstance();
        // Cancels every request tagged with the shared sign and drops the change map for all tabs.
        mNetWorkServer.cancelBySign(cancelObject);
        myShareChangeMap = null;
        super.onDestroy();
    }

    /**
     * Cancels the pending list requests of all tabs without needing a fragment instance.
     */
    public static void stopNohttp(){
        NetWorkServer mNetWorkServer = NetWorkServer.getInstance();
        mNetWorkServer.cancelBySign(cancelObject);
    }
}
