package com.cmsc.cmmusic.common;

/**
 * Plain stand-in for the China Mobile music/billing SDK's CMMusicCallback: the answer to an order.
 */
public interface CMMusicCallback<T> {

	void operationResult(T result);
}
