/*
 * Tests BinaryClusterBatch, the byte-array batch, on the local cluster. Commands queued on
 * different masters must come back in call order from syncAndReturnAll, and sync must fill
 * Response handles. syncAndReturn must answer per key, an empty node set must be refused, and a
 * key whose slot moved after the batch was built must still be read.
 */
package com.huawei.medis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Response;
import redis.clients.util.JedisClusterCRC16;
import redis.clients.util.SafeEncoder;

/**
 * BinaryClusterBatch on the local cluster: keys tagged {b}, {c} and {a} fall on the masters 7000, 7001 and 7002.
 */
public class BinaryClusterBatchTest {
    private JedisCluster cluster;
    private BinaryClusterBatch batch;

    @Before
    public void setUp() throws Exception {
        cluster = new JedisCluster(ClusterBatchTest.NODES);
        // A plain JedisCluster sits beside the batch to prepare and inspect keys outside it; both
        // are closed after each test.
        batch = new BinaryClusterBatch(ClusterBatchTest.NODES, new JedisPoolConfig(), 2000);
    }

    @After
    public void tearDown() throws Exception {
        batch.close();
        cluster.close();
    }

    @Test
    public void queuesOnEveryMasterAndAnswersInCallOrder() throws Exception {
        byte[] str = SafeEncoder.encode("{b}bcb:str");
        byte[] hash = SafeEncoder.encode("{c}bcb:hash");
        byte[] list = SafeEncoder.encode("{a}bcb:list");
        byte[] ttl = SafeEncoder.encode("{a}bcb:ttl");
        cluster.del(str);
        cluster.del(hash);
        cluster.del(list);
        batch.set(str, SafeEncoder.encode("binary"));
        batch.hset(hash, SafeEncoder.encode("f"), SafeEncoder.encode("1"));
        batch.rpush(list, SafeEncoder.encode("x"));
        // PX 100000 is a 100 second expiry in milliseconds, so the pttl read in the same batch
        // must lie just under 100000.
        batch.set(ttl, SafeEncoder.encode("t"), SafeEncoder.encode("PX"), 100000);
        // Offsets 1 to 3 of binary are ina, which must come back as bytes.
        batch.getrange(str, 1, 3);
        batch.pttl(ttl);
        List<Object> all = batch.syncAndReturnAll();
        assertEquals("OK", all.get(0));
        assertEquals(1L, all.get(1));
        assertEquals(1L, all.get(2));
        assertEquals("OK", all.get(3));
        assertArrayEquals(SafeEncoder.encode("ina"), (byte[]) all.get(4));
        long pttl = (Long) all.get(5);
        assertTrue("pttl in milliseconds: " + pttl, pttl > 90000 && pttl <= 100000);
        assertEquals("1", cluster.hget("{c}bcb:hash", "f"));

        Response<byte[]> get = batch.get(str);
        Response<List<byte[]>> lrange = batch.lrange(list, 0, -1);
        batch.sync();
        assertArrayEquals(SafeEncoder.encode("binary"), get.get());
        assertArrayEquals(SafeEncoder.encode("x"), lrange.get().get(0));

        batch.hget(hash, SafeEncoder.encode("f"));
        List<Object> byKey = batch.syncAndReturn(new byte[][] {SafeEncoder.encode("{c}bcb:hash"), list});
        assertArrayEquals(SafeEncoder.encode("1"), (byte[]) byKey.get(0));
        // The list key had no command queued in this round, so its entry is null.
        assertNull(byKey.get(1));
    }

    @Test(expected = BatchException.class)
    public void refusesToBeMadeWithoutAnyNode() throws Exception {
        new BinaryClusterBatch(Collections.<HostAndPort>emptySet(), new JedisPoolConfig(), 2000);
    }

    @Test
    public void retriesAReadWhoseSlotMovedAfterTheBatchWasMade() throws Exception {
        byte[] key = SafeEncoder.encode("bcb:moved");
        cluster.set(key, SafeEncoder.encode("moved-value"));
        // The slot moves after the batch was created, so the batch's slot owner is stale and the
        // read must be retried on the new master.
        ClusterBatchTest.moveSlot(JedisClusterCRC16.getSlot(key));

        Response<byte[]> get = batch.get(key);
        assertArrayEquals(SafeEncoder.encode("moved-value"), (byte[]) batch.syncAndReturnAll().get(0));
        // The retried value must reach both the returned list and the Response handle.
        assertArrayEquals(SafeEncoder.encode("moved-value"), get.get());
    }
}
