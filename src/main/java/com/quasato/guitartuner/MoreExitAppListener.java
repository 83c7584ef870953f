/*
 * Dialog button handler for MoreActivity: it calls exitApp, then terminates the process with
 * System.exit(0), so no later code runs.
 */
package com.quasato.guitartuner;

import android.content.DialogInterface;

class MoreExitAppListener implements DialogInterface.OnClickListener {

    final MoreActivity moreActivity;

    MoreExitAppListener(MoreActivity more){
        moreActivity = more;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        moreActivity.exitApp();
        System.exit(0);
    }
}
