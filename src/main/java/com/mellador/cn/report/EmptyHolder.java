/*
 * A class with no members, so it holds no state and defines no behaviour of its own.
 */
package com.mellador.cn.report;

public final class EmptyHolder {
}
