package t9.library.net.request.model;

/**
 * A parsed reply as some screens read it; ObjectHolder implements it.
 */
public interface RequestResult {
	boolean isSuccess();

	String getMessage();

	Object getData();
}
