/*
 * Click handler that passes the owning MoreActivity to f.a from the mobads appoffers package.
 */
package com.quasato.guitartuner;

import android.view.View;

import com.baidu.mobads.appoffers.f;

class MoreOffersListener implements View.OnClickListener {

    final MoreActivity moreActivity;

    MoreOffersListener(MoreActivity more){
        moreActivity = more;
    }

    @Override
    public void onClick(View view) {
        f.a(moreActivity);
    }
}
