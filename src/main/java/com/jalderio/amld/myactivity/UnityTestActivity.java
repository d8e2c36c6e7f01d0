/*
 * Bridges a Unity game to the River SDK, Android system services and the device gallery.
 * Unity-side code puts commands on the SdkHandler stored in UnityPlugin; handleMessage splits each
 * string payload on "____" and calls a method below. Those methods call RiverSDKApi and report
 * results back to Unity through PluginCallback static methods. The SDK must finish InitSDK, which
 * sets pid and gid, before a login can report them. The lifecycle methods forward every activity
 * event to RiverSDKApi and register or release the battery, connectivity and signal-strength
 * listeners.
 */
package com.jalderio.amld.myactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.share.SocialType;
import com.jalderio.amld.backgrounddownload.BackgroundDownloadMgr;
import com.jalderio.amld.plugin.PluginCallback;
import com.jalderio.amld.plugin.UnityPlugin;
import com.jalderio.amld.util.BatteryReceiver;
import com.jalderio.amld.util.ConnectListener;
import com.jalderio.amld.util.FcmSdkHelpler;
import com.jalderio.amld.util.GsmSignalStrListener;
import com.jalderio.amld.util.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import io.github.noodle1983.Boostrap;
import io.github.noodle1983.BoostrapBugFix;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends the Unity player activity so that the Unity view, the lifecycle hooks and the SDK all
 * share one Activity instance.
 */
public class UnityTestActivity extends UnityPlayerActivity {

    /**
     * Registered in onCreate and onResume and unregistered in onPause, so it only gets battery
     * broadcasts while the activity is in the foreground.
     */
    BatteryReceiver batteryReceiver = new BatteryReceiver();
    ConnectListener wifiReceiver = new ConnectListener();
    /**
     * Created in onCreate before the first listen call; onResume and onPause reuse this same
     * instance to start and stop signal updates.
     */
    GsmSignalStrListener signalListener;
    TelephonyManager telephonyManager;

    /**
     * Holds a copy of the last configuration seen, so onConfigurationChanged can diff against it;
     * null until the first change arrives.
     */
    Configuration oldConfig = null;

    /**
     * Used as a monitor: UploadScreenShotData sets resultBitmap and then notifies one thread
     * waiting on this object.
     */
    Object dataObject = new Object();
    Bitmap resultBitmap = null;

    /**
     * pid and gid stay null until the SDK init callback reports success. Login and account-switch
     * payloads embed them, so they read "null" if sent before init.
     */
    private String pid;
    private String gid;

    /**
     * Set only in the init success callback; together with V_IsSDKIniting it keeps InitSDK from
     * starting a second init.
     */
    public boolean V_IsSDKInit = false;// SDK初始化状态

    /**
     * True while an init request is pending; cleared on both success and failure so that a failed
     * init can be retried.
     */
    private boolean V_IsSDKIniting = false;// SDK初始化状态

    private String appkey = "YOUR_APP_KEY";
    /**
     * Starts empty and is returned unchanged by GetAgeAppropriateIcon.
     */
    String appropriateIcon = "";
    /**
     * The exit dialog currently on screen, if any; SdkLogout dismisses it before building a new
     * one so that two dialogs never stack.
     */
    private AlertDialog exitGameAlert;

    /**
     * Gates the native library replacement in onCreate; it is true as declared here.
     */
    private boolean m_bIsUpdateSo = true;
    /**
     * Order matters here: the native-library setup and requestWindowFeature both run before
     * super.onCreate, which is where UnityPlayerActivity builds the player and sets the content
     * view. Listeners, the handler and the SDK are set up afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BoostrapBugFix.Fix(this);
        Logger.d("IsUpdateSo:" + m_bIsUpdateSo, false);
        if (m_bIsUpdateSo) {
            Logger.d("开始执行So替换", false);
            String filesDirPath = getApplication().getApplicationContext().getFilesDir().getPath();
            // Runs before super.onCreate so that the libraries in the app's files directory are
            // prepared before the Unity player starts.
            Boostrap.InitNativeLibBeforeUnityPlay(filesDirPath);
        }
        // Android only accepts window features before content is added; super.onCreate sets the
        // content view, so this call must stay above it.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The handler is built here on the main thread, so a default Handler is bound to the main
        // looper and every command below runs on the UI thread.
        UnityPlugin.sdkHandler = new SdkHandler();
        RegistBattery();

        signalListener = new GsmSignalStrListener();
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Starts signal-strength callbacks right away; onPause stops them with LISTEN_NONE and
        // onResume starts them again.
        telephonyManager.listen(signalListener ,GsmSignalStrListener.LISTEN_SIGNAL_STRENGTHS);

        hideSystemUI();
        // Keeps the game immersive: when the system clears the fullscreen flag, for example after
        // the user swipes the bars in, the listener calls hideSystemUI again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Masks out one bit; 0 means the status bar is visible again. For example,
                        // visibility 0 gives 0 and triggers a re-hide.
                        int fullscreenFlag = visibility & View.SYSTEM_UI_FLAG_FULLSCREEN;
                        Logger.d("----visibility&View.SYSTEM_UI_FLAG_FULLSCREEN:"+ fullscreenFlag  ,false);
                        if (fullscreenFlag == 0) {
                            hideSystemUI();
                        }
                    }
                }
        );
        /**
         *  SDK初始化
         * */
        InitSDK();
        // The SDK gets its own onCreate only after InitSDK has queued the init request.
        RiverSDKApi.getInstance().onCreate(this);
    }

    /**
     * The Unity player is passed the focus change as well as the activity, so it can react when
     * the window gains or loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.onWindowFocusChanged(hasFocus);
    }

    /**
     * Applies the fullscreen flags to the decor view. It is called from onCreate, onResume,
     * onConfigurationChanged and the visibility listener, so the bars stay hidden after each of
     * those events.
     */
    void hideSystemUI( ){
        Logger.d("--------hideSystemUI---------",false);
        int uiFlags;
        // From KitKat on, IMMERSIVE_STICKY lets bars swiped in fade away again by themselves.
        // Older versions lack that flag and use LOW_PROFILE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * Replaces all flags with LAYOUT_STABLE alone, which clears the hide flags. The visibility
     * listener set in onCreate then sees the fullscreen bit at 0 and calls hideSystemUI.
     */
    void ShowNavigationBar(){
        Logger.d("--------ShowNavigationBar---------",false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Passes the new configuration to the Unity player and re-hides the bars. It then tells Unity
     * the width-to-height ratio in dp, either the first time or when the screen size changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);

        hideSystemUI();

        // First change: store a copy rather than the passed object and always send the ratio. For
        // example, 800 by 400 dp sends "2.0", and a height of 0 would send "Infinity" under float
        // division.
        if (oldConfig == null) {
            oldConfig = new Configuration(newConfig);
            // 发送分辨率比
            PluginCallback.Sendunity3dDensityDpiChanged(String.valueOf((float) newConfig.screenWidthDp / (float) newConfig.screenHeightDp));
        } else {
            // diff returns a bitmask of the fields that differ; only a change in the
            // CONFIG_SCREEN_SIZE bit sends a new ratio, so orientation or locale changes alone
            // send nothing.
            int diff = newConfig.diff(oldConfig);
            // 屏幕尺寸改变
            if ((diff & ActivityInfo.CONFIG_SCREEN_SIZE) == ActivityInfo.CONFIG_SCREEN_SIZE) {
                // 发送分辨率比
                PluginCallback.Sendunity3dDensityDpiChanged(String.valueOf((float) newConfig.screenWidthDp / (float) newConfig.screenHeightDp));
            }
            // Copies the new values into the stored object so that the next diff compares against
            // this configuration.
            oldConfig.setTo(newConfig);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        RiverSDKApi.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RiverSDKApi.getInstance().onRestart(this);
    }

    /**
     * Releases the receivers and the signal listener while the activity is in the background;
     * onResume registers them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        RiverSDKApi.getInstance().onPause(this);

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch swallows it, but all three releases share one try, so a throw on
        // the battery receiver skips the other two.
        try{
            unregisterReceiver(batteryReceiver);
            unregisterReceiver(wifiReceiver);

            telephonyManager.listen(signalListener ,GsmSignalStrListener.LISTEN_NONE);
        }
        catch(Exception e){
        }

        // Only tells an existing download manager that focus was lost, and the Exist check keeps
        // the call from going through GetInstance when there is no manager.
        if(BackgroundDownloadMgr.Exist()){
            BackgroundDownloadMgr.GetInstance().OnAppFocus(false);
        }
    }

    /**
     * The mirror of onPause: it registers the listeners again, re-hides the system bars and tells
     * the download manager that focus is back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RiverSDKApi.getInstance().onResume(this);

        // Any failure here is swallowed, so a registration that throws also skips the steps after
        // it in this block.
        try{
            RegistBattery();

            RegisterWifi();
            telephonyManager.listen(signalListener, GsmSignalStrListener.LISTEN_SIGNAL_STRENGTHS);
            hideSystemUI();
        }
        catch(Exception e){
        }

        if(BackgroundDownloadMgr.Exist()){
            BackgroundDownloadMgr.GetInstance().OnAppFocus(true);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        RiverSDKApi.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RiverSDKApi.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RiverSDKApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RiverSDKApi.getInstance().onNewIntent(this, intent);
    }

    /**
     * Dispatches commands by msg.what. Most payloads are one string in msg.obj whose fields are
     * split on "____" and read by position. Java's split drops trailing empty fields, so a payload
     * ending in empty fields gives a shorter array and a missing index throws.
     */
    public class SdkHandler extends Handler{
        String m_radioRoomName = "";
        int m_radioMsTimeout = 200;

        /**
         * No Looper is passed to super, so the handler is bound to the looper of the thread that
         * constructs it; onCreate constructs it on the main thread.
         */
        public SdkHandler(){
            getMainLooper();
        }

        /**
         * Most cases wrap their parsing in try/catch and only log a payload that fails to parse. A
         * null msg.obj throws from toString in any case that reads it.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what){
                // This case, 20002 and 20006 ignore msg.obj, so they can be sent with no payload.
                case 20000: {
                    SDKLogin();
                    break;
                }

                case 20001: {
                    // This case has no try block and needs at least three fields. For example,
                    // "Exit?____Quit____Stay" gives the message "Exit?", the negative button
                    // "Quit" and the positive button "Stay".
                    String[] fields = msg.obj.toString().split("____");

                    String message = fields[0];
                    String negative = fields[1];
                    String positive = fields[2];

                    SdkLogout(message, negative, positive);
                    break;
                }

                case 20002: {
                    ChangeAccound();
                    break;
                }

                case 20003: {
                    try {
                        // Needs at least ten fields in this order; with fewer, the index error is
                        // caught and the raw payload is logged.
                        String[] fields = msg.obj.toString().split("____");

                        String serverid = fields[0];
                        String servername = fields[1];
                        String roleid = fields[2];
                        String rolename = fields[3];
                        String rolelevel = fields[4];
                        String power = fields[5];
                        String parties = fields[6];
                        String roleVIP = fields[7];
                        String balance = fields[8];
                        String role_gender = fields[9];

                        CreatRoleInfo(serverid, servername, roleid, rolename, rolelevel, power, parties, roleVIP, balance, role_gender);
                    } catch (Exception e) {
                        Logger.d("SDK_37_CREATEROLE 失败:" + msg.obj.toString(), false);
                    }

                    break;
                }

                case 20004: {
                    try {
                        // Same ten fields as role creation plus an eleventh, serverCode, so this
                        // payload needs at least eleven fields.
                        String[] fields = msg.obj.toString().split("____");

                        String serverid = fields[0];
                        String servername = fields[1];
                        String roleid = fields[2];
                        String rolename = fields[3];
                        String rolelevel = fields[4];
                        String power = fields[5];
                        String parties = fields[6];
                        String roleVIP = fields[7];
                        String balance = fields[8];
                        String role_gender = fields[9];
                        String serverCode = fields[10];

                        submitRoleInfo(serverid, servername, roleid, rolename, rolelevel, power, parties, roleVIP, balance, role_gender, serverCode);
                    } catch (Exception e) {
                        Logger.d("SDK_37_SUBMITDATA 失败:" + msg.obj.toString(), false);
                    }

                    break;
                }

                case 20007: {
                    try {
                        String[] fields = msg.obj.toString().split("____");

                        String serverid = fields[0];
                        String servername = fields[1];
                        String roleid = fields[2];
                        String rolename = fields[3];
                        String rolelevel = fields[4];
                        String power = fields[5];
                        String parties = fields[6];
                        String roleVIP = fields[7];
                        String balance = fields[8];
                        String role_gender = fields[9];
                        upgradeRoleInfo(serverid, servername, roleid, rolename, rolelevel, power, parties, roleVIP, balance, role_gender);
                    } catch (Exception e) {
                        Logger.d("SDK_37_UPGRADEROLEINFO 失败:" + msg.obj.toString(), false);
                    }
                    break;
                }

                case 20008: {
                    try {
                        Logger.d("SDK_37_Charge:" + msg.obj.toString(), false);
                        // Needs twelve fields, with an optional thirteenth. For example,
                        // "o1____Gems____USD____s1____S1____p1____u1____Hero____10____0.99____100____sku1"
                        // has twelve, so cpProductId stays "".
                        String[] fields = msg.obj.toString().split("____");

                        String temporder = fields[0];
                        String productName = fields[1];
                        String moneyName = fields[2];
                        String serverId = fields[3];
                        String serverName = fields[4];
                        String payId = fields[5];
                        String uid = fields[6];
                        String roleName = fields[7];
                        // Fields 8 and 10 must parse as int and field 9 as float; a
                        // NumberFormatException lands in the catch below, which logs the message.
                        int level = Integer.parseInt(fields[8]);
                        float price = Float.parseFloat(fields[9]);
                        int rate = Integer.parseInt(fields[10]);
                        String productId = fields[11];
                        String cpProductId="";
                        // The thirteenth field is read only when present; a trailing empty one is
                        // dropped by split and also leaves cpProductId empty.
                        if(fields.length >= 13)
                            cpProductId = fields[12];

                        charge(temporder, productName, moneyName, serverId, serverName, payId, uid, roleName, level, price, rate, productId, cpProductId);
                    } catch (Exception e) {
                        Logger.d("SDK_37_Charge 失败:" + msg.obj.toString()
                                + "\nerror : " + e.getMessage(), true);
                    }
                    break;
                }

                case 20009: {
                    try{
                        String[] fields = msg.obj.toString().split("____");

                        String title = fields[0];
                        String desc = fields[1];
                        String url = fields[2];
                        String iconUrl = fields[3];
                        Integer shareTo = Integer.parseInt(fields[4]);
                    }
                    catch(Exception e){
                        Logger.d("SDK_37_SHARETOWX 失败:" + msg.obj.toString(), false);
                    }
                    break;
                }

                case 20010:{

                    try{
                        // The whole payload is the URL; it is not split.
                        String url = msg.obj.toString();
                        sdkOpenWebView(url);
                    }
                    catch(Exception e){
                        Logger.d("SDK_37_QQVIP 失败:" + msg.obj.toString(), false);
                    }
                    break;
                }

                case 100000:{
                    try{
                        openUserCenter();
                    }
                    catch(Exception e){
                        Logger.d("SDK_37_OPENUSERCENTER 失败:", false);
                    }
                    break;
                }

                case 100001:{
                    try{
                        // The payload is passed whole; updateSkuDetail does its own "____" split
                        // into product IDs.
                        updateSkuDetail(msg.obj.toString());
                    }
                    catch(Exception e){
                        Logger.d("SDK_37_GETSKUDETAIL 失败 : " + e.getMessage(), false);
                    }
                    break;
                }

                case 100002:{
                    try{
                        // The payload must be a decimal integer; SetLocalLanguage parses it, and
                        // the catch logs a parse failure.
                        SetLocalLanguage(msg.obj.toString());
                    }
                    catch(Exception e){
                        Logger.d("SDK_37_LOCALLANGUAGE 失败 : " + e.getMessage(), false);
                    }
                    break;
                }

                case 20013:{
                    try{
                        String roomData = msg.obj.toString();
                        SdkLiveShowRoom(roomData);
                    }
                    catch(Exception e){
                        Logger.d("SDK_37_LIVESHOWROOM 失败:"+e.getMessage(), false);
                    }
                    break;
                }

                case 20014:{
                    try{
                        SdkCloseLiveShowRoom();
                    }
                    catch(Exception e){
                        Logger.d("SDK_37_CLOSELIVESHOWROOM 失败:"+e.getMessage(), false);
                    }
                    break;
                }

                case 100003:{
                    try{
                        // Fields 0 and 1 must be integers: field 0 selects the SocialType and
                        // field 1 is 0 for a file path or 1 for a URL in field 2.
                        String[] fields = msg.obj.toString().split("____");
                        int socialType = Integer.parseInt(fields[0]);
                        int shareType = Integer.parseInt(fields[1]);
                        String content = fields[2];
                        String title = fields[3];

                        ShareScreenShotHw(socialType,shareType, content, title);
                    }
                    catch(Exception e){
                        Logger.d("SDK_37_SHARETOSOCIALAPP 失败 : " + e.getMessage(), false);
                    }
                    break;
                }

                case 100004:{
                    try{
                        String[] fields = msg.obj.toString().split("____");
                        // Only field 0 is numeric; field 1 is used as a local file path when the
                        // share is built.
                        int socialType = Integer.parseInt(fields[0]);
                        String content = fields[1];
                        String awardId = fields[2];
                        String serverId = fields[3];
                        String extend1 = fields[4];
                        String extend2 = fields[5];

                        ShareScreenShotXXHw(socialType, content, awardId, serverId, extend1, extend2);
                    }
                    catch(Exception e){
                        Logger.d("SDK_37_SHARETOSOCIALAPP（详细） 失败 : " + e.getMessage(), false);
                    }
                    break;
                }

                case 100005:{
                    try{
                        // Needs two fields, a title and a path.
                        String[] fields = msg.obj.toString().split("____");
                        String title = fields[0];
                        String path = fields[1];

                        ShareScreenShot(title, path);
                    }
                    catch(Exception e){
                        Logger.d("SDK_37_SHARESCREENSHOT 失败 : " + e.getMessage(), false);
                    }
                    break;
                }

                case 100006:{
                    try{
                        String[] fields = msg.obj.toString().split("____");
                        // Needs exactly three fields at least; a payload with fewer fields, or
                        // with empty trailing ones, lands in the catch.
                        String eventName = fields[0];
                        String eventParam1 = fields[1];
                        String eventParam2 = fields[2];
                        TrackGameEvent(eventName, eventParam1, eventParam2);
                    }
                    catch(Exception e){
                        Logger.d("SDK_37_TRACKGAMEEVENT 失败 : " + e.getMessage(), false);
                    }
                    break;
                }

                case 20006:{
                    // Lets Unity ask for a retry after a failed init; InitSDK ignores it while an
                    // init is pending or already done.
                    InitSDK();
                    break;
                }

                case 200000:{
                    try{
                        // The payload is Base64 image data, not a path.
                        SaveImgToDCIM(msg.obj.toString());
                    }
                    catch(Exception e){
                        Logger.d("CUSTOM_SAVETODCIM 失败 : " + e.getMessage(), false);
                    }
                    break;
                }

                case 200001:{
                    try{
                        // The payload is a file path to be scanned into the gallery.
                        RefreshPhoto(msg.obj.toString());
                    }
                    catch(Exception e){
                        Logger.d("CUSTOM_REFRESHDCIM 失败 : " + e.getMessage(), false);
                    }
                    break;
                }
            }
        }
    }

    //注册电池状态监听
    void RegistBattery(){
        // Each call registers the same receiver again; ACTION_BATTERY_CHANGED is a sticky
        // broadcast, so the current battery state is delivered as soon as it is registered.
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryFilter);
    }

    //判断网络是否连接
    void RegisterWifi(){
        // Registered only from onResume, which always runs before the first onPause, so the
        // unregister in onPause has a registration to match.
        IntentFilter wifiFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiReceiver, wifiFilter);
    }

    // 其他
    void GetAppropriateIcon() {
    }

    /************************************** 37(SDK) **********************************************************************/
    void ListenAuthResult() {
    }

    void ListenScreenshot() {

    }

    void ListenerBackToGameLogin(){
    }

    /**
     * SDK初始化
     */
    void InitSDK() {
        // The two flags make this idempotent: a second call while init is pending or after it
        // succeeded does nothing. The flag is set before the SDK call so that a call re-entering
        // from inside it is also blocked.
        if (!V_IsSDKInit && !V_IsSDKIniting) {
            V_IsSDKIniting = true;

            RiverSDKApi.getInstance().sqSDKInit(this, new SDKCallback() {
                @Override
                public void onResult(int code, Map<String, String> map) {
                    // Code 1 means success; the map supplies pid and gid, which later login
                    // payloads carry.
                    if (1 == code) {
                        pid = map.get("pid"); // 获取Pid
                        gid = map.get("gid"); // 获取Gid
                        V_IsSDKInit = true;
                        V_IsSDKIniting = false;
                        Logger.d("SDK初始化成功 :  pid : " + pid + " gid : " + gid, false);

                        // These registrations run only after a successful init, so the
                        // account-switch callback is set once per successful init.
                        ListenSwitchAccount();//初始化之后监听切换账号
                        ListenerBackToGameLogin();
                        ListenScreenshot();
                        ListenAuthResult();
                        GetAppropriateIcon();

                        // Unity is told about the init before the FCM helper is set up.
                        PluginCallback.Sendunity3dSDKInitSuccess();

                        FcmSdkHelpler.Init();

                    } else {
                        // Only the pending flag is cleared and V_IsSDKInit stays false, so another
                        // InitSDK call, such as command 20006, can try again.
                        V_IsSDKIniting = false;

                        Logger.d("SDK初始化失败" +map.get("msg"), true);
                        Toast.makeText(UnityTestActivity.this, "SDK初始化失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 监听切换账号
     * */
    void ListenSwitchAccount() {
        // Registers one callback that reports account changes made from inside the SDK: a logout,
        // a switch to another account or a failure.
        RiverSDKApi.getInstance().sqSDKSetSwitchAccountCallback(new SDKCallback() {

            @Override
            public void onResult(int state, Map<String, String> map) {
                if (1 == state) {
                    String isLogout = map.get("isLogout"); // 获取值（是否登出）

                    // A logout is reported with an empty string, which Unity can tell apart from
                    // the five-part login string below.
                    if("1".equals(isLogout)){
                        Logger.d("监听登出成功:", false);
                        PluginCallback.Sendunity3dSwithAccount("");
                    }else {
                        String uid = map.get("userId"); // 获取渠道UID
                        String token = map.get("sign"); // 获取登录的sign
                        String time_stamp = map.get("timeStamp");

                        Logger.d("主动切换账号成功:\n gid:" + gid + "\n pid:" + pid + "\n uid:" + uid + "\n timeStamp:" + time_stamp, false);
                        // Joined with two underscores, unlike the four used in commands coming in.
                        // For example, sign "t", gid "g", pid "p", uid "u" and time "9" give
                        // "t__g__p__u__9".
                        PluginCallback.Sendunity3dSwithAccount(token + "__" + gid + "__" + pid + "__" + uid + "__" + time_stamp);
                    }
                } else {
                    // Any state other than 1 is a failure: Unity gets a cancel-login callback and
                    // the SDK message is shown as a toast.
                    Logger.d("监听登出失败:", false);
                    PluginCallback.Sendunity3dCancelLogin();

                    String msg = map.get("msg");
                    Toast.makeText(UnityTestActivity.this, "切换账号失败:" + msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 上传截屏图片数据
     * */
    public String UploadScreenShotData(String data){
        // Decodes Base64 into resultBitmap and wakes one thread waiting on dataObject. The method
        // returns "success" in every case, even when decoding throws, and a non-image decodes to a
        // null bitmap.
        try {
            Logger.d("UploadScreenShotData:"+data, false);
            byte[] screenShot = Base64.decode(data, Base64.DEFAULT);
            resultBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(screenShot));
            // notify requires holding the monitor, so the call has to sit inside this synchronized
            // block on the same object the waiting thread uses.
            synchronized (dataObject) {
                dataObject.notify();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "success";
    }

    // 刷新系统相册
    void RefreshPhoto(String picPath) {
        // Asks the media scanner to index one file, so the gallery shows a picture saved by
        // SaveImgToDCIM without a rescan.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(picPath)));
        UnityPlayer.currentActivity.sendBroadcast(intent);

        Logger.d("SDK_RefreshPhoto：,"+picPath, false);
    }

    // 保存图片到指定路径
    File SavePicToUrl(String SaveUrl, String FileName, String Data){
        // Decodes the Base64 data, re-encodes it as JPEG into SaveUrl/FileName.jpg and returns the
        // file. On any failure it logs and returns null, which callers test for.
        try{
            byte[] screenShot = Base64.decode(Data, Base64.DEFAULT);
            Bitmap resultBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(screenShot));
            // decodeStream returns null for bytes that are not an image; throwing here sends that
            // case to the same catch as I/O errors.
            if(resultBitmap == null){
                throw new IllegalArgumentException("not an image");
            }

            // mkdir creates only the last directory level; if a parent is missing, opening the
            // stream throws and the method returns null.
            File dir = new File(SaveUrl);
            if(!dir.exists()){
                dir.mkdir();
            }

            File file = new File(SaveUrl,FileName + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // The Bitmap is compressed as JPEG at quality 100 whatever the input format.
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            return file;
        } catch (Throwable e) {
            Logger.d("保存图片失败:"+SaveUrl+"/"+FileName,false);
            e.printStackTrace();
            return null;
        }
    }

    // 保存图片到DCIM
    void SaveImgToDCIM(String Data){
        // Picks the directory by API level, saves the image with a time-based name and, on
        // success, has the gallery rescan it.
        String saveUrl = "";
        // Above Android 9 the app-specific external DCIM directory is used; on 9 and below the
        // public DCIM directory is used.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            saveUrl = getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/Camera";
        }else{
            saveUrl = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/Camera";
        }

        // The prefix is followed by the current time in milliseconds, so saves in different
        // milliseconds do not overwrite each other; SavePicToUrl appends ".jpg".
        String fileName = "dlHw"+System.currentTimeMillis();
        File file = SavePicToUrl(saveUrl,fileName,Data);
        // RefreshPhoto is called only when the save succeeded, because SavePicToUrl signals
        // failure by returning null.
        if(file != null){
            RefreshPhoto(file.getAbsolutePath());
        }

        Logger.d("SDK_SaveImgToDCIM:"+ saveUrl + ","+fileName, false);
    }

    // 分享（文件路径）
    void ShareScreenShotHw(int socialType , int shareType,  String content, String title) {
        // A thin wrapper; all the mapping and sharing happens in ShareScreenShotByPath.
        ShareScreenShotByPath(socialType, shareType, content, title);
    }

    void ShareScreenShotByPath( int socialType, int shareType, String content, String title) {
        Logger.d("SDK_ShareScreenShotByPath:"+socialType+","+shareType+","+content+","+title, false);

        final SocialType mSocialType;
        // Maps 0 to 4 onto SocialType constants; any other value falls back to FACEBOOK_TYPE, the
        // same constant as 2.
        switch (socialType) {
            case 0:
                mSocialType = SocialType.MESSENGER_TYPE;
                break;
            case 1:
                mSocialType = SocialType.LINE_TYPE;
                break;
            case 2:
                mSocialType = SocialType.FACEBOOK_TYPE;
                break;
            case 3:
                mSocialType = SocialType.TWITTER_TYPE;
                break;
            case 4:
                mSocialType = SocialType.KAKAO_TYPE;
                break;
            default:
                mSocialType = SocialType.FACEBOOK_TYPE;
        }

        final Uri uri;
        String picPath = null;
        String picUrl = null;
        // shareType 0 treats content as a local file path and 1 treats it as a URL. Any other
        // value leaves both null, Uri.parse then throws, and the catch logs and returns without
        // sharing.
        if( shareType == 0 ) {
            picPath = content;
        }
        if( shareType == 1 ) {
            picUrl = content;
        }
        try {
            uri = picPath != null ? Uri.fromFile(new File(picPath)) : Uri.parse(picUrl);
        } catch (Exception e) {
            Logger.d("分享失败：路径错误"+picUrl, false);
            return ;
        }

        final String finalPicUrl = picUrl;
        // The SDK share call runs on the UI thread whichever thread called this method; picUrl is
        // copied to a final local so the runnable can capture it.
        runOnUiThread(new Runnable() {
            public void run() {
                RiverSDKApi.getInstance().sqSDKShareToSocialAPP(UnityPlayer.currentActivity, mSocialType,title, finalPicUrl, uri, new SDKCallback() {
                    @Override
                    public void onResult(int code, Map<String, String> details) {
                        String msg;
                        msg = details.get("msg");
                        if (code == 1) {
                            msg = "分享成功";
                            Logger.d(msg, false);
                            // Unity gets the raw result code as a string in both branches, for
                            // example "1" on success.
                            PluginCallback.Sendunity3dGetPhoneShareResult(code+"");
                        } else {
                            Logger.d("分享失败："+msg, false);
                            PluginCallback.Sendunity3dGetPhoneShareResult(code+"");
                        }
                    }
                });
            }
        });
    }

    // 分享
    /**
     * @param socialType
     *               (0:Messenger;1:Line;2:Facebook:3:Twitter;4:KaKao)
     */
    void ShareScreenShotXXHw(int socialType, String content, String awardId, String serverId,String extend1,String extend2) {
        ShareScreenShotXXByPath(socialType, content, awardId,  serverId,  extend1,  extend2);
    }

    /**
     * Unlike ShareScreenShotByPath, content is always treated as a file path, and the award,
     * server and extra fields are passed through to the SDK unchanged.
     */
    void ShareScreenShotXXByPath(int socialType, String content, String awardId, String serverId,String extend1,String extend2) {
        Logger.d("SDK_ShareScreenShotXXByPath:"+socialType+","+content+","+awardId+","+extend1+","+extend2, false);

        final SocialType mSocialType;
        switch (socialType) {
            case 0:
                mSocialType = SocialType.MESSENGER_TYPE;
                break;
            case 1:
                mSocialType = SocialType.LINE_TYPE;
                break;
            case 2:
                mSocialType = SocialType.FACEBOOK_TYPE;
                break;
            case 3:
                mSocialType = SocialType.TWITTER_TYPE;
                break;
            case 4:
                mSocialType = SocialType.KAKAO_TYPE;
                break;
            default:
                mSocialType = SocialType.FACEBOOK_TYPE;
        }

        final Uri uri;
        try {
            // A null content makes new File throw, so the method logs and returns without posting
            // a share.
            uri = Uri.fromFile(new File(content));
        } catch (Exception e) {
            Logger.d("分享失败：路径错误"+content, false);
            return ;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                // Runs on the UI thread; the result code is sent to Unity the same way as for the
                // simpler share.
                RiverSDKApi.getInstance().sqSDKShareToSocialAPP(UnityPlayer.currentActivity, mSocialType, awardId, uri,serverId,extend1,extend2, new SDKCallback() {
                    @Override
                    public void onResult(int code, Map<String, String> details) {
                        String msg;
                        msg = details.get("msg");
                        if (code == 1) {
                            msg = "分享成功：" + code + ","+msg;
                            Logger.d(msg, false);
                            PluginCallback.Sendunity3dGetPhoneShareResult(code+"");
                        } else {
                            Logger.d("分享失败："+code + ","+msg, false);
                            PluginCallback.Sendunity3dGetPhoneShareResult(code+"");
                        }
                    }
                });
            }
        });
    }

    // 获取年龄分级Icon关键词
    public String GetAgeAppropriateIcon()
    {
        return appropriateIcon;
    }

    /**
     * Logs each permission with its result, then lets the superclass and
     * onAmldRequestPermissionsResult handle the request. grantResults is read with the same
     * indexes as permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(permissions.length>0) {
            for(int i=0;i<permissions.length;i++) {
                Logger.d("请求权限id："+ requestCode+" 权限："+permissions[i] + " 结果："+grantResults[i], false);
            }
        }

        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        onAmldRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * Handles only request code 666 and reports only the first permission in the request.
     */
    void onAmldRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 666:
                // Treated as denied when grantResults is empty, which Android returns for a
                // request that was interrupted.
                final boolean bPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                String strPermissionMessage;
                if(permissions.length>0) {
                    // For example, a granted camera request gives "android.permission.CAMERA;1",
                    // and an empty permissions array gives "fail".
                    strPermissionMessage= permissions[0] + ";" + (bPermission ? 1 : 0);//Android 权限
                }else strPermissionMessage = "fail";
                Logger.d("OnRequestPermissionsResult : " + strPermissionMessage, false);
                PluginCallback.Sendunity3dPermission(strPermissionMessage);

                // This call needs a permission name, so it is skipped when the array is empty;
                // Unity was still sent "fail" above.
                if(permissions.length>0) {
                    UnityPlugin.onGetSpecialPermission(permissions[0], bPermission);
                }

                break;

            default:
                break;
        }
    }

    /**
     * SDK登录
     */
    void SDKLogin() {
        // Starts automatic login. On success, Unity gets the same five-part "__" string as for an
        // account switch; on failure, the SDK message is shown as a toast and nothing is sent to
        // Unity.
        RiverSDKApi.getInstance().sqSDKAutoLogin(this, new SDKCallback() {
            @Override
            public void onResult(int state, Map<String, String> map) {
                if (1 == state) {
                    String uid = map.get("userId"); // 获取渠道UID
                    String token = map.get("sign"); // 获取登录的sign
                    String time_stamp = map.get("timeStamp");
                    Logger.d("登陆成功:\n gid:" + gid + "\n pid:" + pid + "\n uid:" + uid + "\n timeStamp:" + time_stamp, false);
                    PluginCallback.Sendunity3dLoginData(token + "__" + gid + "__" + pid + "__" + uid + "__" + time_stamp);
                } else {
                    String msg = map.get("msg");
                    Logger.d("登陆失败："+msg, false);
                    Toast.makeText(UnityTestActivity.this, "登陆失败:" + msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     *  切换账号
     * */
    void ChangeAccound() {
        // Logs the current account out if there is one, and then logs in again.
        Logger.d("开始切换账号", false);
        // With an active session, login only starts from the logout callback, so the new login
        // never overlaps the old session.
        if (RiverSDKApi.getInstance().sqSDKhasLogin()) {
            RiverSDKApi.getInstance().sqSDKLogout(this, new SDKCallback() {
                @Override
                public void onResult(int code, Map<String, String> map) {
                    if (1 == code) {
                        Logger.d("退出登录完成", false);
                        PluginCallback.Sendunity3dLogout();
                        // Unity hears about the logout before the new login starts; if the logout
                        // fails, no login is tried.
                        SDKLogin();
                    } else {
                        Logger.d("登出失败", false);
                    }
                }
            });
        } else {
            Logger.d("没有登录，直接登录", false);
            SDKLogin();
        }
    }

    /**
     * SDK充值
     */
    void charge(final String temporder, String pProductName, String moneyName, final String pServerId, String serverName, String payId, String uid, String roleName, int level,
                float price, int rate, String pProductId, String cpProductId) {
        Logger.d("SDK_37_Charge : "
                + "orderId : " + temporder
                + " , pProductName : " + pProductName
                + " , moneyName : " + moneyName
                + " , pServerId : " + pServerId
                + " , pServerName : " + serverName
                + " , payId : " + payId
                + " , uid : " + uid
                + " , roleName : " + roleName
                + " , level : " + level
                + " , pPrice : " + price
                + " , rate : " + rate
                + " , pProductId : " + pProductId
                + " , cpProductId : " + cpProductId, false);

        // The purchase request is this Bundle; only the keys put below reach the SDK, and
        // temporder is kept so the result can be matched to the order.
        Bundle extend = new Bundle();

        extend.putInt("purchaseType", 1);
        // The uid argument is stored under the key "roleId".
        extend.putString("roleId", uid);//玩家id
        extend.putString("roleName", roleName);//角色名字
        extend.putString("roleLevel", Integer.toString(level));//角色等级
        extend.putString("serverId", pServerId);//游戏区服id
        extend.putString("productId", pProductId);//商品ID
        extend.putString("cpOrderId", temporder);//cp的订单号/游戏订单号
        // The key is added only when a product ID is present, so the 12-field charge payload sends
        // no cpProductId key at all.
        if(cpProductId != null && cpProductId.isEmpty() == false) {
            extend.putString("cpProductId", cpProductId);//cp商品ID
        }
        extend.putString("productDesc", pProductName);//商品描述
        extend.putString("remark", payId);

        // The result is sent to Unity together with the game order ID, so Unity can settle the
        // matching order whether it succeeded or failed.
        RiverSDKApi.getInstance().sqSDKInAppPurchase(this, extend, new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> details) {
                if (1 == code) {
                    PluginCallback.Sendunity3dChargeResult(temporder,true);
                } else {
                    String payErrorMsg = details.get("errorMsg");
                    Logger.d("充值失败:"+payErrorMsg, true);
                    PluginCallback.Sendunity3dChargeResult(temporder,false);
                }
            }
        });
    }

    /**
     * 创建角色信息 上报
     */
    void CreatRoleInfo(String serverid, String servername, String roleid, String rolename, String rolelevel, String power, String parties, String roleVIP, String balance, String role_gender) {
    }

    /**
     * 提交角色信息
     */
    void submitRoleInfo( String serverid, String servername, String roleid, String rolename, String rolelevel, String power, String parties, String roleVIP, String balance, String role_gender,String serverCode) {
        // Builds a Bundle from some of the role fields and reports it through
        // sqSDKReportServerCode; the arguments not put in the Bundle go nowhere.
        Bundle extend = new Bundle();
        extend.putString("serverCode", serverid);//区服id
        extend.putString("roleId", roleid);//角色id
        extend.putString("roleName", rolename);//角色名
        extend.putString("roleLevel", rolelevel);//玩家等级
        extend.putString("vipLevel", roleVIP);//VIP 等级
        extend.putString("diamonds", power);
        RiverSDKApi.getInstance().sqSDKReportServerCode(this, extend);
    }

    /**
     * 角色升级 上报
     */
    void upgradeRoleInfo( String serverid, String servername, String roleid, String rolename, String rolelevel, String power, String parties, String roleVIP, String balance, String role_gender) {
    }

    /**
     * Shows a confirm dialog. The negative button finishes the activity and ends the process, and
     * the positive button only closes the dialog.
     */
    void SdkLogout(String msg,String negative ,String positive){
        // Dismisses any dialog still showing, so repeated exit commands leave only the newest one
        // on screen.
        if(exitGameAlert!=null){
            exitGameAlert.dismiss();
            exitGameAlert = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(UnityTestActivity.this);
        // Cancelable means back or an outside tap closes the dialog without exiting the game.
        builder.setCancelable(true);
        builder.setMessage(msg);
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitGameAlert = null;

                Logger.d("退出游戏", false);
                // finish alone would keep the process running; System.exit(0) then ends the
                // process entirely.
                finish();
                System.exit(0);
            }
        });
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitGameAlert = null;

                Logger.d("取消退出游戏", false);
            }
        });
        exitGameAlert = builder.create();
        exitGameAlert.show();
    }

    /**
     * 用web的方式在app内打开某个链接
     * */
    void sdkOpenWebView(String url){
        // Opens the URL in an SDK view and tells Unity "1" when it is shown and "0" when it is
        // dismissed, so the game can pause and resume around it.
        RiverSDKApi.getInstance().sqSDKOpenLink(this, url, new ShowViewCallback() {
            @Override
            public void onViewShow() {
                Logger.d("sdkOpenWebView onViewShow", false);
                PluginCallback.Sendunity3dSdkOpenWebView("1");
            }

            @Override
            public void onViewDismiss() {
                Logger.d("sdkOpenWebView onViewDismiss", false);
                PluginCallback.Sendunity3dSdkOpenWebView("0");
            }
        });
    }

    /**
     * 打开用户中心
     * */
    private void openUserCenter() {
        // Opens the SDK user center; its show and dismiss events are only logged and are not sent
        // to Unity.
        RiverSDKApi.getInstance().sqSDKPresentUserCenterView(this, new ShowViewCallback() {
            @Override
            public void onViewShow() {
                Logger.d("UserCenter onViewShow", false);
            }

            @Override
            public void onViewDismiss() {
                Logger.d("UserCenter onViewDismiss", false);
            }
        });
    }

    /**
     * Splits the product IDs on "____" and asks the SDK for their store details, then sends the
     * returned values to Unity joined by "____". Null or empty input only logs.
     */
    private void updateSkuDetail(String productIdStrs){
        if (productIdStrs != null && !productIdStrs.isEmpty()) {
            Logger.d("1 SDK_updateSkuDetail : " + productIdStrs, false);
            List<String> productIds = new ArrayList<String>();
            // For example, "a____b" gives the list [a, b]; the request passes type 1 along with
            // the list.
            String[] split = productIdStrs.split("____");
            Logger.d("2 SDK_updateSkuDetail : " + split.length, false);
            for (int i = 0; i < split.length; i++) {
                productIds.add(split[i]);
            }

            RiverSDKApi.getInstance().sqSDKRequestGoogleSkuDetail(this, 1, productIds, new SDKCallback() {
                @Override
                public void onResult(int code, Map<String, String> extend) {
                    if (1 == code) {
                        String ret = "";
                        // Only the map's values are joined, in the map's iteration order, and the
                        // keys are dropped. For example, values x and y give "x____y".
                        for (Map.Entry<String, String> entry : extend.entrySet()) {
                            String val = entry.getValue();
                            if (!ret.equals("")) {
                                ret = ret + "____";
                            }
                            ret = ret + val;
                        }

                        Logger.d("3 SDK_updateSkuDetail : " + ret, false);
                        PluginCallback.Sendunity3dUpdateShopData(ret);
                    } else {
                        Logger.d("getSkuDetail fail msg =" + extend.get("msg"), false);
                    }
                }
            });
        } else {
            Logger.d("4 SDK_updateSkuDetail : productIdStrs为空", false);
        }
    }

    /**
     * 修改SDK语言
     */
    void SetLocalLanguage(String type) {
        // parseInt throws on input that is not a number; the handler's catch for command 100002
        // logs that failure.
        RiverSDKApi.getInstance().sqSDKSetLocalLanguage(this, Integer.parseInt(type));
        Logger.d("SDK_SetLocalLanguage："+type, false);
    }

    /**
     * Passes the event name and its two parameters to the SDK unchanged, then logs them.
     */
    void TrackGameEvent(String eventName, String eventParam1, String eventParam2) {
        RiverSDKApi.getInstance().sqSDKTrackGameEvent(eventName, eventParam1, eventParam2);
        Logger.d("SDK_TrackGameEvent：" + eventName + "," + eventParam1 + "," + eventParam2, false);
    }

    /**
     * 注册Live Show语音适配监听
     */
    void ListenLiveShowRoomVoiceChange() {
    }


    /**
     * 注册Live Show直播间关闭监听
     */
    void ListenLiveShowRoomClose() {
    }

    /**
     * 开启直播间
     */
    void SdkLiveShowRoom(String roomData){
    }

    /**
     * 关闭直播间
     */
    void SdkCloseLiveShowRoom(){
    }

    public void ShareScreenShot(String title, String path){
    }

    /**
     * Asks the SDK for the floating-button list and, on code 1, sends Unity every button's JSON
     * string joined together with no separator; any other code sends nothing.
     */
    public void OnSdkButtonClick(){
        // 获取sdk悬浮球列表
        RiverSDKApi.getInstance().sqSDKGetButtonList(this, new SDKCallback(){
            @Override
            public void onResult(int code, Map<String,String> extend){
                String id;
                String buttonJson;
                String strData = "";
                if(1 == code){
                    // Iterates the keys and looks each value up, so the order of the joined JSON
                    // follows the map's key order.
                    Iterator<String> it =extend.keySet().iterator();
                    while (it.hasNext()){
                        //根据key获得相应的值
                        id = it.next();
                        buttonJson = extend.get(id);
                        strData+=buttonJson;
                    }
                    Logger.d("onResult.strData:"+strData, false);
                    // An empty map still sends an empty string to Unity.
                    PluginCallback.Sendunity3dSdkSetButtonData(strData);
                }
            }
        });
    }

    public void ShowAgeAppropriate(){
    }
    public void ShowUserAgreement(){
    }
}
