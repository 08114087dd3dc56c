/*
 * ARouter injector that copies the "address" string extra from the launching intent into
 * CourseAddrListActivity.addressJson.
 */
package com.quanono.yook.module.course.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CourseAddrListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as CourseAddrListActivity
    // The !! throws when the intent has no "address" extra, so any launch of this screen must
    // supply it.
    substitute.addressJson = substitute.intent.getStringExtra("address")!!
  }
}
