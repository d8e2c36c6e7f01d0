/*
 * Builds a navigation request by chaining setters over a path and group inherited from RouteMeta,
 * collecting extras in a Bundle, flags, an action string and a services object, then hands itself
 * to the Navigator singleton. The constructors guarantee a non-null extras bundle, which every
 * withExtra overload writes into. Each setter returns this, so calls can be chained before one of
 * the navigate overloads, which fill a missing context and callback with null.
 */
package com.lanrato.riversdk.postcard;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanrato.riversdk.navigator.Navigator;
import com.lanrato.riversdk.routemeta.RouteMeta;
import com.lanrato.riversdk.router.template.IServices;
import com.lanrato.riversdk.routing.RouteCallback;
import com.lanrato.riversdk.serializer.ObjectSerializer;

import java.io.Serializable;

public class RouteRequest extends RouteMeta {

    private String action;

    private Bundle extras;

    /**
     * -1 means no flags set. addFlags ORs into this value, or starts from its flags when none
     * are set.
     */
    private int flags = -1;

    private IServices services;

    /**
     * Navigation to the route with path in postcard.
     */
    public Object navigate() {
        // Delegates through navigate(Context) to navigate(context, callback), so both the context
        // and the callback reach the Navigator as null.
        return navigate(null);
    }

    public RouteRequest() {
        this(null, null);
    }

    public RouteRequest withExtras(Bundle bundle) {
        // A null bundle is ignored and the existing extras stay. A non-null one replaces them,
        // dropping any values added earlier through withExtra.
        if (null != bundle) {
            this.extras = bundle;
        }
        return this;
    }

    public RouteRequest withFlags(int flag) {
        // Overwrites any flags collected by addFlags; passing -1 returns to the no-flags state.
        this.flags = flag;
        return this;
    }

    public RouteRequest withAction(String action) {
        this.action = action;
        return this;
    }

    public String getAction() {
        return this.action;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public int getFlags() {
        return this.flags;
    }

    public IServices getServices() {
        return this.services;
    }

    /**
     * 是否存在路径信息
     *
     * @return true | false
     */
    public boolean hasPath(){
        return !TextUtils.isEmpty(getPath());
    }

    public RouteRequest(String path, String group) {
        this(path, group, null);
    }

    public RouteRequest withServices(IServices services) {
        this.services = services;
        return this;
    }

    public RouteRequest(String path, String group, Bundle bundle) {
        setPath(path);
        setGroup(group);

        if (null == bundle) {
            this.extras = new Bundle();
        } else {
            this.extras = bundle;
        }
    }

    /**
     * 对象序列化为 String 进行传递
     *
     * @param key   key
     * @param value 待序列化的对象
     * @return this
     */
    public RouteRequest withExtra(String key, Object value) {
        // The object is stored as its serialized string, so the receiver reads it with getString
        // and has to deserialize it.
        extras.putString(key, ObjectSerializer.serialize(value));
        return this;
    }

    public RouteRequest withExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public RouteRequest withExtra(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public RouteRequest withExtra(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public RouteRequest withExtra(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public RouteRequest withExtra(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public RouteRequest withExtra(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    public RouteRequest addFlags(int flags) {
        // Example: starting from -1, addFlags(0x10) gives 0x10, and a following addFlags(0x04)
        // gives 0x14.
        this.flags = this.flags == -1 ? flags : flags | this.flags;
        return this;
    }

    public Object navigate(Context context) {
        return navigate(context, null);

    }

    /**
     * 通过当前 postcard 设计意图进行跳转
     *
     * @param context  the originating context
     * @param callback 处理 callback 的回调
     * @return anyObj
     */
    public Object navigate(Context context, final RouteCallback callback) {
        return Navigator.getInstance().navigate(context, this, -1, callback);
    }
}
