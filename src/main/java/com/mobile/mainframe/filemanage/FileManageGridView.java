/*
 * Grid view that measures to the full height of all its rows rather than the height its parent
 * offers.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FileManageGridView extends GridView {

    public FileManageGridView(Context context) {
        super(context);
    }

    public FileManageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasageSpec) {
        // Integer.MAX_VALUE >> 3 fits in the spec's size bits, leaving the AT_MOST mode intact.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 3, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
