/*
 * Registers the single hot-activity list screen under the active group by putting its RouteMeta
 * into the atlas map, keyed by the exact path /active/hot/list and declaring no parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.activity.ui.activity.HotActiveListActivity;

import java.util.Map;

public class ARouter$$Group$$active implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/active/hot/list", RouteMeta.build(RouteType.ACTIVITY, HotActiveListActivity.class, "/active/hot/list", "active", null, -1, Integer.MIN_VALUE));
  }
}
