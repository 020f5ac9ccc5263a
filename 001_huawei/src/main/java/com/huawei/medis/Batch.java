/*
 * Declares queued Redis commands on String keys: each command method returns a Jedis Response
 * whose value is only available once the batch has been synced. Callers queue commands, call sync
 * or one of the syncAndReturn variants, and then read each Response. Overloads follow Jedis:
 * String score or lex bounds accept Redis range syntax such as "(5", "-inf" or "[a", while numeric
 * bounds are always inclusive values. Many methods also declare NullPointerException, which Java
 * treats as unchecked, so callers are not forced to catch it.
 */
package com.huawei.medis;

import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.BinaryClient;
import redis.clients.jedis.BitPosParams;
import redis.clients.jedis.GeoCoordinate;
import redis.clients.jedis.GeoRadiusResponse;
import redis.clients.jedis.GeoUnit;
import redis.clients.jedis.Response;
import redis.clients.jedis.SortingParams;
import redis.clients.jedis.Tuple;
import redis.clients.jedis.params.geo.GeoRadiusParam;

/**
 * 类Batch.java的实现描述：String key的批量命令，命令的结果在sync()之后通过返回的Response获取。
 */
public interface Batch {

    /**
     * After this call, reading any Response returned by earlier command methods gives that
     * command's reply.
     */
    void sync();

    /**
     * Returns the replies as Objects, so each element must be cast to the type its Response was
     * declared with.
     */
    List<Object> syncAndReturnAll() throws BatchException;

    List<Object> syncAndReturn(String[] keys) throws BatchException;

    void close();

    /**
     * The Response value is "OK" once the batch has run.
     */
    Response<String> set(String key, String value) throws NullPointerException, BatchException;

    Response<String> get(String key) throws NullPointerException, BatchException;

    Response<String> hget(String key, String field) throws NullPointerException, BatchException;

    Response<Map<String, String>> hgetAll(String key) throws NullPointerException, BatchException;

    /**
     * A missing field counts as 0: hincrBy(k, "f", 5) on an absent field yields 5, and the field
     * must hold an integer.
     */
    Response<Long> hincrBy(String key, String field, long value) throws NullPointerException, BatchException;

    Response<Set<String>> hkeys(String key) throws NullPointerException, BatchException;

    Response<Long> hlen(String key) throws NullPointerException, BatchException;

    Response<List<String>> hmget(String key, String... fields) throws NullPointerException, BatchException;

    Response<String> hmset(String key, Map<String, String> hash) throws NullPointerException, BatchException;

    Response<Long> hset(String key, String field, String value) throws NullPointerException, BatchException;

    /**
     * Sets several fields at once; the result counts only newly created fields, not overwritten
     * ones.
     */
    Response<Long> hset(String key, Map<String, String> hash) throws NullPointerException, BatchException;

    /**
     * Yields 1 when the field was created and 0 when it already existed, in which case the value
     * is left alone.
     */
    Response<Long> hsetnx(String key, String field, String value) throws NullPointerException, BatchException;

    Response<List<String>> hvals(String key) throws NullPointerException, BatchException;

    Response<Long> incr(String key) throws NullPointerException, BatchException;

    Response<Long> hdel(String key, String... fields) throws NullPointerException, BatchException;

    Response<Boolean> hexists(String key, String field) throws NullPointerException, BatchException;

    /**
     * Example: field value "10.5" with increment 0.1 yields 10.6.
     */
    Response<Double> hincrByFloat(String key, String field, double increment) throws NullPointerException, BatchException;

    Response<Long> incrBy(String key, long integer) throws NullPointerException, BatchException;

    Response<Long> zadd(String key, double score, String member) throws NullPointerException, BatchException;

    Response<Long> zadd(String key, Map<String, Double> scoreMembers) throws NullPointerException, BatchException;

    Response<Long> zcard(String key) throws NullPointerException, BatchException;

    /**
     * Bounds are inclusive: zcount(k, 1, 3) counts members with 1 <= score <= 3.
     */
    Response<Long> zcount(String key, double min, double max) throws NullPointerException, BatchException;

    /**
     * String bounds allow exclusion and infinity: zcount(k, "(1", "+inf") counts every score above
     * 1.
     */
    Response<Long> zcount(String key, String min, String max) throws NullPointerException, BatchException;

    /**
     * Adds score to the member, creating it at 0 if absent, and yields the new score.
     */
    Response<Double> zincrby(String key, double score, String member) throws NullPointerException, BatchException;

    /**
     * Ranks are zero-based and inclusive, and negatives count from the end: 0 and -1 cover the
     * whole set.
     */
    Response<Set<String>> zrange(String key, long start, long end) throws NullPointerException, BatchException;

    /**
     * Removes by ascending rank, inclusive: zremrangeByRank(k, 0, 1) drops the two lowest-scored
     * members.
     */
    Response<Long> zremrangeByRank(String key, long start, long end) throws NullPointerException, BatchException;

    /**
     * nxxx is "NX" or "XX" and expx is "EX" or "PX"; the Response holds null when the NX/XX
     * condition prevented the write.
     */
    Response<String> set(String key, String value, String nxxx, String expx, long time) throws BatchException;

    Response<Long> del(String key) throws BatchException;

    /**
     * Like del, but the server frees the value's memory in the background.
     */
    Response<Long> unlink(String key) throws BatchException;

    Response<Boolean> exists(String key) throws BatchException;

    Response<Long> expire(String key, int seconds) throws BatchException;

    Response<Long> expireAt(String key, long unixTime) throws BatchException;

    /**
     * Updates the key's last-access time without reading it and yields 1 if the key exists, 0
     * otherwise.
     */
    Response<Long> touch(String key) throws BatchException;

    /**
     * Yields -2 for a missing key and -1 for a key without expiry; otherwise it gives the
     * remaining seconds.
     */
    Response<Long> ttl(String key) throws BatchException;

    Response<String> getSet(String key, String value) throws BatchException;

    Response<Long> decr(String key) throws BatchException;

    Response<Long> append(String key, String value) throws BatchException;

    /**
     * End offset is inclusive: for "Hello", substr(k, 0, 1) yields "He".
     */
    Response<String> substr(String key, int start, int end) throws BatchException;

    Response<String> lpop(String key) throws BatchException;

    Response<Long> llen(String key) throws BatchException;

    Response<Long> rpush(String key, String... strings) throws BatchException;

    Response<String> rpop(String key) throws BatchException;

    Response<Long> sadd(String key, String... members) throws BatchException;

    Response<Set<String>> smembers(String key) throws BatchException;

    /**
     * Sorts numerically by default; non-numeric elements need the SortingParams overload with
     * alpha().
     */
    Response<List<String>> sort(String key) throws BatchException;

    Response<Long> lpush(String key, String... strings) throws BatchException;

    Response<String> type(String key) throws BatchException;

    Response<String> lset(String key, long index, String value) throws BatchException;

    Response<Long> scard(String key) throws BatchException;

    Response<String> spop(String key) throws BatchException;

    Response<Long> srem(String key, String... members) throws BatchException;

    Response<Boolean> sismember(String key, String member) throws BatchException;

    Response<String> lindex(String key, long index) throws BatchException;

    /**
     * Uses Jedis's BinaryClient.LIST_POSITION, not the ListPosition enum taken by the adapter
     * clients.
     */
    Response<Long> linsert(String key, BinaryClient.LIST_POSITION where, String pivot, String value) throws BatchException;

    Response<List<String>> lrange(String key, long start, long end) throws BatchException;

    Response<List<String>> sort(String key, SortingParams sortingParameters) throws BatchException;

    /**
     * The reply list holds the key and then the popped element; BLPOP waits on an empty list
     * instead of returning null at once.
     */
    Response<List<String>> blpop(String key) throws NullPointerException, BatchException;

    Response<List<String>> brpop(String key) throws NullPointerException, BatchException;

    Response<Long> decrBy(String key, long integer) throws NullPointerException, BatchException;

    Response<String> echo(String key) throws NullPointerException, BatchException;

    /**
     * Milliseconds relative to now; pexpireAt below takes an absolute epoch time in milliseconds.
     */
    Response<Long> pexpire(String key, long milliseconds) throws NullPointerException, BatchException;

    Response<Long> pexpireAt(String key, long millisecondsTimestamp) throws NullPointerException, BatchException;

    Response<Boolean> getbit(String key, long offset) throws NullPointerException, BatchException;

    Response<String> getrange(String key, long startOffset, long endOffset) throws NullPointerException, BatchException;

    /**
     * Pushes only onto an existing list; a missing key yields 0 and stays missing.
     */
    Response<Long> lpushx(String key, String... string) throws NullPointerException, BatchException;

    /**
     * count > 0 removes from the head, count < 0 from the tail and 0 removes all: lrem(k, -2, "x")
     * deletes the last two "x".
     */
    Response<Long> lrem(String key, long count, String value) throws NullPointerException, BatchException;

    /**
     * Keeps only the inclusive range: ltrim(k, 0, 99) leaves at most the first 100 elements.
     */
    Response<String> ltrim(String key, long start, long end) throws NullPointerException, BatchException;

    Response<Long> move(String key, int dbIndex) throws NullPointerException, BatchException;

    Response<Long> persist(String key) throws NullPointerException, BatchException;

    Response<Long> rpushx(String key, String... string) throws NullPointerException, BatchException;

    Response<Boolean> setbit(String key, long offset, boolean value) throws NullPointerException, BatchException;

    /**
     * Seconds come before the value, unlike set with "EX", where the value comes first.
     */
    Response<String> setex(String key, int seconds, String value) throws NullPointerException, BatchException;

    /**
     * Yields 1 when the key was set and 0 when it already existed.
     */
    Response<Long> setnx(String key, String value) throws NullPointerException, BatchException;

    /**
     * Overwrites from the byte offset, zero-padding if the offset is past the current length, and
     * yields the new length.
     */
    Response<Long> setrange(String key, long offset, String value) throws NullPointerException, BatchException;

    /**
     * Removes up to count random members and yields them, fewer if the set is smaller.
     */
    Response<Set<String>> spop(String key, long count) throws NullPointerException, BatchException;

    Response<String> srandmember(String key) throws NullPointerException, BatchException;

    Response<Long> strlen(String key) throws NullPointerException, BatchException;

    Response<Set<String>> zrangeByScore(String key, double min, double max) throws NullPointerException, BatchException;

    Response<Set<String>> zrangeByScore(String key, String min, String max) throws NullPointerException, BatchException;

    /**
     * offset and count act as LIMIT: offset 10 and count 5 return the 11th to 15th matches.
     */
    Response<Set<String>> zrangeByScore(String key, double min, double max, int offset, int count) throws NullPointerException, BatchException;

    Response<Set<Tuple>> zrangeByScoreWithScores(String key, double min, double max) throws NullPointerException, BatchException;

    Response<Set<Tuple>> zrangeByScoreWithScores(String key, double min, double max, int offset, int count) throws NullPointerException, BatchException;

    /**
     * Bounds are given max first: zrevrangeByScore(k, 10, 5) lists scores 10 down to 5.
     */
    Response<Set<String>> zrevrangeByScore(String key, double max, double min) throws NullPointerException, BatchException;

    Response<Set<String>> zrevrangeByScore(String key, String max, String min) throws NullPointerException, BatchException;

    Response<Set<String>> zrevrangeByScore(String key, double max, double min, int offset, int count) throws NullPointerException, BatchException;

    Response<Set<Tuple>> zrevrangeByScoreWithScores(String key, double max, double min) throws NullPointerException, BatchException;

    Response<Set<Tuple>> zrevrangeByScoreWithScores(String key, double max, double min, int offset, int count) throws NullPointerException, BatchException;

    Response<Set<Tuple>> zrangeWithScores(String key, long start, long end) throws NullPointerException, BatchException;

    /**
     * Zero-based rank in ascending score order; null when the member is absent.
     */
    Response<Long> zrank(String key, String member) throws NullPointerException, BatchException;

    Response<Long> zrem(String key, String... member) throws NullPointerException, BatchException;

    Response<Long> zremrangeByScore(String key, double start, double end) throws NullPointerException, BatchException;

    Response<Set<String>> zrevrange(String key, long start, long end) throws NullPointerException, BatchException;

    Response<Set<Tuple>> zrevrangeWithScores(String key, long start, long end) throws NullPointerException, BatchException;

    Response<Long> zrevrank(String key, String member) throws NullPointerException, BatchException;

    Response<Double> zscore(String key, String member) throws NullPointerException, BatchException;

    /**
     * Bounds start with "[" (inclusive) or "(" (exclusive), or are "-" and "+": zlexcount(k, "[a",
     * "(c") counts a up to but not including c.
     */
    Response<Long> zlexcount(String key, String min, String max) throws NullPointerException, BatchException;

    Response<Set<String>> zrangeByLex(String key, String min, String max) throws NullPointerException, BatchException;

    Response<Set<String>> zrangeByLex(String key, String min, String max, int offset, int count) throws NullPointerException, BatchException;

    Response<Set<String>> zrevrangeByLex(String key, String max, String min) throws NullPointerException, BatchException;

    Response<Set<String>> zrevrangeByLex(String key, String max, String min, int offset, int count) throws NullPointerException, BatchException;

    Response<Long> zremrangeByLex(String key, String start, String end) throws NullPointerException, BatchException;

    /**
     * start and end are byte offsets, not bit offsets, and may be negative to count from the end.
     */
    Response<Long> bitcount(String key) throws NullPointerException, BatchException;

    Response<Long> bitcount(String key, long start, long end) throws NullPointerException, BatchException;

    /**
     * Yields 1 when the HyperLogLog's cardinality estimate changed and 0 otherwise.
     */
    Response<Long> pfadd(String key, String... elements) throws NullPointerException, BatchException;

    Response<Long> pfcount(String key) throws NullPointerException, BatchException;

    Response<Long> pttl(String key) throws NullPointerException, BatchException;

    /**
     * ttl is in milliseconds, with 0 meaning no expiry; serializedValue is expected to be the
     * bytes produced by dump.
     */
    Response<String> restore(String key, int ttl, byte[] serializedValue) throws NullPointerException, BatchException;

    Response<Double> incrByFloat(String key, double increment) throws NullPointerException, BatchException;

    Response<String> psetex(String key, int milliseconds, String value) throws NullPointerException, BatchException;

    Response<String> psetex(String key, long milliseconds, String value) throws NullPointerException, BatchException;

    /**
     * nxxx alone sets the NX/XX condition without any expiry.
     */
    Response<String> set(String key, String value, String nxxx) throws NullPointerException, BatchException;

    Response<String> set(String key, String value, String nxxx, String expx, int time) throws NullPointerException, BatchException;

    Response<String> set(String key, String value, String expx, int time) throws NullPointerException, BatchException;

    Response<String> eval(String script) throws NullPointerException, BatchException;

    Response<String> eval(String script, List<String> keys, List<String> args) throws NullPointerException, BatchException;

    /**
     * The first numKeys args become KEYS and the rest ARGV: eval(s, 1, "k", "v") gives KEYS[1]="k"
     * and ARGV[1]="v".
     */
    Response<String> eval(String script, int numKeys, String... args) throws NullPointerException, BatchException;

    Response<String> evalsha(String script) throws NullPointerException, BatchException;

    /**
     * The script must already be cached by its SHA1; otherwise the server replies with a NOSCRIPT
     * error.
     */
    Response<String> evalsha(String sha1, List<String> keys, List<String> args) throws NullPointerException, BatchException;

    Response<String> evalsha(String sha1, int numKeys, String... args) throws NullPointerException, BatchException;

    Response<byte[]> dump(String key) throws NullPointerException, BatchException;

    /**
     * Moves the key to destinationDb on the given server, with timeout in milliseconds, and
     * deletes it locally on success.
     */
    Response<String> migrate(String host, int port, String key, int destinationDb, int timeout) throws NullPointerException, BatchException;

    Response<Long> objectRefcount(String key) throws NullPointerException, BatchException;

    Response<String> objectEncoding(String key) throws NullPointerException, BatchException;

    Response<Long> objectIdletime(String key) throws NullPointerException, BatchException;

    Response<Long> pexpire(String key, int milliseconds) throws NullPointerException, BatchException;

    Response<Long> zremrangeByScore(String key, String start, String end) throws NullPointerException, BatchException;

    Response<Set<Tuple>> zrevrangeByScoreWithScores(String key, String max, String min, int offset, int count) throws NullPointerException, BatchException;

    Response<Set<Tuple>> zrevrangeByScoreWithScores(String key, String max, String min) throws NullPointerException, BatchException;

    Response<Set<String>> zrevrangeByScore(String key, String max, String min, int offset, int count) throws NullPointerException, BatchException;

    Response<Set<Tuple>> zrangeByScoreWithScores(String key, String min, String max, int offset, int count) throws NullPointerException, BatchException;

    Response<Set<Tuple>> zrangeByScoreWithScores(String key, String min, String max) throws NullPointerException, BatchException;

    Response<Set<String>> zrangeByScore(String key, String min, String max, int offset, int count) throws NullPointerException, BatchException;

    Response<List<String>> srandmember(String key, int count) throws NullPointerException, BatchException;

    /**
     * Yields the position of the first bit equal to value, or -1 when there is none.
     */
    Response<Long> bitpos(String key, boolean value) throws NullPointerException, BatchException;

    Response<Long> bitpos(String key, boolean value, BitPosParams params) throws NullPointerException, BatchException;

    /**
     * Longitude comes before latitude, matching the GEOADD argument order.
     */
    Response<Long> geoadd(String key, double longitude, double latitude, String member) throws NullPointerException, BatchException;

    Response<Long> geoadd(String key, Map<String, GeoCoordinate> memberCoordinateMap) throws NullPointerException, BatchException;

    Response<Double> geodist(String key, String member1, String member2) throws NullPointerException, BatchException;

    /**
     * The overload without GeoUnit reports meters; a missing member yields null.
     */
    Response<Double> geodist(String key, String member1, String member2, GeoUnit unit) throws NullPointerException, BatchException;

    Response<List<String>> geohash(String key, String... members) throws NullPointerException, BatchException;

    Response<List<GeoCoordinate>> geopos(String key, String... members) throws NullPointerException, BatchException;

    Response<List<GeoRadiusResponse>> georadius(String key, double longitude, double latitude, double radius, GeoUnit unit) throws NullPointerException, BatchException;

    /**
     * The Readonly variants send GEORADIUS_RO, which never stores results.
     */
    Response<List<GeoRadiusResponse>> georadiusReadonly(String key, double longitude, double latitude, double radius, GeoUnit unit) throws NullPointerException, BatchException;

    Response<List<GeoRadiusResponse>> georadius(String key, double longitude, double latitude, double radius, GeoUnit unit, GeoRadiusParam param) throws NullPointerException, BatchException;

    Response<List<GeoRadiusResponse>> georadiusReadonly(String key, double longitude, double latitude, double radius, GeoUnit unit, GeoRadiusParam param) throws NullPointerException, BatchException;

    Response<List<GeoRadiusResponse>> georadiusByMember(String key, String member, double radius, GeoUnit unit) throws NullPointerException, BatchException;

    Response<List<GeoRadiusResponse>> georadiusByMemberReadonly(String key, String member, double radius, GeoUnit unit) throws NullPointerException, BatchException;

    Response<List<GeoRadiusResponse>> georadiusByMember(String key, String member, double radius, GeoUnit unit, GeoRadiusParam param) throws NullPointerException, BatchException;

    Response<List<GeoRadiusResponse>> georadiusByMemberReadonly(String key, String member, double radius, GeoUnit unit, GeoRadiusParam param) throws NullPointerException, BatchException;

    /**
     * elements are raw BITFIELD tokens, such as "INCRBY", "i5", "100", "1"; the list holds one
     * reply per subcommand.
     */
    Response<List<Long>> bitfield(String key, String... elements) throws NullPointerException, BatchException;

    /**
     * Yields the length of the field's value, or 0 when the field or key is missing.
     */
    Response<Long> hstrlen(String key, String field) throws NullPointerException, BatchException;
}
