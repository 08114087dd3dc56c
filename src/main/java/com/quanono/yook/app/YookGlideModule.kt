package com.quanono.yook.app

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * The app's Glide module; Glide's compiler makes GlideApp from it.
 */
@GlideModule
class YookGlideModule : AppGlideModule()
