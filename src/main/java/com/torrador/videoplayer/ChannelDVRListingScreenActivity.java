/*
 * Shows the recordings of the channel picked on an earlier screen in a grid, and opens the video
 * player when an entry with an HLS stream URL is tapped. onCreate reads the user and the
 * active-channel list from GlobalSettings and picks the channel at the selected index. It hands
 * that channel's DVR list to DVRListingAdapter, and the click listener reads the same list by grid
 * position. The chosen entry reaches the player only through GlobalSettings values, not through
 * intent extras. The back key, the back button and the error-dialog button all go through
 * activityCleanup, which dismisses any held progress dialog before finish().
 */
package com.torrador.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.dto.DVRDTO;
import com.torrador.videoplayer.manager.MessagesHandlerManager;
import com.torrador.videoplayer.util.Dialogs;
import com.torrador.videoplayer.util.GlobalSettings;

import java.util.ArrayList;

public class ChannelDVRListingScreenActivity extends Activity implements IErrorHandler, IAsyncCommandHandler {

	private static String tagAppClass = "ChannelDVRListingScreenActivity";
	/** UI Elements **/
	private TextView firstNameText;
	private GridView dvrGridView;
	

	/** Data Elements **/
	private DVRListingAdapter dvrAdapter;
	/**
	 * DVR list of the selected channel. The adapter and the click listener share this one list, so
	 * a grid position indexes it directly.
	 */
	private ArrayList<DVRDTO> selectedChannelsDVRList;
	private Handler handler;
	protected ProgressDialog initializingDialog = null;

	@Override
	public void successMessage(String message) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_dvr_listing);

		GlobalSettings.setScreenLevel(4);

		handler = new MessagesHandlerManager(this);

		firstNameText = (TextView) findViewById(R.id.txtFirstName);
		dvrGridView = (GridView) findViewById(R.id.dvr_list_view);

		// The screen fills only when a user with a subscribed-channel list exists; otherwise it
		// closes at once. The lookup itself uses the active-channel list, so the selected index
		// must be in range for it. For example, index 2 with three active channels picks the third
		// one.
		if (GlobalSettings.getUser() != null && GlobalSettings.getUser().getUserSubscribedChannels() != null) {

			ChannelDTO selectedChannelDTO = GlobalSettings.getArrayActiveChannelsList().get(GlobalSettings.getSelectedChannel());
			selectedChannelsDVRList = selectedChannelDTO.getDvrList();
			dvrAdapter = new DVRListingAdapter(this, selectedChannelsDVRList);
			firstNameText.setText(GlobalSettings.getUser().getFirstName());

			dvrGridView.setAdapter(dvrAdapter);
			// Making the grid focusable and requesting focus lets key or D-pad input move through
			// the items as soon as the screen opens.
			dvrGridView.setFocusable(true);
			dvrGridView.requestFocus();
			dvrGridView.setOnItemClickListener(new HandleChannelPlayClickSelectionListener());

		} else {
			finish();
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	public void onBackClick(View view) {

		Log.i("ChannelListingScreenActivity::onBackClick()", "Exiting");
		GlobalSettings.setScreenLevel(4);
		this.activityCleanup();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Cleanup runs first, and then the superclass still gets the key. Its default back
		// handling therefore runs after finish() has already been requested.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Log.i("ChannelListingScreenActivity::onKeyDown()", "Back key pressed Exiting");
			GlobalSettings.setScreenLevel(4);
			this.activityCleanup();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showErrorDialog(String errorTitle, String errormsg, String buttonTxt, DialogInterface.OnClickListener listener, Context context) {
		Log.i("ChannelListingScreenActivity::showErrorDialog()", " showing Error Dialog");
		Dialogs.errorDialogOneButton(errorTitle, errormsg, "OK",
				new ServerConnectionDialogListener(), context);
	}

	private class ServerConnectionDialogListener implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.i("ChannelListingScreenActivity:ServerConnectionDialogListener::onClick()", " Exiting App...");
			activityCleanup();
		}

	}

	@Override
	public void dismissDialog() {
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
	}

	/**
	 * The held dialog is dismissed and dropped before finish(), so no dialog stays attached to a
	 * finishing activity.
	 */
	@Override
	public void activityCleanup() {
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}

		finish();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Checks the orientation of the screen
		Log.d(tagAppClass, "onConfigurationChanged():: Called...");
		super.onConfigurationChanged(newConfig);
		// In landscape the force-not-fullscreen flag is cleared and fullscreen is set. On
		// ICE_CREAM_SANDWICH and later the system bars are also dimmed with low-profile. Portrait
		// reverses both flags and restores visible system UI. The runtime SDK check is what covers
		// the NewApi suppression.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			Log.d(tagAppClass, "onConfigurationChanged():: LANDSCAPE ORIENTATION");
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
			        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			Log.d(tagAppClass, "onConfigurationChanged():: PORTRAIT ORIENTATION");
		}
	}


	private class HandleChannelPlayClickSelectionListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Log.i("HandleChannelPlayClickSelectionListener::onItemClick()", " Playing Item at Position " + position);
			// The index and the playing-DVR flag are stored before the URL check, so they change
			// even when no player is started.
			GlobalSettings.setSelectedDVRItem(position);
			GlobalSettings.setPlayingDVR(true);
			DVRDTO selectedDVR = selectedChannelsDVRList.get(position);

			if (selectedDVR != null) {

				// Only a non-null, non-empty HLS URL starts the player. The intent carries no
				// extras, so the only selection data this screen provides is what it stored in
				// GlobalSettings above.
				if (selectedDVR.getDvrHLSStreamURL() != null && !selectedDVR.getDvrHLSStreamURL().isEmpty()) {

					Log.i("HandleChannelPlayClickSelectionListener::onItemClick()", " Playing URL " + selectedDVR.getDvrHLSStreamURL());
					Intent intent = new Intent(ChannelDVRListingScreenActivity.this, VideoPlayerActivity.class);
					startActivity(intent);
				}

			}

		}
	}
}
