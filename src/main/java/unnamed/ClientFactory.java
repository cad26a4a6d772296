package unnamed;

public interface ClientFactory {
	/**
	 * Builds an HttpPostClient from the given request parameters.
	 */
	HttpPostClient create(RequestParams params) throws Exception;
}
