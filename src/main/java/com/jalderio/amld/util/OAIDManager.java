/*
 * Obtains the device OAID through the MSA SDK and caches it in SharedPreferences. init loads the
 * SDK library. getDeviceIds stores the listener, hands it any cached value at once, and then
 * starts the SDK query. The SDK later calls OnSupport, which persists and re-delivers the OAID
 * only when it differs from the stored one. Below Android 9 every entry point returns without
 * doing anything.
 */
package com.jalderio.amld.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OAIDManager implements IIdentifierListener {

    /**
     * Lazily created singleton; only the context passed on the first getInstance call is kept.
     */
    private static OAIDManager instance;
    private Context mContext;

    public interface AppIdsUpdater {

        /**
         * 获取OAID
         */
        void onReturnOAID(String oaid);

        void onError(String errMsg);

    }

    private static final String TAG = "OAIDManager";

    private static final String NAME_FILE_OAID = "FILE_PHONE_DEVICE_INFO";
    private static final String NAME_SP_OAID = "SP_PHONE_DEVICE_INFO";
    private static final String KEY_SP_OAID = "KEY_DEVICE_OAID";
    /**
     * Latest OAID seen; it is normalized to "" when it is missing or reads "null".
     */
    private String mCachedOAID = "";

    /**
     * Only the most recent listener passed to getDeviceIds receives results.
     */
    private AppIdsUpdater _listener;

    public static OAIDManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OAIDManager.class) {
                if (instance == null) {
                    instance = new OAIDManager(context);
                }
            }
        }

        return instance;
    }

    private OAIDManager(Context context) {
        mContext = context;
    }

    /**
     * 应用初始化时的初始化
     */
    public void init(Context context) {
        // Must run before getDeviceIds so that the SDK entry is loaded. Exceptions are printed and
        // swallowed.
        try {
            if (!isAndroidVersionSupport()) {
                return;
            }
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否适配安卓版本
     */
    private boolean isAndroidVersionSupport() {
        // VERSION_CODES.P is API 28 (Android 9).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Log.w(TAG, "当前机型 < 9.0 ，暂不获取OAID");
            return false;
        }
        return true;
    }
    /**
     * 获取OAID
     */
    public void getDeviceIds(AppIdsUpdater listener) {

        // Stored before the version check, so an unsupported device still replaces the previous
        // listener but receives no callback.
        _listener = listener;
        if (!isAndroidVersionSupport()) {
            return;
        }
        // 首先尝试读取缓存的OAID
        mCachedOAID = getCachedOAID();
        // Gives the caller a usable value right away; the SDK query below still runs and may
        // deliver a newer one.
        if (!TextUtils.isEmpty(mCachedOAID)) {
            if (_listener != null) {
                _listener.onReturnOAID(mCachedOAID);
            }
        }
        if (mContext == null) {
            if (_listener != null) {
                _listener.onError("context is NULL!");
            }
        } else {
            int result = initMsaSdk(mContext);

            String err = "";
            // onError is called with the mapped message for every result code, including the
            // asynchronous-pending code. A caller can therefore see onError followed later by
            // onReturnOAID from OnSupport.
            switch (result) {
                case 1008611:
                    err = "不支持的设备厂商";
                    break;
                case 1008612:
                    err = "不支持的设备";
                    break;
                case 1008613:
                    err = "加载配置文件出错";
                    break;
                case 1008614:
                    err = "异步处理中，等待结果返回";
                    break;
                case 1008615:
                    err = "反射调用出错";
                    break;
                default:
                    err = "未知错误码: " + result;
                    break;
            }

            Log.e(TAG, "[MSA] getDeviceIds result code" + result + ",msg: " + err);
            if (_listener != null) {
                _listener.onError(err);
            }
        }
    }

    /**
     * 初始化MSA SDK，结果通过OnSupport回调返回
     */
    private int initMsaSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        mCachedOAID = oaid;
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        String idstext = builder.toString();
        Log.d(TAG, this.getClass().getSimpleName() + ", ids:" + idstext);
        // 若OAID是null，置为空
        if (TextUtils.isEmpty(mCachedOAID) || "null".equals(mCachedOAID.toLowerCase())) {
            mCachedOAID = "";
        }
        // Writes and notifies only on change and only when a listener is set. If the value already
        // matches the cache delivered earlier, the caller is not notified twice.
        if (_listener != null && !getCachedOAID().equals(mCachedOAID)) {
            Log.w(TAG, "发现OAID有更新，缓存的OAID：" + getCachedOAID() + ",新的OAID：" + mCachedOAID);
            setString(mContext, KEY_SP_OAID, mCachedOAID);
            _listener.onReturnOAID(mCachedOAID);
        }
    }

    /**
     * 获取缓存的OAID
     */
    private String getCachedOAID() {
        //通过存到SharedPreferences
        String oaid = getString(mContext, KEY_SP_OAID, "");
        //OAID的值若为字符串"null"，判定为无效值，将其置为空字符串
        if (oaid.toLowerCase().equals("null")) {
            oaid = "";
        }
        return oaid;
    }

    /**
     * 获取SharedPreferences 对象
     */
    public static SharedPreferences getSharedPreferences(final Context context) {
        // All keys live in one private preferences file named by NAME_SP_OAID.
        return context.getSharedPreferences(NAME_SP_OAID, Context.MODE_PRIVATE);
    }

    /**
     * 设置String类型的值
     */
    public static void setString(final Context context, final String key, final String value) {
        // apply() writes asynchronously, so a read right after this call sees the in-memory value.
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * 根据key获取对应String类型值
     */
    public static String getString(final Context context, final String key, final String default_value) {
        return getSharedPreferences(context).getString(key, default_value);
    }
}
