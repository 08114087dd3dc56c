/*
 * Registers the sport module's eleven activity screens with ARouter under the sport group. The
 * root table maps the name sport to this class, and the router calls loadInto once, on the first
 * navigation into the group, to copy these entries into its shared route table. Each entry pairs a
 * lookup key with a RouteMeta holding the target activity class, a lowercased path, the group name
 * and any declared extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.sport.ui.activity.MedalWallActivity;
import com.quanono.yook.module.sport.ui.activity.RankListActivity;
import com.quanono.yook.module.sport.ui.activity.SportCollectActivity;
import com.quanono.yook.module.sport.ui.activity.SportEndActivity;
import com.quanono.yook.module.sport.ui.activity.SportStartActivity;
import com.quanono.yook.module.sport.ui.activity.ToBeCarriedOutActivity;
import com.quanono.yook.module.sport.ui.activity.ToBeConfirmedActivity;
import com.quanono.yook.module.sport.ui.activity.ToBeEvaActivity;
import com.quanono.yook.module.sport.ui.activity.YDetailActivity;
import com.quanono.yook.module.sport.ui.activity.YMoneyActivity;
import com.quanono.yook.module.sport.ui.activity.YPreviousPeriodActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$sport implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Nearly every entry passes a null parameter map, priority -1 and extra Integer.MIN_VALUE. The
    // group argument matches the first path segment, so the entry belongs to the group that the
    // root table names.
    atlas.put("/sport/medalWall", RouteMeta.build(RouteType.ACTIVITY, MedalWallActivity.class, "/sport/medalwall", "sport", null, -1, Integer.MIN_VALUE));
    atlas.put("/sport/rankList", RouteMeta.build(RouteType.ACTIVITY, RankListActivity.class, "/sport/ranklist", "sport", null, -1, Integer.MIN_VALUE));
    atlas.put("/sport/sportCollect", RouteMeta.build(RouteType.ACTIVITY, SportCollectActivity.class, "/sport/sportcollect", "sport", null, -1, Integer.MIN_VALUE));
    atlas.put("/sport/sportEnd", RouteMeta.build(RouteType.ACTIVITY, SportEndActivity.class, "/sport/sportend", "sport", null, -1, Integer.MIN_VALUE));
    atlas.put("/sport/sportStart", RouteMeta.build(RouteType.ACTIVITY, SportStartActivity.class, "/sport/sportstart", "sport", null, -1, Integer.MIN_VALUE));
    atlas.put("/sport/toBeCarriedOut", RouteMeta.build(RouteType.ACTIVITY, ToBeCarriedOutActivity.class, "/sport/tobecarriedout", "sport", null, -1, Integer.MIN_VALUE));
    atlas.put("/sport/toBeConfirmed", RouteMeta.build(RouteType.ACTIVITY, ToBeConfirmedActivity.class, "/sport/tobeconfirmed", "sport", null, -1, Integer.MIN_VALUE));
    atlas.put("/sport/toBeEva", RouteMeta.build(RouteType.ACTIVITY, ToBeEvaActivity.class, "/sport/tobeeva", "sport", null, -1, Integer.MIN_VALUE));
    atlas.put("/sport/yDetail", RouteMeta.build(RouteType.ACTIVITY, YDetailActivity.class, "/sport/ydetail", "sport", null, -1, Integer.MIN_VALUE));
    // Only this route in the group declares a parameter map. Its key is the extra name integral
    // and 8 is the type code that RouteMeta records for it. The double-brace initializer builds a
    // new anonymous HashMap subclass every time loadInto runs.
    atlas.put("/sport/yMoney", RouteMeta.build(RouteType.ACTIVITY, YMoneyActivity.class, "/sport/ymoney", "sport", new HashMap<String, Integer>() {{put("integral", 8); }}, -1, Integer.MIN_VALUE));
    // Lookups use the key exactly as written, including the capital S in yPreviouSperiod, so
    // callers must use that spelling, while the stored path is all lowercase.
    atlas.put("/sport/yPreviouSperiod", RouteMeta.build(RouteType.ACTIVITY, YPreviousPeriodActivity.class, "/sport/ypreviousperiod", "sport", null, -1, Integer.MIN_VALUE));
  }
}
