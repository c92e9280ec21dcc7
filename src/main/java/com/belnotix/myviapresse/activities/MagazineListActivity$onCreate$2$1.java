package com.belnotix.myviapresse.activities;

/**
 * Calls onBackPressed on the activity that owns the back-button listener.
 */
final class MagazineListActivity$onCreate$2$1 implements Runnable {
    final MagazineListActivity$onCreate$2 this$0;

    MagazineListActivity$onCreate$2$1(MagazineListActivity$onCreate$2 magazineListActivity$onCreate$2) {
        this.this$0 = magazineListActivity$onCreate$2;
    }

    @Override
    public final void run() {
        this.this$0.this$0.onBackPressed();
    }
}
