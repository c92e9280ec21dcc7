/*
 * Pairs an id with a name, read by Gson from the JSON keys "id" and "name". The constructor
 * rejects null for either, and only the id has a getter.
 */
package app.api;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class IdNamePair {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";

    public IdNamePair(String id, String name) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.name = name;
    }

    public final String getId() {
        return this.id;
    }
}
