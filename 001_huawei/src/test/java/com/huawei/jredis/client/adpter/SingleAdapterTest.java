package com.huawei.jredis.client.adpter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

/**
 * SingleAdapter on the local standalone Redis, 127.0.0.1:6379.
 */
public class SingleAdapterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A pool of one connection: each call must give its connection back for the next one to run.
     */
    @Test(timeout = 20000)
    public void runsEachKindOfCommandOnTheStandaloneServer() throws Exception {
        File conf = folder.newFile("single.properties");
        // maxTotal=1 turns a connection that is not given back into a hang instead of a silent
        // extra connection.
        Files.write(conf.toPath(), "redis.address=127.0.0.1:6379\nredis.timeout=2000\nredis.pool.maxTotal=1\n"
                .getBytes(StandardCharsets.UTF_8));
        SingleAdapter adapter = new SingleAdapter(conf.getPath());
        try {
            // Deleting the keys first makes the counts below independent of an earlier run; mset
            // overwrites sa:m1 and sa:m2, so they need no delete.
            adapter.del(false, "sa:str", "sa:renamed", "sa:hash", "sa:list", "sa:sorted", "sa:set", "sa:zset");
            assertEquals("OK", adapter.set("sa:str", "1", false));
            assertEquals(Long.valueOf(2), adapter.incr("sa:str", false));
            assertEquals("OK", adapter.rename("sa:str", "sa:renamed", false));
            assertEquals("2", adapter.get("sa:renamed", false));

            assertEquals("OK", adapter.hmset("sa:hash", Collections.singletonMap("f", "v"), false));
            ScanResult<Map.Entry<String, String>> hscan = adapter.hscan("sa:hash", "0", new ScanParams().match("f*"));
            assertEquals("v", hscan.getResult().get(0).getValue());

            assertEquals(Long.valueOf(3), adapter.rpush(false, "sa:list", "3", "1", "2"));
            // Sorting [3, 1, 2] into sa:sorted stores [1, 2, 3] and answers the stored count 3.
            assertEquals(Long.valueOf(3), adapter.sort("sa:list", "sa:sorted"));
            assertEquals(Arrays.asList("1", "2", "3"), adapter.lrange("sa:sorted", 0, -1, false));

            assertEquals(Long.valueOf(2), adapter.sadd(false, "sa:set", "a", "b"));
            assertEquals(new HashSet<String>(Arrays.asList("a", "b")), adapter.smembers("sa:set", false));
            assertEquals(Long.valueOf(1), adapter.zadd("sa:zset", 1, "z", false));
            assertEquals(Collections.singleton("z"), adapter.zrange("sa:zset", 0, -1, false));

            assertEquals("OK", adapter.mset("sa:m1", "x", "sa:m2", "y"));
            assertEquals(Arrays.asList("x", "y"), adapter.mget("sa:m1", "sa:m2"));
            // mget and randomKey, which the cluster adapter refuses, run here because one server
            // holds every key.
            assertNotNull(adapter.randomKey());
        } finally {
            adapter.close();
        }
    }
}
