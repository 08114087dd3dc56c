/*
 * Copies the "certificateId" intent extra into CertificateDetailActivity's field when ARouter
 * injects the activity.
 */
package com.quanono.yook.module.mine.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CertificateDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as CertificateDetailActivity
    // A missing extra becomes an empty string, which getDetail treats as no id.
    substitute.certificateId = substitute.intent.getStringExtra("certificateId") ?: ""
  }
}
