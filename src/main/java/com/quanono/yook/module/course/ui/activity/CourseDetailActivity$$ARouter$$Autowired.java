/*
 * Copies the "courseId" string extra from the launching intent into CourseDetailActivity.courseId
 * when inject is given that activity. It first fetches the router's SerializationService and
 * stores it in a field; the string read itself does not use it.
 */
package com.quanono.yook.module.course.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseDetailActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseDetailActivity substitute = (CourseDetailActivity)target;
    substitute.courseId = substitute.getIntent().getStringExtra("courseId");
  }
}
