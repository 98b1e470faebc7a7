/*
 * Shows one saved export in two layouts: a paragraph view with all native lines followed by all
 * target lines, and a sentence view that pairs each native line with its translation. initView
 * reads the ExportBean from the intent, shows paragraph mode and requests the content with
 * ExportDetailAPI. fillText fills both views at once, so switching modes needs no reload. The mode
 * button swaps the visible view, copy puts the visible view's text on the clipboard, and share
 * sends the export's file URL.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.BaseActivity;
import com.qd.calrito.yueyi_android.apis.ExportDetailAPI;
import com.qd.calrito.yueyi_android.utils.Toastt;
import com.qd.calrito.yueyi_android.utils.net.APIListener;
import com.qd.calrito.yueyi_android.view.TitleView;

import java.util.List;

/**
 * 翻译导出详情展示，段落和句子
 */
public class ExportDetailActivity extends BaseActivity {


    @BindView(R.id.btn_mode)
    ImageButton btnMode;
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.tv_paragraph)
    TextView tvParagraph;
    @BindView(R.id.tv_sentence)
    TextView tvSentence;


    /**
     * Set from the "export" extra in initView; the title, loadData and share all read it, so the
     * extra must be present.
     */
    ExportBean eb;
    @BindView(R.id.btn_copy)
    Button btnCopy;
    @BindView(R.id.btn_share)
    Button btnShare;



    /**
     * Puts the bean under the "export" key that initView reads back with getParcelableExtra.
     */
    public static void jump(Context context, ExportBean item) {
        context.startActivity(new Intent(context, ExportDetailActivity.class).putExtra("export", item));
    }


    /**
     * True while tvParagraph is visible; the mode button and copy read it to choose a view.
     */
    boolean paragraphMode = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_export_detail;
    }

    @Override
    protected void initView() {

        eb = getIntent().getParcelableExtra("export");

        titleView.setTitle(eb.title);
        // Paragraph mode is applied before the request, so one text view and the matching mode
        // icon are visible while the content loads.
        showTextParagraph();
        loadData();
    }

    @Override
    protected void initEvent() {

    }

    private void loadData() {
        ExportDetailAPI edApi = new ExportDetailAPI();
        edApi.id = eb.id;

        edApi.get(new APIListener() {
            @Override
            public void onSuccess() {
                // Passes the raw JSON string that the API stored in content to fillText.
                fillText(edApi.content);
            }

            // On error nothing changes, and the views keep whatever text they had.
            @Override
            public void onError(int code, String msg) {

            }
        });

    }

    /**
     * Builds both texts in one pass. For the entries (A, a) and (B, b), given as native and
     * target, the paragraph text is "A\nB\n" + "\n" + "a\nb\n" and the sentence text is
     * "A\na\n\nB\nb\n\n". An empty array leaves a single newline in the paragraph view and nothing
     * in the sentence view, and a null text field appends the word null.
     */
    private void fillText(String textList) {

        StringBuilder paragraph1 = new StringBuilder();
        StringBuilder paragraph2 = new StringBuilder();
        StringBuilder sentence = new StringBuilder();

        List<ExportContentBean> list = null;

        try {
            list = JSON.parseArray(textList, ExportContentBean.class);
        } catch (Exception ignored) {
        }

        // A parse exception is swallowed and leaves list null, so both views then show
        // export_no_text.
        if (list == null) {
            tvParagraph.setText(R.string.export_no_text);
            tvSentence.setText(R.string.export_no_text);

            return;
        }

        for (ExportContentBean bean : list) {
            paragraph1.append(bean.nativeText + "\n");
            paragraph2.append(bean.targetText + "\n");

            sentence.append(bean.nativeText + "\n" + bean.targetText + "\n\n");
        }

        tvParagraph.setText(paragraph1.toString() + "\n" + paragraph2.toString());

        tvSentence.setText(sentence.toString());
    }


    private void showTextParagraph() {
        paragraphMode = true;
        tvParagraph.setVisibility(View.VISIBLE);
        tvSentence.setVisibility(View.GONE);

        // The icon shows the mode the button will switch to, not the current one.
        btnMode.setImageResource(R.mipmap.export_ic_sentence);
    }

    private void showTextSentence() {
        paragraphMode = false;
        tvParagraph.setVisibility(View.GONE);
        tvSentence.setVisibility(View.VISIBLE);
        btnMode.setImageResource(R.mipmap.export_ic_paragraph);
    }

    @OnClick({R.id.btn_mode, R.id.btn_copy, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_mode:
                if (paragraphMode) {
                    showTextSentence();
                } else {
                    showTextParagraph();
                }
                break;
            case R.id.btn_copy:
                // 复制
                String content = (paragraphMode ? tvParagraph : tvSentence).getText().toString();
                // copy returns false if the clipboard call throws; then no toast is shown and the
                // user gets no message.
                boolean suc = copy(content);
                if (suc) {
                    Toastt.shortToast(this, getResources().getString(R.string.export_copy_ok));
                }


                break;
            case R.id.btn_share:
                // 分享
                String content1 = (paragraphMode ? tvParagraph : tvSentence).getText().toString();
                share(content1);
                break;
        }
    }

    private boolean copy(String text) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", text));
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    private void share(String text) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.setType("text/plain");//设置分享内容的类型
        share_intent.putExtra(Intent.EXTRA_TEXT, eb.fileurl);
        share_intent = Intent.createChooser(share_intent, getResources().getString(R.string.export_share_to));
        startActivity(share_intent);
    }

}
