package com.huawei.medis;

import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.BinaryClient;
import redis.clients.jedis.BitPosParams;
import redis.clients.jedis.GeoCoordinate;
import redis.clients.jedis.GeoRadiusResponse;
import redis.clients.jedis.GeoUnit;
import redis.clients.jedis.Response;
import redis.clients.jedis.SortingParams;
import redis.clients.jedis.Tuple;
import redis.clients.jedis.params.geo.GeoRadiusParam;

/**
 * 类BinaryBatch.java的实现描述：二进制key的批量命令，命令的结果在sync()之后通过返回的Response获取。
 */
public interface BinaryBatch {

    /**
     * Set the string value as value of the key. The string can't be longer than 1073741824 bytes (1 GB).
     *
     * @param key
     * @param value
     * @param nxxx
     * @param expx
     * @param time
     * @return Status code reply
     * @singlegroup string
     */
    Response<String> set(byte[] key, byte[] value, byte[] nxxx, byte[] expx, long time) throws BatchException;

    /**
     * If key already exists and is a string, this command appends the value at the end of the string. If key does not exist it is created and set as an empty string, so APPEND will be similar to SET in this special case.
     *
     * @param key
     * @param value
     * @return Integer reply, specifically the total length of the string after the append operation.
     * @singlegroup string
     */
    Response<Long> append(byte[] key, byte[] value) throws NullPointerException, BatchException;

    /**
     * @param key
     * @return Multi bulk reply specifically a two-element multi-bulk with the first element being the name of the key where an element was popped and the second element being the value of the popped element.
     * Multi bulk reply Currently much more than two elements or less than two elements are impossible as specifying multiple keys only instructs BLPOP to block for some time until an element can be pop from a non-existing or empty key.
     * @general blocking
     */
    Response<List<byte[]>> blpop(byte[] key) throws NullPointerException, BatchException;

    /**
     * @param key
     * @return Multi bulk reply specifically a two-element multi-bulk with the first element being the name of the key where an element was popped and the second element being the value of the popped element.
     * Multi bulk reply Currently much more than two elements or less than two elements are impossible as specifying multiple keys only instructs BLPOP to block for some time until an element can be pop from a non-existing or empty key.
     * @general blocking
     */
    Response<List<byte[]>> brpop(byte[] key) throws NullPointerException, BatchException;

    /**
     * Decrement the number stored at key by one. If the key does not exist or contains a value of a wrong type, set the key to the value of "0" before to perform the decrement operation.
     *
     * @param key
     * @return Integer reply, this commands will reply with the new value of key after the increment.
     * @singlegroup string
     */
    Response<Long> decr(byte[] key) throws NullPointerException, BatchException;

    /**
     * DECRBY work just like INCRBY instead of decrementing the value.
     *
     * @param key
     * @param decrement
     * @return Integer reply, this commands will reply with the new value of key after the increment.
     * @singlegroup string
     */
    Response<Long> decrBy(byte[] key, long decrement) throws NullPointerException, BatchException;

    /**
     * Removes the specified key. A key is ignored if it does not exist.
     *
     * @param key
     * @return Integer reply, The number of keys that were removed.
     * @singlegroup generic
     */
    Response<Long> del(byte[] key) throws NullPointerException, BatchException;

    /**
     * This command is very similar to DEL: it removes the specified keys. Just like DEL a key is ignored if it does not exist. However the command performs the actual memory reclaiming in a different thread, so it is not blocking, while DEL is. This is where the command name comes from: the command just unlinks the keys from the keyspace. The actual removal will happen later asynchronously.
     *
     * The particular difference is that the order of operations in UNLINK is such that is executed in O(1) time for groups of keys.
     *
     * @param key
     * @return Integer reply, The number of keys that were unlinked.
     * @singlegroup generic
     */
    public Response<Long> unlink(byte[] key) throws NullPointerException, BatchException;

    /**
     * The command shall return the provided string.
     *
     * @param binary
     * @return Multi bulk reply
     * @singlegroup connection
     */
    Response<byte[]> echo(byte[] binary) throws NullPointerException, BatchException;

    /**
     * Test if the specified key exists. The command returns "1" if the key exists, otherwise "0" is returned. Note that even keys set with an empty string as value will return "1".
     *
     * @param key
     * @return Boolean reply, true if the key exists, otherwise false
     * @singlegroup generic
     */
    Response<Boolean> exists(byte[] key) throws NullPointerException, BatchException;

    /**
     * Set a timeout on the specified key. After the timeout the key will be automatically deleted by the server. A key with an associated timeout is said to be volatile in Redis terminology.
     *
     * @param key
     * @param seconds
     * @return Integer reply, specifically: 1: the timeout was set.  0: the timeout was not set, or the key does not exist.
     * @singlegroup generic
     */
    Response<Long> expire(byte[] key, int seconds) throws NullPointerException, BatchException;

    /**
     * Like the #expire(byte[], int) method but with milliseconds.
     *
     * @param key
     * @param milliseconds
     * @return Integer reply, specifically: 1: the timeout was set.  0: the timeout was not set, or the key does not exist.
     * @singlegroup generic
     */
    Response<Long> pexpire(byte[] key, long milliseconds) throws NullPointerException, BatchException;

    /**
     * EXPIREAT works exactly like #expire(byte[], int) but instead to get the number of seconds representing the Time To Live of the key as a second argument (that is a relative way of specifying the TTL), it takes an absolute one in the form of a UNIX timestamp (Number of seconds elapsed since 1 Gen 1970).
     *
     * @param key
     * @param unixTime
     * @return Integer reply, specifically: 1: the timeout was set.  0: the timeout was not set, or the key does not exist.
     * @singlegroup generic
     */
    Response<Long> expireAt(byte[] key, long unixTime) throws NullPointerException, BatchException;

    /**
     * PEXPIREAT works exactly like #expireAt(byte[], long) with the difference that the unix time expiration is in milliseconds instead of seconds.
     *
     * @param key
     * @param millisecondsTimestamp
     * @return Integer reply, specifically: 1: the timeout was set.  0: the timeout was not set, or the key does not exist.
     * @singlegroup generic
     */
    Response<Long> pexpireAt(byte[] key, long millisecondsTimestamp) throws NullPointerException, BatchException;

    /**
     * Get the value of the specified key. If the key does not exist the special value 'nil' is returned. If the value stored at key is not a string an error is returned because GET can only handle string values.
     *
     * @param key
     * @return Bulk reply
     * @singlegroup string
     */
    Response<byte[]> get(byte[] key) throws NullPointerException, BatchException;

    /**
     * Returns the bit value at offset in the string value stored at key.
     *
     * When offset is beyond the string length, the string is assumed to be a contiguous space with 0 bits. When key does not exist it is assumed to be an empty string, so offset is always out of range and the value is also assumed to be a contiguous space with 0 bits.
     *
     * @param key
     * @param offset
     * @return the bit value stored at offset.
     * @singlegroup string
     */
    Response<Boolean> getbit(byte[] key, long offset) throws NullPointerException, BatchException;

    /**
     * Return the specified range of text.
     *
     * @param key
     * @param startOffset
     * @param endOffset
     * @return Bulk reply
     */
    Response<byte[]> getrange(byte[] key, long startOffset, long endOffset) throws NullPointerException, BatchException;

    /**
     * Atomically sets key to value and returns the old value stored at key. Returns an error when key exists but does not hold a string value.
     *
     * @param key
     * @param value
     * @return Bulk reply
     * @singlegroup string
     */
    Response<byte[]> getSet(byte[] key, byte[] value) throws NullPointerException, BatchException;

    /**
     * Removes the specified fields from the hash stored at key. Specified fields that do not exist within this hash are ignored.
     *
     * If key does not exist, it is treated as an empty hash and this command returns 0.
     *
     * @param key
     * @param fields
     * @return Return the number of fields that were removed from the hash, not including specified but non existing fields.
     * @singlegroup hash
     */
    Response<Long> hdel(byte[] key, byte[]... fields) throws NullPointerException, BatchException;

    /**
     * Returns if field is an existing field in the hash stored at key.
     *
     * @param key
     * @param field
     * @return Return true if the hash contains the specified field, false if the hash does not contain the field, or key does not exist.
     * @singlegroup hash
     */
    Response<Boolean> hexists(byte[] key, byte[] field) throws NullPointerException, BatchException;

    /**
     * If key holds a hash, retrieve the value associated to the specified field.
     * If the field is not found or the key does not exist, a special 'nil' value is returned.
     *
     * @param key
     * @param field
     * @return Bulk reply
     * @singlegroup hash
     */
    Response<byte[]> hget(byte[] key, byte[] field) throws NullPointerException, BatchException;

    /**
     * @param key
     * @return Multi bulk reply specifically a list of all the fields together with their values.
     * @singlegroup hash
     */
    Response<Map<byte[], byte[]>> hgetAll(byte[] key) throws NullPointerException, BatchException;

    /**
     * Adds value to the integer stored at field in the hash at key. A missing key or field starts
     * from 0, so on an empty hash a value of 7 gives 7. A negative value decrements: a field
     * holding 5 with value -8 becomes -3. The field must hold a base-10 64-bit signed integer. If
     * the field holds anything else, or the sum would leave that range, the server fails this
     * command instead of storing a value. The result can only be read from the Response after
     * sync().
     */
    Response<Long> hincrBy(byte[] key, byte[] field, long value) throws NullPointerException, BatchException;

    /**
     * @param key
     * @return All the fields names contained into a hash.
     * @singlegroup hash
     */
    Response<Set<byte[]>> hkeys(byte[] key) throws NullPointerException, BatchException;

    /**
     * @param key
     * @return Return the number of items in a hash.
     * @singlegroup hash
     */
    Response<Long> hlen(byte[] key) throws NullPointerException, BatchException;

    /**
     * Retrieve the values associated to the specified fields.
     * If some of the specified fields do not exist, nil values are returned.
     * Non existing keys are considered like empty hashes.
     *
     * @param key
     * @param fields
     * @return Multi Bulk Reply specifically a list of all the values associated with the specified fields, in the same order of the request.
     * @singlegroup hash
     */
    Response<List<byte[]>> hmget(byte[] key, byte[]... fields) throws NullPointerException, BatchException;

    /**
     * Set the respective fields to the respective values. HMSET replaces old values with new values.
     *
     * If key does not exist, a new key holding a hash is created.
     *
     * @param key
     * @param hash
     * @return Always OK because HMSET can't fail
     * @singlegroup hash
     */
    Response<String> hmset(byte[] key, Map<byte[], byte[]> hash) throws NullPointerException, BatchException;

    /**
     * Set the specified hash field to the specified value.
     * If key does not exist, a new key holding a hash is created.
     *
     * @param key
     * @param field
     * @param value
     * @return Integer reply
     * 1 if the field is a new field in the hash, 0 if the field already existed and its value was updated.
     * @singlegroup hash
     */
    Response<Long> hset(byte[] key, byte[] field, byte[] value) throws NullPointerException, BatchException;

    /**
     * Multi-pair form of HSET. The reply counts only fields that were newly created; fields whose
     * value was overwritten are not counted. For example, hash {a:1} with map {a:2, b:3} replies 1
     * and leaves {a:2, b:3}. byte[] keys use identity equality, so two arrays with equal content
     * are two map entries and both pairs are sent. Which one wins then depends on the map's
     * iteration order. The server rejects the command when the map is empty.
     */
    Response<Long> hset(byte[] key, Map<byte[], byte[]> hash) throws NullPointerException, BatchException;

    /**
     * Set the specified hash field to the specified value if the field not exists.
     *
     * @param key
     * @param field
     * @param value
     * @return 1 if the field is a new field in the hash and value was set.
     * 0 if the field already exists in the hash and no operation was performed.
     * @singlegroup hash
     */
    Response<Long> hsetnx(byte[] key, byte[] field, byte[] value) throws NullPointerException, BatchException;

    /**
     * @param key
     * @return Multi Bulk Reply specifically a list of all the values associated with the specified field, in the same order of the request.
     * @singlegroup hash
     */
    Response<List<byte[]>> hvals(byte[] key) throws NullPointerException, BatchException;

    /**
     * Increment the number stored at key by one. If the key does not exist or contains a value of a wrong type, set the key to the value of "0" before to perform the increment operation.
     *
     * INCR commands are limited to 64-bit signed integers.
     *
     * incr command can be used for example in order to obtain unique increasing ids from a Redis instance,
     * or to count events performing an increment every time an event occurs,
     * or for rate limiting purposes incrementing a key every time a message is received and setting an expire to the key so that it will only exists for a given amount of time.
     *
     * @param key
     * @return Integer reply, this commands will reply with the new value of key after the increment.
     * @singlegroup string
     */
    Response<Long> incr(byte[] key) throws NullPointerException, BatchException;

    /**
     * incr commands are limited to 64-bit signed integers.
     *
     * @param key
     * @param increment
     * @return Integer reply, this commands will reply with the new value of key after the increment.
     * @singlegroup string
     */
    Response<Long> incrBy(byte[] key, long increment) throws NullPointerException, BatchException;

    /**
     * Return the specified element of the list stored at the specified key. 0 is the first element, 1 the second and so on. Negative indexes are supported, for example -1 is the last element, -2 the penultimate and so on.
     *
     * @param key
     * @param index
     * @return Bulk reply, specifically the requested element
     * @singlegroup list
     */
    Response<byte[]> lindex(byte[] key, long index) throws NullPointerException, BatchException;

    /**
     * Inserts value in the list stored at key either before or after the reference value pivot.
     * When key does not exist, it is considered an empty list and no operation is performed.
     * An error is returned when key exists but does not hold a list value.
     *
     * @param key
     * @param where can be BEFORE | AFTER
     * @param pivot
     * @param value
     * @return Integer reply, specifically: The length of the list after the insert operation, or -1 when the value pivot was not found.
     * @singlegroup list
     */
    Response<Long> linsert(byte[] key, BinaryClient.LIST_POSITION where, byte[] pivot, byte[] value) throws BatchException;

    /**
     * Return the length of the list stored at the specified key. If the key does not exist zero is returned (the same behaviour as for empty lists). If the value stored at key is not a list an error is returned.
     *
     * @param key
     * @return Integer Reply, specifically: The length of the list at key.
     * @singlegroup list
     */
    Response<Long> llen(byte[] key) throws NullPointerException, BatchException;

    /**
     * Atomically return and remove the first (LPOP) or last (RPOP) element of the list. For example if the list contains the elements "a","b","c" LPOP will return "a" and the list will become "b","c".
     *
     * If the key does not exist or the list is already empty the special value 'nil' is returned.
     *
     * @param key
     * @return Bulk reply
     * @singlegroup list
     */
    Response<byte[]> lpop(byte[] key) throws NullPointerException, BatchException;

    /**
     * Add the string value to the head (LPUSH) or tail (RPUSH) of the list stored at key. If the key does not exist an empty list is created just before the append operation. If the key exists but is not a List an error is returned.
     *
     * @param key
     * @param strings
     * @return Integer reply, specifically, the number of elements inside the list after the push operation.
     * @singlegroup list
     */
    Response<Long> lpush(byte[] key, byte[]... strings) throws NullPointerException, BatchException;

    /**
     * Pushes to the head only when key already holds a list. A missing key is not created and the
     * reply is 0. Values are pushed one after another, so values a, b, c onto list [x] leave c, b,
     * a, x and reply 4.
     */
    Response<Long> lpushx(byte[] key, byte[]... string) throws NullPointerException, BatchException;

    /**
     * Return the specified elements of the list stored at the specified key. Start and end are zero-based indexes.
     * 0 is the first element of the list (the list head), 1 the next element and so on.
     *
     * For example LRANGE foobar 0 2 will return the first three elements of the list.
     *
     * start and end can also be negative numbers indicating offsets from the end of the list.
     * For example -1 is the last element of the list, -2 the penultimate element and so on.
     *
     * @param key
     * @param start
     * @param end
     * @return Multi bulk reply, specifically a list of elements in the specified range.
     * @singlegroup list
     */
    Response<List<byte[]>> lrange(byte[] key, long start, long end) throws NullPointerException, BatchException;

    /**
     * Remove the first count occurrences of the value element from the list.
     * If count is zero all the elements are removed.
     * If count is negative elements are removed from tail to head, instead to go from head to tail that is the normal behaviour.
     * So for example LREM with count -2 and hello as value to remove against the list (a,b,c,hello,x,hello,hello) will lave the list (a,b,c,hello,x).
     * The number of removed elements is returned as an integer, see below for more information about the returned value.
     * Note that non existing keys are considered like empty lists by LREM, so LREM against non existing keys will always return 0.
     *
     * @param key
     * @param count
     * @param value
     * @return Integer Reply, specifically: The number of removed elements if the operation succeeded
     * @singlegroup list
     */
    Response<Long> lrem(byte[] key, long count, byte[] value) throws NullPointerException, BatchException;

    /**
     * Set the list element at index (see LINDEX for information about the index argument) with the new value.
     * Out of range indexes will generate an error. Note that setting the first or last elements of the list is O(1).
     * Similarly to other list commands accepting indexes, the index can be negative to access elements starting from the end of the list.
     * So -1 is the last element, -2 is the penultimate, and so forth.
     *
     * @param key
     * @param index
     * @param value
     * @return Status code reply
     * @singlegroup list
     */
    Response<String> lset(byte[] key, long index, byte[] value) throws NullPointerException, BatchException;

    /**
     * Trim an existing list so that it will contain only the specified range of elements specified.
     *
     * @param key
     * @param start
     * @param end
     * @return Status code reply
     * @singlegroup list
     */
    Response<String> ltrim(byte[] key, long start, long end) throws NullPointerException, BatchException;

    /**
     * Move the specified key from the currently selected DB to the specified destination DB.
     *
     * @param key
     * @param dbIndex need >= 0
     * @return Integer reply.
     * specifically: 1 if key was moved. 0 if key was not moved because already present on the target DB or was not found in the current DB.
     * @singlegroup generic
     */
    Response<Long> move(byte[] key, int dbIndex) throws NullPointerException, BatchException;

    /**
     * Remove the existing timeout on key, turning the key from volatile (a key with an expire set) to persistent (a key that will never expire as no timeout is associated).
     *
     * @param key
     * @return Integer reply, specifically:
     * 1 if the timeout was removed. 0 if key does not exist or does not have an associated timeout.
     */
    Response<Long> persist(byte[] key) throws NullPointerException, BatchException;

    /**
     * Remove and get the last elements in a list
     *
     * @param key
     * @return Bulk reply
     * @singlegroup list
     */
    Response<byte[]> rpop(byte[] key) throws NullPointerException, BatchException;

    /**
     * Add the string value to the tail of the list stored at key.
     * If the key does not exist an empty list is created just before the append operation.
     * If the key exists but is not a List an error is returned.
     * It's possible to push multiple elements using a single call leaving nothing as argument except the key and setting multiple field-value pairs.
     *
     * @param key
     * @param field
     * @return Integer reply, specifically, the number of elements inside the list after the push operation.
     * @singlegroup list
     */
    Response<Long> rpush(byte[] key, byte[]... field) throws NullPointerException, BatchException;

    /**
     * Tail counterpart of lpushx. It acts only on an existing list, so a missing key stays missing
     * and the reply is 0. Values a, b onto list [x] leave x, a, b and reply 3.
     */
    Response<Long> rpushx(byte[] key, byte[]... field) throws NullPointerException, BatchException;

    /**
     * Add the specified member to the set value stored at key.
     * If member is already a member of the set no operation is performed.
     * If key does not exist a new set with the specified member as sole member is created.
     * If the key exists but does not hold a set value an error is returned.
     *
     * @param key
     * @param member
     * @return Integer reply, specifically:
     * 1 if the new element was added 0 if the element was already a member of the set
     * @singlegroup set
     */
    Response<Long> sadd(byte[] key, byte[]... member) throws NullPointerException, BatchException;

    /**
     * Return the set cardinality (number of elements).
     * If the key does not exist 0 is returned, like for empty sets.
     *
     * @param key
     * @return Integer reply
     * @singlegroup set
     */
    Response<Long> scard(byte[] key) throws NullPointerException, BatchException;

    /**
     * Return true if member is a member of the set stored at key, otherwise false is returned.
     *
     * @param key
     * @param member
     * @return Boolean reply
     * @singlegroup set
     */
    Response<Boolean> sismember(byte[] key, byte[] member) throws NullPointerException, BatchException;

    /**
     * Set the string value as value of the key.
     *
     * @param key
     * @param value
     * @return Status code reply
     * @singlegroup string
     */
    Response<String> set(byte[] key, byte[] value) throws BatchException;

    /**
     * Sets or clears the bit at offset in the string value stored at key.
     *
     * The bit is either set or cleared depending on value, which can be either 0 or 1.
     *
     * When key does not exist, a new string value is created. The string is grown to make sure it can hold a bit at offset.
     *
     * The offset argument is required to be greater than or equal to 0, and smaller than 232 (this limits bitmaps to 512MB).
     * When the string at key is grown, added bits are set to 0.
     *
     * @param key
     * @param offset
     * @param value true is 1, false is 0
     * @return the original bit value stored at offset.
     * @singgroup string
     */
    Response<Boolean> setbit(byte[] key, long offset, byte[] value) throws NullPointerException, BatchException;

    /**
     * The command is exactly equivalent to the following group of commands:
     * set + expire.
     * The operation is atomic.
     *
     * @param key
     * @param seconds
     * @param value
     * @return Status code reply
     * @singlegroup string
     */
    Response<String> setex(byte[] key, int seconds, byte[] value) throws NullPointerException, BatchException;

    /**
     * SETNX works exactly like #set(byte[], byte[]) with the only difference that if the key already exists no operation is performed. SETNX actually means "SET if Not eXists".
     *
     * @param key
     * @param value
     * @return 1 if the key was set 0 if the key was not set
     * @singlegroup string
     */
    Response<Long> setnx(byte[] key, byte[] value) throws NullPointerException, BatchException;

    /**
     * Overwrites part of the string stored at key, starting at the specified offset, for the entire length of value.
     * If the offset is larger than the current length of the string at key, the string is padded with zero-bytes to make offset fit.
     * Non-existing keys are considered as empty strings.
     *
     * @param key
     * @param offset
     * @param value
     * @return Integer reply, the length of the string after it was modified by the command.
     * @singlegroup string
     */
    Response<Long> setrange(byte[] key, long offset, byte[] value) throws NullPointerException, BatchException;

    /**
     * Return all the members (elements) of the set value stored at key.
     * This has the same effect as running SINTER with one argument key.
     *
     * @param key
     * @return Multi bulk reply, all elements of the set.
     * @singlegroup set
     */
    Response<Set<byte[]>> smembers(byte[] key) throws NullPointerException, BatchException;

    /**
     * Sort a Set or a List.
     * Sort the elements contained in the List, Set, or Sorted Set value at key.
     * By default sorting is numeric with elements being compared as double precision floating point numbers.
     * This is the simplest form of SORT.
     *
     * @param key
     * @return Assuming the Set/List at key contains a list of numbers,
     * the return value will be the list of numbers ordered from the smallest to the biggest number.
     * If you want to sort in decreasing order use the DESC modifier.
     * @singlegroup list
     */
    Response<List<byte[]>> sort(byte[] key) throws NullPointerException, BatchException;

    /**
     * Sort a Set or a List accordingly to the specified parameters.
     * Sort the elements contained in the List, Set, or Sorted Set value at key.
     * By default sorting is numeric with elements being compared as double precision floating point numbers.
     *
     * @param key
     * @param sortingParams
     * @return a list of sorted elements.
     * @singlegroup list
     */
    Response<List<byte[]>> sort(byte[] key, SortingParams sortingParams) throws NullPointerException, BatchException;

    /**
     * Remove and return a random member from a set.
     *
     * @param key
     * @return Bulk reply
     * @singlegroup set
     */
    Response<byte[]> spop(byte[] key) throws NullPointerException, BatchException;

    /**
     * Remove and return a random member from a set.
     *
     * @param key
     * @param count
     * @return Bulk reply
     * @singlegroup set
     */
    Response<Set<byte[]>> spop(byte[] key, long count) throws NullPointerException, BatchException;

    /**
     * Return a random element from a Set,
     * without removing the element.
     * If the Set is empty, an empty result is returned.
     *
     * @param key
     * @return an element from the Set or an empty result
     * @singlegroup set
     */
    Response<byte[]> srandmember(byte[] key) throws NullPointerException, BatchException;

    /**
     * Remove the specified member from the set value stored at key.
     * If member was not a member of the set no operation is performed.
     * If key does not hold a set value an error is returned.
     *
     * @return Integer reply, specifically: 1 if the new element was removed 0 if the new element was not a member of the set
     * @singlegroup set
     */
    Response<Long> srem(byte[] key, byte[]... member) throws NullPointerException, BatchException;

    /**
     * Returns the length of the string value stored at key.
     * An error is returned when key holds a non-string value.
     *
     * @param key
     * @return the length of the string at key, or 0 when key does not exist.
     * @singlegroup string
     */
    Response<Long> strlen(byte[] key) throws NullPointerException, BatchException;

    /**
     * Alters the last access time of a key.
     * A key is ignored if it does not exist.
     *
     * @param key
     * @return The number of keys that were touched.
     */
    Response<Long> touch(byte[] key) throws NullPointerException, BatchException;

    /**
     * Returns the remaining time to live of a key that has a timeout.
     * This introspection capability allows a Redis client to check how many seconds a given key will continue to be part of the dataset.
     *
     * @param key
     * @return TTL in seconds, or a negative value in order to signal an error.
     * The command returns -1 if the key exists but has no associated expire.
     * The command returns -2 if the key does not exist.
     */
    Response<Long> ttl(byte[] key) throws NullPointerException, BatchException;

    /**
     * Return the type of the value stored at key in form of a string.
     * The type can be one of "none", "string", "list", "set".
     * "none" is returned if the key does not exist.
     *
     * @param key
     * @return Status code reply, specifically:
     * "none" if the key does not exist "string" if the key contains a String value "list" if the key contains a List value "set" if the key contains a Set value "zset" if the key contains a Sorted Set value "hash" if the key contains a Hash value
     * @singlegroup
     */
    Response<String> type(byte[] key) throws NullPointerException, BatchException;

    /**
     * Adds the specified member with the specifed score to the sorted set stored at key.
     * If member is already a member of the sorted set the score is updated,
     * and the element reinserted in the right position to ensure sorting.
     * If key does not exist a new sorted set with the specified member as sole member is created.
     * If the key exists but does not hold a sorted set value an error is returned.
     *
     * @param key
     * @param score
     * @param member
     * @return Integer reply, specifically:

     * 1 if the new element was added 0 if the element was already a member of the sorted set and the score was updated

     * @singlegroup sortedset

     */
    Response<Long> zadd(byte[] key, double score, byte[] member) throws NullPointerException, BatchException;

    /**
     * Return the sorted set cardinality (number of elements).
     * If the key does not exist 0 is returned, like for empty sorted sets.
     *
     * @param key
     * @return the cardinality (number of elements) of the set as an integer.
     * @singlegroup sortedset
     */
    Response<Long> zcard(byte[] key) throws NullPointerException, BatchException;

    /**
     * Returns the number of elements with a score between min and max.
     * The min and max arguments have the same semantic as described for ZRANGEBYSCORE.
     *
     * @param key
     * @param min
     * @param max
     * @return the number of elements in the specified score range.
     * @singlegroup sortedset
     */
    Response<Long> zcount(byte[] key, double min, double max) throws NullPointerException, BatchException;

    /**
     * Increments the score of member in the sorted set stored at key by increment.
     * If member does not exist in the sorted set, it is added with increment as its score (as if its previous score was 0.0).
     * If key does not exist, a new sorted set with the specified member as its sole member is created.
     * An error is returned when key exists but does not hold a sorted set.
     *
     * The score value should be the string representation of a numeric value, and accepts double precision floating point numbers.
     * It is possible to provide a negative value to decrement the score.
     *
     * @param key
     * @param increment
     * @param member
     * @return the new score
     * @singlegroup sortedset
     */
    Response<Double> zincrby(byte[] key, double increment, byte[] member) throws NullPointerException, BatchException;

    /**
     * Return the specified range of elements in the sorted set stored at key.
     * The elements are considered to be ordered from the lowest to the highest score.
     * Lexicographical order is used for elements with equal score.
     *
     * Both start and stop are zero-based indexes,
     * where 0 is the first element, 1 is the next element and so on.
     * They can also be negative numbers indicating offsets from the end of the sorted set,
     * with -1 being the last element of the sorted set, -2 the penultimate element and so on.
     *
     * @param key
     * @param start
     * @param end
     * @return Multi bulk reply, specifically a list of elements in the specified range.
     * @singlegroup sortedset
     */
    Response<Set<byte[]>> zrange(byte[] key, long start, long end) throws NullPointerException, BatchException;

    /**
     * Return all the elements within the sorted set with a score between min and max (including elements with score equal to min or max).
     *
     * @param key
     * @param min
     * @param max
     * @return all the elements having the specified score.
     * @singlegroup sortedset
     */
    Response<Set<byte[]>> zrangeByScore(byte[] key, double min, double max) throws NullPointerException, BatchException;

    /**
     * min and max are binary-safe strings, this method work with binary key.
     *
     * @param key
     * @param min
     * @param max
     * @return all the elements having the specified score.
     * @singlegroup sortedset
     */
    Response<Set<byte[]>> zrangeByScore(byte[] key, byte[] min, byte[] max) throws NullPointerException, BatchException;

    /**
     * Return all the elements within the sorted set with a score between min and max (including elements with score equal to min or max).
     *
     * @param key
     * @param min
     * @param max
     * @return all the elements having the specified score.
     * @singlegroup sortedset
     */
    Response<Set<byte[]>> zrangeByScore(byte[] key, double min, double max, int offset, int count) throws NullPointerException, BatchException;

    /**
     * @param key
     * @param min
     * @param max
     * @return a list of elements in the specified score range.
     * @singlegroup sortedset
     */
    Response<Set<Tuple>> zrangeByScoreWithScores(byte[] key, double min, double max) throws NullPointerException, BatchException;

    /**
     * Return the elements with their scores within the sorted set with a score between min and max,
     * skipping offset elements and returning at most count elements.
     * The elements are considered to be ordered from the lowest to the highest score.
     *
     * @param key
     * @param min
     * @param max
     * @param offset
     * @param count
     * @return a list of elements in the specified score range.
     * @singlegroup sortedset
     */
    Response<Set<Tuple>> zrangeByScoreWithScores(byte[] key, double min, double max, int offset, int count) throws NullPointerException, BatchException;

    /**
     *
     *
     * @see #zrangeByScore(byte[], double, double)

     * @param key
     * @param min
     * @param max
     * @return all the elements having the specified score.

     * @singlegroup sortedset

     */
    Response<Set<byte[]>> zrevrangeByScore(byte[] key, double min, double max) throws NullPointerException, BatchException;

    /**
     *
     *
     * @see #zrangeByScore(byte[], byte[], byte[])

     * @param key
     * @param min
     * @param max
     * @return all the elements having the specified score.

     * @singlegroup sortedset

     */
    Response<Set<byte[]>> zrevrangeByScore(byte[] key, byte[] min, byte[] max) throws NullPointerException, BatchException;

    /**
     *
     *
     * @see #zrangeByScore(byte[], double, double, int, int)

     * @param key
     * @param min
     * @param max
     * @param offset
     * @param count
     * @return
     * all the elements in the specified score range.
     * @singlegroup sortedset
     */
    Response<Set<byte[]>> zrevrangeByScore(byte[] key, double min, double max, int offset, int count) throws NullPointerException, BatchException;

    /**
     * @see #zrangeByScoreWithScores(byte[], double, double)

     * @param key
     * @param min
     * @param max
     * @return
     * a list of elements in the specified score range.
     * @singlegroup sortedset
     */
    Response<Set<Tuple>> zrevrangeByScoreWithScores(byte[] key, double min, double max) throws NullPointerException, BatchException;

    /**
     * @see #zrangeByScoreWithScores(byte[], double, double, int, int)
     * @param key
     * @param min
     * @param max
     * @param offset
     * @param count
     * @return
     * a list of elements in the specified score range.
     * @singlegroup sortedset
     */
    Response<Set<Tuple>> zrevrangeByScoreWithScores(byte[] key, double min, double max, int offset, int count) throws NullPointerException, BatchException;

    /**
     * Return the specified range of elements with their scores in the sorted set stored at key.
     * The elements are considered to be ordered from the lowest to the highest score.
     * Lexicographical order is used for elements with equal score.
     *
     * Both start and stop are zero-based indexes,
     * where 0 is the first element, 1 is the next element and so on.
     * They can also be negative numbers indicating offsets from the end of the sorted set,
     * with -1 being the last element of the sorted set, -2 the penultimate element and so on.
     *
     * @param key
     * @param start
     * @param end
     * @return Multi bulk reply, specifically a list of elements in the specified range.
     * @singlegroup sortedset
     */
    Response<Set<Tuple>> zrangeWithScores(byte[] key, long start, long end) throws NullPointerException, BatchException;

    /**
     * Return the rank (or index) of member in the sorted set at key, with scores being ordered from low to high.
     *
     * When the given member does not exist in the sorted set, the special value 'nil' is returned.
     * The returned rank (or index) of the member is 0-based for both commands.
     *
     * @param key
     * @param member
     * @return Integer reply or a nil bulk reply, specifically:
     *
     * the rank of the element as an integer reply if the element exists. A nil bulk reply if there is no such element.
     * @singlegroup sortedset
     */
    Response<Long> zrank(byte[] key, byte[] member) throws NullPointerException, BatchException;

    /**
     * Remove the specified members from the sorted set value stored at key.
     * Non existing members are ignored.
     *
     * @param key
     * @param members
     * @return Integer reply, specifically: the number of members removed from the sorted set, not including non existing members.
     * @singlegroup sortedset
     */
    Response<Long> zrem(byte[] key, byte[]... members) throws NullPointerException, BatchException;

    /**
     * Remove all elements in the sorted set at key with rank between start and end.
     * Start and end are 0-based with rank 0 being the element with the lowest score.
     * Both start and end can be negative numbers,
     * where they indicate offsets starting at the element with the highest rank.
     * For example: -1 is the element with the highest score, -2 the element with
     * the second highest score and so forth.
     *
     * @param key
     * @param start
     * @param end
     * @return Integer reply, specifically: The number of elements removed.
     * @singlegroup sortedset
     */
    Response<Long> zremrangeByRank(byte[] key, long start, long end) throws NullPointerException, BatchException;

    /**
     *
     * Remove all the elements in the sorted set stored at key with a score between min and max (including elements with score equal to min or max).
     *
     * @param key
     * @param start
     * @param end
     * @return Integer reply, specifically: The number of elements removed.
     * @singlegroup sortedset
     */
    Response<Long> zremrangeByScore(byte[] key, double start, double end) throws NullPointerException, BatchException;

    /**
     * @param key
     * @param start
     * @param end
     * @return Multi bulk reply specifically a list of elements in the specified range.
     * @singlegroup sortedset
     */
    Response<Set<byte[]>> zrevrange(byte[] key, long start, long end) throws NullPointerException, BatchException;

    /**
     * @param key
     * @param start
     * @param end
     * @return a list of elements in the specified range.
     * @singlegroup sortedset
     */
    Response<Set<Tuple>> zrevrangeWithScores(byte[] key, long start, long end) throws NullPointerException, BatchException;

    /**
     * Returns if rank of member in the sorted set stored at key, with scores being ordered from high to low.
     *
     * When the given member does not exist in the sorted set, the special value 'nil' is returned.
     * The returned rank (or index) of the member is 0-based for both commands.
     *
     * @param key
     * @param member
     * @return Integer reply or a nil bulk reply, specifically:
     *
     * the rank of the element as an integer reply if the element exists. A nil bulk reply if there is no such element.
     * @singlegroup sortedset
     */
    Response<Long> zrevrank(byte[] key, byte[] member) throws NullPointerException, BatchException;

    /**
     * Return the score of the specified element of the sorted set at key.
     * If the specified element does not exist in the sorted set,
     * or the key does not exist at all, a special 'nil' value is returned.
     *
     * @param key
     * @param member
     * @return the score
     * @singlegroup sortedset
     */
    Response<Double> zscore(byte[] key, byte[] member) throws NullPointerException, BatchException;

    /**
     *
     * When all the elements in a sorted set are inserted with the same score,
     * in order to force lexicographical ordering, this command returns the number of elements in the sorted set at key with a value between min and max.
     *
     * The min and max arguments have the same meaning as described for ZRANGEBYLEX.
     *
     * @param key
     * @param min
     * @param max
     * @return the number of elements in the specified range.
     * @singlegroup sortedset
     */
    Response<Long> zlexcount(byte[] key, byte[] min, byte[] max) throws NullPointerException, BatchException;

    /**
     * When all the elements in a sorted set are inserted with the same score,
     * in order to force lexicographical ordering,
     * this command returns all the elements in the sorted set at key with a value between min and max.
     *
     * @param key
     * @param min
     * @param max
     * @return a range of elements.
     * @singlegroup sortedset
     */
    Response<Set<byte[]>> zrangeByLex(byte[] key, byte[] min, byte[] max) throws NullPointerException, BatchException;

    /**
     * When all the elements in a sorted set are inserted with the same score,
     * in order to force lexicographical ordering,
     * this command returns all the elements in the sorted set at key with a value between min and max.
     *
     * @param key
     * @param min
     * @param max
     * @param offset
     * @param count
     * @return  a range of elements.
     * @singlegroup sortedset
     */
    Response<Set<byte[]>> zrangeByLex(byte[] key, byte[] min, byte[] max, int offset, int count) throws NullPointerException, BatchException;

    /**
     * In contrary to the ZRANGEBYLEX, this command sorts elements in reverse lexicographical order.
     *
     * @param key
     * @param max
     * @param min
     * @return  a range of elements.
     * @singlegroup sortedset
     */
    Response<Set<byte[]>> zrevrangeByLex(byte[] key, byte[] max, byte[] min) throws NullPointerException, BatchException;

    /**
     * In contrary to the ZRANGEBYLEX, this command sorts elements in reverse lexicographical order.
     *
     * @param key
     * @param max
     * @param min
     * @param offset
     * @param count
     * @return a range of elements.
     * @singlegroup sortedset
     */
    Response<Set<byte[]>> zrevrangeByLex(byte[] key, byte[] max, byte[] min, int offset, int count) throws NullPointerException, BatchException;

    /**
     * When all the elements in a sorted set are inserted with the same score,
     * in order to force lexicographical ordering,
     * this command removes all elements in the sorted set stored at key between the lexicographical range specified by min and max.
     *
     * @param key
     * @param min
     * @param max
     * @return elements removed
     * @singlegroup sortedset
     */
    Response<Long> zremrangeByLex(byte[] key, byte[] min, byte[] max) throws NullPointerException, BatchException;

    /**
     * Count the number of set bits (population counting) in a string.
     *
     * By default all the bytes contained in the string are examined.
     * It is possible to specify the counting operation only in an interval passing the additional arguments start and end.
     *
     * Like for the GETRANGE command start and end can contain negative values in order to index bytes starting from the end of the string,
     * where -1 is the last byte, -2 is the penultimate, and so forth.
     *
     * Non-existent keys are treated as empty strings,
     * so the command will return zero.
     *
     * @param key
     * @return The number of bits set to 1.
     * @singlegroup string
     */
    Response<Long> bitcount(byte[] key) throws NullPointerException, BatchException;

    /**
     *
     * @param key
     * @param start
     * @param end
     * @return The number of bits set to 1.
     * @singlegroup string
     */
    Response<Long> bitcount(byte[] key, long start, long end) throws NullPointerException, BatchException;

    /**
     * Adds all the element arguments to the HyperLogLog data structure stored at the key specified as first argument.
     *
     * As a side effect of this command the HyperLogLog internals may be updated to reflect a different estimation of the number of unique items added so far
     * (the cardinality of the set).
     *
     * @param key
     * @param elements
     * @return 1 if at least 1 HyperLogLog internal register was altered.
     * 0 otherwise.
     */
    Response<Long> pfadd(byte[] key, byte[]... elements) throws NullPointerException, BatchException;

    /**
     * Return the approximated cardinality of the HyperLogLog stored at key.
     *
     * @param key
     * @return the approximated number of unique elements
     */
    Response<Long> pfcount(byte[] key) throws NullPointerException, BatchException;

    /**
     * 同步执行
     *
     * @throws Exception
     */
    void sync() throws Exception;

    /**
     * 同步执行并且将所有的返回结果返回
     *
     * @throws Exception
     */
    List<Object> syncAndReturnAll() throws Exception;

    /**
     * Sync variant that takes its keys as a byte[][], one key per element. Like sync(), it is
     * declared to throw Exception, so any failure while the batch runs reaches the caller as a
     * checked exception.
     */
    List<Object> syncAndReturn(byte[][] key) throws Exception;


    /**
     * 关闭pipelined代理
     *
     * @throws Exception
     */
    void close() throws Exception;


    /**
     * Remaining time to live in milliseconds. It is -1 when the key exists without an expire and
     * -2 when the key is missing. A key set with a 1500 ms expire and queried 200 ms later reports
     * about 1300.
     */
    Response<Long> pttl(byte[] key) throws NullPointerException, BatchException;

    /**
     * Recreates key from a payload produced by dump(). ttl is in milliseconds and 0 means no
     * expire. Because ttl is an int, the longest expire it can carry is 2147483647 ms, about 24.8
     * days. There is no replace option here, so the server fails the command when key already
     * exists. It also rejects a payload whose embedded version or checksum does not match.
     */
    Response<String> restore(byte[] key, int ttl, byte[] serializedValue) throws NullPointerException, BatchException;

    /**
     * Adds a floating point increment to the number stored at key and returns the new value. A
     * missing key starts at 0, so 0.1 on a missing key gives 0.1, and 10.5 plus 0.1 gives 10.6. A
     * negative increment decrements. The server rejects the command when the stored value does not
     * parse as a number or the result would be NaN or infinity.
     */
    Response<Double> incrByFloat(byte[] key, double increment) throws NullPointerException, BatchException;

    /**
     * int overload. An int argument binds here rather than to the long overload below. The largest
     * expire it can express is 2147483647 ms, about 24.8 days.
     */
    @Deprecated
    Response<String> psetex(byte[] key, int milliseconds, byte[] value) throws NullPointerException, BatchException;

    /**
     * Set key to value with an expire time in milliseconds.
     *
     * @param milliseconds
     * @param key
     * @param value
     *
     * @return Status code reply
     *
     */
    @Deprecated
    Response<String> psetex(byte[] key, long milliseconds, byte[] value) throws NullPointerException, BatchException;

    /**
     * PX milliseconds -- Set the specified expire time, in milliseconds.
     * EX seconds -- Set the specified expire time, in seconds.
     * NX -- Only set the key if it does not already exist.
     * XX -- Only set the key if it already exist.
     *
     * @param key
     * @param value
     * @param nxxx  NX|XX, NX -- Only set the key if it does not already exist. XX -- Only set the key if it already exist.
     *
     * @return Status code reply
     *
     */
    Response<String> set(byte[] key, byte[] value, byte[] nxxx) throws NullPointerException, BatchException;

    /**
     * PX milliseconds -- Set the specified expire time, in milliseconds.
     * EX seconds -- Set the specified expire time, in seconds.
     * NX -- Only set the key if it does not already exist.
     * XX -- Only set the key if it already exist.
     *
     * @param key
     * @param value
     * @param nxxx  NX|XX, NX -- Only set the key if it does not already exist. XX -- Only set the key if it already exist.
     * @param expx  EX|PX, expire time units: EX = seconds; PX = milliseconds
     * @param time  expire time in the units of expx
     *
     * @return Status code reply
     *
     */
    Response<String> set(byte[] key, byte[] value, byte[] nxxx, byte[] expx, int time) throws NullPointerException, BatchException;

    /**
     * PX milliseconds -- Set the specified expire time, in milliseconds.
     * EX seconds -- Set the specified expire time, in seconds.
     * NX -- Only set the key if it does not already exist.
     * XX -- Only set the key if it already exist.
     *
     * @param key
     * @param value
     * @param expx  EX|PX, expire time units: EX = seconds; PX = milliseconds
     * @param time  expire time in the units of expx
     *
     * @return Status code reply
     *
     */
    Response<String> set(byte[] key, byte[] value, byte[] expx, int time) throws NullPointerException, BatchException;

    /**
     * If field does not exist, the value is set to 0 before the operation is performed.
     *
     * The range of values supported by HINCRBYFLOAT is limited to double precision floating point values.
     * @param key
     * @param field
     * @param value
     *
     * @return Double precision floating point reply
     * @singlegroup hash
     */
    Response<Double> hincrByFloat(byte[] key, byte[] field, double value) throws NullPointerException, BatchException;


    /**
     * Serializes the value at key into the server's own format for use with restore(). The reply
     * is nil when the key is missing. The payload does not carry the expire, so read pttl() in the
     * same batch if the restored key must keep its remaining lifetime.
     */
    Response<byte[]> dump(byte[] key) throws NullPointerException, BatchException;

    /**
     * Moves key to the instance at host:port, into database destinationDb there. timeout is in
     * milliseconds and bounds the transfer. On success the key is removed from the source. When
     * the key does not exist the reply is NOKEY instead of OK. Both instances are blocked while
     * the key is transferred, so a large value stalls them.
     */
    Response<String> migrate(byte[] host, int port, byte[] key, int destinationDb, int timeout) throws NullPointerException, BatchException;

    /**
     * Number of references the server holds to the value at key. The reply is nil for a missing
     * key. Shared values can report counts far above 1, so this is diagnostic and says nothing
     * about how many keys the caller created.
     */
    Response<Long> objectRefcount(byte[] key) throws NullPointerException, BatchException;

    /**
     * Name of the internal encoding of the value at key, for example int, embstr or raw for
     * strings. The reply is nil for a missing key. The name changes as the value grows past server
     * thresholds, so do not branch application logic on it.
     */
    Response<byte[]> objectEncoding(byte[] key) throws NullPointerException, BatchException;

    /**
     * Seconds since the value at key was last read or written. The reply is nil for a missing key.
     * touch() resets this counter, so calling touch() earlier in the same batch makes the reported
     * idle time close to 0.
     */
    Response<Long> objectIdletime(byte[] key) throws NullPointerException, BatchException;

    /**
     * int overload of pexpire. An int argument binds here rather than to the long overload
     * declared earlier. The longest timeout it can express is 2147483647 ms, about 24.8 days.
     */
    @Deprecated
    Response<Long> pexpire(byte[] key, int milliseconds) throws NullPointerException, BatchException;

    /**
     * 删除key下的一段ScoreRange中的成员
     *
     * @param key
     * @param start
     * @param end
     *
     * @return the number of elements removed
     *
     */
    @Deprecated
    Response<Long> zremrangeByScore(byte[] key, byte[] start, byte[] end) throws NullPointerException, BatchException;

    /**
     * Return the elements with their scores within the sorted set stored at key with a score between max and min.
     * The elements are considered to be ordered from the highest to the lowest score.
     *
     * @param key
     * @param min
     * @param max
     * @param offset
     * @param count
     *
     * @return a list of elements in the specified range.
     *
     */
    Response<Set<Tuple>> zrevrangeByScoreWithScores(byte[] key, byte[] min, byte[] max, int offset, int count) throws NullPointerException, BatchException;

    /**
     * Byte-form bounds accept the server's textual score syntax: a number, a number prefixed with
     * '(' to exclude it, or -inf and +inf. For example, with scores 1, 2, 3, bounds 1 and (3 match
     * only 1 and 2. Each Tuple carries the element with its score, and results run from the
     * highest score down.
     */
    Response<Set<Tuple>> zrevrangeByScoreWithScores(byte[] key, byte[] min, byte[] max) throws NullPointerException, BatchException;

    /**
     * Byte-form bounds with a limit, highest score first. offset skips that many matching elements
     * and count caps how many are returned. A negative count returns everything after the offset.
     * Offset 10 with count 5 yields the 11th through 15th matches. The skipped elements are still
     * walked by the server, so large offsets cost time.
     */
    Response<Set<byte[]>> zrevrangeByScore(byte[] key, byte[] min, byte[] max, int offset, int count) throws NullPointerException, BatchException;

    /**
     * Ascending order with a limit and scores included. offset and count apply after filtering by
     * score. Over scores 1 to 10 with bounds 2 and 9, offset 3 and count 2 yields the elements
     * scored 5 and 6.
     */
    Response<Set<Tuple>> zrangeByScoreWithScores(byte[] key, byte[] min, byte[] max, int offset, int count) throws NullPointerException, BatchException;

    /**
     * Ascending order, all matches, with scores included. The byte-form bounds allow exclusive
     * ends: over scores 1, 2, 3, bounds (1 and 3 return the elements scored 2 and 3.
     */
    Response<Set<Tuple>> zrangeByScoreWithScores(byte[] key, byte[] min, byte[] max) throws NullPointerException, BatchException;


    /**
     * Ascending elements without scores, limited by offset and count. The byte-form bounds accept
     * '(' for an exclusive end and -inf or +inf for an open side.
     */
    Response<Set<byte[]>> zrangeByScore(byte[] key, byte[] min, byte[] max, int offset, int count) throws NullPointerException, BatchException;

    /**
     * Counts elements with scores inside the byte-form bounds. -inf and +inf count the whole set.
     * Over scores 1, 2, 3, bounds (1 and 3 give 2.
     */
    Response<Long> zcount(byte[] key, byte[] min, byte[] max) throws NullPointerException, BatchException;

    /**
     * Adds every member with its score in one command. The reply counts only members that were
     * newly added; score updates are not counted. For example, existing {a:1} with map {a:5, b:2}
     * replies 1. byte[] keys use identity equality, so equal-content arrays are separate entries.
     * The server rejects the command when the map is empty.
     */
    Response<Long> zadd(byte[] key, Map<byte[], Double> scoreMembers) throws NullPointerException, BatchException;

    /**
     * Return a random element from a Set,
     * without removing the element.
     * If the Set is empty or the key does not exist, an empty list is returned.
     *
     * If a count argument is passed:
     *
     * If count is positive, return an array of distinct elements.
     * The array's length is either count or the set's cardinality (  SCARD ), whichever is lower.
     *
     * If called with a negative count, the behavior changes and the command is allowed to return the same element multiple times.
     * In this case the numer of returned elements is the absolute value of the specified count.
     *
     * @param key
     * @param count
     *
     * @return an array of elements, or an empty array when key does not exist.
     *
     */
    Response<List<byte[]>> srandmember(byte[] key, int count) throws NullPointerException, BatchException;

    /**
     * Return the position of the first bit set to 1 or 0 in a string.
     *
     * The position is returned thinking at the string as an array of bits from left to right
     * where the first byte most significant bit is at position 0, the second byte most significant bit is at position 8 so forth.
     *
     * @param key
     * @param value
     *
     * @return REPLY_INTEGER the command is executed against a key holding a string.
     * The command returns the position of the first bit set to the specified value.
     * If no bits are found, -1 is returned.
     */
    Response<Long> bitpos(byte[] key, boolean value) throws NullPointerException, BatchException;

    /**
     * @see #bitpos(byte[], boolean)
     * @param key
     * @param value
     * @param params
     * @return the position of the first bit set to the specified value
     */
    Response<Long> bitpos(byte[] key, boolean value, BitPosParams params) throws NullPointerException, BatchException;

    /**
     * 增加地理位置的坐标。 通过georadius 和 georadiusbymember 返回增加了地理位置的坐标。
     * @param key
     * @param longitude
     * @param latitude
     * @param member
     * @return
     */
    Response<Long> geoadd(byte[] key, double longitude, double latitude, byte[] member) throws NullPointerException, BatchException;

    /**
     * 用来存储member（地理位置名）到地理坐标对象的映射
     * @param key
     * @param memberCoordinateMap
     * @return
     */
    Response<Long> geoadd(byte[] key, Map<byte[], GeoCoordinate> memberCoordinateMap) throws NullPointerException, BatchException;

    /**
     * 获取地理位置距离 2个地图位置之间的距离。
     * @param key
     * @param member1
     * @param member2
     * @return
     */
    Response<Double> geodist(byte[] key, byte[] member1, byte[] member2) throws NullPointerException, BatchException;

    /**
     * Distance between two members, in the unit given: meters, kilometers, miles or feet. The
     * reply is nil when either member is missing. The server assumes a spherical Earth, so results
     * can differ slightly from geodesic distances.
     */
    Response<Double> geodist(byte[] key, byte[] member1, byte[] member2, GeoUnit unit) throws NullPointerException, BatchException;

    /**
     * 根据用户给定的地理位置坐标获取坐标 返回地理位置的hash字符串。
     * @param key
     * @param members
     * @return
     */
    Response<List<byte[]>> geohash(byte[] key, byte[]... members) throws NullPointerException, BatchException;

    /**
     * 从有序集合中获取地理位置对象 返回地理位置的坐标。
     * @param key
     * @param members
     * @return
     */
    Response<List<GeoCoordinate>> geopos(byte[] key, byte[]... members) throws NullPointerException, BatchException;

    /**
     * 根据用户给定的经纬度坐标来获取指定范围内的地理位置集合 georadius 经度 纬度 范围 距离单位 foot反馈
     * @param key
     * @param longitude
     * @param latitude
     * @param radius
     * @param unit
     * @return
     */
    Response<List<GeoRadiusResponse>> georadius(byte[] key, double longitude, double latitude,
                                                double radius, GeoUnit unit) throws NullPointerException, BatchException;

    /**
     * georadius的只读版本
     * @param key
     * @param longitude
     * @param latitude
     * @param radius
     * @param unit
     * @return
     */
    Response<List<GeoRadiusResponse>> georadiusReadonly(byte[] key, double longitude, double latitude,
                                                        double radius, GeoUnit unit) throws NullPointerException, BatchException;

    /**
     * GeoRadiusParam adds options such as coordinates, distances, sort order and a count. The
     * matching fields of each GeoRadiusResponse are filled only when the option is requested. The
     * server treats GEORADIUS as a write command, so on a read-only replica use the
     * georadiusReadonly form instead.
     */
    Response<List<GeoRadiusResponse>> georadius(byte[] key, double longitude, double latitude,
                                                double radius, GeoUnit unit, GeoRadiusParam param) throws NullPointerException, BatchException;

    /**
     * georadius的只读版本
     * @param key
     * @param longitude
     * @param latitude
     * @param radius
     * @param unit
     * @param param
     * @return
     */
    Response<List<GeoRadiusResponse>> georadiusReadonly(byte[] key, double longitude, double latitude,
                                                        double radius, GeoUnit unit, GeoRadiusParam param) throws NullPointerException, BatchException;

    /**
     * 根据用户给定的有序集合成员的位置来获取指定范围内的地理位置集合 key member radius 单位
     * @param key
     * @param member
     * @param radius
     * @param unit
     * @return
     */
    Response<List<GeoRadiusResponse>> georadiusByMember(byte[] key, byte[] member,
                                                        double radius, GeoUnit unit) throws NullPointerException, BatchException;

    /**
     * georadiusByMember的只读版本
     * @param key
     * @param member
     * @param radius
     * @param unit
     * @return
     */
    Response<List<GeoRadiusResponse>> georadiusByMemberReadonly(byte[] key, byte[] member,
                                                                double radius, GeoUnit unit) throws NullPointerException, BatchException;

    /**
     * Same as georadius, but the center is the stored position of member. The server fails the
     * command when member is not in the set at key. The param options behave as in georadius, and
     * on a read-only replica the georadiusByMemberReadonly form is needed.
     */
    Response<List<GeoRadiusResponse>> georadiusByMember(byte[] key, byte[] member,
                                                        double radius, GeoUnit unit, GeoRadiusParam param) throws NullPointerException, BatchException;

    /**
     * georadiusByMember的只读版本
     * @param key
     * @param member
     * @param radius
     * @param unit
     * @param param
     * @return
     */
    Response<List<GeoRadiusResponse>> georadiusByMemberReadonly(byte[] key, byte[] member,
                                                                double radius, GeoUnit unit, GeoRadiusParam param) throws NullPointerException, BatchException;

    /**
     * Batch set of bit field operations on a given string. The command treats the string as an array of bits, and is capable of addressing specific integer fields with varying bit widths and arbitrary non (necessary) aligned offset.
     * In practical terms using this command you can set, for example, a signed 5 bits integer at bit offset 1234 to a specific value, retrieve a 31 bit unsigned integer from offset 4567. Similarly the command handles increments and decrements of the specified integers, providing guaranteed and well specified overflow and underflow behavior that the user can configure.
     * BITFIELD supports three type of sub commands: GET , which retrieves arbitrary size integers at arbitrary non aligned positions OVERFLOW , this sub command changes the behavior of the SET subcommand when an overflow or underflow condition is detected SET and INCRBY are very similar to the homonymous Redis commands, with the only difference that they accept multiple sub commands, and support offsets and integer types as well.
     *
     * @param format A buffer array that will be transferred to the server as-is, allowing for arbitrarily encoded commands
     *
     * @return Array reply with each entry being the corresponding result of the sub-command given at the same position
     *
     */
    Response<List<Long>> bitfield(byte[] key, byte[]... format) throws NullPointerException, BatchException;

    /**
     * Returns the length of the string value stored at field in the hash at key
     * @return the length of the string at field, or 0 when field does not exist
     */
    Response<Long> hstrlen(byte[] key, byte[] field) throws NullPointerException, BatchException;
}
