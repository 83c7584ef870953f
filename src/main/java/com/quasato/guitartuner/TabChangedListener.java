/*
 * Restyles MainActivity's tab bar each time the selected tab changes. The current tab gets the
 * grey background and every other tab gets the black one. Tabs 0, 1 and 2 are relabelled tuner,
 * help and more.
 */
package com.quasato.guitartuner;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

class TabChangedListener implements TabHost.OnTabChangeListener {

    final MainActivity mainActivity;

    TabChangedListener(MainActivity main){
        mainActivity = main;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The loop covers every child of tabWidget, so the previously selected tab is repainted
        // black in the same pass.
        for(int i=0; i < mainActivity.tabWidget.getChildCount(); i++) {
            // Each tab view must hold a TextView under android.R.id.title for this lookup and cast
            // to work.
            TextView tv = (TextView) mainActivity.tabWidget.getChildAt(i).findViewById(android.R.id.title);
            View view = mainActivity.tabWidget.getChildAt(i);

            if (mainActivity.tabHost.getCurrentTab() == i) {
                view.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.toolbar_gt_grey_bg));
                if (i == 0){
                    tv.setText(mainActivity.getResources().getString(R.string.menu_gt_tuner));
                } else if (i == 1){
                    tv.setText(mainActivity.getResources().getString(R.string.menu_gt_help));
                } else if (i == 2){
                    tv.setText(mainActivity.getResources().getString(R.string.menu_gt_more));
                }
            } else {
                // Both branches set the same labels and differ only in the background, and tabs
                // past index 2 keep whatever text they had.
                view.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.toolbar_gt_black_bg));
                if (i == 0){
                    tv.setText(mainActivity.getResources().getString(R.string.menu_gt_tuner));
                } else if (i == 1){
                    tv.setText(mainActivity.getResources().getString(R.string.menu_gt_help));
                } else if (i == 2){
                    tv.setText(mainActivity.getResources().getString(R.string.menu_gt_more));
                }
            }
        }
    }
}
