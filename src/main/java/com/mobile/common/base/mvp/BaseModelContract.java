/*
 * Model contract that declares one teardown method, destroy, for implementations.
 */
package com.mobile.common.base.mvp;

/**
 * 
 * @Description MODEL层负责接口框架
 *
 */
public interface BaseModelContract {
	
	void destroy();
	
}
