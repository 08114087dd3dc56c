/*
 * Fills the atlas with the seven home-group routes. These include the main screen at /home/index
 * and the scan screen, whose classes live outside the home package. Each is an activity route with
 * no declared parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.home.ui.activity.AddressListActivity;
import com.quanono.yook.module.home.ui.activity.DynamicPublishActivity;
import com.quanono.yook.module.home.ui.activity.HomeDynamicActivity;
import com.quanono.yook.module.home.ui.activity.RemindFriendActivity;
import com.quanono.yook.module.home.ui.activity.VideoDynamicDetailActivity;
import com.quanono.yook.module.main.ui.activity.MainActivity;
import com.quanono.yook.module.scan.ui.ScanActivity;

import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/address/choose", RouteMeta.build(RouteType.ACTIVITY, AddressListActivity.class, "/home/address/choose", "home", null, -1, Integer.MIN_VALUE));
    // /home/dynamic/detail and /home/dynamic/detail/video map to different activities. As map keys
    // they are unrelated strings, so each route needs its own entry.
    atlas.put("/home/dynamic/detail", RouteMeta.build(RouteType.ACTIVITY, HomeDynamicActivity.class, "/home/dynamic/detail", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/dynamic/detail/video", RouteMeta.build(RouteType.ACTIVITY, VideoDynamicDetailActivity.class, "/home/dynamic/detail/video", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/dynamic/publish", RouteMeta.build(RouteType.ACTIVITY, DynamicPublishActivity.class, "/home/dynamic/publish", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/dynamic/remind", RouteMeta.build(RouteType.ACTIVITY, RemindFriendActivity.class, "/home/dynamic/remind", "home", null, -1, Integer.MIN_VALUE));
    // MainActivity is registered here as /home/index, so renaming this key changes the path every
    // caller has to use to reach it.
    atlas.put("/home/index", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/home/index", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/scan", RouteMeta.build(RouteType.ACTIVITY, ScanActivity.class, "/home/scan", "home", null, -1, Integer.MIN_VALUE));
  }
}
