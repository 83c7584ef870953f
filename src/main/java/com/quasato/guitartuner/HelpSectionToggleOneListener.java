package com.quasato.guitartuner;

import android.view.View;
import android.widget.TextView;

/**
 * Toggles one help section with its arrow. sectionOneExpanded is "N" when the section is
 * collapsed and "Y" when it is expanded.
 */
class HelpSectionToggleOneListener implements View.OnClickListener {

    final HelpActivity helpActivity;
    private final TextView contentView;
    private final TextView arrowView;

    HelpSectionToggleOneListener(HelpActivity help, TextView content, TextView arrow){
        helpActivity = help;
        contentView = content;
        arrowView = arrow;
    }

    @Override
    public void onClick(View view) {
        // Any value other than "N" counts as expanded, and a null flag throws. Expanding uses 1000
        // and collapsing uses 300.
        if (helpActivity.sectionOneExpanded.equals("N")) {
            helpActivity.sectionAnimator.expand(contentView, 1000L, 0L);
            helpActivity.sectionOneExpanded = "Y";
            arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    helpActivity.resources.getDrawable(R.drawable.gt_arrow_up), null);// set arrow up
        } else {
            helpActivity.sectionAnimator.collapse(contentView, 300L, 0L);
            helpActivity.sectionOneExpanded = "N";
            arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    helpActivity.resources.getDrawable(R.drawable.gt_arrow_down), null);// set arrow down
        }
    }
}
