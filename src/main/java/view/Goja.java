package view;

/** Starts the Goja workbench: the main window. */
public class Goja {

	public static void main(String[] args) {
		View view = new View();
		view.setVisible(true);
	}
}
