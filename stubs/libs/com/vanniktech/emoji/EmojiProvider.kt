// Stand-in for com.vanniktech.emoji.EmojiProvider (not served here): a set of emoji images. The
// stand-in views leave emoji as the system font draws them, so a provider carries nothing.
package com.vanniktech.emoji

interface EmojiProvider
