// Stand-in for com.hyphenate.easeui.domain.EaseAvatarOptions (not served here): avatar look
// (shape 1 round, 2 rectangle); the stand-in chat shows names rather than pictures.
package com.hyphenate.easeui.domain

class EaseAvatarOptions {
    var avatarShape: Int = 0
}
