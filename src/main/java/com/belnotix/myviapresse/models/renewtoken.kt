/*
 * Carries a single token string, which is empty when none is supplied.
 */
package com.belnotix.myviapresse.models

data class renewtoken(
    val token: String = ""
)
