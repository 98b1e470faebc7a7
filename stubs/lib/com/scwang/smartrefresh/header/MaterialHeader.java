/*
 * Stand-in for SmartRefreshLayout's MaterialHeader (the library is not served here): a round
 * spinner that SmartRefreshLayout shows at its top while a refresh runs.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ProgressBar;

public class MaterialHeader extends ProgressBar {

    public MaterialHeader(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
