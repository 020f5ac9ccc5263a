/*
 * Wraps one JedisPool for single-server mode and lends each thread its own Jedis connection from
 * it. getClusterNodes probes the pool with a PING. Only if the probe succeeds does it return a
 * one-entry map from "ip:port" to an HWJedisPool flagged as non-cluster. getCommandHandler caches
 * one borrowed connection per thread in a ThreadLocal, and releaseJedis must follow on that thread
 * to return it and clear the slot.
 */
package com.huawei.jredis.client.adpter;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.exceptions.JedisConnectionException;

/**
 * 单机模式下的连接类
 */
public class SingleC implements IClient<Jedis> {
    private static final Logger logger = Logger.getLogger(SingleC.class);
    private JedisPool j;
    /**
     * Holds the connection the current thread borrowed, from getCommandHandler until releaseJedis.
     */
    private ThreadLocal<Jedis> local = new ThreadLocal<Jedis>();

    public SingleC(JedisPool j) {
        this.j = j;
    }

    @Override
    public Map<String, HWJedisPool> getClusterNodes(String ip, int port) {
        Map<String, HWJedisPool> map = new HashMap<String, HWJedisPool>();
        HWJedisPool hwJedisPool = new HWJedisPool(j);
        hwJedisPool.setCluster(false);
        String key=ip+":"+port;
        boolean checkConnection=checkConnection(key,hwJedisPool);
        if(!checkConnection){
            // A failed probe yields null rather than an empty map.
            return null;
        }
        map.put(key, hwJedisPool);
        return map;
    }

    /**
     * 检查连接的可用性
     */
    private boolean checkConnection(String key,HWJedisPool hwJedisPool) {
        JedisPool pool = hwJedisPool.getPool();
        Jedis testresource = null;
        try {
            testresource = pool.getResource();
            if(testresource==null){
                return false;
            }
            testresource.ping();
            return true;
        } catch (JedisConnectionException e) {
            // Only connection failures are caught and logged here; any other exception propagates
            // after the finally block runs.
            logger.error("redis error:" + key + ",exception:" + e.getMessage());
        } finally {
            if (testresource != null) {
                // close() on a pooled Jedis hands it back to the pool, so the probe does not keep
                // a connection even when ping throws.
                testresource.close();
            }
        }
        return false;
    }

    @Override
    public void close() {
        j.close();
    }

    @Override
    public Jedis getCommandHandler() {
        if (local.get() == null) {
            local.set(j.getResource());
        }
        return local.get();
    }

    @Override
    public boolean releaseJedis() {
        Jedis jedis=local.get();
        j.returnResource(jedis);
        // Clearing the slot makes the next getCommandHandler on this thread borrow a fresh
        // connection instead of reusing one already returned.
        local.set(null);
        return true;
    }
}
