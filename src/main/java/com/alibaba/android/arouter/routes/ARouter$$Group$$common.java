/*
 * Registers two shared screens, the cashier and the publish-success page, in the common group.
 * loadInto puts one parameterless activity RouteMeta per exact path key into the atlas, with
 * priority -1 and Integer.MIN_VALUE like every route in these tables.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.commonVm.ui.CashierActivity;
import com.quanono.yook.module.commonVm.ui.PublishSuccessActivity;

import java.util.Map;

public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/common/cashier", RouteMeta.build(RouteType.ACTIVITY, CashierActivity.class, "/common/cashier", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/publishSuccess", RouteMeta.build(RouteType.ACTIVITY, PublishSuccessActivity.class, "/common/publishsuccess", "common", null, -1, Integer.MIN_VALUE));
  }
}
