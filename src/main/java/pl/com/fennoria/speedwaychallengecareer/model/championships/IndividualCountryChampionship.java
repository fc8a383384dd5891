/*
 * A national individual championship for one country, senior or junior, whose stages are
 * CountryChampionshipRound objects. assignRiders fills a stage from the registry using the country
 * and the junior flag. toString and getDescription build translated names from the same two
 * fields.
 */
package pl.com.fennoria.speedwaychallengecareer.model.championships;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.league.Settings;

public class IndividualCountryChampionship extends Competition
{
	private int number;
	private Country category;
	private boolean junior;
	
	public IndividualCountryChampionship(int number, Settings season, Country category, boolean junior)
	{
		super(season);
		this.number = number;
		this.category = category;
		this.junior = junior;
	}
	
	public int getNumber()
	{
		return this.number;
	}
	
	public Country getCategory()
	{
		return this.category;
	}
	
	public boolean isJunior()
	{
		return this.junior;
	}

	/**
	 * The cast in assignRiders depends on every stage being created here.
	 */
	@Override
	protected Stage2 createStage(int i)
	{
		return new CountryChampionshipRound(i, this);
	}
	
	public boolean assignRiders(int stage, PlayerRegistry registry)
	{
		boolean assigned = false;
		CountryChampionshipRound round = (CountryChampionshipRound)this.getStage(stage);
		
		// Field size is season slots times the stage's first round size, so 4 slots and a first
		// round of 4 give 16 riders. A product of zero or less selects nobody and returns false.
		int firstRoundSize = this.season.getSlots() * round.firstRoundSize();
		if (firstRoundSize > 0)
		{
			round.selectRiders(registry, junior, category, firstRoundSize);
			assigned = true;
		}
		
		return assigned;
	}
	
	@Override
	public String toString()
	{
		String name = SpeedwayGame.translate("IndividualCountryChampionship");
		if (this.junior)
		{
			// The junior key replaces the senior one rather than extending it.
			name = SpeedwayGame.translate("IndividualCountryJuniorChampionship");
		}
		return name + " - " + this.category.toString();
	}

	@Override
	public String getDescription()
	{
		String name = SpeedwayGame.translate("IndividualCountryChampionship_Short");
		if (this.junior)
		{
			name = SpeedwayGame.translate("IndividualCountryJuniorChampionship_Short");
		}
		return name + " (" + this.category.toString() + ")";
	}
}
