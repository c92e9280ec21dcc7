/*
 * Gson maps the JSON fields "key" and "desc" onto this pair. Both start as "", so a field missing
 * from the JSON reads back as an empty string.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Descriptor implements Serializable
{
    @SerializedName("key")
    private String key = "";
    @SerializedName("desc")
    private String description = "";


    public final String getDescription()
    {
        return this.description;
    }


    public final String getKey()
    {
        return this.key;
    }
}
