/*
 * Loads the fourteen routes of the mine group into the atlas, mapping each exact path key to an
 * activity RouteMeta. Some screens come from the activity and course packages rather than the mine
 * package. Three routes declare one parameter each through a fresh name-to-type-code map, and the
 * rest pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.activity.ui.activity.MyActivityActivity;
import com.quanono.yook.module.course.ui.activity.MyCourseActivity;
import com.quanono.yook.module.mine.ui.activity.BlackListActivity;
import com.quanono.yook.module.mine.ui.activity.DynamicMsgActivity;
import com.quanono.yook.module.mine.ui.activity.DynamicNewMsgActivity;
import com.quanono.yook.module.mine.ui.activity.HomePageActivity;
import com.quanono.yook.module.mine.ui.activity.MyCertificateActivity;
import com.quanono.yook.module.mine.ui.activity.MyDynamicActivity;
import com.quanono.yook.module.mine.ui.activity.MyFollowListActivity;
import com.quanono.yook.module.mine.ui.activity.MyQrCodeActivity;
import com.quanono.yook.module.mine.ui.activity.MyVideoActivity;
import com.quanono.yook.module.mine.ui.activity.RealNameActivity;
import com.quanono.yook.module.mine.ui.activity.SettingActivity;
import com.quanono.yook.module.mine.ui.activity.UserInfoActivity;

import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mine/blackList", RouteMeta.build(RouteType.ACTIVITY, BlackListActivity.class, "/mine/blacklist", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/dynamicMsg", RouteMeta.build(RouteType.ACTIVITY, DynamicMsgActivity.class, "/mine/dynamicmsg", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/dynamicNewMsg", RouteMeta.build(RouteType.ACTIVITY, DynamicNewMsgActivity.class, "/mine/dynamicnewmsg", "mine", null, -1, Integer.MIN_VALUE));
    // otherUserId uses type code 8, the same code given to the id parameters in other groups.
    // intItem and form below use code 3 instead.
    atlas.put("/mine/homePage", RouteMeta.build(RouteType.ACTIVITY, HomePageActivity.class, "/mine/homepage", "mine", new java.util.HashMap<String, Integer>() {{put("otherUserId", 8); }}, -1, Integer.MIN_VALUE));
    // MyActivityActivity and MyCourseActivity come from the activity and course packages. They
    // belong to the mine group because their keys start with /mine and the group argument is mine.
    atlas.put("/mine/myActivity", RouteMeta.build(RouteType.ACTIVITY, MyActivityActivity.class, "/mine/myactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/myCertificate", RouteMeta.build(RouteType.ACTIVITY, MyCertificateActivity.class, "/mine/mycertificate", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/myCourse", RouteMeta.build(RouteType.ACTIVITY, MyCourseActivity.class, "/mine/mycourse", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/myDynamic", RouteMeta.build(RouteType.ACTIVITY, MyDynamicActivity.class, "/mine/mydynamic", "mine", null, -1, Integer.MIN_VALUE));
    // The parameter map is an anonymous HashMap subclass whose initializer calls put once. Each
    // loadInto call therefore allocates a new map holding the single entry intItem to 3.
    atlas.put("/mine/myFollowList", RouteMeta.build(RouteType.ACTIVITY, MyFollowListActivity.class, "/mine/myfollowlist", "mine", new java.util.HashMap<String, Integer>() {{put("intItem", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mine/myVideo", RouteMeta.build(RouteType.ACTIVITY, MyVideoActivity.class, "/mine/myvideo", "mine", null, -1, Integer.MIN_VALUE));
    // form, declared with code 3 like intItem, is the only parameter of the QR-code route. Its key
    // is /mine/qrCode, but RouteMeta stores /mine/qrcode.
    atlas.put("/mine/qrCode", RouteMeta.build(RouteType.ACTIVITY, MyQrCodeActivity.class, "/mine/qrcode", "mine", new java.util.HashMap<String, Integer>() {{put("form", 3); }}, -1, Integer.MIN_VALUE));
    // real-name is the only key in this group with a hyphen. It is already lowercase, so the key
    // and the stored path match.
    atlas.put("/mine/real-name", RouteMeta.build(RouteType.ACTIVITY, RealNameActivity.class, "/mine/real-name", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/mine/setting", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/userInfo", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/mine/userinfo", "mine", null, -1, Integer.MIN_VALUE));
  }
}
