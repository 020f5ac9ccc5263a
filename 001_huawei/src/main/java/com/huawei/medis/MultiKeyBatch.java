package com.huawei.medis;

import java.util.List;
import java.util.Set;

import redis.clients.jedis.BitOP;
import redis.clients.jedis.Response;
import redis.clients.jedis.SortingParams;
import redis.clients.jedis.ZParams;

/**
 * 类MultiKeyBatch.java的实现描述：不能跨槽获取数据
 *
 */
public interface MultiKeyBatch {


    /**
     * Removes the specified keys. A key is ignored if it does not exist.
     *
     * @param keys
     * @return Integer reply, specifically:
     * an integer greater than 0 if one or more keys were removed 0 if none of the specified key existed
     * @singlegroup generic
     * @hint remove only works if all keys are in the same slots
     */
    public Response<Long> del(String... keys) throws BatchException;





    /**
     * BLPOP (and BRPOP) is a blocking list pop primitive.
     * You can see this commands as blocking versions of LPOP and RPOP able to block if the specified keys don't exist or contain empty lists.
     *
     * The following is a description of the exact semantic.
     * We describe BLPOP but the two commands are identical, the only difference is that BLPOP pops the element from the left (head) of the list,
     * and BRPOP pops from the right (tail).
     *
     * Non blocking behavior
     *
     * When BLPOP is called, if at least one of the specified keys contain a non empty list,
     * an element is popped from the head of the list and returned to the caller together with the key it was popped from.
     *
     * Keys are checked in the order they are given.
     * Let's say that the key list1 doesn't exist and list2 and list3 hold non empty lists.
     * BLPOP list1 list2 list3 0 will definitely pop an element from the list stored at list2.
     *
     * When all the keys contain empty lists or don't exist, BLPOP will block.
     * Blocking behavior
     *
     * When BLPOP causes the client to block, it also specifies a timeout after which the command returns anyway.
     * The timeout is specified in seconds, a 0 timeout means to block forever.
     *
     * When a clients block, it is served in a FIFO order.
     * So the first client that BLPOP'd a given list, will be served first when an element is pushed by some other clients, and so forth.
     *
     * Return value
     *
     * BLPOP returns a two elements array, the first element is the key name where the element was popped,
     * and the second element is the actual popped value.
     *
     * When a timeout occurs, BLPOP returns a nil multi bulk reply.
     *
     * Multiple keys handling
     *
     * When the same client blocks for multiple lists at the same time, and an element is pushed into one of the lists,
     * the client is unblocked and BLPOP will return with a two elements array containing the list and the element itself.
     * But, if there are other clients waiting for the same list, the other clients will continue blocking until a new element is pushed.
     *
     * Blocking with multiple lists is implemented as an O(N) operation where N is the number of keys specified in the BLPOP call, so you should keep this in mind and do not use a gigantic number of lists while pushing or popping.
     * Scenario: non blocking list
     *
     * Normally you can consider BLPOP as a variadic version of LPOP with an optional blocking behaviour and a timeout.
     *
     * The first example will immediately return a two elements array containing the key name and the popped value, so the client will return with an array of two elements:
     * Blocking scenario
     *
     * As you can see in this second example, we call RPUSH in order to push an element to the blocked list,
     * it immediately pop it from the list and returns it to the client blocked.
     * It also returns the key name. Like in the example above a two elements array is returned.
     *
     * @param keys
     * @return Multi bulk reply
     * specifically a two-element multi-bulk with the first element being the name of the key
     * where an element was popped and the second element being the value of the popped element.
     * Multi bulk reply Currently much more than two elements or less than two elements are impossible as specifying multiple keys only instructs BLPOP to block for some time until an element can be pop from a non-existing or empty key.
     *
     * @general blocking
     */
    public Response<List<String>> blpop(String... keys) throws BatchException;

    /**
     * @see #blpop(String...)
     *
     * @param keys
     *
     * @return Multi bulk reply
     * specifically a two-element multi-bulk with the first element being the name of the key
     * where an element was popped and the second element being the value of the popped element.
     * Multi bulk reply Currently much more than two elements or less than two elements are impossible as specifying multiple keys only instructs BLPOP to block for some time until an element can be pop from a non-existing or empty key.
     *
     * @general blocking
     */
    public Response<List<String>> brpop(String... keys) throws BatchException;

    /**
     * Returns all the keys matching the given pattern.
     *
     * @param patter
     * @return the keys matching the pattern
     * @singlegroup generic
     * @hint this method can only use when key's in the same solt
     */
    public Response<Set<String>> keys(String patter) throws BatchException;

    /**
     * Returns the values of all specified keys. For every key that does not hold a string value or does not exist, the special value nil is returned.
     *
     * @param keys
     * @return Multi bulk reply specifically a list of all the values associated with the specified fields, in the same order of the request.
     * @singlegroup string
     * @hint this method can only use when key's in the same solt
     */
    public Response<List<String>> mget(String... keys) throws BatchException;

    /**
     * Set the the respective keys to the respective values. MSET will replace old values with new values, while MSETNX will not perform any operation at all even if just a single key already exists.
     *
     * @return always OK since MSET can't fail.
     * @see #mget(String...)
     *
     * @singlegroup string
     *
     * @hint this method can only use when key's in the same solt
     */
    public Response<String> mset(String... keysAndValues) throws BatchException;

    /**
     *
     *
     * @see #mset(String...)
     * @param keysAndValues
     * @return 1 if the all the keys were set 0 if no key was set (at least one key already existed)
     * @singlegroup string
     * @hint this method can only use when key's in the same solt
     */
    public Response<Long> msetnx(String... keysAndValues) throws BatchException;

    /**
     * Atomically renames the key oldkey to newkey. If the source and destination name are the same an error is returned.
     *
     *
     * @param newkey
     * @param oldkey
     * @return Status code repy
     *
     * @singlegroup generic
     */
    public Response<String> rename(String oldkey, String newkey) throws BatchException;

    /**
     * Rename oldkey into newkey but fails if the destination key newkey already exists.
     *
     * @return Integer reply, specifically: 1 if the key was renamed 0 if the target key already exist
     *
     * @see #rename(String, String)
     * @singlegroup generic
     */
    public Response<Long> renamenx(String oldkey, String newkey) throws BatchException;

    /**
     * Atomically return and remove the last (tail) element of the srckey list,
     * and push the element as the first (head) element of the dstkey list. For example if the source list contains the elements "a","b","c" and the destination list contains the elements "foo","bar" after an RPOPLPUSH command the content of the two lists will be "a","b" and "c","foo","bar".
     *
     * If the key does not exist or the list is already empty the special value 'nil' is returned.
     * If the srckey and dstkey are the same the operation is equivalent to removing the last element from the list and pushing it as first element of the list, so it's a "list rotation" command.
     *
     * @param srckey
     * @param dstkey
     * @return Bulk reply
     * @singlegroup list
     * @hint this method only use when the two keys are in the same solt
     */
    public Response<String> rpoplpush(String srckey, String dstkey) throws BatchException;

    /**
     * Return the members of a set resulting from the difference between the first set provided and all the successive sets.
     * Example:

     * key1 = [x, a, b, c]
     * key2 = [c]
     * key3 = [a, d]
     * SDIFF key1,key2,key3 = [x, b]
     * Non existing keys are considered like empty sets.

     *
     * @param keys
     *
     * @return Multi bulk reply, specifically the list of members of the resulting set.
     *
     * @singlegroup set
     */
    public Response<Set<String>> sdiff(String... keys) throws BatchException;

    /**
     *
     *
     * @see #sdiff(String...)
     * @param dstkey
     * @param keys
     * @return Integer reply, the number of elements in the resulting set
     * @singlegroup set
     * @hint the basic funciton is same to SDIFF,but to store the result in dstkey
     */
    public Response<Long> sdiffstore(String dstkey, String... keys) throws BatchException;

    /**
     * Returns the members of the set resulting from the intersection of all the given sets.
     * For example:
     *
     * key1 = [x, a, b, c]
     * key2 = [c]
     * key3 = [a, d]
     * SINTER key1,key2,key3 = [c]
     * SINTER key1,key2 = [c]
     *
     * @param keys
     * @return Multi bulk reply, specifically the list of common elements.
     * @singlegroup set
     */
    public Response<Set<String>> sinter(String... keys) throws BatchException;

    /**
     * This command works exactly like SINTER but instead of being returned the resulting set is stored as dstkey.
     *
     *
     * @see #sinter(String...)
     * @param dstkey
     * @param keys
     * @return Integer reply, the number of elements in the resulting set
     * @singlegroup set
     */
    public Response<Long> sinterstore(String dstkey, String... keys) throws BatchException;

    /**
     * Move the specifided member from the set at srckey to the set at dstkey.
     * This operation is atomic, in every given moment the element will appear to be in the source or destination set for accessing clients.
     *
     * If the source set does not exist or does not contain the specified element no operation is performed and zero is returned. Otherwise the element is removed from the source set and added to the destination set. On success one is returned, even if the element was already present in the destination set.
     *
     * An error is raised if the source or destination keys contain a non Set value.
     *
     * @param srckey
     * @param dstkey
     * @param member
     * @return Integer reply, specifically: 1 if the element was moved 0 if the element was not found on the first set and no operation was performed
     * @singlegroup set
     * @hint this method only use when the two keys are in the same solt
     */
    public Response<Long> smove(String srckey, String dstkey, String member) throws BatchException;

    /**
     * Sort a Set or a List accordingly to the specified parameters.
     * Sort the elements contained in the List, Set, or Sorted Set value at key.
     * By default sorting is numeric with elements being compared as double precision floating point numbers.
     * This is the simplest form of SORT.
     * The store() variant of the method stores the result of the sorted set in the key specified by the dstkey argument.
     *
     * @param key
     * @param sortingParameters
     * @param dstkey
     * @return the number of element in the sorted key
     * @singlegroup list
     * @hint must in the same slots
     */
    public Response<Long> sort(String key, SortingParams sortingParameters, String dstkey) throws BatchException;

    /**
     * @see #sort(String, SortingParams, String)
     * @param key
     * @param dstkey
     * @return the number of element in the sorted key
     * @singlegroup list
     * @hint must in the same slots
     */
    public Response<Long> sort(String key, String dstkey) throws BatchException;

    /**
     * Returns the members of the set resulting from the union of all the given sets.
     * Non existing keys are considered like empty sets.

     *
     * @param keys
     *
     * @return Multi bulk reply
     *
     * @singlegroup set
     *
     * @hint must in the same slots
     */
    public Response<Set<String>> sunion(String... keys) throws BatchException;

    /**
     * This command works exactly like SUNION but instead of being returned the resulting set is stored in dstkey.

     *
     *
     * @see #sunion(String...)

     * @param dstkey

     * @param keys
     *
     * @return Integer reply, the number of elements in the resulting set
     *
     * @singlegroup set
     *
     * @hint must in the same slots
     */
    public Response<Long> sunionstore(String dstkey, String... keys) throws BatchException;

    /**
     * Marks the given keys to be watched for conditional execution of a transaction. Transactions will only execute commands if the keys are not modified before execution of the transaction begins.

     *
     * @return Always OK.

     * @singlegroup transaction
     */
    public Response<String> watch(String... keys) throws BatchException;

    /**
     * Creates a union or intersection of N sorted sets given by keys k and stores it at dstkey.
     * Union or intersection is determined by the aggregate parameter. Default aggregate is SUM.
     *

     *
     * @see #zinterstore(String, String...)

     * @param dstkey

     * @param sets

     * @return Integer reply, specifically the number of elements in the sorted set at dstkey.

     * @singlegroup sortedset

     * @hint This command is same the ZINTERSTORE except it performs a union of the sorted sets.
     */
    public Response<Long> zunionstore(String dstkey, String... sets) throws BatchException;

    /**
     * Creates a union or intersection of N sorted sets given by keys k and stores it at dstkey.
     * Union or intersection is determined by the aggregate parameter. Default aggregate is SUM.
     *

     *
     * @see #zunionstore(String, String...)

     * @param dstkey

     * @param sets

     * @param params

     * @return Integer reply, specifically the number of elements in the sorted set at dstkey.

     * @singlegroup sortedset

     * @hint This command is same the ZINTERSTORE except it performs a union of the sorted sets.
     */
    public Response<Long> zunionstore(String dstkey, ZParams params, String... sets) throws BatchException;

    /**
     * Creates a union or intersection of N sorted sets given by keys k and stores it at dstkey.
     * Union or intersection is determined by the aggregate parameter. Default aggregate is SUM.
     *

     *
     * @param dstkey
     * @param sets
     * @return Integer reply, specifically the number of elements in the sorted set at dstkey.
     * @singlegroup sortedset
     */
    public Response<Long> zinterstore(String dstkey, String... sets) throws BatchException;

    /**
     * Creates a union or intersection of N sorted sets given by keys k and stores it at dstkey.
     *
     * Union or intersection is determined by the aggregate parameter. Default aggregate is SUM.

     *
     *
     * @see #zinterstore(String, String...)

     * @param dstkey

     * @param sets

     * @param params

     * @return Integer reply, specifically the number of elements in the sorted set at dstkey.

     * @singlegroup sortedset
     */
    public Response<Long> zinterstore(String dstkey, ZParams params, String... sets) throws BatchException;

    /**
     * BRPOPLPUSH is the blocking variant of RPOPLPUSH. When source contains elements, this command behaves exactly like RPOPLPUSH.
     * When used inside a MULTI/EXEC block, this command behaves exactly like RPOPLPUSH.
     * When source is empty, Redis will block the connection until another client pushes to it or until timeout is reached.
     * A timeout of zero can be used to block indefinitely.
     *
     *
     * @see #rpoplpush(String, String)
     * @param source
     * @param destination
     * @param timeout
     * @return Bulk reply
     * @singlegroup list
     * @hint this command only works when the key's in the same sold
     */
    public Response<String> brpoplpush(String source, String destination, int timeout) throws BatchException;

    /**
     * Posts a message to the given channel.
     *
     *

     * @param channel

     * @return Integer reply, specifically the number of clients that received the message.
     *
     * @param message
     */
    public Response<Long> publish(String channel, String message) throws BatchException;

    /**
     *返回一个随机的key
     * @return the random key, or nil when the database is empty.
     */
    public Response<String> randomKey() throws BatchException;

    /**
     * Perform a bitwise operation between the source keys and store the result in dstkey.
     *
     * @param dstkey
     * @param op
     * @param srckeys
     * @return the size of the string stored in dstkey
     */
    public Response<Long> bitop(final BitOP op, final String dstkey, final String... srckeys) throws BatchException;

    /**
     * Merges the HyperLogLogs at sourcekeys into destkey and replies OK. If destkey already holds
     * a HyperLogLog, it is included in the merge rather than overwritten. A missing destkey is
     * created. As with every method in this interface, all keys must hash to the same cluster
     * slot, for example by sharing a hash tag such as {u1}a and {u1}b. Sources estimating 100 and
     * 80 unique items with 30 in common give a merged count of about 150, within the usual
     * HyperLogLog error.
     */
    public Response<String> pfmerge(String destkey, String... sourcekeys) throws BatchException;

    /**
     * Return the approximated cardinality of the union of the HyperLogLogs stored at the given keys.
     *
     * @param keys
     * @return the approximated number of unique elements
     */
    public Response<Long> pfcount(String... keys) throws BatchException;
}
