package com.caltalix.games.clashoftheolympians;

import android.app.Application;
import android.util.Log;

public class MainApplication extends Application {

	public MainApplication() {
	}

	@Override
	public void onCreate() {
		// Logs once before the superclass setup runs.
		Log.d("clashoftheolympians", "Starting clashoftheolympians");
		super.onCreate();
	}

}
