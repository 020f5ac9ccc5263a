/*
 * Holds one queued cluster command: its key, the JedisClusterCommand that yields a T, and an
 * argument list that starts empty.
 */
package com.huawei.medis;

import java.util.ArrayList;

import redis.clients.jedis.JedisClusterCommand;

public class Request<T> {
    public Request(String key) {
        super();
        this.key = key;
    }

    private String key;
    JedisClusterCommand<T> requestType;
    ArrayList<Object> paraArray = new ArrayList<Object>();
}
