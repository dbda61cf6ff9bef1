/*
 * Holds a file's text plus an optional temporary copy; while a copy is set, getContents returns
 * the copy instead of the stored text.
 */
package driver;

class Contents{
	private String contents;
	
	private String copy;
	
	Contents(String contents){
		this.contents = contents;
		this.copy = null;
	}
	
	void setContents(String contents) {
		this.contents = contents;
		copy = null;
	}
	
	String getContents(){
		if(copy != null){
			return copy;
		}
		return contents;
	}
	
	void setCopy(String copy){
		this.copy = copy;
	}

	void resetCopy(){
		this.copy = null;
	}
}
