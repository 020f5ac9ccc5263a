/*
 * Checked exception for batch commands, built from a message alone or a message plus its
 * underlying cause.
 */
package com.huawei.medis;

/**
 * 批量命令的异常
 */
public class BatchException extends Exception {
    private static final long serialVersionUID = 1L;

    public BatchException(String message) {
        super(message);
    }

    public BatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
