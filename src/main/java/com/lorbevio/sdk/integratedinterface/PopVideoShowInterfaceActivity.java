/*
 * Plays a full-screen video from the URI stored in preferences. When playback completes, it
 * reports the reward through PopApi and closes. Taps on the video are throttled and open a stored
 * link. Only the completion listener reports, so leaving before the end grants nothing.
 */
package com.lorbevio.sdk.integratedinterface;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.VideoView;

import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;
import com.lorbevio.sdk.util.ViewUtil;

/**
 * Plays the reward video "videoResource". A tap opens "videoContentUrl"; watching to the end
 * reports the "video" reward and closes the screen.
 */
public class PopVideoShowInterfaceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zeroes the click clock so the first tap here is never taken for a double of an earlier
		// screen's tap.
		NoDoubleClickUtil.initLastClickTime();
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pop_new_video_show);
		VideoView videoView = (VideoView) findViewById(R.id.pop_new_video_view);
		String resource = PreferenceUtil.getString(this, "videoResource");
		StringUtil.showLog("PopVideoShowInterfaceActivity-videoResource:"+resource);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Uses PopApi's global reward listener; finish() runs right away, without waiting
				// for the platform's answer.
				PopApi.sharedInstance().facebookSocailSuccess(PopVideoShowInterfaceActivity.this, "video", PopApi.getPopIntergratedListener());
				finish();
			}
		});
		videoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap within 1000 ms of the last counted one opens nothing.
				if(!NoDoubleClickUtil.isDoubleClick()){
					ViewUtil.OpenUrl(PopVideoShowInterfaceActivity.this, PreferenceUtil.getString(PopVideoShowInterfaceActivity.this, "videoContentUrl"));
				}
			}
		});
		// The stored string is parsed as given; an unset key reads as "".
		videoView.setVideoURI(Uri.parse(resource));
		videoView.start();
	}
}
