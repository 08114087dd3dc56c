/*
 * Holds the base address and relative endpoint paths for the chat-token and push-device binding
 * requests.
 */
package com.quanono.yook.constant

object ApiChatConstants {
    const val BASE_CHAT_URL = "http://www.sportsapp.example/yook_branch/"

    const val GET_EASE_TOKEN = "talk/token"//登录环信
    const val PUSH_DEVICE_ID = "push/bind"//上传设备id
    const val UNBIND_DEVICE_ID = "push/unbundling"//退出时解除device绑定

}
