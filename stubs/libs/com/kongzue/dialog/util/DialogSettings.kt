// Stand-in for com.kongzue.dialog.util.DialogSettings (not served here): the global look of the
// DialogV3 stand-ins. Every style is drawn as a framework Material alert dialog; the theme picks
// its light or dark variant.
package com.kongzue.dialog.util

object DialogSettings {
    enum class STYLE { STYLE_MATERIAL }

    enum class THEME { LIGHT, DARK }

    @JvmStatic
    var style: STYLE = STYLE.STYLE_MATERIAL

    @JvmStatic
    var theme: THEME = THEME.LIGHT

    internal val alertTheme: Int
        get() = if (theme == THEME.DARK) android.R.style.Theme_Material_Dialog_Alert
        else android.R.style.Theme_Material_Light_Dialog_Alert
}
