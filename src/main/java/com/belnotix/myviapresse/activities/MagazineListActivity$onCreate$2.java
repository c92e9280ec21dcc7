package com.belnotix.myviapresse.activities;

import android.view.View;

/**
 * Back-button listener. A click already runs on the UI thread, so runOnUiThread executes the
 * action at once.
 */
final class MagazineListActivity$onCreate$2 implements View.OnClickListener {
    final MagazineListActivity this$0;

    MagazineListActivity$onCreate$2(MagazineListActivity magazineListActivity) {
        this.this$0 = magazineListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.runOnUiThread(new MagazineListActivity$onCreate$2$1(this));
    }
}
