/*
 * Records a paster's template file and whether its display is stopped (0) or started (1); a new
 * instance starts stopped with no file.
 */
package com.pririvex.engine.basicdef;

/**
 * 表情贴图状态
 */
public class QExpressionPasterStatus {
	public static final int DISPLAY_STOPPED   		= 0;
	public static final int DISPLAY_STARTED   		= 1;
	
	public String templateFile = null;
	public int status = DISPLAY_STOPPED; 
	
	public QExpressionPasterStatus() {
		status = DISPLAY_STOPPED;
		templateFile = null;
	}
}
