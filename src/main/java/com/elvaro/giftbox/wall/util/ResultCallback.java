package com.elvaro.giftbox.wall.util;

/**
 * Receives a load's text content, an error message, or progress log lines.
 */
public interface ResultCallback {

	void onLoaded(String content);
	
	void onFailed(String error);
	
	public void onProgress(String log);

}
