package com.quasato.guitartuner;

import android.view.View;

/**
 * Click handler that finishes the NoticeActivity it holds, closing the notice screen.
 */
class NoticeDismissListener implements View.OnClickListener {
    final NoticeActivity activity;


    NoticeDismissListener(NoticeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
