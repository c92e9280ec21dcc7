/*
 * An unchecked exception type whose only content is its message.
 */
package com.belnotix.myviapresse.utils.extensions

class KauException(message: String) : RuntimeException(message)
