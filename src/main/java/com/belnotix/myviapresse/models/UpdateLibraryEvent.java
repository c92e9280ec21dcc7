/*
 * Carries a single int type identifier, fixed at construction and never changed.
 */
package com.belnotix.myviapresse.models;

public final class UpdateLibraryEvent {

    private final int typeId;

    public UpdateLibraryEvent(int typeId) {
        this.typeId = typeId;
    }


    public final int getTypeId() {
        return typeId;
    }
}
