package com.huawei.jredis.client.adpter;

import java.util.Set;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPoolConfig;

/**
 * <p>
 * <ol style="color:green">
 * <li>注释:客户端管理</li>
 * </ol>
 * </p>
 */
public abstract class ClientUtil<T> {

    /**
     * 客户端
     */
    protected IClient<T> client = null;
    /**
     * 是否集群模式
     */
    protected boolean isCluster = false;
    /**
     * jedis集群客户端
     */
    protected JedisCluster cluster;
    /**
     * <ol>
     * <li>注释: 获取连接池</li>
     * </ol>
     *
     * @param set 集群地址配置
     * @param timeout 超时时间
     * @param poolconfig 连接池配置
     * @return 数据
     */
    public abstract int initialPools(Set<HostAndPort> set, int timeout, JedisPoolConfig poolconfig);

    /**
     * <ol>
     * <li>注释: 获取客户端</li>
     * </ol>
     *
     * @return 数据
     */
    public abstract IClient<T> getClient();

    /**
     * 构造函数
     *
     * @param set 集群地址配置
     * @param timeout 超时时间
     * @param poolconfig 连接池配置
     * @throws Exception 初始化失败
     */
    public ClientUtil(Set<HostAndPort> set, int timeout, JedisPoolConfig poolconfig) throws Exception {
        // This abstract call runs before subclass field initializers, so an override cannot rely
        // on its own fields being set yet. Only the return value 1 counts as failure.
        int initialPools = this.initialPools(set, timeout, poolconfig);
        if (1 == initialPools) {
            throw new Exception("jredisclient init failed!!!");
        }
    }
    /**
     * <ol>
     * <li>注释：获取mediscluster</li>
     * </ol>
     *
     * @return 数据
     */
    public JedisCluster getBakCluster() {
        // This stays null unless a subclass assigns cluster.
        return this.cluster;
    }
}
