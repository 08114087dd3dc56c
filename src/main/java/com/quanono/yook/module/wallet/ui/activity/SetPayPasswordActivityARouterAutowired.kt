/*
 * Copies the "type" int extra from the launching intent into SetPayPasswordActivity.type and keeps
 * the current value when the extra is absent; PaySettingActivity passes 1,
 * WalletCheckPhoneActivity passes 2.
 */
package com.quanono.yook.module.wallet.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "type" intent extra into [SetPayPasswordActivity].
 */
class `SetPayPasswordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other object.
        val substitute = o as SetPayPasswordActivity
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
