/*
 * Default brand settings: a() always returns a fixed brand string, and b() returns e.n().o(),
 * falling back to h.l() when that is null or empty.
 */
package com.lanrato.riversdk.global.resource;

import android.text.TextUtils;

import com.lanrato.riversdk.common.utils.h;
import com.lanrato.riversdk.core.model.e;

/**
 * 品牌配置
 */
public class DefaultBrandAdapter extends BrandAdapter {
    @Override
    public String a() {
        return "37games";
    }

    protected String b() {
        String brandName = e.n().o();
        if (TextUtils.isEmpty(brandName)) {
            brandName = h.l();
        }
        return brandName;
    }
}
