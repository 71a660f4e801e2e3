/*
 * An unchecked exception that carries only a message.
 */
package com.dorlara.framework.util;

/**
 * 框架的运行时异常。
 */
public class SealineException extends RuntimeException {
    public SealineException(String strMessage) {
        super(strMessage);
    }
}
