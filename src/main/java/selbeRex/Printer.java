/*
 * Builds indented text line by line. append adds to a pending current line, and newline moves it
 * into the result, adds a line break and starts the next line pre-filled with spaces. The
 * indentation width is the top of a stack of absolute column counts. Pushes and pops therefore
 * affect only lines started after them, which is why callers push before a newline and pop before
 * the newline that closes a block.
 */
package selbeRex;

import java.util.Stack;

public class Printer {
	private int StandardIndentation = 4;

    protected StringBuffer result; 
	protected StringBuffer currentLine;
	private Stack<Integer> tabs; //All tabs are saved as the absolute number of the shifting

	public Printer(){
		 reset();
	}

	protected void reset(){
		 result = new StringBuffer();
	     currentLine = new StringBuffer();
		 tabs = new Stack<Integer>();
		 // The base entry of zero must remain. Popping it leaves peek with an empty stack at the
		 // next newline.
		 tabs.push(new Integer(0));
	}
	
	/**
	 * Each round deletes from the last line break to the end of the flushed result, and it stops
	 * early when no break is left. The pending current line is not touched.
	 */
	protected void erase(int numberOfLines){
		for (int i=0; i< numberOfLines; i++){
			int lastReturn = result.lastIndexOf("\n");
			if (lastReturn <0){
				return;
			}
			result.delete(lastReturn, result.length());
		}
	}

	protected void newline(){
		result.append(currentLine);
		result.append("\n");
		produceNextIndentation();
	}

	protected void produceNextIndentation(){
		currentLine = new StringBuffer();
		for (int i=tabs.peek().intValue(); i>0; i--){
			currentLine.append(" ");
		}
	}

	/**
	 * Deletes the last line break, the one character before it and anything after it. The result
	 * must already contain a line break.
	 */
	protected void removeLastCharacterAndNewline(){
		//Remove last falsely produced newline
		int position = result.lastIndexOf("\n")-1; 
		result.replace(position, result.length(), "");
	}

	protected void removeLastNewline(){
		//Remove last falsely produced newline
		int position = result.lastIndexOf("\n"); 
		result.replace(position, result.length(), "");
	}

	protected void removeLastCharacter(){
		//Remove last character
		if (currentLine.length() >0)
			currentLine.deleteCharAt(currentLine.length() -1);
	}

	protected void pushStandardTab(){
		tabs.push(new Integer (tabs.peek().intValue() + StandardIndentation));
	}

	protected void pushCurrentPosition(){
		// The pending line's length includes its indentation, so later lines align with the
		// current column.
		tabs.push(new Integer(currentLine.length()));
	}
	
	protected void popTab(){
		tabs.pop();
	}

	protected void pushStandardTabAndNewline(){
		pushStandardTab();
		newline();
	}

	protected int currPosition(){
		// Counts flushed text, the pending line and one more.
		return result.length()+currentLine.length()+1;
	}
	
	protected void append(String string){
		currentLine.append(string);
	}
	
	/**
	 * Each segment before a line break is appended and flushed. The last segment stays pending
	 * without a newline, so "a\nb" flushes "a" and leaves "b".
	 */
	protected void appendLines(String string){
		int newlinePosition = string.indexOf("\n");;
		while (newlinePosition >=0){
			append(string.substring(0, newlinePosition));
			newline();
			string = string.substring(newlinePosition+1, string.length());
			newlinePosition = string.indexOf("\n");
		}
		append(string);
	}

	
}
