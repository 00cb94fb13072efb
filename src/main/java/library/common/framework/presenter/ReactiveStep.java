/*
 * Defines a step that BasePresenter inserts between emission and delivery, gated by both filters.
 */
package library.common.framework.presenter;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

public interface ReactiveStep<O, N> {

    boolean filterInput(@NonNull O input);

    boolean filterOutput(N output);

    @NonNull
    Observable<? extends N> nextSource();
}
