/*
 * Loads the eleven course routes into the atlas map in one pass, each under its exact key string.
 * Nested paths such as /course/publish and /course/publish/address/map are therefore separate,
 * unrelated entries, not parent and child. Three routes declare one parameter each through a small
 * map of name to type code, and the rest pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.activity.ui.activity.ActivityListActivity;
import com.quanono.yook.module.course.ui.activity.CourseAddrListActivity;
import com.quanono.yook.module.course.ui.activity.CourseAddressMapLocActivity;
import com.quanono.yook.module.course.ui.activity.CourseDetailActivity;
import com.quanono.yook.module.course.ui.activity.CourseListActivity;
import com.quanono.yook.module.course.ui.activity.CourseOrderActivity;
import com.quanono.yook.module.course.ui.activity.EditCourseTimeActivity;
import com.quanono.yook.module.course.ui.activity.HotCourseListActivity;
import com.quanono.yook.module.course.ui.activity.MapAddressChooseActivity;
import com.quanono.yook.module.course.ui.activity.PublishCourseActivity;
import com.quanono.yook.module.course.ui.activity.TimeAddActivity;

import java.util.Map;

public class ARouter$$Group$$course implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This course-group key points to a screen class from the activity package. Group membership
    // follows the path prefix and the group argument, not the package where the class lives.
    atlas.put("/course/activityList", RouteMeta.build(RouteType.ACTIVITY, ActivityListActivity.class, "/course/activitylist", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/address/map", RouteMeta.build(RouteType.ACTIVITY, CourseAddressMapLocActivity.class, "/course/address/map", "course", null, -1, Integer.MIN_VALUE));
    // address here and courseId below carry type code 8, whereas courseOrActive on the
    // map-choosing route carries code 3. Each of these parameter maps holds exactly one name.
    atlas.put("/course/addressList", RouteMeta.build(RouteType.ACTIVITY, CourseAddrListActivity.class, "/course/addresslist", "course", new java.util.HashMap<String, Integer>() {{put("address", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/course/courseList", RouteMeta.build(RouteType.ACTIVITY, CourseListActivity.class, "/course/courselist", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/detail", RouteMeta.build(RouteType.ACTIVITY, CourseDetailActivity.class, "/course/detail", "course", new java.util.HashMap<String, Integer>() {{put("courseId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/course/edit/time", RouteMeta.build(RouteType.ACTIVITY, EditCourseTimeActivity.class, "/course/edit/time", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/hot/list", RouteMeta.build(RouteType.ACTIVITY, HotCourseListActivity.class, "/course/hot/list", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/order", RouteMeta.build(RouteType.ACTIVITY, CourseOrderActivity.class, "/course/order", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/publish", RouteMeta.build(RouteType.ACTIVITY, PublishCourseActivity.class, "/course/publish", "course", null, -1, Integer.MIN_VALUE));
    // MapAddressChooseActivity is registered at /course/publish/address/map, separate from
    // CourseAddressMapLocActivity at /course/address/map. The two keys differ only by the publish
    // segment.
    atlas.put("/course/publish/address/map", RouteMeta.build(RouteType.ACTIVITY, MapAddressChooseActivity.class, "/course/publish/address/map", "course", new java.util.HashMap<String, Integer>() {{put("courseOrActive", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/course/publish/time/add", RouteMeta.build(RouteType.ACTIVITY, TimeAddActivity.class, "/course/publish/time/add", "course", null, -1, Integer.MIN_VALUE));
  }
}
