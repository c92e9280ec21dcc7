package com.belnotix.myviapresse.activities;

import com.google.gson.reflect.TypeToken;
import com.belnotix.myviapresse.models.Mag;

import java.util.List;

/**
 * Carries the generic List<? extends Mag> type to Gson, which type erasure would otherwise lose.
 */
public final class MagazineListActivity$onCreate$1$listType$1 extends TypeToken<List<? extends Mag>> {
    MagazineListActivity$onCreate$1$listType$1() {
    }
}
