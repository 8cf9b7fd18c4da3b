/*
 * Declares the presenter callbacks init, onResume, onPause and onDestroy.
 */
package com.mobile.common.base.mvp;

/**
 * 
 * @Description Presenter层负责接口框架
 *
 */
public interface BasePrensterContract {
	
	void init();
	
    void onDestroy();

    void onResume();

    void onPause();
}
