/*
 * Backs a ListView in one of two modes fixed at construction: TYPE_TAR_LIB rows show a
 * FaceLibraryInfo name plus an optional description line, and TYPE_TARET_COMMON rows show one
 * plain string. The caller pushes data through updateLibDate or updateNationsDate, and each of
 * these triggers a redraw. Until a list has been set, the count for the active mode is 0. getView
 * inflates a layout for the current mode and caches the looked-up TextViews in a ViewHolder stored
 * as the row's tag.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facecontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.util.TextUtil;

import java.util.List;

public class ChannelSettingCommonAdapter extends BaseAdapter {
    public static final int TYPE_TAR_LIB = 0;
    public static final int TYPE_TARET_COMMON = 1;
    private Context context;
    /**
     * The default of 0 equals TYPE_TAR_LIB, but the constructor always overwrites it with the
     * caller's value.
     */
    private int type = 0;
    private List<FaceLibraryInfo> libraryList;
    private List<String> nationsList;

    public ChannelSettingCommonAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show up
     * after the next notify.
     */
    public void updateLibDate(List<FaceLibraryInfo> mlibraryList) {
        libraryList = mlibraryList;
        notifyDataSetChanged();
    }

    public void updateNationsDate(List<String> mnationsList) {
        nationsList = mnationsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the list for the active mode counts; the other list is ignored even if it was set.
        if (type == TYPE_TAR_LIB) {
            if (libraryList == null) {
                return 0;
            }
            return libraryList.size();
        } else if (type == TYPE_TARET_COMMON) {
            if (nationsList == null) {
                return 0;
            }
            return nationsList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (type == TYPE_TAR_LIB) {
            if (libraryList == null) {
                return null;
            }
            return libraryList.get(position);
        } else if (type == TYPE_TARET_COMMON) {
            if (nationsList == null) {
                return null;
            }
            return nationsList.get(position);
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (type == TYPE_TAR_LIB) {
            if (libraryList == null) {
                return 0;
            }
            // The row id is simply the position, so ids are not stable across data changes.
            return position;
        } else if (type == TYPE_TARET_COMMON) {
            if (nationsList == null) {
                return 0;
            }
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            if (type == TYPE_TAR_LIB) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_channel_setting_common_list, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_channel_setting_common_list_single, null);
            }
            holder = new ViewHolder();
            // Both layouts share the txt_timer_zone id, so this lookup works in either mode;
            // txt_lib_text is looked up only for the library layout.
            holder.txtTimerZone = (TextView) convertView.findViewById(R.id.txt_timer_zone);
            if (type == TYPE_TAR_LIB) {
                holder.txtLibText = (TextView) convertView.findViewById(R.id.txt_lib_text);
            }
            convertView.setTag(holder);
        } else {
            // Reusing the cached holder is valid because the type never changes after
            // construction, so a recycled row always comes from the same layout.
            holder = (ViewHolder) convertView.getTag();
        }
        if (type == TYPE_TAR_LIB) {
            holder.txtTimerZone.setText(libraryList.get(position).getLibName());
            // A recycled row may have been hidden for an earlier item, so the description is set
            // back to VISIBLE whenever it has text.
            if (TextUtil.isEmpty(libraryList.get(position).getLibText())) {
                holder.txtLibText.setVisibility(View.GONE);
            } else {
                holder.txtLibText.setVisibility(View.VISIBLE);
                holder.txtLibText.setText(libraryList.get(position).getLibText());
            }
        } else {
            holder.txtTimerZone.setText(nationsList.get(position));
        }
        // The label is tagged with its row position.
        holder.txtTimerZone.setTag(position);
        return convertView;
    }
    static class ViewHolder {
        TextView txtTimerZone;
        TextView txtLibText;
    }
}
