package com.caltalix.games.clashoftheolympians;

import android.app.Application;
import android.util.Log;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

// Reports stay on the device: no formUri, no mailTo.
@ReportsCrashes(formKey = "")
public class MainApplication extends Application {

	public MainApplication() {
	}

	@Override
	public void onCreate() {
		// Logs once before the superclass setup runs.
		Log.d("clashoftheolympians", "Starting clashoftheolympians");
		super.onCreate();
		ACRA.init(this);
	}

}
