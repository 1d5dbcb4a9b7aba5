// Stand-in for the iFlytek speech SDK: answer to recognizer creation (0 = ready).
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
