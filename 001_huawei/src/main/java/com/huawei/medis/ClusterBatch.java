/*
 * Batches Redis Cluster commands into one Jedis pipeline per master node and flushes those
 * pipelines in parallel. At construction the first seed node that answers CLUSTER SLOTS fills
 * slot2PipelineMap, which maps each listed hash slot to its master's pipeline. Each command method
 * hashes its key (for scripts, the first key or the script text) to a slot, queues the command on
 * that pipeline and records the pending Response in allResponse, the temporary request/response
 * lists and responsesMap. checkAndSync runs before each queueing: it flushes through the Syncer
 * pool once the batch reaches 256 commands per master, and it refuses work past 300000 commands
 * without an explicit sync. After a flush, ASK and MOVED replies are re-run on the target node
 * through the connection handler, and MOVED also schedules an asynchronous rebuild of the slot
 * map; callers read results via sync, syncAndReturnAll or syncAndReturn and release everything
 * with close.
 */
package com.huawei.medis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.apache.log4j.Logger;

import redis.clients.jedis.BinaryClient;
import redis.clients.jedis.BitPosParams;
import redis.clients.jedis.GeoCoordinate;
import redis.clients.jedis.GeoRadiusResponse;
import redis.clients.jedis.GeoUnit;
import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisClusterCommand;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisSlotBasedConnectionHandler;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.PipelineSupport;
import redis.clients.jedis.Response;
import redis.clients.jedis.SortingParams;
import redis.clients.jedis.Tuple;
import redis.clients.jedis.exceptions.JedisAskDataException;
import redis.clients.jedis.exceptions.JedisDataException;
import redis.clients.jedis.exceptions.JedisMovedDataException;
import redis.clients.jedis.params.geo.GeoRadiusParam;
import redis.clients.util.JedisClusterCRC16;

/**
 * 集群使用的pipeline
 * 此类线程不安全，多线程使用需要注意
 *
 */
public class ClusterBatch implements Batch {
    /**
     * Per-master share of the automatic flush threshold. parseAndBuild multiplies it by the number
     * of master pipelines, so a cluster with three masters flushes after about 768 queued
     * commands.
     */
    private static final long MAX_REQUEST_COUNT_PER_PIPELINE = 256;
    /**
     * Current automatic flush threshold. It starts at 256 and is rewritten to 256 times the
     * pipeline count after each slot build; it is atomic because the rebuild thread can set it
     * while a caller's thread reads it in checkAndSync.
     */
    private AtomicLong maxRequestCountBeforeDosync = new AtomicLong(MAX_REQUEST_COUNT_PER_PIPELINE);
    // 调用sync/syncAndReturnAll/syncAndReturn的时候**不清空**的情况下最多可以进行操作的次数
    private static final long MAX_REQUEST_COUNT_BEFORE_CALL_SYNC = 300000;
    /**
     * Timeout given to every Jedis built by makeJedis, both the CLUSTER SLOTS probes and the
     * pipeline connections. Jedis reads it in milliseconds, so 300000 is five minutes.
     */
    private static final int DEFAULT_BATCH_TIMEOUT = 300000;
    // 在调用sync/syncAndReturnAll/syncAndReturn操作时清空记录的情况下最多进行操作的次数
    private AtomicLong requestCountBeforeDosync = new AtomicLong(0);

    /**
     * Commands queued since the last sync, syncAndReturnAll or syncAndReturn. Automatic flushes do
     * not reset it; only cleanRecord does. checkAndSync throws once it passes 300000.
     */
    private AtomicLong totalRequestCountBeforeCallSync = new AtomicLong(0);

    /**
     * Seed nodes from the constructor. buildSlot2Pipeline tries them in iteration order on every
     * build, including rebuilds, and the set is never extended with masters found later.
     */
    private Set<HostAndPort> hosts;
    /**
     * Maps a slot number to the pipeline of the master that owned it in the last applied CLUSTER
     * SLOTS reply. getPipeline reads it for every command, and a slot absent from it makes
     * getPipeline throw.
     */
    private ConcurrentHashMap<Integer, Pipeline> slot2PipelineMap;
    /**
     * Jedis connections that own the pipelines, keyed by "host:port" like allPipelinesMap.
     * parseAndBuild closes an entry when its master leaves the slot table, and close closes the
     * ones that remain.
     */
    private ConcurrentHashMap<String, Jedis> allJedisMap;
    /**
     * One pipeline per master, keyed by "host:port". A master listed again in a later reply keeps
     * its existing pipeline, so commands already queued on it survive a rebuild.
     */
    private ConcurrentHashMap<String, Pipeline> allPipelinesMap;
    // 用来执行槽更新的线程池
    private ThreadPoolExecutor rebuildExecutor;
    /**
     * One shared Runnable; every sendToRebuild submits this same instance.
     */
    private Runnable slotUpdater;
    /**
     * One Syncer per master, keyed like allPipelinesMap. doSync submits all of them, so each
     * pipeline is flushed on every flush even when nothing was queued on it.
     */
    private ConcurrentHashMap<String, Syncer> syncersMap;
    /**
     * Parallel flush pool. Its thread count and queue capacity are both the master count at
     * construction. With three masters, three Syncers run on pool threads and three wait in the
     * queue; any further Syncer, such as one for a master added by a rebuild, runs on the calling
     * thread under CallerRunsPolicy.
     */
    private ThreadPoolExecutor syncExecutor;
    /**
     * Futures of the latest doSync round. The list is cleared at the start of each round and
     * waited on in order.
     */
    private List<Future<?>> syncFutureList;
    /**
     * Every Response saved since the last cleanRecord, in call order and across automatic flushes.
     * syncAndReturnAll reads it, and runWithRetries finds entries by their offset from its end.
     */
    private List<Response<?>> allResponse;
    /**
     * Latest Response per key since the last cleanRecord. A second command on the same key
     * replaces the first, so syncAndReturn reports only the last one. Script commands are stored
     * under the script or SHA text.
     */
    private Map<String, Response<?>> responsesMap;
    // 暂存堆积的response
    private ArrayList<Response<?>> tmpResponseList;
    /**
     * Requests that match tmpResponseList index for index. doSync re-runs the request at index i
     * when the response at index i came back as ASK or MOVED.
     */
    private ArrayList<Request<?>> tmpRequestList;
    /**
     * Slot-aware connection handler. It is passed to each JedisClusterCommand, supplies pooled
     * connections to redirect targets in doSync, keeps its own slot cache separate from
     * slot2PipelineMap, and has its pools destroyed by close.
     */
    private JedisSlotBasedConnectionHandler connectionHandler;
    /**
     * Redirection limit given to each JedisClusterCommand constructor.
     */
    private int maxRedirections = 5;

    private static final Logger LOGGER = Logger.getLogger(ClusterBatch.class);

    /**
     * The slot map, pipelines and executors are built from the seed nodes before the connection
     * handler exists. If no seed answers CLUSTER SLOTS, construction fails with BatchException and
     * no handler pools are opened. poolConfig and timeout apply only to the handler's pools;
     * pipeline connections use DEFAULT_BATCH_TIMEOUT.
     */
    public ClusterBatch(Set<HostAndPort> nodes, GenericObjectPoolConfig poolConfig, int timeout) throws BatchException {
        // the init fails when no node answers with the slots
        try {
            initClusterMedis(nodes);
        } catch (BatchException e) {
            // Only a short marker is logged. The exception with its message reaches the caller
            // unchanged.
            LOGGER.error("BatchException");
            throw e;
        }
        // The handler is built from the same seed nodes as the pipeline map but keeps its own slot
        // cache, which doSync refreshes on MOVED.
        connectionHandler = new JedisSlotBasedConnectionHandler(nodes, poolConfig, timeout);
    }

    /**
     * Rejects a null or empty seed set before allocating anything. It then creates the bookkeeping
     * collections and fills the slot map. The executors come last because the sync pool's size is
     * read from allPipelinesMap after the first build.
     */
    private void initClusterMedis(Set<HostAndPort> nodes) throws BatchException {
        if (null == nodes || nodes.size() <= 0) {
            throw new BatchException("no input HostAndPort");
        }

        hosts = nodes;
        slot2PipelineMap = new ConcurrentHashMap<Integer, Pipeline>();
        allJedisMap = new ConcurrentHashMap<String, Jedis>();
        allPipelinesMap = new ConcurrentHashMap<String, Pipeline>();
        syncersMap = new ConcurrentHashMap<String, Syncer>();
        syncFutureList = new ArrayList<Future<?>>();
        allResponse = new ArrayList<Response<?>>();
        tmpResponseList = new ArrayList<Response<?>>();
        tmpRequestList = new ArrayList<Request<?>>();
        responsesMap = new HashMap<String, Response<?>>();
        // Must run before the executors are built, because their sizes come from allPipelinesMap,
        // which this call fills.
        buildSlot2Pipeline();
        // Core size, maximum size and queue capacity all equal the master count, so the pool never
        // grows or shrinks. A count of 3 gives 3 threads and 3 queue slots.
        syncExecutor = new ThreadPoolExecutor(allPipelinesMap.size(),
                allPipelinesMap.size(),
                0L, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(allPipelinesMap.size())
                , new ThreadPoolExecutor.CallerRunsPolicy());
        // One SlotUpdater serves every rebuild request. It holds no state of its own and calls
        // buildSlot2Pipeline each time.
        slotUpdater = new SlotUpdater();
        // Single rebuild thread with a one-slot queue and DiscardPolicy. While one rebuild runs
        // and one waits, further requests are dropped silently, so a burst of MOVED replies or
        // queuing failures causes at most two rebuilds in a row instead of one per error.
        rebuildExecutor = new ThreadPoolExecutor(1,
                1,
                0L, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(1)
                , new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * Direct, non-pooled connection; each caller closes it itself. buildSlot2Pipeline closes it
     * after each probe, parseAndBuild closes it for retired masters, and close closes it for the
     * rest.
     */
    private Jedis makeJedis(String host, int port) {
        return new Jedis(host, port, DEFAULT_BATCH_TIMEOUT);
    }

    /**
     * Asks each seed in turn for CLUSTER SLOTS and applies the first reply that parses. A node
     * that fails, times out or returns an unexpected layout is logged and skipped. The probe
     * connection is closed in finally either way, and BatchException is thrown only after every
     * seed failed. Runs on the caller's thread at construction and on the rebuild thread
     * afterwards.
     */
    private void buildSlot2Pipeline() throws BatchException {
        boolean buildSuccess = false;
        Iterator<HostAndPort> iter = hosts.iterator();
        while(iter.hasNext()) {
            HostAndPort node = iter.next();
            Jedis jedis = makeJedis(node.getHost(), node.getPort());
            try {
                // The whole slot table comes from this one node's view of the cluster.
                List<Object> resultList = jedis.clusterSlots();
                parseAndBuild(resultList);
                // Set only after parseAndBuild returns normally, so a reply that throws partway
                // through still moves on to the next seed.
                buildSuccess = true;
            } catch (Exception e) {
                LOGGER.error(node + " BatchException");
            } finally {
                jedis.close();
            }
            if (buildSuccess) {
                break;
            }
        }
        if (!buildSuccess) {
            throw new BatchException("build fail! may be redis server is not ok!");
        }
    }

    /**
     * Turns a CLUSTER SLOTS reply into slot2PipelineMap entries. The pipeline of an already known
     * master is reused; a new master gets a new Jedis, pipeline and Syncer. Masters known before
     * the call but absent from this reply are removed and their Jedis closed. Finally the flush
     * threshold is rescaled to the new master count.
     */
    private void parseAndBuild(List<Object> resultList) {
        // host:port(ip:port)
        Set<String> oldPipelines = new HashSet<String>(allPipelinesMap.keySet());
        Set<String> inUsedOldPipelines = new HashSet<String>();
        for(Object object : resultList) {
            // Each entry has the layout [start slot, end slot, master [host, port, ...],
            // replicas...]. Only the master part is read, so replicas never get a pipeline.
            List slotRangeInfoList = (List)object;
            Long slotMinLong = (Long)slotRangeInfoList.get(0); // (begin slot number) 槽区间
            Long slotmaxLong = (Long)slotRangeInfoList.get(1); // (end slot number) 槽区间
            int slotMin = slotMinLong.intValue();
            int slotMax = slotmaxLong.intValue();
            // master node info
            List masterInfo = (List)slotRangeInfoList.get(2);
            // The host arrives as raw bytes in the reply, and getIPStr turns it into text.
            byte[] hostByteArr = (byte[])masterInfo.get(0); // ip string
            String masterHost = getIPStr(hostByteArr);
            Long portLong = (Long)masterInfo.get(1); // port number
            int masterPort = portLong.intValue();
            // used by pipeline
            String pipelineKey = masterHost + ":" + masterPort;
            Pipeline pipeline = null;
            if (allPipelinesMap.containsKey(pipelineKey)) {
                pipeline = allPipelinesMap.get(pipelineKey);
                // Marks this master as still in use so the cleanup below keeps it. A master listed
                // for several slot ranges is added more than once, which the set absorbs.
                inUsedOldPipelines.add(pipelineKey);
            } else {
                Jedis jedis = makeJedis(masterHost, masterPort);
                pipeline = jedis.pipelined();
                allJedisMap.put(pipelineKey, jedis);
                allPipelinesMap.put(pipelineKey, pipeline);
                Syncer syncer = new Syncer(pipeline);
                syncersMap.put(pipelineKey, syncer);
            }
            // The range is inclusive, so an entry from 0 to 5460 writes 5461 slots. A slot that
            // moved to another master is overwritten with the new owner's pipeline.
            for (Integer slot = slotMin;  slot <= slotMax; slot++) {
                slot2PipelineMap.put(slot, pipeline);
            }
        }

        // 顺带清除已经不需要的pipeline
        oldPipelines.removeAll(inUsedOldPipelines);
        // Retires masters missing from this reply. The pipeline, the Syncer and the Jedis are
        // removed together, so the three maps stay keyed alike.
        for (String key : oldPipelines) {
            allPipelinesMap.remove(key);
            syncersMap.remove(key);
            // close the unused jedis
            allJedisMap.remove(key).close();
        }

        // Threshold is 256 times the master count: 3 masters give 768, and 6 give 1536.
        maxRequestCountBeforeDosync.set(MAX_REQUEST_COUNT_PER_PIPELINE*allPipelinesMap.size());
    }

    /**
     * Widens each byte to one char with no charset decoding. For the ASCII host text in a CLUSTER
     * SLOTS reply this keeps the text as is, so 9 bytes become a 9-character string. An empty
     * array gives an empty string.
     */
    public static String getIPStr(byte[] byteArr) {
        int len = byteArr.length;
        char[] charArr = new char[len];
        for (int i = 0; i < len; i++) {
            charArr[i] = (char)byteArr[i];
        }
        return String.valueOf(charArr);
    }

    /**
     * Routes a key to its master's pipeline by CRC16 hash slot, 0 to 16383. JedisClusterCRC16
     * honours {...} hash tags, so {user}:a and {user}:b share one pipeline. If the last applied
     * reply left the slot uncovered, this throws BatchException.
     */
    private Pipeline getPipeline(String key) throws BatchException {
        int slot = JedisClusterCRC16.getSlot(key);
        Pipeline pipeline = slot2PipelineMap.get(slot);
        if (null == pipeline) {
            throw new BatchException("cat not get pipeline");
        }
        return pipeline;
    }

    // 获取更新的服务端槽分配信息，以刷新槽
    private class SlotUpdater implements Runnable {
        /**
         * Exceptions are logged and swallowed so the single rebuild thread survives for the next
         * request. Whatever slot map is current at the failure stays in use.
         */
        public void run() {
            try {
                buildSlot2Pipeline();
            } catch (Exception e) {
                LOGGER.error("BatchException");
            }
        }
    }

    /**
     * Queues an asynchronous slot rebuild and returns at once. Commands issued right after it
     * still route through the current map until the rebuild finishes. Requests beyond the one
     * running and one waiting are discarded.
     */
    private void sendToRebuild() {
        rebuildExecutor.submit(slotUpdater);
    }

    // 对pipeline进行封装，使得可以异步操作
    private class Syncer implements Runnable {
        /**
         * The pipeline this Syncer flushes. It is fixed at creation, and parseAndBuild creates a
         * Syncer only together with a new pipeline.
         */
        private Pipeline pipeline;

        public Syncer(Pipeline pipeline) {
            this.pipeline = pipeline;
        }

        /**
         * Reads every pending reply of its pipeline on a pool thread. An exception is logged and
         * handed with the pipeline to PipelineSupport.fail instead of escaping, so the Future that
         * doSync waits on completes without an ExecutionException.
         */
        public void run() {
            try {
                pipeline.sync();
            } catch (Exception e) {
                LOGGER.error("BatchException");
                PipelineSupport.fail(pipeline, e);
            }
        }
    }

    /**
     * Every command calls this before it is queued. Both counters rise first, so the 300001st
     * command since the last explicit sync throws, and so does each later one until cleanRecord
     * resets the total. At the threshold the pipelines flush before this command is queued: with
     * 768, the first flush carries 767 commands and each later flush 768, because the counter is
     * zeroed while the current command goes into the next batch.
     */
    private void checkAndSync() throws BatchException {
        long currentCount = requestCountBeforeDosync.incrementAndGet();
        long totalRequestCountLong = totalRequestCountBeforeCallSync.incrementAndGet();
        if (totalRequestCountLong > MAX_REQUEST_COUNT_BEFORE_CALL_SYNC) {
            throw new BatchException("Call sync/syncAndReturnAll/syncAndReturn " +
                    "1 time at least among every " +
                    MAX_REQUEST_COUNT_BEFORE_CALL_SYNC + " pipeline operations to avoid OOM!");
        }
        if (currentCount >= maxRequestCountBeforeDosync.get()) {
            doSync();
            requestCountBeforeDosync.set(0);
        }
    }

    /**
     * Re-runs one redirected command synchronously on the given connection through the request's
     * execute method. The result and the matching Response are handed to PipelineSupport.set.
     * tmpResponseList is always the tail of allResponse, so its index i sits at allResponse.size()
     * - tmpResponseList.size() + i; with 1000 saved responses, 232 of them since the last flush, i
     * = 5 maps to 773.
     */
    private void runWithRetries(Jedis connection, Request<?> request, int index, Throwable cause) {
        Object data = request.requestType.execute(connection);
        int allIndex = allResponse.size() - tmpResponseList.size() + index;
        PipelineSupport.set(allResponse.get(allIndex), data);
    }

    /**
     * Flushes every master's pipeline in parallel and waits for all of them, then walks the
     * responses saved since the previous flush to handle redirects. Interruption or failure while
     * waiting on a Future is only logged, so doSync declares no checked exception and the redirect
     * pass still runs.
     */
    private void doSync() {
        syncFutureList.clear();
        Collection<Syncer> syncers = syncersMap.values();
        for (Syncer syncer : syncers) {
            Future<?> future = syncExecutor.submit(syncer);
            syncFutureList.add(future);
        }
        // Futures are awaited in submission order. Because the Syncers run concurrently, the wait
        // is normally about as long as the slowest master, not the sum of all masters.
        for (Future<?> future : syncFutureList) {
            try {
                future.get();
            } catch (InterruptedException e) {
                LOGGER.error("InterruptedException");
            } catch (ExecutionException e) {
                LOGGER.error("ExecutionException");
            }
        }

        // 对ASK, MOVED两种错误进行处理，进行重试
        if (null != tmpResponseList && !tmpResponseList.isEmpty()) {
            Response<?> response;
            Request<?> request;
            // Index i lines up the response with tmpRequestList, so the request re-run is the one
            // that produced this reply.
            for (int i = 0; i < tmpResponseList.size(); i++) {
                request = tmpRequestList.get(i);
                try {
                    response = tmpResponseList.get(i);
                    // For an error reply, Response.get throws the JedisDataException that the
                    // reply became. Successful replies pass through and are left alone.
                    response.get(); // response's get method will handle the exception
                } catch (JedisDataException jre) {
                    // An error reply other than ASK or MOVED, such as a wrong-type error, matches
                    // neither branch and stays in its Response, where syncAndReturnAll reports it
                    // as the exception object. A retry that throws ends doSync with that
                    // exception; no second redirect is followed.
                    Jedis connection = null;
                    try {
                        // ASK means the slot is migrating and this key already lives on the
                        // target. The command is sent there once, preceded by ASKING, and no slot
                        // map changes because the migration is not finished.
                        if (jre instanceof JedisAskDataException) {
                            JedisAskDataException jask = (JedisAskDataException)jre;
                            HostAndPort targetNode = jask.getTargetNode();
                            connection = connectionHandler.getConnectionFromNode(targetNode);
                            // ASKING must go first on the same connection. Without it, a node that
                            // is only importing the slot answers with MOVED instead of running the
                            // command.
                            connection.asking();
                            runWithRetries(connection, request, i, jre.getCause());
                        } else if (jre instanceof JedisMovedDataException) {
                            // 更新缓存
                            connectionHandler.renewSlotCache();
                            JedisMovedDataException jmoved = (JedisMovedDataException)jre;
                            // 获取将要到的目标节点，进行命令重试
                            HostAndPort targetNode = jmoved.getTargetNode();
                            connection = connectionHandler.getConnectionFromNode(targetNode);
                            runWithRetries(connection, request, i, jre.getCause());
                            // RebuildRedisClusterConfig
                            sendToRebuild();
                        }
                    } finally {
                        // Closing a connection taken from the handler returns it to that node's
                        // pool instead of ending it.
                        if (connection != null)
                            connection.close();
                    }
                }
            }
            // clear the tmp response list
            tmpResponseList.clear();
            // Both temporary lists are cleared together, and only after the redirect pass, so they
            // stay aligned for the next batch. allResponse keeps its entries for syncAndReturnAll.
            tmpRequestList.clear();
        }
    }

    /**
     * Forgets everything recorded since the last explicit sync: both counters go to zero and the
     * response and request collections are emptied. Response objects already handed to callers
     * stay readable but are no longer tracked.
     */
    private void cleanRecord() {
        requestCountBeforeDosync.set(0);
        totalRequestCountBeforeCallSync.set(0);
        responsesMap.clear();
        allResponse.clear();
        tmpResponseList.clear();
        tmpRequestList.clear();
    }

    /**
     * Flushes and clears without collecting results; callers read values from the Response objects
     * they kept. It also restores the full 300000-command allowance.
     */
    @Override
    public void sync() {
        doSync();
        cleanRecord();
        // no return response map
    }

    /**
     * Flushes, then unwraps every Response saved since the last cleanRecord in the order the
     * commands were issued, including ones flushed automatically earlier. An error reply enters
     * the list as its JedisDataException instead of stopping the loop: set a "x", incr a, get a
     * yield ["OK", exception, "x"]. With nothing recorded, the result is an immutable empty list.
     */
    @Override
    public List<Object> syncAndReturnAll() throws BatchException {
        doSync();
        if (!allResponse.isEmpty()) {
            List<Object> formatted = new ArrayList<Object>();
            for (Response<?> response : allResponse) {
                try {
                    formatted.add(response.get());
                } catch (JedisDataException e) {
                    formatted.add(e);
                }
            }
            // Records are cleared only after every Response was read, because cleanRecord empties
            // allResponse.
            cleanRecord();
            return formatted;
        } else {
            cleanRecord();
            return Collections.emptyList();
        }
    }

    /**
     * Flushes, then returns one result per requested key in the order of keys, each from the last
     * command issued on that key. A key with no recorded command gives null, and an error reply
     * gives its exception: after set a and get a, keys {a, b} give [a's value, null]. If nothing
     * at all was recorded, the result is an empty list, not a list of nulls. Script results are
     * looked up by script or SHA text.
     */
    @Override
    public List<Object> syncAndReturn(String[] keys) throws BatchException {
        doSync();
        if (!responsesMap.isEmpty()) {
            List<Object> formatted = new ArrayList<Object>();
            Response<?> response;
            for (String key : keys) {
                try {
                    if (responsesMap.containsKey(key)) {
                        response = responsesMap.get(key);
                        formatted.add(response.get());
                    } else {
                        formatted.add(null);
                    }
                } catch (JedisDataException e) {
                    formatted.add(e);
                }
            }
            cleanRecord();
            return formatted;
        } else {
            cleanRecord();
            return Collections.emptyList();
        }
    }

    // 释放pipeline和jedis连接
    @Override
    public void close() {
        // Pending commands are flushed only when the batch counter is above zero; sync then also
        // clears the records. The executors are then shut down without waiting, the pipeline
        // connections closed, and every pool in the connection handler destroyed.
        if (requestCountBeforeDosync.get() > 0) {
            sync();
        }
        if (rebuildExecutor != null)
            rebuildExecutor.shutdown();
        if (syncExecutor != null)
            syncExecutor.shutdown();

        Collection<Jedis> allJedis = allJedisMap.values();
        for (Jedis jedis : allJedis) {
            jedis.close();
        }

        if (null == connectionHandler) {
            return;
        }

        // Each pool is destroyed in its own try block, so a failure on one pool is logged and the
        // remaining pools are still destroyed.
        for (JedisPool pool : connectionHandler.getNodes().values()) {
            try {
                if (pool != null)
                    pool.destroy();
            } catch (Exception e) {
                LOGGER.error("destroy jedispool failed: ", e);
            }
        }
    }

    /**
     * Records a queued command in all four structures. It is called only after the pipeline
     * accepted the command, so a command that failed to queue leaves no entry and the two
     * temporary lists stay index-aligned.
     */
    private void saveResponse(String key, Request<?> request, Response<?> response) {
        allResponse.add(response);
        tmpRequestList.add(request);
        tmpResponseList.add(response);
        responsesMap.put(key, response);
    }

    /**
     * Pattern for the command methods below. Null arguments throw NullPointerException before
     * anything is counted. The JedisClusterCommand repeats the same Jedis call and is executed
     * only by runWithRetries after an ASK or MOVED reply. checkAndSync may flush before routing,
     * and an error while queuing requests a slot rebuild and surfaces as BatchException. The
     * returned Response holds "OK" only after the next flush.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> set(final String key, final String value)
            throws NullPointerException, BatchException {
        if (null == key || null == value) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler,
                maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.set(key, value);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(value);
        // Counting comes before routing and queuing, so an automatic flush triggered here sends
        // the earlier commands but not this one.
        checkAndSync();
        // A key whose slot has no entry throws BatchException here, after checkAndSync has already
        // counted it.
        Pipeline pipeline = getPipeline(key);
        try {
            Response<String> response = pipeline.set(key, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            // Nothing was saved for this command, so it has no Response. The rebuild runs in the
            // background, and the caller gets the exception at once.
            sendToRebuild();
            throw new BatchException(e.getMessage());
        }
    }

    // 使用pipeline发送
    @Override
    public Response<String> get(final String key) throws NullPointerException, BatchException {
        // The reply is the value, or null when the key is missing. A wrong-type error from the
        // server is not thrown here; it surfaces from Response.get after the flush, or as the
        // exception object in syncAndReturnAll.
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
            return connection.get(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<String> response = pipeline.get(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage());
        }
    }

    /*
     * hash
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> hget(final String key, final String field) throws NullPointerException, BatchException {
        // Key and field are both null-checked. The reply is null when either the key or the field
        // is missing, so a null result cannot tell those two cases apart.
        if (null == key || null == field) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.hget(key, field);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(field);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<String> response = pipeline.hget(key, field);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage());
        }
    }

    /**
     * The reply is the whole hash as a field-to-value map, or an empty map for a missing key. A
     * large hash makes this single Response large, and allResponse keeps it until the next
     * explicit sync.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Map<String, String>> hgetAll(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Map<String, String>> request = new Request<Map<String, String>>(key);
        request.requestType = new JedisClusterCommand<Map<String, String>>(connectionHandler, maxRedirections) {
            @Override
            public Map<String, String> execute(Jedis connection) {
            return connection.hgetAll(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Map<String, String>> response = pipeline.hgetAll(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage());
        }
    }

    /**
     * A missing field starts at 0: hincrBy(k, f, 5) on an empty hash replies 5, and a second call
     * replies 10. A field holding non-integer text gives an error reply, which doSync leaves in
     * the Response.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> hincrBy(final String key, final String field, final long value)
            throws NullPointerException, BatchException {
        if (null == key || null == field) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
            return connection.hincrBy(key, field, value);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(field);
        request.paraArray.add(value);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Long> response = pipeline.hincrBy(key, field, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage());
        }
    }

    /**
     * The reply is the set of field names, empty for a missing key. Like every queued read, it
     * reflects the state when the master runs it at flush time, not when this method returns.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> hkeys(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.hkeys(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Set<String>> response = pipeline.hkeys(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage());
        }
    }

    /**
     * The reply is the field count, 0 for a missing key; a hash with fields a and b replies 2.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> hlen(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.hlen(key);
            }
        };
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Long> response = pipeline.hlen(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage());
        }
    }

    /**
     * Only the key is null-checked; fields are sent as given. The reply list follows the field
     * order, with null for each missing field, so fields (a, b) where only a exists give [a's
     * value, null].
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<String>> hmget(final String key, final String... fields) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<String>> request = new Request<List<String>>(key);
        request.requestType = new JedisClusterCommand<List<String>>(connectionHandler, maxRedirections) {
            @Override
            public List<String> execute(Jedis connection) {
                return connection.hmget(key, fields);
            }
        };
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<List<String>> response = pipeline.hmget(key, fields);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage());
        }
    }

    /**
     * Key and map are null-checked, and the reply is "OK". On a queuing failure the BatchException
     * message also carries the key, so the failing command can be found in a large batch.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> hmset(final String key, final Map<String, String> hash) throws NullPointerException, BatchException {
        if (null == key || null == hash) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.hmset(key, hash);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(hash);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<String> response = pipeline.hmset(key, hash);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage() + " key=" + key);
        }
    }

    /**
     * Key, field and value are all null-checked. The reply is 1 when the field is new and 0 when
     * an existing field was overwritten.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> hset(final String key, final String field, final String value)
            throws NullPointerException, BatchException {
        if (null == key || null == field || null == value) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
            return connection.hset(key, field, value);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(field);
        request.paraArray.add(value);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Long> response = pipeline.hset(key, field, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage());
        }
    }

    /**
     * Multi-field HSET. The reply counts only newly created fields: writing {a, b} to a hash that
     * already has a replies 1. The failure message carries the key, as in hmset.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> hset(final String key, final Map<String, String> hash)
            throws NullPointerException, BatchException {
        if (null == key || null == hash) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
            return connection.hset(key, hash);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(hash);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Long> response = pipeline.hset(key, hash);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage() + " key=" + key);
        }
    }

    /**
     * Writes only if the field is absent. The reply is 1 when the field was set and 0 when it
     * already existed and was left unchanged. From here on, a queuing failure passes the original
     * exception's cause along with its message.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> hsetnx(final String key, final String field, final String value)
            throws NullPointerException, BatchException {
        if (null == key || null == field || null == value) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.hsetnx(key, field, value);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(field);
        request.paraArray.add(value);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Long> response = pipeline.hsetnx(key, field, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply is the list of values only, empty for a missing key; use hgetAll when field names
     * are needed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<String>> hvals(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<String>> request = new Request<List<String>>(key);
        request.requestType = new JedisClusterCommand<List<String>>(connectionHandler, maxRedirections) {
            @Override
            public List<String> execute(Jedis connection) {
            return connection.hvals(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);
        try {
            Response<List<String>> response = pipeline.hvals(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * A missing key counts as 0, so the first INCR replies 1. A non-integer value, or a result
     * that would overflow a signed 64-bit integer, gives an error reply that stays in the
     * Response.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> incr(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
            return connection.incr(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Long> response = pipeline.incr(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply counts the given fields that were actually removed: deleting (a, x) when only a
     * exists replies 1. Removing the last field deletes the key itself.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> hdel(final String key, final String... fields)
            throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.hdel(key, fields);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(fields);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.hdel(key, fields);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Only the key is null-checked. The reply is true when the field exists, and false when either
     * the field or the whole key is absent.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Boolean> hexists(final String key, final String field) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Boolean> request = new Request<Boolean>(key);
        request.requestType = new JedisClusterCommand<Boolean>(connectionHandler, maxRedirections) {
            @Override
            public Boolean execute(Jedis connection) {
                return connection.hexists(key, field);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(field);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Boolean> response = pipeline.hexists(key, field);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Floating-point increment of a hash field, with a missing field starting at 0: 10.5
     * incremented by 0.1 replies 10.6. Negative increments subtract.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Double> hincrByFloat(final String key, final String field, final double increment) throws NullPointerException, BatchException {
        if (null == key || null == field) {
            throw new NullPointerException();
        }
        Request<Double> request = new Request<Double>(key);
        request.requestType = new JedisClusterCommand<Double>(connectionHandler, maxRedirections) {
            @Override
            public Double execute(Jedis connection) {
                return connection.hincrByFloat(key, field, increment);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(field);
        request.paraArray.add(increment);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Double> response = pipeline.hincrByFloat(key, field, increment);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Adds integer to the value, with a missing key starting at 0, so incrBy(k, -3) on a missing
     * key replies -3. It has the same non-integer and overflow error replies as incr.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> incrBy(final String key, final long integer) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.incrBy(key, integer);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(integer);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Long> response = pipeline.incrBy(key, integer);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /*
     * Sorted set
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> zadd(final String key, final double score, final String member)
            throws NullPointerException, BatchException {
        // Key and member are null-checked. The reply is 1 when the member was added and 0 when it
        // already existed and only its score changed.
        if (null == key || null == member) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.zadd(key, score, member);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(score);
        request.paraArray.add(member);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Long> response = pipeline.zadd(key, score, member);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Adds several members in one command. The reply counts only new members: {a: 1, b: 2} against
     * a set that already holds a replies 1.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> zadd(final String key, final Map<String, Double> scoreMembers)
            throws NullPointerException, BatchException {
        if (null == key || null == scoreMembers) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.zadd(key, scoreMembers);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(scoreMembers);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Long> response = pipeline.zadd(key, scoreMembers);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply is the member count, 0 for a missing key.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> zcard(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.zcard(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Long> response = pipeline.zcard(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Counts members whose score lies between min and max, with both bounds inclusive; scores 1,
     * 2, 3 with min 1 and max 2 reply 2.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> zcount(final String key, final double min, final double max) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
            return connection.zcount(key, min, max);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(min);
        request.paraArray.add(max);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Long> response = pipeline.zcount(key, min, max);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * String bounds allow the server's range syntax: a leading ( makes a bound exclusive, and -inf
     * or +inf leave it open. "(1" to "+inf" over scores 1, 2, 3 replies 2.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> zcount(final String key, final String min, final String max) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.zcount(key, min, max);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(min);
        request.paraArray.add(max);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Long> response = pipeline.zcount(key, min, max);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Only the key is null-checked. The reply is the member's new score; a member not yet in the
     * set is created with the increment as its score.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Double> zincrby(final String key, final double score, final String member) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Double> request = new Request<Double>(key);
        request.requestType = new JedisClusterCommand<Double>(connectionHandler, maxRedirections) {
            @Override
            public Double execute(Jedis connection) {
            return connection.zincrby(key, score, member);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(score);
        request.paraArray.add(member);
        checkAndSync();

        Pipeline pipeline = getPipeline(key);
        try {
            Response<Double> response = pipeline.zincrby(key, score, member);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Ranks are 0-based and inclusive, and negative ranks count from the end, so 0 to -1 returns
     * the whole set in ascending score order.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrange(final String key, final long start, final long end) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
            return connection.zrange(key, start, end);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(start);
        request.paraArray.add(end);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrange(key, start, end);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Removes members by rank, inclusive at both ends. Start 0 and end 1 remove the two
     * lowest-scored members and reply 2 when the set had at least two.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> zremrangeByRank(final String key, final long start, final long end)
            throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.zremrangeByRank(key, start, end);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(start);
        request.paraArray.add(end);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.zremrangeByRank(key, start, end);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Only the key is null-checked; value, nxxx and expx reach the server as given. With "NX",
     * "EX" and 10, the key is written only if absent and expires after 10 seconds. The reply is
     * "OK", or null when the condition blocked the write.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> set(final String key, final String value, final String nxxx, final String expx, final long time)
            throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.set(key, value, nxxx, expx, time);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(value);
        request.paraArray.add(nxxx);
        request.paraArray.add(expx);
        request.paraArray.add(time);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            // Queued through PipelineSupport.set instead of a Pipeline method. A redirect retry
            // still calls Jedis.set with the same five arguments.
            Response<String> response = PipelineSupport.set(pipeline, key, value, nxxx, expx, time);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply is 1 when the key existed and was deleted, and 0 otherwise.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> del(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.del(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.del(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Same reply as del, but the server reclaims the value's memory in the background, so
     * unlinking a very large key does not stall that master while it works through the batch.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> unlink(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.unlink(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.unlink(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Single-key EXISTS, returned as true or false.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Boolean> exists(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Boolean> request = new Request<Boolean>(key);
        request.requestType = new JedisClusterCommand<Boolean>(connectionHandler, maxRedirections) {
            @Override
            public Boolean execute(Jedis connection) {
                return connection.exists(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Boolean> response = pipeline.exists(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Sets a time-to-live in seconds. The reply is 1 when it was set and 0 when the key does not
     * exist; a value of zero or below makes the server delete the key.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> expire(final String key, final int seconds) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.expire(key, seconds);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(seconds);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.expire(key, seconds);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Expiry is an absolute Unix time in seconds rather than a duration. A time already in the
     * past deletes the key. The reply is 1 or 0, as for expire.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> expireAt(final String key, final long unixTime) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.expireAt(key, unixTime);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(unixTime);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.expireAt(key, unixTime);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Updates the key's last-access time without reading the value. The reply is 1 when the key
     * exists and 0 otherwise.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> touch(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.touch(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.touch(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Remaining life in seconds. -1 means the key has no expiry and -2 means it does not exist, so
     * callers must check the sign before using the number.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> ttl(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.ttl(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.ttl(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Stores value atomically and replies with the previous value, or null when the key was
     * missing; resetting a counter that holds 7 to 0 replies 7.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> getSet(final String key, final String value) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.getSet(key, value);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(value);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.getSet(key, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * A missing key counts as 0, so the first DECR replies -1. Error replies match incr.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> decr(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.decr(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.decr(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply is the string length after appending: "ab" appended with "cd" replies 4. A missing
     * key counts as empty, so the reply is then the length of value.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> append(final String key, final String value) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.append(key, value);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(value);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.append(key, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Both offsets are inclusive, and negative ones count from the end. On "hello", 0 to 1 replies
     * "he", and 0 to -1 replies the whole string.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> substr(final String key, final int start, final int end) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.substr(key, start, end);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(start);
        request.paraArray.add(end);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.substr(key, start, end);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Removes and replies with the head element, or null for a missing or empty list. Since it
     * changes data, a redirected lpop is re-run exactly once on the target node by doSync.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> lpop(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.lpop(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.lpop(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply is the list length, 0 for a missing key.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> llen(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.llen(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.llen(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Appends the values at the tail in argument order and replies with the new length; rpush(k,
     * a, b) on a missing key builds [a, b] and replies 2.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> rpush(final String key, final String... strings) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.rpush(key, strings);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(strings);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.rpush(key, strings);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Removes and replies with the tail element, or null for a missing or empty list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> rpop(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.rpop(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.rpop(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply counts only members not yet present: sadd(k, a, a, b) on an empty key replies 2,
     * because the repeated a is stored once.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> sadd(final String key, final String... members) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.sadd(key, members);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(members);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.sadd(key, members);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply is the full member set, empty for a missing key. A large set is held in this
     * Response and in allResponse until the next explicit sync.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> smembers(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.smembers(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.smembers(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Sorts numerically by default, so an element that is not a number gives an error reply that
     * stays in the Response. The stored list or set is not changed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<String>> sort(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<String>> request = new Request<List<String>>(key);
        request.requestType = new JedisClusterCommand<List<String>>(connectionHandler, maxRedirections) {
            @Override
            public List<String> execute(Jedis connection) {
                return connection.sort(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<String>> response = pipeline.sort(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Values go to the head one after another, so lpush(k, a, b) leaves [b, a]. The reply is the
     * new length.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> lpush(final String key, final String... strings) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.lpush(key, strings);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(strings);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.lpush(key, strings);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply names the stored type, such as "string", "list" or "hash", and "none" for a
     * missing key.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> type(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.type(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.type(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Replaces the element at index; negative indexes count from the tail. An index outside the
     * list gives an error reply instead of growing the list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> lset(final String key, final long index, final String value) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.lset(key, index, value);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(index);
        request.paraArray.add(value);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.lset(key, index, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply is the set size, 0 for a missing key.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> scard(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.scard(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.scard(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Removes one randomly chosen member and replies with it, or null when the set is missing or
     * empty.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> spop(final String key) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.spop(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.spop(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply counts members actually removed. Names not in the set are ignored, and removing
     * the last member deletes the key.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> srem(final String key, final String... members) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.srem(key, members);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(members);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.srem(key, members);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply is true only when the key holds a set that contains member.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Boolean> sismember(final String key, final String member) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Boolean> request = new Request<Boolean>(key);
        request.requestType = new JedisClusterCommand<Boolean>(connectionHandler, maxRedirections) {
            @Override
            public Boolean execute(Jedis connection) {
                return connection.sismember(key, member);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(member);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Boolean> response = pipeline.sismember(key, member);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * 0 is the head and -1 the tail. An index outside the list replies null instead of an error.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> lindex(final String key, final long index) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.lindex(key, index);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(index);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.lindex(key, index);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Inserts value before or after the first occurrence of pivot. The reply is the new length, -1
     * when pivot is not found, and 0 when the key does not exist.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> linsert(final String key, final BinaryClient.LIST_POSITION where, final String pivot, final String value) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.linsert(key, where, pivot, value);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(where);
        request.paraArray.add(pivot);
        request.paraArray.add(value);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.linsert(key, where, pivot, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * end is inclusive, so 0 to 2 returns up to three elements and 0 to -1 the whole list.
     * Out-of-range bounds are clamped instead of failing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<String>> lrange(final String key, final long start, final long end) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<String>> request = new Request<List<String>>(key);
        request.requestType = new JedisClusterCommand<List<String>>(connectionHandler, maxRedirections) {
            @Override
            public List<String> execute(Jedis connection) {
                return connection.lrange(key, start, end);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(start);
        request.paraArray.add(end);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<String>> response = pipeline.lrange(key, start, end);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * SortingParams add options such as ALPHA, DESC or LIMIT; LIMIT 0 10 with DESC replies the ten
     * largest elements. Only the key decides which master runs it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<String>> sort(final String key, final SortingParams sortingParameters) throws BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<String>> request = new Request<List<String>>(key);
        request.requestType = new JedisClusterCommand<List<String>>(connectionHandler, maxRedirections) {
            @Override
            public List<String> execute(Jedis connection) {
                return connection.sort(key, sortingParameters);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<String>> response = pipeline.sort(key, sortingParameters);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Single-key blocking pop, queued like any other command. If the server holds the reply back,
     * that master's Syncer keeps waiting, and doSync waits with it because it waits on every
     * Future.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<String>> blpop(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<String>> request = new Request<List<String>>(key);
        request.requestType = new JedisClusterCommand<List<String>>(connectionHandler, maxRedirections) {
            @Override
            public List<String> execute(Jedis connection) {
                return connection.blpop(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<String>> response = pipeline.blpop(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Tail counterpart of blpop; a reply held back by the server delays doSync in the same way.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<String>> brpop(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<String>> request = new Request<List<String>>(key);
        request.requestType = new JedisClusterCommand<List<String>>(connectionHandler, maxRedirections) {
            @Override
            public List<String> execute(Jedis connection) {
                return connection.brpop(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<String>> response = pipeline.brpop(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Subtracts integer, with a missing key starting at 0, so decrBy(k, 4) on a missing key
     * replies -4.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> decrBy(final String key, final long integer) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
            return connection.decrBy(key, integer);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.decrBy(key, integer);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * ECHO names no key, so the message text is hashed to choose a pipeline and any master can
     * answer. The reply is the same text, and the Response is saved under it in responsesMap.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> echo(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.echo(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.echo(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Millisecond form of expire: pexpire(k, 1500) gives the key 1.5 seconds to live. The reply is
     * 1 or 0, as for expire.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> pexpire(final String key, final long milliseconds) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.pexpire(key, milliseconds);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.pexpire(key, milliseconds);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Expiry is an absolute Unix time in milliseconds. A value meant as seconds would lie in the
     * past, and the key would be deleted at once.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> pexpireAt(final String key, final long millisecondsTimestamp) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.pexpireAt(key, millisecondsTimestamp);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.pexpireAt(key, millisecondsTimestamp);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Bit offsets count from the most significant bit of the first byte. Offsets past the end of
     * the string, or on a missing key, read as false.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Boolean> getbit(final String key, final long offset) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Boolean> request = new Request<Boolean>(key);
        request.requestType = new JedisClusterCommand<Boolean>(connectionHandler, maxRedirections) {
            @Override
            public Boolean execute(Jedis connection) {
                return connection.getbit(key, offset);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Boolean> response = pipeline.getbit(key, offset);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Uses the same inclusive, negative-aware offsets as substr; 1 to 3 on "hello" replies "ell".
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> getrange(final String key, final long startOffset, final long endOffset) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.getrange(key, startOffset, endOffset);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.getrange(key, startOffset, endOffset);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Pushes only when the list already exists. On a missing key nothing is created and the reply
     * is 0.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> lpushx(final String key, final String... string) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.lpushx(key, string);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.lpushx(key, string);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * A count above 0 removes that many matches starting from the head, below 0 from the tail, and
     * 0 removes all matches. lrem(k, -1, x) on [x, y, x] leaves [x, y] and replies 1.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> lrem(final String key, final long count, final String value) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.lrem(key, count, value);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.lrem(key, count, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Keeps only the elements from start to end inclusive, so ltrim(k, 0, 99) caps a list at its
     * first 100 elements. The reply is "OK".
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> ltrim(final String key, final long start, final long end) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.ltrim(key, start, end);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.ltrim(key, start, end);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply is 1 when the key was moved to database dbIndex, and 0 when it was absent here or
     * already present there. Any error reply stays in the Response.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> move(final String key, final int dbIndex) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.move(key, dbIndex);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.move(key, dbIndex);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Removes any expiry. The reply is 1 when an expiry was removed and 0 when the key had none or
     * is missing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> persist(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.persist(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.persist(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Tail push only onto an existing list. A missing key stays missing and the reply is 0.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> rpushx(final String key, final String... string) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.rpushx(key, string);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.rpushx(key, string);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply is the bit's previous value. Setting a bit beyond the end grows the string with
     * zero bytes: offset 15 on a missing key creates two bytes.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Boolean> setbit(final String key, final long offset, final boolean value) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Boolean> request = new Request<Boolean>(key);
        request.requestType = new JedisClusterCommand<Boolean>(connectionHandler, maxRedirections) {
            @Override
            public Boolean execute(Jedis connection) {
                return connection.setbit(key, offset, value);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Boolean> response = pipeline.setbit(key, offset, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Sets the value and a time-to-live in seconds in one step. A seconds value of zero or below
     * gets an error reply from the server.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> setex(final String key, final int seconds, final String value) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.setex(key, seconds, value);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.setex(key, seconds, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Writes only when the key is missing. The reply is 1 when written and 0 when a value already
     * existed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> setnx(final String key, final String value) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.setnx(key, value);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.setnx(key, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Overwrites from offset and pads with zero bytes when offset lies past the end. setrange at
     * offset 5 with "a" on a missing key replies 6.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> setrange(final String key, final long offset, final String value) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.setrange(key, offset, value);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.setrange(key, offset, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Removes up to count random members and replies with them as a set. A count larger than the
     * set removes every member.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> spop(final String key, final long count) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.spop(key, count);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.spop(key, count);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Replies with one random member without removing it, or null for a missing set.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> srandmember(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.srandmember(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.srandmember(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply is the stored string's length in bytes, 0 for a missing key, so a multi-byte
     * character counts once per byte.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> strlen(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.strlen(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.strlen(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Members with a score from min to max, both inclusive, in ascending score order; over scores
     * 1, 2, 3, bounds 2 and 3 give the last two members.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrangeByScore(final String key, final double min, final double max) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.zrangeByScore(key, min, max);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrangeByScore(key, min, max);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * String bounds accept a ( prefix for exclusive bounds and -inf or +inf; "(1" to "3" over
     * scores 1, 2, 3 leaves out the first member.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrangeByScore(final String key, final String min, final String max) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.zrangeByScore(key, min, max);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrangeByScore(key, min, max);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * offset and count page through the members that pass the score filter; offset 10 with count
     * 10 gives the second page of ten.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrangeByScore(final String key, final double min, final double max, final int offset, final int count) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.zrangeByScore(key, min, max, offset, count);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrangeByScore(key, min, max, offset, count);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Like zrangeByScore, but each Tuple carries the member together with its score, so no
     * separate zscore is needed per member.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<Tuple>> zrangeByScoreWithScores(final String key, final double min, final double max) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<Tuple>> request = new Request<Set<Tuple>>(key);
        request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
            @Override
            public Set<Tuple> execute(Jedis connection) {
                return connection.zrangeByScoreWithScores(key, min, max);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<Tuple>> response = pipeline.zrangeByScoreWithScores(key, min, max);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Paged form with scores. A count below 0 returns everything from offset onward.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<Tuple>> zrangeByScoreWithScores(final String key, final double min, final double max, final int offset, final int count) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<Tuple>> request = new Request<Set<Tuple>>(key);
        request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
            @Override
            public Set<Tuple> execute(Jedis connection) {
                return connection.zrangeByScoreWithScores(key, min, max, offset, count);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<Tuple>> response = pipeline.zrangeByScoreWithScores(key, min, max, offset, count);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Arguments come max first, matching the descending output. Passing the lower bound first
     * yields an empty set, not an error.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrevrangeByScore(final String key, final double max, final double min) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.zrevrangeByScore(key, max, min);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrevrangeByScore(key, max, min);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * String-bound descending range; "+inf" to "(5" returns the members scoring above 5, highest
     * first.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrevrangeByScore(final String key, final String max, final String min) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.zrevrangeByScore(key, max, min);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrevrangeByScore(key, max, min);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Paged descending range; offset 0 with count 3 gives the three highest scores within the
     * bounds.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrevrangeByScore(final String key, final double max, final double min, final int offset, final int count) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.zrevrangeByScore(key, max, min, offset, count);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrevrangeByScore(key, max, min, offset, count);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Descending range with a score in each Tuple; bounds are given max first.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<Tuple>> zrevrangeByScoreWithScores(final String key, final double max, final double min) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<Tuple>> request = new Request<Set<Tuple>>(key);
        request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
            @Override
            public Set<Tuple> execute(Jedis connection) {
                return connection.zrevrangeByScoreWithScores(key, max, min);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<Tuple>> response = pipeline.zrevrangeByScoreWithScores(key, max, min);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Paged descending range with scores; offset and count apply after the score filter.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<Tuple>> zrevrangeByScoreWithScores(final String key, final double max, final double min, final int offset, final int count) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<Tuple>> request = new Request<Set<Tuple>>(key);
        request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
            @Override
            public Set<Tuple> execute(Jedis connection) {
                return connection.zrevrangeByScoreWithScores(key, max, min, offset, count);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<Tuple>> response = pipeline.zrevrangeByScoreWithScores(key, max, min, offset, count);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Rank range with scores; 0 to 0 gives the lowest-scored member together with its score.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<Tuple>> zrangeWithScores(final String key, final long start, final long end) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<Tuple>> request = new Request<Set<Tuple>>(key);
        request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
            @Override
            public Set<Tuple> execute(Jedis connection) {
                return connection.zrangeWithScores(key, start, end);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<Tuple>> response = pipeline.zrangeWithScores(key, start, end);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * 0-based rank in ascending score order, so the lowest score has rank 0. Null when the member
     * or the key is missing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> zrank(final String key, final String member) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.zrank(key, member);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.zrank(key, member);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply counts members actually removed; unknown members are ignored.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> zrem(final String key, final String... member) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.zrem(key, member);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.zrem(key, member);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Removes members scoring from start to end inclusive and replies with how many went; bounds 0
     * and 10 over scores 5, 10, 15 remove two.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> zremrangeByScore(final String key, final double start, final double end) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.zremrangeByScore(key, start, end);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.zremrangeByScore(key, start, end);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Rank range in descending score order; 0 to 2 gives the three highest-scored members.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrevrange(final String key, final long start, final long end) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.zrevrange(key, start, end);
            }
        };
        request.paraArray.add(key);
        request.paraArray.add(start);
        request.paraArray.add(end);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrevrange(key, start, end);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Descending rank range with scores; 0 to -1 lists the whole set from the highest score down.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<Tuple>> zrevrangeWithScores(final String key, final long start, final long end) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<Tuple>> request = new Request<Set<Tuple>>(key);
        request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
            @Override
            public Set<Tuple> execute(Jedis connection) {
                return connection.zrevrangeWithScores(key, start, end);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<Tuple>> response = pipeline.zrevrangeWithScores(key, start, end);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Rank counted from the highest score, so the top member has rank 0. Null when the member is
     * missing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> zrevrank(final String key, final String member) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.zrevrank(key, member);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.zrevrank(key, member);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The reply is the member's score as a Double, or null when the member or the key is missing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Double> zscore(final String key, final String member) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Double> request = new Request<Double>(key);
        request.requestType = new JedisClusterCommand<Double>(connectionHandler, maxRedirections) {
            @Override
            public Double execute(Jedis connection) {
                return connection.zscore(key, member);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Double> response = pipeline.zscore(key, member);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Counts members in a lexicographic range. A bound needs [ for inclusive or ( for exclusive,
     * or - and + for open ends; when all scores are equal, "[a" to "(c" counts members a and b.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> zlexcount(final String key, final String min, final String max) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.zlexcount(key, min, max);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.zlexcount(key, min, max);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Lexicographic range, meaningful when all members share one score; "-" to "+" returns every
     * member in byte order.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrangeByLex(final String key, final String min, final String max) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.zrangeByLex(key, min, max);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrangeByLex(key, min, max);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Paged lexicographic range; offset and count work as in the paged zrangeByScore.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrangeByLex(final String key, final String min, final String max, final int offset, final int count) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.zrangeByLex(key, min, max, offset, count);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrangeByLex(key, min, max, offset, count);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Descending lexicographic range with max given before min; "+" then "[m" returns members from
     * the end down to m.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrevrangeByLex(final String key, final String max, final String min) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.zrevrangeByLex(key, max, min);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrevrangeByLex(key, max, min);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Paged descending lexicographic range, with bounds given max first.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrevrangeByLex(final String key, final String max, final String min, final int offset, final int count) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.zrevrangeByLex(key, max, min, offset, count);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrevrangeByLex(key, max, min, offset, count);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Removes the members in the lexicographic range and replies with how many went.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> zremrangeByLex(final String key, final String start, final String end) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.zremrangeByLex(key, start, end);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.zremrangeByLex(key, start, end);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Counts the bits set to 1 across the whole string, 0 for a missing key; "a" (byte 0x61)
     * replies 3.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> bitcount(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.bitcount(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.bitcount(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * start and end are byte offsets, inclusive and negative-aware, so 0 to 0 counts only the
     * first byte.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> bitcount(final String key, final long start, final long end) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.bitcount(key, start, end);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.bitcount(key, start, end);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Adds elements to a HyperLogLog. The reply is 1 when the internal estimate changed and 0 when
     * every element was already accounted for.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> pfadd(final String key, final String... elements) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.pfadd(key, elements);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.pfadd(key, elements);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Approximate count of distinct elements added with pfadd, 0 for a missing key.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> pfcount(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.pfcount(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.pfcount(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Remaining life in milliseconds, with the same -1 (no expiry) and -2 (missing key) markers as
     * ttl.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> pttl(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.pttl(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.pttl(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Recreates a key from bytes produced by dump. ttl is in milliseconds, with 0 meaning no
     * expiry. If the key already exists, the server replies with an error instead of overwriting.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> restore(final String key, final int ttl, final byte[] serializedValue) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
        @Override
        public String execute(Jedis connection) {
            return connection.restore(key, ttl, serializedValue);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.restore(key, ttl, serializedValue);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Floating-point add on a string value, with a missing key starting at 0; 10.50 incremented by
     * 0.1 replies 10.6.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Double> incrByFloat(final String key, final double increment) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Double> request = new Request<Double>(key);
        request.requestType = new JedisClusterCommand<Double>(connectionHandler, maxRedirections) {
        @Override
        public Double execute(Jedis connection) {
            return connection.incrByFloat(key, increment);
        }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Double> response = pipeline.incrByFloat(key, increment);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Sets value with a time-to-live in milliseconds; psetex(k, 1500, v) lets the key live 1.5
     * seconds. This int overload mirrors the long one below.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> psetex(final String key, final int milliseconds, final String value) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.psetex(key, milliseconds, value);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.psetex(key, milliseconds, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * long form of psetex, for millisecond values beyond int range.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> psetex(final String key, final long milliseconds, final String value) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.psetex(key, milliseconds, value);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.psetex(key, milliseconds, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Conditional set without expiry. "NX" writes only a missing key, "XX" only an existing one,
     * and a blocked write replies null instead of "OK".
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> set(final String key, final String value, final String nxxx) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.set(key, value, nxxx);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.set(key, value, nxxx);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Like the long-time overload, but queued through the Pipeline's own set; "XX", "PX", 500
     * updates an existing key and gives it half a second to live.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> set(final String key, final String value, final String nxxx, final String expx, final int time) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.set(key, value, nxxx, expx, time);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.set(key, value, nxxx, expx, time);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Only an expiry mode and a time are given. The pipeline path maps them onto setex or psetex
     * below, while a redirect retry calls Jedis.set with expx and time.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> set(final String key, final String value, final String expx, final int time) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.set(key, value, expx, time);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            // "PX" in any letter case selects PSETEX, with time in milliseconds; any other expx
            // falls back to SETEX in seconds. ("px", 1500) queues PSETEX key 1500 value, and
            // ("EX", 10) queues SETEX key 10 value.
            Response<String> response = "PX".equalsIgnoreCase(expx) ? pipeline.psetex(key, time, value) : pipeline.setex(key, time, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Script with no keys or arguments. The script text is used as the Request key and as the
     * responsesMap key.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> eval(final String script) throws NullPointerException, BatchException {
        if (null == script) {
            throw new NullPointerException();
        }
        Request<Object> request = new Request<Object>(script);
        request.requestType = new JedisClusterCommand<Object>(connectionHandler, maxRedirections) {
            @Override
            public Object execute(Jedis connection) {
                return connection.eval(script);
            }
        };
        request.paraArray.add(script);
        checkAndSync();
        // No key is given, so the script text itself is hashed to choose a master; while the slot
        // map is unchanged, the same text goes to the same master.
        Pipeline pipeline = getPipeline(script);

        try {
            // The pipeline's Response is retyped by a raw cast, so the stored value is whatever
            // the script returned, such as a Long, a list or null.
            Response<String> response = (Response) pipeline.eval(script);
            saveResponse(script, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Script with explicit key and argument lists. Only the first key chooses the master, and the
     * result is saved under the script text.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> eval(final String script, final List<String> keys, final List<String> args) throws NullPointerException, BatchException {
        if (null == script) {
            throw new NullPointerException();
        }
        Request<Object> request = new Request<Object>(script);
        request.requestType = new JedisClusterCommand<Object>(connectionHandler, maxRedirections) {
            @Override
            public Object execute(Jedis connection) {
                return connection.eval(script, keys, args);
            }
        };
        request.paraArray.add(script);
        checkAndSync();
        // Routed by the first key, or by the script text when keys is empty; keys [k1, k2] go to
        // k1's master, and the other keys are not rerouted. A null keys list fails here, after the
        // command was counted.
        Pipeline pipeline = getPipeline(keys.isEmpty() ? script : keys.get(0));

        try {
            Response<String> response = (Response) pipeline.eval(script, keys, args);
            saveResponse(script, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * numKeys says how many leading entries of args are keys; the rest are plain arguments.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> eval(final String script, final int numKeys, final String... args) throws NullPointerException, BatchException {
        if (null == script) {
            throw new NullPointerException();
        }
        Request<Object> request = new Request<Object>(script);
        request.requestType = new JedisClusterCommand<Object>(connectionHandler, maxRedirections) {
            @Override
            public Object execute(Jedis connection) {
                return connection.eval(script, numKeys, args);
            }
        };
        request.paraArray.add(script);
        checkAndSync();
        // When numKeys is above 0, args starts with the keys, so args[0] chooses the master. With
        // numKeys 2 and args [k1, k2, v], the script runs on k1's master.
        Pipeline pipeline = getPipeline(numKeys > 0 ? args[0] : script);

        try {
            Response<String> response = (Response) pipeline.eval(script, numKeys, args);
            saveResponse(script, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Runs a script already loaded on the server, identified by its SHA1 digest. A master that has
     * not loaded it replies with an error, which stays in the Response.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> evalsha(final String script) throws NullPointerException, BatchException {
        if (null == script) {
            throw new NullPointerException();
        }
        Request<Object> request = new Request<Object>(script);
        request.requestType = new JedisClusterCommand<Object>(connectionHandler, maxRedirections) {
            @Override
            public Object execute(Jedis connection) {
                return connection.evalsha(script);
            }
        };
        request.paraArray.add(script);
        checkAndSync();
        // The digest text is hashed for routing, so the script must be loaded on whichever master
        // that digest maps to.
        Pipeline pipeline = getPipeline(script);

        try {
            Response<String> response = (Response) pipeline.evalsha(script);
            saveResponse(script, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Digest with key and argument lists. It is routed by the first key, or by the digest when
     * keys is empty, and saved under the digest.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> evalsha(final String sha1, final List<String> keys, final List<String> args) throws NullPointerException, BatchException {
        if (null == sha1) {
            throw new NullPointerException();
        }
        Request<Object> request = new Request<Object>(sha1);
        request.requestType = new JedisClusterCommand<Object>(connectionHandler, maxRedirections) {
            @Override
            public Object execute(Jedis connection) {
                return connection.evalsha(sha1, keys, args);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(keys.isEmpty() ? sha1 : keys.get(0));

        try {
            Response<String> response = (Response) pipeline.evalsha(sha1, keys, args);
            saveResponse(sha1, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Routed by args[0] when numKeys is above 0 and by the digest otherwise, as in eval; the
     * Response is saved under the digest.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> evalsha(final String sha1, final int numKeys, final String... args) throws NullPointerException, BatchException {
        if (null == sha1) {
            throw new NullPointerException();
        }
        Request<Object> request = new Request<Object>(sha1);
        request.requestType = new JedisClusterCommand<Object>(connectionHandler, maxRedirections) {
            @Override
            public Object execute(Jedis connection) {
                return connection.evalsha(sha1, numKeys, args);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(numKeys > 0 ? args[0] : sha1);

        try {
            Response<String> response = (Response) pipeline.evalsha(sha1, numKeys, args);
            saveResponse(sha1, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Replies with the server's serialized form of the value as bytes, or null for a missing key;
     * restore accepts those bytes.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<byte[]> dump(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<byte[]> request = new Request<byte[]>(key);
        request.requestType = new JedisClusterCommand<byte[]>(connectionHandler, maxRedirections) {
            @Override
            public byte[] execute(Jedis connection) {
                return connection.dump(key);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<byte[]> response = pipeline.dump(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The pipeline is chosen by key, so the master holding key runs MIGRATE toward host and port.
     * Only key is null-checked. The reply is "OK", or "NOKEY" when the key was absent.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> migrate(final String host, final int port, final String key, final int destinationDb, final int timeout) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.migrate(host, port, key, destinationDb, timeout);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.migrate(host, port, key, destinationDb, timeout);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Reference count the server keeps for the value, null for a missing key.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> objectRefcount(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.objectRefcount(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.objectRefcount(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Name of the value's internal encoding, such as "int" or "embstr" for strings, null for a
     * missing key.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<String> objectEncoding(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<String> request = new Request<String>(key);
        request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
            @Override
            public String execute(Jedis connection) {
                return connection.objectEncoding(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<String> response = pipeline.objectEncoding(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Seconds since the key was last read or written, null for a missing key.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> objectIdletime(final String key) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.objectIdletime(key);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.objectIdletime(key);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * int overload of pexpire with the same reply: 1 when the expiry was set and 0 for a missing
     * key.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> pexpire(final String key, final int milliseconds) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.pexpire(key, milliseconds);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.pexpire(key, milliseconds);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Score removal with string bounds, which allow ( and -inf or +inf; "-inf" to "(0" removes
     * every member with a negative score.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> zremrangeByScore(final String key, final String start, final String end) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.zremrangeByScore(key, start, end);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.zremrangeByScore(key, start, end);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Paged descending range with string bounds and a score in each Tuple; bounds are given max
     * first.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<Tuple>> zrevrangeByScoreWithScores(final String key, final String max, final String min, final int offset, final int count) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<Tuple>> request = new Request<Set<Tuple>>(key);
        request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
            @Override
            public Set<Tuple> execute(Jedis connection) {
                return connection.zrevrangeByScoreWithScores(key, max, min, offset, count);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<Tuple>> response = pipeline.zrevrangeByScoreWithScores(key, max, min, offset, count);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Descending range with string bounds and scores; "+inf" to "-inf" returns the whole set from
     * the highest score down.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<Tuple>> zrevrangeByScoreWithScores(final String key, final String max, final String min) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<Tuple>> request = new Request<Set<Tuple>>(key);
        request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
            @Override
            public Set<Tuple> execute(Jedis connection) {
                return connection.zrevrangeByScoreWithScores(key, max, min);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<Tuple>> response = pipeline.zrevrangeByScoreWithScores(key, max, min);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Paged descending range with string bounds, returning members without scores.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrevrangeByScore(final String key, final String max, final String min, final int offset, final int count) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.zrevrangeByScore(key, max, min, offset, count);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrevrangeByScore(key, max, min, offset, count);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Paged ascending range with string bounds and a score in each Tuple.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<Tuple>> zrangeByScoreWithScores(final String key, final String min, final String max, final int offset, final int count) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<Tuple>> request = new Request<Set<Tuple>>(key);
        request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
            @Override
            public Set<Tuple> execute(Jedis connection) {
                return connection.zrangeByScoreWithScores(key, min, max, offset, count);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<Tuple>> response = pipeline.zrangeByScoreWithScores(key, min, max, offset, count);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Ascending range with string bounds and scores; "(0" to "+inf" returns the members with
     * positive scores.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<Tuple>> zrangeByScoreWithScores(final String key, final String min, final String max) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<Tuple>> request = new Request<Set<Tuple>>(key);
        request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
            @Override
            public Set<Tuple> execute(Jedis connection) {
                return connection.zrangeByScoreWithScores(key, min, max);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<Tuple>> response = pipeline.zrangeByScoreWithScores(key, min, max);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Paged ascending range with string bounds, returning members without scores.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Set<String>> zrangeByScore(final String key, final String min, final String max, final int offset, final int count) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Set<String>> request = new Request<Set<String>>(key);
        request.requestType = new JedisClusterCommand<Set<String>>(connectionHandler, maxRedirections) {
            @Override
            public Set<String> execute(Jedis connection) {
                return connection.zrangeByScore(key, min, max, offset, count);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Set<String>> response = pipeline.zrangeByScore(key, min, max, offset, count);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * A positive count returns up to that many distinct members. A negative count allows repeats
     * and returns exactly its absolute value, so -5 on a two-member set gives five entries.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<String>> srandmember(final String key, final int count) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<String>> request = new Request<List<String>>(key);
        request.requestType = new JedisClusterCommand<List<String>>(connectionHandler, maxRedirections) {
            @Override
            public List<String> execute(Jedis connection) {
                return connection.srandmember(key, count);
            }
        };
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<String>> response = pipeline.srandmember(key, count);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Position of the first bit equal to value, counted from the most significant bit of the first
     * byte. Searching for true in an all-zero or missing value replies -1.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> bitpos(final String key, final boolean value) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.bitpos(key, value);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.bitpos(key, value);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * BitPosParams limit the search to a byte range, so start 2 searches from the third byte
     * onward. The reply is still a bit position counted from the start of the string.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> bitpos(final String key, final boolean value, final BitPosParams params) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.bitpos(key, value, params);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.bitpos(key, value, params);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Longitude comes before latitude. The reply is 1 when member is new and 0 when only its
     * position changed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> geoadd(final String key, final double longitude, final double latitude, final String member) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.geoadd(key, longitude, latitude, member);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.geoadd(key, longitude, latitude, member);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Adds several members from GeoCoordinate values; the reply counts only new members.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> geoadd(final String key, final Map<String, GeoCoordinate> memberCoordinateMap) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.geoadd(key, memberCoordinateMap);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.geoadd(key, memberCoordinateMap);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Key and both members are null-checked. The reply is the distance in meters, or null when
     * either member is missing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Double> geodist(final String key, final String member1, final String member2) throws NullPointerException, BatchException {
        if (null == key || null == member1 || null == member2) {
            throw new NullPointerException();
        }
        Request<Double> request = new Request<Double>(key);
        request.requestType = new JedisClusterCommand<Double>(connectionHandler, maxRedirections) {
            @Override
            public Double execute(Jedis connection) {
                return connection.geodist(key, member1, member2);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Double> response = pipeline.geodist(key, member1, member2);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * unit is null-checked as well; with GeoUnit.KM, two members 1500 meters apart reply 1.5.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Double> geodist(final String key, final String member1, final String member2, final GeoUnit unit) throws NullPointerException, BatchException {
        if (null == key || null == member1 || null == member2 || null == unit) {
            throw new NullPointerException();
        }
        Request<Double> request = new Request<Double>(key);
        request.requestType = new JedisClusterCommand<Double>(connectionHandler, maxRedirections) {
            @Override
            public Double execute(Jedis connection) {
                return connection.geodist(key, member1, member2, unit);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Double> response = pipeline.geodist(key, member1, member2, unit);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Replies with one geohash string per member in argument order, null where a member is
     * missing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<String>> geohash(final String key, final String... members) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<String>> request = new Request<List<String>>(key);
        request.requestType = new JedisClusterCommand<List<String>>(connectionHandler, maxRedirections) {
            @Override
            public List<String> execute(Jedis connection) {
                return connection.geohash(key, members);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<String>> response = pipeline.geohash(key, members);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Replies with one GeoCoordinate per member in argument order, null where a member is missing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<GeoCoordinate>> geopos(final String key, final String... members) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<GeoCoordinate>> request = new Request<List<GeoCoordinate>>(key);
        request.requestType = new JedisClusterCommand<List<GeoCoordinate>>(connectionHandler, maxRedirections) {
            @Override
            public List<GeoCoordinate> execute(Jedis connection) {
                return connection.geopos(key, members);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<GeoCoordinate>> response = pipeline.geopos(key, members);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Members within radius of the given point, measured in unit. This plain form fills only the
     * member name of each GeoRadiusResponse.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<GeoRadiusResponse>> georadius(final String key, final double longitude, final double latitude, final double radius, final GeoUnit unit) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<GeoRadiusResponse>> request = new Request<List<GeoRadiusResponse>>(key);
        request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
            @Override
            public List<GeoRadiusResponse> execute(Jedis connection) {
                return connection.georadius(key, longitude, latitude, radius, unit);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<GeoRadiusResponse>> response = pipeline.georadius(key, longitude, latitude, radius, unit);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Read-only form of georadius. It still queues on a master's pipeline, since slot2PipelineMap
     * holds masters only.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<GeoRadiusResponse>> georadiusReadonly(final String key, final double longitude, final double latitude, final double radius, final GeoUnit unit) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<GeoRadiusResponse>> request = new Request<List<GeoRadiusResponse>>(key);
        request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
            @Override
            public List<GeoRadiusResponse> execute(Jedis connection) {
                return connection.georadiusReadonly(key, longitude, latitude, radius, unit);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<GeoRadiusResponse>> response = pipeline.georadiusReadonly(key, longitude, latitude, radius, unit);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * GeoRadiusParam adds options such as coordinates, distance, a result count or a sort order to
     * each result.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<GeoRadiusResponse>> georadius(final String key, final double longitude, final double latitude, final double radius, final GeoUnit unit, final GeoRadiusParam param) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<GeoRadiusResponse>> request = new Request<List<GeoRadiusResponse>>(key);
        request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
            @Override
            public List<GeoRadiusResponse> execute(Jedis connection) {
                return connection.georadius(key, longitude, latitude, radius, unit, param);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<GeoRadiusResponse>> response = pipeline.georadius(key, longitude, latitude, radius, unit, param);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Read-only form with GeoRadiusParam, also routed to the master that owns the key's slot.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<GeoRadiusResponse>> georadiusReadonly(final String key, final double longitude, final double latitude, final double radius, final GeoUnit unit, final GeoRadiusParam param) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<GeoRadiusResponse>> request = new Request<List<GeoRadiusResponse>>(key);
        request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
            @Override
            public List<GeoRadiusResponse> execute(Jedis connection) {
                return connection.georadiusReadonly(key, longitude, latitude, radius, unit, param);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<GeoRadiusResponse>> response = pipeline.georadiusReadonly(key, longitude, latitude, radius, unit, param);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The search centre is an existing member's position. A missing member gives an error reply
     * that stays in the Response.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<GeoRadiusResponse>> georadiusByMember(final String key, final String member, final double radius, final GeoUnit unit) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<GeoRadiusResponse>> request = new Request<List<GeoRadiusResponse>>(key);
        request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
            @Override
            public List<GeoRadiusResponse> execute(Jedis connection) {
                return connection.georadiusByMember(key, member, radius, unit);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<GeoRadiusResponse>> response = pipeline.georadiusByMember(key, member, radius, unit);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Read-only search around a member, routed to the master like the writable one.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<GeoRadiusResponse>> georadiusByMemberReadonly(final String key, final String member, final double radius, final GeoUnit unit) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<GeoRadiusResponse>> request = new Request<List<GeoRadiusResponse>>(key);
        request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
            @Override
            public List<GeoRadiusResponse> execute(Jedis connection) {
                return connection.georadiusByMemberReadonly(key, member, radius, unit);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<GeoRadiusResponse>> response = pipeline.georadiusByMemberReadonly(key, member, radius, unit);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Search around a member with GeoRadiusParam options, such as ascending distance order.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<GeoRadiusResponse>> georadiusByMember(final String key, final String member, final double radius, final GeoUnit unit, final GeoRadiusParam param) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<GeoRadiusResponse>> request = new Request<List<GeoRadiusResponse>>(key);
        request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
            @Override
            public List<GeoRadiusResponse> execute(Jedis connection) {
                return connection.georadiusByMember(key, member, radius, unit, param);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<GeoRadiusResponse>> response = pipeline.georadiusByMember(key, member, radius, unit, param);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Read-only search around a member, with GeoRadiusParam options.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<GeoRadiusResponse>> georadiusByMemberReadonly(final String key, final String member, final double radius, final GeoUnit unit, final GeoRadiusParam param) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<GeoRadiusResponse>> request = new Request<List<GeoRadiusResponse>>(key);
        request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
            @Override
            public List<GeoRadiusResponse> execute(Jedis connection) {
                return connection.georadiusByMemberReadonly(key, member, radius, unit, param);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<GeoRadiusResponse>> response = pipeline.georadiusByMemberReadonly(key, member, radius, unit, param);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * elements are BITFIELD subcommands passed verbatim; GET u8 0 reads the first byte as an
     * unsigned 8-bit integer. The reply has one entry per GET, SET or INCRBY.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<List<Long>> bitfield(final String key, final String... elements) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<List<Long>> request = new Request<List<Long>>(key);
        request.requestType = new JedisClusterCommand<List<Long>>(connectionHandler, maxRedirections) {
            @Override
            public List<Long> execute(Jedis connection) {
                return connection.bitfield(key, elements);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<List<Long>> response = pipeline.bitfield(key, elements);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Length of the value stored in field, 0 when the field or the key is missing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Response<Long> hstrlen(final String key, final String field) throws NullPointerException, BatchException {
        if (null == key) {
            throw new NullPointerException();
        }
        Request<Long> request = new Request<Long>(key);
        request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
            @Override
            public Long execute(Jedis connection) {
                return connection.hstrlen(key, field);
            }
        };
        request.paraArray.add(key);
        checkAndSync();
        Pipeline pipeline = getPipeline(key);

        try {
            Response<Long> response = pipeline.hstrlen(key, field);
            saveResponse(key, request, response);
            return response;
        } catch (Exception e) {
            sendToRebuild();
            throw new BatchException(e.getMessage(), e.getCause());
        }
    }
}
