package com.belnotix.myviapresse.activities;

import com.belnotix.myviapresse.adapters.LibCategoryItem;

import app.api.Issue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Configures one LibCategoryItem with the captured Issue. The untyped invoke casts its argument
 * and returns Unit, as Function1 requires.
 */
final class MagazineListActivity$bindFromLib$1$1$1 extends Lambda implements Function1 {
    final Issue issue;

    MagazineListActivity$bindFromLib$1$1$1(Issue issue) {
        super(1);
        this.issue = issue;
    }

    public final void invoke(LibCategoryItem.Config config) {
        config.setMagazine(this.issue);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((LibCategoryItem.Config) obj);
        return Unit.INSTANCE;
    }
}
