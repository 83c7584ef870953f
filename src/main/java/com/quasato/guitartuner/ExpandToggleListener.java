/*
 * Toggles a collapsible text panel on the More screen. Each click expands or collapses it through
 * the activity's sectionAnimator, flips the shared aboutExpanded flag and swaps the arrow
 * drawable.
 */
package com.quasato.guitartuner;

import android.view.View;
import android.widget.TextView;

class ExpandToggleListener implements View.OnClickListener {
    final MoreActivity activity;
    private final TextView panel;
    private final TextView arrowView;


    ExpandToggleListener(MoreActivity activity, TextView panel, TextView arrowView) {
        this.activity = activity;
        this.panel = panel;
        this.arrowView = arrowView;
    }


    /**
     * aboutExpanded is "N" while collapsed and "Y" while expanded. Any value other than "N" counts
     * as expanded, so the click collapses.
     */
    @Override
    public void onClick(View view) {
        if (activity.aboutExpanded.equals("N")) {
            activity.sectionAnimator.expand(panel, 1500L, 0L);
            activity.aboutExpanded = "Y";
            // The arrow sits in the right-hand drawable slot of arrowView; it points up while the
            // panel is expanded and down while it is collapsed.
            arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.resources.getDrawable(R.drawable.gt_arrow_up), null);
        } else {
            activity.sectionAnimator.collapse(panel, 300L, 0L);
            activity.aboutExpanded = "N";
            arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.resources.getDrawable(R.drawable.gt_arrow_down), null);
        }
    }
}
