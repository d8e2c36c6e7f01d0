package com.lanrato.riversdk.params;

import android.os.Bundle;

import com.lanrato.riversdk.core.model.RequestEntity;

import java.util.Map;

/**
 * The SDK's public parameters (those every request to its back end carries) in a Bundle.
 */
public class PublicParams {

    public static Bundle getPublicParams() {
        Bundle params = new Bundle();
        for (Map.Entry<String, String> e : RequestEntity.obtain(null).entrySet()) {
            params.putString(e.getKey(), e.getValue());
        }
        return params;
    }
}
