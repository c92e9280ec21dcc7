package com.belnotix.myviapresse.activities;

import com.belnotix.myviapresse.adapters.CategoryItem;
import com.belnotix.myviapresse.models.Mag;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Configures one CategoryItem with the captured Mag. The untyped invoke casts its argument and
 * returns Unit, as Function1 requires.
 */
final class MagazineListActivity$bind$1$1$1 extends Lambda implements Function1 {
    final Mag mag;

    MagazineListActivity$bind$1$1$1(Mag mag) {
        super(1);
        this.mag = mag;
    }

    public final void invoke(CategoryItem.Config config) {
        config.setMagazine(this.mag);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((CategoryItem.Config) obj);
        return Unit.INSTANCE;
    }
}
