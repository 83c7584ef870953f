/*
 * Positive-button handler for the exit prompt: it reports RESULT_OK to the tuner activity's caller
 * and then closes that activity.
 */
package com.quasato.guitartuner;

import android.app.Activity;
import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final TunerClickListener tunerListener;

    ExitConfirmListener(TunerClickListener tunerClickListener){
        tunerListener = tunerClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result is set before finish() so that the caller receives it.
        tunerListener.tunerActivity.setResult(Activity.RESULT_OK);// 确定按钮事件
        tunerListener.tunerActivity.finish();
    }
}
