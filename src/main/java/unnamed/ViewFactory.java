/*
 * Builds an HttpPostClient from RequestParams; implementations may throw any exception.
 */
package unnamed;

public interface ViewFactory {
	HttpPostClient create(RequestParams params) throws Exception;
}
