/*
 * Queues Redis commands with binary keys onto one pipeline per cluster master and runs them in
 * batches. The slot table comes from CLUSTER SLOTS, read from the first seed node that answers.
 * Each key's CRC16 slot picks a pipeline, and each queued command also stores its Response and a
 * request object that can run the command again. checkAndSync flushes all pipelines in parallel
 * once the batch count reaches 256 times the number of masters, and it throws once more than
 * 300000 commands arrive without an explicit sync. During a flush, error replies carrying ASK or
 * MOVED are run again on the named node through a JedisSlotBasedConnectionHandler; a MOVED reply,
 * or a failure while queuing, schedules a slot-table rebuild on a background thread. sync,
 * syncAndReturnAll and syncAndReturn end a batch and reset the recorded state.
 */
package com.huawei.medis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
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
import redis.clients.util.ByteArrayComparator;
import redis.clients.util.JedisClusterCRC16;
import redis.clients.util.SafeEncoder;

/**
 * The command methods and the flush share the counters and response lists, and these are plain
 * ArrayLists and a TreeMap. The slot, pipeline, Jedis and Syncer maps are also rewritten by the
 * rebuild thread in SlotUpdater, which is why they are ConcurrentHashMaps.
 */
public class BinaryClusterBatch implements BinaryBatch {
  /**
   * Number of queued commands allowed per master pipeline before an automatic flush; it is scaled
   * by the master count in parseAndBuild.
   */
  private static final long MAX_REQUEST_COUNT_PER_PIPELINE = 256;
  /**
   * The current automatic-flush threshold, equal to 256 times the number of master pipelines.
   * parseAndBuild resets it after every slot build, which may run on the rebuild thread, so it is
   * atomic.
   */
  private AtomicLong maxRequestCountBeforeDosync = new AtomicLong(MAX_REQUEST_COUNT_PER_PIPELINE);
  /**
   * Hard cap on commands between explicit sync calls; checkAndSync throws on the 300001st call,
   * and keeps throwing until cleanRecord runs.
   */
  private static final long MAX_REQUEST_COUNT_BEFORE_CALL_SYNC = 300000;
  /**
   * Socket timeout in milliseconds (five minutes) for each Jedis that makeJedis creates, both the
   * probe connections and the connections that back the master pipelines.
   */
  private static final int DEFAULT_BATCH_TIMEOUT = 300000;

  /**
   * Commands counted since the last automatic flush; checkAndSync resets it after each flush, and
   * cleanRecord resets it at the end of a batch.
   */
  private AtomicLong requestCountBeforeDosync = new AtomicLong(0);
  /**
   * Commands counted since the last sync, syncAndReturnAll or syncAndReturn; only cleanRecord
   * resets it, so automatic flushes do not lower it.
   */
  private AtomicLong totalRequestCountBeforeCallSync = new AtomicLong(0);

  /**
   * Seed nodes tried in iteration order by buildSlot2Pipeline when the slot table is read or
   * rebuilt.
   */
  private Set<HostAndPort> hosts;

  /**
   * Maps each cluster slot (0 to 16383) to the pipeline of the master that owns it; many slots
   * share the same Pipeline object.
   */
  private ConcurrentHashMap<Integer, Pipeline> slot2PipelineMap;
  /**
   * Connections behind the master pipelines, keyed by "host:port". parseAndBuild closes an entry
   * when its master leaves the topology, and close() closes whatever is left.
   */
  private ConcurrentHashMap<String, Jedis> allJedisMap;
  /**
   * Master pipelines keyed by "host:port", with the same keys as allJedisMap and syncersMap; its
   * size at construction also sizes syncExecutor.
   */
  private ConcurrentHashMap<String, Pipeline> allPipelinesMap;
  /**
   * Single-thread executor that runs slotUpdater, so slot rebuilds happen off the caller's thread.
   */
  private ThreadPoolExecutor rebuildExecutor;
  /**
   * The one SlotUpdater instance that every sendToRebuild call submits.
   */
  private Runnable slotUpdater;

  /**
   * One Syncer per master pipeline, keyed like allPipelinesMap; doSync runs all of them to flush
   * in parallel.
   */
  private ConcurrentHashMap<String, Syncer> syncersMap;
  private ThreadPoolExecutor syncExecutor;
  /**
   * Futures of the current doSync round. It is cleared at the start of each round and waited on in
   * order.
   */
  private List<Future<?>> syncFutureList;

  /**
   * Every Response queued since the last cleanRecord, in call order; syncAndReturnAll reads it,
   * and runWithRetries indexes into its tail.
   */
  private List<Response<?>> allResponse;
  /**
   * Latest Response per key, compared by byte content; a later command on the same key replaces
   * the earlier entry.
   */
  private Map<byte[], Response<?>> responsesMapBinary;

  /**
   * Responses queued since the last automatic or explicit flush, kept index-aligned with
   * tmpRequestList so that entry i of both lists describes the same command.
   */
  private ArrayList<Response<?>> tmpResponseList;
  /**
   * Request objects matching tmpResponseList; doSync replays entry i when response i came back as
   * an ASK or MOVED error.
   */
  private ArrayList<BinaryRequest<?>> tmpRequestList;
  /**
   * Pooled cluster connection handler, separate from the pipeline connections; it supplies
   * connections to redirect targets during doSync and has its pools destroyed in close().
   */
  private JedisSlotBasedConnectionHandler connectionHandler;

  /**
   * Passed to every JedisClusterCommand built by the command methods.
   */
  private int maxRedirections = 5;
  private static final Logger LOGGER = Logger.getLogger(ClusterBatch.class);

  /**
   * Reads the slot table and opens the master pipelines before creating the connection handler, so
   * an unreachable cluster fails with BatchException before any pool is built.
   */
  public BinaryClusterBatch(Set<HostAndPort> nodes, final GenericObjectPoolConfig poolConfig, int timeout)
      throws BatchException {
    try {
      // Any BatchException from initialization is logged and rethrown unchanged.
      initClusterMedis(nodes);
    } catch (BatchException e) {
      LOGGER.error("BatchException");
      throw e;
    }

    // Built from the same seed nodes, pool config and timeout. doSync uses it only for redirected
    // commands, and close() destroys its pools.
    connectionHandler = new JedisSlotBasedConnectionHandler(nodes, poolConfig, timeout);
  }

  /**
   * Init a Medis.
   *
   * @param nodes arrays of {@link HostAndPort}
   * @throws BatchException If there is not any valid server,a BatchException is
   * thrown.
   */
  private void initClusterMedis(Set<HostAndPort> nodes)
      throws BatchException {
    // A null or empty node set is rejected before any field is set or any connection is opened.
    if ((null == nodes) || (nodes.size() <= 0)) {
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
    tmpRequestList = new ArrayList<BinaryRequest<?>>();

    // byte[] uses identity equality, so a HashMap would never match two equal keys held in
    // different arrays; the comparator makes lookups compare contents, for example two separate
    // arrays holding the same bytes hit the same entry.
    responsesMapBinary = new TreeMap<>(ByteArrayComparator::compare);

    // Has to run before the executors are built, because syncExecutor is sized by the number of
    // pipelines this call creates.
    buildSlot2Pipeline();

    // One thread and one queue slot per master known at construction. If a later rebuild adds
    // masters and doSync submits more Syncers than threads plus queue can hold, CallerRunsPolicy
    // runs the extra ones on the calling thread; for example, with 3 threads, 3 queue slots and 7
    // Syncers submitted while none has finished, the 7th runs inline.
    syncExecutor = new ThreadPoolExecutor(allPipelinesMap.size(), allPipelinesMap.size(), 0, TimeUnit.MILLISECONDS,
        new ArrayBlockingQueue<Runnable>(allPipelinesMap.size()), new ThreadPoolExecutor.CallerRunsPolicy());
    slotUpdater = new SlotUpdater();
    // One worker and one queue slot with DiscardPolicy: at most one rebuild runs and one waits,
    // and further sendToRebuild calls in that window are silently dropped; for example, three
    // MOVED replies in quick succession give one running rebuild, one queued, and one discarded.
    rebuildExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
        new ArrayBlockingQueue<Runnable>(1), new ThreadPoolExecutor.DiscardPolicy());
  }

  /**
   * Creates a plain, unpooled connection with the five-minute timeout; the caller owns it and must
   * close it.
   */
  private Jedis makeJedis(String host, int port) {
    return new Jedis(host, port, DEFAULT_BATCH_TIMEOUT);
  }

  /**
   * Tries each seed node in turn until one returns a CLUSTER SLOTS reply that parseAndBuild
   * accepts, then stops. Each probe connection is closed whatever happens. If every node fails,
   * the error for each is logged and BatchException is thrown.
   */
  private void buildSlot2Pipeline()
      throws BatchException {
    boolean buildSuccess = false;

    Iterator<HostAndPort> iter = hosts.iterator();

    while (iter.hasNext()) {
      HostAndPort node = iter.next();
      Jedis jedis = makeJedis(node.getHost(), node.getPort());

      try {
        List<Object> resultList = jedis.clusterSlots();
        // An exception here can come after parseAndBuild has already changed some map entries; the
        // next node's reply then overwrites the slots it lists.
        parseAndBuild(resultList);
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
   * Turns a CLUSTER SLOTS reply into the slot map. Each entry looks like [start, end, [masterHost,
   * masterPort, ...], replicas...], and only the master part is used. An existing pipeline for a
   * "host:port" is reused; otherwise a new Jedis, Pipeline and Syncer are created. Every slot from
   * start to end inclusive points at that pipeline. Masters that no longer appear are dropped and
   * their connections closed. Example: ranges 0–5460, 5461–10922 and 10923–16383 on three masters
   * give three pipelines and a flush threshold of 3 × 256 = 768.
   */
  private void parseAndBuild(List<Object> resultList) {
    // Snapshot of the keys known before this build; the loop marks the ones still present so that
    // only the rest get dropped.
    Set<String> oldPipelines = new HashSet<>(allPipelinesMap.keySet());
    Set<String> inUsedOldPipelines = new HashSet<>();

    for (Object object : resultList) {
      @SuppressWarnings("rawtypes")
      List slotRangeInfoList = (List) object;

      Long slotMinLong = (Long) slotRangeInfoList.get(0);
      Long slotmaxLong = (Long) slotRangeInfoList.get(1);

      int slotMin = slotMinLong.intValue();
      int slotMax = slotmaxLong.intValue();

      @SuppressWarnings("rawtypes")
      List masterInfo = (List) slotRangeInfoList.get(2);

      // The host arrives as raw bytes in the reply; getIPStr turns it into a String one byte per
      // char.
      byte[] hostByteArr = (byte[]) masterInfo.get(0);
      String masterHost = getIPStr(hostByteArr);
      Long portLong = (Long) masterInfo.get(1);

      int masterPort = portLong.intValue();

      String pipelineKey = masterHost + ":" + masterPort;
      Pipeline pipeline = null;
      // A master listed in several ranges, or already known from an earlier build, keeps its
      // single pipeline, so commands queued before a rebuild stay on that pipeline.
      if (allPipelinesMap.containsKey(pipelineKey)) {
        pipeline = allPipelinesMap.get(pipelineKey);
        inUsedOldPipelines.add(pipelineKey);
      } else {
        Jedis jedis = makeJedis(masterHost, masterPort);
        pipeline = jedis.pipelined();
        allJedisMap.put(pipelineKey, jedis);
        allPipelinesMap.put(pipelineKey, pipeline);

        Syncer syncer = new Syncer(pipeline);
        syncersMap.put(pipelineKey, syncer);
      }

      // Slots are overwritten, not cleared first, so slots missing from the reply keep their
      // earlier pipeline.
      for (Integer slot = slotMin; slot <= slotMax; slot++) {
        slot2PipelineMap.put(slot, pipeline);
      }
    }

    // Keys left after removing those seen in this reply belong to masters absent from the
    // topology; the pipeline and Syncer are unregistered and the connection is closed.
    oldPipelines.removeAll(inUsedOldPipelines);
    for (String key : oldPipelines) {
      allPipelinesMap.remove(key);
      syncersMap.remove(key);
      allJedisMap.remove(key).close();
    }

    // Recomputed after every build, so a cluster growing from 3 to 4 masters raises the
    // automatic-flush threshold from 768 to 1024.
    maxRequestCountBeforeDosync.set(MAX_REQUEST_COUNT_PER_PIPELINE * allPipelinesMap.size());
  }

  /**
   * Converts a byte array to a string, one char per byte.
   *
   * @param byteArr byte array
   */
  public static String getIPStr(byte[] byteArr) {
    // Casts each byte straight to a char, so ASCII host text comes back as is, for example bytes
    // 0x31 0x32 0x37 give "127"; a byte above 0x7F is sign-extended to a char in the U+FF80–U+FFFF
    // range.
    int len = byteArr.length;
    char[] charArr = new char[len];
    for (int i = 0; i < len; i++) {
      charArr[i] = (char) byteArr[i];
    }
    return String.valueOf(charArr);
  }

  /**
   * Routes a String key through its CRC16 hash slot and throws BatchException when that slot has
   * no pipeline, for example before any build has covered it.
   */
  private Pipeline getPipeline(String key)
      throws BatchException {
    int slot = JedisClusterCRC16.getSlot(key);
    Pipeline pipeline = slot2PipelineMap.get(slot);
    if (null == pipeline) {
      throw new BatchException("cat not get pipeline");
    }
    return pipeline;
  }

  /**
   * Byte-array form of the routing above, which every command method uses; CRC16 hashing honours
   * {hash tags}, so keys sharing a tag land on the same pipeline.
   */
  private Pipeline getPipeline(byte[] key) throws BatchException {
    int slot = JedisClusterCRC16.getSlot(key);
    Pipeline pipeline = slot2PipelineMap.get(slot);

    if (null == pipeline) {
      throw new BatchException("cat not get pipeline");
    }

    return pipeline;
  }

  /**
   * Runs a full rebuild on the rebuild thread. A failure is only logged, so the old slot map stays
   * in use and the next sendToRebuild tries again.
   */
  private class SlotUpdater implements Runnable {
    @Override
    public void run() {
      try {
        buildSlot2Pipeline();
      } catch (Exception e) {
        LOGGER.error("BatchException");
      }
    }
  }

  /**
   * Fire-and-forget: returns at once, and the submission may be discarded if a rebuild is already
   * running and one is waiting.
   */
  private void sendToRebuild() {
    rebuildExecutor.submit(slotUpdater);
  }

  /**
   * Flushes one master pipeline on a syncExecutor thread. A failed sync is logged and passed to
   * PipelineSupport.fail together with the pipeline, instead of being thrown, so the Future in
   * doSync completes normally.
   */
  private class Syncer implements Runnable {
    private Pipeline pipeline;

    public Syncer(Pipeline pipeline) {
      this.pipeline = pipeline;
    }

    @Override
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
   * Called by every command method before it queues its own command. It raises both counters,
   * throws after 300000 commands without an explicit sync, and flushes every pipeline when the
   * batch count reaches the threshold. With a threshold of 768, the 768th call flushes the 767
   * commands queued before it, resets the count to 0, and then its own command is queued.
   */
  private void checkAndSync()
      throws BatchException {
    long currentCount = requestCountBeforeDosync.incrementAndGet();
    long totalRequestCountLong = totalRequestCountBeforeCallSync.incrementAndGet();
    // Checked before the flush test, so once past the cap every call throws, and none flushes,
    // until sync, syncAndReturnAll or syncAndReturn runs cleanRecord.
    if (totalRequestCountLong > MAX_REQUEST_COUNT_BEFORE_CALL_SYNC) {
      throw new BatchException("Call sync/syncAndReturnAll/syncAndReturn 1 time at least among every "
          + MAX_REQUEST_COUNT_BEFORE_CALL_SYNC
          + " pipeline operations to avoid OOM!");
    }
    if (currentCount >= maxRequestCountBeforeDosync.get()) {
      doSync();
      // Reset only after doSync returns, so the count is not reset if doSync throws.
      requestCountBeforeDosync.set(0);
    }
  }

  /**
   * Runs a redirected command once on the given connection and writes the result into the Response
   * the caller already holds. tmpResponseList is the tail of allResponse, so entry index sits at
   * allResponse.size() - tmpResponseList.size() + index; for example, with 600 responses in total,
   * 200 since the last flush and index 5, the slot is 405.
   */
  private void runWithRetries(Jedis connection, BinaryRequest<?> request, int index, Throwable cause) {
    // Any exception from the command leaves this method uncaught and passes up through doSync.
    Object data = request.requestType.execute(connection);

    int allIndex = allResponse.size() - tmpResponseList.size() + index;

    @SuppressWarnings("unchecked")
    Response<Object> res = (Response<Object>) allResponse.get(allIndex);
    // Fills the existing Response through PipelineSupport instead of creating a new one, so
    // references already returned to callers see the redirected result.
    PipelineSupport.set(res, data);
  }

  /**
   * Flushes every master pipeline in parallel and waits for all of them, then walks the responses
   * queued since the last flush and runs again on the target node any whose reply was an ASK or
   * MOVED error. It is used both by the automatic flush in checkAndSync and by the explicit sync
   * methods.
   */
  private void doSync() {
    //parallel fetch data from redis server
    syncFutureList.clear();
    Collection<Syncer> syncers = syncersMap.values();
    for (Syncer syncer : syncers) {
      Future<?> future = syncExecutor.submit(syncer);
      syncFutureList.add(future);
    }

    // Waits in submission order; an interrupt or failure on one future is logged and the loop goes
    // on to the next, so no exception leaves this phase.
    for (Future<?> future : syncFutureList) {
      try {
        future.get();
      } catch (InterruptedException e) {
        LOGGER.error("InterruptedException");
      } catch (ExecutionException e) {
        LOGGER.error("ExecutionException");
      }
    }

    // With no responses since the last flush there is nothing to inspect for redirections; this
    // also covers a second doSync right after one that cleared the lists.
    if ((null == tmpResponseList) || (tmpResponseList.isEmpty())) {
      return;
    }

    //retry the requests that were answered with a redirection
    for (int i = 0; i < tmpResponseList.size(); i++) {
      BinaryRequest<?> request = tmpRequestList.get(i);

      try {
        // Response.get throws the stored JedisDataException when the reply was an error; a normal
        // reply is left as is.
        tmpResponseList.get(i).get();
      } catch (JedisDataException jre) {
        Jedis connection = null;
        try {
          // ASK means a slot is being migrated. The command is sent once to the target with ASKING
          // first, and the slot maps are left unchanged, because the slot has not moved for good.
          if (jre instanceof JedisAskDataException) {
            JedisAskDataException jask = (JedisAskDataException) jre;
            HostAndPort targetNode = jask.getTargetNode();
            connection = this.connectionHandler.getConnectionFromNode(targetNode);
            connection.asking();
            runWithRetries(connection, request, i, jre.getCause());
          } else if (jre instanceof JedisMovedDataException) {
            // MOVED means the slot now belongs to another master. The handler's slot cache is
            // refreshed, the command is run on the new owner, and a rebuild is then scheduled so
            // that later commands for this slot go to the new pipeline. Other data errors are left
            // in their Response.
            this.connectionHandler.renewSlotCache();
            JedisMovedDataException jmoved = (JedisMovedDataException) jre;
            HostAndPort targetNode = jmoved.getTargetNode();
            connection = this.connectionHandler.getConnectionFromNode(targetNode);
            runWithRetries(connection, request, i, jre.getCause());
            sendToRebuild();
          }
        } finally {
          // Closing hands the connection back to the handler's pool; it runs even when the re-run
          // throws.
          if (connection != null) {
            connection.close();
          }
        }
      }
    }

    // Cleared only after every redirection has been handled, so the index arithmetic in
    // runWithRetries stays valid throughout the loop.
    tmpResponseList.clear();
    tmpRequestList.clear();
  }

  /**
   * Ends a batch: both counters go to zero, and the response and request records are emptied.
   * Response objects already given to callers keep their values.
   */
  private void cleanRecord() {
    requestCountBeforeDosync.set(0);
    totalRequestCountBeforeCallSync.set(0);

    responsesMapBinary.clear();

    allResponse.clear();
    tmpResponseList.clear();
    tmpRequestList.clear();
  }

  /**
   * Flushes everything queued and ends the batch; callers read results through the Response
   * objects each command returned.
   */
  @Override
  public void sync() {
    doSync();
    cleanRecord();
  }

  /**
   * Flushes, then returns each result queued since the last batch ended, in call order, including
   * those already flushed by automatic flushes. An error reply becomes its JedisDataException in
   * the list instead of being thrown. With nothing queued it returns Collections.emptyList(),
   * which cannot be modified.
   */
  @Override
  public List<Object> syncAndReturnAll()
      throws BatchException {
    doSync();
    if (!allResponse.isEmpty()) {
      List<Object> formatted = new ArrayList<>();
      for (Response<?> response : allResponse) {
        try {
          // Error replies, including ASK or MOVED errors left unresolved by doSync, show up here
          // as exception elements, so the list keeps one element per command.
          formatted.add(response.get());
        } catch (JedisDataException e) {
          formatted.add(e);
        }
      }
      cleanRecord();
      return formatted;
    }

    cleanRecord();
    return Collections.emptyList();
  }

  /**
   * Flushes, then returns one element per requested key, in the order of keys. Each element is the
   * latest command's result for that key, null if no command used that key, or the
   * JedisDataException of an error reply. Example: after get(k1), set(k1, v), get(k2), keys {k2,
   * k1, k3} give [value of k2, "OK", null]. keys must not be null when anything was queued.
   */
  @Override
  public List<Object> syncAndReturn(byte[][] keys)
      throws BatchException {
    doSync();

    if (!responsesMapBinary.isEmpty()) {
      List<Object> formatted = new ArrayList<>();

      for (byte[] key : keys) {
        try {
          // containsKey and get use the byte-content comparator of responsesMapBinary, so callers
          // may pass fresh arrays equal in content to the keys they queued.
          if (responsesMapBinary.containsKey(key)) {
            formatted.add(responsesMapBinary.get(key).get());
          } else {
            formatted.add(null);
          }
        } catch (JedisDataException e) {
          formatted.add(e);
        }
      }

      cleanRecord();
      return formatted;
    }

    cleanRecord();
    return Collections.emptyList();
  }

  /**
   * Flushes if the batch count is above zero, stops both executors, closes every master
   * connection, then destroys each pool held by the connection handler. checkAndSync resets that
   * count to zero after an automatic flush, and this check reads only that count.
   */
  @Override
  public void close() {
    if (requestCountBeforeDosync.get() > 0) {
      sync();
    }

    if (rebuildExecutor != null) {
      // shutdown lets a running or queued rebuild finish but does not wait for it.
      rebuildExecutor.shutdown();
    }

    if (syncExecutor != null) {
      syncExecutor.shutdown();
    }

    Collection<Jedis> allJedis = allJedisMap.values();
    for (Jedis jedis : allJedis) {
      jedis.close();
    }
    
    if (null == this.connectionHandler) {
        return;
    }
    
    // A failure to destroy one pool is logged and the loop moves on to the next, so the remaining
    // pools are still released.
    for (JedisPool pool : this.connectionHandler.getNodes().values()) {
        try {
            if (pool != null) {
                pool.destroy();
            }
        } catch (Exception e) {
            LOGGER.error("destroy jedispool failed: ",e);
        }
    }
  }

  /**
   * Records a queued command in three places: allResponse for syncAndReturnAll, the aligned tmp
   * lists for redirection handling in doSync, and responsesMapBinary, where a later command on the
   * same key replaces this one.
   */
  private void saveResponse(byte[] key, BinaryRequest<?> request, Response<?> response) {
    allResponse.add(response);

    tmpRequestList.add(request);
    tmpResponseList.add(response);

    responsesMapBinary.put(key, response);
  }

  /**
   * Queues SET with key and value both required non-null. The steps below are shared by every
   * command method: build a replayable request, count and maybe flush, route by slot, queue on the
   * pipeline, then record.
   */
  @Override
  public Response<String> set(final byte[] key, final byte[] value)
      throws NullPointerException, BatchException {

    // Thrown before any counter changes, so a rejected call leaves the batch untouched.
    if ((null == key) || (null == value)) {
      throw new NullPointerException();
    }

    // The request keeps the key and a closure that can run the same command on any connection; it
    // sits in tmpRequestList until the next flush.
    BinaryRequest<String> request = new BinaryRequest<String>(key);
    // runWithRetries calls execute directly on a connection from the handler, so the redirect loop
    // of JedisClusterCommand itself is not used there.
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
      public String execute(Jedis connection) {
        return connection.set(key, value);
      }
    };

    // Records the arguments on the request in call order: key, then value.
    request.paraArray.add(key);
    request.paraArray.add(value);

    // Runs before routing and queuing: it may flush every pipeline first, and past 300000 commands
    // it throws before this command is queued.
    checkAndSync();
    // Kept outside the try: a missing pipeline throws BatchException without scheduling a rebuild.
    Pipeline pipeline = getPipeline(key);
    try {
      // Only queues the command; the Response is filled when a later flush syncs this pipeline.
      Response<String> response = pipeline.set(key, value);
      // Recorded only after queuing succeeds, so the records never hold a Response that no
      // pipeline will fill.
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      // A failure while queuing, such as a closed connection behind the pipeline, schedules a slot
      // rebuild; the BatchException carries only the message here.
      sendToRebuild();
      throw new BatchException(e.getMessage());
    }
  }

  /**
   * Queues GET on a binary key; the Response holds null for a missing key. Only the key is checked
   * for null.
   */
  @Override
  public Response<byte[]> get(byte[] key)
      throws NullPointerException, BatchException {

    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<byte[]> request = new BinaryRequest<byte[]>(key);
    request.requestType = new JedisClusterCommand<byte[]>(connectionHandler, maxRedirections) {
      public byte[] execute(Jedis connection) {
        return connection.get(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<byte[]> response = pipeline.get(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage());
    }
  }

  /**
   * Queues HGET; key and field must be non-null, and a missing field or key gives a null result
   * after the flush.
   */
  @Override
  public Response<byte[]> hget(final byte[] key, final byte[] field)
      throws NullPointerException, BatchException {

    if ((null == key) || (null == field)) {
      throw new NullPointerException();
    }

    BinaryRequest<byte[]> request = new BinaryRequest<byte[]>(key);
    request.requestType = new JedisClusterCommand<byte[]>(connectionHandler, maxRedirections) {
      public byte[] execute(Jedis connection) {
        return connection.hget(key, field);
      }
    };
    request.paraArray.add(key);
    request.paraArray.add(field);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<byte[]> response = pipeline.hget(key, field);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage());
    }
  }

  /**
   * Queues HGETALL; the Map result uses byte[] keys, so looking up a field in it needs the same
   * array instance, not just equal bytes.
   */
  @Override
  public Response<Map<byte[], byte[]>> hgetAll(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Map<byte[], byte[]>> request = new BinaryRequest<Map<byte[], byte[]>>(key);
    request.requestType = new JedisClusterCommand<Map<byte[], byte[]>>(connectionHandler, maxRedirections) {
      public Map<byte[], byte[]> execute(Jedis connection) {
        return connection.hgetAll(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Map<byte[], byte[]>> response = pipeline.hgetAll(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage());
    }
  }

  /**
   * Queues HINCRBY; a missing field counts from 0, so increment 3 on a field holding 5 gives 8.
   * Key, field and the long amount are recorded in that order.
   */
  @Override
  public Response<Long> hincrBy(final byte[] key, final byte[] field, final long value)
      throws NullPointerException, BatchException {
    if ((null == key) || (null == field)) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues HKEYS; the result set of field names is empty for a missing key.
   */
  @Override
  public Response<Set<byte[]>> hkeys(final byte[] key)
      throws NullPointerException, BatchException {

    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.hkeys(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.hkeys(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage());
    }
  }

  /**
   * Queues HLEN, the field count (0 for a missing key). Unlike most methods here, it records
   * nothing in paraArray.
   */
  @Override
  public Response<Long> hlen(final byte[] key) throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues HMGET; the result list follows the order of fields and holds null for each missing
   * field. Only the key is checked for null, and no arguments are recorded.
   */
  @Override
  public Response<List<byte[]>> hmget(final byte[] key, final byte[]... fields)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<byte[]>> request = new BinaryRequest<List<byte[]>>(key);
    request.requestType = new JedisClusterCommand<List<byte[]>>(connectionHandler, maxRedirections) {
      public List<byte[]> execute(Jedis connection) {
        return connection.hmget(key, fields);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<List<byte[]>> response = pipeline.hmget(key, fields);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage());
    }
  }

  /**
   * Queues HMSET; key and hash are both required. The exception message appends the key array,
   * whose string form is its type and identity hash rather than its bytes.
   */
  @Override
  public Response<String> hmset(final byte[] key, final Map<byte[], byte[]> hash)
      throws NullPointerException, BatchException {
    if ((null == key) || (null == hash)) {
      throw new NullPointerException();
    }

    BinaryRequest<String> request = new BinaryRequest<String>(key);
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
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
   * Queues HSET of one field; the result is 1 when the field is new and 0 when an existing value
   * is replaced. Key, field and value must all be non-null.
   */
  @Override
  public Response<Long> hset(final byte[] key, final byte[] field, final byte[] value)
      throws NullPointerException, BatchException {
    if ((null == key) || (null == field) || (null == value)) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues HSET with a whole map; the result is the number of new fields added, so replacing two
   * existing fields and adding one gives 1.
   */
  @Override
  public Response<Long> hset(final byte[] key, final Map<byte[], byte[]> hash)
      throws NullPointerException, BatchException {
    if ((null == key) || (null == hash)) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues HSETNX, which writes only if the field is absent (result 1) and otherwise leaves it
   * (result 0). From here on, the wrapped BatchException takes the caught exception's cause rather
   * than the exception itself.
   */
  @Override
  public Response<Long> hsetnx(final byte[] key, final byte[] field, final byte[] value)
      throws NullPointerException, BatchException {
    if ((null == key) || (null == field) || (null == value)) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues HVALS; values come back as a list, so duplicate values are kept.
   */
  @Override
  public Response<List<byte[]>> hvals(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<byte[]>> request = new BinaryRequest<List<byte[]>>(key);
    request.requestType = new JedisClusterCommand<List<byte[]>>(connectionHandler, maxRedirections) {
      public List<byte[]> execute(Jedis connection) {
        return connection.hvals(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<List<byte[]>> response = pipeline.hvals(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues INCR; a missing key counts as 0, so the first call gives 1.
   */
  @Override
  public Response<Long> incr(final byte[] key) throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues HDEL for any number of fields; the result counts fields actually removed. The whole
   * fields array is recorded as a single paraArray entry.
   */
  @Override
  public Response<Long> hdel(final byte[] key, final byte[]... fields)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues HEXISTS; only the key is checked for null, and field is passed on as given.
   */
  @Override
  public Response<Boolean> hexists(final byte[] key, final byte[] field)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Boolean> request = new BinaryRequest<Boolean>(key);
    request.requestType = new JedisClusterCommand<Boolean>(connectionHandler, maxRedirections) {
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
   * Queues HINCRBYFLOAT; key and field are required, and the double result is the new value, for
   * example 10.5 plus 0.1 gives 10.6.
   */
  @Override
  public Response<Double> hincrByFloat(final byte[] key, final byte[] field, final double increment)
      throws NullPointerException, BatchException {
    if ((null == key) || (null == field)) {
      throw new NullPointerException();
    }

    BinaryRequest<Double> request = new BinaryRequest<Double>(key);
    request.requestType = new JedisClusterCommand<Double>(connectionHandler, maxRedirections) {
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
   * Queues INCRBY with a signed amount, so a negative integer decrements.
   */
  @Override
  public Response<Long> incrBy(final byte[] key, final long integer)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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

  /**
   * Queues ZADD of one member; the result is 1 for a new member and 0 when only the score of an
   * existing member changes.
   */
  @Override
  public Response<Long> zadd(final byte[] key, final double score, final byte[] member)
      throws NullPointerException, BatchException {
    if ((null == key) || (null == member)) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues ZADD of a member-to-score map; the result counts newly added members only.
   */
  @Override
  public Response<Long> zadd(final byte[] key, final Map<byte[], Double> scoreMembers)
      throws NullPointerException, BatchException {
    if ((null == key) || (null == scoreMembers)) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues ZCARD; a missing key gives 0.
   */
  @Override
  public Response<Long> zcard(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues ZCOUNT with numeric bounds, both inclusive; for scores 1, 2, 3 and bounds 1 and 2 the
   * result is 2.
   */
  @Override
  public Response<Long> zcount(final byte[] key, final double min, final double max)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Byte-array bounds of ZCOUNT, which allow forms such as "(1" for an exclusive bound or
   * "-inf"/"+inf".
   */
  @Override
  public Response<Long> zcount(final byte[] key, final byte[] min, final byte[] max)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues ZINCRBY; the result is the member's new score, and a missing member starts from 0.
   */
  @Override
  public Response<Double> zincrby(final byte[] key, final double score, final byte[] member)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Double> request = new BinaryRequest<Double>(key);
    request.requestType = new JedisClusterCommand<Double>(connectionHandler, maxRedirections) {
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
   * Queues ZRANGE by rank; start and end are inclusive and negative values count from the end, so
   * 0 and -1 return every member in score order.
   */
  @Override
  public Response<Set<byte[]>> zrange(final byte[] key, final long start, final long end)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrange(key, start, end);
      }
    };
    request.paraArray.add(key);
    request.paraArray.add(start);
    request.paraArray.add(end);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrange(key, start, end);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues ZREMRANGEBYRANK with the same inclusive, negative-aware ranks as ZRANGE; the result
   * counts removed members.
   */
  @Override
  public Response<Long> zremrangeByRank(final byte[] key, final long start, final long end)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Five-argument SET with a long time, queued through PipelineSupport.set rather than a Pipeline
   * method. Only the key is checked for null, and all five arguments are recorded.
   */
  @Override
  public Response<String> set(final byte[] key, final byte[] value, final byte[] nxxx, final byte[] expx, final long time)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<String> request = new BinaryRequest<String>(key);
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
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
      Response<String> response = PipelineSupport.set(pipeline, key, value, nxxx, expx, time);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues DEL of a single key; the result is 1 if it existed and 0 otherwise.
   */
  @Override
  public Response<Long> del(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues UNLINK, which removes the key like DEL but lets the server reclaim memory in the
   * background.
   */
  @Override
  public Response<Long> unlink(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues EXISTS; the result is a Boolean, not a count.
   */
  @Override
  public Response<Boolean> exists(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Boolean> request = new BinaryRequest<Boolean>(key);
    request.requestType = new JedisClusterCommand<Boolean>(connectionHandler, maxRedirections) {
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
   * Queues EXPIRE in seconds; the result is 1 when the timeout was set and 0 when the key does not
   * exist.
   */
  @Override
  public Response<Long> expire(final byte[] key, final int seconds)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues EXPIREAT with an absolute Unix time in seconds.
   */
  @Override
  public Response<Long> expireAt(final byte[] key, final long unixTime)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues TOUCH on one key, which updates its last-access time; the result counts keys that
   * exist.
   */
  @Override
  public Response<Long> touch(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues TTL; the result is the remaining seconds, -1 for a key without expiry, and -2 for a
   * missing key.
   */
  @Override
  public Response<Long> ttl(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues GETSET; the result is the old value, or null if the key was absent, while the new value
   * is stored.
   */
  @Override
  public Response<byte[]> getSet(final byte[] key, final byte[] value)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<byte[]> request = new BinaryRequest<byte[]>(key);
    request.requestType = new JedisClusterCommand<byte[]>(connectionHandler, maxRedirections) {
      public byte[] execute(Jedis connection) {
        return connection.getSet(key, value);
      }
    };
    request.paraArray.add(key);
    request.paraArray.add(value);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<byte[]> response = pipeline.getSet(key, value);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues DECR; a missing key counts as 0, so the first call gives -1.
   */
  @Override
  public Response<Long> decr(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues APPEND; the result is the new length, so "ab" with "cd" appended gives 4.
   */
  @Override
  public Response<Long> append(final byte[] key, final byte[] value)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues LPOP; the result is null when the list is empty or missing.
   */
  @Override
  public Response<byte[]> lpop(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<byte[]> request = new BinaryRequest<byte[]>(key);
    request.requestType = new JedisClusterCommand<byte[]>(connectionHandler, maxRedirections) {
      public byte[] execute(Jedis connection) {
        return connection.lpop(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<byte[]> response = pipeline.lpop(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues LLEN; 0 for a missing key.
   */
  @Override
  public Response<Long> llen(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues RPUSH of one or more values onto the tail; the result is the list length afterwards.
   * The strings array is recorded as a single entry.
   */
  @Override
  public Response<Long> rpush(final byte[] key, final byte[]... strings)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues RPOP from the tail; null on an empty list.
   */
  @Override
  public Response<byte[]> rpop(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<byte[]> request = new BinaryRequest<byte[]>(key);
    request.requestType = new JedisClusterCommand<byte[]>(connectionHandler, maxRedirections) {
      public byte[] execute(Jedis connection) {
        return connection.rpop(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<byte[]> response = pipeline.rpop(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues SADD; the result counts members not already present, so adding "a", "a", "b" to an
   * empty set gives 2.
   */
  @Override
  public Response<Long> sadd(final byte[] key, final byte[]... members)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues SMEMBERS; the result is a Set of byte arrays, so membership tests on it compare array
   * identity, not content.
   */
  @Override
  public Response<Set<byte[]>> smembers(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.smembers(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.smembers(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues SORT with default options, which compare elements as numbers; non-numeric elements make
   * the reply an error, which shows up when the Response is read.
   */
  @Override
  public Response<List<byte[]>> sort(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<byte[]>> request = new BinaryRequest<List<byte[]>>(key);
    request.requestType = new JedisClusterCommand<List<byte[]>>(connectionHandler, maxRedirections) {
      public List<byte[]> execute(Jedis connection) {
        return connection.sort(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<List<byte[]>> response = pipeline.sort(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues LPUSH; values go to the head one after another, so pushing "a", "b" gives the order b,
   * a.
   */
  @Override
  public Response<Long> lpush(final byte[] key, final byte[]... strings)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues TYPE; the result is a name such as "string" or "list", or "none" for a missing key.
   */
  @Override
  public Response<String> type(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<String> request = new BinaryRequest<String>(key);
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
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
   * Queues LSET; an index out of range makes the reply an error, which Response.get throws and
   * syncAndReturnAll puts into its list as the exception.
   */
  @Override
  public Response<String> lset(final byte[] key, final long index, final byte[] value)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<String> request = new BinaryRequest<String>(key);
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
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
   * Queues SCARD; 0 for a missing set.
   */
  @Override
  public Response<Long> scard(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues SPOP of a single random member; null if the set is empty.
   */
  @Override
  public Response<byte[]> spop(final byte[] key)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<byte[]> request = new BinaryRequest<byte[]>(key);
    request.requestType = new JedisClusterCommand<byte[]>(connectionHandler, maxRedirections) {
      public byte[] execute(Jedis connection) {
        return connection.spop(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<byte[]> response = pipeline.spop(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues SREM; the result counts members actually removed, and the members array is recorded as
   * one entry.
   */
  @Override
  public Response<Long> srem(final byte[] key, final byte[]... members)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues SISMEMBER; only the key is checked for null, and the Boolean answer arrives at the next
   * flush.
   */
  @Override
  public Response<Boolean> sismember(final byte[] key, final byte[] member)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Boolean> request = new BinaryRequest<Boolean>(key);
    request.requestType = new JedisClusterCommand<Boolean>(connectionHandler, maxRedirections) {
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
   * Queues LINDEX; negative indexes count from the tail, and an out-of-range index gives null.
   */
  @Override
  public Response<byte[]> lindex(final byte[] key, final long index)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<byte[]> request = new BinaryRequest<byte[]>(key);
    request.requestType = new JedisClusterCommand<byte[]>(connectionHandler, maxRedirections) {
      public byte[] execute(Jedis connection) {
        return connection.lindex(key, index);
      }
    };
    request.paraArray.add(key);
    request.paraArray.add(index);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<byte[]> response = pipeline.lindex(key, index);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues LINSERT before or after the pivot; the result is the new length, -1 when the pivot is
   * absent, or 0 for a missing key. Key, position, pivot and value are recorded.
   */
  @Override
  public Response<Long> linsert(final byte[] key, final BinaryClient.LIST_POSITION where, final byte[] pivot,
      final byte[] value)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues LRANGE with inclusive bounds; 0 and -1 return the whole list.
   */
  @Override
  public Response<List<byte[]>> lrange(final byte[] key, final long start, final long end)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<byte[]>> request = new BinaryRequest<List<byte[]>>(key);
    request.requestType = new JedisClusterCommand<List<byte[]>>(connectionHandler, maxRedirections) {
      public List<byte[]> execute(Jedis connection) {
        return connection.lrange(key, start, end);
      }
    };
    request.paraArray.add(key);
    request.paraArray.add(start);
    request.paraArray.add(end);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<List<byte[]>> response = pipeline.lrange(key, start, end);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * SORT with SortingParams; only the key goes into paraArray, though the closure captures the
   * parameters for a possible redirect run.
   */
  @Override
  public Response<List<byte[]>> sort(final byte[] key, final SortingParams sortingParameters)
      throws BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<byte[]>> request = new BinaryRequest<List<byte[]>>(key);
    request.requestType = new JedisClusterCommand<List<byte[]>>(connectionHandler, maxRedirections) {
      public List<byte[]> execute(Jedis connection) {
        return connection.sort(key, sortingParameters);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<List<byte[]>> response = pipeline.sort(key, sortingParameters);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues BLPOP with just the key. The result is a list of key and value, filled when the next
   * flush reads this pipeline's replies.
   */
  @Override
  public Response<List<byte[]>> blpop(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<byte[]>> request = new BinaryRequest<List<byte[]>>(key);
    request.requestType = new JedisClusterCommand<List<byte[]>>(connectionHandler, maxRedirections) {
      public List<byte[]> execute(Jedis connection) {
        return connection.blpop(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<List<byte[]>> response = pipeline.blpop(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Tail counterpart of the blocking pop above, queued the same way on the key's master pipeline.
   */
  @Override
  public Response<List<byte[]>> brpop(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<byte[]>> request = new BinaryRequest<List<byte[]>>(key);
    request.requestType = new JedisClusterCommand<List<byte[]>>(connectionHandler, maxRedirections) {
      public List<byte[]> execute(Jedis connection) {
        return connection.brpop(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<List<byte[]>> response = pipeline.brpop(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues DECRBY; the amount is captured by the closure but not recorded in paraArray.
   */
  @Override
  public Response<Long> decrBy(final byte[] key, final long integer)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues ECHO. The message is routed like a key, so its CRC16 slot decides which master answers.
   */
  @Override
  public Response<byte[]> echo(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<byte[]> request = new BinaryRequest<byte[]>(key);
    request.requestType = new JedisClusterCommand<byte[]>(connectionHandler, maxRedirections) {
      public byte[] execute(Jedis connection) {
        return connection.echo(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<byte[]> response = pipeline.echo(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues PEXPIRE with a long millisecond timeout; 1500 sets an expiry one and a half seconds
   * away.
   */
  @Override
  public Response<Long> pexpire(final byte[] key, final long milliseconds)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues PEXPIREAT with an absolute time in Unix milliseconds.
   */
  @Override
  public Response<Long> pexpireAt(final byte[] key, final long millisecondsTimestamp)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues GETBIT; bits past the end of the string read as false.
   */
  @Override
  public Response<Boolean> getbit(final byte[] key, final long offset)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Boolean> request = new BinaryRequest<Boolean>(key);
    request.requestType = new JedisClusterCommand<Boolean>(connectionHandler, maxRedirections) {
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
   * Queues GETRANGE through PipelineSupport.getrange; offsets are inclusive, so "Hello" with 1 and
   * 3 gives "ell".
   */
  @Override
  public Response<byte[]> getrange(final byte[] key, final long startOffset, final long endOffset)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<byte[]> request = new BinaryRequest<byte[]>(key);
    request.requestType = new JedisClusterCommand<byte[]>(connectionHandler, maxRedirections) {
      public byte[] execute(Jedis connection) {
        return connection.getrange(key, startOffset, endOffset);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<byte[]> response = PipelineSupport.getrange(pipeline, key, startOffset, endOffset);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues LPUSHX, which pushes only onto an existing list; for a missing key the result is 0 and
   * nothing is created.
   */
  @Override
  public Response<Long> lpushx(final byte[] key, final byte[]... string)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues LREM; a positive count removes that many matches from the head, a negative count from
   * the tail, and 0 removes all of them.
   */
  @Override
  public Response<Long> lrem(final byte[] key, final long count, final byte[] value)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues LTRIM, keeping only the inclusive range; the result is "OK".
   */
  @Override
  public Response<String> ltrim(final byte[] key, final long start, final long end)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<String> request = new BinaryRequest<String>(key);
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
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
   * Queues MOVE of the key to the numbered database, routed to the master that owns the key's
   * slot.
   */
  @Override
  public Response<Long> move(final byte[] key, final int dbIndex)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues PERSIST; the result is 1 when a timeout was removed and 0 otherwise.
   */
  @Override
  public Response<Long> persist(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues RPUSHX, which appends only when the list already exists.
   */
  @Override
  public Response<Long> rpushx(final byte[] key, final byte[]... string)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues SETBIT with the bit value given as bytes; the result is the previous bit. No arguments
   * are recorded in paraArray.
   */
  @Override
  public Response<Boolean> setbit(final byte[] key, final long offset, final byte[] value)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Boolean> request = new BinaryRequest<Boolean>(key);
    request.requestType = new JedisClusterCommand<Boolean>(connectionHandler, maxRedirections) {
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
   * Queues SETEX, storing the value with a timeout in seconds.
   */
  @Override
  public Response<String> setex(final byte[] key, final int seconds, final byte[] value)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<String> request = new BinaryRequest<String>(key);
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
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
   * Queues SETNX; the result is 1 when the key was created and 0 when it already existed.
   */
  @Override
  public Response<Long> setnx(final byte[] key, final byte[] value)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues SETRANGE; the result is the new length, and a gap beyond the old end is zero-padded, so
   * writing at offset 5 into "ab" gives a length of 5 plus the value length.
   */
  @Override
  public Response<Long> setrange(final byte[] key, final long offset, final byte[] value)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues SPOP with a count; the result is a Set of up to count removed members.
   */
  @Override
  public Response<Set<byte[]>> spop(final byte[] key, final long count)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.spop(key, count);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.spop(key, count);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues SRANDMEMBER of one member without removing it; null for an empty set.
   */
  @Override
  public Response<byte[]> srandmember(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<byte[]> request = new BinaryRequest<byte[]>(key);
    request.requestType = new JedisClusterCommand<byte[]>(connectionHandler, maxRedirections) {
      public byte[] execute(Jedis connection) {
        return connection.srandmember(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<byte[]> response = pipeline.srandmember(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues STRLEN; 0 for a missing key.
   */
  @Override
  public Response<Long> strlen(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues ZRANGEBYSCORE with inclusive numeric bounds, in ascending score order.
   */
  @Override
  public Response<Set<byte[]>> zrangeByScore(final byte[] key, final double min, final double max)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrangeByScore(key, min, max);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrangeByScore(key, min, max);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Byte-array bounds for ZRANGEBYSCORE, allowing "(" for exclusive bounds and "-inf"/"+inf".
   */
  @Override
  public Response<Set<byte[]>> zrangeByScore(final byte[] key, final byte[] min, final byte[] max)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrangeByScore(key, min, max);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrangeByScore(key, min, max);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * ZRANGEBYSCORE with LIMIT: offset members are skipped and at most count returned; offset 2 and
   * count 3 over ten matches give the 3rd to 5th.
   */
  @Override
  public Response<Set<byte[]>> zrangeByScore(final byte[] key, final double min, final double max, final int offset,
      final int count)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrangeByScore(key, min, max, offset, count);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrangeByScore(key, min, max, offset, count);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Like ZRANGEBYSCORE, but each result is a Tuple that carries both the member and its score.
   */
  @Override
  public Response<Set<Tuple>> zrangeByScoreWithScores(final byte[] key, final double min, final double max)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<Tuple>> request = new BinaryRequest<Set<Tuple>>(key);
    request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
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
   * Tuple form with LIMIT; offset and count apply after filtering by score.
   */
  @Override
  public Response<Set<Tuple>> zrangeByScoreWithScores(final byte[] key, final double min, final double max,
      final int offset, final int count)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<Tuple>> request = new BinaryRequest<Set<Tuple>>(key);
    request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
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
   * Queues ZREVRANGEBYSCORE; the bounds come max first, then min, and results run from high to low
   * score.
   */
  @Override
  public Response<Set<byte[]>> zrevrangeByScore(final byte[] key, final double max, final double min)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrevrangeByScore(key, max, min);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrevrangeByScore(key, max, min);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Byte-array bounds for the reverse score range, still max before min.
   */
  @Override
  public Response<Set<byte[]>> zrevrangeByScore(final byte[] key, final byte[] max, final byte[] min)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrevrangeByScore(key, max, min);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrevrangeByScore(key, max, min);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Reverse score range with LIMIT; offset counts from the highest-scoring match.
   */
  @Override
  public Response<Set<byte[]>> zrevrangeByScore(final byte[] key, final double max, final double min,
      final int offset, final int count)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrevrangeByScore(key, max, min, offset, count);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrevrangeByScore(key, max, min, offset, count);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Reverse score range returning Tuples with scores, highest first.
   */
  @Override
  public Response<Set<Tuple>> zrevrangeByScoreWithScores(final byte[] key, final double max, final double min)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<Tuple>> request = new BinaryRequest<Set<Tuple>>(key);
    request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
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
   * Reverse Tuple range with LIMIT applied after filtering.
   */
  @Override
  public Response<Set<Tuple>> zrevrangeByScoreWithScores(final byte[] key, final double max, final double min,
      final int offset, final int count)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<Tuple>> request = new BinaryRequest<Set<Tuple>>(key);
    request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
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
   * Queues ZRANGE WITHSCORES by rank; the ranks follow the same inclusive, negative-aware rules as
   * zrange.
   */
  @Override
  public Response<Set<Tuple>> zrangeWithScores(final byte[] key, final long start, final long end)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<Tuple>> request = new BinaryRequest<Set<Tuple>>(key);
    request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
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
   * Queues ZRANK, the zero-based ascending position; null when the member is absent.
   */
  @Override
  public Response<Long> zrank(final byte[] key, final byte[] member)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues ZREM of one or more members; only the key is recorded in paraArray.
   */
  @Override
  public Response<Long> zrem(final byte[] key, final byte[]... member)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues ZREMRANGEBYSCORE with inclusive numeric bounds; the result counts removed members.
   */
  @Override
  public Response<Long> zremrangeByScore(final byte[] key, final double start, final double end)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues ZREVRANGE by rank, highest score first; key, start and end are all recorded.
   */
  @Override
  public Response<Set<byte[]>> zrevrange(final byte[] key, final long start, final long end)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrevrange(key, start, end);
      }
    };
    request.paraArray.add(key);
    request.paraArray.add(start);
    request.paraArray.add(end);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrevrange(key, start, end);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Reverse rank range returning Tuples with scores.
   */
  @Override
  public Response<Set<Tuple>> zrevrangeWithScores(final byte[] key, final long start, final long end)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<Tuple>> request = new BinaryRequest<Set<Tuple>>(key);
    request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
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
   * Queues ZREVRANK, where the highest score has rank 0; null when the member is absent.
   */
  @Override
  public Response<Long> zrevrank(final byte[] key, final byte[] member)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues ZSCORE; the Double result is null when the member is absent.
   */
  @Override
  public Response<Double> zscore(final byte[] key, final byte[] member)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Double> request = new BinaryRequest<Double>(key);
    request.requestType = new JedisClusterCommand<Double>(connectionHandler, maxRedirections) {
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
   * Queues ZLEXCOUNT. The bounds use the lexical syntax "[a" (inclusive), "(a" (exclusive), or "-"
   * and "+" for the ends.
   */
  @Override
  public Response<Long> zlexcount(final byte[] key, final byte[] min, final byte[] max)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues ZRANGEBYLEX with lexical bounds, which assumes all members share one score.
   */
  @Override
  public Response<Set<byte[]>> zrangeByLex(final byte[] key, final byte[] min, final byte[] max)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrangeByLex(key, min, max);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrangeByLex(key, min, max);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Lexical range with LIMIT offset and count.
   */
  @Override
  public Response<Set<byte[]>> zrangeByLex(final byte[] key, final byte[] min, final byte[] max, final int offset,
      final int count)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrangeByLex(key, min, max, offset, count);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrangeByLex(key, min, max, offset, count);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Reverse lexical range; max comes before min, for example "+" and "-" return everything in
   * reverse order.
   */
  @Override
  public Response<Set<byte[]>> zrevrangeByLex(final byte[] key, final byte[] max, final byte[] min)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrevrangeByLex(key, max, min);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrevrangeByLex(key, max, min);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Reverse lexical range with LIMIT.
   */
  @Override
  public Response<Set<byte[]>> zrevrangeByLex(final byte[] key, final byte[] max, final byte[] min, final int offset,
      final int count)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrevrangeByLex(key, max, min, offset, count);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrevrangeByLex(key, max, min, offset, count);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues ZREMRANGEBYLEX; the result counts the members removed within the lexical bounds.
   */
  @Override
  public Response<Long> zremrangeByLex(final byte[] key, final byte[] start, final byte[] end)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues BITCOUNT over the whole string; 0 for a missing key.
   */
  @Override
  public Response<Long> bitcount(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * BITCOUNT limited to an inclusive byte range, where negative values count from the end.
   */
  @Override
  public Response<Long> bitcount(final byte[] key, final long start, final long end)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues PFADD; the result is 1 when the HyperLogLog estimate changed and 0 otherwise.
   */
  @Override
  public Response<Long> pfadd(final byte[] key, final byte[]... elements)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues PFCOUNT on one key, so the approximate cardinality involves only that key's master.
   */
  @Override
  public Response<Long> pfcount(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues PTTL; milliseconds remaining, with -1 for no expiry and -2 for a missing key.
   */
  @Override
  public Response<Long> pttl(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues RESTORE of a serialized value, as produced by dump; ttl 0 means no expiry, and an
   * existing key makes the reply an error.
   */
  @Override
  public Response<String> restore(final byte[] key, final int ttl, final byte[] serializedValue)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<String> request = new BinaryRequest<String>(key);
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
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
   * Queues INCRBYFLOAT; the new value comes back as a Double. No arguments are recorded in
   * paraArray.
   */
  @Override
  public Response<Double> incrByFloat(final byte[] key, final double increment)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Double> request = new BinaryRequest<Double>(key);
    request.requestType = new JedisClusterCommand<Double>(connectionHandler, maxRedirections) {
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
   * Queues PSETEX with an int millisecond timeout; only the key is checked for null.
   */
  @Override
  @Deprecated
  public Response<String> psetex(final byte[] key, final int milliseconds, final byte[] value)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<String> request = new BinaryRequest<String>(key);
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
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
   * Queues PSETEX with a long millisecond timeout, sent through the long overload of the pipeline.
   */
  @Override
  @Deprecated
  public Response<String> psetex(final byte[] key, final long milliseconds, final byte[] value)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<String> request = new BinaryRequest<String>(key);
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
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
   * Queues SET with only the NX or XX flag. The result is null when the condition fails, for
   * example NX on a key that exists.
   */
  @Override
  public Response<String> set(final byte[] key, final byte[] value, final byte[] nxxx)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<String> request = new BinaryRequest<String>(key);
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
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
   * Five-argument SET with an int time, queued directly on the Pipeline, unlike the long-time
   * form, which goes through PipelineSupport.
   */
  @Override
  public Response<String> set(final byte[] key, final byte[] value, final byte[] nxxx, final byte[] expx,
      final int time)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<String> request = new BinaryRequest<String>(key);
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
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
   * Chooses the pipeline command from expx: "PX" in any case queues PSETEX, so "px" with 1500
   * expires after 1500 ms; any other value, such as "EX", queues SETEX with time in seconds. The
   * redirect closure instead calls the four-argument set on the connection.
   */
  @Override
  public Response<String> set(final byte[] key, final byte[] value, final byte[] expx, final int time)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<String> request = new BinaryRequest<String>(key);
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
      public String execute(Jedis connection) {
        return connection.set(key, value, expx, time);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<String> response = "PX".equalsIgnoreCase(SafeEncoder.encode(expx)) ? pipeline.psetex(key, time, value) : pipeline.setex(key, time, value);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues DUMP, which returns the value in serialized form, or null for a missing key; nothing is
   * recorded in paraArray.
   */
  @Override
  public Response<byte[]> dump(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<byte[]> request = new BinaryRequest<byte[]>(key);
    request.requestType = new JedisClusterCommand<byte[]>(connectionHandler, maxRedirections) {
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
   * Queues MIGRATE of one key to another server; routing uses the key's slot, while host and port
   * name the destination.
   */
  @Override
  public Response<String> migrate(final byte[] host, final int port, final byte[] key, final int destinationDb, final int timeout)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<String> request = new BinaryRequest<String>(key);
    request.requestType = new JedisClusterCommand<String>(connectionHandler, maxRedirections) {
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
   * Queues OBJECT REFCOUNT for the key's value; null for a missing key.
   */
  @Override
  public Response<Long> objectRefcount(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues OBJECT ENCODING; the result is the encoding name as bytes.
   */
  @Override
  public Response<byte[]> objectEncoding(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<byte[]> request = new BinaryRequest<byte[]>(key);
    request.requestType = new JedisClusterCommand<byte[]>(connectionHandler, maxRedirections) {
      public byte[] execute(Jedis connection) {
        return connection.objectEncoding(key);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<byte[]> response = pipeline.objectEncoding(key);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues OBJECT IDLETIME, the seconds since the key was last accessed.
   */
  @Override
  public Response<Long> objectIdletime(final byte[] key)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * PEXPIRE with an int millisecond value; otherwise the same as the long form above.
   */
  @Override
  @Deprecated
  public Response<Long> pexpire(final byte[] key, final int milliseconds)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * ZREMRANGEBYSCORE with byte-array bounds, which allow exclusive "(" bounds and infinities.
   */
  @Override
  @Deprecated
  public Response<Long> zremrangeByScore(final byte[] key, final byte[] start, final byte[] end)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Reverse Tuple range with byte-array bounds and LIMIT; these parameters are not declared final,
   * but they are effectively final, so the closure can capture them.
   */
  @Override
  public Response<Set<Tuple>> zrevrangeByScoreWithScores(byte[] key, byte[] max, byte[] min, final int offset, final int count)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<Tuple>> request = new BinaryRequest<Set<Tuple>>(key);
    request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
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
   * Reverse Tuple range with byte-array max and min, without LIMIT.
   */
  @Override
  public Response<Set<Tuple>> zrevrangeByScoreWithScores(byte[] key, byte[] max, byte[] min)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<Tuple>> request = new BinaryRequest<Set<Tuple>>(key);
    request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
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
   * Reverse member range with byte-array bounds and LIMIT offset and count.
   */
  @Override
  public Response<Set<byte[]>> zrevrangeByScore(byte[] key, byte[] max, byte[] min, final int offset, final int count)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrevrangeByScore(key, max, min, offset, count);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrevrangeByScore(key, max, min, offset, count);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Ascending Tuple range with byte-array bounds and LIMIT.
   */
  @Override
  public Response<Set<Tuple>> zrangeByScoreWithScores(final byte[] key, final byte[] min, final byte[] max, final int offset,
      final int count)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<Tuple>> request = new BinaryRequest<Set<Tuple>>(key);
    request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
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
   * Ascending Tuple range with byte-array bounds, no LIMIT.
   */
  @Override
  public Response<Set<Tuple>> zrangeByScoreWithScores(final byte[] key, final byte[] min, final byte[] max)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<Tuple>> request = new BinaryRequest<Set<Tuple>>(key);
    request.requestType = new JedisClusterCommand<Set<Tuple>>(connectionHandler, maxRedirections) {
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
   * Ascending member range with byte-array bounds and LIMIT.
   */
  @Override
  public Response<Set<byte[]>> zrangeByScore(final byte[] key, final byte[] min, final byte[] max, final int offset, final int count)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Set<byte[]>> request = new BinaryRequest<Set<byte[]>>(key);
    request.requestType = new JedisClusterCommand<Set<byte[]>>(connectionHandler, maxRedirections) {
      public Set<byte[]> execute(Jedis connection) {
        return connection.zrangeByScore(key, min, max, offset, count);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<Set<byte[]>> response = pipeline.zrangeByScore(key, min, max, offset, count);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * SRANDMEMBER with a count. A positive count returns up to that many distinct members; a
   * negative count may repeat members and returns exactly its absolute value.
   */
  @Override
  public Response<List<byte[]>> srandmember(final byte[] key, final int count)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<byte[]>> request = new BinaryRequest<List<byte[]>>(key);
    request.requestType = new JedisClusterCommand<List<byte[]>>(connectionHandler, maxRedirections) {
      public List<byte[]> execute(Jedis connection) {
        return connection.srandmember(key, count);
      }
    };

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<List<byte[]>> response = pipeline.srandmember(key, count);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues BITPOS for the first bit equal to value; -1 when there is none.
   */
  @Override
  public Response<Long> bitpos(final byte[] key, final boolean value)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * BITPOS limited by BitPosParams to a byte range.
   */
  @Override
  public Response<Long> bitpos(final byte[] key, final boolean value, final BitPosParams params)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues GEOADD of one member at the given longitude and latitude; the result counts new
   * members.
   */
  @Override
  public Response<Long> geoadd(byte[] key, double longitude, double latitude, byte[] member)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * GEOADD from a member-to-coordinate map; the key is the only recorded argument.
   */
  @Override
  public Response<Long> geoadd(byte[] key, Map<byte[], GeoCoordinate> memberCoordinateMap)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
   * Queues GEODIST in the default unit, meters. Key and both members must be non-null, and the
   * result is null when either member is missing.
   */
  @Override
  public Response<Double> geodist(byte[] key, byte[] member1, byte[] member2)
      throws NullPointerException, BatchException {
    if ((null == key) || (member1 == null) || (member2 == null)) {
      throw new NullPointerException();
    }

    BinaryRequest<Double> request = new BinaryRequest<Double>(key);
    request.requestType = new JedisClusterCommand<Double>(connectionHandler, maxRedirections) {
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
   * GEODIST in an explicit unit; the unit is also required non-null here.
   */
  @Override
  public Response<Double> geodist(byte[] key, byte[] member1, byte[] member2, GeoUnit unit)
      throws NullPointerException, BatchException {
    if ((null == key) || (member1 == null) || (member2 == null) || (unit == null)) {
      throw new NullPointerException();
    }

    BinaryRequest<Double> request = new BinaryRequest<Double>(key);
    request.requestType = new JedisClusterCommand<Double>(connectionHandler, maxRedirections) {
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
   * Queues GEOHASH; one hash string per member, null for a missing member.
   */
  @Override
  public Response<List<byte[]>> geohash(byte[] key, byte[]... members)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<byte[]>> request = new BinaryRequest<List<byte[]>>(key);
    request.requestType = new JedisClusterCommand<List<byte[]>>(connectionHandler, maxRedirections) {
      public List<byte[]> execute(Jedis connection) {
        return connection.geohash(key, members);
      }
    };
    request.paraArray.add(key);

    checkAndSync();
    Pipeline pipeline = getPipeline(key);
    try {
      Response<List<byte[]>> response = pipeline.geohash(key, members);
      saveResponse(key, request, response);
      return response;
    } catch (Exception e) {
      sendToRebuild();
      throw new BatchException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Queues GEOPOS; one GeoCoordinate per member, in argument order, null for a missing member.
   */
  @Override
  public Response<List<GeoCoordinate>> geopos(byte[] key, byte[]... members)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<GeoCoordinate>> request = new BinaryRequest<List<GeoCoordinate>>(key);
    request.requestType = new JedisClusterCommand<List<GeoCoordinate>>(connectionHandler, maxRedirections) {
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
   * Queues GEORADIUS around a longitude and latitude within radius units.
   */
  @Override
  public Response<List<GeoRadiusResponse>> georadius(byte[] key, double longitude, double latitude, double radius, GeoUnit unit)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<GeoRadiusResponse>> request = new BinaryRequest<List<GeoRadiusResponse>>(key);
    request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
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
   * Read-only GEORADIUS variant, without a store option.
   */
  @Override
  public Response<List<GeoRadiusResponse>> georadiusReadonly(byte[] key, double longitude, double latitude, double radius, GeoUnit unit)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<GeoRadiusResponse>> request = new BinaryRequest<List<GeoRadiusResponse>>(key);
    request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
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
   * GEORADIUS with GeoRadiusParam options such as counts, distances or sorting.
   */
  @Override
  public Response<List<GeoRadiusResponse>> georadius(byte[] key, double longitude, double latitude, double radius, GeoUnit unit,
      GeoRadiusParam param)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<GeoRadiusResponse>> request = new BinaryRequest<List<GeoRadiusResponse>>(key);
    request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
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
   * Read-only GEORADIUS with GeoRadiusParam options.
   */
  @Override
  public Response<List<GeoRadiusResponse>> georadiusReadonly(byte[] key, double longitude, double latitude, double radius, GeoUnit unit,
      GeoRadiusParam param)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<GeoRadiusResponse>> request = new BinaryRequest<List<GeoRadiusResponse>>(key);
    request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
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
   * Queues GEORADIUSBYMEMBER, using an existing member's position as the center.
   */
  @Override
  public Response<List<GeoRadiusResponse>> georadiusByMember(byte[] key, byte[] member, double radius, GeoUnit unit)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<GeoRadiusResponse>> request = new BinaryRequest<List<GeoRadiusResponse>>(key);
    request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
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
   * Read-only form of the member-centered radius query.
   */
  @Override
  public Response<List<GeoRadiusResponse>> georadiusByMemberReadonly(byte[] key, byte[] member, double radius, GeoUnit unit)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<GeoRadiusResponse>> request = new BinaryRequest<List<GeoRadiusResponse>>(key);
    request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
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
   * Member-centered radius query with GeoRadiusParam options.
   */
  @Override
  public Response<List<GeoRadiusResponse>> georadiusByMember(byte[] key, byte[] member, double radius, GeoUnit unit,
      GeoRadiusParam param)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<GeoRadiusResponse>> request = new BinaryRequest<List<GeoRadiusResponse>>(key);
    request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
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
   * Read-only member-centered radius query with GeoRadiusParam options.
   */
  @Override
  public Response<List<GeoRadiusResponse>> georadiusByMemberReadonly(byte[] key, byte[] member, double radius, GeoUnit unit,
      GeoRadiusParam param)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<GeoRadiusResponse>> request = new BinaryRequest<List<GeoRadiusResponse>>(key);
    request.requestType = new JedisClusterCommand<List<GeoRadiusResponse>>(connectionHandler, maxRedirections) {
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
   * Queues BITFIELD with raw subcommand arguments; the result has one Long per GET, SET or INCRBY
   * subcommand.
   */
  @Override
  public Response<List<Long>> bitfield(byte[] key, byte[]... elements)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<List<Long>> request = new BinaryRequest<List<Long>>(key);
    request.requestType = new JedisClusterCommand<List<Long>>(connectionHandler, maxRedirections) {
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
   * Queues HSTRLEN; the length of the field's value, or 0 when the field or key is missing.
   */
  @Override
  public Response<Long> hstrlen(byte[] key, byte[] field)
      throws NullPointerException, BatchException {
    if (null == key) {
      throw new NullPointerException();
    }

    BinaryRequest<Long> request = new BinaryRequest<Long>(key);
    request.requestType = new JedisClusterCommand<Long>(connectionHandler, maxRedirections) {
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
