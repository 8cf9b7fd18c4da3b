/*
 * Custom view holding the speech list, a back button and a progress spinner. The list's adapter is
 * created on the first showUpdatelist call, and this view becomes its delegate. Talk, play and
 * back clicks are passed up only when the delegate implements MfrmSpeechListViewDelegate;
 * otherwise they are dropped.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobile.common.po.Speech;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;

import java.util.List;

public class MfrmSpeechListView extends BaseView implements  MfrmSpeechListAdapter.MfrmSpeechListAdapterDelegate
{

    private ListView speechListView;//语音列表
    private ImageView imgBtn;   //返回键

    private MfrmSpeechListAdapter mfrmSpeechListAdapter;
    /**
     * Public so the controller can show and hide the spinner around its device requests.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;
    public MfrmSpeechListView(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_remotesetting_alertball_speechlist_view, this);
    }

    /**
     * 更新语音列表
     */
    public void showUpdatelist(List<Speech> list)
    {
        // The first call builds the adapter and registers this view as its delegate; later calls
        // swap in the new list and refresh the rows.
        if (mfrmSpeechListAdapter == null)
        {
            mfrmSpeechListAdapter = new MfrmSpeechListAdapter(context, list);
            speechListView.setAdapter(mfrmSpeechListAdapter);
            mfrmSpeechListAdapter.setDelegate(this);
        }
        else
        {
            mfrmSpeechListAdapter.updataList(list);
            mfrmSpeechListAdapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void initViews() {
        speechListView = (ListView)findViewById(R.id.lv_remotesetting_speech_list);
        imgBtn = (ImageView)findViewById(R.id.img_remotesetting_top_return);
        rsCircleProgressBarView = (RsCircleProgressBarView)findViewById(R.id.RscircleProgressBarView);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void addListener() {
        // Only the back button listens here; the row icons are handled by the adapter.
        imgBtn.setOnClickListener(this);
    }

    protected void onClickListener(View view) {
        //返回键
        if (view.getId() == R.id.img_remotesetting_top_return) {
            // The instanceof check drops the click when no delegate implementing
            // MfrmSpeechListViewDelegate is set.
            if (delegate instanceof MfrmSpeechListViewDelegate)
            {
                ((MfrmSpeechListViewDelegate) delegate).onClickBack();
            }
        }
    }

    @Override
    public void onClickRecorder(int position) {
        // The row position is passed on unchanged; the controller indexes the same list it gave to
        // showUpdatelist.
        if (delegate instanceof MfrmSpeechListViewDelegate)
        {
            ((MfrmSpeechListViewDelegate) delegate).onClickRecorder(position);
        }
    }

    @Override
    public void onClickPlaySpeech(int position) {
        if (delegate instanceof MfrmSpeechListViewDelegate)
        {
            ((MfrmSpeechListViewDelegate) delegate).onClickPlaySpeech(position);
        }
        
    }


    public interface MfrmSpeechListViewDelegate
    {
        void onClickRecorder(int position);
        void onClickPlaySpeech(int position);
        void onClickBack();
    }
}
