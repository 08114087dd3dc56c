package backend

/** A user of the stand-in server, with the profile fields the app reads. */
class User(val id: String, var phone: String) {
    var password = ""
    var userName = "用户$id"
    var gender = "1"
    var birthday = ""
    var headPortrait = "/default/head_portrait.jpg"
    var invitationCode = ""
    var cover = ""
    var intro = ""
    var title = ""
    /** Real-name check as the app reads it: "0" verified, "2" not yet (UserInfoActivity, MyCourseReleaseAdapter). */
    var isAuthentication = "2"
    var wxUnionid: String? = null
    var isNew = true

    /** The fields of UserInfoEntity, as another user (viewer) sees them. */
    fun info(): MutableMap<String, Any?> = linkedMapOf(
        "isNewRecord" to false, "id" to id, "status" to "0", "phone" to phone, "userName" to userName,
        "gender" to gender, "birthday" to birthday, "headPortrait" to headPortrait,
        "invitationCode" to invitationCode, "cover" to cover, "is_follow" to false,
        "isAuthentication" to isAuthentication, "isBlacklist" to "0", "followNumber" to 0,
        "fansNumber" to 0, "dynamicNumber" to 0, "fabulousNumber" to 0, "intro" to intro, "title" to title
    )
}
