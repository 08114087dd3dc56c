/*
 * Registers the nine wallet screens under the wallet group. The router calls loadInto once, on the
 * first navigation into the group, and after that it resolves these paths from its shared route
 * table. Only the pay-password route declares an extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.wallet.ui.activity.BillDetailsActivity;
import com.quanono.yook.module.wallet.ui.activity.BindSettingActivity;
import com.quanono.yook.module.wallet.ui.activity.IncomeDetailsActivity;
import com.quanono.yook.module.wallet.ui.activity.MyBalanceActivity;
import com.quanono.yook.module.wallet.ui.activity.MyWalletActivity;
import com.quanono.yook.module.wallet.ui.activity.PaySettingActivity;
import com.quanono.yook.module.wallet.ui.activity.SetPayPasswordActivity;
import com.quanono.yook.module.wallet.ui.activity.UnbindSettingActivity;
import com.quanono.yook.module.wallet.ui.activity.WithdrawActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$wallet implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key starts with a capital S while the stored path is lowercase, so a lookup must use
    // /wallet/SetPayPassword exactly. The parameter map records the extra named type with type
    // code 3, which differs from the code 8 given to integral and url in other groups.
    atlas.put("/wallet/SetPayPassword", RouteMeta.build(RouteType.ACTIVITY, SetPayPasswordActivity.class, "/wallet/setpaypassword", "wallet", new HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
    // All groups share one atlas map, and put overwrites any existing key, so a path reused by
    // another group would replace this entry.
    atlas.put("/wallet/billDetails", RouteMeta.build(RouteType.ACTIVITY, BillDetailsActivity.class, "/wallet/billdetails", "wallet", null, -1, Integer.MIN_VALUE));
    atlas.put("/wallet/bindSetting", RouteMeta.build(RouteType.ACTIVITY, BindSettingActivity.class, "/wallet/bindsetting", "wallet", null, -1, Integer.MIN_VALUE));
    atlas.put("/wallet/incomeDetails", RouteMeta.build(RouteType.ACTIVITY, IncomeDetailsActivity.class, "/wallet/incomedetails", "wallet", null, -1, Integer.MIN_VALUE));
    atlas.put("/wallet/myBalance", RouteMeta.build(RouteType.ACTIVITY, MyBalanceActivity.class, "/wallet/mybalance", "wallet", null, -1, Integer.MIN_VALUE));
    atlas.put("/wallet/myWallet", RouteMeta.build(RouteType.ACTIVITY, MyWalletActivity.class, "/wallet/mywallet", "wallet", null, -1, Integer.MIN_VALUE));
    atlas.put("/wallet/paySetting", RouteMeta.build(RouteType.ACTIVITY, PaySettingActivity.class, "/wallet/paysetting", "wallet", null, -1, Integer.MIN_VALUE));
    atlas.put("/wallet/unbindSetting", RouteMeta.build(RouteType.ACTIVITY, UnbindSettingActivity.class, "/wallet/unbindsetting", "wallet", null, -1, Integer.MIN_VALUE));
    // withdraw is the only wallet key that is already all lowercase, so its key and stored path
    // are identical.
    atlas.put("/wallet/withdraw", RouteMeta.build(RouteType.ACTIVITY, WithdrawActivity.class, "/wallet/withdraw", "wallet", null, -1, Integer.MIN_VALUE));
  }
}
