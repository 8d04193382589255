/*
 * Holds shared integer result codes for login outcomes and forbidden requests.
 */
package com.live.appconstant;

public class ResponesCode {

	public final static int LOGIN_SUCCESS = 0;

	public final static int LOGIN_PHONE_EXCEPTION = 2;

	public final static int REQUEST_FORBID = 401;//退出登录

}
