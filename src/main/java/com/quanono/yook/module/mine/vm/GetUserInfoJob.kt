package com.quanono.yook.module.mine.vm

/**
 * The signed-in user's profile request, as GetOtherUserInfoJob is another user's; its callbacks
 * GetUserInfoSuccess and GetUserInfoError reach the view model through model.
 */
class GetUserInfoJob(val model: MineViewModel)
