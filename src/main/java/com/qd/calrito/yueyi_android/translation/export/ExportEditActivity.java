/*
 * Edits the title of one export entry. jump opens the screen for a result with the entry's id and
 * current title, and initView puts that title in the text field. The finish button posts the new
 * title through ExportUpdateAPI. On success the id and new title go back to the caller with
 * RESULT_OK and the screen closes; on failure a toast is shown and the screen stays open for
 * another try.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.BaseActivity;
import com.qd.calrito.yueyi_android.apis.ExportUpdateAPI;
import com.qd.calrito.yueyi_android.utils.ProgressDialogUtil;
import com.qd.calrito.yueyi_android.utils.Toastt;
import com.qd.calrito.yueyi_android.utils.net.APIListener;

public class ExportEditActivity extends BaseActivity {

    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.imageButton)
    ImageButton imageButton;

    /**
     * The request code 111 must match the one ExportListActivity checks in onActivityResult, or
     * the edited title is never applied to the list.
     */
    public static void jump(Activity activity, String id, String title) {
        Intent intent = new Intent(activity, ExportEditActivity.class)
                .putExtra("id", id)
                .putExtra("title", title);

        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_export_edit;
    }

    @Override
    protected void initView() {
        etTitle.setText(getIntent().getStringExtra("title"));

    }

    @Override
    protected void initEvent() {

    }

    @OnClick({R.id.tv_finish, R.id.imageButton})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                submit();
                break;
            case R.id.imageButton:
                // The clear button only empties the field; nothing is sent until finish is
                // pressed.
                etTitle.setText("");
                break;
        }
    }

    private void submit() {
        // Only a fully empty title is rejected; a title made only of spaces passes this check and
        // is posted.
        if (etTitle.getText().toString().equals(""))
        {
            Toastt.shortToast(ExportEditActivity.this,getResources().getString(R.string.export_edit_hint));
            return;
        }
        ProgressDialogUtil.showProgressDialog(this);
        ExportUpdateAPI api = new ExportUpdateAPI();
        api.id = getIntent().getStringExtra("id");
        api.title = etTitle.getText().toString();
        api.post(new APIListener() {
            @Override
            public void onSuccess() {
                ProgressDialogUtil.dismiss();
                Intent intent = new Intent();
                // The values are read back from the request object, so the caller receives exactly
                // the id and title that were posted.
                intent.putExtra("id", api.id);
                intent.putExtra("title", api.title);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String msg) {
                ProgressDialogUtil.dismiss();
                Toastt.shortToast(ExportEditActivity.this,getResources().getString(R.string.export_edit_error));
            }
        });

    }
}
