/*
 * Stand-in for the Umeng share SDK (not served): the e-mail share target.
 */
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
