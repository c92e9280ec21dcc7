package com.belnotix.myviapresse.activities;

import com.belnotix.myviapresse.adapters.LibraryItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Configures one LibraryItem with a recently read key, passed to setWokey. The untyped invoke
 * casts its argument and returns Unit.
 */
final class MagazineListActivity$bindRecent$1$1 extends Lambda implements Function1 {
    final String item;

    MagazineListActivity$bindRecent$1$1(String str) {
        super(1);
        this.item = str;
    }

    public final void invoke(LibraryItem.Config config) {
        config.setWokey(this.item);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((LibraryItem.Config) obj);
        return Unit.INSTANCE;
    }
}
