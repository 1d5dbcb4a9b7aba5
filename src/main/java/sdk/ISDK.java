package sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * A platform SDK as MainActivity drives it: the activity's lifecycle and the calls Unity makes.
 */
public interface ISDK {
    void onCreate(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onStart();

    void onRestart();

    void onResume();

    void onStop();

    void onDestory();

    void onPause();

    /**
     * @return true when the activity's own onActivityResult should run too
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onKeyDown(int keyCode, KeyEvent event);

    void setServerID(String serverId);

    void Login();

    void Logout();

    void RequestAvailableServer();

    void Pay(String payInfo);

    void DataReport(String roleInfo);

    void ExitGame();

    String GetGameSDKCurrFlag();

    String GetMasterID();

    boolean GetHasLogoutFunc();

    void SubMethod(String arg);
}
