// Stand-in for the Unity engine's player view: hosts the game's views and receives messages for the game's scripts.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

	/** Every message sent to the game's scripts, in order. */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public UnityPlayer(Context context) {
		super(context);
	}

	public View getView() {
		return this;
	}

	public void configurationChanged(Configuration config) {
		requestLayout();
	}

	public static void UnitySendMessage(String obj, String method, String msg) {
		System.out.println(obj + "." + method + ": " + msg);
		messages.add(msg);
	}
}
