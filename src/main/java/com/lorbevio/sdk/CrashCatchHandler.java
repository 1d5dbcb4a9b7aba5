/*
 * Reports uncaught exceptions from any thread as a crash log, then passes them on to whichever
 * default handler was installed before it. init must run first: it stores the game and app ids,
 * keeps the context, saves the earlier default handler and installs the single shared instance as
 * the default. On a crash, uncaughtException builds a report of the app's version code followed by
 * the stack traces, capped in length. It sends the report with device info through
 * PopApi.crashLog, then hands the same thread and exception to the saved handler.
 */
package com.lorbevio.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashCatchHandler implements Thread.UncaughtExceptionHandler {

    private Context mContext;
    //默认异常处理
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //CrashHandler 实例
    private static CrashCatchHandler INSTANCE = new CrashCatchHandler();
    /**
     * Kept across calls, so if the package lookup fails the report starts with the value from an
     * earlier crash, or with an empty string.
     */
    private String versionCode = "";

    private CrashCatchHandler(){

    }

    public static CrashCatchHandler getInstance(){
        return INSTANCE;
    }

    /**
     * Stores the ids under the same keys sdkInit uses. Whatever other handler is installed at
     * this moment becomes the fallback; a second init keeps the first one's.
     */
    public void init(Context ctx, int popGameId, int popAppId){
        PreferenceUtil.pubInt(ctx, "popgameId", popGameId);
        PreferenceUtil.pubInt(ctx, "popappId", popAppId);
        mContext = ctx;
        //获取系统默认的UncaughtException处理器
        if(Thread.getDefaultUncaughtExceptionHandler() != this){
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The crash is reported first; the previous default handler then ends the process as usual.
        handleException(ex);
        if(mDefaultHandler != null){
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     *  自定义错误日志
     */
    private boolean handleException(Throwable ex){
        if(ex == null){
            return false;
        }

        //获取当前版本versionCode
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                versionCode = info.versionCode + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            StringUtil.showLog("an error occured when collect package info"
                    + e.getMessage());
        }

        StringBuffer sb = new StringBuffer();
        sb.append(versionCode);

        StringWriter s=new StringWriter();
        PrintWriter printWriter=new PrintWriter(s);
        ex.printStackTrace(printWriter);
        // After the full trace of ex, appends each cause's own trace, following getCause until it
        // returns null.
        Throwable cause=ex.getCause();
        while(cause!=null){
            cause.printStackTrace(printWriter);
            cause=cause.getCause();
        }
        // Closing flushes the writer, so toString sees the whole text.
        printWriter.close();
        String result=s.toString();//result就是错误信息

        String info=StringUtil.getDeviceInfo(mContext);
        StringUtil.showLog("SSSSSSSSSSSS-info:"+info);
        if (result != null) {
            int addLength=200;
            StringUtil.showLog("SSSSSSSSSSSS-result.length:"+result.length());
            // Traces under 2000 characters go in whole; longer ones are cut to 2201 characters
            // (for example 5000 becomes 2201), so the report is the version code plus at most 2201
            // characters.
            if(result.length() < 2000){
                sb.append(result);
            }else{
                sb.append(result.substring(0,Math.min(result.length(),2000+addLength+1)));
            }
            StringUtil.showLog("SSSSSSSSSSSS-sb.length:"+sb.length());
            // The report goes out tagged "crash", with the device info as a separate argument
            // rather than inside the buffer.
            PopApi.sharedInstance().crashLog(mContext,info,sb,"crash");
        }
        return true;
    }

}
