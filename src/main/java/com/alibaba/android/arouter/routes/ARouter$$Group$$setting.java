/*
 * Registers the four settings screens with ARouter: when a path in the setting group is first
 * needed, the router calls loadInto, which adds one activity entry per path to the shared route
 * table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.mine.ui.activity.AccountSecurityActivity;
import com.quanono.yook.module.mine.ui.activity.MessageSettingActivity;
import com.quanono.yook.module.mine.ui.activity.PrivacyActivity;
import com.quanono.yook.module.mine.ui.activity.SetAboutActivity;

import java.util.Map;

public class ARouter$$Group$$setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/setting/about", RouteMeta.build(RouteType.ACTIVITY, SetAboutActivity.class, "/setting/about", "setting", null, -1, Integer.MIN_VALUE));
    // The map key keeps the camel-case path, but the path stored inside RouteMeta is lowercased,
    // so RouteMeta.getPath returns /setting/accountsecurity rather than the key.
    atlas.put("/setting/accountSecurity", RouteMeta.build(RouteType.ACTIVITY, AccountSecurityActivity.class, "/setting/accountsecurity", "setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/setting/messageSetting", RouteMeta.build(RouteType.ACTIVITY, MessageSettingActivity.class, "/setting/messagesetting", "setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/setting/privacy", RouteMeta.build(RouteType.ACTIVITY, PrivacyActivity.class, "/setting/privacy", "setting", null, -1, Integer.MIN_VALUE));
  }
}
