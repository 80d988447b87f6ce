package unnamed;

/**
 * Success holds data and callback, and failure holds only error. isSuccess looks at error alone.
 */
public class Result<T> {

	/**
	 * Returned on success otherwise null.
	 */
	public final T data;

	/**
	 * Error on failed Otherwise null.
	 */
	public final BaseLayoutHelper error;

	/**
	 * The class never sets this flag, so callers mark a result as handled.
	 */
	public boolean consumed = false;

	/**
	 * Callback passed with a successful result, otherwise null.
	 */
	public final Callbacks.ResultCallback callback;

	public Result(T data, Callbacks.ResultCallback callback) {
		this.data = data;
		this.callback = callback;
		this.error = null;
	}

	/**
	 * A null error gives a result that isSuccess reports as successful.
	 */
	public Result(BaseLayoutHelper error) {
		this.data = null;
		this.callback = null;
		this.error = error;
	}

	/**
	 * Returns true if there was no error elsewise false.
	 */
	public boolean isSuccess() {
		return this.error == null;
	}

	public static <T> Result<T> success(T data, Callbacks.ResultCallback callback) {
		return new Result<>(data, callback);
	}

	public static <T> Result<T> failure(BaseLayoutHelper error) {
		return new Result<>(error);
	}

	/**
	 * Interface to obtain the result.
	 */
	public interface SuccessCallback<T> {
		/**
		 * Returns the result.
		 */
		void onSuccess(T data);
	}

	/**
	 * Interface to obtain the error.
	 */
	public interface ErrorCallback {
		/**
		 * Returns the error in fail case.
		 */
		void onError(BaseLayoutHelper error);
	}
}
