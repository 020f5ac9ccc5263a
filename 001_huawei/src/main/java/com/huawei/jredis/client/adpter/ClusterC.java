/*
 * Adapts a JedisCluster to the IClient interface. getClusterNodes wraps every node pool in an
 * HWJedisPool marked as a cluster pool and pings it through a borrowed connection. The ping result
 * only leads to a log entry; the node is put into the returned map either way.
 */
package com.huawei.jredis.client.adpter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.exceptions.JedisConnectionException;

/**
 * <p>
 * <ol style="color:green">
 * <li>注释: 集群客户端</li>
 * </ol>
 * </p>
 */
public class ClusterC implements IClient<JedisCluster> {
    /**
     * 日志对象
     */
    private static final Logger logger = Logger.getLogger(SingleC.class);
    /**
     * The wrapped cluster, handed out by getCommandHandler and closed by close.
     */
    private JedisCluster j;
    /**
     * <ol>
     * <li>注释：构造函数</li>
     * </ol>
     *
     * @param j jedis
     */
    public ClusterC(JedisCluster j) {
        this.j = j;
    }

    @Override
    public Map<String, HWJedisPool> getClusterNodes(String ip, int port) {
        Map<String, HWJedisPool> map = new HashMap<String, HWJedisPool>();
        Map<String, JedisPool> clusterNodes = this.j.getClusterNodes();
        Iterator<Entry<String, JedisPool>> iterator = clusterNodes.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, JedisPool> entry = iterator.next();
            HWJedisPool hwJedisPool = new HWJedisPool(entry.getValue());
            hwJedisPool.setCluster(true);

            String key = entry.getKey();

            checkConnection(key, hwJedisPool);

            map.put(key, hwJedisPool);
        }
        return map;
    }

    /**
     * <ol>
     * <li>注释：check</li>
     * </ol>
     *
     * @param key 键
     * @param hwJedisPool 连接池
     * @return 数据
     */
    private boolean checkConnection(String key, HWJedisPool hwJedisPool) {
        JedisPool pool = hwJedisPool.getPool();

        Jedis testresource = null;
        try {
            // Only JedisConnectionException is caught, so any other exception from borrowing or
            // pinging propagates out of getClusterNodes.
            testresource = pool.getResource();
            if (null == testresource) {
                return false;
            }
            testresource.ping();
            return true;
        } catch (JedisConnectionException e) {
            logger.error("cluster check Connection error," + "info:" + key + ",exception:" + e.getMessage());

            return false;
        } finally {
            // The borrowed connection is closed whether the ping succeeded or failed.
            if (testresource != null) {
                testresource.close();
            }
        }
    }

    @Override
    public void close() {
        try {
            j.close();
        } catch (IOException e) {
            // A failure while closing is logged and not rethrown.
            logger.error("cluster close error,exception:" + e.getMessage());
        }
    }

    @Override
    public JedisCluster getCommandHandler() {
        return this.j;
    }

    /**
     * Returns true without doing anything, since JedisCluster borrows and returns its own
     * connections for each command.
     */
    @Override
    public boolean releaseJedis() {
        // nothing to do
        return true;
    }

}
