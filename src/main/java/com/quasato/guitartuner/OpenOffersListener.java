/*
 * Click handler that passes the owning HelpActivity to f.a from the mobads appoffers package.
 */
package com.quasato.guitartuner;

import android.view.View;

import com.baidu.mobads.appoffers.f;

class OpenOffersListener implements View.OnClickListener {

    final HelpActivity helpActivity;

    OpenOffersListener(HelpActivity help){
        helpActivity = help;
    }

    @Override
    public void onClick(View view) {
        f.a(helpActivity);
    }
}
