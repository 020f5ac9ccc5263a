package com.huawei.jredis.client.adpter;

import redis.clients.jedis.JedisPoolConfig;

/**
 * <p>
 * <ol style="color:green">
 * <li>注释: 连接池配置</li>
 * </ol>
 * </p>
 */
public class PoolConfig extends JedisPoolConfig {
}
