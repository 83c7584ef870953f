/*
 * Checks a server for a newer app version and offers it in a dialog. readPackageVersion fills
 * versionCode and versionName from the package manager. requestUpdateInfo posts the version with
 * country and edition and parses the reply into updateInfo. showUpdateDialog reads both, so it is
 * meant to run after the other two. If the request fails, updateInfo stays null, and
 * showUpdateDialog's exception is caught and printed without showing anything.
 */
package com.quasato.jt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.quasato.guitartuner.R;
import com.quasato.jt.config.AppConfig;
import com.quasato.jt.http.HttpManager;

import java.util.Map;

import org.json.JSONObject;

public class UpdateChecker {
	public JSONObject updateInfo;
	private String logTag = "UpdateVersion";

	public Activity activity = null;
	public Resources res;

	public int versionCode = 1;
	public String versionName = "1.0";
	public String language = "US";
	public final String action = "openApp";
	
	public String updateMessage="";
	public String downloadUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";

	public void readPackageVersion() {
		try {
			PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(),  0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	public void requestUpdateInfo() {
		language = AppUtils.getCountry();
		Map<String, String> params = HttpManager.createParams(activity, action);
		params.put("version", versionName);
		params.put("langtype", language);
		params.put("vtype", AppConfig.edition);
		// The built URL is only logged; the request itself posts params.
		String url = HttpManager.buildUrl(params);
		Logger.debug(logTag, url);
		
		try {
			String result = HttpManager.post("https://tuner.example/api/android_app.php", params);
			Logger.debug(logTag+"_Result", result);
			updateInfo = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public UpdateChecker(Activity activity) {
		this.activity = activity;
		this.res = activity.getResources();
	}

	public void showUpdateDialog() {
		try {
			if("N".equals(updateInfo.get("status"))) {
				if(AppUtils.getCountry().equals("CN")) {
					downloadUrl = "https://tuner.example/apk/GuitarTunerCn.apk";
				}
				
				// A server-supplied url overrides both defaults.
				if(updateInfo.has("url")) {
					downloadUrl = updateInfo.getString("url");
				}
				
				
				// Example: installed code 12 and server code 13 with different names shows the
				// dialog; a non-numeric NewVersionCode throws and is caught below.
				if(versionCode >= Integer.parseInt(updateInfo.getString("NewVersionCode"))
						 || versionName.equals(updateInfo.get("NewVersion"))) {
					return;
				}
				
				// Each $ in the string resource becomes %1$s, so String.format inserts the new
				// version name there.
				String content = res.getString(R.string.alert_newVersion_Content).replace("$", "%1$s");
				
				if(!"".equals(versionName)) {
					updateMessage = String.format(content, updateInfo.getString("NewVersion"));
				}
				
				new AlertDialog.Builder(activity)
						.setTitle(res.getString(R.string.alert_newVersion_Title))
						.setMessage(updateMessage)
						.setPositiveButton(res.getString(R.string.public_yes), new YesClickListener(this))
						.setNegativeButton(res.getString(R.string.public_no), new NoClickListener(this))
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
