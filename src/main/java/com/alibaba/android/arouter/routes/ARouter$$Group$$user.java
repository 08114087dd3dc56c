/*
 * Registers the login, profile-editing and phone-binding screens under the user group, filling the
 * shared route table when the router first loads this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.login.ui.BindPhoneActivity;
import com.quanono.yook.module.login.ui.EditUserInfoActivity;
import com.quanono.yook.module.login.ui.LoginActivity;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/login", "user", null, -1, Integer.MIN_VALUE));
    // This path has three segments but still belongs to the user group, because only the first
    // segment names the group.
    atlas.put("/user/login/edit", RouteMeta.build(RouteType.ACTIVITY, EditUserInfoActivity.class, "/user/login/edit", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/loginBindPhone", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/user/loginbindphone", "user", null, -1, Integer.MIN_VALUE));
  }
}
