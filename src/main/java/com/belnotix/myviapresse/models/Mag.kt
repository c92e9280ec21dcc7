/*
 * Holds one magazine's details as nullable strings, is Serializable, and builds the address of its
 * cover image.
 */
package com.belnotix.myviapresse.models

import java.io.Serializable

data class Mag(
    var id: String?,

    var key: String?,

    var name: String?,

    var number: String?,

    var date: String?,

    var type: String?,

    var unit_offer_id: String?,

    var unit_price: String?,

    var sub_offer_id: String?,

    var sub_price: String?,

    var issues: String?,

    var reader_key: String?,

    var origin: String?
) : Serializable {
    /**
     * Prefixes the server.url system property, or the default host if it is unset; key abc and
     * size 200 give /cover-abc-200.
     */
    fun getCoverUrl(size: Int): String {
        return System.getProperty("server.url", "https://library.wobook.com") + "/cover-$key-$size"
    }
}
