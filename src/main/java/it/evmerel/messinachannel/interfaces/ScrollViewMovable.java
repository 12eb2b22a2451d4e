/*
 * Callback that reports a new scroll position together with the old one.
 */
package it.evmerel.messinachannel.interfaces;

public interface ScrollViewMovable {
	
	public void onScrollChanged(int x, int y, int oldX, int oldY);

}
