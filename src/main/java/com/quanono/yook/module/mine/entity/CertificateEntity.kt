package com.quanono.yook.module.mine.entity

/**
 * A certificate: its name, introduction, cover and pictures; is_personal when it is the viewer's
 * own.
 */
data class CertificateEntity(
    val id: String,
    val name: String,
    val intro: String,
    val cover: String,
    val imgList: MutableList<String>,
    val is_personal: Boolean
)
