/*
 * Shows translation messages in a list, choosing a row layout from each message's type code.
 * getItemViewType returns the message's type, onCreateViewHolder turns that code into one of three
 * holder kinds, and onBindViewHolder hands the message to that holder's bindData. Translation rows
 * show native and target text with a play icon, and they report taps on the message block. Retry
 * rows show an error text and report taps as retries. The adapter keeps the caller's list rather
 * than a copy, so whoever changes that list must call a notify method afterwards.
 */
package com.qd.calrito.yueyi_android.translation.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * getItemViewType, onBindViewHolder and getItemCount all read this list directly by position,
     * so all three see the same live list.
     */
    List<TranslationMessage> list;

    OnMessageClickedListener listener;

    public interface OnMessageClickedListener {
        void onMessageClicked(int position, TranslationMessage message);
        void onRetryClicked(int position, TranslationMessage message);
        void onErrorClicked(int position, TranslationMessage message);
    }

    public MessageAdapter(List<TranslationMessage> list, OnMessageClickedListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view types: 1 and 11 left, 2 right, 4 retry, anything else centered system message
        if (viewType == 1 || viewType == 11) {
            return new TranslationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_left, parent, false));
        } else if (viewType == 2) {
            return new TranslationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_right, parent, false));
        } else if (viewType == 4) {
            return new RetryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_retry, parent, false));
        } else {
            return new SystemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TranslationMessage message = list.get(position);
        // Clears any whole-row click listener left from a recycled holder. Only retry rows set one
        // again in bindData.
        holder.itemView.setOnClickListener(null);
        holder.bindData(position, message);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The raw type is used as the view type. For example, 11 gets a left layout, and bindData
        // also forces its play icon visible.
        return list.get(position).type;
    }

    abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        abstract public void bindData(int position, TranslationMessage item);

    }

    class SystemViewHolder extends ViewHolder {

        public SystemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Types other than 1, 2, 4 and 11 reach this holder. Nothing is bound, so the centered
         * layout shows only what it was inflated with.
         */
        @Override
        public void bindData(int position, TranslationMessage item) {

        }
    }

    class TranslationViewHolder extends ViewHolder {

        @BindView(R.id.tv_native)
        TextView tvNative;

        @BindView(R.id.tv_target)
        TextView tvTarget;

        @BindView(R.id.iv_play)
        ImageView ivPlay;

        @BindView(R.id.ll_message)
        LinearLayout llMessage;

        @BindView(R.id.ll_target)
        LinearLayout llTarget;

        public TranslationViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final int position, final TranslationMessage item) {
            tvNative.setText(item.nativeText);
            tvTarget.setText(item.targetText);
            // TextUtils.isEmpty treats null and "" alike, so either one hides the whole target
            // block.
            llTarget.setVisibility(TextUtils.isEmpty(item.targetText) ? View.GONE : View.VISIBLE);
            llMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row is bound, and it changes only when the row
                    // is bound again.
                    listener.onMessageClicked(position, item);
                }
            });
            // Type 11 always shows the play icon. Other types show it only when there is an audio
            // file and a non-empty target text. Otherwise the icon is INVISIBLE, so it keeps its
            // space in the layout.
            if (item.type == 11) {
                ivPlay.setVisibility(View.VISIBLE);
            } else {
                ivPlay.setVisibility(item.audioFile == null || TextUtils.isEmpty(item.targetText) ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    class RetryViewHolder extends ViewHolder {

        @BindView(R.id.tv_native)
        TextView tvNative;

        @BindView(R.id.tv_retry)
        TextView tvRetry;

        public RetryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final int position, final TranslationMessage item) {
            // errorTextId is a string resource id, so setText shows the looked-up text, not the
            // number.
            tvRetry.setText(item.errorTextId);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs first. Then the row's label switches to the reconnecting
                    // string, and the whole list is redrawn to show it.
                    listener.onRetryClicked(position, item);
                    item.errorTextId = R.string.reconnecting;
                    notifyDataSetChanged();
                }
            });
        }
    }

}
