/*
 * Acts as a no-argument function that builds a new HomeRepo on every call.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.module.home.repos.HomeRepo

internal object HomeRepoFactory : () -> HomeRepo {
    override fun invoke(): HomeRepo = HomeRepo()
}
