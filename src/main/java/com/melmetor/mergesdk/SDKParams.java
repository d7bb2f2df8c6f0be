/*
 * Read-only view over the loaded properties that returns values by key, either as strings or as
 * ints.
 */
package com.melmetor.mergesdk;

import java.util.Properties;

/**
 * SDK 配置（assets/jjyx_config.properties），键为 JJYX_ 开头。
 */
public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    // 没有该键时返回 null
    public String getString(String key) {
        return properties.getProperty(key);
    }

    // 没有该键或不是整数时返回 0
    public int getInt(String key) {
        // A missing key fails in trim and a bad number fails in parseInt, and both are caught: "
        // 12 " gives 12, while "abc" or "3000000000" gives 0.
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
