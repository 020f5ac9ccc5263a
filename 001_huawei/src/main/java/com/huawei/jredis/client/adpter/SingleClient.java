package com.huawei.jredis.client.adpter;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.ListPosition;
import redis.clients.jedis.Protocol;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.SortingParams;

/**
 * <p>
 * <ol style="color:green">
 * <li>注释: 单机模式下的客户端，每个命令用完即归还连接</li>
 * </ol>
 * </p>
 */
public class SingleClient extends ClientUtil<Jedis> {

    /**
     * 构造函数
     *
     * @param ip 地址
     * @param port 端口
     * @param timeout 超时时间
     * @param poolconfig 连接池配置
     * @throws Exception 初始化失败
     */
    public SingleClient(String ip, int port, int timeout, PoolConfig poolconfig) throws Exception {
        super(Collections.singleton(new HostAndPort(ip, port)), timeout, poolconfig);
    }

    /**
     * 构造函数，使用默认超时时间
     *
     * @param ip 地址
     * @param port 端口
     * @param poolconfig 连接池配置
     * @throws Exception 初始化失败
     */
    public SingleClient(String ip, int port, PoolConfig poolconfig) throws Exception {
        this(ip, port, Protocol.DEFAULT_TIMEOUT, poolconfig);
    }

    @Override
    public int initialPools(Set<HostAndPort> set, int timeout, JedisPoolConfig poolconfig) {
        HostAndPort hostAndPort = set.iterator().next();
        JedisPool pool = new JedisPool(poolconfig, hostAndPort.getHost(), hostAndPort.getPort(), timeout);
        client = new SingleC(pool);
        if (null == client.getClusterNodes(hostAndPort.getHost(), hostAndPort.getPort())) {
            return 1;
        }
        return 0;
    }

    @Override
    public IClient<Jedis> getClient() {
        return client;
    }

    public void closed() {
        client.close();
    }

    public String set(String key, String value) {
        try {
            return client.getCommandHandler().set(key, value);
        } finally {
            client.releaseJedis();
        }
    }

    public String get(String key) {
        try {
            return client.getCommandHandler().get(key);
        } finally {
            client.releaseJedis();
        }
    }

    public Long del(String key) {
        try {
            return client.getCommandHandler().del(key);
        } finally {
            client.releaseJedis();
        }
    }

    public String set(String key, String value, String nxxx, String expx, long time) {
        try {
            return client.getCommandHandler().set(key, value, nxxx, expx, time);
        } finally {
            client.releaseJedis();
        }
    }

    public Boolean exists(String key) {
        try {
            return client.getCommandHandler().exists(key);
        } finally {
            client.releaseJedis();
        }
    }

    public Long expire(String key, int seconds) {
        try {
            return client.getCommandHandler().expire(key, seconds);
        } finally {
            client.releaseJedis();
        }
    }

    public Long expireAt(String key, long unixTime) {
        try {
            return client.getCommandHandler().expireAt(key, unixTime);
        } finally {
            client.releaseJedis();
        }
    }

    public Long ttl(String key) {
        try {
            return client.getCommandHandler().ttl(key);
        } finally {
            client.releaseJedis();
        }
    }

    public String getSet(String key, String value) {
        try {
            return client.getCommandHandler().getSet(key, value);
        } finally {
            client.releaseJedis();
        }
    }

    public Long decr(String key) {
        try {
            return client.getCommandHandler().decr(key);
        } finally {
            client.releaseJedis();
        }
    }

    public Long incrBy(String key, long integer) {
        try {
            return client.getCommandHandler().incrBy(key, integer);
        } finally {
            client.releaseJedis();
        }
    }

    public Long incr(String key) {
        try {
            return client.getCommandHandler().incr(key);
        } finally {
            client.releaseJedis();
        }
    }

    public Long append(String key, String value) {
        try {
            return client.getCommandHandler().append(key, value);
        } finally {
            client.releaseJedis();
        }
    }

    public String substr(String key, int start, int end) {
        try {
            return client.getCommandHandler().substr(key, start, end);
        } finally {
            client.releaseJedis();
        }
    }

    public Long hset(String key, String field, String value) {
        try {
            return client.getCommandHandler().hset(key, field, value);
        } finally {
            client.releaseJedis();
        }
    }

    public String hget(String key, String field) {
        try {
            return client.getCommandHandler().hget(key, field);
        } finally {
            client.releaseJedis();
        }
    }

    public String lpop(String key) {
        try {
            return client.getCommandHandler().lpop(key);
        } finally {
            client.releaseJedis();
        }
    }

    public Long llen(String key) {
        try {
            return client.getCommandHandler().llen(key);
        } finally {
            client.releaseJedis();
        }
    }

    public Long rpush(String key, String... strings) {
        try {
            return client.getCommandHandler().rpush(key, strings);
        } finally {
            client.releaseJedis();
        }
    }

    public String rpop(String key) {
        try {
            return client.getCommandHandler().rpop(key);
        } finally {
            client.releaseJedis();
        }
    }

    public Long sadd(String key, String... members) {
        try {
            return client.getCommandHandler().sadd(key, members);
        } finally {
            client.releaseJedis();
        }
    }

    public Set<String> smembers(String key) {
        try {
            return client.getCommandHandler().smembers(key);
        } finally {
            client.releaseJedis();
        }
    }

    public Long zadd(String key, double score, String member) {
        try {
            return client.getCommandHandler().zadd(key, score, member);
        } finally {
            client.releaseJedis();
        }
    }

    public Long zadd(String key, Map<String, Double> scoreMembers) {
        try {
            return client.getCommandHandler().zadd(key, scoreMembers);
        } finally {
            client.releaseJedis();
        }
    }

    public Set<String> zrange(String key, long start, long end) {
        try {
            return client.getCommandHandler().zrange(key, start, end);
        } finally {
            client.releaseJedis();
        }
    }

    public List<String> sort(String key) {
        try {
            return client.getCommandHandler().sort(key);
        } finally {
            client.releaseJedis();
        }
    }

    public List<String> sort(String key, SortingParams sortingParameters) {
        try {
            return client.getCommandHandler().sort(key, sortingParameters);
        } finally {
            client.releaseJedis();
        }
    }

    public Long lpush(String key, String... strings) {
        try {
            return client.getCommandHandler().lpush(key, strings);
        } finally {
            client.releaseJedis();
        }
    }

    public String type(String key) {
        try {
            return client.getCommandHandler().type(key);
        } finally {
            client.releaseJedis();
        }
    }

    public String hmset(String key, Map<String, String> hash) {
        try {
            return client.getCommandHandler().hmset(key, hash);
        } finally {
            client.releaseJedis();
        }
    }

    public List<String> hmget(String key, String... fields) {
        try {
            return client.getCommandHandler().hmget(key, fields);
        } finally {
            client.releaseJedis();
        }
    }

    public Set<String> hkeys(String key) {
        try {
            return client.getCommandHandler().hkeys(key);
        } finally {
            client.releaseJedis();
        }
    }

    public Long hlen(String key) {
        try {
            return client.getCommandHandler().hlen(key);
        } finally {
            client.releaseJedis();
        }
    }

    public Long hdel(String key, String... fields) {
        try {
            return client.getCommandHandler().hdel(key, fields);
        } finally {
            client.releaseJedis();
        }
    }

    public List<String> hvals(String key) {
        try {
            return client.getCommandHandler().hvals(key);
        } finally {
            client.releaseJedis();
        }
    }

    public String lset(String key, long index, String value) {
        try {
            return client.getCommandHandler().lset(key, index, value);
        } finally {
            client.releaseJedis();
        }
    }

    public Long scard(String key) {
        try {
            return client.getCommandHandler().scard(key);
        } finally {
            client.releaseJedis();
        }
    }

    public String spop(String key) {
        try {
            return client.getCommandHandler().spop(key);
        } finally {
            client.releaseJedis();
        }
    }

    public Long srem(String key, String... members) {
        try {
            return client.getCommandHandler().srem(key, members);
        } finally {
            client.releaseJedis();
        }
    }

    public Boolean sismember(String key, String member) {
        try {
            return client.getCommandHandler().sismember(key, member);
        } finally {
            client.releaseJedis();
        }
    }

    public String lindex(String key, long index) {
        try {
            return client.getCommandHandler().lindex(key, index);
        } finally {
            client.releaseJedis();
        }
    }

    public Long linsert(String key, boolean isbefore, String pivot, String value) {
        try {
            return client.getCommandHandler().linsert(key, isbefore ? ListPosition.BEFORE : ListPosition.AFTER, pivot, value);
        } finally {
            client.releaseJedis();
        }
    }

    public Map<String, String> hgetAll(String key) {
        try {
            return client.getCommandHandler().hgetAll(key);
        } finally {
            client.releaseJedis();
        }
    }

    public List<String> lrange(String key, long start, long end) {
        try {
            return client.getCommandHandler().lrange(key, start, end);
        } finally {
            client.releaseJedis();
        }
    }

    public Boolean hexists(String key, String field) {
        try {
            return client.getCommandHandler().hexists(key, field);
        } finally {
            client.releaseJedis();
        }
    }

    public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor) {
        try {
            return client.getCommandHandler().hscan(key, cursor);
        } finally {
            client.releaseJedis();
        }
    }

    public String ping() {
        try {
            return client.getCommandHandler().ping();
        } finally {
            client.releaseJedis();
        }
    }

    public String save() {
        try {
            return client.getCommandHandler().save();
        } finally {
            client.releaseJedis();
        }
    }

    public String bgsave() {
        try {
            return client.getCommandHandler().bgsave();
        } finally {
            client.releaseJedis();
        }
    }

    public Long del(String... keys) {
        try {
            return client.getCommandHandler().del(keys);
        } finally {
            client.releaseJedis();
        }
    }

    public String randomKey() {
        try {
            return client.getCommandHandler().randomKey();
        } finally {
            client.releaseJedis();
        }
    }

    public String rename(String oldkey, String newkey) {
        try {
            return client.getCommandHandler().rename(oldkey, newkey);
        } finally {
            client.releaseJedis();
        }
    }

    public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor, ScanParams params) {
        try {
            return client.getCommandHandler().hscan(key, cursor, params);
        } finally {
            client.releaseJedis();
        }
    }

    public String mset(String... keysvalues) {
        try {
            return client.getCommandHandler().mset(keysvalues);
        } finally {
            client.releaseJedis();
        }
    }

    public List<String> mget(String... keys) {
        try {
            return client.getCommandHandler().mget(keys);
        } finally {
            client.releaseJedis();
        }
    }

    public Long sort(String key, String dstkey) {
        try {
            return client.getCommandHandler().sort(key, dstkey);
        } finally {
            client.releaseJedis();
        }
    }

    public Long sort(String key, SortingParams sortingParameters, String dstkey) {
        try {
            return client.getCommandHandler().sort(key, sortingParameters, dstkey);
        } finally {
            client.releaseJedis();
        }
    }
}
