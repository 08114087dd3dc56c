package com.quanono.yook.module.activity.ui.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills the @Autowired activeId from the intent that opened /activity/activeStatistics.
 */
class `ActiveStatisticsActivity$$ARouter$$Autowired` : ISyringe {
  override fun inject(target: Any) {
    val substitute = target as ActiveStatisticsActivity
    substitute.activeId = substitute.intent.getStringExtra("activeId") ?: substitute.activeId
  }
}
