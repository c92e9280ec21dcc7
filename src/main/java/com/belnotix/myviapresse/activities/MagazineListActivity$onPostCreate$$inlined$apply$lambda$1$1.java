package com.belnotix.myviapresse.activities;

import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.models.Mag;
import com.belnotix.myviapresse.network.ServiceGenerator;

import java.util.ArrayList;

/**
 * Handles one numeric-category page. Failure shows error_occured on the UI thread; an empty list
 * ends paging; a null list changes nothing.
 */
public final class MagazineListActivity$onPostCreate$$inlined$apply$lambda$1$1 implements ServiceGenerator.Companion.RetrofitCallBack<ArrayList<Mag>> {
    final MagazineListActivity$onPostCreate$$inlined$apply$lambda$1 this$0;

    MagazineListActivity$onPostCreate$$inlined$apply$lambda$1$1(MagazineListActivity$onPostCreate$$inlined$apply$lambda$1 magazineListActivity$onPostCreate$$inlined$apply$lambda$1) {
        this.this$0 = magazineListActivity$onPostCreate$$inlined$apply$lambda$1;
    }

    @Override
    public void failed() {
        this.this$0.this$0.loading = false;
        this.this$0.this$0.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                MagazineListActivity.access$showError(MagazineListActivity$onPostCreate$$inlined$apply$lambda$1$1.this.this$0.this$0,
                        R.string.error_occured);
            }
        });
    }

    @Override
    public void succeed(ArrayList<Mag> arrayList) {
        this.this$0.this$0.loading = false;
        if (arrayList != null) {
            if (arrayList == null || arrayList.isEmpty()) {
                this.this$0.this$0.needmorepage = false;
            } else {
                // bind switches to the UI thread itself, so the thread this callback runs on does
                // not matter.
                this.this$0.this$0.bind(arrayList);
            }
        }
    }
}
