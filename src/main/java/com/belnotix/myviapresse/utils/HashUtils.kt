/*
 * Hashes a string with the named MessageDigest algorithm and returns the digest as uppercase
 * hexadecimal, two characters per byte.
 */
package com.belnotix.myviapresse.utils

import java.security.MessageDigest

object HashUtils {
    fun sha1(input: String) = hashString("SHA-1", input)
    fun sha256(input: String) = hashString("SHA-256", input)
    fun sha512(input: String) = hashString("SHA-512", input)

    private fun hashString(type: String, input: String): String {
        val HEX_CHARS = "0123456789ABCDEF"
        val bytes = MessageDigest
                .getInstance(type)
                .digest(input.toByteArray())
        val result = StringBuilder(bytes.size * 2)

        bytes.forEach {
            val i = it.toInt()
            // The mask undoes sign extension: byte -1 becomes int -1, and both (-1 shr 4) and 0x0f
            // and -1 and 0x0f give 15, so the byte prints as "FF".
            result.append(HEX_CHARS[i shr 4 and 0x0f])
            result.append(HEX_CHARS[i and 0x0f])
        }

        return result.toString()
    }
}
