/*
 * Holds a publication title's color, description, name and reference, each read by Gson from its
 * matching JSON key. All four start as "". The desc, name and ref setters reject null, so through
 * them those fields stay non-null. color has only a getter.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Title implements Serializable {
    @SerializedName("color")
    private String color = "";
    @SerializedName("desc")
    private String desc = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("ref")
    private String ref = "";

    public final String getColor() {
        return this.color;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRef() {
        return this.ref;
    }

    public final void setDesc(String desc) {
        Intrinsics.checkParameterIsNotNull(desc, "<set-?>");
        this.desc = desc;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final void setRef(String ref) {
        Intrinsics.checkParameterIsNotNull(ref, "<set-?>");
        this.ref = ref;
    }
}
