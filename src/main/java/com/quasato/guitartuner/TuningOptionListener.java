/*
 * One listener per tuning option. Its index selects which of six slots (0 to 5) selectFrequency
 * marks in the activity's selectedFlags, and then updateFrequencyIcons refreshes the icons.
 */
package com.quasato.guitartuner;

import android.view.View;

class TuningOptionListener implements View.OnClickListener {
    final TunerActivity activity;
    /**
     * Fixed at construction; a value outside 0 to 5 makes every click do nothing.
     */
    int index;


    public TuningOptionListener(TunerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }


    @Override
    public void onClick(View view) {
        // Each branch passes its own index, so for 0 to 5 the chain acts as
        // selectFrequency(selectedFlags, index) followed by an icon update.
        if (index == 0) {
            activity.selectFrequency(activity.selectedFlags, 0);
            activity.updateFrequencyIcons();
        } else if (index == 1) {
            activity.selectFrequency(activity.selectedFlags, 1);
            activity.updateFrequencyIcons();
        } else if (index == 2) {
            activity.selectFrequency(activity.selectedFlags, 2);
            activity.updateFrequencyIcons();
        } else if (index == 3) {
            activity.selectFrequency(activity.selectedFlags, 3);
            activity.updateFrequencyIcons();
        } else if (index == 4) {
            activity.selectFrequency(activity.selectedFlags, 4);
            activity.updateFrequencyIcons();
        } else if (index == 5) {
            activity.selectFrequency(activity.selectedFlags, 5);
            activity.updateFrequencyIcons();
        }
    }
}
