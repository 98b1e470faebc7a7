/*
 * Confirmation dialog for deleting all exports on the server. Clear sends ExportDeleteAllAPI and
 * keeps the dialog open until the answer comes. On success the listener passed to newInstance is
 * told, so its list reloads; on error a toast shows. Either way the dialog then closes, and cancel
 * closes it at once.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qd.calrito.yueyi_android.MyApplication;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.apis.ExportDeleteAllAPI;
import com.qd.calrito.yueyi_android.utils.Toastt;
import com.qd.calrito.yueyi_android.utils.net.APIListener;
import com.qd.calrito.yueyi_android.view.BaseDialogFragment;

/**
 * Asks before deleting every export of the user; once the server has deleted them, tells the
 * listener so the list reloads.
 */
public class ExportClearDialog extends BaseDialogFragment {

    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    Unbinder unbinder;
    private OnClearListener listener;

    public interface OnClearListener {
        void onClear();
    }

    /**
     * The listener is stored in a field, not in arguments, so only an instance built here has one.
     */
    public static ExportClearDialog newInstance(OnClearListener listener) {
        ExportClearDialog dialog = new ExportClearDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_export_clear, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_clear, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_clear:
                // Nothing closes while the request runs, and both outcomes dismiss when the answer
                // comes.
                new ExportDeleteAllAPI().post(new APIListener() {
                    @Override
                    public void onSuccess() {
                        // The listener runs before dismiss, so the caller reloads while the dialog
                        // is still attached.
                        listener.onClear();
                        dismiss();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The toast uses the application context, so it does not depend on this
                        // dialog still being attached.
                        Toastt.shortToast(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.export_clear_error));
                        dismiss();
                    }
                });
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
