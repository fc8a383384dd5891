/*
 * Builds the pre-heat screen for one heat. Each lane becomes a row with a helmet icon, a row
 * letter, place text and a rider label, plus a rider button and sometimes an advance button. A
 * bottom bar holds info buttons on the left and the play, restart, bike and tyre buttons on the
 * right. The constructor lays everything out once; show() then calls the subclass hooks
 * addBackButton, addBottomBar and addHeader (through addTokenLabel) and refreshes the bike and
 * tyre toggles. The play button goes through onQuickGame, which either races the heat when slots
 * are filled or simulates it through startRace. startRace moves on to the round's next heat view,
 * or stops this heat and shows the round's screen.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.heat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.core.CareerController;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.SlotSchedule;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.DependentLane;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat3;
import pl.com.fennoria.speedwaychallengecareer.model.league.Lane;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.Sized;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderEquipment;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.rider.RaceController;
import pl.com.fennoria.speedwaychallengecareer.render.RaceRenderer;
import pl.com.fennoria.speedwaychallengecareer.loading.RaceLoadingScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.GearSelectScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.ItemSelectScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.MatchResultScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.TrackPreviewDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.TwoTeamRiderSelectScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.WinsFromGatesScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.CompetitionResultsBase;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

/**
 * Base screen listing the riders of a heat row by row, with the team score panel
 * and the navigation buttons at the bottom.
 */
public abstract class HeatScreenBase extends BaseScreen
{
	/**
	 * The heat shown; the constructor casts the incoming Heat to Heat2, so any other Heat subtype
	 * fails there with ClassCastException.
	 */
	protected Heat2 competition;
	/**
	 * One slot per lane, indexed by seed minus one; a slot stays null when that lane has no rider
	 * ready for start, so code that walks it, such as subclass headers, must skip nulls.
	 */
	protected Button[] rowButtons;
	/**
	 * Restart button; it stays null when the round is Sized, which is why addTokenLabel checks it
	 * before changing its visibility.
	 */
	protected Button nextButton;
	
	/**
	 * Set only when the parent is a CareerController; when it is null the bike and tyre buttons
	 * are never created and the equipment checks are skipped.
	 */
	private CareerController gameState;
	private Button tyreButton;
	private Button equipmentButton;
	/**
	 * The play button at the right of the bottom bar; its click goes to onBackPressed2 and from
	 * there to onQuickGame by default.
	 */
	protected Button backButton2;

	public HeatScreenBase(GameSession game, Heat competition)
	{
		super(game, competition.getDisplayName(), true, true);
		this.competition = (Heat2) competition;
		
		if(parent instanceof CareerController)
		{
			gameState = (CareerController) parent;
		}
		
		// Builds the rows and bottom bar; it reads gameState, so the career check above must run
		// first.
		addTitleLabel();
		
		// Team panels depend on the team count: two teams get the logo-and-score panel on the
		// right, four teams get a logo and score beside each lane, and other counts or non-team
		// rounds get none.
		Round extra = this.competition.getRound();
		if(extra instanceof TeamTournament)
		{
			TeamTournament team = (TeamTournament) extra;
			int teamCount = team.getTeamCount();
			if(teamCount == 2)
				addSidePanel();
			else if(teamCount == 4)
				addTeamRiders(team);
		}
		
		// Subclass hook called from the constructor, so an override runs before the subclass's own
		// field initialisers and constructor body; show() may call it again.
		addBackButton();
	}
	
	private void addTitleLabel()
	{
		if(gameState != null)
		{
			RiderWithEquipment competitions = gameState.getCompetitionsForDay();
			// Only when this heat contains a bike from the career's entries for the day are the
			// bike and tyre buttons added.
			if(competition.containsBike(competitions))
			{
				addEquipmentButton();
				addTyreButton();
			}
		}
		
		addBackButton3();
		// Sized rounds get no restart button, so nextButton stays null for them.
		if(!(competition.getRound() instanceof Sized))
		{
			addSecondaryButton();
		}
		addRiderRows();
		
		addPitButton();
		addTrackButton();
		addHeatButton();
		addInfoButton();
	}

	private void addPitButton()
	{
		Button button = assets.getScoreButton();
		// Bottom-left buttons are 140 wide and spaced 158 apart (x 97, 255, 413, 571), leaving an
		// 18-unit gap between them.
		button.setBounds(97, 92, 140, 140);
		button.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				
				onPitClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(button);
	}
	
	private void addTrackButton()
	{
		Button button = assets.getTrackPreviewButton();
		button.setBounds(255, 92, 140, 140);
		button.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				
				// onHeatClick opens the track preview dialog over this screen with showScreen.
				onHeatClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(button);
	}
	
	private void addHeatButton()
	{
		Button button = assets.getMatchResultsButton();
		button.setBounds(413, 92, 140, 140);
		button.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				
				// onInfoClick opens the match result screen for the round.
				onInfoClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(button);
	}

	private void addInfoButton()
	{
		Button button = assets.getGatesButton();
		button.setBounds(571, 92, 140, 140);
		button.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				
				// onResultsClick opens the wins-from-gates screen for the round.
				onResultsClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(button);
	}

	private void addRiderRows()
	{
		// The lane layout comes from the round's current rules for this heat number, not from the
		// riders, so rows are drawn even for lanes without a rider.
		Heat3 heat = competition.getRound().getCurrentRules().getHeat(competition.getNumber());
		// addLaneRow indexes this by seed minus one, so seeds are expected to run from 1 to the
		// lane count; a larger seed would throw ArrayIndexOutOfBoundsException.
		rowButtons = new Button[heat.getLaneCount()];
		
		for(Lane lane : heat.getLanes())
		{
			addLaneRow(lane);
		}
	}

	/**
	 * Draws one lane's row at y = 800 - rowIndex * 150, so seed 1 sits at 800 and seed 4 at 350;
	 * the helmet and letter are offset by 10 and 20. Only riders ready for start get a rider
	 * button, while the letter, helmet and place text are drawn for every lane.
	 */
	protected void addLaneRow(Lane lane)
	{
		int seed = lane.getSeed();
		int rowIndex = (seed - 1);
		Rider2 rider = competition.getRiderById(seed);
		if(rider != null)
		{
			if(competition.isReadyForStart(rider))
			{
				Button button = addRiderButton(rowIndex, rider);
				rowButtons[rowIndex] = button;
			}

			addRiderLabel(rowIndex, rider);
		}
		
		// Helmet and letter are drawn even for an empty lane, so every lane keeps a visible row.
		addRowImage(rowIndex, lane.getColor());
		addRowIndexLabel(rowIndex);
		addRiderNameLabel(rider, rowIndex, lane);
		
		// Advance buttons are only for lanes filled from another team's rank; the cast assumes
		// such lanes occur only in team tournaments.
		if(lane instanceof DependentLane)
		{
			TeamTournament tournament = (TeamTournament) competition.getRound();
			DependentLane depLane = (DependentLane) lane;
			// Source ranks are 1-based while getTeamAt is 0-based, so rank 1 maps to index 0.
			Tournament rider2 = tournament.getTeamAt(depLane.getSourceRank() - 1);
			boolean isLeadingTeam = tournament.hasPairing(rider2);
			// hasOffers takes the 1-based row number, so rowIndex 0 is passed as row 1.
			if(isLeadingTeam && tournament.hasOffers(competition.getNumber(), rowIndex + 1))
			{
				// The advance button shows for an empty lane, or for a rider ready for start or
				// excluded for a false start, and only when the player manages the source team and
				// it has offers for this heat and row.
				boolean isNewSelection = false;
				if(rider != null)
				{
					if(rider.getStatus() == RiderStatus.ReadyForStart || rider.getStatus() == RiderStatus.ExcludedForFalseStart)
					{
						isNewSelection = true;
					}
				}
				else
					isNewSelection = true;
				if(isNewSelection)
				{
					addAdvanceButton(depLane, rowIndex);
				}
			}
		}
	}

	private void addAdvanceButton(DependentLane lane, int rowIndex)
	{
		Button button = assets.createAdvanceButton();
		// Sits at x 1220, just past the right end of the 1200-wide rider button, on the same row.
		button.setBounds(1220, 800 - (rowIndex * (100 + 50)), 120, 120);
		// The lane travels on the button so the shared click handler can tell which row was
		// pressed.
		button.setUserObject(lane);
		button.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				
				onBackButtonClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(button);
	}
	
	/**
	 * Reads the lane back from the pressed button, resolves its source team, finds that team's
	 * pairing schedule and replaces this screen with the selection screen for the lane's place and
	 * seed.
	 */
	private void onBackButtonClicked(InputEvent event, float x, float y, int pointer, int button)
	{
		DependentLane lane = (DependentLane) event.getListenerActor().getUserObject();
		TeamTournament extra = (TeamTournament) competition.getRound();
		Tournament rider2 = extra.getTeamAt(lane.getSourceRank() - 1);
		SlotSchedule schedule = extra.findPairing(rider2);
		ItemSelectScreen screen = createRowScreen(extra, schedule, lane.getPlace(), lane.getSeed());
		replaceScreen(screen);
	}

	/**
	 * Chooses the selection screen by team count: two teams get TwoTeamRiderSelectScreen and four
	 * teams get GearSelectScreen.
	 */
	private ItemSelectScreen createRowScreen(TeamTournament extra, SlotSchedule schedule, int rowIndex, int seed)
	{
		ItemSelectScreen screen = null;
		int teamCount = extra.getTeamCount();
		if(teamCount == 2)
		{
			screen = new TwoTeamRiderSelectScreen(parent, extra, schedule, rowIndex, seed);
		}
		else if(teamCount == 4)
		{
			screen = new GearSelectScreen(parent, extra, schedule, rowIndex, seed);
		}
		return screen;
	}

	/**
	 * Builds the right-aligned place text left of the rider label. When a rider is entered under
	 * this row's entry number, its position comes first, followed by an injury mark if it is
	 * injured under the round settings and then a slash, all in orange. For example, position 3
	 * followed by team position 5 gives "3./5.". Otherwise the colour follows the rider's state,
	 * as in addRiderLabel.
	 */
	private void addRiderNameLabel(Rider2 rider, int rowIndex, Lane lane)
	{
		String text = "";
		Color color = Color.WHITE;
		
		Rider dependentRider = competition.getBikeByEntryNumber(rowIndex + 1);
		if(dependentRider != null)
		{
			String place = competition.getRound().getRiderPosition(dependentRider) + ".";
			
			if(dependentRider.isInjuredOn(competition.getRound().getSettings()))
			{
				place += "(" + translate("Injury_short") + ")";
			}
			
			place += "/";
			text += place;
			// Orange for entry-number rows takes precedence, since the red and black branches
			// below are then skipped.
			color = Color.ORANGE;
		}
		else if(rider != null)
		{
			if(rider.isInjured() || rider.isExcluded())
			{
				color = Color.RED;
			}
			else if(competition.getRound().isLeaderResult(rider))
			{
				color = Color.BLACK;
			}
		}
		
		// The trailing place is the rider's team position or, for an empty lane, the place the
		// lane resolves against the league.
		String place;
		if(rider != null)
			place = "" + competition.getRound().getRiderPosition(rider.getTeam());
		else
			place = "" + lane.resolvePlace(competition.getRound().getLeague());
		text += place + ".";
		
		Label label = new Label(text, getSkin(), "label2_white_12pt");
		label.setTouchable(Touchable.disabled);
		label.setBounds(180, 800 - (rowIndex * (100 + 50)), 215, 120);
		label.setAlignment(Align.right);
		label.setColor(color);
		stage.addActor(label);
	}
	
	private void addRowIndexLabel(int rowIndex)
	{
		Label label = new Label(rowLetter(rowIndex), getSkin(), "label2_black_12pt");
		label.setTouchable(Touchable.disabled);
		// The letter box overlaps the helmet at x 50 and is added after it, so the letter is drawn
		// on top of the icon.
		label.setBounds(50, 820 - (rowIndex * (100 + 50)), 130, 100);
		label.setAlignment(Align.center);
		stage.addActor(label);
	}
	
	private void addRowImage(int rowIndex, Color color)
	{
		Image image = getAtlas().getHelmetIcon(color);
		image.setTouchable(Touchable.disabled);
		image.setBounds(50, 810 - (rowIndex * (100 + 50)), 100, 100);
		stage.addActor(image);
	}

	/**
	 * Shows the team name and its results summary, with an injury mark or else the exclusion
	 * detail, so injury wins when both hold. Red marks injured or excluded riders, black marks the
	 * round's leader result, and white is used otherwise.
	 */
	private void addRiderLabel(int rowIndex, Rider2 rider)
	{
		String text = rider.getTeam().toString() + " " + competition.getRound().describeResults(rider.getTeam());
		if(rider.isInjured())
		{
			text += " (" + translate("Injury_short") + ")";
		}
		else if(rider.isExcluded())
		{
			text += " (" + rider.getStatusDetail() + ")";
		}
			
		Color color = Color.WHITE;
		if(rider.isInjured() || rider.isExcluded())
		{
			color = Color.RED;
		}
		else if(competition.getRound().isLeaderResult(rider))
		{
			color = Color.BLACK;
		}
		
		Label label = new Label(text, getSkin(), "label2_white_12pt");
		label.setColor(color);
		label.setTouchable(Touchable.disabled);	
		label.setBounds(400, 800 - (rowIndex * (100 + 50)), 450, 120);
		label.setAlignment(Align.left);
		stage.addActor(label);
	}

	/**
	 * Base rider button spanning x 0 to the width from addMoneyLabel, carrying the rider's team
	 * object so subclass listeners can read it back. It gets no listener here; subclasses add the
	 * click behaviour.
	 */
	protected Button addRiderButton(int rowIndex, Rider2 rider)
	{
		Button button = assets.getRiderButton();
		button.setBounds(0, 800 - (rowIndex * (100 + 50)), addMoneyLabel(), 120);
		button.setUserObject(rider.getTeam());
		stage.addActor(button);
		return button;
	}

	/**
	 * Width of the rider button; 1200 leaves room for the advance button at x 1220.
	 */
	protected int addMoneyLabel()
	{
		return 1200;
	}

	/**
	 * Maps rows 0 to 3 onto A to D; any other row gets an empty label.
	 */
	private String rowLetter(int rowIndex)
	{
		String text = "";
		switch(rowIndex)
		{
		case 0:text = "A";break;
		case 1:text = "B";break;
		case 2:text = "C";break;
		case 3:text = "D";break;
		default:text = "";break;
		}
		return text;
	}

	private void addBackButton3()
	{
		// Play button filling the right end of the bar, from x 1517 to 1806.
		backButton2 = assets.getPlayButton();
		backButton2.setBounds(1517, 92, 289, 140);
		backButton2.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				
				onBackPressed2();
			}
		});
		stage.addActor(backButton2);
	}
	
	private void addSecondaryButton()
	{
		// Sits at x 1360, left of the play button; a click clears the slots, prepares the heat and
		// opens a race screen.
		nextButton = assets.getRestartButton();
		nextButton.setBounds(1360, 92, 140, 140);
		nextButton.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				
				onRestartClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(nextButton);
	}
	
	private void addEquipmentButton()
	{
		// Bike setup button; updateToggles checks it when the bike is not reliable.
		equipmentButton = game.getPreferences().getCareerTextures().getBikeSetupButton();
		equipmentButton.setBounds(1202, 92, 140, 140);
		equipmentButton.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				
				onEquipmentClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(equipmentButton);
	}
	
	private void addTyreButton()
	{
		// Tyre button using the advance-button texture; updateToggles checks it when
		// isFullyEquipped returns false.
		tyreButton = assets.createAdvanceButton();
		tyreButton.setBounds(1044, 92, 140, 140);
		tyreButton.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				
				onTyreClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(tyreButton);
	}

	/**
	 * Two-team panel: logos at x 1350 and 1650 with scores below them, and a colon label spanning
	 * 1350 to 1850 centred at 1600, halfway between the score centres at 1450 and 1750.
	 */
	private void addSidePanel()
	{
		TeamTournament extra = (TeamTournament) competition.getRound();
		addLeaderImage(extra);
		addSecondImage(extra);
		
		addColonLabel();
		addLeaderLabel(extra);
		addSecondLabel(extra);
	}

	private void addColonLabel()
	{
		Label label = new Label(":", getSkin(), "label3_white_14pt");
		label.setAlignment(Align.center);
		label.setBounds(1350, 450, 500, 100);
		stage.addActor(label);
	}
	
	private void addLeaderLabel(TeamTournament extra)
	{
		Label label = new Label(extra.getTeamScore(extra.getFirstTeam()) + "", getSkin(), "label3_white_14pt");
		label.setAlignment(Align.center);
		label.setBounds(1350, 450, 200, 100);
		stage.addActor(label);
	}
	
	private void addSecondLabel(TeamTournament extra)
	{
		// The second team is index 1 of getTeamAt, while the first comes from getFirstTeam.
		Label label = new Label(extra.getTeamScore(extra.getTeamAt(1)) + "", getSkin(), "label3_white_14pt");
		label.setAlignment(Align.center);
		label.setBounds(1650, 450, 200, 100);
		stage.addActor(label);
	}

	private void addLeaderImage(TeamTournament extra)
	{
		Image image = game.getPreferences().getPlayerRepository().getTeamLogo(extra.getFirstTeam());
		image.setBounds(1350, 600, 200, 200);
		stage.addActor(image);
	}
	
	private void addSecondImage(TeamTournament extra)
	{
		Image image = game.getPreferences().getPlayerRepository().getTeamLogo(extra.getTeamAt(1));
		image.setBounds(1650, 600, 200, 200);
		stage.addActor(image);
	}

	/**
	 * Shows the team image and the team score next to each lane.
	 */
	private void addTeamRiders(TeamTournament extra)
	{
		// Uses the same lane rules as addRiderRows, so team logos line up with the rider rows.
		for(Lane lane : competition.getRound().getCurrentRules().getHeat(competition.getNumber()).getLanes())
		{
			int rowIndex = lane.getSeed() - 1;

			// Every lane here is cast to DependentLane, so four-team rounds must build heats only
			// from such lanes; source rank 2 maps to team index 1.
			int rank = ((DependentLane) lane).getSourceRank();
			Tournament rider = extra.getTeamAt(rank - 1);
			// Logo at x 1400 and score at x 1600, both 100 square and level with the row's helmet
			// at y 810 - rowIndex * 150.
			addRiderImage(rider, 1400, 810 - (rowIndex * (100 + 50)), 100, 100);
			addScoreLabel(extra, rider, 1600, 810 - (rowIndex * (100 + 50)), 100, 100);
		}
	}
	
	private void addScoreLabel(TeamTournament extra, Tournament rider, float x, float y, float w, float h)
	{
		Label label = new Label(extra.getTeamScore(rider) + "", getSkin(), "label3_white_14pt");
		label.setBounds(x, y, w, h);
		label.setAlignment(Align.center);
		stage.addActor(label);
	}

	private void addRiderImage(Tournament rider, float x, float y, float w, float h)
	{
		Image image = game.getPreferences().getPlayerRepository().getTeamLogo(rider);
		image.setBounds(x, y, w, h);
		stage.addActor(image);
	}

	/**
	 * Runs the subclass hooks after construction: addBackButton again only when the heat has no
	 * leader, then addBottomBar, then addTokenLabel (which calls addHeader), and last the bike and
	 * tyre toggles.
	 */
	@Override
	public void show()
	{
		super.show();
		
		if(competition.getLeader() == null)
		{
			addBackButton();
		}
		addBottomBar();
		addTokenLabel();
		
		updateToggles();
	}

	@Override
	public void onBackPressed()
	{
		// On confirm, a career rider excluded for defect first makes startRace run and replace
		// this screen; the repositories are unloaded and navigation is cleared after that.
		showConfirm(translate("AreYouSureToExitCompetition"), new Callback()
		{
			@Override
			public void onConfirm()
			{
				super.onConfirm();
				
				if(gameState != null)
				{
					RiderWithEquipment competitions = gameState.getCompetitionsForDay();
					if(competition.containsBike(competitions))
					{
						if(competition.findRiderByBike(competitions).getStatus() == RiderStatus.ExcludedForDefect)
						{
							startRace();
						}
					}
				}
				
				// Unloads team data for the round's state and the season data, then resets
				// simulation resources before clearNavigation leaves the competition.
				ResourceManager resources = game.getPreferences();
				resources.getTeamRepository().unload(competition.getRound().getState());
				resources.getSeasonRepository().unload();

				resources.getSimulationResources().reset();
				clearNavigation();
			}
		});
	}

	/**
	 * Calls addHeader first, then counts the riders that can start; the restart button is shown
	 * only when at least one can, so zero able riders hide it.
	 */
	protected void addTokenLabel()
	{
		addHeader();
		int counter = 0;
		for(Rider2 rider : competition.getRiders())
		{
			if(rider.canStart())
				counter++;
		}
		
		if(nextButton != null)
		{
			if(counter > 0)
			{
				nextButton.setVisible(true);
			}
			else
			{
				nextButton.setVisible(false);
			}
		}
	}

	/**
	 * Checked means not ready: the bike button is checked when the bike from checkRoundDuplicates
	 * is not reliable, and the tyre button when that equipment is not fully equipped. onQuickGame
	 * reads these states to decide whether to ask before simulating.
	 */
	private void updateToggles()
	{
		if (gameState != null)
		{
			RiderEquipment equipment = gameState.checkRoundDuplicates();
			if (equipmentButton != null)
			{
				if(equipment.getBike().isReliable())

					equipmentButton.setChecked(false);
				else
					equipmentButton.setChecked(true);
			}
			
			if(tyreButton  != null)
			{
				if(equipment.isFullyEquipped())
					tyreButton.setChecked(false);
				else
					tyreButton.setChecked(true);
			}
		}
	}
	
	/**
	 * Play button hook; the base version goes straight to onQuickGame, and subclasses may override
	 * it.
	 */
	protected void onBackPressed2()
	{
		onQuickGame();
	}

	/**
	 * Clears the slots before prepareHeat, then replaces this screen with a new race screen.
	 */
	private void onRestartClick(InputEvent event, float x, float y, int pointer, int button)
	{
		competition.clearSlots();
		competition.prepareHeat();
		replaceScreen(createRaceScreen());
	}

	/**
	 * Builds a RaceController for this heat with a RaceRenderer over it and lets the screen
	 * manager wrap both; used by both restart and play.
	 */
	protected RaceScreen createRaceScreen()
	{
		RaceController session = new RaceController(parent, competition, true);
		RaceRenderer renderer = new RaceRenderer(session);
		return game.getScreenManager().createRaceScreen(parent, session, renderer);
	}
	
	/**
	 * Asks the round to run its next heat. On true it shows the heat view the round creates;
	 * otherwise it marks this heat Stopped and shows the round's own screen.
	 */
	private void startRace()
	{
		Round extra = competition.getRound();
		if(extra.runNextHeat(parent))
		{
			replaceScreen(extra.createHeatView(parent, competition));
		}
		else
		{
			competition.setState(RaceStage.Stopped);
			replaceScreen(extra.createScreen(parent));
		}
	}

	private void onPitClick(InputEvent event, float x, float y, int pointer, int button)
	{
		CompetitionResultsBase screen = createPitScreen();
		showScreen(screen);
	}

	private CompetitionResultsBase createPitScreen()
	{
		// The round creates the results view, so each round type chooses its own table.
		CompetitionResultsBase screen = competition.getRound().createResultsView(parent);
		return screen;
	}

	private void onHeatClick(InputEvent event, float x, float y, int pointer, int button)
	{
		TrackPreviewDialog dialog = new TrackPreviewDialog(parent, competition.getRound());
		showScreen(dialog);
	}

	private void onInfoClick(InputEvent event, float x, float y, int pointer, int button)
	{
		MatchResultScreen screen = new MatchResultScreen(parent, competition.getRound());
		showScreen(screen);
	}

	private void onResultsClick(InputEvent event, float x, float y, int pointer, int button)
	{
		WinsFromGatesScreen screen = new WinsFromGatesScreen(parent, competition.getRound());
		showScreen(screen);
	}
	
	private void onEquipmentClick(InputEvent event, float x, float y, int pointer, int button)
	{
		// Opens the loading screen with focus index 3; the tyre button opens the same screen with
		// index 4.
		int focusIndex = 3;
		RaceLoadingScreen screen = new RaceLoadingScreen(gameState, focusIndex);
		showScreen(screen);
	}
	
	private void onTyreClick(InputEvent event, float x, float y, int pointer, int button)
	{
		int focusIndex = 4;
		RaceLoadingScreen screen = new RaceLoadingScreen(gameState, focusIndex);
		showScreen(screen);
	}

	/**
	 * Hooks: addBackButton runs in the constructor and possibly again in show(), while
	 * addBottomBar and addHeader run on each show() and may be called again to refresh.
	 */
	protected abstract void addBottomBar();

	protected abstract void addBackButton();

	protected abstract void addHeader();

	/**
	 * With at least one slot filled, the heat is prepared and raced. In a career with no filled
	 * slots, it is simulated through startRace, after a confirmation if the bike or tyre toggle is
	 * checked. Outside a career, a Sized round with any rider ready for start shows a message and
	 * is not simulated; otherwise startRace runs.
	 */
	@Override
	public void onQuickGame()
	{
		if(competition.getSlotCount() > 0)
		{
			competition.prepareHeat();
			RaceScreen screen = createRaceScreen();
			replaceScreen(screen);
		}
		else if(gameState != null)
		{
			boolean confirm = (equipmentButton != null && equipmentButton.isChecked()) ||
					(tyreButton != null && tyreButton.isChecked());
			if(confirm)
			{
				showConfirm(translate("AreYouSureToSimulateEquipmentNotReady"), new Callback()
				{
					@Override
					public void onConfirm()
					{
						super.onConfirm();
						
						startRace();
					}
				});
			}
			else
			{
				startRace();
			}
		}
		else
		{
			boolean isChallenge = false;
			if(competition.getRound() instanceof Sized)
			{
				for(Rider2 rider : competition.getRiders())
				{
					if(competition.isReadyForStart(rider))
					{
						isChallenge = true;
						break;
					}
				}
			}
			if(isChallenge)
			{
				showMessage(translate("ChallengeSimulationForbidden"));
			}
			else
			{
				startRace();
			}
		}
	}
}
