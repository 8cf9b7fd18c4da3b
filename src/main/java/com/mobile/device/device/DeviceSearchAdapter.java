/*
 * Supplies list rows for a set of Host entries, each showing one text field and, in
 * multiple-choice mode, a check image that follows that host's select flag. The text shown depends
 * on the addFromType given at construction. Each time a row is bound, getView tells an optional
 * delegate whether any host and whether all hosts are selected, scanning the whole list to find
 * out. Callers swap the data with updataList and turn the check images on or off with
 * openMultipleChoice.
 */
package com.mobile.device.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.List;

public class DeviceSearchAdapter extends BaseAdapter {

    /**
     * Backing list read directly by getCount, getItem and getView; the two selection scans skip
     * null entries in it.
     */
    private List<Host> hostlist;
    private Context context;
    private boolean isMultipleChoice;
    private boolean isChoice;
    private int selectIndex = -1;
    private DeviceSearchAdapterDelegate deviceSearchAdapterDelegate;
    /**
     * Chooses which Host field getView shows: 2001 and 2006 show the product id and 2002 the
     * address. Any other value leaves the text as the inflated or recycled row already had it.
     */
    private int addFromType;

    public DeviceSearchAdapter(Context context, List<Host> hostlist,
                               int addFromType) {
        this.context = context;
        this.hostlist = hostlist;
        this.addFromType = addFromType;

    }

    public int getCount() {
        return hostlist.size();
    }

    public Object getItem(int position) {
        return hostlist.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so an id refers to whatever host sits at that index
        // after updataList.
        return position;
    }

    public void updataList(List<Host> hostlist) {
        // Only replaces the reference; the rows reflect the new list when the list view next asks
        // the adapter for them.
        this.hostlist = hostlist;
    }

    /**
     * 设置是否多项选择
     */
    public void openMultipleChoice(boolean isMultipleChoice) {
        this.isMultipleChoice = isMultipleChoice;
    }

    public void updateSelectIndex(boolean isChoice, int position) {
        this.isChoice = isChoice;
        this.selectIndex = position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Inflates a new row only when there is none to recycle. A recycled row carries its
        // ViewHolder in its tag, so the two findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.include_device_add_dlgipportitem_view, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.deviceSearchTextIport = (TextView) convertView
                    .findViewById(R.id.device_device_text_iport);
            viewHolder.imgSelectChoice = (ImageView) convertView
                    .findViewById(R.id.img_select_choice);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (addFromType == 2001) {
            viewHolder.deviceSearchTextIport.setText(hostlist.get(position)
                    .getStrProductId());

        } else if (addFromType == 2002) {
            viewHolder.deviceSearchTextIport.setText(hostlist.get(position)
                    .getAddress());

        } else if (addFromType == 2006) {
            viewHolder.deviceSearchTextIport.setText(hostlist.get(position)
                    .getStrProductId());
        }

        // The check image reads each host's isSelect flag, so selection state lives in the Host
        // objects and not in the adapter.
        if (isMultipleChoice) {
            viewHolder.imgSelectChoice.setVisibility(View.VISIBLE);
            if (hostlist.get(position).isSelect()) {
                viewHolder.imgSelectChoice
                        .setImageResource(R.drawable.share_select);
            } else {
                viewHolder.imgSelectChoice
                        .setImageResource(R.drawable.share_select_normal);
            }
        } else {
            viewHolder.imgSelectChoice.setVisibility(View.GONE);
        }
        // Fires on every row bind, and each call scans the whole list twice, so binding n rows
        // costs about 2n full scans.
        if (deviceSearchAdapterDelegate != null) {
            deviceSearchAdapterDelegate.isHasSelected(isHaveSelect());
            deviceSearchAdapterDelegate.isSelectAll(isSelectAll());
        }
        return convertView;
    }

    /**
     * 判断是否有选中
     */
    private boolean isHaveSelect() {
        // Returns true at the first non-null selected host and skips null entries. An empty or
        // null list logs an error and gives false.
        if (null != hostlist && hostlist.size() > 0) {
            for (Host host : hostlist) {
                if (host != null) {
                    if (host.isSelect()) {
                        return true;
                    }
                }
            }
        } else {
            L.e("hostlist == null || hostlist.size() <= 0");
            return false;
        }
        return false;
    }

    /**
     * 判断是否全选
     */
    private boolean isSelectAll() {
        // Returns false at the first non-null host that is not selected and ignores nulls. For
        // example, [selected, null, selected] counts as all selected, while an empty or null list
        // gives false.
        if (null != hostlist && hostlist.size() > 0) {
            for (Host host : hostlist) {
                if (host != null) {
                    if (!host.isSelect()) {
                        return false;
                    }
                }
            }
        } else {
            L.e("hostlist == null || hostlist.size() <= 0");
            return false;
        }
        return true;

    }

    /**
     * 设置【是否全选】【是否选中】接口
     */
    public void setDelegate(
            DeviceSearchAdapterDelegate deviceSearchAdapterDelegate) {
        // Passing null stops the callbacks, because getView checks for null before each call.
        this.deviceSearchAdapterDelegate = deviceSearchAdapterDelegate;

    }

    static class ViewHolder {
        TextView deviceSearchTextIport;
        ImageView imgSelectChoice;

    }

    /**
     * 选中状态的回调
     */
    public interface DeviceSearchAdapterDelegate {

        public void isSelectAll(boolean isSelectAll);

        public void isHasSelected(boolean isHasSelected);

    }
}
