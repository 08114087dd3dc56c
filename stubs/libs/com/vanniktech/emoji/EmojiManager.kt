// Stand-in for com.vanniktech.emoji.EmojiManager (not served here): remembers the installed provider.
package com.vanniktech.emoji

object EmojiManager {
    internal var provider: EmojiProvider? = null

    @JvmStatic
    fun install(provider: EmojiProvider) {
        this.provider = provider
    }
}
