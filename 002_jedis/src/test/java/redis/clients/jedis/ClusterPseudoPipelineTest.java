/*
 * Tests ClusterPseudoPipeline, driven by a JedisSlotBasedConnectionHandler, on the local cluster.
 * Commands for keys on different masters are queued, one sync fills every Response, and a separate
 * JedisCluster confirms that the writes landed.
 */
package redis.clients.jedis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The pseudo pipeline against the local cluster (scripts/local-redis.sh): its keys fall on all three masters.
 */
public class ClusterPseudoPipelineTest {
  private static final Set<HostAndPort> NODES = Collections.singleton(new HostAndPort("127.0.0.1", 7000));

  @Test
  public void queuesOnEachMasterAndSyncs() throws Exception {
    JedisCluster cluster = new JedisCluster(NODES);
    JedisSlotBasedConnectionHandler handler = new JedisSlotBasedConnectionHandler(NODES, new JedisPoolConfig(), 2000);
    ClusterPseudoPipeline pipeline = new ClusterPseudoPipeline();
    // The pipeline gets its connections through this handler, which is closed only after the
    // pipeline.
    pipeline.setConnectionHandler(handler);

    // pp:str and pp:hash on 7000, pp:set on 7001, pp:list and pp:zset on 7002
    for (String key : Arrays.asList("pp:str", "pp:hash", "pp:set", "pp:list", "pp:zset")) {
      // The deletes are queued like the other commands and run in the one sync below, ahead of the
      // writes queued after them.
      pipeline.del(key);
    }
    Response<String> set = pipeline.set("pp:str", "v");
    Response<Long> hset = pipeline.hset("pp:hash", Collections.singletonMap("f", "1"));
    Response<Long> sadd = pipeline.sadd("pp:set", "m");
    Response<Long> rpush = pipeline.rpush("pp:list", "x", "y");
    Response<Long> zadd = pipeline.zadd("pp:zset", 2, "z");
    Response<String> get = pipeline.get("pp:str");
    Response<List<String>> lrange = pipeline.lrange("pp:list", 0, -1);
    // Offset 0 and count 1 keep one member, here z with score 2.
    Response<Set<String>> zrange = pipeline.zrangeByScore("pp:zset", "-inf", "+inf", 0, 1);
    pipeline.sync();

    assertEquals("OK", set.get());
    assertEquals(Long.valueOf(1), hset.get());
    assertEquals(Long.valueOf(1), sadd.get());
    assertEquals(Long.valueOf(2), rpush.get());
    assertEquals(Long.valueOf(1), zadd.get());
    assertEquals("v", get.get());
    assertEquals(Arrays.asList("x", "y"), lrange.get());
    assertEquals(Collections.singleton("z"), zrange.get());
    assertEquals("1", cluster.hget("pp:hash", "f"));
    assertTrue(cluster.sismember("pp:set", "m"));
    pipeline.close();
    handler.close();
    cluster.close();
  }
}
