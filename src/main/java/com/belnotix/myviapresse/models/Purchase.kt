/*
 * Records one purchase: its offer, type, wokey, token and receipt.
 */
package com.belnotix.myviapresse.models

data class Purchase(
    var offer_id: String?,

    var type: Int?,

    var wokey: String?,

    var token: String?,

    var receipt: String?


){
    /**
     * Builds the cover address the same way as Mag, but from wokey.
     */
    fun getCoverUrl(size: Int): String {
        return System.getProperty("server.url", "https://library.wobook.com") + "/cover-$wokey-$size"
    }
}
