/*
 * Tests ClusterBatch, the string batch over the local three-master cluster, and holds two helpers
 * the other tests share: moveSlot reshards one slot by hand and dropClients kills a server's
 * connections. The cases cover call-order results, Response handles filled by sync, per-key
 * results, a null key, EVALSHA, a moved slot, a dropped connection and the cap on commands queued
 * between syncs.
 */
package com.huawei.medis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Response;
import redis.clients.jedis.exceptions.JedisConnectionException;
import redis.clients.jedis.exceptions.JedisDataException;
import redis.clients.util.JedisClusterCRC16;

/**
 * ClusterBatch on the local cluster (scripts/local-redis.sh): keys tagged {b}, {c} and {a} fall on the
 * masters 7000, 7001 and 7002.
 */
public class ClusterBatchTest {
    /**
     * One seed node is enough; the cluster clients learn the other masters from it.
     */
    static final Set<HostAndPort> NODES = Collections.singleton(new HostAndPort("127.0.0.1", 7000));

    private JedisCluster cluster;
    private ClusterBatch batch;

    @Before
    public void setUp() throws Exception {
        cluster = new JedisCluster(NODES);
        batch = new ClusterBatch(NODES, new JedisPoolConfig(), 2000);
    }

    @After
    public void tearDown() throws Exception {
        batch.close();
        cluster.close();
    }

    @Test
    public void queuesOnEveryMasterAndAnswersInCallOrder() throws Exception {
        for (String key : Arrays.asList("{b}cb:str", "{c}cb:hash", "{a}cb:list", "{c}cb:ttl")) {
            cluster.del(key);
        }
        batch.set("{b}cb:str", "v");
        batch.hset("{c}cb:hash", "f", "1");
        batch.rpush("{a}cb:list", "x", "y");
        // EX 100 is a 100 second expiry, so the ttl read in the same batch is checked to lie in
        // (90, 100] instead of at an exact value.
        batch.set("{c}cb:ttl", "t", "EX", 100);
        batch.get("{b}cb:str");
        batch.lrange("{a}cb:list", 0, -1);
        batch.ttl("{c}cb:ttl");
        List<Object> all = batch.syncAndReturnAll();
        assertEquals(Arrays.asList("OK", 1L, 2L, "OK", "v", Arrays.asList("x", "y")), all.subList(0, 6));
        long ttl = (Long) all.get(6);
        assertTrue("ttl in seconds: " + ttl, ttl > 90 && ttl <= 100);
        assertEquals("1", cluster.hget("{c}cb:hash", "f"));

        Response<String> get = batch.get("{b}cb:str");
        // The field holds 1 from the first round, so adding 2 gives 3.
        Response<Long> hincrBy = batch.hincrBy("{c}cb:hash", "f", 2);
        batch.sync();
        assertEquals("v", get.get());
        assertEquals(Long.valueOf(3), hincrBy.get());

        batch.get("{b}cb:str");
        batch.lrange("{a}cb:list", 0, 0);
        // Results follow the order of the given keys, not of the queue: lrange's [x], null for the
        // key with nothing queued, then v.
        assertEquals(Arrays.asList(Collections.singletonList("x"), null, "v"),
                batch.syncAndReturn(new String[] {"{a}cb:list", "cb:never-queued", "{b}cb:str"}));

        try {
            batch.get(null);
            fail("a null key was queued");
        } catch (NullPointerException expected) {
            // the key is checked before anything is queued
        }
    }

    @Test
    public void evalshaRunsTheLoadedScript() throws Exception {
        String script = "return 'loaded'";
        String sha1 = null;
        // EVALSHA has no key, so the script is loaded on all three masters; each gives the same
        // SHA1.
        for (int port = 7000; port <= 7002; port++) {
            try (Jedis master = new Jedis("127.0.0.1", port)) {
                sha1 = master.scriptLoad(script);
            }
        }
        Response<String> result = batch.evalsha(sha1);
        batch.sync();
        assertEquals("loaded", result.get());
    }

    @Test
    public void retriesAReadWhoseSlotMovedAfterTheBatchWasMade() throws Exception {
        String key = "cb:moved";
        cluster.set(key, "moved-value");
        moveSlot(JedisClusterCRC16.getSlot(key));

        Response<String> get = batch.get(key);
        assertEquals(Collections.singletonList("moved-value"), batch.syncAndReturnAll());
        assertEquals("moved-value", get.get());
    }

    @Test
    public void answersEachCommandOfADroppedConnectionWithTheConnectionError() throws Exception {
        // The set is queued and then its connection is killed, so its reply must be a
        // JedisDataException wrapping the JedisConnectionException.
        batch.set("{b}cb:dropped", "v");
        for (int port = 7000; port <= 7002; port++) {
            dropClients(port);
        }
        JedisDataException answer = (JedisDataException) batch.syncAndReturnAll().get(0);
        assertTrue(answer.getCause() instanceof JedisConnectionException);
    }

    @Test
    public void refusesMoreThan300000CommandsWithoutSync() throws Exception {
        try {
            // i runs from 0 through 300000, which is 300001 get calls, one more than the cap, so
            // BatchException must come before the loop ends.
            for (int i = 0; i <= 300000; i++) {
                batch.get("{b}cb:guard");
            }
            fail("300001 commands were queued without a sync");
        } catch (BatchException expected) {
            // the guard against an unbounded batch
        }
        batch.sync();
    }

    /**
     * Moves the slot from its master to the next one, as a resharding does.
     */
    @SuppressWarnings("unchecked")
    static void moveSlot(int slot) {
        // Finds the master owning the slot: each CLUSTER SLOTS entry is [start, end, [host, port,
        // ...], ...].
        int sourcePort = 0;
        try (Jedis any = new Jedis("127.0.0.1", 7000)) {
            for (Object range : any.clusterSlots()) {
                List<Object> info = (List<Object>) range;
                if ((Long) info.get(0) <= slot && slot <= (Long) info.get(1)) {
                    sourcePort = ((Long) ((List<Object>) info.get(2)).get(1)).intValue();
                }
            }
        }
        // The target is the next master in the ring 7000, 7001, 7002: from 7002, (7002 - 7000 + 1)
        // % 3 = 0 gives 7000.
        int targetPort = 7000 + (sourcePort - 7000 + 1) % 3;
        try (Jedis source = new Jedis("127.0.0.1", sourcePort); Jedis target = new Jedis("127.0.0.1", targetPort)) {
            String sourceId = nodeId(source);
            String targetId = nodeId(target);
            // Importing is set on the target and migrating on the source before keys move, then
            // the slot is assigned to the target on all three masters.
            target.clusterSetSlotImporting(slot, sourceId);
            source.clusterSetSlotMigrating(slot, targetId);
            // At most 1000 keys of the slot are fetched and moved one by one to database 0 with a
            // 2000 ms timeout.
            for (String key : source.clusterGetKeysInSlot(slot, 1000)) {
                source.migrate("127.0.0.1", targetPort, key, 0, 2000);
            }
            target.clusterSetSlotNode(slot, targetId);
            source.clusterSetSlotNode(slot, targetId);
            try (Jedis third = new Jedis("127.0.0.1", 7000 + (targetPort - 7000 + 1) % 3)) {
                third.clusterSetSlotNode(slot, targetId);
            }
        }
    }

    /**
     * Drops every other client of the server, as its idle timeout or a restart does.
     */
    public static void dropClients(int port) {
        try (Jedis admin = new Jedis("127.0.0.1", port)) {
            // Each CLIENT LIST line is one connection; this admin connection shows cmd=client and
            // is skipped so the helper keeps its own.
            for (String client : admin.clientList().split("\n")) {
                if (!client.contains("cmd=client")) {
                    admin.clientKill(client.replaceAll(".* addr=(\\S+) .*", "$1"));
                }
            }
        }
    }

    /**
     * The node's own id is the first field of its CLUSTER NODES line flagged myself.
     */
    private static String nodeId(Jedis node) {
        for (String line : node.clusterNodes().split("\n")) {
            if (line.contains("myself")) {
                return line.split(" ")[0];
            }
        }
        throw new IllegalStateException("no node id");
    }
}
