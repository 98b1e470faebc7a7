/*
 * Shows a list of languages for picking either the left or the right language of a pair. Each row
 * shows the name with its region, a full name from I18nManager, and a flag image loaded by Glide.
 * The row matching the current side's selection gets the first colour and bold text. Tapping a row
 * stores it as that side's selection, redraws every row and then tells the listener the language
 * and the side. setLeft decides which side taps edit and highlighting follows.
 */
package com.qd.calrito.yueyi_android.translation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.i18n.I18nManager;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private List<LanguageBean> list;
    private LanguageBean leftLanguage;
    private LanguageBean rightLanguage;
    private OnSelectLanguageListener listener;
    /**
     * Says which side taps and highlighting apply to. It starts on the left and changes only
     * through setLeft.
     */
    private boolean isLeft = true;

    public interface OnSelectLanguageListener {
        void onSelectLanguage(LanguageBean languageBean, boolean isLeft);
    }

    public LanguageAdapter(List<LanguageBean> list, LanguageBean leftLanguage, LanguageBean rightLanguage, OnSelectLanguageListener listener) {
        this.list = list;
        this.leftLanguage = leftLanguage;
        this.rightLanguage = rightLanguage;
        this.listener = listener;
    }

    /**
     * Does not redraw, so rows already shown keep their old highlight until they are rebound.
     */
    public void setLeft(boolean left) {
        isLeft = left;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LanguageBean item = list.get(position);
        // For example, lanName "English" and lanRegion "US" show as "English (US)".
        holder.tvLanguage.setText(item.lanName + " (" + item.lanRegion + ")");
        holder.tvLanguageLocal.setText(I18nManager.getManager().getTransFullName(item));
        Glide.with(holder.ivFlag.getContext()).load(item.iconUrl).into(holder.ivFlag);
        if (isLeft) {
            // The first colour marks the row equal to the current selection and the second marks
            // every other row. Bold text follows the same test.
            holder.tvLanguage.setTextColor(sameLanguage(item, leftLanguage) ? 0xff005dd6 : 0xff333333);
            holder.tvLanguage.getPaint().setFakeBoldText(sameLanguage(item, leftLanguage));
        } else {
            holder.tvLanguage.setTextColor(sameLanguage(item, rightLanguage) ? 0xff005dd6 : 0xff333333);
            holder.tvLanguage.getPaint().setFakeBoldText(sameLanguage(item, rightLanguage));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is updated before notifyDataSetChanged so the redraw highlights
                // the new row. The listener then receives the same isLeft that this update used.
                selectItem(item);
                notifyDataSetChanged();
                listener.onSelectLanguage(item, isLeft);
            }
        });
    }

    private void selectItem(LanguageBean languageBean) {
        if (isLeft) {
            this.leftLanguage = languageBean;
        } else {
            this.rightLanguage = languageBean;
        }
    }

    private boolean sameLanguage(LanguageBean language1, LanguageBean language2) {
        // Matches on lanCode only. A null on either side counts as no match, so with no selection
        // on a side no row is highlighted.
        return language1 != null && language2 != null && language1.lanCode.equals(language2.lanCode);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_flag)
        ImageView ivFlag;

        @BindView(R.id.tv_language)
        TextView tvLanguage;

        @BindView(R.id.tv_language_local)
        TextView tvLanguageLocal;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
