package com.jm.bzy.constants;

/**
 * Constants that needs to be configured at the main account level
 */
public interface ConfigConstants {

	/** SharedPreferences File name */
	public static final String SP_NAME = "bzy";

	/** Logcat print switch */
	public static final int LOGGING_LEVEL = 0;

	/** Image loader cache file path */
	public static final String IMAGE_LOADER_CACHE_PATH = "/bzy/Images/";

	/** LOG print the TAG */
	public static final String LOG_TAG = "Stone";

	/** Whether Log is shown */
	public static final boolean isShowLog = false;

	/** Umeng Statistical analysis of debug mode */
	public static final boolean isUmengDebugMode = false;
	
	/** QQ login_id/secret */
	public static final String QQ_ID = "YOUR_QQ_APP_ID";
	/**
	 * Interface fields are implicitly public, static and final, so these are compile-time
	 * constants. Java inlines them into each class that reads them, which must be recompiled when
	 * the value changes.
	 */
	public static final String QQ_SECRET = "YOUR_QQ_APP_SECRET";
	
	/** Weixin login_id/secret */
	public static final String Weixin_ID = "YOUR_WEIXIN_APP_ID";
	/**
	 * The Weixin pair follows the same inlining rule as the QQ pair above.
	 */
	public static final String Weixin_Secret = "YOUR_WEIXIN_APP_SECRET";

}
