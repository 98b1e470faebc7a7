/*
 * Shows the user's exports as a paged list grouped by month. Pull-to-refresh and load-more both go
 * through loadData, which fetches one page and hands it to finishLoad. pageIndex is the shared
 * state that tells finishLoad whether to replace or append and which indicator to stop. The clear
 * button opens a confirmation dialog whose onClear reloads from the first page, and titles edited
 * in ExportEditActivity come back through onActivityResult.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.BaseActivity;
import com.qd.calrito.yueyi_android.apis.ExportListAPI;
import com.qd.calrito.yueyi_android.utils.net.APIListener;
import com.qd.calrito.yueyi_android.view.TitleView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExportListActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    protected RecyclerView rvList;
    @BindView(R.id.smartRefreshLayout)
    protected SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.empty_LL)
    LinearLayout emptyLL;
    @BindView(R.id.btn_clear)
    ImageButton btnClear;

    private static final int START_INDEX = 1;
    /**
     * Pages start at 1; refresh resets to it and load-more increments it before the request is
     * sent.
     */
    int pageIndex = START_INDEX;

    List<ExportBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_export_list;
    }

    ExportAdapter adapter;

    @Override
    protected void initView() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExportAdapter(dataList);
        rvList.setAdapter(adapter);
        btnClear.setEnabled(false);
        btnClear.setColorFilter(0xFFBCBCBC);
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            pageIndex = START_INDEX;
            loadData(pageIndex);
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageIndex++;
            loadData(pageIndex);

        });

        // Starts a refresh at once, which runs the refresh listener above and loads the first
        // page.
        smartRefreshLayout.autoRefresh(0);
    }

    public void loadData(int pageNum) {
        ExportListAPI api = new ExportListAPI();
        api.pageNum = pageNum;
        api.get(new APIListener() {
            @Override
            public void onSuccess() {
                finishLoad(api.list);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // An error is handled as an empty page so the refresh or load-more indicator still
                // stops; the failed page is asked for again at the next load-more.
                finishLoad(null);
                // The decrement must follow finishLoad, which reads pageIndex to pick
                // finishLoadMore over finishRefresh. For example, if page 3 fails, the load-more
                // stops and pageIndex is left at 2.
                if (pageIndex > START_INDEX) pageIndex--;
            }
        });
    }

    /**
     * 列表加载完成
     *
     * @param list 数据列表
     */
    public void finishLoad(List<ExportBean> list) {
        if (list == null)
            list = new ArrayList<>();
        // On the first page the old items are dropped before the new ones are added, so a refresh
        // replaces the list instead of duplicating it.
        if (pageIndex == START_INDEX) {
            dataList.clear();
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }

        dataList.addAll(list);
        // Month flags are recomputed over the whole list because a new page's first item may share
        // a month with the previous page's last item.
        addSectionTitle(dataList);
        adapter.notifyDataSetChanged();

        emptyLL.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        btnClear.setEnabled(!dataList.isEmpty());
        // The clear button is enabled and untinted only while there is at least one item to clear;
        // otherwise it gets the same tint as in initView.
        btnClear.setColorFilter(dataList.isEmpty() ? 0xFFBCBCBC : 0x00000000);
    }

    /**
     * 是否同一个月
     */
    private boolean compareMonth(ExportBean bean1, ExportBean bean2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(bean1.times);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(bean2.times);
        // The year is compared as well, so the same month in two different years counts as
        // different.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
    }

    /**
     * Walks the list in order and sets isTitle on item 0 and on each item whose month differs from
     * the previous item's month; it only ever sets the flag. For months A, A, B, A the flags land
     * on items 0, 2 and 3.
     */
    private void addSectionTitle(List<ExportBean> list) {
        if (list.size() > 0) {
            list.get(0).isTitle = true;
        }
        for (int i = 1; i < list.size(); i++) {
            if (!compareMonth(list.get(i), list.get(i - 1))) {
                list.get(i).isTitle = true;
            }
        }
    }

    //item内部事件删除后刷新列表
    public void onDeleteItem() {
        addSectionTitle(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 111 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String title = data.getStringExtra("title");

            // Every entry with the returned id gets the new title, and the list is redrawn for
            // each match.
            for (ExportBean bean : dataList)
                if (bean.id.equals(id)) {
                    bean.title = title;
                    adapter.notifyDataSetChanged();
                }
        }
    }

    @OnClick(R.id.btn_clear)
    public void onClearClicked() {
        ExportClearDialog.newInstance(new ExportClearDialog.OnClearListener() {
            @Override
            public void onClear() {
                pageIndex = START_INDEX;
                loadData(pageIndex);
            }
        }).show(getSupportFragmentManager(), "exportClear");
    }

}
