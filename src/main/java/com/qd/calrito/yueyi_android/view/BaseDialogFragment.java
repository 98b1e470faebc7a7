package com.qd.calrito.yueyi_android.view;

import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialogs; each subclass inflates and binds its own layout.
 */
public class BaseDialogFragment extends DialogFragment {
}
