/*
 * Holds one request: the binary key fixed at construction, plus a package-visible cluster command
 * and an ordered list of its arguments.
 */
package com.huawei.medis;

import java.util.ArrayList;

import redis.clients.jedis.JedisClusterCommand;

public class BinaryRequest<T> {
    public byte[] getKey() {
        return key;
    }

    public BinaryRequest(byte[] key) {
        super();
        this.key = key;
    }

    private byte[] key;
    JedisClusterCommand<T> requestType;
    ArrayList<Object> paraArray = new ArrayList<Object>();


}
