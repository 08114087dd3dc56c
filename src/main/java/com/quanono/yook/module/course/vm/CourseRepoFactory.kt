/*
 * Supplies a fresh CourseRepo on every call, as a zero-argument function object.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.module.course.repos.CourseRepo

internal object CourseRepoFactory : () -> CourseRepo {
    override fun invoke(): CourseRepo {
        return CourseRepo()
    }
}
