/*
 * Runs ClusterAdapter against the local three-master cluster in two modes. With the trailing flag
 * false a command answers at once; with it true the command is queued and answers null until a
 * sync call runs the queue. It also pages the scan commands through 600-member collections.
 * randomKey and a multi-key mget must be refused with JedisClusterException.
 */
package com.huawei.jredis.client.adpter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.SortingParams;
import redis.clients.jedis.Tuple;
import redis.clients.jedis.exceptions.JedisClusterException;
import redis.clients.jedis.exceptions.JedisException;

/**
 * ClusterAdapter on the local cluster: keys tagged {b}, {c} and {a} fall on the masters 7000, 7001 and 7002.
 */
public class ClusterAdapterTest {

    @Test
    public void answersDirectCallsAndQueuesBatchedOnes() throws Exception {
        // The properties path is relative to the working directory; the second test builds from a
        // node set instead.
        ClusterAdapter adapter = new ClusterAdapter("../conf/jredis.properties");
        // Keys are deleted first so the counts from rpush, linsert and incr do not depend on an
        // earlier run.
        for (String key : Arrays.asList("{b}ca:str", "{c}ca:list", "{a}ca:batched", "{b}ca:hash", "{a}ca:count")) {
            adapter.del(key, false);
        }
        assertEquals("OK", adapter.set("{b}ca:str", "v", false));
        assertEquals("v", adapter.get("{b}ca:str", false));
        assertEquals(Long.valueOf(2), adapter.rpush(false, "{c}ca:list", "a", "c"));
        // Inserting b before c in [a, c] gives [a, b, c], so the new length 3 comes back.
        assertEquals(Long.valueOf(3), adapter.linsert("{c}ca:list", true, "c", "b", false));
        assertEquals(Arrays.asList("a", "b", "c"), adapter.lrange("{c}ca:list", 0, -1, false));

        // Queued commands answer null, and syncAndReturnAll gives their replies in queue order,
        // with the alpha descending sort giving c, b, a.
        assertNull(adapter.set("{a}ca:batched", "w", true));
        assertNull(adapter.get("{a}ca:batched", true));
        assertNull(adapter.sort("{c}ca:list", new SortingParams().alpha().desc(), true));
        assertEquals(Arrays.asList("OK", "w", Arrays.asList("c", "b", "a")), adapter.syncAndReturnAll());

        adapter.hset("{b}ca:hash", "f", "1", true);
        adapter.get("{a}ca:batched", true);
        // syncAndReturn gives one entry per given key in the keys' order: w for the queued get and
        // null for a key with nothing queued, while the queued hset still runs.
        assertEquals(Arrays.asList("w", null), adapter.syncAndReturn(new String[] {"{a}ca:batched", "ca:never-queued"}));
        assertEquals("1", adapter.hget("{b}ca:hash", "f", false));

        adapter.incr("{a}ca:count", true);
        // sync returns nothing but must still run the queued incr, so the direct get sees 1.
        adapter.sync();
        assertEquals("1", adapter.get("{a}ca:count", false));

        adapter.close();
        try {
            adapter.get("{b}ca:str", false);
            fail("the closed adapter still answered");
        } catch (JedisException expected) {
            // its cluster client is closed
        }
    }

    @Test
    public void scansPageThroughRealDataAndRefusesWhatAClusterCannotDispatch() throws Exception {
        ClusterAdapter adapter = new ClusterAdapter(Collections.singleton(new HostAndPort("127.0.0.1", 7000)));
        Map<String, String> hash = new HashMap<String, String>();
        Map<String, Double> scores = new HashMap<String, Double>();
        // With 600 members HSCAN must answer in more than one page, which the pages check below
        // asserts.
        String[] members = new String[600];
        for (int i = 0; i < members.length; i++) {
            members[i] = "m" + i;
            hash.put(members[i], "v");
            scores.put(members[i], (double) i);
        }
        for (String key : Arrays.asList("ca:scan:hash", "ca:scan:set", "ca:scan:zset")) {
            adapter.del(key, false);
        }
        adapter.hmset("ca:scan:hash", hash, false);
        adapter.sadd(false, "ca:scan:set", members);
        adapter.zadd("ca:scan:zset", scores, false);

        int hashed = 0;
        int pages = 0;
        String cursor = "0";
        // Each loop starts from cursor 0 and stops when the server answers 0 again; the later
        // loops reuse cursor, which is 0 after the loop before.
        do {
            ScanResult<Map.Entry<String, String>> page = adapter.hscan("ca:scan:hash", cursor);
            hashed += page.getResult().size();
            cursor = page.getStringCursor();
            pages++;
        } while (!"0".equals(cursor));
        assertEquals(members.length, hashed);
        assertTrue("pages: " + pages, pages > 1);

        int setMembers = 0;
        do {
            ScanResult<String> page = adapter.sscan("ca:scan:set", cursor);
            setMembers += page.getResult().size();
            cursor = page.getStringCursor();
        } while (!"0".equals(cursor));
        assertEquals(members.length, setMembers);

        int zsetMembers = 0;
        do {
            ScanResult<Tuple> page = adapter.zscan("ca:scan:zset", cursor);
            zsetMembers += page.getResult().size();
            cursor = page.getStringCursor();
        } while (!"0".equals(cursor));
        assertEquals(members.length, zsetMembers);

        try {
            adapter.randomKey();
            fail("randomKey was dispatched");
        } catch (JedisClusterException expected) {
            // no single node holds the answer
        }
        try {
            // The tags {a} and {b} put these keys on different masters, so one node cannot answer
            // the mget.
            adapter.mget("{a}ca:str", "{b}ca:str");
            fail("mget was dispatched");
        } catch (JedisClusterException expected) {
            // the keys may lie on several nodes
        }
        adapter.close();
    }
}
