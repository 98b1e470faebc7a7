/*
 * A sliding-up panel that shows an optional cover view while the panel is dragged, hides it when
 * the panel settles, and forces the anchored state back to collapsed. It also reports expand and
 * collapse transitions to one listener. All of this runs in a state listener that init registers
 * from both constructors. lastState starts at COLLAPSED, so onCollapsed fires only after an expand
 * has been reported.
 */
package com.qd.calrito.yueyi_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MySlidingUpPanelView extends SlidingUpPanelLayout {
    View coverView;


    private MyOnPanelStateChangedListener myOnPanelStateChangedListener;

    public interface MyOnPanelStateChangedListener {
        void onExpanded();

        void onCollapsed();
    }

    public void setCoverView(View coverView) {
        this.coverView = coverView;
    }

    /**
     * Holds one listener; a later call replaces it, and null stops the notifications.
     */
    public void setMyOnPanelStateChangedListener(MyOnPanelStateChangedListener onPanelStateChangedListener) {
        this.myOnPanelStateChangedListener = onPanelStateChangedListener;
    }


    /**
     * Updated only on reported EXPANDED or COLLAPSED states, never on DRAGGING or ANCHORED.
     */
    private PanelState lastState = PanelState.COLLAPSED;

    public MySlidingUpPanelView(Context context) {
        super(context);
        init(context);
    }

    public MySlidingUpPanelView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);

    }


    private void init(Context context) {
        addPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                // With no cover view set, this return also skips the listener calls below, so
                // nothing is reported.
                if (coverView == null) return;
                if (newState == PanelState.DRAGGING) {
                    coverView.setVisibility(VISIBLE);
                } else if (newState == PanelState.COLLAPSED || newState == PanelState.EXPANDED) {
                    coverView.setVisibility(INVISIBLE);
                } else if (newState == PanelState.ANCHORED) {
                    // the anchored state is not used; snap back to collapsed
                    coverView.setVisibility(INVISIBLE);
                    // Collapsing here means an anchored panel never stays anchored.
                    setPanelState(PanelState.COLLAPSED);
                }

                // The lastState check removes repeats: EXPANDED, DRAGGING, EXPANDED calls
                // onExpanded once, because DRAGGING leaves lastState at EXPANDED.
                if (myOnPanelStateChangedListener != null && newState != lastState) {
                    if (newState == PanelState.EXPANDED) {
                        myOnPanelStateChangedListener.onExpanded();
                        lastState = newState;
                    } else if (newState == PanelState.COLLAPSED) {
                        myOnPanelStateChangedListener.onCollapsed();
                        lastState = newState;
                    }
                }
            }
        });
    }


}
