/*
 * Sets the shared AppConfig base URL and version code when the activity object is constructed,
 * before its lifecycle callbacks run.
 */
package com.galnerex.dragontiger.predictor;

import app.member.AppConfig;

public class MainActivity extends app.data.MainActivity {
	public MainActivity(){
		AppConfig.baseUrl = "https://www.app-host.example/predictor/dragon/mobile";
		AppConfig.versionCode = 53;
	}
}
