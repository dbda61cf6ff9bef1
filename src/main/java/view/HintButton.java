/*
 * Button labelled with a hint that, when clicked, passes that same hint text to its listener.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class HintButton extends JButton {
	
	public HintButton(String hint, final HintButtonListener listener) {
		super(hint);
		this.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				listener.notify(hint);					
			}
		});
	}

}
