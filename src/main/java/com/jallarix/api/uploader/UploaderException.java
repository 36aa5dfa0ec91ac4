/*
 * Failure value passed to onUploadFailed, carrying a status code from AbstractHttpFileUpload and
 * an optional time cost. getMessage puts a fixed phrase chosen by the code in front of the detail
 * message, and toString returns the same text.
 */
package com.jallarix.api.uploader;

public class UploaderException extends Exception{
	
	/**
	 * Stays FAIL for the constructors that take no code.
	 */
	public int mResultCode = AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_FAIL;
	public long mTimeCost = 0;
	
	public UploaderException() {
		super();
	}

	public UploaderException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public UploaderException(String detailMessage) {
		super(detailMessage);
	}

	public UploaderException(Throwable throwable) {
		super(throwable);
	}

	public UploaderException(int resultCode, String message, long timeCost){
		super(message);
		this.mResultCode = resultCode;
		this.mTimeCost = timeCost;
	}
	
	public UploaderException(int resultCode, String message){
		super(message);
		this.mResultCode = resultCode;
	}
	
	@Override
	public String getMessage() {
		String msg = "Uploading fail";
		// For example, code RETRY with detail "timeout" gives "Uploading retry,timeout"; PENDING,
		// SUCCESS and INVALID fall to "Uploading fail", and a null detail gives "...,null".
		switch(mResultCode){
			case AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_FAIL:
				msg = "Uploading fail";
				break;
			case AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_FAIL_RESET:
				msg = "Uploading reset";
				break;
			case AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_RETRY:
				msg = "Uploading retry";
				break;
			case AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_CANCEL:
				msg = "Uploading cancelled";
				break;
			default:
				break;
		}
		return msg+","+super.getMessage();
	}


	@Override
	public String toString() {
		return this.getMessage();
	}
	
	private static final long serialVersionUID = -4497355410518213452L;

}
