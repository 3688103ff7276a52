package com.google.common.base;

import com.google.common.annotations.GwtCompatible;

import java.util.Arrays;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;

/**
 * Helper functions that can operate on any {@code Object}.
 */
@GwtCompatible
public final class Objects {

  /**
   * Generates a hash code for multiple values, some of which may be null. The hash code is
   * computed by {@link Arrays#hashCode(Object[])}.
   *
   * <p>This method is stable. Repeated executions of this method on arrays that contain identical
   * elements (as defined by {@link Object#equals}) will return the same {@code hashCode}.
   *
   * <p><b>Warning</b>: When a single object is supplied, the returned hash code will
   * <i>not</i> be equal to the result of invoking {@link Object#hashCode()}.
   */
  @CheckReturnValue
  public static int hashCode(@Nullable Object... objects) {
    // The varargs are hashed as one array, seeded with 1 and multiplied by 31 per element. So
    // hashCode("a") is 31 * 1 + 97 = 128, while "a".hashCode() is 97. No arguments gives 1, and a
    // null array gives 0.
    return Arrays.hashCode(objects);
  }

  /**
   * Returns {@code true} if {@code a} and {@code b} are equal according to {@code
   * Objects#equals(Object, Object)}.
   */
  @CheckReturnValue
  public static boolean equal(@Nullable Object a, @Nullable Object b) {
    // a == b covers two nulls and the same reference without calling equals. The null check keeps
    // a null a from throwing, and a null b goes to a.equals.
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Returns the first of two given parameters that is not {@code null}, as decided by
   * {@link MoreObjects#firstNonNull}.
   */
  @Deprecated
  @CheckReturnValue
  public static <T> T firstNonNull(@Nullable T first, @Nullable T second) {
    return MoreObjects.firstNonNull(first, second);
  }

  /**
   * Creates an instance of {@link ToStringHelper} named after the simple class name of
   * {@code self}.
   *
   * <p>This is mainly useful for chaining calls to {@code addValue} or {@code add}.
   */
  @Deprecated
  @CheckReturnValue
  public static ToStringHelper toStringHelper(Object self) {
    // self must not be null; getClass() throws NullPointerException before any helper is created.
    return new ToStringHelper(self.getClass().getSimpleName());
  }

  /**
   * Creates an instance of {@link ToStringHelper} named after the simple name of {@code clazz}.
   */
  @Deprecated
  @CheckReturnValue
  public static ToStringHelper toStringHelper(Class<?> clazz) {
    return new ToStringHelper(clazz.getSimpleName());
  }

  /**
   * Creates an instance of {@link ToStringHelper} with the given class name.
   */
  @Deprecated
  @CheckReturnValue
  public static ToStringHelper toStringHelper(String className) {
    return new ToStringHelper(className);
  }

  /**
   * Support class for {@link Objects#toStringHelper}.
   */
  @Deprecated
  public static final class ToStringHelper {
    /** Class name printed before the braces. */
    public final String a;
    /** Empty head entry of the linked list of values. */
    public a b;
    /** Last entry of the linked list of values. */
    public a c;
    /** Whether {@link #toString()} skips entries with a null value. */
    public boolean d;

    public ToStringHelper(String className) {
      // The head entry is a sentinel that never holds a value, and b and c both start on it. This
      // lets appends link after c without an empty-list check. toString() starts at b.c so the
      // sentinel is never printed.
      this.c = b = new a();
      this.d = false;
      // A null class name fails here at construction rather than later in toString().
      this.a = Preconditions.checkNotNull(className);
    }

    /** Linked list entry holding an optional name and a value. */
    public static final class a {
      public String a;
      public Object b;
      public a c;
    }

    /** Appends an unnamed value to the list. */
    public final ToStringHelper a(@Nullable Object value) {
      a valueEntry = new a();
      // The order matters: the current tail must link to the new entry before c moves to it.
      // Swapping these lines would drop the entry from the list.
      c.c = valueEntry;
      c = valueEntry;
      valueEntry.b = value;
      return this;
    }

    /** Appends a named value to the list. */
    public final ToStringHelper b(String name, @Nullable Object value) {
      a valueEntry = new a();
      c.c = valueEntry;
      c = valueEntry;
      valueEntry.b = value;
      valueEntry.a = Preconditions.checkNotNull(name);
      return this;
    }

    /**
     * Returns the class name followed by the added values in braces, separated by {@code ", "},
     * with named values written as {@code name=value}.
     *
     * <p>After calling this method, you can keep adding more properties to later call toString()
     * again and get a more complete representation of the same object; but properties cannot be
     * removed, so this only allows limited reuse of the helper instance.
     */
    @Override
    public String toString() {
      // d is a public mutable field, so it is read once here and used for every entry of this
      // call.
      boolean omitNullValuesSnapshot = d;
      // The separator is empty until an entry is actually printed, so output never starts with ",
      // ". Skipped null entries leave no doubled separator either. Example: add("x",
      // null).add("y", 1).omitNullValues() prints "Name{y=1}".
      String nextSeparator = "";
      StringBuilder builder = new StringBuilder(32).append(a).append('{');
      for (a valueEntry = b.c; valueEntry != null; valueEntry = valueEntry.c) {
        // Values added through the primitive overloads are already non-null strings, so
        // omitNullValues() never drops them.
        if (!omitNullValuesSnapshot || valueEntry.b != null) {
          builder.append(nextSeparator);
          nextSeparator = ", ";

          if (valueEntry.a != null) {
            builder.append(valueEntry.a).append('=');
          }
          // A null value is written as "null" when nulls are not omitted.
          builder.append(valueEntry.b);
        }
      }
      return builder.append('}').toString();
    }

    /**
     * Adds an unnamed value to the formatted output.
     *
     * <p>It is strongly encouraged to use {@link #add(String, Object)} instead and give value a
     * readable name.
     */
    public ToStringHelper addValue(@Nullable Object value) {
      return a(value);
    }

    /**
     * Adds an unnamed value to the formatted output.
     *
     * <p>It is strongly encouraged to use {@link #add(String, int)} instead and give value a
     * readable name.
     */
    public ToStringHelper addValue(int value) {
      // The value is stored as its String form, so it is never null and is never skipped by
      // omitNullValues().
      return a(String.valueOf(value));
    }

    /**
     * Adds an unnamed value to the formatted output.
     *
     * <p>It is strongly encouraged to use {@link #add(String, long)} instead and give value a
     * readable name.
     */
    public ToStringHelper addValue(long value) {
      return a(String.valueOf(value));
    }

    /**
     * Adds an unnamed value to the formatted output.
     *
     * <p>It is strongly encouraged to use {@link #add(String, float)} instead and give value a
     * readable name.
     */
    public ToStringHelper addValue(float value) {
      return a(String.valueOf(value));
    }

    /**
     * Adds an unnamed value to the formatted output.
     *
     * <p>It is strongly encouraged to use {@link #add(String, double)} instead and give value a
     * readable name.
     */
    public ToStringHelper addValue(double value) {
      return a(String.valueOf(value));
    }

    /**
     * Adds an unnamed value to the formatted output.
     *
     * <p>It is strongly encouraged to use {@link #add(String, boolean)} instead and give value a
     * readable name.
     */
    public ToStringHelper addValue(boolean value) {
      return a(String.valueOf(value));
    }

    /**
     * Adds an unnamed value to the formatted output.
     *
     * <p>It is strongly encouraged to use {@link #add(String, char)} instead and give value a
     * readable name.
     */
    public ToStringHelper addValue(char value) {
      return a(String.valueOf(value));
    }

    /**
     * Adds a name/value pair to the formatted output in {@code name=value} format. If {@code value}
     * is {@code null}, the string {@code "null"} is used, unless {@link #omitNullValues()} is
     * called, in which case this name/value pair is left out of the output.
     */
    public ToStringHelper add(String name, @Nullable Object value) {
      return b(name, value);
    }

    /**
     * Adds a name/value pair to the formatted output in {@code name=value} format.
     */
    public ToStringHelper add(String name, boolean value) {
      return b(name, String.valueOf(value));
    }

    /**
     * Adds a name/value pair to the formatted output in {@code name=value} format.
     */
    public ToStringHelper add(String name, char value) {
      return b(name, String.valueOf(value));
    }

    /**
     * Adds a name/value pair to the formatted output in {@code name=value} format.
     */
    public ToStringHelper add(String name, double value) {
      return b(name, String.valueOf(value));
    }

    /**
     * Adds a name/value pair to the formatted output in {@code name=value} format.
     */
    public ToStringHelper add(String name, float value) {
      return b(name, String.valueOf(value));
    }

    /**
     * Adds a name/value pair to the formatted output in {@code name=value} format.
     */
    public ToStringHelper add(String name, int value) {
      return b(name, String.valueOf(value));
    }

    /**
     * Adds a name/value pair to the formatted output in {@code name=value} format.
     */
    public ToStringHelper add(String name, long value) {
      return b(name, String.valueOf(value));
    }

    /**
     * Configures the {@link ToStringHelper} so {@link #toString()} will ignore properties with null
     * value. The order of calling this method, relative to the {@code add()}/{@code addValue()}
     * methods, is not significant.
     */
    public ToStringHelper omitNullValues() {
      // Only toString() reads this flag, so it affects values added both before and after this
      // call.
      d = true;
      return this;
    }
  }
}
