/*
 * Swing panel for typing a regular expression with live help. Each key release and each caret move
 * leads to checkInput, which splits the text at the caret and passes both parts to an ExprManager.
 * actualizeHints then appends any deterministic completion and colours the indicator green or red
 * by whether the manager recognized the input. It also rebuilds one HintButton per hint, and
 * notify inserts a chosen hint at the caret. Components are built lazily by their getters, and the
 * backSpaceTyped flag, set on key release, turns completion off right after a backspace.
 */
package view;

import expressions.RegularExpression;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import rGType.CharacterType;
import rGType.Value;

public class RegExprPanel extends JPanel implements HintButtonListener {

	/**
	 * Preferred size of the input field, 300 pixels wide and 30 high.
	 */
	private static final Dimension DefaultDim = new Dimension(300, 30);

	/** The handler for input logic */
	private ExprManager manager;

	/**
	 * The manager must exist before checkInput runs, because the task that checkInput queues reads
	 * it to compute the first hints.
	 */
	public RegExprPanel(RegularExpression<Character, CharacterType> regExpr) {
		this.manager = new ExprManager(regExpr, true);

		this.initialize();
		this.checkInput(); // initial hints
	}

	public RegExprPanel(RegularExpression<Character, CharacterType> regExpr,
			String label) {
		this(regExpr);

		// Runs after the delegated constructor has built the layout, so the shared label gets its
		// text, e.g. "Name: " for label "Name".
		this.getNameLabel().setText(label + ": ");
	}

	/**
	 * The label, input field and indicator form one horizontal row at the top, and the hint
	 * buttons flow beneath them in the centre.
	 */
	private void initialize() {
		this.setLayout(new BorderLayout(5, 5));

		JPanel textArea = new JPanel();
		textArea.setLayout(new BoxLayout(textArea, BoxLayout.X_AXIS));
		textArea.add(this.getNameLabel());
		textArea.add(this.getRegExprInput());
		textArea.add(getOkVisualizer());

		this.add(textArea, BorderLayout.NORTH);
		this.add(this.getHintButtonArea(), BorderLayout.CENTER);
	}

	/** The panel within RegExprPane with the hint buttons */
	private JPanel hintArea = null;

	private JPanel getHintButtonArea() {
		if (this.hintArea == null) {
			this.hintArea = new JPanel();
			this.hintArea.setLayout(new FlowLayout());
		}
		return this.hintArea;
	}

	private JLabel okVisualizer = null;

	/**
	 * The indicator starts red; setVisualizer re-enters this getter, but the field is already
	 * assigned, so no second label is made.
	 */
	private JLabel getOkVisualizer() {
		if (this.okVisualizer == null) {
			this.okVisualizer = new JLabel();
			this.okVisualizer.setOpaque(true);
			this.okVisualizer.setText("     ");
			this.setVisualizer(false);
		}
		return this.okVisualizer;
	}

	/**
	 * Marks both the indicator background and the name label text, red for unrecognized input and
	 * green or black once it is recognized.
	 */
	private void setVisualizer(boolean ok) {
		this.getOkVisualizer().setBackground(ok ? Color.GREEN : Color.RED);
		this.getNameLabel().setForeground(ok ? Color.BLACK : Color.RED);
		this.okVisualizer.validate();
	}

	/**
	 * Inserts the hint at the caret and moves the caret past it. For example, with text "ac",
	 * caret 1 and hint "b", the text becomes "abc" and the caret moves to 2.
	 */
	@Override
	public void notify(String hint) {
		// Place the hint exactly where the user left the cursor
		int position = this.getRegExprInput().getCaretPosition();
		String text = this.getRegExprInput().getText();
		String newText = text.substring(0, position) + hint
				+ text.substring(position);
		this.getRegExprInput().setText(newText);

		// Shift the cursor accordingly
		this.getRegExprInput().setCaretPosition(position + hint.length());
		this.getRegExprInput().grabFocus();
	}

	/** The input field for the regular expression */
	private JTextField regExprInput = null;

	/** Is set within keyReleased */
	private boolean backSpaceTyped = false;

	/** This method initializes jTextField */
	public JTextField getRegExprInput() {
		if (this.regExprInput == null) {
			this.regExprInput = new JTextField();
			this.regExprInput.setText("");
			this.regExprInput.setPreferredSize(RegExprPanel.DefaultDim);

			// Each caret move starts a new thread whose only job is to call checkInput, which then
			// queues the real work on the event dispatch thread.
			CaretListener caretListener = new CaretListener() {
				@Override
				public void caretUpdate(CaretEvent e) {
					// It brings nothing to complete in the case of a deletion
					// as input.

					// will be run in future
					new Thread(new Runnable() {

						@Override
						public void run() {
							RegExprPanel.this.checkInput();

						}
					}).start();
				}
			};
			this.regExprInput.addCaretListener(caretListener);
			this.regExprInput.addKeyListener(new KeyListener() {

				public void keyPressed(KeyEvent e) {
				}

				public void keyReleased(KeyEvent e) {
					// ATTENTION: Identifying by code and not by typed makes the
					// identification independent from the current keyboard
					// layout
					RegExprPanel.this.backSpaceTyped = e.getKeyCode() == KeyEvent.VK_BACK_SPACE;

					RegExprPanel.this.checkInput();
				}

				public void keyTyped(KeyEvent e) {
				}
			});
		}
		return this.regExprInput;
	}

	/**
	 * Read the current input and complete/compute hints.
	 */
	protected void checkInput() {
		// Text, caret and hints are read and changed inside a task on the event dispatch thread,
		// so callers from other threads reach the components only through the queue.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				String text = RegExprPanel.this.getRegExprInput().getText();
				int position = RegExprPanel.this.getRegExprInput()
						.getCaretPosition();
				// With text "a*b" and the caret at 1, the prefix is "a" and the suffix "*b".
				String prefix = text.substring(0, position);
				String suffix = text.substring(position);

				// Completion is requested only when the last key released was not backspace.
				RegExprPanel.this.manager.check(prefix, suffix,
						!RegExprPanel.this.backSpaceTyped);

				RegExprPanel.this.actualizeHints();
			}
		});
	}

	private void actualizeHints() {
		if (!this.backSpaceTyped) {
			// Complete using deterministic part
			this.backSpaceTyped = false;
			// The completion is appended to the end of the text, not at the caret. For example,
			// text "a" with deterministic part "b" becomes "ab" with the caret at 2.
			String uniquePart = this.manager.getDeterministicPart().toString();
			if (uniquePart.length() > 0) {
				this.getRegExprInput().setText(
						this.getRegExprInput().getText() + uniquePart);
				this.getRegExprInput().setCaretPosition(
						this.getRegExprInput().getText().length());
			}
		}

		this.setVisualizer(this.manager.hasRecognized());

		List<String> hints = new Vector<String>();
		for (Value<Character> current : this.manager.getHints()) {
			hints.add(current.toString());
		}

		// Show hints
		this.getHintButtonArea().removeAll();
		for (String current : hints) {
			this.getHintButtonArea().add(new HintButton(current, this));
		}
		this.getHintButtonArea().validate();
		this.getHintButtonArea().repaint();
	}

	/** The label with the property name */
	private JLabel nameLabel = null;

	private JLabel getNameLabel() {
		if (this.nameLabel == null) {
			this.nameLabel = new JLabel();
		}
		return this.nameLabel;
	}

}
