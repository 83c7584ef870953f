/*
 * Builds a bottom tab bar that hosts three child screens: tuner, help and more. Each screen is
 * launched from an Intent as its tab's content. The code then styles every tab indicator with
 * orange title text, a height scaled by screen density, and a grey background for the current tab
 * or a black one for the others. Later tab switches go to TabChangedListener. An exit receiver is
 * registered for the "ExitApp" action in onResume and removed in onDestroy, so a broadcast sent
 * from MoreActivity.exitApp reaches FinishOnReceiveReceiver while this activity lives.
 */
package com.quasato.guitartuner;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * The Class MainActivity.
 */
public class MainActivity extends TabActivity {


    /** The resources. */
    Resources resources;

    /** The tab host. */
    TabHost tabHost;

    /** The tab widget. */
    TabWidget tabWidget;

    /** The tag. */
    private String tag = "MainActivity";

    /** The exit receiver. */
    BroadcastReceiver exitReceiver = new FinishOnReceiveReceiver(this);

    /* (non-Javadoc)
     * @see android.app.ActivityGroup#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must supply the tab host and tab widget that getTabHost looks up next, so it
        // is set before any tab work.
        setContentView(R.layout.bottom_menu);
        resources = getResources();

        // Density converts the fixed dp sizes below into pixels; for example, 2.0 on a
        // high-density screen doubles them.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density; // screen density


        tabHost = getTabHost();
        // Trims 3 dp from the bottom padding, for example 6 px at density 2.0, and keeps the other
        // three sides unchanged.
        tabHost.setPadding(tabHost.getPaddingLeft(), tabHost
                .getPaddingTop(), tabHost.getPaddingRight(), tabHost
                .getPaddingBottom()
                - (int) (3 * density));
        Resources res = getResources();
        Intent intent;
        TabHost.TabSpec spec;


        // Tuning
        intent = new Intent().setClass(this, TunerActivity.class);
        // The tags "layout1" to "layout3" identify the tabs within the host; the order of addTab
        // sets indices 0, 1 and 2, which the styling loop relies on.
        spec = tabHost.newTabSpec("layout1")
                .setIndicator(res.getString(R.string.menu_gt_tuner),
                        res.getDrawable(R.drawable.tb_icon_tuner))
                        .setContent(intent);
        tabHost.addTab(spec);



        // Help
        intent = new Intent().setClass(this, HelpActivity.class);
        spec = tabHost.newTabSpec("layout2")
                .setIndicator(res.getString(R.string.menu_gt_help),
                        res.getDrawable(R.drawable.tb_icon_help))
                        .setContent(intent);
        tabHost.addTab(spec);


        // More
        intent = new Intent().setClass(this, MoreActivity.class);
        spec = tabHost.newTabSpec("layout3")
                .setIndicator(res.getString(R.string.menu_gt_more),
                        res.getDrawable(R.drawable.tb_icon_more))
                        .setContent(intent);
        tabHost.addTab(spec);


        // The loop walks every indicator child, so a tab added later is styled too, but only
        // indices 0 to 2 get a title.
        tabWidget = tabHost.getTabWidget();
        int counter = 0;
        while (counter < tabWidget.getChildCount()) {
            // Get the tab's title view
            TextView tv = (TextView) tabWidget.getChildAt(counter).findViewById(android.R.id.title);

            // Set Text Color
            tv.setTextColor(Color.rgb(250, 168, 63));
            tv.setPadding(0, 0, 0, 1);

            // Fixed tab height in pixels, for example 52 × 1.5 = 78 px at density 1.5.
            tabWidget.getChildAt(counter).getLayoutParams().height = (int) (52 * density);

            // During onCreate the current tab is the first one added (index 0), so only that tab
            // starts with the grey background.
            if (tabHost.getCurrentTab() == counter){
                View v = tabWidget.getChildAt(counter);


                // Selected
                v.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.toolbar_gt_grey_bg));


                // Set Selected Text to be shown
                if(counter == 0)tv.setText(resources.getString(R.string.menu_gt_tuner));
                else if(counter == 1)tv.setText(resources.getString(R.string.menu_gt_help));	
                else if(counter == 2)tv.setText(resources.getString(R.string.menu_gt_more));


            }
            else{
                View v = tabWidget.getChildAt(counter);


                // UnSelected
                v.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.toolbar_gt_black_bg));

                // Set UnSelected Text to be shown
                if(counter == 0)tv.setText(resources.getString(R.string.menu_gt_tuner));
                else if(counter == 1)tv.setText(resources.getString(R.string.menu_gt_help));
                else if(counter == 2)tv.setText(resources.getString(R.string.menu_gt_more));


            }



            counter++;
        }

        // Installed after the initial styling, so it only governs tab changes made from now on.
        tabHost.setOnTabChangedListener(new TabChangedListener(this));

    }



    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Matches the registration in onResume; both must use the same receiver instance.
        unregisterReceiver(exitReceiver);
    }



    /* (non-Javadoc)
     * @see android.app.ActivityGroup#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();


        IntentFilter filter = new IntentFilter();
        // The action string must equal the one MoreActivity.exitApp broadcasts, or the receiver
        // never fires.
        filter.addAction("ExitApp");

        registerReceiver(exitReceiver, filter);

    }


}
