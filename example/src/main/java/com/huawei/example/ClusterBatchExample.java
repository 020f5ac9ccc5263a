/*
 * Queues three writes and then two reads on one batch that is seeded from a single node, collects
 * all replies with one syncAndReturnAll call, and closes the batch afterwards.
 */
package com.huawei.example;

import com.huawei.medis.ClusterBatch;

import java.util.Collections;
import java.util.List;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Queues a few commands on a ClusterBatch over the local cluster (scripts/local-redis.sh) and prints their results.
 */
public class ClusterBatchExample {
    public static void main(String[] args) throws Exception {
        ClusterBatch batch = new ClusterBatch(Collections.singleton(new HostAndPort("127.0.0.1", 7000)),
                new JedisPoolConfig(), 2000);
        batch.set("example:greeting", "hello");
        batch.incr("example:visits");
        batch.rpush("example:list", "a", "b");
        batch.get("example:greeting");
        // Redis reads index -1 as the last element, so 0 to -1 requests the whole list.
        batch.lrange("example:list", 0, -1);
        List<Object> results = batch.syncAndReturnAll();
        System.out.println(results);
        batch.close();
    }
}
