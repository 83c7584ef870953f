package com.quasato.jt.config;

/**
 * The app's settings: the log switch, the edition sent with the update check and the addresses the
 * link rows open.
 */
public class AppConfig {
	public static boolean debugEnabled = false;
	public static String edition = "free";

	public static String siteUrl = "http://tuner.example/school/";
	public static String helpUrl = "http://tuner.example/suggestion/";
	public static String categoryUrl = "http://tuner.example/apps/";
	public static String weiboWidgetUrl = "http://tuner.example/weibo/";
	public static String facebookUrl = "http://tuner.example/facebook/";
}
