package com.belnotix.myviapresse.activities;

import com.belnotix.myviapresse.adapters.DownloadedItem;

import app.api.Issue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Configures one DownloadedItem with the captured Issue. The untyped invoke casts its argument and
 * returns Unit, as Function1 requires.
 */
final class MagazineListActivity$bindFromDownloaded$1$1 extends Lambda implements Function1 {
    final Issue issue;

    MagazineListActivity$bindFromDownloaded$1$1(Issue issue) {
        super(1);
        this.issue = issue;
    }

    public final void invoke(DownloadedItem.Config config) {
        config.setMagazine(this.issue);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((DownloadedItem.Config) obj);
        return Unit.INSTANCE;
    }
}
