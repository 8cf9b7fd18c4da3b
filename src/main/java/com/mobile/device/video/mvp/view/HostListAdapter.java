/*
 * ListView adapter that shows one row per Host, with its caption and a play-all icon. getView
 * styles each row by the host's online flag. Offline rows are greyed, and any tap on them shows a
 * short not-online notice. On online rows, taps on the caption or row go to onMoveDown and taps on
 * the icon go to onClickPlayAll. upDataView swaps in a new list and redraws, and setDelegate must
 * come before an online row is tapped.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;

import java.util.List;

public class HostListAdapter extends BaseAdapter {
    private Context context;
    private List<Host> list;

    public HostListAdapter(Context context, List<Host> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than failing.
        if (list == null) {
            L.e("list == null");
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list == null) {
            L.e("list == null");
            return null;
        }
        return list.get(position);
    }

    private Vibrator vibrator = null;

    float innerX = 0;
    float innerY = 0;
    private boolean isLongPress;//是否是长按模式
    private int listPosition = -1;

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        Host data = list.get(position);

        // New rows get a fresh holder and recycled rows reuse the one in their tag, but the three
        // views are looked up again on every bind either way.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.include_videoplay_dlghostlistview_text, null);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.videoHosttext = (TextView) view.findViewById(R.id.txt_video_hosttext);
        holder.videoHostRl = (RelativeLayout) view.findViewById(R.id.rr_video_play_host);
        holder.videoPlayAllImg = (ImageView) view.findViewById(R.id.img_video_play_all);
        view.setTag(holder);
        // Any value other than 1 counts as offline. Every listener, image and colour is set in
        // both branches, because a recycled row may last have shown a host in the other state.
        if (data.getIsOnline() != 1) {
            holder.videoPlayAllImg.setOnClickListener(new UnlineListener());
            //匹配图片的状态
            holder.videoPlayAllImg.setImageResource(R.drawable.img_video_play_all_unable);
            holder.videoHosttext.setOnClickListener(new UnlineListener());
            holder.videoHosttext.setTextColor(context.getResources().getColor(R.color.mainframe_videoplay_edittext_font));
            holder.videoHostRl.setOnClickListener(new UnlineListener());
        } else {
            holder.videoHosttext.setTextColor(context.getResources().getColor(R.color.black));
            holder.videoHosttext.setOnClickListener(new Ontouch(position));
            holder.videoHostRl.setOnClickListener(new Ontouch(position));
            //匹配图片的状态
            holder.videoPlayAllImg.setImageResource(R.drawable.img_video_play_all);
            // position is final and captured here; the host is read from the list only when the
            // icon is tapped.
            holder.videoPlayAllImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.onClickPlayAll(list.get(position));
                }
            });
        }
        if (list != null && list.size() > position) {
            holder.videoHosttext.setText(list.get(position).getStrCaption());
        }
        return view;
    }

    //置灰弹窗
    private class UnlineListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            T.showShort(context, R.string.device_notonline);
        }
    }

    private HostListAdapterDelegate delegate;

    /**
     * Replaces the list reference and makes the ListView call getCount and getView again.
     */
    public void upDataView(List<Host> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    private class ViewHolder {
        RelativeLayout videoHostRl;
        TextView videoHosttext;
        ImageView videoPlayAllImg;
    }

    public void setDelegate(HostListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public class Ontouch implements View.OnClickListener {
        /**
         * Bound row index. The host is looked up at click time, so after upDataView it resolves
         * against the new list at that index.
         */
        int position = -1;

        public Ontouch(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            delegate.onMoveDown(list.get(position));

        }
    }

    public interface HostListAdapterDelegate {
        public void onClickPlayAll(Host host);

        public void onMoveDown(Host host);
    }
}
