package com.quanono.yook.module.sport

import backend.Backend
import backend.Course
import backend.CourseField
import backend.Order
import backend.OrderState
import backend.User
import backend.courseState
import backend.messages
import backend.orderState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private fun time(millis: Long, format: String) = SimpleDateFormat(format, Locale.CHINA).format(Date(millis))

/** A one-hour course of coach's held at a place, booked by buyer as the course part's pay/createOrder and appPay leave it. */
fun Backend.bookCourse(buyer: User, coach: User, title: String, start: Long, paid: Boolean = true, place: Pair<Double, Double> = 22.5431 to 114.0579): Order {
    val course = Course(nextId(), coach.id).apply {
        this.title = title
        cost = 100.0
        periodDuration = 60
        courseStatus = 2
        fields = listOf(CourseField("f$id", place.first, place.second, "$title 场馆", "$title 路1号", ""))
        courseState.courses[id] = this
    }
    return Order(nextId(), "1", buyer.id, course.id, title, "", coach.id, 100.0, time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")).apply {
        fieldId = course.fields[0].id
        appointmentDate = time(start, "yyyy-MM-dd HH:mm")
        if (paid) status = OrderState.ORDER_TO_BE_CARRIED_OUT
        orderState.orders[id] = this
    }
}

/** The coach confirms the booking of an order, as the order confirmations of the message part do. */
fun Backend.confirmByCoach(order: Order) {
    messages.confirmations[order.id] = "3"
    messages.onHandled(order, "3")
}
