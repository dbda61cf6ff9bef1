package view;

import javax.swing.JLabel;

/**
 * Clears the status bar once 10 seconds pass without a new activation.
 */
public class StatusBarResetter implements Runnable {

	/** How many milliseconds are to be waited. */
	private static final long Delay = 10000;

	private JLabel statusBar;

	private long currentActivation;

	public StatusBarResetter(JLabel statusBar) {
		this.statusBar = statusBar;
		this.currentActivation = -1;
		// The thread is started at construction and only ends when interrupted.
		Thread refresher = new Thread(this);
		refresher.setPriority(Thread.MIN_PRIORITY);
		refresher.start();
	}

	/**
	 * Completely activate the resetting thread from outside.
	 */
	public synchronized void activate() {
		this.currentActivation++;
		this.notify();
	}

	@Override
	public void run() {
		long noticedActivation = -1;
		while (true) {
			synchronized (this) {
				// make sure we are woken up correctly
				while (this.currentActivation == noticedActivation) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				// new message arrived, wait...no new message arrived...reset
				// status bar
				while (this.currentActivation > noticedActivation) {
					noticedActivation = this.currentActivation;

					try {
						this.wait(StatusBarResetter.Delay);
						// This happens only if no activation in the meanwhile
						// occurred.
					} catch (InterruptedException e) {
						return;
					}
				}
				// This runs while holding the monitor, so activate blocks until the text is set.
				this.statusBar.setText("     ");
			}
		}
	}
}
