/*
 * Hosts the Unity player and connects it to an ISDK implementation and a Calnetia voice engine,
 * each created in onCreate when its flag is set. onCreate also computes a device identifier and a
 * brand, model and release description, logs a startup mark point and lays a splash image over the
 * game until HideSplash removes it. Lifecycle and result callbacks are forwarded to the SDK when
 * one exists, and the public methods wrap SDK, voice, browser, installer, exit and restart
 * actions. Several getters cache their results in fields and recompute only until a value is
 * obtained. The Set methods store role values that MarkPoint sends as query parameters when
 * self-reporting is on.
 */
package com.calvelio.lorbevio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayerActivity;

import common.Constants;

import calnetia.Calnetia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import markpoint.GetRequest;
import markpoint.PostRequest;

import sdk.EnglishSDK;
import sdk.ISDK;

public class MainActivity extends UnityPlayerActivity {

    Context             m_context;

    Calnetia              m_calnetia            = null;
    /**
     * Read only in onCreate; when false, m_calnetia stays null and each voice method returns
     * immediately.
     */
    boolean             m_voiceOpen         = true;

    ISDK                m_sdk               = null;
    /**
     * Read only in onCreate; when false, m_sdk stays null and the null-checking wrappers below
     * fall back to their no-SDK defaults.
     */
    boolean             m_sdkOpen           = true;

    GetRequest          m_getRequest        = null;
    PostRequest         m_postRequest       = null;
    /**
     * While false, MarkPoint only logs and builds no request.
     */
    boolean             m_selfMarkPointOpen = false;
    String              m_selfMarkPointUrl  = "http://center.example:8000/notify_api/client_point_lymg2.php";

    /**
     * Filled by GetUUID and also sent, with its dashes removed, as the uuid query value in
     * MarkPoint.
     */
    String              m_uuid              = "";
    /**
     * Brand, model and OS release joined by spaces, built by GetDeviceInfo and sent as the tp
     * query value.
     */
    String              m_tp                = "";
    String              m_sid               = "0";
    String              m_uid               = "0";
    String              m_atid              = "0";
    String              m_roleName          = "";
    String              m_cid               = "25";
    String              m_appVersion        = "0";
    String              m_resVersion        = "0";
    String              m_androidOriginal   = "";
    String              m_imei              = "";
    String              m_macAddr           = "";
    /**
     * Loopback placeholder that GetNetIp returns until a lookup succeeds.
     */
    String              m_ip                = "127.0.0.1";
    /**
     * Set only after GetNetIp extracts an address; while false, each GetNetIp call repeats the
     * network lookup.
     */
    boolean             m_getIP             = false;
    long                m_preStepTime       = 0;
    /**
     * Total RAM in kB from /proc/meminfo; zero means not yet read, so a failed read is retried on
     * the next call.
     */
    int                 m_totalMemory       = 0;
    String              m_cpuInfo           = "";
    String              m_deviceModelName   = "";
    /**
     * Reused by every GetUsedMemory call instead of allocating a new instance each time.
     */
    Debug.MemoryInfo    m_memoryInfo        = new Debug.MemoryInfo();

    private ImageView   bgView;
    /**
     * Real display size captured once in onCreate and reapplied to the Unity view in
     * onConfigurationChanged.
     */
    private int         m_Width;
    private int         m_Height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_context = this.getApplicationContext();
        m_preStepTime = System.currentTimeMillis();

        // The SDK is created before the voice engine, and its onCreate receives the activity
        // itself rather than the application context.
        if (m_sdkOpen) {
            m_sdk = new EnglishSDK();
            m_sdk.onCreate(this);
        }

        if (m_voiceOpen) {
            Log.i("ifly", "初始化...");
            m_calnetia = new Calnetia();
            m_calnetia.onCreate(m_context);
        }

        // The identifier and device description are computed before the first mark point, so the
        // uuid and tp fields are already filled when its query is built.
        GetUUID();
        GetDeviceInfo();
        m_getRequest = new GetRequest();
        m_postRequest = new PostRequest();

        // Splits into type 10 and description AppOnCreate; with self-reporting off this only logs.
        MarkPoint("10|AppOnCreate");
        // Adds the splash image over the Unity view; it stays until HideSplash runs.
        ShowSplash( );

        //获取屏幕尺寸，用来填充Unity的布局
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display, including areas used by system bars, unlike
        // getMetrics.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        m_Width = metrics.widthPixels;
        m_Height = metrics.heightPixels;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (m_sdk != null) m_sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 重新填充Unity的布局
     * */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // Forces the Unity view back to the size captured in onCreate before Unity handles the new
        // configuration; the same width and height are applied whatever the new orientation.
        ViewGroup.LayoutParams lp = mUnityPlayer.getView().getLayoutParams();
        lp.width = m_Width;
        lp.height = m_Height;
        mUnityPlayer.configurationChanged(config);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (m_sdk != null) m_sdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (m_sdk != null) m_sdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (m_sdk != null) m_sdk.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (m_sdk != null) m_sdk.onStop();
    }

    @Override
    protected void onDestroy() {
        // The SDK and voice engine are torn down before the base class runs its own destruction.
        if (m_sdk != null) m_sdk.onDestory();
        if (m_calnetia != null) m_calnetia.onDestory();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (m_sdk != null) m_sdk.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (m_sdk != null) {
            // The SDK's return value decides whether the base class also sees the result; false
            // means the SDK keeps it to itself.
            if (m_sdk.onActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (m_sdk != null) m_sdk.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK is notified, but its outcome is ignored; the base class alone decides whether
        // the key is handled.
        if (m_sdk != null) m_sdk.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    public void doRestart( )
    {
        Log.d("Unity", "========restart ");
        // Wraps the package launch intent so the alarm service can fire it after this process is
        // gone.
        PendingIntent restartIntent = PendingIntent.getActivity( this, 0, this.getPackageManager().getLaunchIntentForPackage( this.getPackageName( ) ), 0 );
        AlarmManager mgr = (AlarmManager)this.getSystemService( Context.ALARM_SERVICE );
        // RTC fires on wall-clock time one second from now without waking the device; scheduling
        // must come before the kill below or nothing would relaunch.
        mgr.set( AlarmManager.RTC, System.currentTimeMillis( ) + 1000 , restartIntent );
        this.finish( );
        android.os.Process.killProcess( android.os.Process.myPid( ) );
    }

    public void MarkPoint( String szPoint )
    {
        // The pipe is escaped because split takes a regex. Input must yield exactly two parts:
        // 10|AppOnCreate gives type 10, while a|b|c is rejected, and so is a| because split drops
        // the trailing empty part.
        String[] parts = szPoint.split("\\|");
        if (parts == null || parts.length != 2) {
            Log.e(Constants.MARK_POINT, "参数有误:" + szPoint);
            return;
        }

        Log.i(Constants.MARK_POINT, "type:"+parts[0]+",des:"+parts[1]);

        String type = parts[0];
        String des = parts[1];
        if (m_selfMarkPointOpen) {
            // Every value is form-encoded, with the uuid's dashes stripped first; des is logged
            // but never sent.
            String markStr = m_selfMarkPointUrl + "?platform=Korea&step=" +
                    URLEncode(type) + "&sid=" +
                    URLEncode(m_sid) + "&uuid=" +
                    URLEncode(m_uuid.replace("-", "")) + "&cid=" +
                    URLEncode(m_cid) + "&atid=" +
                    URLEncode(m_atid) + "&uid=" +
                    URLEncode(m_uid) + "&appversion=" +
                    URLEncode(m_appVersion) + "&resversion=" +
                    URLEncode(m_resVersion) + "&tp=" +
                    URLEncode(m_tp);
            HttpGet(markStr);
        }
    }

    public void SetUID( String arg)
    {
        Log.i(Constants.ROLE_INFO, "uid:" + arg);
        m_uid = arg;
    }

    public void SetCID( String arg)
    {
        Log.i(Constants.ROLE_INFO, "cid:" + arg);
        m_cid = arg;
    }

    public void SetSID( String arg)
    {
        Log.i(Constants.ROLE_INFO, "sid:" + arg);
        m_sid = arg;
        // Besides storing the id, passes it straight to the SDK.
        m_sdk.setServerID(arg);
    }

    public void SetATID( String arg)
    {
        Log.i(Constants.ROLE_INFO, "atid:" + arg);
        m_atid = arg;
    }

    public void SetAPPVersion( String arg)
    {
        Log.i(Constants.ROLE_INFO, "appversion:" + arg);
        m_appVersion = arg;
    }

    public void SetResVersion( String arg)
    {
        Log.i(Constants.ROLE_INFO, "resversion:" + arg);
        m_resVersion = arg;
    }

    public void  SetRoleName(String arg)
    {
        Log.i(Constants.ROLE_INFO, "roleName:" + arg);
        m_roleName = arg;
    }

    public void ExitApp( ) {

            System.out.println("-----------------ExitApp!!!");
            finish();
            // finish alone would leave the process alive; System.exit ends it with status 0.
            System.exit(0);
    }

    public void OpenUrl( String url ) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Any failure, such as no app that handles the URI, is caught and printed instead of
            // propagating.
            startActivity(intent);
        } catch ( Exception e ) {
            System.out.println("-----------------url非法无法打开:"+url+",exception:"+e.toString());
        }
    }

    public void InstallAPK( String apkName ) {
        try{
            System.out.println("-----------------开始安装apk:"+apkName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file=new File(apkName);
            // The argument is a filesystem path, turned into a file URI and tagged with the APK
            // MIME type so a package installer handles it.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch ( Exception e ) {
            System.out.println("-----------------无法安装apk:"+apkName+",exception:"+e.toString());
        }
    }

    public void HttpGet( String url ) {
        m_getRequest.Get(url);
    }

    public void HttpPost( String url ) {
        m_postRequest.Post(url);
    }

    public String URLEncode( String url ) {
        // Single-argument form encoding using the platform default charset; a space becomes +, so
        // a b becomes a+b.
        return URLEncoder.encode(url);
    }

    public String GetUUID() {
        // The lookup runs only while the cached value is still the initial empty string; after
        // that the cached value is returned.
        if (m_uuid == "") {
            String tmDevice = null, tmSerial = null, androidId = null;
            try {
                final TelephonyManager tm = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
                // The IMEI and SIM serial are read only when READ_PHONE_STATE is granted;
                // otherwise m_imei keeps its previous value and tmSerial stays null.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    m_imei = "" + tm.getDeviceId();
                    tmSerial = "" + tm.getSimSerialNumber();
                }
                tmDevice = m_imei;
                androidId = "" + android.provider.Settings.Secure.getString(m_context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                // ANDROID_ID is also read through Settings.System; that value is only stored and
                // logged, not mixed into the UUID.
                m_androidOriginal = "" + android.provider.Settings.System.getString(m_context.getContentResolver(), android.provider.Settings.System.ANDROID_ID);
                // The high 64 bits come from the Android ID hash, and the low 64 bits pack the
                // device hash above the serial hash; hashes 1 and 2 give low bits
                // 0x0000000100000002. A null tmSerial makes this line throw, which leads to the
                // fallbacks below.
                UUID deviceUuid = new UUID( androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
                m_uuid = deviceUuid.toString();
                Log.i(Constants.DEVICE_INFO, "uuid:"+m_uuid+",imei:"+m_imei+",androidOriginal:"+m_androidOriginal);
                return m_uuid;
            } catch ( Exception e) {
            }
            // Fall back to whichever identifier was obtained before the failure
            if ( tmDevice != null && tmDevice != "" ) {
                m_uuid = tmDevice;
                Log.i(Constants.DEVICE_INFO, "uuid:"+m_uuid);
                return m_uuid;
            }
            if ( tmSerial != null && tmSerial != "" ) {
                m_uuid = tmSerial;
                Log.i(Constants.DEVICE_INFO, "uuid:"+m_uuid);
                return m_uuid;
            }
            if ( androidId != null && androidId != "" ) {
                m_uuid = androidId;
                Log.i(Constants.DEVICE_INFO, "uuid:"+m_uuid);
                return m_uuid;
            }
            Log.i(Constants.DEVICE_INFO, "uuid is empty!!!");
            // Nothing usable was found, so m_uuid stays empty and the next call tries again.
            m_uuid = "";
        }
        return m_uuid;
    }

    public String GetLocalMacAddress() {
        if (m_macAddr == "") {
            try {
                // Uses the interface that owns the first non-loopback IPv4 address. If there is
                // none, the lookup throws, the empty cache is kept, and later calls retry.
                NetworkInterface networkInterface = NetworkInterface.getByInetAddress(GetLocalInetAddress());
                byte[] macAddress = networkInterface.getHardwareAddress();
                StringBuffer res1 = new StringBuffer();
                for (int i = 0; i < macAddress.length; i++) {
                    if (i != 0) {
                        res1.append(':');
                    }
                    String s = Integer.toHexString(macAddress[i] & 0xFF);
                    // 0 + s is string concatenation that pads a single hex digit: byte 0x0A gives
                    // a, then 0a. Bytes {0x0A, 0xFF} end as 0A:FF after uppercasing.
                    res1.append(s.length() == 1 ? 0 + s : s);
                }
                m_macAddr = res1.toString().toUpperCase();
            } catch (Exception ex) { }
            Log.i(Constants.DEVICE_INFO, "macAddr:" + m_macAddr);
        }
        return m_macAddr;
    }

    public InetAddress GetLocalInetAddress()
    {
        InetAddress ip = null;
        try
        {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements())
            {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements())
                {
                    ip = en_ip.nextElement();
                    // Only addresses without a colon are accepted, which excludes IPv6 text forms.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }
                // The inner break leaves only the address loop; this check also stops the
                // interface scan. If no interface qualifies, the result is null.
                if (ip != null)
                {
                    break;
                }
            }
        }
        catch (SocketException e)
        {
            e.printStackTrace();
        }
        return ip;
    }

    public String GetNetIp( ) {
        if ( !m_getIP) {
            URL infoUrl = null;
            InputStream inStream = null;
            HttpURLConnection httpConnection = null;
            try {
                // Blocking request on the calling thread to a public IP lookup service; the
                // address is pulled out of the response text by regex rather than parsed as a
                // structure.
                infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
                httpConnection = (HttpURLConnection) infoUrl.openConnection();
                int responseCode = httpConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inStream = httpConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                    StringBuilder strber = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        strber.append(line + "\n");
                    }

                    Pattern pattern = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
                    Matcher matcher = pattern.matcher(strber.toString());
                    if (matcher.find()) {
                        m_ip = matcher.group();
                        m_getIP = true;
                        System.out.println("ip:" + m_ip);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inStream != null) inStream.close();
                    // If connection setup failed, httpConnection is null here and the generic
                    // catch absorbs the resulting exception.
                    httpConnection.disconnect();
                } catch (IOException e){
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return m_ip;
    }

    public String  GetCPUInfo() {
        // Recomputed while null or the initial empty string, so a device without a Hardware line
        // is re-read on every call.
        if ( m_cpuInfo == null || m_cpuInfo == "") {
            try {
                FileReader fr = new FileReader("/proc/cpuinfo");
                BufferedReader br = new BufferedReader(fr);
                String text = "";
                while ((text = br.readLine()) != null) {
                    if (text.contains("Hardware")) {
                        // The last Hardware line wins. The value is the text between the first and
                        // second colon with its leading whitespace kept, so Hardware\t: X gives "
                        // X".
                        m_cpuInfo = text.split(":")[1];
                    }
                }
                br.close();
            } catch (IOException e) { }
            Log.i(Constants.DEVICE_INFO, "cpuinfo:" + m_cpuInfo);
        }
        return m_cpuInfo;
    }

    public int GetTotalMemory() {
        if ( m_totalMemory == 0) {
            try {
                FileReader fr = new FileReader("/proc/meminfo");
                BufferedReader br = new BufferedReader(fr, 8192);
                // Only the first line is read; MemTotal:  3824512 kB splits on whitespace and
                // yields 3824512.
                String mem = br.readLine().split("\\s+")[1];
                m_totalMemory = Integer.valueOf(mem);
                br.close();
            } catch (IOException e) { }
            Log.i(Constants.DEVICE_INFO, "totalmemory:" + m_totalMemory + "kB");
        }
        return m_totalMemory;
    }

    public String  GetDeviceInfo() {
        if ( m_tp == "" ) {
            // Brand B, model M and release 10 give B M 10; each part becomes empty rather than
            // null when Build lacks it.
            m_tp = GetDeviceBrand( ) + " " + GetDeviceModel( ) + " " + GetDeviceOSVersion( );
            Log.i(Constants.DEVICE_INFO, "TP:" + m_tp);
        }
        return m_tp;
    }

    public String  GetDeviceModelName() {
        if ( m_deviceModelName == "" ) {
            // Same text as the tp value but without the OS release.
            m_deviceModelName = GetDeviceBrand( ) + " " + GetDeviceModel( );
        }
        return m_deviceModelName;
    }


    public String  GetDeviceBrand( ) {
        String brand = android.os.Build.BRAND;
        return ( brand == null )?"":brand;
    }

    public String  GetDeviceModel( ) {
        String model = android.os.Build.MODEL;
        return (model == null)?"":model;
    }

    public String  GetDeviceOSVersion( ) {
        String version = android.os.Build.VERSION.RELEASE;
        return (version == null )?"":version;
    }

    public int  GetUsedMemory( ) {
        Debug.getMemoryInfo( m_memoryInfo );
        // Total proportional set size of this process in kB, refreshed on every call.
        return m_memoryInfo.getTotalPss();
    }

    public String GetIMEI() {
        return m_imei;
    }

    public String GetAndroidOrinigal() {
        return m_androidOriginal;
    }

    public String GetCurTimeSecond() {
        // Whole seconds since the epoch; integer division drops the milliseconds, so 12345999 ms
        // gives 12345.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public void Login() {
        if (m_sdk != null) m_sdk.Login();
    }

    public void Logout() {
        if (m_sdk != null) m_sdk.Logout();
    }

    public void RequestAvailableServer() {
        if (m_sdk != null) m_sdk.RequestAvailableServer();
    }

    public void Pay(String payInfo) {
        if (m_sdk != null) m_sdk.Pay(payInfo);
    }

    public void DataReport(String arg){
        if (m_sdk != null) m_sdk.DataReport(arg);
    }
    public void ExitGame(){
        if (m_sdk != null) m_sdk.ExitGame();
    }

    public String GetGameSDKCurrFlag() {
        if (m_sdk != null) return m_sdk.GetGameSDKCurrFlag();
        // Null signals that no SDK is present.
        return null;
    }

    public String GetMasterID() {
        if (m_sdk != null) return m_sdk.GetMasterID();
        return null;
    }

    public void setRegister(){

    }

    public boolean GetHasLogoutFunc() {
        if (m_sdk != null) {
            return m_sdk.GetHasLogoutFunc();
        }
        // Without an SDK, this reports that a logout function exists.
        return true;
    }

    public void SubMethod(String arg) {
        if (m_sdk != null) {
            m_sdk.SubMethod(arg);
        }
    }

    public void RolePanelOP(String arg){

    }

    public void SetVoiceTime(String arg) {
        if (m_calnetia == null) return;
        // Expects three underscore-separated values, such as 60000_5000_1800, passed in order to
        // SetVoiceTimeout, SetVADBOS and SetVADEOS; at least three parts are required and any
        // extra ones are ignored.
        String[] vtime = arg.split("\\_");
        m_calnetia.SetVoiceTimeout(vtime[0]);
        m_calnetia.SetVADBOS(vtime[1]);
        m_calnetia.SetVADEOS(vtime[2]);
    }

    public void  StartVoiceRecognize() {
        if (m_calnetia == null) return;
        m_calnetia.StartVoiceRecognize();
    }

    public void CancelVoiceRecognize( )
    {
        if (m_calnetia == null) return;
        m_calnetia.CancelVoiceRecognize();
    }

    public void EndVoiceRecognize( )
    {
        if (m_calnetia == null) return;
        m_calnetia.EndVoiceRecognize();
    }

    public void openAppDetail(String arg){
        try{
            JSONObject jo = JSON. parseObject(arg);
            String marketPkg = jo.getString("marketPkg");
            String appPkg = jo.getString("appPkg");
            // An empty appPkg falls back to this class's Java package, com.calvelio.lorbevio. Both
            // keys must be present, since a missing one leaves null and the isEmpty call throws
            // into the catch.
            Uri uri = Uri.parse("market://details?id="+(appPkg.isEmpty()?getClass().getPackage().getName():appPkg));
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            // Without a market package, the system may pick any app that handles market URIs.
            if (!marketPkg.isEmpty()) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     *显示闪屏
     *
     */
    public void ShowSplash(){
        bgView = new ImageView(this);
        // The drawable is resolved by name at runtime rather than through a generated resource
        // constant.
        int id = getResources().getIdentifier("shanping", "drawable", getPackageName());
        bgView.setBackgroundResource(id);
        // Added on top of the Unity view, so it covers the game until HideSplash removes it.
        mUnityPlayer.addView(bgView);
    }


    /**
     * 闪屏消失，允许点击等相关操作
     *
     */
    public String HideSplash(){
        // Posted to the main looper so the view is removed on the UI thread whichever thread calls
        // this; the method returns before the removal runs.
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run() {
                mUnityPlayer.removeView(bgView);
                bgView = null;
            }
        });
        // The return value is always an empty string.
        return "";
    }
}
