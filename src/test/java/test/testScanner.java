package test;

import expressions.ScannerException;
import expressions.Token;
import expressions.TokenStream;

import java.util.Iterator;

import junit.framework.TestCase;

/**
 * Checks the kind and start position of each token the Scanner emits, ending with exactly one end
 * token.
 */
public class testScanner extends TestCase {

	/**
	 * Holds the token the helpers read last. Tests inspect its length right after a helper call,
	 * so that call has to come first.
	 */
	Token current;
    
	public void testElement() {
	    // test with scanner
	    
	        try
	        {
	            String value = "A";
	            
	            TokenStream tokenList = new expressions.Scanner().scan(value);
	            
	            Iterator<expressions.Token> iterator = tokenList.iterator();
	            
	            // We are excpecting a CharacterToken at position 0, the length is 1
	            tstCharacterPosition(0, iterator);
	            // We are excpecting an ENDTOKEN
	            tstEndToken(iterator);
	                
	        }
	        catch (ScannerException e)
	        {
	            assertTrue(false);
	        }
	        
	    }
	    
    
	public void testSequence() {
	    // test with scanner
	    
	        try
	        {
	            String value = "(AB)";
	            
	            TokenStream tokenList = new expressions.Scanner().scan(value);
	            
	            Iterator<expressions.Token> iterator = tokenList.iterator();
	            
	            // Here we are excpecting a (-Token at position 0, the length is 1
	            tstSymbolPosition(0, iterator, "(");
	            tstCharacterPosition(1, iterator);
	            tstCharacterPosition(2, iterator);
	            tstSymbolPosition(3, iterator, ")");
	  
	            tstEndToken(iterator);
	        }
	        catch (ScannerException e)
	        {
	            assertTrue(false);
	        }
	        
	    }

	public void testChoice() {
	    // test with scanner
	    
	        try
	        {
	            String value = "[AB]";
	            
	            TokenStream tokenList = new expressions.Scanner().scan(value);
	            
	            Iterator<expressions.Token> iterator = tokenList.iterator();
	            
	            // Here we are excpecting a [Token at position 0, the length is 1
	            tstSymbolPosition(0, iterator, "[");
	            tstCharacterPosition(1, iterator);
	            tstCharacterPosition(2, iterator);
	            tstSymbolPosition(3, iterator, "]");
	            
	            // We are excpecting an ENDTOKEN
	            tstEndToken(iterator);
	        }
	        catch (ScannerException e)
	        {
	            assertTrue(false);
	        }
	        
	    }

	public void testIteration() {
	    // test with scanner
	    
	        try
	        {
	            String value = "A+";
	            
	            TokenStream tokenList = new expressions.Scanner().scan(value);
	            
	            Iterator<expressions.Token> iterator = tokenList.iterator();
	            
	            tstCharacterPosition(0, iterator);
	            tstSymbolPosition(1, iterator, "+");
	            
	            
	            // We are excpecting an ENDTOKEN
	            tstEndToken(iterator);
	        }
	        catch (ScannerException e)
	        {
	            assertTrue(false);
	        }
	        
	    }

	public void testWhiteSpaceAtStart() {
	    // test with scanner
	    
	        try
	        {
	            // here we have a white space at the beginning
	            String value = "  A";
	                        
	            TokenStream tokenList = new expressions.Scanner().scan(value);
	            
	            Iterator<expressions.Token> iterator = tokenList.iterator();
	            
	            tstSymbolPosition(0, iterator, " ");
	            // A run of two blanks becomes one whitespace token starting at 0 with length 2,
	            // which is why the A starts at position 2.
	            assertEquals(2, current.getLength());
	            tstCharacterPosition(2, iterator);
	            
	            // We are excpecting an ENDTOKEN
	            tstEndToken(iterator);
	        }
	        catch (ScannerException e)
	        {
	            assertTrue(false);
	        }
	    
	    }

	public void testWhiteSpaceAtEnd() {
	    // test with scanner
	    
	        try
	        {
	            // here we have a white spaces at the end
	            String value = "A    ";
	                        
	            TokenStream tokenList = new expressions.Scanner().scan(value);
	            
	            Iterator<expressions.Token> iterator = tokenList.iterator();
	            
	            tstCharacterPosition(0, iterator);
	            tstSymbolPosition(1, iterator, " ");
	            // Four trailing blanks become one whitespace token: start 1, length 4.
	            assertEquals(4, current.getLength());
	            
	            // We are excpecting an ENDTOKEN
	            tstEndToken(iterator);
	        }
	        catch (ScannerException e)
	        {
	            assertTrue(false);
	        }
	        
	    }

	public void testWhiteSpaceSeveralPosition() {
	    // test with scanner
	    
	        try
	        {
	            String value = "A + ";
	                        
	            TokenStream tokenList = new expressions.Scanner().scan(value);
	            
	            Iterator<expressions.Token> iterator = tokenList.iterator();
	            
	            tstCharacterPosition(0, iterator);
	            // Single blanks on both sides of '+' each produce their own whitespace token, at
	            // positions 1 and 3.
	            tstSymbolPosition(1, iterator, " ");
	            tstSymbolPosition(2, iterator, "+");
	            tstSymbolPosition(3, iterator, " ");
	            
	            // We are excpecting an ENDTOKEN
	            tstEndToken(iterator);
	        }
	        catch (ScannerException e)
	        {
	            assertTrue(false);
	        }
	    
	    }

	public void testSequenceWithSequenceChars() {
	    // test with scanner
	    
	        try
	        {
	            String value = "(\\(\\))";
	            
	            TokenStream tokenList = new expressions.Scanner().scan(value);
	            
	            Iterator<expressions.Token> iterator = tokenList.iterator();
	            
	            // Here we are excpecting a (-Token at position 0, the length is 1
	            tstSymbolPosition(0, iterator, "(");
	            // An escaped character is reported as a character token starting at its backslash,
	            // at position 1. Each escape covers two source characters, so the next one starts
	            // at 3 and the closing ')' at 5.
	            tstCharacterPosition(1, iterator);
	            tstCharacterPosition(3, iterator);
	            tstSymbolPosition(5, iterator, ")");
	  
	            tstEndToken(iterator);
	        }
	        catch (ScannerException e)
	        {
	            assertTrue(false);
	        }
	        
	    }

	public void testVariableName() {
	    // test with scanner
	    
	        try
	        {
	            String value = "@DIG@";
	            
	            TokenStream tokenList = new expressions.Scanner().scan(value);
	            
	            Iterator<expressions.Token> iterator = tokenList.iterator();
	            
	            // Here we are excpecting a @Token at position 0, the length is 1
	            tstSymbolPosition(0, iterator, "@");
	            tstCharacterPosition(1, iterator);
	            tstCharacterPosition(2, iterator);
	            tstCharacterPosition(3, iterator);
	            tstSymbolPosition(4, iterator, "@");
	            
	            tstEndToken(iterator);
	        }
	        catch (ScannerException e)
	        {
	            assertTrue(false);
	        }
	        
	    }


	/* Helpers */
	
    private void tstSymbolPosition(int position, Iterator<expressions.Token> iterator, String symbol)
    {
        // Here we are excpecting a symbol Token at the given position
        assertTrue(iterator.hasNext());
        current = iterator.next();

        
        // The symbol string selects which predicate to assert. Any string not listed falls through
        // to the whitespace check, so a mistyped symbol asserts whitespace instead of failing.
        if (symbol.equals("("))
        	assertTrue(current.isSequenceStartToken());
        else if (symbol.equals(")"))
        	assertTrue(current.isSequenceEndToken());
        else if (symbol.equals("["))
        	assertTrue(current.isChoiceStartToken());
        else if (symbol.equals("]"))
       		assertTrue(current.isChoiceEndToken());
        else if (symbol.equals("+"))
        	assertTrue(current.isIteratedToken());
        else if (symbol.equals("\\"))
        	assertTrue(current.isDevaluatedCharacterToken());
        else if (symbol.equals("@"))
        	assertTrue(current.isVariableDelimiterToken());
        else if (symbol.equals("="))
        	assertTrue(current.isVariableDefStartToken());
        else if (symbol.equals(";"))
        	assertTrue(current.isVariableDefEndToken());
        else 
        	assertTrue(current.isWhiteSpaceToken());

        // Printing is for reading the test output only; nothing is asserted here.
        System.out.println("Symbol " + current.toString() + " length " + current.getLength() + " pos " + current.getStartPosition());
        
        assertEquals(position, current.getStartPosition());
        
        // there could be several white spaces next to each other
        if (!(current.isWhiteSpaceToken() || current.isDevaluatedCharacterToken()))
        	assertEquals(1, current.getLength());
        
        
    }

    /**
     * Checks only the kind and start position; the length of a character token is not asserted.
     */
    private void tstCharacterPosition(int position, Iterator<expressions.Token> iterator)
	{
	    // Here we are excpecting a CharacterToken at the given position
	    assertTrue(iterator.hasNext());
	    
	    current = iterator.next();
	    
	    System.out.println("Expected is character? " + current.toString() + " length " + current.getLength() + " pos " + current.getStartPosition());

	    
	    assertTrue(current.isCharacterToken());
	    assertEquals(position, current.getStartPosition());
	    
	}

	/**
	 * The end token must come next and be the last one, so any stray token before or after it
	 * fails the test.
	 */
	private void tstEndToken(Iterator<expressions.Token> iterator)
	{
	    // We are excpecting an ENDTOKEN
	    assertTrue(iterator.hasNext());
	    
	    current = iterator.next();
	    
	    assertTrue(current.isEndToken());
	 
	    // this should be the last token
	    assertFalse(iterator.hasNext());
	    
	}


}
