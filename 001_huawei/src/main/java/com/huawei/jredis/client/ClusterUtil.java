/*
 * Deletes every key matching a glob pattern from all nodes of a Redis cluster, spreading the work
 * over a fixed pool of ten threads. batchDelete collects the distinct node pools, submits tryTimes
 * DelRunnable tasks per pool, and blocks on a latch of pools × tryTimes until every task has
 * counted down. Each task walks its node with SCAN MATCH and queues DEL commands on a pipeline
 * held on a second connection, flushing in batches. Task failures are swallowed, so batchDelete
 * returns normally even when a node could not be reached.
 */
package com.huawei.jredis.client;

import java.io.Closeable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.exceptions.JedisException;

/**
 * <p>
 * <ol style="color:green">
 * <li>注释: 集群工具类</li>
 * </ol>
 * </p>
 */
public class ClusterUtil implements Closeable {

    /**
     * Number of queued DELs after which the pipeline is synced, which keeps the count of unread
     * replies on the pipeline connection bounded.
     */
    private static final int BATCH_SUBMIT_NUM = 10000;

    /**
     * 一次从redis集群ip 获取数据的条数。默认为1000
     */
    private static final int SCAN_COUNT = 1000;

    /**
     * 对集群Redis的访问接口
     */
    private JedisCluster jedisCluster;

    /**
     * 多线程线程池
     */
    private ExecutorService threadPool;

    /**
     * 构造函数
     *
     * @param jedisCluster 集群对象
     */
    public ClusterUtil(JedisCluster jedisCluster) {
        this.jedisCluster = jedisCluster;
        // Ten worker threads; when pools × tryTimes is larger, the extra tasks wait in the
        // executor queue and the latch still counts them all.
        threadPool = Executors.newFixedThreadPool(10);
    }

    /**
     * <ol>
     * <li>注释: 关闭此次实例</li>
     * </ol>
     *
     * @see Closeable#close()
     */
    @Override
    public void close() {
        if (null != this.threadPool) {
            this.threadPool.shutdown();
        }
    }

    /**
     * <ol>
     * <li>注释: 指定通配符批量删除key</li>
     * </ol>
     *
     * @param pattern 通配符
     * @param tryTimes 重复试图删除次数(每个master节点都删除)
     */
    public void batchDelete(String pattern, int tryTimes) {
        // Zero or negative counts are rejected before anything is submitted.
        if (tryTimes <= 0) {
            throw new IllegalArgumentException("tryTimes must be greater than or equal to 0");
        }

        ScanParams scanParams = new ScanParams().match(pattern).count(SCAN_COUNT);
        // Copying the node map's values into a HashSet collapses duplicate pool references, so
        // each pool is scanned once per repetition.
        Set<JedisPool> pools = new HashSet<JedisPool>(this.jedisCluster.getClusterNodes().values());

        // 线程起效用计数器
        final CountDownLatch latch = new CountDownLatch(pools.size() * tryTimes);

        // Each repetition submits one task per pool, e.g. 3 pools and tryTimes 2 give six tasks
        // and a latch of 6.
        try {
            for (int i = 0; i < tryTimes; i++) {
                for (JedisPool jedisPool : pools) {
                    this.threadPool.submit(new DelRunnable(jedisPool, scanParams, latch));
                }
            }

            // 等待并记录计数
            latch.await();
        } catch (InterruptedException e) {
            // Tasks already submitted are not cancelled here and keep running after the wrapped
            // exception is thrown.
            throw new JedisException(e);
        }
    }

    /**
     *
     * <p>
     * <ol>
     * <li>注释: Redis删除线程</li>
     * </ol>
     * </p>
     */
    private static class DelRunnable implements Runnable {

        /**
         * redis连接池
         */
        private JedisPool jedisPool;

        /**
         * redis查询条件
         */
        private ScanParams scanParams;

        /**
         * 线程起效用计数器
         */
        private CountDownLatch latch;

        /**
         * 构造函数
         *
         * @param jedisPool redis集群节点
         * @param scanParams 查询条件
         * @param latch 线程阻塞
         */
        public DelRunnable(JedisPool jedisPool, ScanParams scanParams, CountDownLatch latch) {
            this.jedisPool = jedisPool;
            this.scanParams = scanParams;
            this.latch = latch;
        }

        /**
         * <ol>
         * <li>注释: 运行方法体</li>
         * </ol>
         *
         * @see Runnable#run()
         * @see redis.clients.jedis.JedisCluster#getServingNodes()
         * @see redis.clients.jedis.BinaryJedisCluster#getClusterNodes()
         */
        @Override
        public void run() {

            Jedis scanClient = null;
            Jedis pipelineClient = null;

            // Separate connections keep the SCAN replies apart from the replies queued on the
            // pipelined DEL connection.
            try {
                scanClient = this.jedisPool.getResource();
                pipelineClient = this.jedisPool.getResource();

                Pipeline pipeline = pipelineClient.pipelined();

                // SCAN starts at cursor "0" and the walk is complete once the server hands "0"
                // back.
                String strCursor = "0";
                long delCount = 0L; // 全部的删除计数
                do {
                    ScanResult<String> scanResult = scanClient.scan(strCursor, this.scanParams);
                    strCursor = scanResult.getStringCursor();
                    List<String> keys = scanResult.getResult();
                    if (!keys.isEmpty()) {
                        for (String key : keys) {
                            pipeline.del(key);
                            delCount++;

                            // With 25000 matches, the pipeline syncs at 10000 and 20000 and the
                            // remaining 5000 are flushed after the loop.
                            if (delCount % BATCH_SUBMIT_NUM == 0) {
                                pipeline.sync();
                            }
                        }
                    }
                } while (!"0".equals(strCursor));

                // Skips the final sync when the last batch was already flushed, e.g. exactly 20000
                // deletes, or when nothing matched.
                if (delCount % BATCH_SUBMIT_NUM != 0) {
                    pipeline.sync();
                }

            } catch (Exception e) {
                // do nothing
            } finally {
                // Counting down in finally makes sure batchDelete's await returns even when this
                // task threw.
                this.latch.countDown();

                close(scanClient);
                close(pipelineClient);
            }
        }

        /**
         * <ol>
         * <li>注释: 关闭Redis客户端</li>
         * </ol>
         *
         * @param jedis Redis客户端
         */
        private void close(Jedis jedis) {
            // Close failures are ignored so that closing the scan connection cannot stop the
            // pipeline connection from being closed.
            try {
                if (null != jedis) {
                    jedis.close();
                }
            } catch (Exception ex) {
                // do nothing
            }
        }
    }
}
