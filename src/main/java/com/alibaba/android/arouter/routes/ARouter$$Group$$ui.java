/*
 * Fills a route table for the "ui" group of the ARouter library: loadInto puts one RouteMeta into
 * the caller's atlas map for each path, mapping that path string to an activity class. The caller
 * owns the map and calls loadInto to fill it, and this class keeps no state of its own.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.solsato.wealthmanagement.activity.ChangePasswordActivity;
import com.solsato.wealthmanagement.activity.ChangePasswordSuccessActivity;
import com.solsato.wealthmanagement.activity.CommonWebActivity;
import com.solsato.wealthmanagement.activity.CurriculumScreenActivity;
import com.solsato.wealthmanagement.activity.ForgetPasswordFirstActivity;
import com.solsato.wealthmanagement.activity.ForgetPasswordSecondActivity;
import com.solsato.wealthmanagement.activity.ForgetPasswordThirdActivity;
import com.solsato.wealthmanagement.activity.LoginActivity;
import com.solsato.wealthmanagement.activity.MainActivity;
import com.solsato.wealthmanagement.activity.PrivacyClauseActivity;
import com.solsato.wealthmanagement.activity.RealNameActivity;

import java.util.Map;

/**
 * Implements IRouteGroup, so code holding only the interface can fill the atlas for this group by
 * calling loadInto.
 */
public class ARouter$$Group$$ui implements IRouteGroup {
  /**
   * Registers the activity routes of the "ui" group.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the mixed-case path "/ui/changePassword", while the path stored in the
    // RouteMeta is all lower case, "/ui/changepassword". Keys without capitals, such as
    // "/ui/login", match their stored path exactly. Each entry passes null for parameter types, -1
    // for priority and Integer.MIN_VALUE as the extra value.
    atlas.put("/ui/changePassword", RouteMeta.build(RouteType.ACTIVITY, ChangePasswordActivity.class, "/ui/changepassword", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/changePasswordSuccess", RouteMeta.build(RouteType.ACTIVITY, ChangePasswordSuccessActivity.class, "/ui/changepasswordsuccess", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/common_web_activity_url", RouteMeta.build(RouteType.ACTIVITY, CommonWebActivity.class, "/ui/common_web_activity_url", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/curriculumScreen", RouteMeta.build(RouteType.ACTIVITY, CurriculumScreenActivity.class, "/ui/curriculumscreen", "ui", null, -1, Integer.MIN_VALUE));
    // The key "/ui/forgetPassword" maps to ForgetPasswordFirstActivity, and the second and third
    // steps have their own keys below.
    atlas.put("/ui/forgetPassword", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordFirstActivity.class, "/ui/forgetpassword", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/forgetPasswordSecond", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordSecondActivity.class, "/ui/forgetpasswordsecond", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/forgetPasswordThird", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordThirdActivity.class, "/ui/forgetpasswordthird", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/ui/login", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/ui/main", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/privacy_clause_url", RouteMeta.build(RouteType.ACTIVITY, PrivacyClauseActivity.class, "/ui/privacy_clause_url", "ui", null, -1, Integer.MIN_VALUE));
    // All eleven keys here are distinct, so no put in this method overwrites another. A key
    // already in the atlas under the same string would be replaced.
    atlas.put("/ui/realname", RouteMeta.build(RouteType.ACTIVITY, RealNameActivity.class, "/ui/realname", "ui", null, -1, Integer.MIN_VALUE));
  }
}
