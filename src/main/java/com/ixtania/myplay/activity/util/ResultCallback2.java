/*
 * Callback that receives one untyped result object through consume.
 */
package com.ixtania.myplay.activity.util;

public interface ResultCallback2 {
	void consume(Object o);

}
