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

		public Link(String text, String url) {
			this.text = text;
			this.url = url;
		}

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

	public ItemStats(String title, Link website, Link facebook, Link instagram, Link twitter) {
		this.title = title;
		this.website = website;
		this.facebook = facebook;
		this.instagram = instagram;
		this.twitter = twitter;
	}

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
