/*
 * Shows the career messages of the current year, with a list on the left and the selected
 * message's text on the right, below the balance row that AbstractMoneyScreen adds. The list is
 * rebuilt on every show from the object returned by checkLineups(), with the newest message first.
 * Picking a row marks that message read and shows its body.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.Message;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.items.EntryRow;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class MessagesScreen extends AbstractMoneyScreen implements ReadyCheck {

	private List<EntryRow> messageList;
	private Window textWindow;
	private Label messageText;

	public MessagesScreen(CareerGameManager game) {
		// Back button on and bottom bar off, so BaseScreen places the back button at y 186.
		super(game, SpeedwayGame.translate("Messages"), true, false);
		addBottomBar();
		initialize();
	}

	private void initialize() {
		messageText = new Label("", getSkin(), "label1_white_10pt");
		messageText.setAlignment(Align.topLeft);
		messageText.setWrap(true);
		textWindow = new Window("", getSkin(), "orange");
		textWindow.setBounds(700, 100, 1200, 800);
		textWindow.add(messageText).fill().expand();

		stage.addActor(textWindow);
	}

	private void addBottomBar() {
		messageList = new List<EntryRow>(getSkin(), "Transparent");
		messageList.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				addHeader();
			}
		});

		ScrollPane scrollPane = new ScrollPane(messageList, getSkin(), "scrollPaneTransparent");
		scrollPane.setBounds(30, 25, 520, 750);
		// Horizontal scrolling is off and the scroll bars stay visible, so only vertical scrolling
		// moves the list.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setFadeScrollBars(false);

		Window transactionsWindow = new Window("", getSkin(), "orange");

		transactionsWindow.setBounds(100, 100, 575, 800);
		transactionsWindow.setMovable(false);
		// childrenOnly makes the window frame ignore touches while the scroll pane inside it still
		// receives them.
		transactionsWindow.setTouchable(Touchable.childrenOnly);
		transactionsWindow.addActor(scrollPane);

		stage.addActor(transactionsWindow);
	}

	@Override
	public void show() {
		super.show();
		addBackButton();
	}

	private void addBackButton() {
		messageList.getItems().clear();
		int index = careerManager.getCurrentYear();
		ArrayList<Message> list = careerManager.checkLineups()
				.getMessagesForYear(index);

		// Listed in reverse order, the last message first.
		EntryRow[] items = new EntryRow[list.size()];
		// For three messages a, b, c: i = 0 puts a at index 2 and i = 2 puts c at index 0, giving
		// rows c, b, a.
		for (int i = 0; i < list.size(); i++) {
			items[list.size() - i - 1] = new EntryRow(list.get(i));
		}
		messageList.setItems(items);
		// With rows present, the row the list reports as selected after setItems is opened and
		// marked read; a year without messages leaves the text window as it was.
		if (items.length > 0) {
			addHeader();
		}
	}

	private void addHeader() {
		EntryRow selected = messageList.getSelected();
		// With no selection nothing is marked read and the previous text stays.
		if (selected != null) {
			Message message = selected.getEntry();
			careerManager.checkLineups().markRead(message);
			messageText.setText(message.getBody());
		}
	}

	@Override
	public boolean isReady() {
		return true;
	}
}
