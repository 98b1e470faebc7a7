/*
 * Shows a panel of translation and audio state. initView inflates the view_state layout into this
 * LinearLayout and binds its TextViews through ButterKnife. updateState copies flags from a
 * TranslatePresenter into the labels, and onEvent shows volume events. setPresenter must be called
 * first, since both updateState and the SCO click handler read the presenter.
 */
package com.qd.calrito.yueyi_android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.model.BusEvent;
import com.qd.calrito.yueyi_android.translation.presenter.TranslatePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StateView extends LinearLayout {

    @BindView(R.id.tv_sco)
    TextView tvSco;
    @BindView(R.id.tv_translate)
    TextView tvTranslate;
    @BindView(R.id.tv_vol)
    TextView tvVol;
    @BindView(R.id.tv_random)
    TextView tvRandom;
    @BindView(R.id.tv_open_sco)
    TextView tvOpenSco;
    @BindView(R.id.tv_close_sco)
    TextView tvCloseSco;
    @BindView(R.id.tv_network)
    TextView tvNetwork;

    /**
     * Stays null until setPresenter is called, and updateState does nothing while it is null.
     */
    private TranslatePresenter presenter;

    public void setPresenter(TranslatePresenter presenter) {

        this.presenter = presenter;
    }

    public StateView(Context context) {
        super(context);
        initView(context);
    }

    public StateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        // With a null parent, the layout root's own layout_ attributes are dropped, so addView
        // gives it this LinearLayout's default params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_state, null);
        addView(rootView);

        ButterKnife.bind(this, rootView);
    }

    public void updateState() {
        if (presenter == null){
            return;
        }

        tvSco.setText(presenter.scoOn ? "SCO:ON" : "SCO:OFF");
        String leftTranslation = presenter.nativeModel.isInTranslation() ? "左翻译:ON" : "左翻译:OFF";
        String rightTranslation  = presenter.targetModel.isInTranslation() ? "右翻译:ON" : "右翻译:OFF";
        tvTranslate.setText(leftTranslation + "\n" + rightTranslation);
        tvNetwork.setText(presenter.networkOn ? "网络:ON" : "网络:OFF");
    }

    /**
     * EventBus delivers a BusEvent here on the main thread, so views can be touched directly; any
     * event other than EVENT_AUDIO_VOL is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        switch (event.event) {
            // volume update event
            case BusEvent.EVENT_AUDIO_VOL:
                // event.obj must be a floating-point number for %.2f: for example, 3.14159 shows
                // as 3.14, and any other type makes format throw.
                tvVol.setText(String.format("音量:%.2f", event.obj));
                // Keeps the characters after index 9 of the millisecond time, so "1234567890123"
                // gives "0123", and the label changes with each event.
                String index = String.valueOf(System.currentTimeMillis()).substring(9);
                tvRandom.setText("Index：" + index);
                break;
        }
    }

    @OnClick({R.id.tv_open_sco, R.id.tv_close_sco})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_open_sco:
                presenter.bluetoothModel.testSCO();
                break;
            case R.id.tv_close_sco:
                presenter.bluetoothModel.closeSCO();
                break;
        }
    }

}
