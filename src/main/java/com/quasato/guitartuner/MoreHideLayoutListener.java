/*
 * Click handler for MoreActivity that sets the LinearLayout passed at construction to GONE, so it
 * disappears and gives up its space.
 */
package com.quasato.guitartuner;

import android.view.View;
import android.widget.LinearLayout;

class MoreHideLayoutListener implements View.OnClickListener {

    final MoreActivity moreActivity;
    private final LinearLayout layout;

    MoreHideLayoutListener(MoreActivity more, LinearLayout linearLayout){
        moreActivity = more;
        layout = linearLayout;
    }

    @Override
    public void onClick(View view) {
        layout.setVisibility(LinearLayout.GONE);
    }
}
