/*
 * Fills YMoneyActivity's integral field from the launching Intent's "integral" string extra when
 * ARouter injects the activity; the target is cast without a check.
 */
package com.quanono.yook.module.sport.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YMoneyActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        YMoneyActivity substitute = (YMoneyActivity)target;
        // getStringExtra returns null when the extra is absent.
        substitute.integral = substitute.getIntent().getStringExtra("integral");
    }
}
