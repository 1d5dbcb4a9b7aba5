// Stand-in for the Facebook SDK's share dialog: posts valid content and answers a new post id.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.concurrent.atomic.AtomicLong;

public class ShareDialog {
	private static final AtomicLong lastPostId = new AtomicLong(System.currentTimeMillis());

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Always true here, while the Facebook SDK checks whether the installed app or web fallback
	 * can show this content type.
	 */
	public static boolean canShow(Class<? extends ShareContent> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(final ShareContent content) {
		System.out.println("Facebook share from " + activity.getClass().getSimpleName() + ": " + content);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				String problem = content.problem();
				if (problem != null) {
					callback.onError(new FacebookException(problem));
				} else {
					callback.onSuccess(new Sharer.Result(String.valueOf(lastPostId.incrementAndGet())));
				}
			}
		});
	}
}
