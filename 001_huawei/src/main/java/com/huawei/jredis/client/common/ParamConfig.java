/*
 * Reads connection settings from a properties file loaded once in the constructor. getAddress and
 * getTimeout read required keys and fail with NullPointerException or NumberFormatException when a
 * key is absent or malformed. getPoolConfig copies only the pool limits that are present and
 * leaves the rest at PoolConfig defaults.
 */
package com.huawei.jredis.client.common;

import com.huawei.jredis.client.adpter.PoolConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import redis.clients.jedis.HostAndPort;

/**
 * <p>
 * <ol style="color:green">
 * <li>注释: 配置文件参数，redis.address(host:port，逗号分隔)、redis.timeout，
 * 可选redis.pool.maxTotal、redis.pool.maxIdle、redis.pool.minIdle</li>
 * </ol>
 * </p>
 */
public class ParamConfig {
    private Properties properties = new Properties();

    /**
     * 构造函数
     *
     * @param configFilePath 配置文件路径
     * @throws IOException 读取失败
     */
    public ParamConfig(String configFilePath) throws IOException {
        // try-with-resources closes the stream even when load throws.
        try (InputStream in = new FileInputStream(configFilePath)) {
            properties.load(in);
        }
    }

    public Set<HostAndPort> getAddress() {
        Set<HostAndPort> hosts = new LinkedHashSet<HostAndPort>();
        // Example: "hostA:7000, hostB:7001" gives two nodes in file order; trim strips the spaces
        // around commas, and LinkedHashSet drops repeated entries.
        for (String address : properties.getProperty("redis.address").split(",")) {
            hosts.add(HostAndPort.parseString(address.trim()));
        }
        return hosts;
    }

    public int getTimeout() {
        return Integer.parseInt(properties.getProperty("redis.timeout").trim());
    }

    /**
     * Each limit is set only when its key exists; an empty or non-numeric value throws
     * NumberFormatException.
     */
    public PoolConfig getPoolConfig() {
        PoolConfig poolConfig = new PoolConfig();
        if (properties.containsKey("redis.pool.maxTotal")) {
            poolConfig.setMaxTotal(Integer.parseInt(properties.getProperty("redis.pool.maxTotal").trim()));
        }
        if (properties.containsKey("redis.pool.maxIdle")) {
            poolConfig.setMaxIdle(Integer.parseInt(properties.getProperty("redis.pool.maxIdle").trim()));
        }
        if (properties.containsKey("redis.pool.minIdle")) {
            poolConfig.setMinIdle(Integer.parseInt(properties.getProperty("redis.pool.minIdle").trim()));
        }
        return poolConfig;
    }
}
