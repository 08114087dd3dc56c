/*
 * Fills the atlas with the four screens of the activity group, one RouteMeta per exact path key.
 * Only the statistics route declares a parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.activity.ui.activity.ActiveDetailActivity;
import com.quanono.yook.module.activity.ui.activity.ActiveEnrollActivity;
import com.quanono.yook.module.activity.ui.activity.ActiveStatisticsActivity;
import com.quanono.yook.module.activity.ui.activity.PublishActivityActivity;

import java.util.Map;

public class ARouter$$Group$$activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activity/activeDetail", RouteMeta.build(RouteType.ACTIVITY, ActiveDetailActivity.class, "/activity/activedetail", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/activeEnroll", RouteMeta.build(RouteType.ACTIVITY, ActiveEnrollActivity.class, "/activity/activeenroll", "activity", null, -1, Integer.MIN_VALUE));
    // The double-brace HashMap is an anonymous subclass, created anew on each loadInto call. It
    // names activeId as the one parameter and tags it with type code 8, the same code used for
    // courseId, certificateId and otherUserId in other groups. Routes that pass null declare no
    // parameters.
    atlas.put("/activity/activeStatistics", RouteMeta.build(RouteType.ACTIVITY, ActiveStatisticsActivity.class, "/activity/activestatistics", "activity", new java.util.HashMap<String, Integer>() {{put("activeId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/activity/publishActivity", RouteMeta.build(RouteType.ACTIVITY, PublishActivityActivity.class, "/activity/publishactivity", "activity", null, -1, Integer.MIN_VALUE));
  }
}
