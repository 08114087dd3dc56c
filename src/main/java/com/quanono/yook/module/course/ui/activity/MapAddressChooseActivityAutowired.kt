/*
 * Copies the "courseOrActive" extra from the launching intent into the activity when ARouter
 * injects it.
 */
package com.quanono.yook.module.course.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this injector up by its class name.
class `MapAddressChooseActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MapAddressChooseActivity
    // A missing extra keeps the field's current value, which is 0 by default and selects the
    // dialog path.
    substitute.courseOrActive = substitute.intent.getIntExtra("courseOrActive", substitute.courseOrActive)
  }
}
