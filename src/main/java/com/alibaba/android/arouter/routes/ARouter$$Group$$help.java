/*
 * Registers the feedback and help screens under the help group, putting one parameterless activity
 * RouteMeta per exact path key into the atlas map. Key and stored path are identical here because
 * both are already lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.mine.ui.activity.FeedbackActivity;
import com.quanono.yook.module.mine.ui.activity.HelpActivity;

import java.util.Map;

public class ARouter$$Group$$help implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/help/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/help/feedback", "help", null, -1, Integer.MIN_VALUE));
    atlas.put("/help/help", RouteMeta.build(RouteType.ACTIVITY, HelpActivity.class, "/help/help", "help", null, -1, Integer.MIN_VALUE));
  }
}
