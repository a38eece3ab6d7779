/*
 * Declares two setup calls that an implementing screen provides, setInstenings and initViews; the
 * interface fixes no order between them.
 */
package com.hq.custom;

public interface CommectMethod {
	
	public void setInstenings();
	
	public void initViews();
	
}
