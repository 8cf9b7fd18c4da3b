/*
 * Turns a flat list of RecodeFile recordings into a two-level expandable list: one group per start
 * date, newest first, with each child row holding up to three files side by side. transForData
 * builds the nested data, getGroupView and getChildView bind it into recycled views, and
 * onClick/onLongClick either open a file or toggle its selection flag depending on the edit mode.
 * Selection lives only in each RecodeFile's select flag, so the bulk operations, the header
 * checkbox and getSelectList all read and write the same objects. After every handled tap or long
 * press the delegate is told whether all files and whether any file is selected. onClick and
 * onLongClick share one 500 ms debounce timestamp.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.vo.RecodeFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is also its own click, long-click and group-click listener; each bound view carries
 * a small tag object with its group and row positions, so the handlers can find the RecodeFile[]
 * row in data again.
 */
public class ListViewAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener, View.OnClickListener, View.OnLongClickListener{
    private Context context;
    private LayoutInflater layoutInflater;
    // 数据源（所有显示数据）
    private ArrayList<ArrayList<RecodeFile[]>> data = new ArrayList<>();
    // 是否为编辑状态 true为编辑状态，false为查看状态
    private boolean isEdit;
    // 防止双击点击事件间隔
    private long mill = 0;
    private final int PIC = 1;

    /**
     * Receives selection and navigation events; every call site checks it for null, so with no
     * delegate taps in view mode do nothing and long presses mark nothing.
     */
    private ListViewAdapterDelegate delegate;

    /**
     * Only the context and an inflater are stored; data starts as an empty list until update is
     * called.
     */
    public ListViewAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setDelegate(ListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 对数据进行最初的处理
     * @param data 原始录像文件数据
     * @return 处理完成的数据
     */
    private ArrayList<ArrayList<RecodeFile[]>> transForData(List<RecodeFile> data) {
        // A null input yields an empty list, so the adapter shows no groups and never has to
        // null-check data.
        ArrayList<ArrayList<RecodeFile[]>> recodeFiles = new ArrayList<>();
        if (data == null) {
            return recodeFiles;
        }
        // Files are keyed by their exact start-date string, so two spellings of the same day would
        // form two separate groups; files keep their input order inside each day.
        Map<String, List<RecodeFile>> map = new HashMap<>();
        // 按天分组
        for (RecodeFile recodeFile : data) {
            // The first file of a day creates its list; later files of that day append to it.
            if (map.get(recodeFile.getStrStartDate()) == null) {
                ArrayList<RecodeFile> mapData = new ArrayList<>();
                map.put(recodeFile.getStrStartDate(), mapData);
            }
            map.get(recodeFile.getStrStartDate()).add(recodeFile);
        }
        // 一天中一行的数据分成多个三个加入list
        for (String key : map.keySet()) {
            List<RecodeFile> data1 = map.get(key);
            ArrayList<RecodeFile[]> data2 = new ArrayList<>();
            // The bound rounds the size up so the final partial row is reached: with 7 files the
            // bound is 8 and i takes 0, 3, 6, giving rows of 3, 3 and 1; with 8 files i is again
            // 0, 3, 6 and the last row gets 2.
            for (int i = 0; i < (data1.size()%3==0?data1.size():data1.size()+1); i=i+3) {
                RecodeFile recodeFile1 = data1.get(i);
                // The row array is sized to the files left, so every RecodeFile[] has length 1, 2
                // or 3 and every reader below checks length before touching index 1 or 2.
                if (i == data1.size()-1) {  // 最后一个
                    RecodeFile[] a = new RecodeFile[1];
                    a[0] = recodeFile1;
                    data2.add(a);
                } else if (i == data1.size()-2) { // 最后两个
                    RecodeFile[] a = new RecodeFile[2];
                    a[0] = recodeFile1;
                    a[1] = data1.get(i+1);
                    data2.add(a);
                } else {    // 其他
                    RecodeFile[] a = new RecodeFile[3];
                    a[0] = recodeFile1;
                    a[1] = data1.get(i+1);
                    a[2] = data1.get(i+2);
                    data2.add(a);
                }
            }
            recodeFiles.add(data2);
        }
        // HashMap key order is unpredictable, so the groups are sorted here by date, newest first,
        // to give a stable display order.
        Collections.sort(recodeFiles, new MyComparator());
        return recodeFiles;
    }

    /**
     * 长按事件（与点击事件有联系）
     * 长按时把该item标记为已选中并通知delegate
     * @param v 长按事件绑定的控件
     * @return 是否消费了控件多余的事件
     */
    @Override
    public boolean onLongClick(View v) {
        // 防止多次长按，稍微过滤
        switch (v.getId()) {
            case R.id.img_item_listview_filemanager_child1:
                // A long press within 500 ms of the previous long press or tap is swallowed; the
                // timestamp is shared with onClick, so either event starts the window for both.
                long currentTime = new Date().getTime();
                if (currentTime - mill < 500) {
                    return true;
                }
                mill = currentTime;

                // The image view was tagged with its group and row position in getChildView; this
                // case reads index 0 of that row, the child2 and child3 cases read index 1 and 2.
                Tag_Child_Image tag_child_image = (Tag_Child_Image) v.getTag(R.id.tag_child_image);
                if (delegate != null) {
                    // The file is marked selected only when a delegate is set, and the delegate is
                    // then told a long press happened, so it can switch the screen into edit mode.
                    data.get(tag_child_image.groupPosition).get(tag_child_image.childPosition)[0].setSelect(true);
                    delegate.onLongClickRecodeFile();
                }
                break;
            case R.id.img_item_listview_filemanager_child2:
                long currentTime2 = new Date().getTime();
                if (currentTime2 - mill < 500) {
                    return true;
                }
                mill = currentTime2;

                Tag_Child_Image tag_child_image2 = (Tag_Child_Image) v.getTag(R.id.tag_child_image);
                if (delegate != null) {
                    data.get(tag_child_image2.groupPosition).get(tag_child_image2.childPosition)[1].setSelect(true);
                    delegate.onLongClickRecodeFile();
                }
                break;
            case R.id.img_item_listview_filemanager_child3:
                long currentTime3 = new Date().getTime();
                if (currentTime3 - mill < 500) {
                    return true;
                }
                mill = currentTime3;

                Tag_Child_Image tag_child_image3 = (Tag_Child_Image) v.getTag(R.id.tag_child_image);
                if (delegate != null) {
                    data.get(tag_child_image3.groupPosition).get(tag_child_image3.childPosition)[2].setSelect(true);
                    delegate.onLongClickRecodeFile();
                }
                break;
        }

        // Reported after every long press, even one on an unhandled view, so the delegate's
        // select-all and delete controls follow the new flags.
        if (delegate != null) {
            delegate.onClickChangeSelectStatus(getIsAllSelect());
            delegate.onClickChangeDeleteStatus(getIsHasSelect());
        }

        // Returning true consumes the long press, so Android does not also deliver a click for the
        // same touch and the file is not toggled back or opened.
        return true;
    }

    /**
     * 设置为编辑状态或非编辑状态
     */
    public void setIsEdit(boolean isEdit) {
        // Only the flag changes; checkboxes appear or vanish when the views are next bound, for
        // example after notifyDataSetChanged.
        this.isEdit = isEdit;
    }

    /**
     * 获取是否是编辑状态
     */
    public boolean getEdit() {return isEdit;}

    /**
     * 把数据从三个一组合并成一条数据
     */
    private ArrayList<RecodeFile> transForBackData(ArrayList<ArrayList<RecodeFile[]>> data1) {
        // Flattens groups and rows back into one list in display order: group by group, row by
        // row, left to right; with rows [a,b,c],[d] in one group and [e] in the next the result is
        // a,b,c,d,e.
        ArrayList<RecodeFile> recodeFiles = new ArrayList<>();
        for (int i = 0; i < data1.size(); i++) {
            for (int j = 0; j < data1.get(i).size(); j++) {
                recodeFiles.add(data1.get(i).get(j)[0]);
                if (data1.get(i).get(j).length>1) {
                    recodeFiles.add(data1.get(i).get(j)[1]);
                }
                if (data1.get(i).get(j).length>2) {
                    recodeFiles.add(data1.get(i).get(j)[2]);
                }
            }
        }
        return recodeFiles;
    }

    public void update(ArrayList<RecodeFile> data1) {
        // The list is rebuilt from scratch; nothing here redraws or expands the view, so callers
        // refresh the list and re-run openGroup for new groups.
        data = transForData(data1);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns a whole row array of one to three files, not a single file.
        return data.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Row positions double as ids; hasStableIds returns false, so they are not expected to
        // survive a data change.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Tag_Child tag;
        // Views are recycled, so the holder with all three slots' widgets is built once and stored
        // on the view; every field below is set again on each bind so nothing stale carries over
        // from another row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_listview_filemanager_child, null);

            tag = new Tag_Child();
            tag.imgChild1 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_child1);
            tag.textChild1 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_child1);
            tag.textTimeChild1 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_time_child1);
            tag.imgSelect1 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_select1);
            tag.imgVideo1 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_video1);

            tag.imgChild2 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_child2);
            tag.textChild2 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_child2);
            tag.textTimeChild2 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_time_child2);
            tag.imgSelect2 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_select2);
            tag.imgVideo2 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_video2);
            tag.layoutChild2 = (LinearLayout) convertView.findViewById(R.id.layout_item_listview_filemanager_child2);

            tag.imgChild3 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_child3);
            tag.textChild3 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_child3);
            tag.textTimeChild3 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_time_child3);
            tag.imgSelect3 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_select3);
            tag.imgVideo3 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_video3);
            tag.layoutChild3 = (LinearLayout) convertView.findViewById(R.id.layout_item_listview_filemanager_child3);

            convertView.setTag(tag);
        } else {
            tag = (Tag_Child) convertView.getTag();
        }

        // The first slot always exists, since transForData never builds an empty row.
        RecodeFile[] recodeFiles1 = data.get(groupPosition).get(childPosition);
        String strFileName = recodeFiles1[0].getStrFileName();
        // The text before the first "(" of the file name is shown; a name without one is shown
        // whole.
        if (strFileName.contains("(")) strFileName = strFileName.substring(0, strFileName.indexOf("("));
        tag.textChild1.setText(strFileName);
        tag.textTimeChild1.setText(recodeFiles1[0].getStrStartTime());
        // The tag lets the click handlers find this file again; its isRight flag is false for slot
        // 1 and true for slots 2 and 3.
        tag.imgChild1.setTag(R.id.tag_child_image, new Tag_Child_Image(groupPosition, childPosition, false, recodeFiles1[0].getStrId()));
        // A null image or the value "HW" loads the default drawable instead of a remote image; a
        // failed load falls back to the same drawable through error().
        if (recodeFiles1[0].getStrImage() != null && !"HW".equals(recodeFiles1[0].getStrImage())) {
            Glide.with(context)
                    .load(recodeFiles1[0].getStrImage())
                    .transform(new GlideRoundTransform(context, 3))
                    .dontAnimate()
                    .override(100, 100)
                    .error(R.drawable.img_qrcode_default)
                    .into(tag.imgChild1);
        } else {
            Glide.with(context)
                    .load(R.drawable.img_qrcode_default)
                    .transform(new GlideRoundTransform(context, 3))
                    .dontAnimate()
                    .override(100, 100)
                    .into(tag.imgChild1);
        }
        // Listeners are set on every bind, so recycled views always point at this adapter.
        tag.imgChild1.setOnClickListener(this);
        tag.imgChild1.setOnLongClickListener(this);
        tag.imgSelect1.setTag(R.id.tag_child_select, new Tag_Child_Select(groupPosition, childPosition, false));
        // In edit mode the checkbox shows the file's current select flag; in view mode it is
        // removed from the layout with GONE.
        if (isEdit) {
            if (recodeFiles1[0].getSelect()) {
                Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into(tag.imgSelect1);
            } else {
                Glide.with(context).load(R.drawable.device_select_choice_no_lucency).thumbnail(0.1f).into(tag.imgSelect1);
            }
            tag.imgSelect1.setOnClickListener(this);
            tag.imgSelect1.setVisibility(View.VISIBLE);
        } else {
            tag.imgSelect1.setVisibility(View.GONE);
        }
        // Any file type other than 1 shows the video badge over the thumbnail.
        if (recodeFiles1[0].getiFileType() != 1) {
            tag.imgVideo1.setVisibility(View.VISIBLE);
        } else {
            tag.imgVideo1.setVisibility(View.GONE);
        }
        // Slot 2 is filled only when the row has at least two files; a recycled view whose slot
        // was hidden gets it back to VISIBLE here.
        if (recodeFiles1.length > 1) {
            tag.layoutChild2.setVisibility(View.VISIBLE);
            String strFileName2 = recodeFiles1[1].getStrFileName();
            if (strFileName2.contains("(")) strFileName2 = strFileName2.substring(0, strFileName2.indexOf("("));
            tag.textChild2.setText(strFileName2);
            tag.textTimeChild2.setText(recodeFiles1[1].getStrStartTime());
            // Slot 2 repeats slot 1's binding for index 1 of the row.
            tag.imgChild2.setTag(R.id.tag_child_image, new Tag_Child_Image(groupPosition, childPosition, true, recodeFiles1[1].getStrId()));
            if (recodeFiles1[1].getStrImage() != null && !"HW".equals(recodeFiles1[1].getStrImage())) {
                Glide.with(context)
                        .load(recodeFiles1[1].getStrImage())
                        .transform(new GlideRoundTransform(context, 3))
                        .dontAnimate()
                        .override(100, 100)
                        .error(R.drawable.img_qrcode_default)
                        .into(tag.imgChild2);
            } else {
                Glide.with(context)
                        .load(R.drawable.img_qrcode_default)
                        .transform(new GlideRoundTransform(context, 3))
                        .dontAnimate()
                        .override(100, 100)
                        .into(tag.imgChild2);
            }
            if (recodeFiles1[1].getiFileType() != 1) {
                tag.imgVideo2.setVisibility(View.VISIBLE);
            }
            tag.imgChild2.setOnClickListener(this);
            tag.imgChild2.setOnLongClickListener(this);
            tag.imgSelect2.setTag(R.id.tag_child_select, new Tag_Child_Select(groupPosition, childPosition, true));
            if (isEdit) {
                if (recodeFiles1[1].getSelect()) {
                    Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into(tag.imgSelect2);
                } else {
                    Glide.with(context).load(R.drawable.device_select_choice_no_lucency).thumbnail(0.1f).into(tag.imgSelect2);
                }
                tag.imgSelect2.setOnClickListener(this);
                tag.imgSelect2.setVisibility(View.VISIBLE);
            } else {
                tag.imgSelect2.setVisibility(View.GONE);
            }
            if (recodeFiles1[1].getiFileType() != 1) {
                tag.imgVideo2.setVisibility(View.VISIBLE);
            } else {
                tag.imgVideo2.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the filled slots keep
            // their widths in a short last row.
            tag.layoutChild2.setVisibility(View.INVISIBLE);
        }
        // Slot 3 is filled only for full rows of three files, with the same binding as the other
        // slots for index 2.
        if (recodeFiles1.length > 2) {
            tag.layoutChild3.setVisibility(View.VISIBLE);
            String strFileName2 = recodeFiles1[2].getStrFileName();
            if (strFileName2.contains("(")) strFileName2 = strFileName2.substring(0, strFileName2.indexOf("("));
            tag.textChild3.setText(strFileName2);
            tag.textTimeChild3.setText(recodeFiles1[2].getStrStartTime());
            tag.imgChild3.setTag(R.id.tag_child_image, new Tag_Child_Image(groupPosition, childPosition, true, recodeFiles1[2].getStrId()));
            if (recodeFiles1[2].getStrImage() != null && !"HW".equals(recodeFiles1[2].getStrImage())) {
                Glide.with(context)
                        .load(recodeFiles1[2].getStrImage())
                        .transform(new GlideRoundTransform(context, 3))
                        .dontAnimate()
                        .override(100, 100)
                        .error(R.drawable.img_qrcode_default)
                        .into(tag.imgChild3);
            } else {
                Glide.with(context)
                        .load(R.drawable.img_qrcode_default)
                        .transform(new GlideRoundTransform(context, 3))
                        .dontAnimate()
                        .override(100, 100)
                        .into(tag.imgChild3);
            }
            if (recodeFiles1[2].getiFileType() != 1) {
                tag.imgVideo3.setVisibility(View.VISIBLE);
            }
            tag.imgChild3.setOnClickListener(this);
            tag.imgChild3.setOnLongClickListener(this);
            tag.imgSelect3.setTag(R.id.tag_child_select, new Tag_Child_Select(groupPosition, childPosition, true));
            if (isEdit) {
                if (recodeFiles1[2].getSelect()) {
                    Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into(tag.imgSelect3);
                } else {
                    Glide.with(context).load(R.drawable.device_select_choice_no_lucency).thumbnail(0.1f).into(tag.imgSelect3);
                }
                tag.imgSelect3.setOnClickListener(this);
                tag.imgSelect3.setVisibility(View.VISIBLE);
            } else {
                tag.imgSelect3.setVisibility(View.GONE);
            }
            if (recodeFiles1[2].getiFileType() != 1) {
                tag.imgVideo3.setVisibility(View.VISIBLE);
            } else {
                tag.imgVideo3.setVisibility(View.GONE);
            }
        } else {
            // Hidden with INVISIBLE for the same layout reason as slot 2.
            tag.layoutChild3.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Attached to each thumbnail under R.id.tag_child_image; the handlers use the group and row
     * positions, and the slot index comes from which view id was hit.
     */
    private class Tag_Child_Image {
        private int groupPosition;
        private int childPosition;
        private boolean isRight;
        private String strId;
        public Tag_Child_Image(int groupPosition, int childPosition, boolean isRight, String strId) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isRight = isRight;
            this.strId = strId;
        }
    }

    /**
     * Attached to each checkbox under R.id.tag_child_select with the same positions.
     */
    private class Tag_Child_Select {
        private int groupPosition;
        private int childPosition;
        private boolean isRight;
        public Tag_Child_Select(int groupPosition, int childPosition, boolean isRight) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isRight = isRight;
        }
    }

    /**
     * View holder for one child row: thumbnail, name, start time, checkbox and video badge per
     * slot, plus the containers of slots 2 and 3 that are hidden for short rows.
     */
    private class Tag_Child {
        private ImageView imgChild1;
        private TextView textChild1;
        private TextView textTimeChild1;
        private ImageView imgSelect1;
        private ImageView imgVideo1;

        private ImageView imgChild2;
        private TextView textChild2;
        private TextView textTimeChild2;
        private ImageView imgSelect2;
        private ImageView imgVideo2;
        private LinearLayout layoutChild2;

        private ImageView imgChild3;
        private TextView textChild3;
        private TextView textTimeChild3;
        private ImageView imgSelect3;
        private ImageView imgVideo3;
        private LinearLayout layoutChild3;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the number of rows of three, not the number of files: a day with 7
        // files has 3 children.
        return data.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // One group per distinct start date.
        return data.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Tag_Group tag;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_listview_filemanager_group, null);

            tag = new Tag_Group();
            tag.textGroup = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_group);
            tag.imgGroup = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_group);
            convertView.setTag(tag);
        } else {
            tag = (Tag_Group) convertView.getTag();
        }

        // The header text comes from the first file of the group, since all files of a group share
        // the start-date string.
        RecodeFile recodeFile = data.get(groupPosition).get(0)[0];
        // Today and yesterday are matched by string equality with CommonUtil's date strings and
        // shown as localized labels; any other day shows the raw date.
        if (recodeFile.getStrStartDate().equals(CommonUtil.getCurrentData())) {
            tag.textGroup.setText(R.string.filemanage_today);
        } else {
            // getYesterdayData can throw ParseException; on failure the header text is not set in
            // this call.
            try {
                if (recodeFile.getStrStartDate().equals(CommonUtil.getYesterdayData())) {
                    tag.textGroup.setText(R.string.filemanage_yesterday);
                } else {
                    tag.textGroup.setText(recodeFile.getStrStartDate());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The group checkbox shows checked only when every file of every row in the group is
        // selected; the loop stops at the first unselected file.
        if (isEdit) {
            boolean isSelectAll = true;
            // The checks go by slot: index 0 always, index 1 and 2 only when the row is long
            // enough.
            for (RecodeFile[] recodeFile1 : data.get(groupPosition)) {
                if (recodeFile1[0].getSelect()) {
                    if (recodeFile1.length>1 && !recodeFile1[1].getSelect()) {
                        isSelectAll = false;
                        break;
                    }
                } else {
                    isSelectAll = false;
                    break;
                }
                if (recodeFile1.length>2 && !recodeFile1[2].getSelect()) {
                    isSelectAll = false;
                    break;
                }
            }
            // The computed state is stored on the checkbox so onClick knows whether a tap should
            // clear or fill the whole group.
            tag.imgGroup.setTag(R.id.tag_group_select, new Tag_Group_Select(groupPosition, isSelectAll));
            if (isSelectAll) {
                Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into(tag.imgGroup);
            } else {
                Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into(tag.imgGroup);
            }
            // Set on each bind so a recycled header view still reports here.
            tag.imgGroup.setOnClickListener(this);
            tag.imgGroup.setVisibility(View.VISIBLE);
        } else {
            tag.imgGroup.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * View holder for a group header: date text and group checkbox.
     */
    private class Tag_Group {
        private TextView textGroup;
        private ImageView imgGroup;
    }

    /**
     * Expands every current group and registers this adapter as the group click listener; groups
     * added by a later update stay collapsed until this is called again.
     */
    public void openGroup(ExpandableListView eplListView) {
        for (int i = 0; i < getGroupCount(); i++) {
            eplListView.expandGroup(i);
        }
        // onGroupClick returns true, which consumes header taps so the expanded groups can't be
        // collapsed by the user.
        eplListView.setOnGroupClickListener(this);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that change when data is rebuilt.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as a whole; taps are handled by the listeners on each slot's
        // image and checkbox instead.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming every group click stops the default expand and collapse.
        return true;
    }

    /**
     * 点击事件
     * @param view 点击事件绑定的控件
     */
    @Override
    public void onClick(View view) {
        // Each view id maps to one slot (1 to 3), one kind of widget (thumbnail or checkbox) or
        // the group checkbox; the slot number picks index 0, 1 or 2 of the tagged row.
        switch (view.getId()) {
            case R.id.img_item_listview_filemanager_child1:
                if (!isEdit) {
                    // 防止双击，防止误点击
                    long currentTime = new Date().getTime();
                    // In view mode a tap within 500 ms of the last event is dropped and the
                    // timestamp moved forward, so each quick tap restarts the window; the early
                    // return also skips the delegate updates at the end.
                    if (currentTime - mill < 500) {
                        mill = currentTime;
                        return;
                    }
                    mill = currentTime;
                    // 找到该control对应的数据
                    Tag_Child_Image tag_child_image = (Tag_Child_Image) view.getTag(R.id.tag_child_image);
                    RecodeFile recodeFile = data.get(tag_child_image.groupPosition).get(tag_child_image.childPosition)[0];
                    // 显示录像播放页面
                    ArrayList<RecodeFile> data1 = transForBackData(data);
                    // Example: with rows [a,b,c],[d] in today's group and [e] in yesterday's,
                    // tapping e gives position 4.
                    int position = 0;
                    for (int i = 0; i < data1.size(); i++) {
                        if (data1.get(i).getStrId().equals(recodeFile.getStrId())) {
                            position = i;
                            break;
                        }
                    }
                    if (delegate != null) {
                        delegate.onClickRecodeFileDetails(position);
                    }
                } else {
                    // In edit mode a thumbnail tap toggles the file's select flag, the same as
                    // tapping its checkbox.
                    Tag_Child_Image tag_child_image1 = (Tag_Child_Image) view.getTag(R.id.tag_child_image);
                    RecodeFile recodeFile1 = data.get(tag_child_image1.groupPosition).get(tag_child_image1.childPosition)[0];
                    if (!recodeFile1.getSelect()) {
                        Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into((ImageView) view);
                    } else {
                        Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into((ImageView) view);
                    }
                    // The flag on the RecodeFile is the only selection state; the icon loaded just
                    // before is replaced when the row is rebound.
                    data.get(tag_child_image1.groupPosition).get(tag_child_image1.childPosition)[0].setSelect(!recodeFile1.getSelect());
                    // Rebinding also refreshes the group checkbox, whose state is derived from the
                    // same flags.
                    notifyDataSetChanged();
                }
                break;
            case R.id.img_item_listview_filemanager_select1:
                // Checkbox taps toggle without the debounce check and work in either mode, though
                // the checkbox is only visible in edit mode.
                Tag_Child_Select tag_child_select1 = (Tag_Child_Select) view.getTag(R.id.tag_child_select);
                RecodeFile recodeFile1 = data.get(tag_child_select1.groupPosition).get(tag_child_select1.childPosition)[0];
                if (!recodeFile1.getSelect()) {
                    Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into((ImageView) view);
                } else {
                    Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into((ImageView) view);
                }
                data.get(tag_child_select1.groupPosition).get(tag_child_select1.childPosition)[0].setSelect(!recodeFile1.getSelect());
                notifyDataSetChanged();
                break;
            case R.id.img_item_listview_filemanager_child2:
                if (!isEdit) {
                    // 防止双击，防止误点击
                    long currentTime = new Date().getTime();
                    if (currentTime - mill < 500) {
                        mill = currentTime;
                        return;
                    }
                    mill = currentTime;

                    // 找到该control对应的数据
                    Tag_Child_Image tag_child_image2 = (Tag_Child_Image) view.getTag(R.id.tag_child_image);
                    RecodeFile recodeFile2 = data.get(tag_child_image2.groupPosition).get(tag_child_image2.childPosition)[1];
                    // 显示录像播放页面
                    ArrayList<RecodeFile> data1 = transForBackData(data);
                    int position = 0;
                    for (int i = 0; i < data1.size(); i++) {
                        if (data1.get(i).getStrId().equals(recodeFile2.getStrId())) {
                            position = i;
                            break;
                        }
                    }
                    if (delegate != null) {
                        delegate.onClickRecodeFileDetails(position);
                    }
                } else {
                    Tag_Child_Image tag_child_image2 = (Tag_Child_Image) view.getTag(R.id.tag_child_image);
                    RecodeFile recodeFile2 = data.get(tag_child_image2.groupPosition).get(tag_child_image2.childPosition)[1];
                    if (!recodeFile2.getSelect()) {
                        Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into((ImageView) view);
                    } else {
                        Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into((ImageView) view);
                    }
                    data.get(tag_child_image2.groupPosition).get(tag_child_image2.childPosition)[1].setSelect(!recodeFile2.getSelect());
                    notifyDataSetChanged();
                }
                break;
            case R.id.img_item_listview_filemanager_select2:
                Tag_Child_Select tag_child_select2 = (Tag_Child_Select) view.getTag(R.id.tag_child_select);
                RecodeFile recodeFile2 = data.get(tag_child_select2.groupPosition).get(tag_child_select2.childPosition)[1];
                if (!recodeFile2.getSelect()) {
                    Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into((ImageView) view);
                } else {
                    Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into((ImageView) view);
                }
                data.get(tag_child_select2.groupPosition).get(tag_child_select2.childPosition)[1].setSelect(!recodeFile2.getSelect());
                notifyDataSetChanged();
                break;
            case R.id.img_item_listview_filemanager_child3:
                if (!isEdit) {
                    // 防止双击，防止误点击
                    long currentTime = new Date().getTime();
                    if (currentTime - mill < 500) {
                        mill = currentTime;
                        return;
                    }
                    mill = currentTime;
                    // 找到该control对应的数据
                    Tag_Child_Image tag_child_image3 = (Tag_Child_Image) view.getTag(R.id.tag_child_image);
                    RecodeFile recodeFile3 = data.get(tag_child_image3.groupPosition).get(tag_child_image3.childPosition)[2];
                    // 显示录像播放页面
                    ArrayList<RecodeFile> data1 = transForBackData(data);
                    int position = 0;
                    for (int i = 0; i < data1.size(); i++) {
                        if (data1.get(i).getStrId().equals(recodeFile3.getStrId())) {
                            position = i;
                            break;
                        }
                    }
                    if (delegate != null) {
                        delegate.onClickRecodeFileDetails(position);
                    }
                } else {
                    Tag_Child_Image tag_child_image3 = (Tag_Child_Image) view.getTag(R.id.tag_child_image);
                    RecodeFile recodeFile3 = data.get(tag_child_image3.groupPosition).get(tag_child_image3.childPosition)[2];
                    if (!recodeFile3.getSelect()) {
                        Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into((ImageView) view);
                    } else {
                        Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into((ImageView) view);
                    }
                    data.get(tag_child_image3.groupPosition).get(tag_child_image3.childPosition)[2].setSelect(!recodeFile3.getSelect());
                    notifyDataSetChanged();
                }
                break;
            case R.id.img_item_listview_filemanager_select3:
                Tag_Child_Select tag_child_select3 = (Tag_Child_Select) view.getTag(R.id.tag_child_select);
                RecodeFile recodeFile3 = data.get(tag_child_select3.groupPosition).get(tag_child_select3.childPosition)[2];
                if (!recodeFile3.getSelect()) {
                    Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into((ImageView) view);
                } else {
                    Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into((ImageView) view);
                }
                data.get(tag_child_select3.groupPosition).get(tag_child_select3.childPosition)[2].setSelect(!recodeFile3.getSelect());
                notifyDataSetChanged();
                break;
            // The group checkbox fills or clears every file of its group, reading the state stored
            // on it during the last bind.
            case R.id.img_item_listview_filemanager_group:
                Tag_Group_Select tag_group_select = (Tag_Group_Select) view.getTag(R.id.tag_group_select);
                // If the group showed all-selected, every file is cleared; otherwise, including a
                // partly selected group, every file is selected.
                if (tag_group_select.selectAll) {
                    for (int i = 0; i < data.get(tag_group_select.position).size(); i++) {
                        data.get(tag_group_select.position).get(i)[0].setSelect(false);
                        if (data.get(tag_group_select.position).get(i).length>1) {
                            data.get(tag_group_select.position).get(i)[1].setSelect(false);
                        }
                        if (data.get(tag_group_select.position).get(i).length>2) {
                            data.get(tag_group_select.position).get(i)[2].setSelect(false);
                        }
                    }
                } else {
                    for (int i = 0; i < data.get(tag_group_select.position).size(); i++) {
                        data.get(tag_group_select.position).get(i)[0].setSelect(true);
                        if (data.get(tag_group_select.position).get(i).length>1) {
                            data.get(tag_group_select.position).get(i)[1].setSelect(true);
                        }
                        if (data.get(tag_group_select.position).get(i).length>2) {
                            data.get(tag_group_select.position).get(i)[2].setSelect(true);
                        }
                    }
                }
                notifyDataSetChanged();
                break;
        }

        // Reached by every tap that was not debounced, so the delegate's select-all and delete
        // controls always follow the current flags.
        if (delegate != null) {
            delegate.onClickChangeSelectStatus(getIsAllSelect());
            delegate.onClickChangeDeleteStatus(getIsHasSelect());
        }
    }

    /**
     * Attached to the group checkbox under R.id.tag_group_select: the group's position and whether
     * it was fully selected when bound.
     */
    private class Tag_Group_Select {
        private int position;
        private boolean selectAll;
        public Tag_Group_Select(int position, boolean selectAll) {
            this.position = position;
            this.selectAll = selectAll;
        }
    }

    /**
     * 全选
     * @param isSelect 是否全选
     */
    public void setSelectAll(boolean isSelect) {
        // Sets every file in every group to the same flag, then redraws so checkboxes and group
        // headers match.
        if (data == null) {
            return;
        }
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < data.get(i).size(); j++) {
                data.get(i).get(j)[0].setSelect(isSelect);
                if (data.get(i).get(j).length>1) {
                    data.get(i).get(j)[1].setSelect(isSelect);
                }
                if (data.get(i).get(j).length>2) {
                    data.get(i).get(j)[2].setSelect(isSelect);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 判断是否全选
     */
    public boolean getIsAllSelect() {
        // Walks files in display order and returns false at the first unselected one; with no
        // groups at all the loops do nothing and the result is true.
        if (data == null) {
            return false;
        }
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < data.get(i).size(); j++) {
                if (!data.get(i).get(j)[0].getSelect()) {
                    return false;
                }
                if (data.get(i).get(j).length>1 && !data.get(i).get(j)[1].getSelect()) {
                    return false;
                }
                if (data.get(i).get(j).length>2 && !data.get(i).get(j)[2].getSelect()) {
                    return false;
                }
            }
        }
        // Every file was checked and found selected, or there were none.
        return true;
    }

    /**
     * 是否有选中的
     * @return 是否有选中的
     */
    public boolean getIsHasSelect() {
        // Returns true at the first selected file; an empty adapter has none and returns false.
        if (data == null) {
            return false;
        }
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < data.get(i).size(); j++) {
                if (data.get(i).get(j)[0].getSelect()) {
                    return true;
                }
                if (data.get(i).get(j).length>1 && data.get(i).get(j)[1].getSelect()) {
                    return true;
                }
                if (data.get(i).get(j).length>2 && data.get(i).get(j)[2].getSelect()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 反选
     */
    public void selectInvert() {
        // Flips each file's flag on its own, so with a,b selected and c not, the result is c
        // selected and a,b cleared.
        if (data == null) {
            return;
        }
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < data.get(i).size(); j++) {
                data.get(i).get(j)[0].setSelect(!data.get(i).get(j)[0].getSelect());
                if (data.get(i).get(j).length>1) {
                    data.get(i).get(j)[1].setSelect(!data.get(i).get(j)[1].getSelect());
                }
                if (data.get(i).get(j).length>2) {
                    data.get(i).get(j)[2].setSelect(!data.get(i).get(j)[2].getSelect());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取选中的Item
     * @return 选中的Item
     */
    public List<RecodeFile> getSelectList() {
        // Built from the flattened list, so the selected files come back in display order: newest
        // day first, then row by row, left to right.
        List<RecodeFile> recodeFiles = new ArrayList<>();
        List<RecodeFile> recodeFiles1 = transForBackData(data);
        for (int i = 0; i < recodeFiles1.size(); i++) {
            if (recodeFiles1.get(i).getSelect()) {
                recodeFiles.add(recodeFiles1.get(i));
            }
        }
        return recodeFiles;
    }

    /**
     * The adapter calls onClickChangeSelectStatus and then onClickChangeDeleteStatus after each
     * handled tap or long press; onLongClickRecodeFile and onClickRecodeFileDetails fire only for
     * long presses and view-mode taps on thumbnails.
     */
    public interface ListViewAdapterDelegate {
        /**
         * 长按事件
         */
        public void onLongClickRecodeFile();

        /**
         * 更改Item选中的数量后界面的"选中数量"等UI改变
         * @param isAllSelect 是否是全部选中
         */
        public void onClickChangeSelectStatus(boolean isAllSelect);

        /**
         * 更改选中的item的可删除/分享 UI
         * @param isHasSelect 是否有item被选中
         */
        public void onClickChangeDeleteStatus(boolean isHasSelect);

        /**
         * 点击事件后进入录像详情页面
         * @param position 在整个数据中点击事件点击的item所在的位置
         */
        public void onClickRecodeFileDetails(int position);
    }

    /**
     * Orders groups by the date of their first file, later days first.
     */
    private class MyComparator implements Comparator<ArrayList<RecodeFile[]>> {
        @Override
        public int compare(ArrayList<RecodeFile[]> o1, ArrayList<RecodeFile[]> o2) {
            // A null group compares as equal and keeps its place in the stable sort.
            if (o1 == null || o2 == null) {
                return 0;
            }
            // Groups from transForData are never empty, so index 0 of row 0 always exists.
            String s1 = o1.get(0)[0].getStrStartDate();
            String s2 = o2.get(0)[0].getStrStartDate();
            // 自定义比较方法，如果时间靠后，放前面，时间靠前，放后面
            try {
                // Dates are parsed as yyyy-MM-dd, so a later day gives a larger millisecond value.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = sdf.parse(s1);
                Date date2 = sdf.parse(s2);
                long mills1 = date1.getTime();
                long mills2 = date2.getTime();
                // A larger time sorts first: 2 March versus 1 March returns -1, putting 2 March
                // above.
                if (mills1 > mills2) {
                    return -1;
                } else if (mills1 == mills2) {
                    return 0;
                } else {
                    return 1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A string that fails to parse compares as equal to everything, so that group keeps
            // its position relative to the others.
            return 0;
        }
    }
}
