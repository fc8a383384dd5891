package pl.com.fennoria.speedwaychallengecareer.model;

/**
 * Maker details of a piece of equipment: a title and four links (website and social pages).
 */
public class ItemStats {

	/**
	 * A link shown as text that opens its address.
	 */
	public static class Link {
		private String text;
		private String url;

		public String getText() {
			return text;
		}

		public String getUrl() {
			return url;
		}
	}

	private String title;
	private Link website;
	private Link facebook;
	private Link instagram;
	private Link twitter;

	/**
	 * There are no setters here, so a new ItemStats holds only nulls.
	 */
	public String getTitle() {
		return title;
	}

	public Link getWebsite() {
		return website;
	}

	public Link getFacebook() {
		return facebook;
	}

	public Link getInstagram() {
		return instagram;
	}

	public Link getTwitter() {
		return twitter;
	}

}
