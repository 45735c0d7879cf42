/*
 * Plain holder for a version-check reply, pairing a return code string with an AppInfo, read and
 * written through getters and setters.
 */
package com.cyvovan.meiyilv.AppInfo;

import com.cyvovan.meiyilv.model.AppInfo;

public class ApkVersionInfo {
		public String					returnCode;
		public AppInfo					appInfo;
		
		public String getReturnCode() {
			return returnCode;
		}
		public void setReturnCode(String returnCode) {
			this.returnCode = returnCode;
		}
		public AppInfo getAppInfo() {
			return appInfo;
		}
		public void setAppInfo(AppInfo appInfo) {
			this.appInfo = appInfo;
		}
	
}
