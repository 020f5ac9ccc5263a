/*
 * Pairs a JedisPool, fixed at construction, with a cluster-node flag that stays false until
 * setCluster is called.
 */
package com.huawei.jredis.client.adpter;

import redis.clients.jedis.JedisPool;

/**
 * <p>
 * <ol style="color:green">
 * <li>注释: 节点连接池</li>
 * </ol>
 * </p>
 */
public class HWJedisPool {
    private JedisPool pool;
    /**
     * 是否集群节点
     */
    private boolean isCluster;

    public HWJedisPool(JedisPool pool) {
        this.pool = pool;
    }

    public JedisPool getPool() {
        return pool;
    }

    public void setCluster(boolean isCluster) {
        this.isCluster = isCluster;
    }
}
