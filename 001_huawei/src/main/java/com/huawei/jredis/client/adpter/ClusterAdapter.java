package com.huawei.jredis.client.adpter;

import com.huawei.jredis.client.common.ParamConfig;
import com.huawei.medis.ClusterBatch;

import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.BinaryClient;
import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.SortingParams;
import redis.clients.jedis.Tuple;
import redis.clients.jedis.exceptions.JedisClusterException;

/**
 * <p>
 * <ol style="color:green">
 * <li>注释: 集群客户端</li>
 * </ol>
 * </p>
 */
@Deprecated
public class ClusterAdapter implements IJRedisClientAdapter {
    /**
     * Two separate clients run on the same hosts. The direct client runs commands at once, and the
     * batch client only queues them. Each client holds its own connections.
     */
    private ClusterBatch pipelineclient = null;
    private ClusterClient client = null;
    /**
     * This default timeout is used by the constructors that take no timeout.
     */
    private static final int TIMEOUT = 2000;
    /**
     * <ol>
     * <li>注释：构造函数</li>
     * </ol>
     *
     * @param configFilePath 配置文件路径
     * @throws Exception 异常
     */
    public ClusterAdapter(String configFilePath) throws Exception {
        // The config file is read once here. Hosts, timeout and pool settings all come from it.
        ParamConfig paramConfig = new ParamConfig(configFilePath);
        Set<HostAndPort> hosts = paramConfig.getAddress();
        this.client = new ClusterClient(hosts, paramConfig.getTimeout(), paramConfig.getPoolConfig());
        // ClusterBatch takes the pool config before the timeout, which is the reverse of the
        // ClusterClient argument order.
        this.pipelineclient = new ClusterBatch(hosts, paramConfig.getPoolConfig(), paramConfig.getTimeout());
    }

    /**
     * <ol>
     * <li>注释：构造函数</li>
     * </ol>
     *
     * @param set 集群配置
     * @throws Exception 异常
     */
    public ClusterAdapter(Set<HostAndPort> set) throws Exception {
        // Uses both the default timeout and a new default PoolConfig.
        this(set, TIMEOUT, new PoolConfig());
    }

    /**
     * <ol>
     * <li>注释：构造函数</li>
     * </ol>
     *
     * @param set 集群配置
     * @param poolconfig 连接池配置
     * @throws Exception 异常
     */
    public ClusterAdapter(Set<HostAndPort> set, PoolConfig poolconfig) throws Exception {
        this(set, TIMEOUT, poolconfig);
    }

    /**
     * <ol>
     * <li>注释：构造函数</li>
     * </ol>
     *
     * @param set 集群配置
     * @param timeout 超时时间
     * @throws Exception 异常
     */
    public ClusterAdapter(Set<HostAndPort> set, int timeout) throws Exception {
        this(set, timeout, new PoolConfig());
    }

    /**
     * <ol>
     * <li>注释：构造函数</li>
     * </ol>
     *
     * @param set 集群配置
     * @param timeout 超时时间
     * @param poolconfig 连接池配置
     * @throws Exception 异常
     */
    public ClusterAdapter(Set<HostAndPort> set, int timeout, PoolConfig poolconfig) throws Exception {
        this.client = new ClusterClient(set, timeout, poolconfig);
        this.pipelineclient = new ClusterBatch(set, poolconfig, timeout);
    }

    @Override
    public void close() {
        // If closed() throws, the batch client is left open.
        this.client.closed();
        this.pipelineclient.close();
    }

    /**
     * <ol>
     * <li>注释：set</li>
     * </ol>
     *
     * @param key 键
     * @param value 值
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String set(String key, String value, boolean isMuti) throws Exception {
        // With isMuti set, the command is only queued and null comes back, so null here does not
        // mean a missing key. The reply is only available through sync, syncAndReturnAll or
        // syncAndReturn. Every keyed method below follows this same rule.
        if (isMuti) {
            this.pipelineclient.set(key, value);
            return null;
        } else {
            return this.client.set(key, value);
        }
    }

    /**
     * <ol>
     * <li>注释：get</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String get(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.get(key);
            return null;
        } else {
            return this.client.get(key);
        }
    }
    /**
     * <ol>
     * <li>注释：del</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long del(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.del(key);
            return null;
        } else {
            return this.client.del(key);
        }
    }
    /**
     * <ol>
     * <li>注释：set</li>
     * </ol>
     *
     * @param key 键
     * @param value 值
     * @param nxxx setnx的方式
     * @param expx 过期时间单位
     * @param time 过期时间
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String set(String key, String value, String nxxx, String expx, long time, boolean isMuti) throws Exception {
        if (isMuti) {
            // The nxxx, expx and time arguments are passed on unchanged to whichever client runs
            // the command.
            this.pipelineclient.set(key, value, nxxx, expx, time);
            return null;
        } else {
            return this.client.set(key, value, nxxx, expx, time);
        }
    }
    /**
     * <ol>
     * <li>注释：exists</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Boolean exists(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.exists(key);
            return null;
        } else {
            return this.client.exists(key);
        }
    }
    /**
     * <ol>
     * <li>注释：expire</li>
     * </ol>
     *
     * @param key 键
     * @param seconds 过期时间(秒)
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long expire(String key, int seconds, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.expire(key, seconds);
            return null;
        } else {
            return this.client.expire(key, seconds);
        }
    }
    /**
     * <ol>
     * <li>注释：expireAt</li>
     * </ol>
     *
     * @param key 键
     * @param unixTime 过期时间
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long expireAt(String key, long unixTime, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.expireAt(key, unixTime);
            return null;
        } else {
            return this.client.expireAt(key, unixTime);
        }
    }
    /**
     * <ol>
     * <li>注释：ttl</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long ttl(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.ttl(key);
            return null;
        } else {
            return this.client.ttl(key);
        }
    }
    /**
     * <ol>
     * <li>注释：getSet</li>
     * </ol>
     *
     * @param key 键
     * @param value 值
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String getSet(String key, String value, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.getSet(key, value);
            return null;
        } else {
            return this.client.getSet(key, value);
        }
    }
    /**
     * <ol>
     * <li>注释：decr</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long decr(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.decr(key);
            return null;
        } else {
            return this.client.decr(key);
        }
    }
    /**
     * <ol>
     * <li>注释：incrBy</li>
     * </ol>
     *
     * @param key 键
     * @param integer 整型值
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long incrBy(String key, long integer, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.incrBy(key, integer);
            return null;
        } else {
            return this.client.incrBy(key, integer);
        }
    }
    /**
     * <ol>
     * <li>注释：incr</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long incr(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.incr(key);
            return null;
        } else {
            return this.client.incr(key);
        }
    }
    /**
     * <ol>
     * <li>注释：append</li>
     * </ol>
     *
     * @param key 键
     * @param value 值
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long append(String key, String value, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.append(key, value);
            return null;
        } else {
            return this.client.append(key, value);
        }
    }
    /**
     * <ol>
     * <li>注释：substr</li>
     * </ol>
     *
     * @param key 键
     * @param start 开始位
     * @param end 结束位
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String substr(String key, int start, int end, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.substr(key, start, end);
            return null;
        } else {
            return this.client.substr(key, start, end);
        }
    }
    /**
     * <ol>
     * <li>注释：hset</li>
     * </ol>
     *
     * @param key 键
     * @param field 键字段
     * @param value 值
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long hset(String key, String field, String value, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.hset(key, field, value);
            return null;
        } else {
            return this.client.hset(key, field, value);
        }
    }
    /**
     * <ol>
     * <li>注释：hget</li>
     * </ol>
     *
     * @param key 键
     * @param field 键字段
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String hget(String key, String field, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.hget(key, field);
            return null;
        } else {
            return this.client.hget(key, field);
        }
    }
    /**
     * <ol>
     * <li>注释：lpop</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String lpop(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.lpop(key);
            return null;
        } else {
            return this.client.lpop(key);
        }
    }
    /**
     * <ol>
     * <li>注释：llen</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long llen(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.llen(key);
            return null;
        } else {
            return this.client.llen(key);
        }
    }

    /**
     * <ol>
     * <li>注释：rpush</li>
     * </ol>
     *
     * @param isMuti 是否批量
     * @param key 键
     * @param strings 可变值
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long rpush(boolean isMuti, String key, String... strings) throws Exception {
        if (isMuti) {
            // The varargs array goes to the batch client as one argument, so all values are queued
            // for this one key.
            this.pipelineclient.rpush(key, strings);
            return null;
        } else {
            return this.client.rpush(key, strings);
        }
    }
    /**
     * <ol>
     * <li>注释：rpop</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String rpop(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.rpop(key);
            return null;
        } else {
            return this.client.rpop(key);
        }
    }
    /**
     * <ol>
     * <li>注释：sadd</li>
     * </ol>
     *
     * @param isMuti 是否批量
     * @param key 键
     * @param members 字段值
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long sadd(boolean isMuti, String key, String... members) throws Exception {
        if (isMuti) {
            this.pipelineclient.sadd(key, members);
            return null;
        } else {
            return this.client.sadd(key, members);
        }
    }
    /**
     * <ol>
     * <li>注释：smembers</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Set<String> smembers(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.smembers(key);
            return null;
        } else {
            return this.client.smembers(key);
        }
    }

    /**
     * <ol>
     * <li>注释：zadd</li>
     * </ol>
     *
     * @param key 键
     * @param score 得分
     * @param member 字段值
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long zadd(String key, double score, String member, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.zadd(key, score, member);
            return null;
        } else {
            return this.client.zadd(key, score, member);
        }
    }
    /**
     * <ol>
     * <li>注释：zadd</li>
     * </ol>
     *
     * @param key 键
     * @param scoreMembers 字段值
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long zadd(String key, Map<String, Double> scoreMembers, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.zadd(key, scoreMembers);
            return null;
        } else {
            return this.client.zadd(key, scoreMembers);
        }
    }
    /**
     * <ol>
     * <li>注释：zrange</li>
     * </ol>
     *
     * @param key 键
     * @param start 开始下标
     * @param end 结束下标
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Set<String> zrange(String key, long start, long end, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.zrange(key, start, end);
            return null;
        } else {
            return this.client.zrange(key, start, end);
        }
    }
    /**
     * <ol>
     * <li>注释：sort</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public List<String> sort(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.sort(key);
            return null;
        } else {
            return this.client.sort(key);
        }
    }
    /**
     * <ol>
     * <li>注释：lpush</li>
     * </ol>
     *
     * @param isMuti 是否批量
     * @param key 键
     * @param strings 可变值
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long lpush(boolean isMuti, String key, String... strings) throws Exception {
        if (isMuti) {
            this.pipelineclient.lpush(key, strings);
            return null;
        } else {
            return this.client.lpush(key, strings);
        }
    }
    /**
     * <ol>
     * <li>注释：ping</li>
     * </ol>
     *
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String ping() throws Exception {
        // This command has no key to pick a node by, so it always throws whatever the caller
        // passes.
        throw new JedisClusterException("No way to dispatch this command to Redis Cluster.");
    }
    /**
     * <ol>
     * <li>注释：保存</li>
     * </ol>
     *
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String save() throws Exception {
        throw new JedisClusterException("No way to dispatch this command to Redis Cluster.");
    }
    /**
     * <ol>
     * <li>注释：bgsave</li>
     * </ol>
     *
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String bgsave() throws Exception {
        throw new JedisClusterException("No way to dispatch this command to Redis Cluster.");
    }
    /**
     * <ol>
     * <li>注释：type</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String type(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.type(key);
            return null;
        } else {
            return this.client.type(key);
        }
    }
    /**
     * <ol>
     * <li>注释：del</li>
     * </ol>
     *
     * @param isMuti 是否批量
     * @param keys 可变key
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long del(boolean isMuti, String... keys) throws Exception {
        // The multi-key form always throws, even when isMuti is false. Only the single-key del
        // reaches the cluster.
        throw new JedisClusterException("No way to dispatch this command to Redis Cluster.");
    }

    /**
     * <ol>
     * <li>注释：hmset</li>
     * </ol>
     *
     * @param key 键
     * @param hash 字段值
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String hmset(String key, Map<String, String> hash, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.hmset(key, hash);
            return null;
        } else {
            return this.client.hmset(key, hash);
        }
    }

    /**
     * <ol>
     * <li>注释：hmget</li>
     * </ol>
     *
     * @param isMuti 是否批量
     * @param key 键
     * @param fields 可变fileds
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public List<String> hmget(boolean isMuti, String key, String... fields) throws Exception {
        if (isMuti) {
            this.pipelineclient.hmget(key, fields);
            return null;
        } else {
            return this.client.hmget(key, fields);
        }
    }
    /**
     * <ol>
     * <li>注释：hkeys</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Set<String> hkeys(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.hkeys(key);
            return null;
        } else {
            return this.client.hkeys(key);
        }
    }

    /**
     * <ol>
     * <li>注释：hlen</li>
     * </ol>
     *
     * @param isMuti 是否批量
     * @param key 键
     * @param fields 可变fileds
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long hlen(boolean isMuti, String key, String... fields) throws Exception {
        if (isMuti) {
            this.pipelineclient.hlen(key);
            return null;
        } else {
            return this.client.hlen(key);
        }
    }

    /**
     * <ol>
     * <li>注释：hdel</li>
     * </ol>
     *
     * @param isMuti 是否批量
     * @param key 键
     * @param fields 可变fileds
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long hdel(boolean isMuti, String key, String... fields) throws Exception {
        if (isMuti) {
            this.pipelineclient.hdel(key, fields);
            return null;
        } else {
            return this.client.hdel(key, fields);
        }
    }
    /**
     * <ol>
     * <li>注释：hvals</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public List<String> hvals(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.hvals(key);
            return null;
        } else {
            return this.client.hvals(key);
        }
    }
    /**
     * <ol>
     * <li>注释：randomKey</li>
     * </ol>
     *
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String randomKey() throws Exception {
        throw new JedisClusterException("No way to dispatch this command to Redis Cluster.");
    }
    /**
     * <ol>
     * <li>注释：rename</li>
     * </ol>
     *
     * @param oldkey 老键名
     * @param newkey 新键名
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String rename(String oldkey, String newkey, boolean isMuti) throws Exception {
        // rename names two keys, and it always throws whatever isMuti is.
        throw new JedisClusterException("No way to dispatch this command to Redis Cluster.");
    }
    /**
     * <ol>
     * <li>注释：lset</li>
     * </ol>
     *
     * @param key 键
     * @param index 下标
     * @param value 字段值
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String lset(String key, long index, String value, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.lset(key, index, value);
            return null;
        } else {
            return this.client.lset(key, index, value);
        }
    }
    /**
     * <ol>
     * <li>注释：scard</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long scard(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.scard(key);
            return null;
        } else {
            return this.client.scard(key);
        }
    }
    /**
     * <ol>
     * <li>注释：spop</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String spop(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.spop(key);
            return null;
        } else {
            return this.client.spop(key);
        }
    }
    /**
     * <ol>
     * <li>注释：srem</li>
     * </ol>
     *
     * @param isMuti 是否批量
     * @param key 键
     * @param member 可变成员字段
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long srem(boolean isMuti, String key, String... member) throws Exception {
        if (isMuti) {
            this.pipelineclient.srem(key, member);
            return null;
        } else {
            return this.client.srem(key, member);
        }
    }
    /**
     * <ol>
     * <li>注释：sismember</li>
     * </ol>
     *
     * @param key 键
     * @param member 成员字段
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Boolean sismember(String key, String member, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.sismember(key, member);
            return null;
        } else {
            return this.client.sismember(key, member);
        }
    }
    /**
     * <ol>
     * <li>注释：lindex</li>
     * </ol>
     *
     * @param key 键
     * @param index 下标
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public String lindex(String key, long index, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.lindex(key, index);
            return null;
        } else {
            return this.client.lindex(key, index);
        }
    }
    /**
     * <ol>
     * <li>注释：linsert</li>
     * </ol>
     *
     * @param key 键
     * @param isbefore 是否之前
     * @param pivot 数据头
     * @param value 值
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Long linsert(String key, boolean isbefore, String pivot, String value, boolean isMuti) throws Exception {
        if (isMuti) {
            // The batch client takes the list position enum, while the direct client takes the
            // boolean. Here true maps to BEFORE and false maps to AFTER.
            this.pipelineclient.linsert(key, isbefore ? BinaryClient.LIST_POSITION.BEFORE : BinaryClient.LIST_POSITION.AFTER, pivot, value);
            return null;
        } else {
            return this.client.linsert(key, isbefore, pivot, value);
        }
    }

    /**
     * <ol>
     * <li>注释：hgetAll</li>
     * </ol>
     *
     * @param key 键
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Map<String, String> hgetAll(String key, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.hgetAll(key);
            return null;
        } else {
            return this.client.hgetAll(key);
        }
    }
    /**
     * <ol>
     * <li>注释：lrange</li>
     * </ol>
     *
     * @param key 键
     * @param start 开始下标
     * @param end 结束下标
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public List<String> lrange(String key, long start, long end, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.lrange(key, start, end);
            return null;
        } else {
            return this.client.lrange(key, start, end);
        }
    }

    /**
     * <ol>
     * <li>注释：hexists</li>
     * </ol>
     *
     * @param key 键
     * @param field 字段
     * @param isMuti 是否批量
     * @return 数据
     * @throws Exception 异常
     */
    @Override
    public Boolean hexists(String key, String field, boolean isMuti) throws Exception {
        if (isMuti) {
            this.pipelineclient.hexists(key, field);
            return null;
        } else {
            return this.client.hexists(key, field);
        }
    }

    @Override
    public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor) throws Exception {
        // Scans always run at once on the direct client. No scan method queues to the batch
        // client.
        return this.client.hscan(key, cursor);
    }

    @Override
    public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor, ScanParams params) throws Exception {
        // Only the form without ScanParams is supported. This one always throws.
        throw new JedisClusterException("No way to dispatch this command to Redis Cluster.");
    }

    public ScanResult<String> sscan(String key, String cursor) throws Exception {
        return this.client.hwsscan(key, cursor);
    }

    public ScanResult<String> sscan(String key, String cursor, ScanParams params, boolean isMuti) throws Exception {
        // The isMuti flag has no effect here, because the method throws before looking at it.
        throw new JedisClusterException("No way to dispatch this command to Redis Cluster.");
    }

    public ScanResult<Tuple> zscan(String key, String cursor) throws Exception {
        return this.client.zscan(key, cursor);
    }

    public ScanResult<Tuple> zscan(String key, String cursor, ScanParams params, boolean isMuti) throws Exception {
        throw new JedisClusterException("No way to dispatch this command to Redis Cluster.");
    }

    @Override
    public String mset(String... keysvalues) {
        // mset and mget throw unchecked exceptions, and they do not declare Exception.
        throw new JedisClusterException("No way to dispatch this command to Redis Cluster.");
    }

    @Override
    public List<String> mget(String... keys) {
        throw new JedisClusterException("No way to dispatch this command to Redis Cluster.");
    }

    @Override
    public List<String> sort(String key, SortingParams sortingParameter, boolean isMuti) throws Exception {
        // Sort with parameters can be queued, but both sort forms that store into dstkey always
        // throw.
        if (isMuti) {
            this.pipelineclient.sort(key, sortingParameter);
            return null;
        } else {
            return this.client.sort(key, sortingParameter);
        }
    }

    @Override
    public Long sort(String key, String dstkey) throws Exception {
        throw new JedisClusterException("No way to dispatch this command to Redis Cluster.");
    }

    @Override
    public Long sort(String key, SortingParams sortingParameters, String dstkey) throws Exception {
        throw new JedisClusterException("No way to dispatch this command to Redis Cluster.");
    }

    @Override
    public void sync() throws Exception {
        // This delegates to the batch client that received every isMuti command.
        this.pipelineclient.sync();
    }

    @Override
    public List<Object> syncAndReturnAll() throws Exception {
        return this.pipelineclient.syncAndReturnAll();
    }

    @Override
    public List<Object> syncAndReturn(String[] keys) throws Exception {
        // The keys are passed straight through to the batch client.
        return this.pipelineclient.syncAndReturn(keys);
    }
}
