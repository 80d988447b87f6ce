/*
 * The presenters implement it as anonymous classes and pass them to ApiRequest.get.
 */
package unnamed;

/** Receives one server answer: onNext with the parsed bean, then onComplete; or onError. */
public interface ResponseObserver<T> {

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
