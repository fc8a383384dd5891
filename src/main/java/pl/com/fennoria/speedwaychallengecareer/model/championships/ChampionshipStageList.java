/*
 * Holds the individual country championships of a season and finds one of them either by country
 * and junior flag or by its number. Both finders scan stages in list order and return the first
 * match, or null when nothing matches.
 */
package pl.com.fennoria.speedwaychallengecareer.model.championships;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.Country;

public class ChampionshipStageList
{
	/**
	 * Not assigned in this class; both finders throw NullPointerException until it has been set.
	 */
	protected ArrayList<IndividualCountryChampionship> stages;

	public ArrayList<IndividualCountryChampionship> getStages()
	{
		return stages;
	}
	
	public IndividualCountryChampionship findStage(Country country, boolean junior)
	{
		IndividualCountryChampionship stage = null;
		
		for (IndividualCountryChampionship s : stages)
		{
			if (s.getCategory() == country && s.isJunior() == junior)
			{
				stage = s;
				break;
			}
		}
		
		return stage;
	}
	
	public IndividualCountryChampionship findStageByNumber(int number)
	{
		IndividualCountryChampionship stage = null;
		
		for (IndividualCountryChampionship s : stages)
		{
			if (s.getNumber() == number)
			{
				stage = s;
				break;
			}
		}
		
		return stage;
	}
}
