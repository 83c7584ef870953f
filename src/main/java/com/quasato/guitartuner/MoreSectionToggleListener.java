/*
 * Click handler that expands or collapses two TextViews of MoreActivity as one section. It uses
 * the activity's shared sectionAnimator, and its only state is the activity's contactExpanded
 * flag.
 */
package com.quasato.guitartuner;

import android.view.View;
import android.widget.TextView;

/**
 * Expands or collapses two views together under one arrow. contactExpanded is "N" when they are
 * collapsed and "Y" when they are expanded.
 */
class MoreSectionToggleListener implements View.OnClickListener {

    final MoreActivity moreActivity;
    private final TextView firstView;
    private final TextView secondView;
    private final TextView arrowView;

    MoreSectionToggleListener(MoreActivity more, TextView first, TextView second, TextView arrow){
        moreActivity = more;
        firstView = first;
        secondView = second;
        arrowView = arrow;
    }

    @Override
    public void onClick(View view) {
        // contactExpanded must be non-null because equals is called on it, and any value other
        // than "N" takes the collapse path.
        if (moreActivity.contactExpanded.equals("N")) {
            // Both views get the same 1500L and 0L arguments, so they animate together, while the
            // collapse path passes 300L.
            moreActivity.sectionAnimator.expand(firstView, 1500L, 0L);
            moreActivity.sectionAnimator.expand(secondView, 1500L, 0L);
            // The flag flips as soon as the animations start, so a second tap during expansion
            // goes to the collapse branch.
            moreActivity.contactExpanded = "Y";
            arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    moreActivity.resources.getDrawable(R.drawable.gt_arrow_up), null);// set arrow up
        } else {
            moreActivity.sectionAnimator.collapse(firstView, 300L, 0L);
            moreActivity.sectionAnimator.collapse(secondView, 300L, 0L);
            moreActivity.contactExpanded = "N";
            arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    moreActivity.resources.getDrawable(R.drawable.gt_arrow_down), null);// set arrow down
        }
    }
}
