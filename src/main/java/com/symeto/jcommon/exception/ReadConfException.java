package com.symeto.jcommon.exception;

/**
 * <p>
 * Title: 配置文件读取异常
 * </p>
 */
public class ReadConfException extends RuntimeException {

	/**
	 * Unchecked, so callers need not declare it; it carries no message or cause.
	 */
	public ReadConfException() {
		super();
	}
}
