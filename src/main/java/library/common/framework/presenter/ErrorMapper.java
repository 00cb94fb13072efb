/*
 * Converts a throwable into the value BasePresenter sends in place of the raw error.
 */
package library.common.framework.presenter;

public interface ErrorMapper<T> {

    T mapError(Throwable throwable);
}
