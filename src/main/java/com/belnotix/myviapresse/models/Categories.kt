/*
 * Holds a category id and name, read from JSON through Gson.
 */
package com.belnotix.myviapresse.models

import com.google.gson.annotations.SerializedName

data class Categories(
    @SerializedName("id")
    var id: String?,

    @SerializedName("name")
    var name: String?
)
