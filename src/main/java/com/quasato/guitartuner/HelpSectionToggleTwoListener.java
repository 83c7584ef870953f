package com.quasato.guitartuner;

import android.view.View;
import android.widget.TextView;

/**
 * Toggles one help section with its arrow. sectionTwoExpanded is "N" when the section is
 * collapsed and "Y" when it is expanded.
 */
class HelpSectionToggleTwoListener implements View.OnClickListener {

    final HelpActivity helpActivity;
    private final TextView contentView;
    private final TextView arrowView;

    HelpSectionToggleTwoListener(HelpActivity help, TextView content, TextView arrow){
        helpActivity = help;
        contentView = content;
        arrowView = arrow;
    }

    @Override
    public void onClick(View view) {
        // Any value other than "N" counts as expanded, and a null flag throws. Expanding uses 1000
        // and collapsing uses 300.
        if (helpActivity.sectionTwoExpanded.equals("N")) {
            helpActivity.sectionAnimator.expand(contentView, 1000L, 0L);
            helpActivity.sectionTwoExpanded = "Y";
            arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    helpActivity.resources.getDrawable(R.drawable.gt_arrow_up), null);// set arrow up
        } else {
            helpActivity.sectionAnimator.collapse(contentView, 300L, 0L);
            helpActivity.sectionTwoExpanded = "N";
            arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    helpActivity.resources.getDrawable(R.drawable.gt_arrow_down), null);// set arrow down
        }
    }
}
