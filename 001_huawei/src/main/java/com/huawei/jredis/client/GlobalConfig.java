package com.huawei.jredis.client;

import com.huawei.jredis.client.auth.AuthConfiguration;

/**
 * <p>
 * <ol style="color:green">
 * <li>注释:全局配置</li>
 * </ol>
 * </p>
 */
public final class GlobalConfig {

    /**
     * 安全配置
     */
    private static AuthConfiguration authConfiguration = null;

    /**
     * 另外指定的配置文件
     */
    private static String authFile = null;

    /**
     * 构造函数
     */
    private GlobalConfig() {

    }

    /**
     * @return the authConfiguration
     */
    public static AuthConfiguration getAuthConfiguration() {
        // This state is static and shared by the whole JVM. It is null until set.
        return authConfiguration;
    }

    /**
     * @param authConfiguration the authConfiguration to set
     */
    public static void setAuthConfiguration(AuthConfiguration authConfiguration) {
        // Neither field is volatile or synchronized, so a value set on one thread is only seen by
        // others after some other happens-before ordering.
        GlobalConfig.authConfiguration = authConfiguration;
    }

    /**
     * @return the authFile
     */
    public static String getAuthFile() {
        return GlobalConfig.authFile;
    }

    /**
     * @param authFile the authFile to set
     */
    public static void setAuthFile(String authFile) {
        GlobalConfig.authFile = authFile;
    }
}
