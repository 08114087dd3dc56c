/*
 * Injects HomePageActivity's route argument: inject casts the target, reads the "otherUserId"
 * intent extra and stores it, substituting an empty string when absent, which selects the
 * own-profile mode.
 */
package com.quanono.yook.module.mine.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HomePageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HomePageActivity
        substitute.otherUserId = substitute.intent.getStringExtra("otherUserId") ?: ""
    }

}
