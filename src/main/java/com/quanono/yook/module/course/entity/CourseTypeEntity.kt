/*
 * Carries one course type: its code, name and id, plus new-record, root and tree-leaf flags.
 */
package com.quanono.yook.module.course.entity

data class CourseTypeEntity(val courseTypeCode: String,
                            val courseTypeName: String,
                            val id: String,
                            val isNewRecord: Boolean,
                            val isRoot: Boolean,
                            val isTreeLeaf: Boolean
)
