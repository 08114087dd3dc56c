/*
 * Fills MyFollowListActivity.intItem from the launching intent when ARouter injects the activity.
 */
package com.quanono.yook.module.mine.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MyFollowListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MyFollowListActivity
    // If the "intItem" extra is missing, the field keeps its current value, 0 by default.
    substitute.intItem = substitute.getIntent().getIntExtra("intItem", substitute.intItem)
  }
}
