/*
 * Turns an HTML string into a Spanned on any API level.
 */
package cn.valnoTix.utils

import android.os.Build
import android.text.Html
import android.text.Spanned

class ApiCompat
{
    companion object
    {
        fun fromHtml(source: String): Spanned
        {
            // From N onward the legacy mode flag is passed; older releases use the deprecated
            // one-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
            @Suppress("DEPRECATION")
            return Html.fromHtml(source)
        }
    }
}
