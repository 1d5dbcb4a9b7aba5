/*
 * Wraps a com.iflytek.cloud speech recognizer so that Unity can start, stop and cancel dictation
 * and receive its events. onCreate must run first, because it registers the SDK utility and builds
 * the recognizer, whose init outcome reaches Unity through mInitListener. Each StartVoiceRecognize
 * reapplies the timeout and VAD fields through SetParam, then listens with mRecognizerListener.
 * That listener appends each result chunk to voiceRzt and sends the joined text when the last
 * chunk arrives. Each callback that reports anything forwards it to Unity as a VoiceRecognizer
 * message carrying a VoiceInfoType ordinal.
 */
package calnetia;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import common.EnumType;
import common.UnityCommunicator;

public class Calnetia {
    private SpeechRecognizer speechRecognizer;
    /**
     * Holds the text gathered across the result callbacks of one session, and StartVoiceRecognize
     * resets it to empty.
     */
    private String voiceRzt = "";

    private Context m_context;
    /**
     * These strings go to setParameter unchanged, and SetParam only reads them at the next
     * StartVoiceRecognize, so a setter has no effect on a session already running.
     */
    private String m_keySpeechTimeout = "-1";
    private String m_VAD_BOS = "5000";
    private String m_VAD_EOS = "1800";

    /**
     * Appended to the app's external files directory, so for package p the recording goes to
     * <external storage>/Android/data/p/files/msc/iat.wav.
     */
    private String recordFileName = "/msc/iat.wav";

    public void onCreate(Context context) {
        m_context = context;
        SpeechUtility.createUtility(m_context, "appid=YOUR_APP_ID");
        speechRecognizer = SpeechRecognizer.createRecognizer(m_context, mInitListener);
    }

    /**
     * Cancelling before destroying ends any active session, and the null check makes a call before
     * onCreate do nothing.
     */
    public void onDestory() {
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
    }

    public void SetVoiceTimeout(String voiceTimeout) {
        m_keySpeechTimeout = voiceTimeout;
    }

    public void SetVADBOS(String vADBOS) {
        m_VAD_BOS = vADBOS;
    }

    public void SetVADEOS(String vADEOS) {
        m_VAD_EOS = vADEOS;
    }


    public void StartVoiceRecognize() {
        // SetParam must run before startListening so that the latest setter values apply to this
        // session.
        SetParam();
        speechRecognizer.startListening(mRecognizerListener);
        if (voiceRzt != null || voiceRzt != "")
            voiceRzt = "";
    }

    public void CancelVoiceRecognize() {
        speechRecognizer.cancel();
    }

    public void EndVoiceRecognize() {
        speechRecognizer.stopListening();
    }

    InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int errorCode) {
            // 0 表示初始化成功
            if (errorCode == 0) {
                // Sends the ordinal rather than the name, so reordering VoiceInfoType changes the
                // codes Unity receives.
                UnityCommunicator.CallUnity(EnumType.MsgType.VoiceRecognizer, EnumType.VoiceInfoType.OnInitSuccess.ordinal());
            } else {
                UnityCommunicator.CallUnity(EnumType.MsgType.VoiceRecognizer, EnumType.VoiceInfoType.OnInitFail.ordinal());
            }
        }
    };

    RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // Each chunk's JSON is parsed to text and appended, so chunks "你好" then "世界" reach
            // Unity once, as "你好世界", when isLast is true.
            voiceRzt = voiceRzt + JsonParser.parseIatResult(result.getResultString());
            if (isLast)
                UnityCommunicator.CallUnity(EnumType.MsgType.VoiceRecognizer, EnumType.VoiceInfoType.OnResult.ordinal(), voiceRzt);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        }

        @Override
        public void onError(SpeechError error) {
            // The error description travels after the colon, so Unity gets "VoiceRecognizer|4:"
            // followed by that text, because OnError is ordinal 4.
            UnityCommunicator.CallUnity(EnumType.MsgType.VoiceRecognizer, EnumType.VoiceInfoType.OnError.ordinal(), error.getErrorDescription());
        }

        @Override
        public void onEndOfSpeech() {
            UnityCommunicator.CallUnity(EnumType.MsgType.VoiceRecognizer, EnumType.VoiceInfoType.OnEndOfSpeech.ordinal());
        }

        @Override
        public void onBeginOfSpeech() {
            UnityCommunicator.CallUnity(EnumType.MsgType.VoiceRecognizer, EnumType.VoiceInfoType.OnBeginOfSpeech.ordinal());
        }
    };

    void SetParam() {
        speechRecognizer.setParameter("params", null);
        // 听写
        speechRecognizer.setParameter("domain", "iat");
        // 中文
        speechRecognizer.setParameter("accent", "mandarin");
        // zh_cn：普通话 zh_tw：台湾话
        speechRecognizer.setParameter("language", "zh_cn");
        // 设置语音超时时间
        speechRecognizer.setParameter("speech_timeout", m_keySpeechTimeout);
        // 设置VAD_BOS
        speechRecognizer.setParameter("vad_bos", m_VAD_BOS);
        // 设置VAD_EOS
        speechRecognizer.setParameter("vad_eos", m_VAD_EOS);
        // 设置标点符号，设置为"0"返回结果无标点，设置为"1"返回结果有标点
        speechRecognizer.setParameter("asr_ptt", "0");

        // 设置音频保存格式
        speechRecognizer.setParameter("audio_format", "wav");
        String packageName = m_context.getPackageName();

        // The recording is saved as wav at the recordFileName path under the app's external files
        // directory.
        speechRecognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/Android/data/" + packageName
                + "/files" + recordFileName);
        // 设置音频采样率
        speechRecognizer.setParameter("sample_rate", "8000");
    }

}
