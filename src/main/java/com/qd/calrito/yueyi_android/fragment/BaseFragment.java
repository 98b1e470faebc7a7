/*
 * Base for fragments that inflate a layout, bind its views with ButterKnife and then hand off to
 * subclass hooks. onAttach fills the shared fields (context, the MyApplication instance and a
 * DataShared) before any view exists. onCreateView calls initView before initEvent, so event setup
 * can rely on views already prepared. onDestroyView must undo the binding made in onCreateView.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qd.calrito.yueyi_android.MyApplication;
import com.qd.calrito.yueyi_android.utils.DataShared;
import com.qd.calrito.yueyi_android.utils.Logg;

public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;
    protected Context context;
    protected MyApplication appContext;
    public DataShared dataShared;

    /**
     * 初始化布局
     */
    protected abstract int getLayoutId();


    /**
     * 初始化View控件
     */
    protected abstract void initView(View view,Bundle savedInstanceState);


    /**
     * 初始化事件
     */
    protected abstract void initEvent();


    public BaseFragment() {
        super();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // Throws ClassCastException if the application object is not a MyApplication.
        appContext = (MyApplication) context.getApplicationContext();
        dataShared = new DataShared(context);

    }



    @Override
    public void onDetach() {
        super.onDetach();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logg.e("BaseFragment","onCreateView");
        // Passing false leaves attaching to the fragment manager; the container only supplies
        // layout parameters.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        initView(view,savedInstanceState);
        initEvent();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in onCreateView, so this relies on that having run for the
        // current view.
        unbinder.unbind();
    }


}
