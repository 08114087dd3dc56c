/*
 * Builds ARouter's top-level index, mapping each group name to the class that registers that
 * group's routes. The router loads this table first and instantiates a group class only when a
 * path in that group is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key must equal the group argument used inside that group's RouteMeta entries, or the
    // router will not find the group's routes.
    routes.put("accountSecurity", ARouter$$Group$$accountSecurity.class);
    routes.put("active", ARouter$$Group$$active.class);
    routes.put("activity", ARouter$$Group$$activity.class);
    routes.put("certificate", ARouter$$Group$$certificate.class);
    routes.put("common", ARouter$$Group$$common.class);
    routes.put("course", ARouter$$Group$$course.class);
    routes.put("help", ARouter$$Group$$help.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("mine", ARouter$$Group$$mine.class);
    routes.put("msg", ARouter$$Group$$msg.class);
    routes.put("order", ARouter$$Group$$order.class);
    routes.put("search", ARouter$$Group$$search.class);
    routes.put("setting", ARouter$$Group$$setting.class);
    routes.put("sport", ARouter$$Group$$sport.class);
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("wallet", ARouter$$Group$$wallet.class);
    // Repeating a group name would make put keep only the last class given for it.
    routes.put("web", ARouter$$Group$$web.class);
  }
}
