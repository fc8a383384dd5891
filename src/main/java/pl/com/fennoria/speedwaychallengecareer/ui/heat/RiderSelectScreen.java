/*
 * Lets the player pick one rider of the heat into slot 1 by tapping its row button, and the header
 * hook checks the button whose rider fills slot 1 and unchecks the rest. addBackButton preselects
 * the first ready rider. addBottomBar calls findRiderByBikeId(1) when the slot-1 rider can no
 * longer start. Each click re-runs addBottomBar and addTokenLabel, so the checked state and
 * restart button follow the change.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.heat;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class RiderSelectScreen extends HeatScreenBase
{
	public RiderSelectScreen(GameSession game, Heat competition)
	{
		super(game, competition);
	}
	
	@Override
	protected Button addRiderButton(int lane, Rider2 rider)
	{
		// Adds the selection click handler on top of the base button, which has none.
		Button button = super.addRiderButton(lane, rider);
		button.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				
				onBackButtonClicked(event, x, y, pointer, button);
			}
		});
		return button;
	}
	
	private void onBackButtonClicked(InputEvent event, float x, float y, int pointer, int button)
	{
		Button actor = (Button) event.getListenerActor();
		// The user object is the team object set by the base class, read back as a Rider.
		Rider rider = (Rider) actor.getUserObject();
		Rider2 selected = competition.getRiderAt(1);
		
		if(selected == null)
		{
			competition.assignSlot(rider, 1);
		}
		else
		{
			Rider currentSelectedRider = selected.getTeam();
			
			// Compared by identity, so only the same object counts as the same rider.
			if(currentSelectedRider != rider)
			{
				competition.assignSlot(rider, 1);
			}
			else // second click on the same rider clears the selection
			{
				competition.findRiderByBikeId(1);
			}
		}
		
		addBottomBar();
		addTokenLabel();
	}

	@Override
	protected void addBottomBar()
	{
		Rider2 selected = competition.getRiderAt(1);
		if (selected != null)
		{
			if (!selected.canStart())
			{
				competition.findRiderByBikeId(1);
			}
		}
	}

	@Override
	protected void addBackButton()
	{
		// Preselects the first rider ready for start into slot 1; runs from the base constructor
		// and again in show() when the heat has no leader.
		for(Rider2 rider : competition.getRiders())
			if(competition.isReadyForStart(rider))
			{
				competition.assignSlot(rider.getTeam(), 1);
				break;
			}
	}

	@Override
	protected void addHeader()
	{
		Rider2 selected = competition.getRiderAt(1);
		Rider buttonRider = null;
		if (selected != null)
		{
			if (!selected.canStart())
			{
				competition.findRiderByBikeId(1);
			}
			else
				buttonRider = selected.getTeam();
		}
		// Null entries belong to lanes without a rider ready for start and are skipped.
		for (Button button : rowButtons)
		{
			if (button != null)
			{
				Rider current = (Rider) button.getUserObject();
				if (buttonRider != null && buttonRider == current)
				{
					button.setChecked(true);
					continue;
				}

				button.setChecked(false);
			}
		}
	}
}
