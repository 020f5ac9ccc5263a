package redis.clients.jedis;

/**
 * Holds the members of the maker's Jedis fork that upstream Jedis 2.10.2 lacks. They live in this
 * package, where the protected members of Pipeline and Response are reachable.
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
    pipeline.getClient(key).getrange(key, startOffset, endOffset);
    return pipeline.getResponse(BuilderFactory.BYTE_ARRAY);
  }

  /**
   * Gives a response the value of its retried command, also after the response was built. Upstream's
   * Response.set is ignored once the response is built; the fork's took the new value.
   */
  @SuppressWarnings("unchecked")
  public static <T> void set(Response<T> response, Object data) {
    response.response = (T) data;
    response.exception = null;
  }
}
