/*
 * Exercises the client wrappers against local Redis servers. Both the single and the cluster
 * constructors must fail with one fixed message when nothing listens, and the cluster client must
 * report its three masters as pooled nodes. A node lookup must survive connections the servers
 * have killed. SingleC must bind one pooled Jedis to each thread until that thread releases it.
 */
package com.huawei.jredis.client.adpter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

import com.huawei.medis.ClusterBatchTest;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Client management on the local Redis: ClientUtil's start, the cluster's nodes, SingleC's connection per thread.
 */
public class ClientUtilTest {

    @Test
    public void failsToStartWhereNothingListens() {
        try {
            // Port 6399 is expected to have no server, so the constructor fails and its message is
            // compared word for word.
            new SingleAdapter("127.0.0.1", 6399);
            fail("a single client started with no server");
        } catch (Exception e) {
            assertEquals("jredisclient init failed!!!", e.getMessage());
        }
        try {
            new ClusterClient(Collections.singleton(new HostAndPort("127.0.0.1", 6399)), 2000, new PoolConfig());
            fail("a cluster client started with no cluster");
        } catch (Exception e) {
            assertEquals("jredisclient init failed!!!", e.getMessage());
        }
    }

    @Test
    public void clusterNodesAreTheThreeMasters() throws Exception {
        ClusterClient client = new ClusterClient(Collections.singleton(new HostAndPort("127.0.0.1", 7000)), 2000,
                new PoolConfig());
        // Node keys are host:port strings, and each value's pool must hand out a live connection
        // that answers PING.
        Map<String, HWJedisPool> nodes = client.getClient().getClusterNodes("127.0.0.1", 7000);
        assertEquals(new HashSet<String>(Arrays.asList("127.0.0.1:7000", "127.0.0.1:7001", "127.0.0.1:7002")),
                nodes.keySet());
        for (HWJedisPool node : nodes.values()) {
            try (Jedis jedis = node.getPool().getResource()) {
                assertEquals("PONG", jedis.ping());
            }
        }
        client.closed();
    }

    @Test
    public void aConnectionThatFailsItsCheckGoesBackToThePoolOnce() throws Exception {
        ClusterClient client = new ClusterClient(Collections.singleton(new HostAndPort("127.0.0.1", 7000)), 2000,
                new PoolConfig());
        client.getClient().getClusterNodes("127.0.0.1", 7000);
        JedisPool pool = new JedisPool("127.0.0.1", 6379);
        // Borrowing and returning one connection leaves an idle pooled connection on 6379, which
        // the kills below make stale.
        pool.getResource().close();
        for (int port : new int[] {6379, 7000, 7001, 7002}) {
            ClusterBatchTest.dropClients(port);
        }
        // After every client on all four servers is killed, the lookup must still find three nodes
        // instead of failing on a dead pooled connection.
        assertEquals(3, client.getClient().getClusterNodes("127.0.0.1", 7000).size());
        // SingleC on a standalone server answers null, and no connection may stay active
        // afterwards, so the one that failed its check went back to the pool.
        assertNull(new SingleC(pool).getClusterNodes("127.0.0.1", 6379));
        assertEquals(0, pool.getNumActive());
        client.closed();
        pool.close();
    }

    @Test
    public void singleGivesEachThreadItsOwnJedisUntilReleased() throws Exception {
        JedisPool pool = new JedisPool("127.0.0.1", 6379);
        final SingleC single = new SingleC(pool);
        Jedis mine = single.getCommandHandler();
        // Repeated calls on one thread give the same Jedis, which stays borrowed until
        // releaseJedis.
        assertSame(mine, single.getCommandHandler());
        final Jedis[] other = new Jedis[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                other[0] = single.getCommandHandler();
                single.releaseJedis();
            }
        });
        thread.start();
        thread.join();
        assertNotSame(mine, other[0]);
        // The other thread released its own connection, so only this thread's is still active;
        // releasing it brings the count to zero.
        assertEquals(1, pool.getNumActive());
        single.releaseJedis();
        assertEquals(0, pool.getNumActive());
        single.close();
    }
}
