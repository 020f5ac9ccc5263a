/*
 * Declares the command surface shared by standalone and cluster adapters; every method except mset
 * and mget declares a checked Exception. Most key commands take a trailing isMuti flag. Varargs
 * methods put the flag first, because Java requires the varargs parameter to be last. Server-wide
 * commands, the cursor scans, mset/mget, sort with a destination key and the three sync methods
 * take no flag.
 */
package com.huawei.jredis.client.adpter;

import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.SortingParams;

/**
 * <p>
 * <ol style="color:green">
 * <li>注释: 客户端适配接口，单机与集群共用</li>
 * </ol>
 * </p>
 */
public interface IJRedisClientAdapter {

    void close() throws Exception;

    /**
     * Replies "OK" on success; the flag's effect depends on the implementation.
     */
    String set(String key, String value, boolean isMuti) throws Exception;

    String get(String key, boolean isMuti) throws Exception;

    Long del(String key, boolean isMuti) throws Exception;

    /**
     * nxxx takes "NX" or "XX" and expx takes "EX" (seconds) or "PX" (milliseconds), with time in
     * that unit: ("k", "v", "XX", "PX", 500, flag) overwrites k only if it exists and expires it
     * in 500 ms.
     */
    String set(String key, String value, String nxxx, String expx, long time, boolean isMuti) throws Exception;

    Boolean exists(String key, boolean isMuti) throws Exception;

    Long expire(String key, int seconds, boolean isMuti) throws Exception;

    Long expireAt(String key, long unixTime, boolean isMuti) throws Exception;

    Long ttl(String key, boolean isMuti) throws Exception;

    String getSet(String key, String value, boolean isMuti) throws Exception;

    Long decr(String key, boolean isMuti) throws Exception;

    Long incrBy(String key, long integer, boolean isMuti) throws Exception;

    Long incr(String key, boolean isMuti) throws Exception;

    Long append(String key, String value, boolean isMuti) throws Exception;

    String substr(String key, int start, int end, boolean isMuti) throws Exception;

    Long hset(String key, String field, String value, boolean isMuti) throws Exception;

    String hget(String key, String field, boolean isMuti) throws Exception;

    String lpop(String key, boolean isMuti) throws Exception;

    Long llen(String key, boolean isMuti) throws Exception;

    /**
     * isMuti comes first here only because strings is a varargs parameter; the same ordering
     * applies to sadd, lpush, del, hmget, hlen, hdel and srem.
     */
    Long rpush(boolean isMuti, String key, String... strings) throws Exception;

    String rpop(String key, boolean isMuti) throws Exception;

    Long sadd(boolean isMuti, String key, String... members) throws Exception;

    Set<String> smembers(String key, boolean isMuti) throws Exception;

    Long zadd(String key, double score, String member, boolean isMuti) throws Exception;

    Long zadd(String key, Map<String, Double> scoreMembers, boolean isMuti) throws Exception;

    Set<String> zrange(String key, long start, long end, boolean isMuti) throws Exception;

    List<String> sort(String key, boolean isMuti) throws Exception;

    Long lpush(boolean isMuti, String key, String... strings) throws Exception;

    /**
     * A healthy server answers "PONG".
     */
    String ping() throws Exception;

    /**
     * SAVE blocks the server while it writes the snapshot, whereas bgsave below returns at once
     * and writes in the background.
     */
    String save() throws Exception;

    String bgsave() throws Exception;

    String type(String key, boolean isMuti) throws Exception;

    /**
     * Deletes every listed key in one call and returns how many of them existed.
     */
    Long del(boolean isMuti, String... keys) throws Exception;

    String hmset(String key, Map<String, String> hash, boolean isMuti) throws Exception;

    List<String> hmget(boolean isMuti, String key, String... fields) throws Exception;

    Set<String> hkeys(String key, boolean isMuti) throws Exception;

    Long hlen(boolean isMuti, String key, String... fields) throws Exception;

    Long hdel(boolean isMuti, String key, String... fields) throws Exception;

    List<String> hvals(String key, boolean isMuti) throws Exception;

    String randomKey() throws Exception;

    String rename(String oldkey, String newkey, boolean isMuti) throws Exception;

    String lset(String key, long index, String value, boolean isMuti) throws Exception;

    Long scard(String key, boolean isMuti) throws Exception;

    String spop(String key, boolean isMuti) throws Exception;

    Long srem(boolean isMuti, String key, String... member) throws Exception;

    Boolean sismember(String key, String member, boolean isMuti) throws Exception;

    String lindex(String key, long index, boolean isMuti) throws Exception;

    /**
     * true inserts value before the first element equal to pivot and false inserts it after; the
     * reply is the new list length, or -1 when pivot is not found.
     */
    Long linsert(String key, boolean isbefore, String pivot, String value, boolean isMuti) throws Exception;

    Map<String, String> hgetAll(String key, boolean isMuti) throws Exception;

    List<String> lrange(String key, long start, long end, boolean isMuti) throws Exception;

    Boolean hexists(String key, String field, boolean isMuti) throws Exception;

    /**
     * Cursor-based paging: pass "0" first, then each returned cursor, until the reply's cursor is
     * "0" again.
     */
    ScanResult<Map.Entry<String, String>> hscan(String key, String cursor) throws Exception;

    /**
     * ScanParams adds MATCH and COUNT, for example match("user:*").count(100); COUNT is only a
     * hint for page size.
     */
    ScanResult<Map.Entry<String, String>> hscan(String key, String cursor, ScanParams params) throws Exception;

    /**
     * Arguments alternate key and value, so mset("a", "1", "b", "2") sets two keys; an odd
     * argument count leaves a key without a value.
     */
    String mset(String... keysvalues);

    /**
     * Values come back in the order of the keys given, with null for each missing key.
     */
    List<String> mget(String... keys);

    List<String> sort(String key, SortingParams sortingParameter, boolean isMuti) throws Exception;

    /**
     * Stores the sorted result in dstkey instead of returning it and replies with the number of
     * stored elements.
     */
    Long sort(String key, String dstkey) throws Exception;

    Long sort(String key, SortingParams sortingParameters, String dstkey) throws Exception;

    /**
     * The only way to get the results is as a List: syncAndReturnAll covers every queued command,
     * and syncAndReturn takes an array of keys.
     */
    void sync() throws Exception;

    List<Object> syncAndReturnAll() throws Exception;

    List<Object> syncAndReturn(String[] keys) throws Exception;
}
