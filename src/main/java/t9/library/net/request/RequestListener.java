package t9.library.net.request;

/**
 * Another name for RequestCallback, used by some screens.
 */
public abstract class RequestListener<T> extends RequestCallback<T> {
}
