package com.belnotix.myviapresse.utils

import android.os.Build
import android.text.Html
import android.text.Spanned

object FormatUtils {
    /**
     * HTML text as styled text; null gives an empty text.
     */
    @Suppress("DEPRECATION")
    fun fromHtml(html: String?): Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)
        else Html.fromHtml(html ?: "")
}
