/*
 * Dialog that posts an export request with ExportAddAPI and, once it succeeds, lets the user share
 * the returned document URL. newInstance stores the JSON content and type in the arguments,
 * onCreateView binds the views and reads them back, and onStart starts the upload. The success
 * flag and the button's enabled state decide what happens next. export runs only when nothing has
 * succeeded and no post is pending, and the single button either retries after an error or opens a
 * share chooser after success.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.apis.ExportAddAPI;
import com.qd.calrito.yueyi_android.utils.net.APIListener;
import com.qd.calrito.yueyi_android.view.BaseDialogFragment;

public class ExportDialog extends BaseDialogFragment {

    @BindView(R.id.iv_tips)
    ImageView ivTips;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.cl_dialog)
    ConstraintLayout clDialog;

    /**
     * Read from the arguments in onCreateView and sent unchanged on every retry.
     */
    private String json;
    private int type;

    Unbinder unbinder;
    /**
     * Set only in the success callback; once it is true, onStart no longer posts and the button
     * shares docUrl.
     */
    private boolean success =false;
    private String docUrl;



    public static ExportDialog newInstance(String json, int type) {

        ExportDialog exportDialog = new ExportDialog();
        // Kept in the arguments, so a dialog the system recreates posts the same export.
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putInt("type", type);
        exportDialog.setArguments(args);
        return exportDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_export, container, false);
        unbinder = ButterKnife.bind(this, view);
        json = getArguments().getString("json");
        type = getArguments().getInt("type");
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the dialog comes back to the foreground. The guard in
        // export turns those repeats into no-ops after a success or while a post is pending.
        export();
    }

    private void export() {
        // A disabled button means a post is still pending (e.g. on a return from the background).
        if(success || !button.isEnabled()) return;
        progressBar.setVisibility(View.VISIBLE);
        llTips.setVisibility(View.GONE);
        // Disabling the button here marks the post as pending, and both callbacks enable it again.
        button.setEnabled(false);

        ExportAddAPI api = new ExportAddAPI();
        api.content = json;
        api.type = type;
        api.post(new APIListener() {
            @Override
            public void onSuccess() {
                // A dialog closed before the answer has its views unbound.
                if (progressBar == null) return;
                //弹出完成弹窗
                progressBar.setVisibility(View.GONE);
                llTips.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.export_tips_success);
                ivTips.setImageResource(R.mipmap.export_ic_success);
                button.setEnabled(true);

                // docUrl is copied from the API object once the response arrives, and the share
                // click sends it.
                docUrl = api.docUrl;

                button.setText(R.string.export_share_to);

                success = true;




            }

            @Override
            public void onError(int code, String msg) {
                if (progressBar == null) return;
                progressBar.setVisibility(View.GONE);
                llTips.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.export_tips_error);
                ivTips.setImageResource(R.mipmap.export_ic_error);
                button.setEnabled(true);

                // After an error the button reads retry, and a click calls export again with the
                // same json and type.
                button.setText(R.string.export_retry);

                success = false;
            }
        });








    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound fields to null, which the callbacks detect through progressBar.
        unbinder.unbind();
    }


    @OnClick(R.id.button)
    public void onViewClicked() {
        // success decides what the button does. Between a post and its answer the button is
        // disabled, so neither branch runs then.
        if(success){
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
            share_intent.setType("text/plain");//设置分享内容的类型
            share_intent.putExtra(Intent.EXTRA_TEXT, docUrl);
            share_intent = Intent.createChooser(share_intent, getResources().getString(R.string.export_share_to));
            startActivity(share_intent);
        }else {
            export();
        }
    }
}
