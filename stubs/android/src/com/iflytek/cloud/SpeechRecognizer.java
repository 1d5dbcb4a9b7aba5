// Stand-in for the iFlytek speech SDK's recognizer (a microphone device): hears the words given to speak().
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpeechRecognizer {

	public static final int ERROR_NO_MATCH = 10118;

	private static final List<String> spoken = new ArrayList<String>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Object session;
	private boolean destroyed;

	/** The words the next listening session hears. */
	public static void speak(String... words) {
		synchronized (spoken) {
			spoken.clear();
			spoken.addAll(Arrays.asList(words));
		}
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		final SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			recognizer.handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(SpeechUtility.getUtility() == null ? 21001 : 0);
				}
			});
		}
		return recognizer;
	}

	/**
	 * This stub ignores every key and value and returns true, whereas the iFlytek recognizer keeps
	 * each parameter for the listening sessions that follow.
	 */
	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		if (destroyed) {
			return 21003;
		}
		final List<String> words;
		synchronized (spoken) {
			words = new ArrayList<String>(spoken);
			spoken.clear();
		}
		final Object current = new Object();
		session = current;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (session != current) {
					return;
				}
				if (words.isEmpty()) {
					session = null;
					listener.onError(new SpeechError(ERROR_NO_MATCH, "no speech detected"));
					return;
				}
				listener.onBeginOfSpeech();
				listener.onVolumeChanged(words.size(), new byte[0]);
				listener.onEndOfSpeech();
				for (int i = 0; i < words.size() && session == current; i++) {
					String json = "{\"ws\":[{\"cw\":[{\"w\":\"" + words.get(i).replace("\\", "\\\\").replace("\"", "\\\"") + "\"}]}]}";
					listener.onResult(new RecognizerResult(json), i == words.size() - 1);
				}
				session = null;
			}
		});
		return 0;
	}

	/** Ends recording; what was heard is still recognised. */
	public void stopListening() {
	}

	/** Drops the running session: none of its callbacks arrive. */
	public void cancel() {
		session = null;
	}

	public boolean destroy() {
		cancel();
		destroyed = true;
		return true;
	}
}
