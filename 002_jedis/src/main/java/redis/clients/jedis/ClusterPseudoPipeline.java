/*
 * Spreads the commands of a pipeline across the nodes of a Redis cluster. Each command's key is
 * hashed to its slot, the pool that owns the slot is looked up through the connection handler, and
 * the command is queued on one Jedis pipeline per pool. Every command method takes the same
 * routing path, getOrReusePipeline, which lazily borrows one connection per pool and one pipeline
 * per connection and caches both in two maps kept for the life of the object. setConnectionHandler
 * must be called before the first command, sync() flushes the pipeline of every node touched so
 * far, and close() syncs and then closes those connections. Commands on different nodes are sent
 * and answered independently, so there is no ordering or atomicity across nodes.
 */
package redis.clients.jedis;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.exceptions.JedisConnectionException;
import redis.clients.jedis.params.geo.GeoRadiusParam;
import redis.clients.jedis.params.sortedset.ZAddParams;
import redis.clients.jedis.params.sortedset.ZIncrByParams;
import redis.clients.util.JedisClusterCRC16;
import redis.clients.util.SafeEncoder;

/**
 * provide a pseudo pipeline implementation.
 * 
 * NOTE: this implementation simply splits the requests according to the slot
 * of their key and delegates them to one pipeline per node. The requests are
 * not executed atomically.
 */

public class ClusterPseudoPipeline implements RedisPipeline, Closeable {
  /**
   * Source of the slot-to-pool table read in getOrReusePipeline. It stays null until
   * setConnectionHandler runs, so any command issued before then fails with a NullPointerException
   * when this field is dereferenced.
   */
  private JedisClusterConnectionHandler connHandler;

  /**
   * Hashes the key's bytes, as produced by SafeEncoder, to its cluster slot. Keys with equal slots
   * resolve to the same pool and therefore share one connection and one pipeline.
   */
  private static int getSlot(String key) {
    return JedisClusterCRC16.getSlot(SafeEncoder.encode(key));
  }

  // debug logging is disabled
  private static void debugLogHelper(String line) {
  }

  /**
   * Prints every frame of the current thread's stack to standard error, giving each frame's class,
   * file name, line number and method. It then prints a dashed separator and the given message.
   */
  private static void errLogHelper(String line) {
    StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
    if (stackElements != null) {
      for (int i = 0; i < stackElements.length; i++) {
        System.err.print(stackElements[i].getClassName() + "/t");
        System.err.print(stackElements[i].getFileName() + "/t");
        System.err.print(stackElements[i].getLineNumber() + "/t");
        System.err.println(stackElements[i].getMethodName());
      }
    }
    System.err.println("-----------------------------------");
    System.err.println(line);
  }

  /**
   * Must run before any command method. The handler is only read by this class, through its cache
   * field, and is never closed or replaced here.
   */
  public void setConnectionHandler(JedisClusterConnectionHandler connHandler) {
    this.connHandler = connHandler;
  }

  /**
   * Holds one borrowed connection per pool. getOrReusePipeline adds entries and nothing here
   * removes them, so each pool contributes at most one connection for the life of this object.
   */
  private Map<JedisPool, Jedis> pool2connMap = new HashMap<JedisPool, Jedis>();
  /**
   * Holds one pipeline per connection, keyed by the same Jedis objects stored in pool2connMap.
   * sync() and closeConns() walk this map, so it decides which nodes get flushed and which
   * connections get closed.
   */
  private Map<Jedis, Pipeline> conn2pipeMap = new HashMap<Jedis, Pipeline>();

  /**
   * Routes a key to its node's pipeline in four steps: slot, then the pool owning that slot, then
   * the cached or newly borrowed connection, then its cached or newly created pipeline. Example:
   * if keys a and b both hash to slots owned by pool P, both calls return P's single Pipeline, so
   * their commands queue in call order on one connection. A key owned by pool Q creates a second
   * connection and a second pipeline.
   */
  private Pipeline getOrReusePipeline(String key) {
    // The slot is resolved once, when the command is queued, against the handler's cached slot
    // table; the pipeline is not rechecked later at sync time.
    JedisPool pool = connHandler.cache.getSlotPool(getSlot(key));

    // A slot with no known pool aborts only this command, before anything is queued for it.
    // Commands already queued on other pipelines stay queued.
    if (null == pool) {
      throw new JedisConnectionException("no pool for key" + key);
    }

    Jedis conn = pool2connMap.get(pool);
    // This is the first command for this pool, so a connection is borrowed and kept until
    // closeConns().
    if (null == conn) {
      conn = pool.getResource();
      // A null from getResource is turned into a connection exception, so callers never receive a
      // null pipeline.
      if (null == conn) {
        throw new JedisConnectionException(
            "get conn for cluster pipe failed");
      }
      
      debugLogHelper("fetched for " + key);


      pool2connMap.put(pool, conn);
    }

    // A freshly borrowed connection always misses here, so pipelined() runs once per connection,
    // and later keys for the same pool reuse the stored pipeline.
    Pipeline res = conn2pipeMap.get(conn);
    if (res == null) {
      res = conn.pipelined();
      conn2pipeMap.put(conn, res);
    }

    return res;
  }

  /**
   * Flushes each node's pipeline in HashMap iteration order, which need not match the order
   * commands were issued; only within one pipeline do replies follow the queue order. The maps are
   * not cleared, so commands issued after sync() go onto the same connections and need another
   * sync(). With no command issued the loop does nothing. If one pipeline's sync throws, pipelines
   * later in the iteration are left unsynced by this call.
   */
  public void sync() {
    for (Map.Entry<Jedis, Pipeline> entry : conn2pipeMap.entrySet()) {
      Pipeline pipe = entry.getValue();

      pipe.sync();
    }
  }

  /**
   * Closes every connection that received a pipeline and keeps going past failures, so one failing
   * node does not leave the others open. Only the last exception caught is rethrown, after the
   * loop finishes; earlier ones are not reported.
   */
  private void closeConns() throws Exception {

    Exception exRes = null;

    // The keys of conn2pipeMap are exactly the connections borrowed in getOrReusePipeline that
    // went on to get a pipeline.
    for (Map.Entry<Jedis, Pipeline> entry : conn2pipeMap.entrySet()) {
      Jedis conn = entry.getKey();
      try {
        conn.close();
      } catch (Exception ex) {
        exRes = ex;
      }
    }

    if (null != exRes) {
      throw exRes;
    }
  }

  /**
   * Syncs before closing so that queued commands are sent and their Responses filled while the
   * connections are still open. If sync fails, the connections are still closed and the sync error
   * is rethrown. If closing also fails on that path, the IOException wrapping the close failure is
   * thrown in its place. Rethrowing the caught Throwable compiles because sync() declares no
   * checked exceptions, which Java's precise rethrow rule takes into account.
   */
  @Override
  public void close() throws IOException {

    try {
      sync();
    } catch (Throwable e) {
      try {
        closeConns();
      } catch (Exception ex) {
        throw new IOException(ex);
      }

      throw e;
    }

    // On the normal path the connections are closed only after every pipeline has synced
    // successfully.
    try {
      closeConns();
    } catch (Exception ex) {
      throw new IOException(ex);
    }
  }

  /**
   * Every command method from here on has the same shape: route by its key through
   * getOrReusePipeline, queue the command on that node's pipeline, and return that pipeline's own
   * Response. The Response is filled when that pipeline is synced by sync() or close().
   */
  @Override
  public Response<Long> append(String key, String value) {
    Pipeline p = getOrReusePipeline(key);
    return p.append(key, value);
  }

  /**
   * The single argument is both the routing key and the only argument sent, so a blocking pop
   * waits on whichever node owns that key.
   */
  @Override
  public Response<List<String>> blpop(String arg) {
    Pipeline p = getOrReusePipeline(arg);
    return p.blpop(arg);
  }

  @Override
  public Response<List<String>> brpop(String arg) {
    Pipeline p = getOrReusePipeline(arg);
    return p.brpop(arg);
  }

  @Override
  public Response<Long> decr(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.decr(key);
  }

  @Override
  public Response<Long> decrBy(String key, long integer) {
    Pipeline p = getOrReusePipeline(key);
    return p.decrBy(key, integer);
  }

  @Override
  public Response<Long> del(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.del(key);
  }

  @Override
  public Response<Long> unlink(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.unlink(key);
  }

  /**
   * The echoed text is hashed as if it were a key, so echo goes to the node that owns that text's
   * slot. If no pool owns that slot, echo throws like any other command.
   */
  @Override
  public Response<String> echo(String string) {
    Pipeline p = getOrReusePipeline(string);
    return p.echo(string);
  }

  @Override
  public Response<Boolean> exists(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.exists(key);
  }

  @Override
  public Response<Long> touch(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.touch(key);
  }

  /**
   * The expire family passes its time value through unchanged; only the key is used to choose the
   * node.
   */
  @Override
  public Response<Long> expire(String key, int seconds) {
    Pipeline p = getOrReusePipeline(key);
    return p.expire(key, seconds);
  }

  @Override
  public Response<Long> pexpire(String key, long milliseconds) {
    Pipeline p = getOrReusePipeline(key);
    return p.pexpire(key, milliseconds);
  }

  @Override
  public Response<Long> expireAt(String key, long unixTime) {
    Pipeline p = getOrReusePipeline(key);
    return p.expireAt(key, unixTime);
  }

  @Override
  public Response<Long> pexpireAt(String key, long millisecondsTimestamp) {
    Pipeline p = getOrReusePipeline(key);
    return p.pexpireAt(key, millisecondsTimestamp);
  }

  @Override
  public Response<String> get(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.get(key);
  }

  @Override
  public Response<Boolean> getbit(String key, long offset) {
    Pipeline p = getOrReusePipeline(key);
    return p.getbit(key, offset);
  }

  @Override
  public Response<String> getrange(String key, long startOffset, long endOffset) {
    Pipeline p = getOrReusePipeline(key);
    return p.getrange(key, startOffset, endOffset);
  }

  @Override
  public Response<String> getSet(String key, String value) {
    Pipeline p = getOrReusePipeline(key);
    return p.getSet(key, value);
  }

  /**
   * The varargs fields are forwarded untouched; only the key decides the node, so all fields go to
   * the same hash.
   */
  @Override
  public Response<Long> hdel(String key, String... field) {
    Pipeline p = getOrReusePipeline(key);
    return p.hdel(key, field);
  }

  @Override
  public Response<Boolean> hexists(String key, String field) {
    Pipeline p = getOrReusePipeline(key);
    return p.hexists(key, field);
  }

  @Override
  public Response<String> hget(String key, String field) {
    Pipeline p = getOrReusePipeline(key);
    return p.hget(key, field);
  }

  @Override
  public Response<Map<String, String>> hgetAll(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.hgetAll(key);
  }

  @Override
  public Response<Long> hincrBy(String key, String field, long value) {
    Pipeline p = getOrReusePipeline(key);
    return p.hincrBy(key, field, value);
  }

  @Override
  public Response<Set<String>> hkeys(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.hkeys(key);
  }

  @Override
  public Response<Long> hlen(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.hlen(key);
  }

  @Override
  public Response<Long> hstrlen(String key, String field) {
    Pipeline p = getOrReusePipeline(key);
    return p.hstrlen(key, field);
  }

  @Override
  public Response<List<String>> hmget(String key, String... fields) {
    Pipeline p = getOrReusePipeline(key);
    return p.hmget(key, fields);
  }

  /**
   * The map is handed to the node pipeline as given; routing depends only on the key, never on the
   * fields.
   */
  @Override
  public Response<String> hmset(String key, Map<String, String> hash) {
    Pipeline p = getOrReusePipeline(key);
    return p.hmset(key, hash);
  }

  @Override
  public Response<Long> hset(String key, String field, String value) {
    Pipeline p = getOrReusePipeline(key);
    return p.hset(key, field, value);
  }

  @Override
  public Response<Long> hset(String key, Map<String, String> hash) {
    Pipeline p = getOrReusePipeline(key);
    return p.hset(key, hash);
  }

  @Override
  public Response<Long> hsetnx(String key, String field, String value) {
    Pipeline p = getOrReusePipeline(key);
    return p.hsetnx(key, field, value);
  }

  @Override
  public Response<List<String>> hvals(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.hvals(key);
  }

  @Override
  public Response<Long> incr(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.incr(key);
  }

  @Override
  public Response<Long> incrBy(String key, long integer) {
    Pipeline p = getOrReusePipeline(key);
    return p.incrBy(key, integer);
  }

  @Override
  public Response<String> lindex(String key, long index) {
    Pipeline p = getOrReusePipeline(key);
    return p.lindex(key, index);
  }

  /**
   * Two overloads accept the BinaryClient.LIST_POSITION type and the ListPosition enum. Both route
   * the same way and leave the handling of the position to Pipeline.
   */
  @Override
  public Response<Long> linsert(String key, BinaryClient.LIST_POSITION where,
      String pivot, String value) {
    Pipeline p = getOrReusePipeline(key);
    return p.linsert(key, where, pivot, value);
  }

  @Override
  public Response<Long> linsert(String key, ListPosition where,
      String pivot, String value) {
    Pipeline p = getOrReusePipeline(key);
    return p.linsert(key, where, pivot, value);
  }

  @Override
  public Response<Long> llen(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.llen(key);
  }

  @Override
  public Response<String> lpop(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.lpop(key);
  }

  @Override
  public Response<Long> lpush(String key, String... string) {
    Pipeline p = getOrReusePipeline(key);
    return p.lpush(key, string);
  }

  @Override
  public Response<Long> lpushx(String key, String... string) {
    Pipeline p = getOrReusePipeline(key);
    return p.lpushx(key, string);
  }

  @Override
  public Response<List<String>> lrange(String key, long start, long end) {
    Pipeline p = getOrReusePipeline(key);
    return p.lrange(key, start, end);
  }

  @Override
  public Response<Long> lrem(String key, long count, String value) {
    Pipeline p = getOrReusePipeline(key);
    return p.lrem(key, count, value);
  }

  @Override
  public Response<String> lset(String key, long index, String value) {
    Pipeline p = getOrReusePipeline(key);
    return p.lset(key, index, value);
  }

  @Override
  public Response<String> ltrim(String key, long start, long end) {
    Pipeline p = getOrReusePipeline(key);
    return p.ltrim(key, start, end);
  }

  /**
   * dbIndex is forwarded to the node that owns the key and plays no part in routing.
   */
  @Override
  public Response<Long> move(String key, int dbIndex) {
    Pipeline p = getOrReusePipeline(key);
    return p.move(key, dbIndex);
  }

  /**
   * The dumped bytes sit in a Response that is only filled at sync, so a dump cannot feed a
   * restore within one unsynced batch.
   */
  @Override
  public Response<byte[]> dump(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.dump(key);
  }

  /**
   * The ttl and serialized bytes are forwarded as given to the node that owns the key.
   */
  @Override
  public Response<String> restore(String key, int ttl, byte[] serializedValue) {
    Pipeline p = getOrReusePipeline(key);
    return p.restore(key, ttl, serializedValue);
  }

  @Override
  public Response<String> restoreReplace(String key, int ttl,
      byte[] serializedValue) {
    Pipeline p = getOrReusePipeline(key);
    return p.restoreReplace(key, ttl, serializedValue);
  }

  /**
   * Routed by key, not by host and port: the command is queued on the node that currently owns the
   * key, and host and port are passed through as the target.
   */
  @Override
  public Response<String> migrate(String host, int port, String key,
      int destinationDB, int timeout) {
    Pipeline p = getOrReusePipeline(key);
    return p.migrate(host, port, key, destinationDB, timeout);
  }

  @Override
  public Response<Long> persist(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.persist(key);
  }

  @Override
  public Response<String> rpop(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.rpop(key);
  }

  @Override
  public Response<Long> rpush(String key, String... string) {
    Pipeline p = getOrReusePipeline(key);
    return p.rpush(key, string);
  }

  @Override
  public Response<Long> rpushx(String key, String... string) {
    Pipeline p = getOrReusePipeline(key);
    return p.rpushx(key, string);
  }

  /**
   * All members go to the node that owns the key, in one command.
   */
  @Override
  public Response<Long> sadd(String key, String... member) {
    Pipeline p = getOrReusePipeline(key);
    return p.sadd(key, member);
  }

  @Override
  public Response<Long> scard(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.scard(key);
  }

  @Override
  public Response<Boolean> sismember(String key, String member) {
    Pipeline p = getOrReusePipeline(key);
    return p.sismember(key, member);
  }

  @Override
  public Response<String> set(String key, String value) {
    Pipeline p = getOrReusePipeline(key);
    return p.set(key, value);
  }

  @Override
  public Response<Boolean> setbit(String key, long offset, boolean value) {
    Pipeline p = getOrReusePipeline(key);
    return p.setbit(key, offset, value);
  }

  @Override
  public Response<String> setex(String key, int seconds, String value) {
    Pipeline p = getOrReusePipeline(key);
    return p.setex(key, seconds, value);
  }

  @Override
  public Response<Long> setnx(String key, String value) {
    Pipeline p = getOrReusePipeline(key);
    return p.setnx(key, value);
  }

  @Override
  public Response<Set<String>> smembers(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.smembers(key);
  }

  /**
   * Only the key chooses the node. Any key patterns inside SortingParams are ignored when routing,
   * so the sort runs wherever the key lives.
   */
  @Override
  public Response<List<String>> sort(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.sort(key);
  }

  @Override
  public Response<List<String>> sort(String key, SortingParams sortingParameters) {
    Pipeline p = getOrReusePipeline(key);
    return p.sort(key, sortingParameters);
  }

  @Override
  public Response<String> spop(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.spop(key);
  }

  /**
   * The count overload returns a Set Response, while the single-member overload above returns a
   * String one; both route by the key alone.
   */
  @Override
  public Response<Set<String>> spop(String key, long count) {
    Pipeline p = getOrReusePipeline(key);
    return p.spop(key, count);
  }

  @Override
  public Response<String> srandmember(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.srandmember(key);
  }

  @Override
  public Response<Long> srem(String key, String... member) {
    Pipeline p = getOrReusePipeline(key);
    return p.srem(key, member);
  }

  @Override
  public Response<Long> strlen(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.strlen(key);
  }

  /**
   * The int start and end are forwarded unchanged to the node pipeline.
   */
  @Override
  public Response<String> substr(String key, int start, int end) {
    Pipeline p = getOrReusePipeline(key);
    return p.substr(key, start, end);
  }

  @Override
  public Response<Long> ttl(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.ttl(key);
  }

  @Override
  public Response<Long> pttl(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.pttl(key);
  }

  @Override
  public Response<String> type(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.type(key);
  }

  /**
   * The single score and member form; the map and params forms further down route the same way.
   */
  @Override
  public Response<Long> zadd(String key, double score, String member) {
    Pipeline p = getOrReusePipeline(key);
    return p.zadd(key, score, member);
  }

  @Override
  public Response<Long> zcard(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.zcard(key);
  }

  @Override
  public Response<Long> zcount(String key, double min, double max) {
    Pipeline p = getOrReusePipeline(key);
    return p.zcount(key, min, max);
  }

  /**
   * The String bounds are passed through as text, so exclusive or infinite bounds such as "(1" or
   * "-inf" reach the server as written.
   */
  @Override
  public Response<Long> zcount(String key, String min, String max) {
    Pipeline p = getOrReusePipeline(key);
    return p.zcount(key, min, max);
  }

  @Override
  public Response<Double> zincrby(String key, double score, String member) {
    Pipeline p = getOrReusePipeline(key);
    return p.zincrby(key, score, member);
  }

  @Override
  public Response<Set<String>> zrange(String key, long start, long end) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrange(key, start, end);
  }

  @Override
  public Response<Set<String>> zrangeByScore(String key, double min, double max) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrangeByScore(key, min, max);
  }

  @Override
  public Response<Set<String>> zrangeByScore(String key, String min, String max) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrangeByScore(key, min, max);
  }

  /**
   * The offset and count limit the result on the server side; routing is unaffected.
   */
  @Override
  public Response<Set<String>> zrangeByScore(String key, double min,
      double max, int offset, int count) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrangeByScore(key, min, max, offset, count);
  }

  @Override
  public Response<Set<String>> zrangeByScore(String key, String min,
      String max, int offset, int count) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrangeByScore(key, min, max, offset, count);
  }

  @Override
  public Response<Set<Tuple>> zrangeByScoreWithScores(String key, double min,
      double max) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrangeByScoreWithScores(key, min, max);
  }

  @Override
  public Response<Set<Tuple>> zrangeByScoreWithScores(String key, double min,
      double max, int offset, int count) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrangeByScoreWithScores(key, min, max, offset, count);
  }

  /**
   * Reverse variants take max before min, matching Pipeline's own parameter order, and forward
   * both in that order.
   */
  @Override
  public Response<Set<String>> zrevrangeByScore(String key, double max,
      double min) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrevrangeByScore(key, max, min);
  }

  @Override
  public Response<Set<String>> zrevrangeByScore(String key, String max,
      String min) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrevrangeByScore(key, max, min);
  }

  @Override
  public Response<Set<String>> zrevrangeByScore(String key, double max,
      double min, int offset, int count) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrevrangeByScore(key, max, min, offset, count);
  }

  @Override
  public Response<Set<String>> zrevrangeByScore(String key, String max,
      String min, int offset, int count) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrevrangeByScore(key, max, min, offset, count);
  }

  @Override
  public Response<Set<Tuple>> zrevrangeByScoreWithScores(String key,
      double max, double min) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrevrangeByScoreWithScores(key, max, min);
  }

  @Override
  public Response<Set<Tuple>> zrevrangeByScoreWithScores(String key,
      String max, String min) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrevrangeByScoreWithScores(key, max, min);
  }

  @Override
  public Response<Set<Tuple>> zrevrangeByScoreWithScores(String key,
      double max, double min, int offset, int count) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrevrangeByScoreWithScores(key, max, min, offset, count);
  }

  @Override
  public Response<Set<Tuple>> zrevrangeByScoreWithScores(String key,
      String max, String min, int offset, int count) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrevrangeByScoreWithScores(key, max, min, offset, count);
  }

  /**
   * The WithScores variants return Tuple sets filled from the node's reply at sync.
   */
  @Override
  public Response<Set<Tuple>> zrangeWithScores(String key, long start, long end) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrangeWithScores(key, start, end);
  }

  @Override
  public Response<Long> zrank(String key, String member) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrank(key, member);
  }

  @Override
  public Response<Long> zrem(String key, String... member) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrem(key, member);
  }

  @Override
  public Response<Long> zremrangeByRank(String key, long start, long end) {
    Pipeline p = getOrReusePipeline(key);
    return p.zremrangeByRank(key, start, end);
  }

  @Override
  public Response<Long> zremrangeByScore(String key, double start, double end) {
    Pipeline p = getOrReusePipeline(key);
    return p.zremrangeByScore(key, start, end);
  }

  @Override
  public Response<Long> zremrangeByScore(String key, String start, String end) {
    Pipeline p = getOrReusePipeline(key);
    return p.zremrangeByScore(key, start, end);
  }

  @Override
  public Response<Set<String>> zrevrange(String key, long start, long end) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrevrange(key, start, end);
  }

  @Override
  public Response<Set<Tuple>> zrevrangeWithScores(String key, long start,
      long end) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrevrangeWithScores(key, start, end);
  }

  @Override
  public Response<Long> zrevrank(String key, String member) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrevrank(key, member);
  }

  @Override
  public Response<Double> zscore(String key, String member) {
    Pipeline p = getOrReusePipeline(key);
    return p.zscore(key, member);
  }

  /**
   * The lexicographic range commands forward min and max text unchanged, so bracket or parenthesis
   * prefixes are up to the caller.
   */
  @Override
  public Response<Long> zlexcount(String key, String min, String max) {
    Pipeline p = getOrReusePipeline(key);
    return p.zlexcount(key, min, max);
  }

  @Override
  public Response<Set<String>> zrangeByLex(String key, String min, String max) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrangeByLex(key, min, max);
  }

  @Override
  public Response<Set<String>> zrangeByLex(String key, String min, String max,
      int offset, int count) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrangeByLex(key, min, max, offset, count);
  }

  @Override
  public Response<Set<String>> zrevrangeByLex(String key, String max, String min) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrevrangeByLex(key, max, min);
  }

  @Override
  public Response<Set<String>> zrevrangeByLex(String key, String max,
      String min, int offset, int count) {
    Pipeline p = getOrReusePipeline(key);
    return p.zrevrangeByLex(key, max, min, offset, count);
  }

  @Override
  public Response<Long> zremrangeByLex(String key, String start, String end) {
    Pipeline p = getOrReusePipeline(key);
    return p.zremrangeByLex(key, start, end);
  }

  @Override
  public Response<Long> bitcount(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.bitcount(key);
  }

  @Override
  public Response<Long> bitcount(String key, long start, long end) {
    Pipeline p = getOrReusePipeline(key);
    return p.bitcount(key, start, end);
  }

  /**
   * The bitfield sub-arguments are passed straight through as strings; only the key decides the
   * node.
   */
  @Override
  public Response<List<Long>> bitfield(String key, String... arguments) {
    Pipeline p = getOrReusePipeline(key);
    return p.bitfield(key, arguments);
  }

  /**
   * Each HyperLogLog method here takes a single key, so it always fits on one node.
   */
  @Override
  public Response<Long> pfadd(String key, String... elements) {
    Pipeline p = getOrReusePipeline(key);
    return p.pfadd(key, elements);
  }

  @Override
  public Response<Long> pfcount(String key) {
    Pipeline p = getOrReusePipeline(key);
    return p.pfcount(key);
  }

  @Override
  public Response<Long> setrange(String key, long offset, String value) {
    Pipeline p = getOrReusePipeline(key);
    return p.setrange(key, offset, value);
  }

  /**
   * ZAddParams options travel with the command to the node that owns the key.
   */
  @Override
  public Response<Long> zadd(String key, double score, String member,
      ZAddParams params) {
    Pipeline p = getOrReusePipeline(key);
    return p.zadd(key, score, member, params);
  }

  @Override
  public Response<Long> zadd(String key, Map<String, Double> scoreMembers) {
    Pipeline p = getOrReusePipeline(key);
    return p.zadd(key, scoreMembers);
  }

  @Override
  public Response<Long> zadd(String key, Map<String, Double> scoreMembers,
      ZAddParams params) {
    Pipeline p = getOrReusePipeline(key);
    return p.zadd(key, scoreMembers, params);
  }

  /**
   * Same routing as the plain zincrby; the params are forwarded with the command.
   */
  @Override
  public Response<Double> zincrby(String key, double score, String member,
      ZIncrByParams params) {
    Pipeline p = getOrReusePipeline(key);
    return p.zincrby(key, score, member, params);
  }

  /**
   * Geo members of one key always share a node, since only the key is hashed.
   */
  @Override
  public Response<Long> geoadd(String key, double longitude, double latitude,
      String member) {
    Pipeline p = getOrReusePipeline(key);
    return p.geoadd(key, longitude, latitude, member);
  }

  @Override
  public Response<Long> geoadd(String key,
      Map<String, GeoCoordinate> memberCoordinateMap) {
    Pipeline p = getOrReusePipeline(key);
    return p.geoadd(key, memberCoordinateMap);
  }

  @Override
  public Response<Double> geodist(String key, String member1, String member2) {
    Pipeline p = getOrReusePipeline(key);
    return p.geodist(key, member1, member2);
  }

  @Override
  public Response<Double> geodist(String key, String member1, String member2,
      GeoUnit unit) {
    Pipeline p = getOrReusePipeline(key);
    return p.geodist(key, member1, member2, unit);
  }

  @Override
  public Response<List<String>> geohash(String key, String... members) {
    Pipeline p = getOrReusePipeline(key);
    return p.geohash(key, members);
  }

  @Override
  public Response<List<GeoCoordinate>> geopos(String key, String... members) {
    Pipeline p = getOrReusePipeline(key);
    return p.geopos(key, members);
  }

  /**
   * The center coordinates, radius and unit are forwarded unchanged; only the key routes the
   * command.
   */
  @Override
  public Response<List<GeoRadiusResponse>> georadius(String key,
      double longitude, double latitude, double radius, GeoUnit unit) {
    Pipeline p = getOrReusePipeline(key);
    return p.georadius(key, longitude, latitude, radius, unit);
  }

  /**
   * The Readonly variants route exactly like their writable counterparts, to the node that owns
   * the key.
   */
  @Override
  public Response<List<GeoRadiusResponse>> georadiusReadonly(String key,
      double longitude, double latitude, double radius, GeoUnit unit) {
    Pipeline p = getOrReusePipeline(key);
    return p.georadiusReadonly(key, longitude, latitude, radius, unit);
  }

  @Override
  public Response<List<GeoRadiusResponse>> georadius(String key,
      double longitude, double latitude, double radius, GeoUnit unit,
      GeoRadiusParam param) {
    Pipeline p = getOrReusePipeline(key);
    return p.georadius(key, longitude, latitude, radius, unit, param);
  }

  @Override
  public Response<List<GeoRadiusResponse>> georadiusReadonly(String key,
      double longitude, double latitude, double radius, GeoUnit unit,
      GeoRadiusParam param) {
    Pipeline p = getOrReusePipeline(key);
    return p.georadiusReadonly(key, longitude, latitude, radius, unit, param);
  }

  /**
   * The member lookup is done by the node that owns the key, so the member is never hashed.
   */
  @Override
  public Response<List<GeoRadiusResponse>> georadiusByMember(String key,
      String member, double radius, GeoUnit unit) {
    Pipeline p = getOrReusePipeline(key);
    return p.georadiusByMember(key, member, radius, unit);
  }

  @Override
  public Response<List<GeoRadiusResponse>> georadiusByMemberReadonly(String key,
      String member, double radius, GeoUnit unit) {
    Pipeline p = getOrReusePipeline(key);
    return p.georadiusByMemberReadonly(key, member, radius, unit);
  }

  @Override
  public Response<List<GeoRadiusResponse>> georadiusByMember(String key,
      String member, double radius, GeoUnit unit, GeoRadiusParam param) {
    Pipeline p = getOrReusePipeline(key);
    return p.georadiusByMember(key, member, radius, unit, param);
  }

  /**
   * The last variant, with both the member and params forwarded, follows the same single-key
   * routing as every other method here.
   */
  @Override
  public Response<List<GeoRadiusResponse>> georadiusByMemberReadonly(String key,
      String member, double radius, GeoUnit unit, GeoRadiusParam param) {
    Pipeline p = getOrReusePipeline(key);
    return p.georadiusByMemberReadonly(key, member, radius, unit, param);
  }
}
