/*
 * Click handler that hides the LinearLayout passed at construction; GONE, unlike INVISIBLE, also
 * gives up the layout's space.
 */
package com.quasato.guitartuner;

import android.view.View;
import android.widget.LinearLayout;

class HideLayoutListener implements View.OnClickListener {

    final HelpActivity helpActivity;
    private final LinearLayout layout;

    HideLayoutListener(HelpActivity help, LinearLayout elem){
        helpActivity = help;
        layout = elem;
    }

    @Override
    public void onClick(View view) {
        layout.setVisibility(LinearLayout.GONE);
    }
}
