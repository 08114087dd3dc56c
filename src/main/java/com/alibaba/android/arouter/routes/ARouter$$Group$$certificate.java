/*
 * Adds the three certificate screens to the atlas. Each is keyed by its mixed-case path, while
 * RouteMeta stores the lowercased path and group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.mine.ui.activity.CertificateDetailActivity;
import com.quanono.yook.module.mine.ui.activity.ReleaseCertificateActivity;
import com.quanono.yook.module.mine.ui.activity.ReleaseLongVideoActivity;

import java.util.Map;

public class ARouter$$Group$$certificate implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // certificateId is the only declared parameter in this group, carried with type code 8 in a
    // fresh single-entry map. The two release routes below pass null and so declare none.
    atlas.put("/certificate/certificateDetail", RouteMeta.build(RouteType.ACTIVITY, CertificateDetailActivity.class, "/certificate/certificatedetail", "certificate", new java.util.HashMap<String, Integer>() {{put("certificateId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/certificate/releaseCertificate", RouteMeta.build(RouteType.ACTIVITY, ReleaseCertificateActivity.class, "/certificate/releasecertificate", "certificate", null, -1, Integer.MIN_VALUE));
    atlas.put("/certificate/releaseLongVideo", RouteMeta.build(RouteType.ACTIVITY, ReleaseLongVideoActivity.class, "/certificate/releaselongvideo", "certificate", null, -1, Integer.MIN_VALUE));
  }
}
