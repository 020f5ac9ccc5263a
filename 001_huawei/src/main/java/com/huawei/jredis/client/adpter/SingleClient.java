/*
 * Runs Redis commands against one standalone server through a Jedis connection pool. Both
 * constructors turn the ip and port into a one-element node set for the superclass. initialPools
 * takes that single address, builds a JedisPool and wraps it in the command client, returning 1
 * when the client reports no node map for that address and 0 otherwise. Every command goes through
 * run, which gets the thread's Jedis from the client, executes one lambda and then calls
 * releaseJedis. No connection is held between calls, so each command may use a different pooled
 * connection.
 */
package com.huawei.jredis.client.adpter;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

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
        // Wrapping the single address in a set lets this class share the superclass constructor,
        // which takes the node set ClusterClient also uses.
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
        // Delegates with the Jedis default timeout from Protocol, so both constructors build the
        // pool the same way.
        this(ip, port, Protocol.DEFAULT_TIMEOUT, poolconfig);
    }

    /**
     * Status code rather than exception: 0 when the new client can describe its node for this host
     * and port, 1 when it returns null. The pool and client are assigned before the check, so they
     * stay set even on 1.
     */
    @Override
    public int initialPools(Set<HostAndPort> set, int timeout, JedisPoolConfig poolconfig) {
        // The constructors always pass a one-element set, so next() sees exactly that address; an
        // empty set would throw NoSuchElementException here.
        HostAndPort hostAndPort = set.iterator().next();
        // JedisPool expects the pool settings first, then host, port and the timeout in
        // milliseconds.
        JedisPool pool = new JedisPool(poolconfig, hostAndPort.getHost(), hostAndPort.getPort(), timeout);
        client = new SingleC(pool);
        // Asking for the node map here makes a first request against the new pool, so an
        // unreachable server is reported during setup and not on the first command.
        if (null == client.getClusterNodes(hostAndPort.getHost(), hostAndPort.getPort())) {
            return 1;
        }
        return 0;
    }

    /**
     * Exposes the wrapped client; a Jedis taken from it directly is not released by run.
     */
    @Override
    public IClient<Jedis> getClient() {
        return client;
    }

    /**
     * Closes through the wrapped client; later commands call getCommandHandler on that closed
     * client.
     */
    public void closed() {
        client.close();
    }

    /**
     * 在本线程的连接上执行命令，之后归还连接
     */
    private <R> R run(Function<Jedis, R> command) {
        // Getting the Jedis happens inside try, so releaseJedis in finally runs after a normal
        // return, after a command exception and after a failure to obtain the connection. The
        // command's result or exception passes to the caller unchanged, and releaseJedis's boolean
        // is ignored.
        try {
            return command.apply(client.getCommandHandler());
        } finally {
            client.releaseJedis();
        }
    }

    public String set(String key, String value) {
        // Each method is one lambda over the borrowed Jedis, and that Jedis must not escape the
        // lambda, because run releases it as soon as the lambda returns.
        return run(jedis -> jedis.set(key, value));
    }

    public String get(String key) {
        return run(jedis -> jedis.get(key));
    }

    public Long del(String key) {
        return run(jedis -> jedis.del(key));
    }

    public String set(String key, String value, String nxxx, String expx, long time) {
        // Example: set("k", "v", "NX", "EX", 30) writes only when k is absent, with a 30-second
        // expiry; Jedis returns null instead of "OK" when the condition blocks the write.
        return run(jedis -> jedis.set(key, value, nxxx, expx, time));
    }

    public Boolean exists(String key) {
        return run(jedis -> jedis.exists(key));
    }

    public Long expire(String key, int seconds) {
        return run(jedis -> jedis.expire(key, seconds));
    }

    public Long expireAt(String key, long unixTime) {
        return run(jedis -> jedis.expireAt(key, unixTime));
    }

    public Long ttl(String key) {
        return run(jedis -> jedis.ttl(key));
    }

    public String getSet(String key, String value) {
        return run(jedis -> jedis.getSet(key, value));
    }

    public Long decr(String key) {
        return run(jedis -> jedis.decr(key));
    }

    public Long incrBy(String key, long integer) {
        return run(jedis -> jedis.incrBy(key, integer));
    }

    public Long incr(String key) {
        return run(jedis -> jedis.incr(key));
    }

    public Long append(String key, String value) {
        return run(jedis -> jedis.append(key, value));
    }

    public String substr(String key, int start, int end) {
        // Offsets are inclusive and may be negative: for value "Hello", substr(key, -3, -1) yields
        // "llo".
        return run(jedis -> jedis.substr(key, start, end));
    }

    public Long hset(String key, String field, String value) {
        return run(jedis -> jedis.hset(key, field, value));
    }

    public String hget(String key, String field) {
        return run(jedis -> jedis.hget(key, field));
    }

    public String lpop(String key) {
        return run(jedis -> jedis.lpop(key));
    }

    public Long llen(String key) {
        return run(jedis -> jedis.llen(key));
    }

    public Long rpush(String key, String... strings) {
        return run(jedis -> jedis.rpush(key, strings));
    }

    public String rpop(String key) {
        return run(jedis -> jedis.rpop(key));
    }

    public Long sadd(String key, String... members) {
        return run(jedis -> jedis.sadd(key, members));
    }

    public Set<String> smembers(String key) {
        return run(jedis -> jedis.smembers(key));
    }

    public Long zadd(String key, double score, String member) {
        return run(jedis -> jedis.zadd(key, score, member));
    }

    public Long zadd(String key, Map<String, Double> scoreMembers) {
        return run(jedis -> jedis.zadd(key, scoreMembers));
    }

    public Set<String> zrange(String key, long start, long end) {
        return run(jedis -> jedis.zrange(key, start, end));
    }

    public List<String> sort(String key) {
        return run(jedis -> jedis.sort(key));
    }

    public List<String> sort(String key, SortingParams sortingParameters) {
        return run(jedis -> jedis.sort(key, sortingParameters));
    }

    public Long lpush(String key, String... strings) {
        return run(jedis -> jedis.lpush(key, strings));
    }

    public String type(String key) {
        return run(jedis -> jedis.type(key));
    }

    public String hmset(String key, Map<String, String> hash) {
        return run(jedis -> jedis.hmset(key, hash));
    }

    public List<String> hmget(String key, String... fields) {
        return run(jedis -> jedis.hmget(key, fields));
    }

    public Set<String> hkeys(String key) {
        return run(jedis -> jedis.hkeys(key));
    }

    public Long hlen(String key) {
        return run(jedis -> jedis.hlen(key));
    }

    public Long hdel(String key, String... fields) {
        return run(jedis -> jedis.hdel(key, fields));
    }

    public List<String> hvals(String key) {
        return run(jedis -> jedis.hvals(key));
    }

    public String lset(String key, long index, String value) {
        return run(jedis -> jedis.lset(key, index, value));
    }

    public Long scard(String key) {
        return run(jedis -> jedis.scard(key));
    }

    public String spop(String key) {
        return run(jedis -> jedis.spop(key));
    }

    public Long srem(String key, String... members) {
        return run(jedis -> jedis.srem(key, members));
    }

    public Boolean sismember(String key, String member) {
        return run(jedis -> jedis.sismember(key, member));
    }

    public String lindex(String key, long index) {
        return run(jedis -> jedis.lindex(key, index));
    }

    public Long linsert(String key, boolean isbefore, String pivot, String value) {
        // The boolean picks ListPosition.BEFORE or AFTER relative to the first element equal to
        // pivot; -1 means pivot was not found and 0 means the key is missing.
        return run(jedis -> jedis.linsert(key, isbefore ? ListPosition.BEFORE : ListPosition.AFTER, pivot, value));
    }

    public Map<String, String> hgetAll(String key) {
        return run(jedis -> jedis.hgetAll(key));
    }

    public List<String> lrange(String key, long start, long end) {
        return run(jedis -> jedis.lrange(key, start, end));
    }

    public Boolean hexists(String key, String field) {
        return run(jedis -> jedis.hexists(key, field));
    }

    public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor) {
        // One page of a hash scan; repeat with the returned cursor, starting from "0", until the
        // cursor returned is "0".
        return run(jedis -> jedis.hscan(key, cursor));
    }

    public String ping() {
        // Returns "PONG" from a reachable server; a failure surfaces as a Jedis exception after
        // the connection has been released.
        return run(jedis -> jedis.ping());
    }

    public String save() {
        // SAVE blocks the server until the snapshot is written, while bgsave below returns right
        // away and saves in the background.
        return run(jedis -> jedis.save());
    }

    public String bgsave() {
        return run(jedis -> jedis.bgsave());
    }

    public Long del(String... keys) {
        // Multi-key DEL in one round trip; the result counts only keys that existed, so del("a",
        // "b") on one present key returns 1.
        return run(jedis -> jedis.del(keys));
    }

    public String randomKey() {
        // Returns null when the database holds no keys.
        return run(jedis -> jedis.randomKey());
    }

    public String rename(String oldkey, String newkey) {
        // Redis replies with an error when oldkey is missing, which Jedis raises as an exception;
        // an existing newkey is overwritten.
        return run(jedis -> jedis.rename(oldkey, newkey));
    }

    public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor, ScanParams params) {
        // Same paging as the two-argument hscan, with ScanParams adding a MATCH pattern and a
        // COUNT hint.
        return run(jedis -> jedis.hscan(key, cursor, params));
    }

    public String mset(String... keysvalues) {
        // Keys and values alternate: mset("a", "1", "b", "2") sets a=1 and b=2 atomically and
        // replies "OK".
        return run(jedis -> jedis.mset(keysvalues));
    }

    public List<String> mget(String... keys) {
        // The result list lines up with the keys given; each missing key yields null at its
        // position.
        return run(jedis -> jedis.mget(keys));
    }

    public Long sort(String key, String dstkey) {
        // Writes the sorted elements to dstkey, replacing any value there, and returns the number
        // of elements stored.
        return run(jedis -> jedis.sort(key, dstkey));
    }

    public Long sort(String key, SortingParams sortingParameters, String dstkey) {
        return run(jedis -> jedis.sort(key, sortingParameters, dstkey));
    }
}
