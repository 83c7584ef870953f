/*
 * Dialog button handler for HelpActivity: it runs exitApp and then ends the whole process with
 * System.exit(0).
 */
package com.quasato.guitartuner;

import android.content.DialogInterface;

class HelpExitAppListener implements DialogInterface.OnClickListener {

    final HelpActivity helpActivity;

    HelpExitAppListener(HelpActivity help){
        helpActivity = help;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helpActivity.exitApp();
        System.exit(0);
    }
}
