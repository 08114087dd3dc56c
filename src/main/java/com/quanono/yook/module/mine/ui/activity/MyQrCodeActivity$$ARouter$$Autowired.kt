/*
 * Copies the "form" int extra from the launching intent into MyQrCodeActivity.form when ARouter
 * injects it. If the extra is absent, the field keeps its current value, which is 0 by default.
 */
package com.quanono.yook.module.mine.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by the class name "<Activity>$$ARouter$$Autowired"
class `MyQrCodeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws if the target is not a MyQrCodeActivity.
        val substitute = target as MyQrCodeActivity
        substitute.form = substitute.intent.getIntExtra("form", substitute.form)
    }
}
