/*
 * A PopupWindow subclass that adds no fields or methods.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.widget.PopupWindow;

public class ExportMenuPopupWindow extends PopupWindow {
}
