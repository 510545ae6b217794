/*
 * Application subclass that holds one userby string in memory; the value is lost when the process
 * ends.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Application;

public class MyApp extends Application {
	String userby;

	public String getUserby() {
		return userby;
	}

	public void setUserby(String userby) {
		this.userby = userby;
	}
}
