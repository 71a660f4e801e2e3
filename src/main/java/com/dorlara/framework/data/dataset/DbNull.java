/*
 * One shared marker for database NULL. readResolve swaps in the shared instance after
 * deserialization so identity checks against Value still hold, and the marker prints as an empty
 * string.
 */
package com.dorlara.framework.data.dataset;

import java.io.Serializable;

/**
 * The value of a database NULL in a DataRow.
 */
public final class DbNull implements Serializable {
    public static final DbNull Value = new DbNull();

    private DbNull() {
    }

    public static boolean isDbNull(Object value) {
        return value == null || value instanceof DbNull;
    }

    private Object readResolve() {
        return Value;
    }

    @Override
    public String toString() {
        return "";
    }
}
