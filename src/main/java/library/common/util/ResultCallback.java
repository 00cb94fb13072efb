/*
 * Single-method callback that hands one typed result back to whoever registered it.
 */
package library.common.util;

/**
 * Receives a result handed out by a page, fragment or dialog.
 */
public interface ResultCallback<T> {

    void accept(T result);
}
