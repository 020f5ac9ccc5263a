/*
 * Adapts the IJRedisClientAdapter interface onto one SingleClient that talks to a single Redis
 * server. Each constructor builds that client. It is given a host and port directly, or it takes
 * the first address read from a ParamConfig file, and a default PoolConfig is used where none is
 * passed. Most command methods forward their key and arguments to the SingleClient method of the
 * same name and return its result unchanged. closed() and close() both end in client.closed(),
 * after which the adapter has no live client to forward to.
 */
package com.huawei.jredis.client.adpter;

import com.huawei.jredis.client.common.ParamConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.SortingParams;

/**
 * Single实现类
 */
@Deprecated
public class SingleAdapter implements IJRedisClientAdapter {
    /**
     * Stays null until a constructor assigns it. Every method below dereferences it, so the
     * adapter is only usable after construction has succeeded.
     */
    private SingleClient client = null;

    /**
     * Reads host, port, timeout and pool settings from the configuration file and connects only to
     * the first address the set's iterator yields. Any further addresses are not used, and an
     * empty set makes iter.next() throw NoSuchElementException before a client exists.
     */
    public SingleAdapter(String configFilePath) throws Exception {
        ParamConfig paramConfig = new ParamConfig(configFilePath);
        Set<HostAndPort> hosts = paramConfig.getAddress();
        Iterator<HostAndPort> iter = hosts.iterator();
        HostAndPort hostAndPort = iter.next();
        client =new SingleClient(hostAndPort.getHost(), hostAndPort.getPort(), paramConfig.getTimeout(),paramConfig.getPoolConfig());
    }

    /**
     * Chains to the three-argument constructor with a fresh default PoolConfig, so SingleClient is
     * built without an explicit timeout.
     */
    public SingleAdapter(String ip, int port) throws Exception {
        this(ip, port, new PoolConfig());
    }

    /**
     * Chains to the four-argument constructor, adding a fresh default PoolConfig to the given
     * timeout.
     */
    public SingleAdapter(String ip, int port, int timeout) throws Exception {
        this(ip, port, timeout, new PoolConfig());
    }

    /**
     * Uses the SingleClient constructor that takes no timeout.
     */
    public SingleAdapter(String ip, int port, PoolConfig poolconfig) throws Exception {
        client=new SingleClient(ip,port,poolconfig);
    }

    public SingleAdapter(String ip, int port, int timeout, PoolConfig poolconfig) throws Exception {
        client=new SingleClient(ip,port,timeout,poolconfig);
    }

    /**
     * Shuts down the wrapped client; close() further down performs the same call through the
     * interface.
     */
    public void closed() {
        client.closed();
    }

    @Override
    public String set(String key, String value,boolean isMuti) throws Exception {
        return client.set(key,value);
    }

    @Override
    public String get(String key,boolean isMuti) throws Exception {
        return client.get(key);
    }

    @Override
    public Long del(String key,boolean isMuti) throws Exception {
        return client.del(key);
    }

    /**
     * The condition string, expiry-unit string and time are passed through untouched, so their
     * validation happens in SingleClient.set.
     */
    @Override
    public String set(String key, String value, String nxxx, String expx, long time,boolean isMuti) throws Exception {
        return client.set(key, value, nxxx, expx, time);
    }

    @Override
    public Boolean exists(String key,boolean isMuti) throws Exception {
        return client.exists(key);
    }

    @Override
    public Long expire(String key, int seconds,boolean isMuti) throws Exception {
        return client.expire(key,seconds);
    }

    /**
     * unixTime is an absolute timestamp passed unchanged, unlike expire above, whose seconds value
     * counts from the moment of the call.
     */
    @Override
    public Long expireAt(String key, long unixTime,boolean isMuti) throws Exception {
        return client.expireAt(key, unixTime) ;
    }

    @Override
    public Long ttl(String key,boolean isMuti) throws Exception {
        return client.ttl(key);
    }

    @Override
    public String getSet(String key, String value,boolean isMuti) throws Exception {
        return client.getSet(key,value);
    }

    @Override
    public Long decr(String key,boolean isMuti) throws Exception {
        return client.decr(key);
    }


    @Override
    public Long incrBy(String key, long integer,boolean isMuti) throws Exception {
        return client.incrBy(key, integer);
    }

    @Override
    public Long incr(String key,boolean isMuti) throws Exception {
        return client.incr(key);
    }

    @Override
    public Long append(String key, String value,boolean isMuti) throws Exception {
        return client.append(key,value);
    }

    /**
     * start and end are forwarded as given, with no range check in this adapter.
     */
    @Override
    public String substr(String key,int start,int end,boolean isMuti) throws Exception {
        return client.substr(key, start, end);
    }


    @Override
    public Long hset(String key, String field, String value,boolean isMuti) throws Exception {
        return client.hset(key, field, value);
    }

    @Override
    public String hget(String key, String field,boolean isMuti) throws Exception {
        return client.hget(key,field);
    }

    //实现List
    @Override
    public String lpop(String key,boolean isMuti) throws Exception {
        return client.lpop(key);
    }



    @Override
    public Long llen(String key,boolean isMuti) throws Exception {
        return client.llen(key);
    }

    /**
     * The boolean comes first here because the values are a varargs array, which Java requires as
     * the last parameter; SingleClient receives key and values in its own order.
     */
    @Override
    public Long rpush(boolean isMuti,String key, String... strings) throws Exception {
        return client.rpush(key,strings);
    }

    @Override
    public String rpop(String key,boolean isMuti) throws Exception {
        return client.rpop(key);
    }


    //实现Set

    @Override
    public Long sadd(boolean isMuti,String key, String... members) throws Exception {
        return client.sadd(key, members);
    }

    @Override
    public Set<String> smembers(String key,boolean isMuti) throws Exception {
        return client.smembers(key);
    }

    //实现SortedSet

    @Override
    public Long zadd(String key, double score, String member,boolean isMuti) throws Exception {
        return client.zadd(key,score,member);
    }

    /**
     * One call adds every member-to-score pair in the map, for example {"a"=1.0, "b"=2.0} adds two
     * members.
     */
    @Override
    public Long zadd(String key, Map<String, Double> scoreMembers,boolean isMuti) throws Exception {
        return client.zadd(key,scoreMembers);
    }

    @Override
    public Set<String> zrange(String key, long start, long end,boolean isMuti) throws Exception {
        return client.zrange(key,start,end);
    }


    @Override
    public List<String> sort(String key,boolean isMuti) throws Exception {
        return client.sort(key);
    }

    @Override
    public Long lpush(boolean isMuti,String key, String... strings) throws Exception {
        return client.lpush(key,strings);
    }

    @Override
    public String ping() throws Exception {
        return client.ping();
    }

    @Override
    public String save() throws Exception {
        return client.save();
    }

    @Override
    public String bgsave() throws Exception {
        return client.bgsave();
    }

    @Override
    public String type(String key,boolean isMuti) throws Exception {
        return client.type(key);
    }

    /**
     * Varargs overload of del: all given keys go to SingleClient in one call, and the Long
     * returned is passed back unchanged.
     */
    @Override
    public Long del(boolean isMuti,String... keys) throws Exception {
        return client.del(keys);
    }

    @Override
    public String hmset(String key, Map<String, String> hash,boolean isMuti) throws Exception {
        return client.hmset(key,hash);
    }

    @Override
    public List<String> hmget(boolean isMuti,String key, String... fields) throws Exception {
        return client.hmget(key,fields);
    }

    @Override
    public Set<String> hkeys(String key,boolean isMuti) throws Exception {
        return client.hkeys(key);
    }

    @Override
    public Long hlen(boolean isMuti,String key, String... fields) throws Exception {
        return client.hlen(key);
    }

    @Override
    public Long hdel(boolean isMuti,String key, String... fields) throws Exception {
        return client.hdel(key,fields);
    }

    @Override
    public Boolean hexists(String key, String field,boolean isMuti) throws Exception {
        return client.hexists(key,field);
    }

    @Override
    public List<String> hvals(String key,boolean isMuti) throws Exception {
        return client.hvals(key);
    }

    @Override
    public String randomKey() throws Exception {
        return client.randomKey();
    }

    @Override
    public String rename(String oldkey, String newkey,boolean isMuti) throws Exception {
        return client.rename(oldkey, newkey);
    }

    /**
     * index is forwarded unchanged; under Redis LSET a negative index such as -1 addresses
     * elements from the tail.
     */
    @Override
    public String lset(String key, long index, String value,boolean isMuti) throws Exception {
        return client.lset(key,index,value);
    }

    @Override
    public Long scard(String key,boolean isMuti) throws Exception {
        return client.scard(key);
    }

    @Override
    public String spop(String key,boolean isMuti) throws Exception {
        return client.spop(key);
    }

    @Override
    public Long srem(boolean isMuti,String key, String... member) throws Exception {
        return client.srem(key,member);
    }

    @Override
    public Boolean sismember(String key, String member,boolean isMuti) throws Exception {
        return client.sismember(key, member);
    }

    @Override
    public String lindex(String key, long index,boolean isMuti) throws Exception {
        return client.lindex(key,index);
    }

    /**
     * isbefore picks the side of pivot where value is inserted: true places it before pivot, false
     * after.
     */
    @Override
    public Long linsert(String key, boolean isbefore, String pivot, String value,boolean isMuti) throws Exception {
        return client.linsert(key, isbefore, pivot, value);
    }

    /**
     * Declares no checked exception, unlike the ScanParams overload below. Both return one page of
     * hash entries plus the cursor for the next call; a scan starts from cursor "0" and ends when
     * "0" comes back.
     */
    @Override
    public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor){
        return client.hscan(key, cursor);
    }

    @Override
    public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor, ScanParams params) throws Exception {
        return client.hscan(key, cursor, params);
    }

    @Override
    public Map<String, String> hgetAll(String key,boolean isMuti) throws Exception {
        return client.hgetAll(key);
    }

    @Override
    public List<String> lrange(String key, long start, long end,boolean isMuti) throws Exception {
        return client.lrange(key, start, end);
    }

    /**
     * Same shutdown path as closed(), reached through the interface method.
     */
    @Override
    public void close() throws Exception {
        client.closed();
    }

    @Override
    public void sync() throws Exception {

    }

    @Override
    public List<Object> syncAndReturnAll() throws Exception {
        return null;
    }

    @Override
    public List<Object> syncAndReturn(String[] keys) throws Exception {
        return null;
    }

    /**
     * The arguments form one flat array that Redis MSET reads as alternating keys and values, so
     * "k1", "v1", "k2", "v2" sets two keys.
     */
    @Override
    public String mset(String... keysvalues) {
        return client.mset(keysvalues);
    }

    @Override
    public List<String> mget(String... keys) {
        return client.mget(keys);
    }

    @Override
    public List<String> sort(String key, SortingParams sortingParameters, boolean isMuti) {
        return client.sort(key, sortingParameters);
    }

    /**
     * Stores the sorted elements under dstkey instead of returning them; the Long is the count
     * Redis reports for the stored list.
     */
    @Override
    public Long sort(String key, String dstkey) {
        return client.sort(key, dstkey);
    }

    /**
     * Combines the SortingParams options with storing under dstkey, returning the stored count
     * instead of the elements.
     */
    @Override
    public Long sort(String key, SortingParams sortingParameters, String dstkey) {
        return client.sort(key, sortingParameters, dstkey);
    }
}
