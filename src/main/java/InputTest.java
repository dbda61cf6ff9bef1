/*
 * Opens a window that shows a RegExprPanel for a character regular expression parsed from a fixed
 * pattern. If parsing fails, only the stack trace is printed and no window appears.
 */
import expressions.Parser;
import expressions.RegExprException;
import expressions.RegularExpression;

import javax.swing.JFrame;

import rGType.CharacterType;

import view.RegExprPanel;

public class InputTest {

	public static void main(String[] args) {

		try {
			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			
			RegularExpression<Character, CharacterType> expr = (new Parser()).parse(
					"([ (0[123456789]) ([12][0123456789]) (3[01]) ]" +
					".[ (0[123456789]) ([1][012]) ] .20 [0123456789] [0123456789] )"
				).getExpression();
			
			RegExprPanel panel = new RegExprPanel(expr);
			frame.add(panel);

			frame.pack();
			// Setting the size after pack overrides the packed size, so the window is always 500
			// by 200.
			frame.setSize(500, 200);
			frame.setVisible(true);
			
		} catch (RegExprException e) {
			e.printStackTrace();
		}
	}

}
