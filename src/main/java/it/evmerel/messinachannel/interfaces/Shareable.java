package it.evmerel.messinachannel.interfaces;

/**
 * Sharing actions for one post, chosen by its index.
 */
public interface Shareable {
	
	public void shareViaMail(int paragraphNumber);
	public void shareViaFacebook(int position);
	public void shareViaTwitter(int paragraphNumber);

}
