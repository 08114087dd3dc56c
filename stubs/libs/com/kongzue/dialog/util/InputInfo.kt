// Stand-in for com.kongzue.dialog.util.InputInfo (not served here): input type and length limit
// for the InputDialog's text field.
package com.kongzue.dialog.util

class InputInfo {
    internal var inputType = 0
    internal var maxLength = 0

    fun setInputType(inputType: Int): InputInfo {
        this.inputType = inputType
        return this
    }

    fun setMAX_LENGTH(maxLength: Int): InputInfo {
        this.maxLength = maxLength
        return this
    }
}
