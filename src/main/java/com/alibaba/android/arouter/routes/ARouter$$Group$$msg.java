/*
 * Registers the three message screens under the msg group by putting one parameterless activity
 * RouteMeta per exact path key into the atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.message.ui.activity.ChatActivity;
import com.quanono.yook.module.message.ui.activity.ConfirmOrderMsgActivity;
import com.quanono.yook.module.message.ui.activity.SystemMsgActivity;

import java.util.Map;

public class ARouter$$Group$$msg implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key /msg/ConfirmOrderMsg starts its last segment with a capital letter, while the stored
    // path is /msg/confirmordermsg. A lookup must use the capitalised form to hit this map entry.
    atlas.put("/msg/ConfirmOrderMsg", RouteMeta.build(RouteType.ACTIVITY, ConfirmOrderMsgActivity.class, "/msg/confirmordermsg", "msg", null, -1, Integer.MIN_VALUE));
    atlas.put("/msg/chat", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/msg/chat", "msg", null, -1, Integer.MIN_VALUE));
    atlas.put("/msg/systemMsg", RouteMeta.build(RouteType.ACTIVITY, SystemMsgActivity.class, "/msg/systemmsg", "msg", null, -1, Integer.MIN_VALUE));
  }
}
