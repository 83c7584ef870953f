package com.quasato.guitartuner;

import android.view.View;

/**
 * Click handler that finishes the NoticeActivity it holds, closing the notice screen.
 */
class NoticeCloseListener implements View.OnClickListener {
    final NoticeActivity activity;


    NoticeCloseListener(NoticeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
