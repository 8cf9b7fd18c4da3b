/*
 * Custom view for the channel-selection screen. It inflates its layout, binds the channels to a
 * ShareChannelAdapter and turns clicks into calls on a ShareChannelSelectionViewDelegate. showList
 * stores the host and the list. That same list object is later given to the delegate and passed
 * back to the adapter, so select flags changed here and by the controller stay in one place. The
 * adapter reports through isHasSelected, which enables or greys the share button, while row taps
 * recompute the select-all icon.
 */
package com.mobile.device.device.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.List;

/**
* @ClassName:ShareChannelSelectionView.java
* @PackageName: com.mobile.device.device.share
*/
public class ShareChannelSelectionView extends BaseView
        implements AdapterView.OnItemClickListener, ShareChannelAdapter.ShareChannelAdapterDelegate {
    private ListView channelListView;

    private Host host;

    private RelativeLayout hostCaptionRl;

    private ImageView backImg;

    private ImageView myShareImg;

    private ImageView selectAllStateImg;

    private TextView hostCaptionTxt;

    private TextView shareTxt;

    public CircleProgressBarView circleProgressBarView;

    /**
     * Channels on screen; this is the same object held by the adapter and passed to the delegate,
     * and it stays null until showList receives a non-null list.
     */
    private List<Channel> list;

    private ShareChannelAdapter adapter;

    public ShareChannelSelectionView(final Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_sharechannelselection_view,
                this);

    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        myShareImg = (ImageView) findViewById(R.id.img_my_share);
        selectAllStateImg = (ImageView) findViewById(R.id.img_select_all_state);
        hostCaptionTxt = (TextView) findViewById(R.id.txt_host_caption);
        hostCaptionRl = (RelativeLayout) findViewById(R.id.rl_host_caption);
        channelListView = (ListView) findViewById(R.id.lv_channel_list);
        shareTxt = (TextView) findViewById(R.id.text_share);
        circleProgressBarView = (CircleProgressBarView) findViewById(
                R.id.circleProgressBarView_select_share);

    }

    /**
     * Dims or restores the my-share icon. Alpha 255 of 255 is fully opaque and 50 leaves it faint.
     * Clickability follows the alpha, so a dimmed icon ignores taps.
     */
    public void setMyshareView(boolean isshow) {
        if (isshow) {
            myShareImg.setAlpha(255);
            myShareImg.setClickable(true);
        } else {
            myShareImg.setAlpha(50);
            myShareImg.setClickable(false);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void updateShareColor(boolean isSelect) {
        if (isSelect) {
            shareTxt.setTextColor(getResources().getColor(R.color.white));
            shareTxt.setBackgroundResource(R.drawable.login_h);
            shareTxt.setClickable(true);
        } else {
            shareTxt.setTextColor(getResources().getColor(R.color.login_default));
            shareTxt.setBackgroundResource(R.drawable.login);
            shareTxt.setClickable(false);
        }
    }

    /**
     * A null host changes nothing on screen. A blank caption leaves the text the layout already
     * shows. The first call with a list creates the adapter and registers this view as its
     * delegate; later calls push the new list into the existing adapter.
     */
    public void showList(Host host, List<Channel> list) {
        if (null == host) {
            return;
        }

        if (!TextUtils.isEmpty(host.getStrCaption())) {
            hostCaptionTxt.setText(host.getStrCaption());
        }
        this.host = host;
        if (null == list || list.size() < 0) {
            // A null list only logs, and any list shown earlier stays in place.
            L.e("list == null || list.size() < 0");

        } else {
            this.list = list;
            if (adapter == null) {
                adapter = new ShareChannelAdapter(context, list);
                channelListView.setAdapter(adapter);
                adapter.setDelegate(this);
            } else {
                adapter.updataList(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        myShareImg.setOnClickListener(this);
        selectAllStateImg.setOnClickListener(this);
        shareTxt.setOnClickListener(this);
        hostCaptionRl.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this line must come after it to start the
        // share button disabled until a selection is reported.
        shareTxt.setClickable(false);
        channelListView.setOnItemClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // instanceof is false for a null delegate, so clicks that arrive before
                // setDelegate are dropped.
                if (delegate instanceof ShareChannelSelectionViewDelegate) {
                    ((ShareChannelSelectionViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_my_share:
                if (null == host) {
                    return;
                }
                if (delegate instanceof ShareChannelSelectionViewDelegate) {
                    ((ShareChannelSelectionViewDelegate) delegate).onClickMyShare(host.getStrId());
                }
                break;
            // The select-all icon and the host caption row both trigger the same select-all
            // toggle.
            case R.id.img_select_all_state:
            case R.id.rl_host_caption:
                if (delegate instanceof ShareChannelSelectionViewDelegate) {
                    ((ShareChannelSelectionViewDelegate) delegate).onClickSelectAll(list);
                }
                break;
            case R.id.text_share:
                if (null == host) {
                    return;
                }
                // Here only an empty list is rejected; the controller decides which channels are
                // actually selected.
                if (null == list || list.size() <= 0) {
                    T.showShort(context, R.string.share_channel_not_select);
                    return;
                }
                if (delegate instanceof ShareChannelSelectionViewDelegate) {
                    ((ShareChannelSelectionViewDelegate) delegate).onClickShare(host.getStrId(),
                            list);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void initData(Object... arg0) {

    }

    public void setSelectState(boolean isSelect) {
        if (isSelect) {
            selectAllStateImg.setImageResource(R.drawable.share_select);
        } else {
            selectAllStateImg.setImageResource(R.drawable.share_select_normal);
        }
    }

    /**
     * Sets the select-all icon from the list: 4 of 4 selected shows the selected icon, while 3 of
     * 4 shows the normal one.
     */
    private void setSelectAllState() {
        int selectSize = 0;
        for (Channel channel : list) {
            if (channel.isSelect()) {
                selectSize++;
            }
        }
        if (selectSize == list.size()) {
            setSelectState(true);
        } else {
            setSelectState(false);
        }
    }

    public interface ShareChannelSelectionViewDelegate {
        void onClickBack();

        void onClickMyShare(String strHostId);

        void onClickSelectAll(List<Channel> channels);

        void onClickShare(String strHostId, List<Channel> channels);
    }

    /**
     * Does nothing until showList has created the adapter; after that it replaces the adapter's
     * data and redraws.
     */
    public void updateList(List<Channel> list) {
        if (adapter != null) {
            adapter.updataList(list);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * A row tap flips that channel's select flag in place, refreshes the adapter and then
     * recomputes the select-all icon.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        if (null == list || list.size() < 0 || list.size() < position) {
            L.e("null == list || list.size() < 0 || list.size() < position");
        } else {
            if (list.get(position).isSelect())
                list.get(position).setSelect(false);
            else
                list.get(position).setSelect(true);
            updateList(list);
            setSelectAllState();
        }

    }

    // 是否有选中联系人
    @Override
    public void isHasSelected(boolean isSelect) {
        updateShareColor(isSelect);

    }
}
