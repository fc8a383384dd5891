package pl.com.fennoria.speedwaychallengecareer.model;

/**
 * One line of a rider's season summary: a competition and the place he finished it in.
 */
public class Schedule {
	private String title;
	private int place;

	/**
	 * The place is stored as given; nothing here checks its range.
	 */
	public Schedule(String title, int place) {
		this.title = title;
		this.place = place;
	}

	public String getTitle() {
		return title;
	}

	public int getPlace() {
		return place;
	}
}
