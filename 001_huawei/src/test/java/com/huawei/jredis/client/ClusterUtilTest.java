package com.huawei.jredis.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.junit.Test;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;

/**
 * ClusterUtil on the local cluster: keys tagged {b}, {c} and {a} fall on the masters 7000, 7001 and 7002.
 */
public class ClusterUtilTest {

    @Test
    public void batchDeleteRemovesTheMatchingKeysOnEveryMaster() throws Exception {
        JedisCluster cluster = new JedisCluster(Collections.singleton(new HostAndPort("127.0.0.1", 7000)));
        ClusterUtil util = new ClusterUtil(cluster);
        // The three hash tags put one cu:del key and one cu:keep key on each master, so a delete
        // that skipped a master would leave a cu:del key behind.
        for (String tag : new String[] {"{a}", "{b}", "{c}"}) {
            cluster.set("cu:del:" + tag, "x");
            cluster.set("cu:keep:" + tag, "x");
        }
        util.batchDelete("cu:del:*", 1);
        for (String tag : new String[] {"{a}", "{b}", "{c}"}) {
            assertFalse(cluster.exists("cu:del:" + tag));
            assertTrue(cluster.exists("cu:keep:" + tag));
        }
        try {
            // Zero attempts is refused before anything runs; the same keys are deleted already, so
            // only the exception is checked.
            util.batchDelete("cu:del:*", 0);
            fail("no attempt was accepted");
        } catch (IllegalArgumentException expected) {
            // at least one attempt on each master
        }
        util.close();
        cluster.close();
    }
}
