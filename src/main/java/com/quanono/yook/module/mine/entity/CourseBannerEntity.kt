package com.quanono.yook.module.mine.entity

/**
 * A course banner item; the activity list screen keeps fields of this type.
 */
class CourseBannerEntity
