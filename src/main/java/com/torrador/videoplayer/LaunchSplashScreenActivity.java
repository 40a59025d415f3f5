/*
 * Splash screen that clears earlier login state, asks for storage permissions and records the
 * device ID. After a short delay it starts a login attempt on a background thread. onCreate resets
 * the static handler and dialog, then builds a new handler and posts
 * LaunchActivityBasedOnSavedPreferences 300 ms later. That runnable shows a progress dialog and
 * gives a UserLoginManager thread this activity, the handler, the device ID and the dialog. The
 * IErrorHandler and IAsyncCommandHandler methods close that shared dialog. showErrorDialog also
 * sets a flag, readable through isUserAlreadyLoggedIn, when the message reports a login on another
 * device.
 */
package com.torrador.videoplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.torrador.videoplayer.manager.ChannelFilterationAndSearchManager;
import com.torrador.videoplayer.manager.MessagesHandlerManager;
import com.torrador.videoplayer.manager.UserLoginManager;
import com.torrador.videoplayer.util.AppPreferencesTulix;
import com.torrador.videoplayer.util.Dialogs;
import com.torrador.videoplayer.util.GlobalSettings;

public class LaunchSplashScreenActivity extends Activity
		implements
			IErrorHandler,
			IAsyncCommandHandler,
			ActivityCompat.OnRequestPermissionsResultCallback
{
	private Intent intent = null;
	private static String tagAppClass = "LaunchSplashScreenActivity";
	/**
	 * handler and initializingDialog are static, so they outlive any one instance. onCreate()
	 * resets both and onDestroy() releases them.
	 */
	private static MessagesHandlerManager handler;
	private boolean isAutoLoginSet = false;
	private String android_id;
	private boolean isUserAlreadyLoggedIn = false;

	/**
	 * @Brief This is the request code provided when requesting permissions.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;

	/**
	 * @Brief These are the permissions needed by the app: read and write
	 * access to external storage.
	 */
	private static final String[] REQUIRED_SDK_PERMISSIONS = new String[]{
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Static dialog shared by the runnable, the login thread and the callbacks. dismissDialog and
	 * activityCleanup null it after dismissing, so the runnable creates a new one the next time it
	 * runs.
	 */
	protected static ProgressDialog initializingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i(tagAppClass, "onCreate():: Called");

		// Because handler is nulled here, the check further down is always true. Every onCreate, a
		// recreated instance included, therefore builds a fresh handler and posts one new login
		// runnable.
		LaunchSplashScreenActivity.handler = null;
		LaunchSplashScreenActivity.initializingDialog = null;

		//logout last logged in user
		if(GlobalSettings.getUser() != null)
		{
			Log.i(tagAppClass, "onCreate():: Cleaning last logged in user");
			GlobalSettings.getUser().unSetUserSubscribedChannels();
			ChannelFilterationAndSearchManager.deInitializeChannelFilterationAndSearchManager();
		}

		setContentView(R.layout.activity_launch_splash_screen);
		// The permission request returns at once. The delayed login below goes ahead without
		// waiting for the user's answer.
		requestAppPermissions();
		AppPreferencesTulix.initializeAppPreference(this);

		GlobalSettings.setScreenLevel(1);

		// The device ID is stored in GlobalSettings and kept in a field so the login runnable can
		// pass it to the login thread.
		android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		GlobalSettings.setDeviceUDID(android_id);

		if(LaunchSplashScreenActivity.handler == null)
		{
			LaunchSplashScreenActivity.handler = new MessagesHandlerManager(this);
			// The runnable goes through the handler 300 ms after onCreate, not inline, so login
			// starts only after onCreate has returned.
			LaunchSplashScreenActivity.handler.postDelayed(new LaunchActivityBasedOnSavedPreferences(), 300);
		}
		Log.i(tagAppClass, "onCreate():: Exiting");
	}


	@Override
	public void onResume()
	{
		Log.i(tagAppClass, "onResume():: Called");
		super.onResume();
		Log.i(tagAppClass, "onResume():: Exiting");
	}

	@Override
	protected void onPause()
	{
		Log.i(tagAppClass, "onPause():: Called");
		super.onPause();
		Log.i(tagAppClass, "onPause():: Exiting");
	}

	@Override
	protected void onDestroy()
	{
		Log.i(tagAppClass, "onDestroy():: Exiting");
		super.onDestroy();
		// The static references are cleared so they do not keep this destroyed instance's handler
		// and dialog reachable.
		LaunchSplashScreenActivity.handler = null;
		LaunchSplashScreenActivity.initializingDialog = null;
		Log.i(tagAppClass, "onDestroy():: Exiting");
	}








	private class LaunchActivityBasedOnSavedPreferences implements Runnable
	{

		@Override
		public void run()
		{
			Log.i(tagAppClass, "LaunchActivityBasedOnSavedPreferences():: Called");

			// An existing dialog is reused; otherwise an indeterminate progress dialog is shown on
			// this activity.
			if(LaunchSplashScreenActivity.initializingDialog == null)
			{
				LaunchSplashScreenActivity.initializingDialog = ProgressDialog.show(LaunchSplashScreenActivity.this, "Initializing Application", "Please wait...", true);
			}

			GlobalSettings.setChannelListingLoadedFromSplashScreen(true);

			// Login runs off the calling thread. It receives the same dialog object stored in the
			// static field, so either side can dismiss it.
			Thread userLoginManagerThread = new Thread(new UserLoginManager(LaunchSplashScreenActivity.this,
					LaunchSplashScreenActivity.handler,
					"",
					"",
					android_id,
					LaunchSplashScreenActivity.initializingDialog));
			userLoginManagerThread.start();

			Log.i(tagAppClass, "LaunchActivityBasedOnSavedPreferences():: exiting");
		}
	}

	@Override
	public void showErrorDialog(String errorTitle, String errormsg, String buttonTxt, DialogInterface.OnClickListener listener, Context context)
	{
		Log.i("LaunchSplashScreenActivity::showErrorDialog()", " showing Error Dialog");
		// Precondition: the static dialog must be non-null here, that is, set by the runnable and
		// not yet released by dismissDialog or activityCleanup. This path dismisses it but leaves
		// the field set.
		LaunchSplashScreenActivity.initializingDialog.dismiss();
		// Plain substring match on a non-null message. For example, "User is logged in on another
		// device." sets the flag, and the dialog is shown either way.
		if(errormsg.contains("logged in on another device") == true)
		{
			setUserAlreadyLoggedIn(true);
		}
		// The dialog always uses the label "OK" and this class's listener, whatever buttonTxt and
		// listener are passed in.
		Dialogs.errorDialogOneButton(errorTitle, errormsg, "OK",
				new ServerConnectionDialogListener(), context).show();
	}

	private class ServerConnectionDialogListener implements
			DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{

		// Checks the orientation of the screen
		Log.d(tagAppClass, "onConfigurationChanged():: Called...");
		super.onConfigurationChanged(newConfig);
		// Same window and system-UI flag handling as in the landscape/portrait split, followed by
		// the matching per-orientation hook.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			Log.d(tagAppClass, "onConfigurationChanged():: LANDSCAPE ORIENTATION");
			handleUILandscapeOrientationChange();
		}
		else
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
			        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			Log.d(tagAppClass, "onConfigurationChanged():: PORTRAIT ORIENTATION");
			handleUIPortraitOrientationChange();
		}
	}


	public void handleUIPortraitOrientationChange()
	{

		Log.i(tagAppClass, "handleUIPortraitOrientationChange() Called...");



		Log.i(tagAppClass, "handleUIPortraitOrientationChange() Exiting...");
	}

	public void handleUILandscapeOrientationChange()
	{

		Log.i(tagAppClass, "handleUILandscapeOrientationChange() Called...");




		Log.i(tagAppClass, "handleUILandscapeOrientationChange() Exiting...");
	}


	@Override
	public void dismissDialog()
	{
		if (LaunchSplashScreenActivity.initializingDialog != null)
		{
			LaunchSplashScreenActivity.initializingDialog.dismiss();
			LaunchSplashScreenActivity.initializingDialog = null;
		}
	}

	/**
	 * Same dismissal as dismissDialog, then finish(). Cleared here, the static field no longer
	 * points at a dismissed dialog.
	 */
	@Override
	public void activityCleanup()
	{
		if (LaunchSplashScreenActivity.initializingDialog != null)
		{
			LaunchSplashScreenActivity.initializingDialog.dismiss();
			LaunchSplashScreenActivity.initializingDialog = null;
		}

		finish();
	}

	@Override
	public void successMessage(String message)
	{

	}

	public boolean isUserAlreadyLoggedIn()
	{
		return isUserAlreadyLoggedIn;
	}

	public void setUserAlreadyLoggedIn(boolean isUserAlreadyLoggedIn)
	{
		this.isUserAlreadyLoggedIn = isUserAlreadyLoggedIn;
	}

	/**
	 * @brief This application needs read/write storage permission, therefore when activity calls this function,
	 * this application will create a dialog that will take permissions from user.
	 */
	public void requestAppPermissions(){

		// Below LOLLIPOP the method returns without asking for anything.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			System.out.println("girdi1 ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			return;
		}

		// With both permissions already granted no prompt appears. If either is missing, both are
		// requested together under REQUEST_CODE_ASK_PERMISSIONS.
		if (hasReadPermissions() == true && hasWritePermissions() == true)
		{
			System.out.println("girdi2 ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			return;
		}

		System.out.println("girdi4++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

		ActivityCompat.requestPermissions(
				this,
				REQUIRED_SDK_PERMISSIONS,
				REQUEST_CODE_ASK_PERMISSIONS);
	}

	/**
	 * @brief Check activity permission for READ_EXTERNAL_STORAGE
	 */
	private boolean hasReadPermissions() {

		// Each check compares the base context's grant state for one permission against
		// PERMISSION_GRANTED.
		return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * @brief Check activity permission for WRITE_EXTERNAL_STORAGE
	 */
	private boolean hasWritePermissions() {
		return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}
}
