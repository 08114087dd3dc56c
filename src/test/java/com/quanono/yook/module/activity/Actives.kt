package com.quanono.yook.module.activity

import backend.Active
import backend.Backend
import backend.User
import backend.activeState
import com.quanono.yook.AppTest
import org.junit.After
import org.junit.Before
import java.text.SimpleDateFormat
import java.util.Locale

private fun time(daysFromNow: Int, format: String = "yyyy-MM-dd HH:mm"): String =
    SimpleDateFormat(format, Locale.CHINA).format(System.currentTimeMillis() + daysFromNow * 86_400_000L)

/** A published activity of owner's, open for enrolling now, as the publishing screens leave it. */
fun Backend.publishActive(owner: User, title: String, typeId: String = "1", cost: Double = 0.0, password: String = ""): Active =
    Active(nextId(), owner.id, time(0, "yyyy-MM-dd HH:mm:ss")).apply {
        this.typeId = typeId
        this.title = title
        this.cost = cost
        encryptedPassword = password
        activeStatus = "2"
        subtitle = "$title 副标题"
        participantsMax = 10
        enrollStartDate = time(-1)
        enrollEndDate = time(1)
        activeStartDate = time(2)
        activeEndDate = time(3)
        rangeAddress = "体育场"
        address = "体育场东门"
        activeState.actives[id] = this
    }

/** This module's tests start from no activities and leave no uploads: the backend lives for the whole run. */
abstract class ActiveTest : AppTest() {
    @Before
    fun noActivities() {
        backend.activeState.actives.clear()
        backend.activeState.enrollments.clear()
    }

    @After
    fun noUploads() = backend.files.clear()
}
