/*
 * Holds the server's version record for the app, with its name, package, version, version code, a
 * must-update flag and a url, all stored as strings.
 */
package com.cyvovan.meiyilv.model;

/**
 * 服务器上app的版本信息（version_info.html的appInfo）
 */
public class AppInfo {
	private String appName;
	private String appPackageName;
	private String appVersion;
	/**
	 * appVersionCode can be set but has no getter; appVersion is the only version value that can
	 * be read back.
	 */
	private String appVersionCode;
	/**
	 * Stored as text, so callers compare its string value rather than testing a boolean.
	 */
	private String isMustUpdate;
	private String url;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getIsMustUpdate() {
		return isMustUpdate;
	}

	public void setIsMustUpdate(String isMustUpdate) {
		this.isMustUpdate = isMustUpdate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
