package t9.library.http.request.response;

/**
 * A parsed reply seen only through its data; ObjectHolder implements it.
 */
public interface ResponseHolder {
	Object getData();
}
