/*
 * Routes a domain-upgrade request to one of two plugin services, chosen by the runtime class of
 * the upgrade info. For the V2 path, it stores or drops the returned multi-domain result through
 * the injected DAO. A static table, built once at class load, maps the info type each plugin
 * handles to the plugin instance; the type is read by reflection from the plugin's generic
 * superclass. The manager implements the same service interface itself, so callers can use it
 * wherever a single service is expected, and it reports itself enabled and named by its log tag.
 */
package com.lanrato.riversdk.domainupgrade;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.net.host.dr.model.DomainInfo;
import com.lanrato.riversdk.core.net.host.dr.model.MultiDomainInfo;
import com.lanrato.riversdk.upgradeservice.ManualDomainUpgradeService;
import com.lanrato.riversdk.upgradeservice.SecretKeyDomainUpgradeService;
import com.lanrato.riversdk.util.StringUtils;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @see DomainUpgradeService
 */
public final class DomainUpgradeManager implements DomainUpgradeService<Object> {
    private static final String TAG = "DomainUpgradeServiceMgr";

    private final DomainInfoDao dao;

    public DomainUpgradeManager(DomainInfoDao dao) {
        this.dao = dao;
    }

    /**
     * 插件扩展
     */
    private static final Map<Class, DomainUpgradeService<?>> plugins = new HashMap<>(4);

    static {
        // This runs after the map initializer above because static initializers execute in textual
        // order. Each key is the plugin's declared info type, so a later plugin with the same type
        // would replace an earlier one.
        ManualDomainUpgradeService manualPlugin = new ManualDomainUpgradeService();
        plugins.put(resolveServiceClass(manualPlugin), manualPlugin);

        SecretKeyDomainUpgradeService secretKeyPlugin = new SecretKeyDomainUpgradeService();
        plugins.put(resolveServiceClass(secretKeyPlugin), secretKeyPlugin);
    }

    @Override
    public List<DomainInfo> upgrade(Object upgradeInfo, String secretKey) {
        LogHelper.i(TAG, "upgrade, upgrade Info class:" + upgradeInfo.getClass());
        // The lookup uses the exact runtime class, so a subclass of a registered info type finds
        // no plugin. A missing or disabled plugin gives null.
        DomainUpgradeService plugin = plugins.get(upgradeInfo.getClass());
        if (null != plugin) {
            if (plugin.isEnabled()) {
                LogHelper.i(TAG, "upgrade, upgrade service:" + plugin.getName());
                return plugin.upgrade(upgradeInfo, secretKey);
            }
            return null;
        }
        return null;
    }

    @Override
    public MultiDomainInfo upgradeV2(Context context, Object upgradeInfo, String secretKey) {
        LogHelper.i(TAG, "upgradeV2, upgrade Info class:" + upgradeInfo.getClass());
        DomainUpgradeService plugin = plugins.get(upgradeInfo.getClass());
        if (null != plugin) {
            if (plugin.isEnabled()) {
                LogHelper.i(TAG, "upgradeV2, upgrade service:" + plugin.getName());
                MultiDomainInfo multiDomainInfo = plugin.upgradeV2(context, upgradeInfo, secretKey);
                LogHelper.i(TAG, "upgradeV2 multiDomainInfo:" + StringUtils.stringify(multiDomainInfo));
                if (null != multiDomainInfo) {
                    // A valid result is saved under its domain source converted to a string, and
                    // an invalid one removes that key; for example, source 3 writes or removes key
                    // "3". A null result touches nothing.
                    if (multiDomainInfo.isValid()) {
                        dao.saveDomainInfo(context, String.valueOf(multiDomainInfo.getDomainSource()), multiDomainInfo);
                    } else {
                        dao.removeDomainInfo(context, String.valueOf(multiDomainInfo.getDomainSource()));
                    }
                    return multiDomainInfo;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getName() {
        return TAG;
    }

    // 取插件父类的第一个泛型参数作为其处理的升级信息类型
    private static <T> Class<T> resolveServiceClass(T serviceImpl) {
        ParameterizedType parameterizedType = (ParameterizedType) serviceImpl.getClass().getGenericSuperclass();
        return (Class<T>) parameterizedType.getActualTypeArguments()[0];
    }
}
