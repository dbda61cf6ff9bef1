package view;

import java.util.Stack;

import model.SyntaxObject;

/**
 * Stack for the navigator's back-operation
 */

class NavigationStack {
	/**
	 * the stack of previously selected objects
	 */
	private Stack<SyntaxObject> back;

	public NavigationStack() {
		back = new Stack<SyntaxObject>();
	}

	/*
	 * @ensures result == (this.back == new Queue<SyntaxObject>());
	 */
	public boolean isEmpty() {
		return back.isEmpty();
	}

	/*
	 * @modifies this.back;
	 * 
	 * @ensures this.back.length == (this.back@pre).length - 1;
	 */
	public SyntaxObject back() throws NoSuchObjectException {
		// Checked here so callers get the checked NoSuchObjectException rather than Stack's
		// unchecked EmptyStackException.
		if (back.isEmpty())
			throw new NoSuchObjectException();
		// The most recently pushed object comes back first.
		return back.pop();
	}

	/*
	 * @modifies this.back;
	 * 
	 * @ensures this.back.length == (this.back@pre).length + 1;
	 */
	public void push(SyntaxObject obj) {
		back.push(obj);
	}
}
