/*
 * Registers seven account-security screens: loadInto puts one RouteMeta per route into the atlas
 * map it is handed, keyed by the route path string. Each entry is an activity route with no
 * declared parameters, priority -1 and Integer.MIN_VALUE as its extra value. A map key matches
 * only the exact string written here, case included.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanono.yook.module.mine.ui.activity.BingNewPhoneActivity;
import com.quanono.yook.module.mine.ui.activity.CheckPasswordActivity;
import com.quanono.yook.module.mine.ui.activity.CheckPhoneActivity;
import com.quanono.yook.module.mine.ui.activity.ForgetPasswordActivity;
import com.quanono.yook.module.mine.ui.activity.ReSetPasswordActivity;
import com.quanono.yook.module.mine.ui.activity.SetNewPasswordActivity;
import com.quanono.yook.module.wallet.ui.activity.WalletCheckPhoneActivity;

import java.util.Map;

public class ARouter$$Group$$accountSecurity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its mixed case (accountSecurity, CHECKPHONEWALLET), while the path and
    // group stored inside RouteMeta are lowercased. A lookup through this map must therefore use
    // the key exactly as written. This key sits under the accountSecurity group but points to a
    // screen from the wallet package.
    atlas.put("/accountSecurity/CHECKPHONEWALLET", RouteMeta.build(RouteType.ACTIVITY, WalletCheckPhoneActivity.class, "/accountsecurity/checkphonewallet", "accountsecurity", null, -1, Integer.MIN_VALUE));
    atlas.put("/accountSecurity/forgetPassword", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordActivity.class, "/accountsecurity/forgetpassword", "accountsecurity", null, -1, Integer.MIN_VALUE));
    atlas.put("/accountSecurity/newPassword", RouteMeta.build(RouteType.ACTIVITY, SetNewPasswordActivity.class, "/accountsecurity/newpassword", "accountsecurity", null, -1, Integer.MIN_VALUE));
    atlas.put("/accountSecurity/newPhone", RouteMeta.build(RouteType.ACTIVITY, BingNewPhoneActivity.class, "/accountsecurity/newphone", "accountsecurity", null, -1, Integer.MIN_VALUE));
    atlas.put("/accountSecurity/password", RouteMeta.build(RouteType.ACTIVITY, CheckPasswordActivity.class, "/accountsecurity/password", "accountsecurity", null, -1, Integer.MIN_VALUE));
    atlas.put("/accountSecurity/phone", RouteMeta.build(RouteType.ACTIVITY, CheckPhoneActivity.class, "/accountsecurity/phone", "accountsecurity", null, -1, Integer.MIN_VALUE));
    // Each put is independent, so entry order does not matter. Map.put replaces any earlier value
    // under the same key, so a repeated key would silently win over the first.
    atlas.put("/accountSecurity/resetPassword", RouteMeta.build(RouteType.ACTIVITY, ReSetPasswordActivity.class, "/accountsecurity/resetpassword", "accountsecurity", null, -1, Integer.MIN_VALUE));
  }
}
