package view;

/**
 * Receives the text of a pressed HintButton.
 */
public interface HintButtonListener {

	/**
	 * Called when a button was pressed.
	 * @param hint The text of the button pressed.
	 */
	void notify(String hint);
	
}
