/*
 * A runtime exception that also keeps its own copies of a user-facing info string and a root
 * cause. Each constructor that receives one of these values fills the matching field.
 */
package com.symeto.jcommon.exception;

public class CommonException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	// 原始异常
	protected Throwable mRootCause;
	// 给用户呈现的异常信息
	private String mInfo;

	public CommonException() {
		super();
	}

	public CommonException(String aInfo, Throwable aRootCause) {
		super(aInfo, aRootCause);
		setInfo(aInfo);
		setRootCause(aRootCause);
	}
	
	public CommonException(String aInfo) {
		super(aInfo);
		setInfo(aInfo);
	}
	
	/**
	 * The info comes from the cause's localized message. A null aRootCause makes the
	 * getLocalizedMessage call throw NullPointerException.
	 */
	public CommonException(Throwable aRootCause) {
		super(aRootCause);
		setRootCause(aRootCause);
		setInfo(aRootCause.getLocalizedMessage());
	}

	public Throwable getRootCause() {
		return mRootCause;
	}

	public void setRootCause(Throwable aRootCause) {
		mRootCause = aRootCause;
	}

	public String getInfo() {
		return mInfo;
	}

	public void setInfo(String aInfo) {
		mInfo = aInfo;
	}
}
