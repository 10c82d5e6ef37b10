/*
 * Mutable box for a single value of any type, null until set.
 */
package com.dordezo.manicmechanics.engine;

public final class ValueHolder<T> {
  public T value = null;

  public ValueHolder() {

  }
}
