/*
 * A TextView tab title whose selection callbacks change only its text colour. Both colours are
 * plain ints that stay 0 until a setter is called.
 */
package com.mobile.device.share.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.mobile.device.share.magicindicator.buildins.UIUtil;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text tab title: one line, centred, in the normal colour, or the selected colour while its
 * page is selected.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    protected int mSelectedColor;
    protected int mNormalColor;

    /**
     * Centred text with 10dp padding on each side, kept to one line that ends in an ellipsis when
     * too long.
     */
    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    /**
     * The colour is applied at once because a title starts out deselected, whereas a new selected
     * colour shows only at the next onSelected.
     */
    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }
}
