/*
 * Adapter for a preset list. Each row shows only its one-based position, and the row recorded by
 * recordPosition gets a highlight colour while the others are white. Data is held as a raw List.
 * updateList and recordPosition only store values, so the caller must call notifyDataSetChanged to
 * make the list view redraw.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;

import java.util.List;

/**
 * Preset list adapter
 */
public class MfrmPresettingAdapter extends BaseAdapter {

    private List list;    // List of data to display
    private Context mContext;

    public MfrmPresettingAdapter(Context context, List list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a row in that case.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? position : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list == null ? position : position;
    }

    /**
     * Index of the highlighted row; -1 matches no position, so all rows start white.
     */
    private int currentItem = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PresettingHolderChild holder = null;
        if (convertView == null) {
            holder = new PresettingHolderChild();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_presetting_list, null);
            holder.numTxt = (TextView) convertView.findViewById(R.id.num_txt);
            convertView.setTag(holder);
        } else {
            holder = (PresettingHolderChild) convertView.getTag();
        }
        for (int i = 0; i < list.size(); i++) {
            // The colour depends only on whether position equals currentItem. Because views are
            // recycled, the white branch also resets a reused row that was highlighted before.
            if (currentItem == position) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.device_share_dlg_background));
            } else {
                convertView.setBackgroundColor(Color.WHITE);
            }
        }
        // Shows position + 1, so the first row reads "1"; the list items themselves are not
        // displayed.
        holder.numTxt.setText(String.valueOf(position + 1));
        return convertView;
    }

    /**
     * Refresh data
     */
    public void updateList(List list) {
        // A null argument is logged and ignored, and the previous list is kept.
        if (null == list) {
            L.e("list == null");
            return;
        }
        this.list = list;
    }

    public void recordPosition(int currentItem) {
        this.currentItem = currentItem;

    }

    private class PresettingHolderChild {
        private TextView numTxt;

    }

}
