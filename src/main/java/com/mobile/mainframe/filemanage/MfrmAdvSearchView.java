/*
 * Shows an advanced search panel with a list of hosts the user can tick and two date labels that
 * both start at today's date. The adapter reports selection changes back through getHostInfo, so
 * listHost always holds the list whose isChoose flags are read when the search is sent. Tapping a
 * date row opens the shared time selector on that label. Tapping search sends the two dates,
 * widened to cover whole days, and the captions of the ticked hosts to the delegate.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.TimeSelectorByFileManager;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MfrmAdvSearchView extends BaseView implements MfrmAdvSearchAdapter.MfrmAdvSearchAdapterDelegate {

    /**
     * Date pattern for both labels and for the selector's upper bound; time-of-day suffixes are
     * added only when the search is sent.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    private ListView deviceList;
    private MfrmAdvSearchAdapter advSearchAdapter;
    private List<Host> listHost;
    private RelativeLayout startTimeRl;
    private RelativeLayout endTimeRl;
    private ImageView backImg;
    private TextView startTime;
    private TextView endTime;
    private TimeSelectorByFileManager timeSelector;
    private TextView advSearch;

    public MfrmAdvSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_filemanager_advsearch_view, this);

    }

    @Override
    public void initData(Object... params) {

    }

    /**
     * Refreshes the adapter only for a non-null list; a null still replaces listHost, so a later
     * search then sends an empty caption array.
     */
    public void setListData(List<Host> listHost) {
        this.listHost = listHost;
        if (listHost != null) {
            advSearchAdapter.setList(listHost);
            advSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        deviceList = (ListView) findViewById(R.id.adv_search_listview);
        backImg = (ImageView) findViewById(R.id.img_back_port);
        advSearch = (TextView) findViewById(R.id.filemanager_adv_search);
        startTimeRl = (RelativeLayout) findViewById(R.id.rl_sdv_search_startTime);
        endTimeRl = (RelativeLayout) findViewById(R.id.rl_sdv_search_endTime);
        startTime = (TextView) findViewById(R.id.tv_sdv_search_startTime);
        endTime = (TextView) findViewById(R.id.tv_sdv_search_endTime);
        // The adapter is given this view as its delegate so that selection changes come back
        // through getHostInfo.
        advSearchAdapter = new MfrmAdvSearchAdapter(context);
        deviceList.setAdapter(advSearchAdapter);
        advSearchAdapter.setDelegate(this);
        // The same instant feeds both labels and the selector, so all three agree on today; the
        // selector's range runs from a fixed earliest point up to that day.
        Calendar calendar = Calendar.getInstance();
        startTime.setText(CommonUtil.format(calendar.getTimeInMillis(), FORMAT_DATE));
        endTime.setText(CommonUtil.format(calendar.getTimeInMillis(), FORMAT_DATE));
        timeSelector = new TimeSelectorByFileManager(context, null, "1980-01-01 00:00", CommonUtil
                .format(calendar.getTimeInMillis(), FORMAT_DATE));
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        advSearch.setOnClickListener(this);
        startTimeRl.setOnClickListener(this);
        endTimeRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_back_port:
                if (delegate instanceof MfrmAdvSearchViewDelegate) {
                    ((MfrmAdvSearchViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.rl_sdv_search_startTime:
                // The selector writes the picked date into the label it is given, and the search
                // reads it back from there.
                timeSelector.show(startTime, 1);
                break;
            case R.id.rl_sdv_search_endTime:
                timeSelector.show(endTime, 2);
                break;
            case R.id.filemanager_adv_search:
                // Captions are collected from the current listHost before the delegate is checked.
                String[] hostIdInfo = getHostIdInfo();
                // A start label D becomes "D 00:00:00" and an end label E becomes "E 23:59:59", so
                // both end days are fully included in the range.
                if (delegate instanceof MfrmAdvSearchViewDelegate) {
                    ((MfrmAdvSearchViewDelegate) delegate).onClickSeniorSearch(startTime.getText().toString().trim
                            () + " 00:00:00",
                            endTime.getText().toString().trim() + " 23:59:59", hostIdInfo);
                }
            default:

                break;
        }
    }

    @Override
    public void getHostInfo(List<Host> listHost) {
        this.listHost = listHost;
    }

    /**
     * Keeps hosts whose isChoose is true and whose caption is non-null and non-empty, in list
     * order. For example, three hosts where two are ticked and one of those has an empty caption
     * give a one-element array. A null or empty list gives an empty array.
     */
    private String[] getHostIdInfo() {
        List<String> hostCaption = new ArrayList<>();
        if (listHost == null || listHost.size() == 0) {
            return new String[]{};
        }
        for (int i = 0; i < listHost.size(); i++) {
            if (listHost.get(i).isChoose() && listHost.get(i).getStrCaption() != null && !"".equals(listHost.get(i)
                    .getStrCaption())) {
                hostCaption.add(listHost.get(i).getStrCaption());
            }
        }
        return hostCaption.toArray(new String[hostCaption.size()]);
    }

    /**
     * Implemented by the screen that hosts this panel, which handles going back and running the
     * search.
     */
    public interface MfrmAdvSearchViewDelegate {
        void onClickBack();

        void onClickSeniorSearch(String startTime, String endTime, String[] hostNameInfo);

    }


}
