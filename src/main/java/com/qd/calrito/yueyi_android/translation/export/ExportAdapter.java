/*
 * Shows export records in a RecyclerView, with one item_export row for each ExportBean in the list
 * it was given. A bean with isTitle set also shows a month header formatted from its times value.
 * Tapping the row's surface opens ExportDetailActivity, and the edit button opens
 * ExportEditActivity with the id and title. The delete button posts ExportDeleteAPI; on success
 * the bean leaves the shared list and the hosting ExportListActivity is told through onDeleteItem.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.qd.calrito.yueyi_android.MyApplication;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.apis.ExportDeleteAPI;
import com.qd.calrito.yueyi_android.utils.Toastt;
import com.qd.calrito.yueyi_android.utils.net.APIListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExportAdapter extends RecyclerView.Adapter<ExportAdapter.ViewHolder> {

    /**
     * This is the same list object the caller passed in, not a copy, so a deletion here also
     * removes the bean from the caller's list.
     */
    List<ExportBean> list;

    public ExportAdapter(List<ExportBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types from getItemViewType inflate the same layout; header rows differ only in
        // the tvMonth visibility set in onBindViewHolder.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_export, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ExportBean item = list.get(position);

        // Visibility is set on both branches because holders are recycled; otherwise a header left
        // from an earlier bean would show on a plain row.
        if (item.isTitle) {
            holder.tvMonth.setVisibility(View.VISIBLE);
            holder.tvMonth.setText(date2Str(item.times, holder.itemView.getContext().getResources().getString(R.string.export_month_format)));
        } else {
            holder.tvMonth.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(item.title);
        holder.tvDigest.setText(item.digest);
        holder.tvTime.setText(item.timeString);

        // Listeners are replaced on every bind, so each lambda captures the bean that is now at
        // this position.
        holder.swipeLayout.getSurfaceView().setOnClickListener(v -> ExportDetailActivity.jump(v.getContext(), item));
        holder.btnDelete.setOnClickListener(v -> delete(v.getContext(), item));
        // The item view's context is cast to Activity, so the adapter has to be used in a view
        // tree inflated from an Activity.
        holder.btnEdit.setOnClickListener(v -> ExportEditActivity.jump((Activity) v.getContext(), item.id, item.title));
    }

    /**
     * timeStamp is in milliseconds since the epoch, as Date expects. The pattern comes from
     * R.string.export_month_format and is applied in the device's default locale and time zone.
     */
    public String date2Str(long timeStamp, String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        return simpleDateFormat.format(new Date(timeStamp));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).isTitle ? 1 : 0;
    }

    private void delete(Context context, ExportBean item) {
        ExportDeleteAPI exportDeleteAPI = new ExportDeleteAPI();
        exportDeleteAPI.id = item.id;
        exportDeleteAPI.post(new APIListener() {
            @Override
            public void onSuccess() {
                Toastt.shortToast(MyApplication.getInstance(), "删除成功");
                // ExportBean has no equals override, so this removes this exact bean object, and
                // onDeleteItem then runs with the list already shortened.
                list.remove(item);
                ((ExportListActivity) context).onDeleteItem();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the list is left unchanged and only a toast is shown.
                Toastt.shortToast(MyApplication.getInstance(), "删除失败");
            }
        });
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_edit)
        ImageButton btnEdit;
        @BindView(R.id.btn_delete)
        ImageButton btnDelete;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_digest)
        TextView tvDigest;
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        @BindView(R.id.tv_month)
        TextView tvMonth;
        @BindView(R.id.cl_content)
        ConstraintLayout clContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
