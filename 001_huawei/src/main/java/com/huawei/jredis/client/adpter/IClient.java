package com.huawei.jredis.client.adpter;

import java.util.Map;

/**
 * <p>
 * <ol style="color:green">
 * <li>注释: 连接类接口，单机与集群共用</li>
 * </ol>
 * </p>
 */
public interface IClient<T> {

    Map<String, HWJedisPool> getClusterNodes(String ip, int port);

    void close();

    T getCommandHandler();

    boolean releaseJedis();
}
