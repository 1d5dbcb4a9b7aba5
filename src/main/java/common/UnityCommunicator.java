/*
 * Sends messages to Unity's MobileCommunicator object through UnitySendMessage, each made of the
 * MsgType name, a pipe, then a code or free text.
 */
package common;

import com.unity3d.player.UnityPlayer;

public class UnityCommunicator {
    public static void CallUnity(EnumType.MsgType msgType, int msgCode) {
        String msg = msgType.toString() + "|" + msgCode;
        UnityPlayer.UnitySendMessage("MobileCommunicator", "OnRecvMobileMsg", msg);
    }

    public static void CallUnity(EnumType.MsgType msgType, int msgCode, String msgParam) {
        // A colon separates code from parameter, so VoiceRecognizer, 5 and "hi" give
        // "VoiceRecognizer|5:hi".
        String msg = msgType.toString() + "|" + msgCode + ":" + msgParam;
        UnityPlayer.UnitySendMessage("MobileCommunicator", "OnRecvMobileMsg", msg);
    }

    public static void CallUnity(EnumType.MsgType msgType, String msg) {
        String unityMsg = msgType.toString() + "|" + msg;
        UnityPlayer.UnitySendMessage("MobileCommunicator", "OnRecvMobileMsg", unityMsg);
    }

    /**
     * 下载apk
     *
     * @param download_url 下载地址
     */
    public static void DownloadAPK(String download_url) {
        // Calls the DownloadAPK method instead of OnRecvMobileMsg, passing the address without a
        // prefix.
        UnityPlayer.UnitySendMessage("MobileCommunicator", "DownloadAPK", download_url);
    }
}
