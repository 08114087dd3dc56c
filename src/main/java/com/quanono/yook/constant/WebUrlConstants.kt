/*
 * Holds absolute web page addresses on the host used by ApiConstants and ApiChatConstants.
 */
package com.quanono.yook.constant

object WebUrlConstants {
    const val WITHDRAW="http://www.sportsapp.example/withdraw/withdraw.html"
    const val COOPERATION="http://www.sportsapp.example/service/service.html"
    const val SERVICE="http://www.sportsapp.example/userNotice2/service.html"
    const val ORDER="http://www.sportsapp.example/userNotice2/order.html"
    const val CONCEAL="http://www.sportsapp.example/userNotice2/conceal.html"
    const val RELEASE="http://www.sportsapp.example/userNotice2/release.html"

    /**
     * Ends with the "id=" query key, just as COURSE_URL ends with "courseId=". Appending id 12
     * yields "activeDail.html?id=12".
     */
    const val ACTIVE_URL="http://www.sportsapp.example/share/activeDail.html?id="

    const val COURSE_URL="http://www.sportsapp.example/share/courseDail.html?courseId="

}
