/*
 * Lists plain strings, one per row, each in the single text view of the phone message layout. The
 * adapter keeps the caller's list and reads it on every count and bind, so changes appear only
 * after a notify call.
 */
package com.qd.calrito.yueyi_android.translation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qd.calrito.yueyi_android.R;

import java.util.List;

public class MessagePhoneAdapter extends RecyclerView.Adapter<MessagePhoneAdapter.ViewHolder> {

    List<String> list;

    public MessagePhoneAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_phone, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows have no click handling, and binding only copies the string at this position into
        // the view.
        holder.tvText.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_text)
        TextView tvText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
