package redis.clients.jedis;

import redis.clients.jedis.exceptions.JedisDataException;

/**
 * Holds what the batches need of Pipeline and Response that upstream Jedis 2.10.2 lacks. They live
 * in this package, where the protected members of Pipeline and Response are reachable.
 */
public final class PipelineSupport {

  private PipelineSupport() {
  }

  /**
   * Queues GETRANGE on the pipeline. Upstream's binary getrange builds the bulk reply as a Long; the
   * fork answered the bytes of the range.
   */
  public static Response<byte[]> getrange(Pipeline pipeline, byte[] key, long startOffset,
      long endOffset) {
    // The response must be taken right after the command is written so that replies stay matched
    // to commands in order.
    pipeline.getClient(key).getrange(key, startOffset, endOffset);
    return pipeline.getResponse(BuilderFactory.BYTE_ARRAY);
  }

  /**
   * Gives a response the value of its retried command, also after the response was built. Upstream's
   * Response.set is ignored once the response is built; the fork's took the new value.
   */
  @SuppressWarnings("unchecked")
  public static <T> void set(Response<T> response, Object data) {
    // The fields are written directly so a built response takes the value; clearing the exception
    // turns a failed response into a succeeded one.
    response.response = (T) data;
    response.exception = null;
  }

  /**
   * Queues SET with NX|XX and EX|PX. Upstream's pipeline takes the expiry as an int, which cuts a
   * millisecond expiry of more than about 24 days.
   */
  public static Response<String> set(Pipeline pipeline, String key, String value, String nxxx,
      String expx, long time) {
    pipeline.getClient(key).set(key, value, nxxx, expx, time);
    return pipeline.getResponse(BuilderFactory.STRING);
  }

  /**
   * The binary form of {@link #set(Pipeline, String, String, String, String, long)}.
   */
  public static Response<String> set(Pipeline pipeline, byte[] key, byte[] value, byte[] nxxx,
      byte[] expx, long time) {
    pipeline.getClient(key).set(key, value, nxxx, expx, time);
    return pipeline.getResponse(BuilderFactory.STRING);
  }

  /**
   * Answers each response still waiting on the pipeline with the failure that stopped its sync, as
   * the error that Response.get throws.
   */
  public static void fail(Pipeline pipeline, Exception failure) {
    // Each generateResponse answers the next waiting response, so the loop ends once none is left.
    while (pipeline.hasPipelinedResponse()) {
      // The wrapper is what Response.get throws, with the sync failure as its cause.
      pipeline.generateResponse(new JedisDataException(failure));
    }
  }
}
