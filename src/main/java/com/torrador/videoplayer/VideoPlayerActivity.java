/*
 * Plays one stream chosen entirely from GlobalSettings. It reads the active list and the selected
 * position that the previous screen stored. It then takes either that channel's live HLS URL or,
 * when the playing-DVR flag is set, the HLS URL of the selected DVR entry.
 */
package com.torrador.videoplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.util.GlobalSettings;

/**
 * Plays the selected channel live, or, with the playing-DVR flag set, its selected DVR entry.
 */
public class VideoPlayerActivity extends Activity {

	private static String tagAppClass = "VideoPlayerActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		GlobalSettings.setScreenLevel(3);

		// Precondition: the caller has set the active list and an in-range position; there is no
		// fallback here.
		ChannelDTO channel = GlobalSettings.getArrayActiveChannelsList().get(GlobalSettings.getSelectedChannel());
		String url = GlobalSettings.isPlayingDVR()
				? channel.getDvrList().get(GlobalSettings.getSelectedDVRItem()).getDvrHLSStreamURL()
				: channel.getChannelHLSStreamURL();
		Log.i(tagAppClass, "onCreate():: Playing " + url);

		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setVideoURI(Uri.parse(url));
		// Playback starts as soon as the view exists; the VideoView handles buffering.
		videoView.start();
	}
}
