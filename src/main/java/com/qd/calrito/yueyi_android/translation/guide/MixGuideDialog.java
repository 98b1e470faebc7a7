/*
 * Shows a dismissible dialog that pages through six guide screens for two mix modes, each screen
 * built from string and image resource ids. onCreateView binds the layout's views, fills the page
 * list, attaches GuideAdapter to the ViewPager and keeps a row of dot indicators in step with the
 * selected page. GuideAdapter reads the same list, so the list must be filled before the adapter
 * is set. The close icon dismisses the dialog, and onDestroyView releases the view bindings.
 */
package com.qd.calrito.yueyi_android.translation.guide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.view.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class MixGuideDialog extends BaseDialogFragment {


    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.cl_dialog)
    ConstraintLayout clDialog;
    @BindView(R.id.ll_dots)
    LinearLayout llDots;

    /**
     * Page data shared with GuideAdapter and rebuilt on every onCreateView; its order sets both
     * the page order and the index of the matching dot.
     */
    List<MixGuideBean> list;
    /**
     * Returned by bind() and needed by onDestroyView to clear the bound view fields.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_mix_dialog, container, false);
        // Binding must come before any use of viewPager or llDots below, which are null until
        // then.
        unbinder = ButterKnife.bind(this, view);
        list = new ArrayList<>();
        // The first page of each mode uses the empty tip string, so only the mode title, name and
        // image show; the later pages add tips 1 to 3 for mode one and tip 1 for mode two.
        list.add(new MixGuideBean(R.string.guide_mix_mode1, R.string.guide_mix_mode1_name, R.string.empty_string, R.mipmap.guide_img_mix1));
        list.add(new MixGuideBean(R.string.guide_mix_mode1, R.string.guide_mix_mode1_name, R.string.guide_mix_mode1_tip1, R.mipmap.guide_img_mix2));
        list.add(new MixGuideBean(R.string.guide_mix_mode1, R.string.guide_mix_mode1_name, R.string.guide_mix_mode1_tip2, R.mipmap.guide_img_mix3));
        list.add(new MixGuideBean(R.string.guide_mix_mode1, R.string.guide_mix_mode1_name, R.string.guide_mix_mode1_tip3, R.mipmap.guide_img_mix4));

        list.add(new MixGuideBean(R.string.guide_mix_mode2, R.string.guide_mix_mode2_name, R.string.empty_string, R.mipmap.guide_img_mix5));
        list.add(new MixGuideBean(R.string.guide_mix_mode2, R.string.guide_mix_mode2_name, R.string.guide_mix_mode2_tip1, R.mipmap.guide_img_mix6));
        viewPager.setAdapter(new GuideAdapter());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears every dot and then selects the one at the page index, so exactly one dot
                // is highlighted; this assumes the dot row holds at least one child per page, six
                // here.
                int count = llDots.getChildCount();
                for (int i = 0; i < count; i++) {
                    llDots.getChildAt(i).setSelected(false);
                }
                llDots.getChildAt(position).setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first page is shown without a page-selected callback, so its dot is highlighted by
        // hand.
        llDots.getChildAt(0).setSelected(true);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields set by bind() so the destroyed views are no longer held by the
        // dialog.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }


    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates a fresh parentless view and adds it to the container itself, as
            // PagerAdapter expects.
            View view = View.inflate(getContext(), R.layout.vp_mix_guide, null);
            MixGuideBean bean = list.get(position);

            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvSubtitle = view.findViewById(R.id.tv_subtitle);
            TextView tvTips = view.findViewById(R.id.tv_tips);
            ImageView ivImage = view.findViewById(R.id.iv_image);

            tvTitle.setText(bean.title);
            tvSubtitle.setText(bean.subTitle);
            tvTips.setText(bean.tips);


            // The image is a mipmap resource id that Glide loads asynchronously into the page's
            // image view.
            Glide.with(getContext()).load(bean.image).into(ivImage);

            container.addView(view);


            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }
    }
}
