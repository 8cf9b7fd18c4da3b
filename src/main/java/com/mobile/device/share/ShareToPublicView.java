/*
 * Builds a screen for sharing a channel to a public area, where the user picks a share type from a
 * grid, edits a name, chooses a duration of 3, 7, 15 or 30 and toggles an agreement checkbox.
 * Three flags, agreementSelect, shareTypeSelect and textIsNotNull, are updated by the click, grid
 * and text callbacks, and the confirm button is restyled and made clickable only when a callback
 * sees all three true. Pressing the button opens a TipDialog. Its confirm callback,
 * onClick(Dialog), passes the trimmed name, the selected grid position and the duration to the
 * delegate if it implements ShareToPublicViewDelegate.
 */
package com.mobile.device.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.TipDialog;
import com.mobile.device.video.DialogShareTypeGridViewAdapter;

import java.util.List;

/**
 * Acts as its own listener for view clicks, grid item clicks, text changes in the name field and
 * the confirm dialog, so all state changes go through the methods of this one class.
 */
public class ShareToPublicView extends BaseView implements AdapterView.OnItemClickListener,View.OnClickListener,TextWatcher , TipDialog.OnSureListener {
    private ShareGrideView gridview;//视频类型
    private EditText editText;
    private AlertDialog alertDialog;
    private ImageView clearImg;
    private ImageView channleImg,backImg;
    public CircleProgressBarView circleProgressBarView;
    private RelativeLayout topRl;
    private TextView sureText;
    private static final int DURATION_THREE = 3;
    private static final int DURATION_SEVEN = 7;
    private static final int DURATION_FIFTEEN = 15;
    private static final int DURATION_THIRTY = 30;
    private LinearLayout durationThreeLL, durationSevenLL, durationFifteenLL, durationThirtyLL;
    private TextView durationThreeText, durationSevenText, durationFifteenText, durationThirtyText;
    /**
     * Starts at 3, so a confirm with no duration tapped still reports 3.
     */
    private int duration = DURATION_THREE;
    private ImageView shareAgreementImg;
    private TextView shareAgreementText,readText;
    /**
     * Starts true, so the agreement counts as accepted until the user toggles it off.
     */
    private boolean agreementSelect = true;
    /**
     * Set to true on the first grid item click and never reset to false in this class.
     */
    private boolean shareTypeSelect = false;
    /**
     * Tracks whether the trimmed name is non-empty; afterTextChanged recomputes it on every edit.
     */
    private boolean textIsNotNull = false;
    private DialogShareTypeGridViewAdapter dialogShareTypeGridViewAdapter;
    /**
     * Holds the list given to setGridviewAdapter, and onItemClick updates each item's select flag
     * in it directly.
     */
    private List<ShareType> publics;
    /**
     * Defaults to 0 until a grid item is clicked; this value is sent to the delegate as the chosen
     * share type.
     */
    private int selectPosition;
    private TipDialog   tipDialog;
    private View tipView;

    public ShareToPublicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates the layout with this view as the parent, so the layout's children become
        // children of this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_share_to_public_view, this);
    }

    @Override
    protected void initViews() {
        backImg=(ImageView) findViewById(R.id.share_to_user);
        gridview = (ShareGrideView) view.findViewById(R.id.public_type);
        editText = (EditText) view.findViewById(R.id.dlg_shareName);
        circleProgressBarView=(CircleProgressBarView)view.findViewById(R.id.circleProgressBarView);
        // The cursor stays hidden until the name field itself is clicked, which turns it on in
        // onClickListener.
        editText.setCursorVisible(false);
        //设置字符过滤
        InputFilter filter = new InputFilter() {
            // Called for each inserted chunk of text; returning an empty string drops the whole
            // chunk and returning null keeps it as typed.
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Reads the country of the configured locale, not the language, so the
                // channel-name check runs only when the country code is CN.
                String in_language = getResources().getConfiguration().locale
                        .getCountry();
                if (in_language.equals("CN")) {
                    if (!CheckInput.checkInputChannelName(source.toString())) {
                        return "";
                    }
                }
                // The emoji check runs for every locale, after the CN-only check.
                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };


        // Replaces any filters set from the layout with this single filter.
        editText.setFilters(new InputFilter[]{filter});
        // Adds a separate watcher that gets the limit 30; it is registered before the class's own
        // text watcher added in addListener.
        editText.addTextChangedListener(new MaxLimitTextWatcher(editText, 30));
        clearImg = (ImageView) view.findViewById(R.id.img_share_clear);
        channleImg = (ImageView) view.findViewById(R.id.img_channle_picture);
        topRl = (RelativeLayout) view.findViewById(R.id.rl_share_view_back);
        setImageSize();
        sureText = (TextView) view.findViewById(R.id.text_share_to_public_sure);
        durationThreeLL = (LinearLayout) view.findViewById(R.id.ll_share_to_user_duration_three);
        durationSevenLL = (LinearLayout) view.findViewById(R.id.ll_share_to_user_duration_seven);
        durationFifteenLL = (LinearLayout) view.findViewById(R.id.ll_share_to_user_duration_fifteen);
        durationThirtyLL = (LinearLayout) view.findViewById(R.id.ll_share_to_user_duration_thirty);
        durationThreeText = (TextView) view.findViewById(R.id.text_share_to_user_duration_three);
        durationSevenText = (TextView) view.findViewById(R.id.text_share_to_user_duration_seven);
        durationFifteenText = (TextView) view.findViewById(R.id.text_share_to_user_duration_fifteen);
        durationThirtyText = (TextView) view.findViewById(R.id.text_share_to_user_duration_thirty);
        shareAgreementImg = (ImageView) view.findViewById(R.id.img_share_select);
        shareAgreementText = (TextView) view.findViewById(R.id.text_share_agreement);
        readText=(TextView)view.findViewById(R.id.text_read) ;
        //初始化
        tipDialog = new TipDialog(context, R.style.dialog, this);
    }

    /**
     * 设置图片大小
     */
    private void setImageSize() {
        // The size passed to the constructor is overwritten below, so only the assignments that
        // follow take effect.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context) * 9 / 16);
        linearParams.width = ScreenUtils.getScreenWidth(context);
        // Picks a 3:4 box on all-screen devices and 16:9 otherwise; with a screen width of 1080
        // that gives a height of 810 or 607, since 9720 / 16 is cut down to 607 by integer
        // division.
        if (ScreenUtils.isAllScreenDevice()) {
            linearParams.height = ScreenUtils.getScreenWidth(context) * 3 / 4;
        } else {
            linearParams.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
        }
        topRl.setLayoutParams(linearParams);
    }

    /**
     * 设置频道
     */
    public void setChannleName(String channleName) {
        // Empty or null names and a missing field are logged and ignored, leaving the field and
        // textIsNotNull as they were.
        if (TextUtils.isEmpty(channleName)) {
            L.e("TextUtils.isEmpty(channleName)");
            return;
        }
        if (editText == null) {
            L.e("editText == null");
            return;
        }
        // setText right after this fires afterTextChanged if the text watcher is registered, which
        // sets textIsNotNull again from the trimmed text.
        textIsNotNull = true;
        editText.setText(channleName);
    }

    @Override
    protected void addListener() {
        // The clickable flag for the confirm text is cleared at the end, after setOnClickListener,
        // because setting a click listener makes a view clickable again on Android.
        backImg.setOnClickListener(this);
        gridview.setOnItemClickListener(this);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(this);
        clearImg.setOnClickListener(this);
        sureText.setOnClickListener(this);
        sureText.setClickable(false);
        durationThreeLL.setOnClickListener(this);
        durationSevenLL.setOnClickListener(this);
        durationFifteenLL.setOnClickListener(this);
        durationThirtyLL.setOnClickListener(this);
        shareAgreementImg.setOnClickListener(this);
        shareAgreementText.setOnClickListener(this);
        readText.setOnClickListener(this);

    }

    /**
     * Sets the number of grid columns; if the grid has not been found yet, the call only logs an
     * error.
     */
    protected void setGridviewNum(int num) {
        if (gridview == null) {
            L.e("gridview != null");
            return;
        }
        gridview.setNumColumns(num);
    }

    /**
     * 设置adapter
     */
    protected void setGridviewAdapter(List<ShareType> publics) {
        // A null list is logged and leaves the previous adapter and list unchanged.
        if (publics == null || publics.size() < 0) {
            L.e("publics == null");
            return;
        }
        // The same list object is shared with the adapter, so select flags set in onItemClick show
        // up after notifyDataSetChanged.
        this.publics=publics;
        dialogShareTypeGridViewAdapter = new DialogShareTypeGridViewAdapter(context, publics);
        gridview.setAdapter(dialogShareTypeGridViewAdapter);
        dialogShareTypeGridViewAdapter.notifyDataSetChanged();
    }

    protected void setImageSrc(String url) {
        if (channleImg == null) {
            L.e("channleImg == null");
            return;
        }
        // A signature built from the current time gives each call a new cache key, and disk
        // caching is off, so each call loads the URL again. The default channel image is shown
        // while loading and on error.
        Glide.with(context).load(url)
                .placeholder(R.mipmap.img_channel_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.img_channel_default)
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .into(channleImg);
    }

    /**
     * Stores any value, but only the four duration constants restyle the boxes; for any other
     * value the switch matches nothing and the highlight stays unchanged.
     */
    private void updateDurationTime(int duration) {
        this.duration = duration;
        // Each case gives the chosen box the select drawable and the share_to_public_bg_line text
        // color, and resets the other three boxes to the normal look.
        switch (duration) {
            case DURATION_THREE:
                durationThreeLL.setBackgroundResource(R.drawable.share_to_user_duration_select);
                durationSevenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationFifteenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationThirtyLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationThreeText.setTextColor(getResources().getColor(R.color.share_to_public_bg_line));
                durationSevenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationFifteenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationThirtyText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                break;
            case DURATION_SEVEN:
                durationThreeLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationSevenLL.setBackgroundResource(R.drawable.share_to_user_duration_select);
                durationFifteenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationThirtyLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationThreeText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationSevenText.setTextColor(getResources().getColor(R.color.share_to_public_bg_line));
                durationFifteenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationThirtyText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                break;
            case DURATION_FIFTEEN:
                durationThreeLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationSevenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationFifteenLL.setBackgroundResource(R.drawable.share_to_user_duration_select);
                durationThirtyLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationThreeText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationSevenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationFifteenText.setTextColor(getResources().getColor(R.color.share_to_public_bg_line));
                durationThirtyText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                break;
            case DURATION_THIRTY:
                durationThreeLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationSevenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationFifteenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationThirtyLL.setBackgroundResource(R.drawable.share_to_user_duration_select);
                durationThreeText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationSevenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationFifteenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationThirtyText.setTextColor(getResources().getColor(R.color.share_to_public_bg_line));
                break;
        }
    }

    /**
     * 更新分享协议的选择显示
     */
    private void updateShareAgreement(boolean select) {
        // Only swaps the checkbox image; the caller must update agreementSelect and the confirm
        // button itself.
        if (shareAgreementImg != null) {
            if (select) {
                shareAgreementImg.setImageResource(R.drawable.accept);
            } else {
                shareAgreementImg.setImageResource(R.drawable.no_accept);
            }
        }
    }

    /**
     * 修改分享到公共广场按钮的颜色
     */
    @SuppressLint("ResourceAsColor")
    private void updateShareColor(boolean enable){
        // Both branches set text color, background and clickable state together, so the look of
        // the button always matches whether it reacts to taps.
        if(enable){
            sureText.setTextColor(getResources().getColor(R.color.white));
            sureText.setBackgroundResource(R.drawable.login_h);
            sureText.setClickable(true);
        }else{
            sureText.setTextColor(getResources().getColor(R.color.login_default));
            sureText.setBackgroundResource(R.drawable.login);
            sureText.setClickable(false);
        }
    }

    /**
     * Handles each clickable child by id; ids not listed here are ignored.
     */
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_share_to_user_duration_three:
                updateDurationTime(DURATION_THREE);
                break;
            case R.id.ll_share_to_user_duration_seven:
                updateDurationTime(DURATION_SEVEN);
                break;
            case R.id.ll_share_to_user_duration_fifteen:
                updateDurationTime(DURATION_FIFTEEN);
                break;
            case R.id.ll_share_to_user_duration_thirty:
                updateDurationTime(DURATION_THIRTY);
                break;
            case R.id.img_share_select:
            case R.id.text_read:
                // Tapping the checkbox image or the read text toggles the agreement, and the
                // button state is then recomputed from all three flags, so turning the agreement
                // off disables it again.
                agreementSelect = !agreementSelect;
                updateShareAgreement(agreementSelect);
                if(agreementSelect&&shareTypeSelect&&textIsNotNull){
                    updateShareColor(true);
                }else {
                    updateShareColor(false);
                }
                break;
            case R.id.text_share_agreement:
                // The agreement text opens the agreement through the delegate instead of toggling
                // the checkbox; nothing happens if the delegate does not implement this interface.
                if (delegate instanceof ShareToPublicViewDelegate) {
                    ((ShareToPublicViewDelegate)delegate).onClickAgreement();
                }
                break;
            // Tapping the name field shows the cursor, which initViews hid.
            case R.id.dlg_shareName:
                if (editText != null) {
                    editText.setCursorVisible(true);
                }
                break;

            case R.id.img_share_clear:
                if (editText != null) {
                    // Clearing the text fires afterTextChanged, which hides the clear icon and
                    // disables the confirm button.
                    editText.setText("");
                }
                break;
            case R.id.text_share_to_public_sure:
                // Shows the confirm dialog rather than sharing at once; the share request is sent
                // from onClick(Dialog) after the dialog confirms.
                if (tipDialog != null) {
                    tipDialog.show();
                }
                break;
            case R.id.share_to_user:
                if (delegate instanceof ShareToPublicViewDelegate) {
                    ((ShareToPublicViewDelegate)delegate).onClickBack();
                }
                break;
        }
    }


    /**
     * Marks the clicked share type as the only selected item and may enable the confirm button.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty list returns before any flag or selection changes.
        if(publics.size()<1) {
            return;
        }
        shareTypeSelect=true;
        // This path can only enable the button, because shareTypeSelect never goes back to false.
        if(textIsNotNull&&agreementSelect){
            updateShareColor(true);
        }
        // The clicked item is set first, then the loop clears every other item; with 4 items and
        // position 2, items 0, 1 and 3 end up unselected.
        publics.get(position).setSelect(true);
        selectPosition = position;
        for (int i=0;i< publics.size();i++){
            if(i!=selectPosition){
                publics.get(i).setSelect(false);
            }
        }
        // Refreshes the grid so the new select flags are drawn.
        dialogShareTypeGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Takes no action here; setup data comes through setGridviewAdapter, setImageSrc and
     * setChannleName.
     */
    @Override
    public void initData(Object... obj) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after every edit, including setText calls from setChannleName and the clear icon.
        if (editText == null || clearImg == null) {
            L.e("editText == null || clearImg == null");
            return;
        }
        // 清除按钮显示与否
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            // Whitespace-only text counts as empty, so typing only spaces keeps the clear icon
            // hidden and the button disabled.
            textIsNotNull = false;
            clearImg.setVisibility(View.GONE);
            updateShareColor(false);
        } else {
            textIsNotNull = true;
            clearImg.setVisibility(View.VISIBLE);
            // Enables the button only if the agreement and a share type are also set; otherwise
            // the button keeps its current state.
            if (agreementSelect&&shareTypeSelect) {
                updateShareColor(true);
            }
        }
    }

    /**
     * Confirm callback of the TipDialog; it checks the name again because the button state alone
     * does not guard this call.
     */
    @Override
    public void onClick(Dialog view) {
        // Starts empty so a missing field is handled like an empty name below.
        String name="";
        if(editText!=null) {
            name = editText.getText().toString().trim();
        }
        // An empty trimmed name shows a short message and sends nothing to the delegate.
        if (TextUtils.isEmpty(name)) {
            T.showShort(context, R.string.input_share_name);
            return;
        }
        // Sends the trimmed name, the selected grid position and the duration in the order the
        // interface declares.
        if(delegate instanceof ShareToPublicViewDelegate){
            ((ShareToPublicViewDelegate)delegate).onClickSure(name,selectPosition,duration);
        }

    }

    /**
     * Callbacks the host supplies through the inherited delegate field; every call site checks
     * instanceof first, so another delegate type gets no callbacks.
     */
    public interface ShareToPublicViewDelegate{
        void onClickAgreement();
        void onClickBack();
        /**
         * selectPosition is an index into the share type list, and duration is one of the values
         * passed to updateDurationTime, starting at 3.
         */
        void onClickSure(String name, int selectPosition, int duration);
    }
}
