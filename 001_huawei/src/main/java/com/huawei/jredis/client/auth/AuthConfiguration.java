package com.huawei.jredis.client.auth;

/**
 * Stand-in: in the maker's product this class carries the Kerberos settings of the secure mode.
 * That sign-in is not rebuilt here; the class is empty and only lets {@code GlobalConfig} compile.
 */
public class AuthConfiguration {
}
