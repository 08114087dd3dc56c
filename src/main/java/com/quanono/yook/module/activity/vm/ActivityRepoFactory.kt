/*
 * Each invocation builds a fresh ActivityRepo, so it can stand wherever a () -> ActivityRepo
 * function is expected.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.module.activity.repos.ActivityRepo

object ActivityRepoFactory : () -> ActivityRepo {

    override fun invoke(): ActivityRepo {
        return ActivityRepo()
    }
}
