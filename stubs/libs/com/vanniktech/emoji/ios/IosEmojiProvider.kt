// Stand-in for com.vanniktech.emoji.ios.IosEmojiProvider (not served here): the iOS emoji set.
package com.vanniktech.emoji.ios

import com.vanniktech.emoji.EmojiProvider

class IosEmojiProvider : EmojiProvider
