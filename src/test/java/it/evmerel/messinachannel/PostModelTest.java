/*
 * Builds Post and Attachment directly from JSON in the JSON API's shape, with no activity or
 * server involved, and checks how they clean text, read the slider flag and pick an image size for
 * a width.
 */
package it.evmerel.messinachannel;

import static org.junit.Assert.*;

import it.evmerel.messinachannel.cmn.Attachment;
import it.evmerel.messinachannel.cmn.Post;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the home screen and the post screen rest on, read from the JSON API's post. */
@RunWith(RobolectricTestRunner.class)
public class PostModelTest {

	private static String size(String name, int width) {
		// One named image size; only the url and width vary, and the height is always 100.
		return "\"" + name + "\":{\"url\":\"" + name + ".png\",\"width\":" + width + ",\"height\":100}";
	}

	/**
	 * An image attachment with four sizes, at widths 150, 300, 640 and 1024.
	 */
	private static final String IMAGE = "{\"mime_type\":\"image/png\",\"images\":{" + size("thumbnail", 150)
			+ "," + size("medium", 300) + "," + size("large", 640) + "," + size("full", 1024) + "}}";

	private static Post post(String customFields) throws Exception {
		// The title contains an entity, the content contains HTML, and a PDF attachment comes
		// before the image; only the custom fields vary.
		return new Post(new JSONObject("{\"id\":7,\"url\":\"u\",\"title\":\"A &amp; B\","
				+ "\"content\":\"<p>One <b>two</b></p>\",\"date\":\"2014-05-12 10:05:00\",\"attachments\":["
				+ "{\"mime_type\":\"application/pdf\",\"images\":[]}," + IMAGE + "],\"custom_fields\":"
				+ customFields + "}"));
	}

	@Test
	public void postReadsPlainTextSliderFlagAndImageAttachmentsOnly() throws Exception {
		Post post = post("{\"mobile_slider\":[\"1\"],\"views\":[\"3\"]}");
		assertEquals("A & B", post.getTitle());
		assertEquals("One two", post.getContent());
		assertTrue(post.isSliderPost());
		assertFalse(post("{\"views\":[\"3\"]}").isSliderPost());
		// The PDF attachment is dropped, so the one attachment kept is the image.
		assertEquals(1, post.getAttachments().size());
		assertEquals("medium.png", post.getAttachments().get(0).getMediumSize().getUrl());
	}

	@Test
	public void bestAttachmentIsNarrowestWideEnoughElseWidest() throws Exception {
		Attachment attachment = new Attachment(new JSONObject(IMAGE));
		// 151 is wider than thumbnail's 150, so medium (300) is the narrowest size that fits; 640
		// equals large's width and takes it, so an equal width counts as fitting; 2000 fits no
		// size and falls back to full, the widest.
		assertEquals("medium.png", attachment.giveMeBestAttachmentForWidth(151).getUrl());
		assertEquals("large.png", attachment.giveMeBestAttachmentForWidth(640).getUrl());
		assertEquals("full.png", attachment.giveMeBestAttachmentForWidth(2000).getUrl());
	}
}
