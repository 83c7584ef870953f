package com.quasato.guitartuner;

/**
 * The notice's scroll area opens the same url as its view button.
 */
class NoticeAdClickListener extends NoticeViewClickListener {

    NoticeAdClickListener(NoticeActivity activity, String url) {
        super(activity, url);
    }
}
