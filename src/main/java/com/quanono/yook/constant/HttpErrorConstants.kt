/*
 * Pairs numeric error codes with user-facing messages, and valuesOf turns a code into its message.
 */
package com.quanono.yook.constant

enum class HttpErrorConstants(val code:Int,val errorMsg:String) {
    DEFAULT(5000,"请先登陆"),
    PHONE_ERROR(70002,"请输入正确的手机号"),
    NEED_REAL_NAME_ERROR(6003,"完成支付宝认证方可发布哦");



    companion object {
        /**
         * Scans the entries in declaration order. valuesOf(70002) returns PHONE_ERROR's message,
         * while an unknown code such as 1 returns DEFAULT's.
         */
        fun valuesOf(code:Int): String {
            var errorMsg = ""

            for (i in 0 until values().size) {
                if (code == values()[i].code ) {
                    errorMsg = values()[i].errorMsg
                    break
                } else {
                    errorMsg = DEFAULT.errorMsg
                }
            }
            return errorMsg
        }
    }

}
