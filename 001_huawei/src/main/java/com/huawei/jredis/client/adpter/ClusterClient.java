/*
 * Runs Redis commands against a Redis Cluster through one JedisCluster instance. initialPools
 * builds the JedisCluster from the node set, timeout and pool settings. It returns 1 when no
 * cluster nodes are found; otherwise it wraps the JedisCluster in the command client, marks this
 * object as clustered and returns 0. Each command method fetches the JedisCluster from that client
 * and passes its arguments on, and Jedis routes each key to the node that owns its slot. Only
 * linsert (boolean to ListPosition) and hwsscan (sent as SSCAN) change anything on the way.
 * Command methods need the client set by a successful initialPools; closed closes it.
 */
package com.huawei.jredis.client.adpter;

import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.ListPosition;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.SortingParams;
import redis.clients.jedis.Tuple;

/**
 * <p>
 * <ol style="color:green">
 * <li>注释: 集群模式下的客户端，命令直接在JedisCluster上执行</li>
 * </ol>
 * </p>
 */
public class ClusterClient extends ClientUtil<JedisCluster> {

    /**
     * 构造函数
     *
     * @param set 集群地址配置
     * @param timeout 超时时间
     * @param poolconfig 连接池配置
     * @throws Exception 初始化失败
     */
    public ClusterClient(Set<HostAndPort> set, int timeout, PoolConfig poolconfig) throws Exception {
        // The node set, timeout and PoolConfig go to the superclass constructor as given; this
        // constructor adds no checks of its own.
        super(set, timeout, poolconfig);
    }

    /**
     * Builds the cluster connection and returns a status code instead of throwing: 0 when at least
     * one node was discovered, 1 when the discovered node map is empty.
     */
    @Override
    public int initialPools(Set<HostAndPort> set, int timeout, JedisPoolConfig poolconfig) {
        cluster = new JedisCluster(set, timeout, poolconfig);
        // An empty node map means the JedisCluster found no usable node. The method returns before
        // client and isCluster are assigned, so they keep their earlier values, while cluster
        // already holds the new JedisCluster.
        if (cluster.getClusterNodes().isEmpty()) {
            return 1;
        }
        // ClusterC wraps the same JedisCluster, and every command method below reaches it through
        // getCommandHandler.
        client = new ClusterC(cluster);
        isCluster = true;
        return 0;
    }

    /**
     * Returns the client built by initialPools, or the field's earlier value if initialPools
     * returned 1.
     */
    @Override
    public IClient<JedisCluster> getClient() {
        return client;
    }

    /**
     * Closes through the wrapped client; commands issued after this call go to a closed
     * JedisCluster.
     */
    public void closed() {
        client.close();
    }

    /**
     * Unlike SingleClient, no connection is released after each call. JedisCluster borrows and
     * returns node connections itself, so these methods only forward.
     */
    public String set(String key, String value) {
        return client.getCommandHandler().set(key, value);
    }

    public String get(String key) {
        return client.getCommandHandler().get(key);
    }

    public Long del(String key) {
        return client.getCommandHandler().del(key);
    }

    /**
     * Example: set("k", "v", "NX", "EX", 10) stores v only if k is absent and expires it after 10
     * seconds. Jedis returns "OK" when the value was written and null when the NX/XX condition
     * blocked it.
     */
    public String set(String key, String value, String nxxx, String expx, long time) {
        return client.getCommandHandler().set(key, value, nxxx, expx, time);
    }

    public Boolean exists(String key) {
        return client.getCommandHandler().exists(key);
    }

    public Long expire(String key, int seconds) {
        return client.getCommandHandler().expire(key, seconds);
    }

    /**
     * unixTime is an absolute time in seconds since the epoch, not a delay; a time already past
     * makes the key expire at once.
     */
    public Long expireAt(String key, long unixTime) {
        return client.getCommandHandler().expireAt(key, unixTime);
    }

    public Long ttl(String key) {
        return client.getCommandHandler().ttl(key);
    }

    public String getSet(String key, String value) {
        return client.getCommandHandler().getSet(key, value);
    }

    public Long decr(String key) {
        return client.getCommandHandler().decr(key);
    }

    public Long incrBy(String key, long integer) {
        return client.getCommandHandler().incrBy(key, integer);
    }

    public Long incr(String key) {
        return client.getCommandHandler().incr(key);
    }

    public Long append(String key, String value) {
        return client.getCommandHandler().append(key, value);
    }

    /**
     * SUBSTR uses inclusive, zero-based offsets, and negative offsets count from the end: for
     * value "Hello", substr(key, 1, 3) returns "ell".
     */
    public String substr(String key, int start, int end) {
        return client.getCommandHandler().substr(key, start, end);
    }

    public Long hset(String key, String field, String value) {
        return client.getCommandHandler().hset(key, field, value);
    }

    public String hget(String key, String field) {
        return client.getCommandHandler().hget(key, field);
    }

    public String lpop(String key) {
        return client.getCommandHandler().lpop(key);
    }

    public Long llen(String key) {
        return client.getCommandHandler().llen(key);
    }

    public Long rpush(String key, String... strings) {
        return client.getCommandHandler().rpush(key, strings);
    }

    public String rpop(String key) {
        return client.getCommandHandler().rpop(key);
    }

    public Long sadd(String key, String... members) {
        return client.getCommandHandler().sadd(key, members);
    }

    public Set<String> smembers(String key) {
        return client.getCommandHandler().smembers(key);
    }

    public Long zadd(String key, double score, String member) {
        return client.getCommandHandler().zadd(key, score, member);
    }

    public Long zadd(String key, Map<String, Double> scoreMembers) {
        return client.getCommandHandler().zadd(key, scoreMembers);
    }

    /**
     * start and end are inclusive ranks in ascending score order; zrange(key, 0, -1) returns the
     * whole sorted set.
     */
    public Set<String> zrange(String key, long start, long end) {
        return client.getCommandHandler().zrange(key, start, end);
    }

    public List<String> sort(String key) {
        return client.getCommandHandler().sort(key);
    }

    /**
     * Without SortingParams.alpha() the elements must parse as numbers; the sorted list is
     * returned and nothing is stored.
     */
    public List<String> sort(String key, SortingParams sortingParameters) {
        return client.getCommandHandler().sort(key, sortingParameters);
    }

    public Long lpush(String key, String... strings) {
        return client.getCommandHandler().lpush(key, strings);
    }

    public String type(String key) {
        return client.getCommandHandler().type(key);
    }

    public String hmset(String key, Map<String, String> hash) {
        return client.getCommandHandler().hmset(key, hash);
    }

    public List<String> hmget(String key, String... fields) {
        return client.getCommandHandler().hmget(key, fields);
    }

    public Set<String> hkeys(String key) {
        return client.getCommandHandler().hkeys(key);
    }

    public Long hlen(String key) {
        return client.getCommandHandler().hlen(key);
    }

    public Long hdel(String key, String... fields) {
        return client.getCommandHandler().hdel(key, fields);
    }

    public List<String> hvals(String key) {
        return client.getCommandHandler().hvals(key);
    }

    public String lset(String key, long index, String value) {
        return client.getCommandHandler().lset(key, index, value);
    }

    public Long scard(String key) {
        return client.getCommandHandler().scard(key);
    }

    public String spop(String key) {
        return client.getCommandHandler().spop(key);
    }

    public Long srem(String key, String... members) {
        return client.getCommandHandler().srem(key, members);
    }

    public Boolean sismember(String key, String member) {
        return client.getCommandHandler().sismember(key, member);
    }

    public String lindex(String key, long index) {
        return client.getCommandHandler().lindex(key, index);
    }

    /**
     * The boolean selects the side of the first pivot match: true inserts before it, false after
     * it. Redis replies -1 when pivot is missing and 0 when the key does not exist.
     */
    public Long linsert(String key, boolean isbefore, String pivot, String value) {
        return client.getCommandHandler().linsert(key, isbefore ? ListPosition.BEFORE : ListPosition.AFTER, pivot, value);
    }

    public Map<String, String> hgetAll(String key) {
        return client.getCommandHandler().hgetAll(key);
    }

    public List<String> lrange(String key, long start, long end) {
        return client.getCommandHandler().lrange(key, start, end);
    }

    public Boolean hexists(String key, String field) {
        return client.getCommandHandler().hexists(key, field);
    }

    /**
     * Start with cursor "0" and call again with the returned cursor until it comes back as "0";
     * each page holds field/value entries of the hash.
     */
    public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor) {
        return client.getCommandHandler().hscan(key, cursor);
    }

    /**
     * The command sent is SSCAN, so this pages through the members of a set key using the same
     * cursor loop as hscan.
     */
    public ScanResult<String> hwsscan(String key, String cursor) {
        return client.getCommandHandler().sscan(key, cursor);
    }

    public ScanResult<Tuple> zscan(String key, String cursor) {
        return client.getCommandHandler().zscan(key, cursor);
    }
}
