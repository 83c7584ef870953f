/*
 * Static helpers for locale codes, a model-and-version tag, and two stored ad images with their
 * settings. Each image is written as JPEG to app-private storage under a fixed file name and
 * decoded back from that name. Each ad's open flag, URL and path go into one preferences file
 * under their own keys. Each save method therefore pairs with the load or get methods that use the
 * same file name or key. Image read and write failures are logged through Logger and swallowed.
 */
package com.quasato.jt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Helpers for locale, a device tag, and ad images and settings kept in the preferences file
 * "QUASATO_GUITARTUNER".
 */
public class AppUtils {

	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	private static String TAG = "BaseFunction";

	public static String getCountry() {
		// "US" is kept only if reading the default locale throws; otherwise the locale's own
		// country code is returned, which can be empty.
		String country = "US";
		try {
			Locale locale = Locale.getDefault();
			country = locale.getCountry();
			if( country.equals("zh-CN"))
			{
				country = "CN";
			}
		} catch (Exception ex) {
			Logger.debug(TAG,ex.toString());
		}
		return country;
	}
	
	/**
	 * Builds model + "-" + a 4-character version. "4.0.3" becomes "4.03", "4.4" becomes "4.44"
	 * and "12.1" stays "12.1".
	 */
	public static String getDeviceInfo(Context context) {
		String model = Build.MODEL;
		String platformVersion = Build.VERSION.RELEASE;

		// This branch needs a first dot at index 1, a later second dot and at least five
		// characters for the substring calls.
		if (platformVersion.indexOf(".") == 1 && platformVersion.lastIndexOf(".") > 1) {
			String newPlatformVersion = platformVersion.substring(0, 5);
			platformVersion = newPlatformVersion.substring(0, 3)
					+ newPlatformVersion.substring(4, 5);
		} else {
			// Doubling the string before padding fills short versions from themselves: "9" becomes
			// "990000" and is cut to "9900".
			platformVersion = (platformVersion + platformVersion + "0000")
					.substring(0, 4);
		}
		
		return model + "-" + platformVersion;
	}
	
	/**
	 * Overwrites any earlier myad.jpg at quality 100, and loadMyAd reads it back. A null bitmap
	 * throws inside the try and is only logged.
	 */
	public static void saveMyAd(Context context, Bitmap bitmap) {
		try {
			FileOutputStream out = context.openFileOutput("myad.jpg",
					context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception ex) {
			Logger.debug(TAG + "_saveMyAd", ex.toString());
		}
	}
	
	/**
	 * Stores the values under ad_open, ad_url and ad_path, which the matching getters read. commit
	 * writes synchronously.
	 */
	public static void saveAdConfig(Context context, String open, String url,
			String path) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"QUASATO_GUITARTUNER", context.MODE_WORLD_READABLE);
		sharedPreferences.edit().putString("ad_open", open)
				.putString("ad_url", url).putString("ad_path", path).commit();
	}
	
	/**
	 * "zh" is only the fallback when reading the locale throws. The two checks lower-case "ZH" and
	 * "Zh"; other codes pass through unchanged.
	 */
	public static String getLanguage() {
		String language = "zh";
		try {
			Locale locale = Locale.getDefault();
			language = locale.getLanguage();
			if (language.equals("ZH") || language.equals("Zh")) {
				language = "zh";
			}
			Logger.debug(TAG +"_getZh",language);
		} catch (Exception ex) {
			Logger.debug(TAG,ex.toString());
		}
		return language;
	}
	
	/**
	 * Returns null when myad.jpg is missing or unreadable, with the exception logged, or when the
	 * data cannot be decoded.
	 */
	public static Bitmap loadMyAd(Context context) {
		Bitmap bitmap = null;
		try {
			FileInputStream in = context.openFileInput("myad.jpg");
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception ex) {
			Logger.debug(TAG + "_getmyAd", ex.toString());
		}
		return bitmap;
	}
	
	/**
	 * Same as saveMyAd, but writes mybanner.jpg, which loadBannerAd reads.
	 */
	public static void saveBannerAd(Context context, Bitmap bitmap) {
		try {
			FileOutputStream out = context.openFileOutput("mybanner.jpg",
					context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception ex) {
			Logger.debug(TAG + "_saveMyAdbanner", ex.toString());
		}
	}
	
	/**
	 * Keys ad_banner_open, ad_banner_url and ad_banner_path are read by the getAdBanner getters.
	 */
	public static void saveBannerConfig(Context context, String open,
			String url, String path) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"QUASATO_GUITARTUNER", context.MODE_WORLD_READABLE);
		sharedPreferences.edit().putString("ad_banner_open", open)
				.putString("ad_banner_url", url)
				.putString("ad_banner_path", path).commit();
	}

	/**
	 * Reads "off" until saveAdConfig has stored a value.
	 */
	public static String getAdOpen(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"QUASATO_GUITARTUNER", context.MODE_WORLD_READABLE);
		return sharedPreferences.getString("ad_open", "off");
	}

	public static String getAdUrl(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"QUASATO_GUITARTUNER", context.MODE_WORLD_READABLE);
		return sharedPreferences.getString("ad_url", "");
	}

	public static String getAdPath(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"QUASATO_GUITARTUNER", context.MODE_WORLD_READABLE);
		return sharedPreferences.getString("ad_path", "");
	}
	
	/**
	 * Returns null in the same cases as loadMyAd.
	 */
	public static Bitmap loadBannerAd(Context context) {
		Bitmap bitmap = null;
		try {
			FileInputStream in = context.openFileInput("mybanner.jpg");
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception ex) {
			Logger.debug(TAG + "_getmyAdbanner", ex.toString());
		}
		return bitmap;
	}
	
	/**
	 * Reads "off" until saveBannerConfig has stored a value.
	 */
	public static String getAdBannerOpen(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"QUASATO_GUITARTUNER", context.MODE_WORLD_READABLE);
		return sharedPreferences.getString("ad_banner_open", "off");
	}

	public static String getAdBannerUrl(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"QUASATO_GUITARTUNER", context.MODE_WORLD_READABLE);
		return sharedPreferences.getString("ad_banner_url", "");
	}

	public static String getAdBannerPath(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"QUASATO_GUITARTUNER", context.MODE_WORLD_READABLE);
		return sharedPreferences.getString("ad_banner_path", "");
	}

}
