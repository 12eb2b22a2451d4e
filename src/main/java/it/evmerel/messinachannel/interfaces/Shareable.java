/*
 * Share actions for the post at a given index: mail, Facebook, Twitter.
 */
package it.evmerel.messinachannel.interfaces;

public interface Shareable {
	
	public void shareViaMail(int postIndex);
	public void shareViaFacebook(int postIndex);
	public void shareViaTwitter(int postIndex);

}
