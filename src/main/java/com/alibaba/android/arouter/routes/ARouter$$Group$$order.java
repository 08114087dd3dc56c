/*
 * Adds the three order screens (evaluation, complaint and order history) to the atlas map as
 * parameterless activity routes keyed by exact path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.sport.ui.activity.ComplaintActivity;
import com.quanono.yook.module.sport.ui.activity.HistoryOrderActivity;
import com.quanono.yook.module.sport.ui.activity.ReleaseEvaActivity;

import java.util.Map;

public class ARouter$$Group$$order implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // /order/ReleaseEva keeps its capital letters as the map key, while the path and group handed
    // to RouteMeta are /order/releaseeva and order.
    atlas.put("/order/ReleaseEva", RouteMeta.build(RouteType.ACTIVITY, ReleaseEvaActivity.class, "/order/releaseeva", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/complaint", RouteMeta.build(RouteType.ACTIVITY, ComplaintActivity.class, "/order/complaint", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/historyOrder", RouteMeta.build(RouteType.ACTIVITY, HistoryOrderActivity.class, "/order/historyorder", "order", null, -1, Integer.MIN_VALUE));
  }
}
